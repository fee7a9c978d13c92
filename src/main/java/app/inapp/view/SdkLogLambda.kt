/*
 * Supplier that picks its result by type code and casts the receiver and argument to what each
 * case needs. Codes 0 to 3, and any code not listed, build log strings. Code 4 returns the
 * preferences file for a DataStore delegate. Code 5 builds a map from JSON names to element
 * indices for a SourceElement.
 */
package app.inapp.view

import android.content.Context
import app.inapp.widget.GifData
import datastore.DataStoreDelegate
import descriptor.ElementKind
import descriptor.SourceElement
import json.JsonFormat
import json.MessageProviderAnnotation
import jsonutil.JsonNamesHelper
import model.ViewDimension
import org.json.JSONArray
import java.io.File
import java.util.Locale

internal class SdkLogLambda(
    private val type: Int,
    private val receiver: Any,
    private val argument: Any
) : () -> Any {
    override fun invoke(): Any {
        // A receiver or argument of the wrong type for the chosen code makes the cast throw
        // ClassCastException.
        when (type) {
            0 -> return (this.receiver as ContainerCampaignHandler).tag + " createPopUp() : Pop up view Dimensions: " + (this.argument as ViewDimension)
            1 -> {
                return "InApp_8.7.0_WidgetBuilder addActionToWidget() : adding action to inAppWidget:" + this.argument
            }
            2 -> return (this.receiver as GifData).tag + " create() : Will create image widget: " + this.argument
            3 -> {
                val filters = this.argument as JSONArray
                return "TriggerEvaluator_1.3.1_CampaignPathManager buildSecondaryTriggeredCondition() : filters = " + filters
            }
            4 -> {
                val context = this.receiver as Context
                val delegate = this.argument as DataStoreDelegate
                // Resolves the path under the application context's files directory, so any
                // context of the app gives the same file. For example, a delegate named settings
                // gives filesDir/datastore/settings.preferences_pb. The path is only built and the
                // file is not created.
                return File(
                    context.applicationContext.filesDir,
                    "datastore/" + delegate.name + ".preferences_pb"
                )
            }
            5 -> {
                val names = LinkedHashMap<String, Int>()
                val jsonFormat = this.argument as JsonFormat
                val element = this.receiver as SourceElement
                // Names are only lower-cased for enum kinds when the format asks for it.
                val caseInsensitive =
                    jsonFormat.configuration.enumsCaseInsensitive && element.kind == ElementKind.EnumKind
                // Validation runs once, before any name is collected.
                JsonNamesHelper.validate(element, jsonFormat)
                val count = element.elementsCount
                for (index in 0 until count) {
                    // Uses the element's MessageProviderAnnotation only when it has exactly one.
                    // With none or more than one, singleOrNull yields null and no aliases are
                    // added for that index.
                    val annotation = element.getElementAnnotations(index)
                        .filterIsInstance<MessageProviderAnnotation>()
                        .singleOrNull()
                    annotation?.names?.forEach { alias ->
                        val name = if (caseInsensitive) alias.lowercase(Locale.ROOT) else alias
                        // Each alias is stored against the index of its element, lower-cased in
                        // case-insensitive mode.
                        JsonNamesHelper.putName(names, element, name, index)
                    }
                    // The element's own name is added only in case-insensitive mode. For example,
                    // an enum element "Red" at index 2 stores "red" to 2. Otherwise this is null
                    // and only aliases are stored.
                    val elementName =
                        if (caseInsensitive) element.getElementName(index).lowercase(Locale.ROOT) else null
                    if (elementName != null) {
                        JsonNamesHelper.putName(names, element, elementName, index)
                    }
                }
                // An empty result comes back as emptyMap instead of the LinkedHashMap. A non-empty
                // map keeps insertion order: each index's aliases first, then its own name.
                return if (names.isEmpty()) emptyMap<String, Int>() else names
            }
            else -> {
                return "PushBase_8.3.1_ActionHandler snoozeAction() : Action: " + this.argument
            }
        }
    }
}

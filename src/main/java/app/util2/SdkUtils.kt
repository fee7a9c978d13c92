/*
 * Collects static helpers used across the SDK. They cover JSON format checks for serializers,
 * integer clamping, closing with suppressed errors, and factories for serializers, dispatchers,
 * enum entries and iterators. They also build a default SdkConfig and queue an evaluation module's
 * initialisation.
 */
package app.util2

import android.content.Context
import android.graphics.drawable.Drawable
import app.analytics.AnalyticsEvent
import app.collections.ArrayIterator
import app.enums.EnumEntries
import app.evaluation.EvaluationModule
import app.runtime.DefaultSerializerFactory
import app.runtime.SerializerFactory
import app.serializers.LegacySerializerFactory
import app.settings.SdkConfig
import app.tasks.EvaluatorTask
import coroutines.core.ExecutorCoroutineWrapper
import coroutines.core.ExecutorDispatcher
import encoding.Decoder
import encoding.Encoder
import json.JsonDecoder
import json.JsonEncoder
import model.SdkComponents
import trigger.evaluator.CacheInstanceProvider
import java.io.Closeable
import java.util.concurrent.Executor

object SdkUtils {
    @JvmField
    var isJsonEncoderChecked: Boolean = false

    @JvmField
    var isJsonDecoderChecked: Boolean = false

    @JvmStatic
    fun checkJsonEncoder(encoder: Encoder) {
        // error() throws IllegalStateException naming the actual encoder class, so a non-JSON
        // format fails before anything is written.
        encoder as? JsonEncoder ?: error(
            "This serializer can be used only with Json format." +
                "Expected Encoder to be JsonEncoder, got ${encoder::class}"
        )
    }

    @JvmStatic
    fun requireJsonDecoder(decoder: Decoder): JsonDecoder {
        // This is the same check as checkJsonEncoder, except that the cast result is returned for
        // the caller to read JSON from.
        val jsonDecoder = decoder as? JsonDecoder ?: error(
            "This serializer can be used only with Json format." +
                "Expected Decoder to be JsonDecoder, got ${decoder::class}"
        )

        return jsonDecoder
    }

    @JvmStatic
    fun clamp(value: Int, minimumValue: Int, maximumValue: Int): Int {
        // The lower bound is tested first, so when minimumValue exceeds maximumValue the result is
        // minimumValue. For example, clamp(15, 0, 10) gives 10 and clamp(5, 10, 3) also gives 10.
        return when {
            value < minimumValue -> minimumValue
            value > maximumValue -> maximumValue
            else -> value
        }
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?, cause: Throwable?) = when {
        closeable == null -> Unit
        cause == null -> closeable.close()
        else -> try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }

    @JvmStatic
    fun getSerializerFactory(): SerializerFactory {
        // A new DefaultSerializerFactory is returned only while no shared instance is set. Once
        // one exists, a LegacySerializerFactory built with 2 is returned instead.
        return if (DefaultSerializerFactory.instance == null) {
            DefaultSerializerFactory()
        } else {
            LegacySerializerFactory(2)
        }
    }

    @JvmStatic
    fun createEnumEntries(entries: Array<Enum<*>>): EnumEntries<*> {
        return EnumEntries(entries)
    }

    @JvmStatic
    fun createDispatcher(executor: Executor): ExecutorDispatcher {
        val isWrapped = executor is ExecutorCoroutineWrapper
        return ExecutorDispatcher(executor)
    }

    @JvmStatic
    fun createDefaultConfig(sdkInstance: SdkComponents): SdkConfig {
        // Every field is fixed except the eighth, which comes from the instance's push meta config
        // default setting.
        return SdkConfig(
            "general",
            false,
            false,
            false,
            false,
            true,
            -1L,
            sdkInstance.initConfig.pushConfig.metaConfig.defaultSetting,
            "",
            false
        )
    }

    @JvmStatic
    fun getDrawable(resourceProvider: Context, resId: Int): Drawable? =
        androidx.appcompat.widget.O_2.b().c(resourceProvider, resId)

    @JvmStatic
    fun toArrayIterator(array: Array<Any?>): ArrayIterator {
        return ArrayIterator(array)
    }

    @JvmStatic
    fun initialiseModule(context: Context, sdkInstance: SdkComponents, module: EvaluationModule) {
        // The EvaluatorTask is not run here. It is handed to the taskHandler of the evaluator's
        // own SDK instance, wrapped in an AnalyticsEvent with this tag and a false flag.
        val evaluator = CacheInstanceProvider.getEvaluator(context, sdkInstance, module)
        evaluator.sdkInstance.taskHandler.submit(
            AnalyticsEvent("TAG_TRG_EVL_MODULE_INITIALISATION", false, EvaluatorTask(evaluator, 2))
        )
    }
}

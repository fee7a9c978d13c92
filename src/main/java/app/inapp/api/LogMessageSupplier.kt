/*
 * Supplies one of two fixed log message prefixes, chosen by which constructor built the object.
 */
package app.inapp.api

import functions.MessageProvider
import kotlin.jvm.internal.Lambda

internal class LogMessageSupplier : Lambda<Any>, MessageProvider {

    // Selects which log message invoke() returns
    val messageType: Int

    constructor(arity: Int) : super(arity) {
        messageType = 0
    }

    /**
     * The builder is not stored; this constructor only selects the fetchCampaignMeta message.
     */
    constructor(apiQueryBuilder: ApiQueryBuilder) : super(0) {
        messageType = 1
    }

    companion object {
      internal val instance =   LogMessageSupplier(0)
    }

    override operator fun invoke(): String {
        // Any value other than 0 gives the ApiManager message.
        return when (messageType) {
            0 -> "${"InApp_8.7.0_ResponseParser"} htmlMetaFromJson() "
            else -> "${"InApp_8.7.0_ApiManager"} fetchCampaignMeta() : "
        }
    }
}

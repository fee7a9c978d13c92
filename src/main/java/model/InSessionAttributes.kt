/*
 * Session attributes serialized with kotlinx.serialization under the keys USER_TYPE,
 * DAY_OF_THE_WEEK, TIME_OF_THE_DAY and utm_source; a missing utm_source decodes to null.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.internal.model.InSessionAttributes")
internal data class InSessionAttributes(
    @SerialName("USER_TYPE") val visitType: InstallType,
    @SerialName("DAY_OF_THE_WEEK") val dayOfTheWeek: String,
    @SerialName("TIME_OF_THE_DAY") val timeOfTheDay: String,
    @SerialName("utm_source") val source: String? = null,
) {
    companion object
}

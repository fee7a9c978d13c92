/*
 * Carries an integration's type and version, serialized under the keys type and version.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.internal.model.IntegrationMeta")
internal class IntegrationMeta(
    @SerialName("type") val integrationType: String,
    @SerialName("version") val integrationVersion: String,
) {
    /**
     * As a plain class, equality stays by reference; this toString shows both fields in quotes.
     */
    override fun toString(): String {
        return "IntegrationMeta(integrationType='$integrationType', integrationVersion='$integrationVersion')"
    }

    companion object
}

/*
 * Describes a module by its name, its version and whether it is nested, serialized under those
 * same three keys.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.internal.model.ModuleInfo")
internal data class ModuleInfo(
    @SerialName("name") val name: String,
    @SerialName("version") val version: String,
    @SerialName("isNestedModule") val isNestedModule: Boolean,
) {
    companion object
}

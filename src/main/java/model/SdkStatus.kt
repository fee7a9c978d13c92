/*
 * Records whether the SDK is enabled; instances with equal flags compare equal.
 */
package model

internal data class SdkStatus(
    val isEnabled: Boolean,
)

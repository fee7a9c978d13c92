/*
 * Tracks whether the FCM token and the secondary token were sent.
 */
package model

internal data class TokenState(
    val hasSentFcmToken: Boolean,
    val hasSentSecondaryToken: Boolean,
)

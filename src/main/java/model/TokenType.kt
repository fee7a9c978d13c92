/*
 * Names the two push token kinds: FCM and OEM token.
 */
package model

internal enum class TokenType {
    FCM,
    OEM_TOKEN,
}

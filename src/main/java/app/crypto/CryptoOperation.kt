/*
 * Names the direction of a crypto request: encrypting or decrypting data.
 */
package app.crypto

enum class CryptoOperation {
    ENCRYPT, DECRYPT
}

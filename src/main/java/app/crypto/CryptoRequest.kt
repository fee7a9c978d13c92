/*
 * Built from an algorithm, a direction, an optional byte array and text.
 */
package app.crypto

class CryptoRequest(algorithm: Algorithm, cryptographyType: CryptoOperation, bytes: ByteArray?, text: String)

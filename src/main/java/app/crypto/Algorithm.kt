/*
 * Lists the cipher choices a crypto request can name: AES-256-GCM or RSA.
 */
package app.crypto

enum class Algorithm {
    AES_256_GCM,
    RSA
}

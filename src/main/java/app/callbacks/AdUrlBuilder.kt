package app.callbacks

/**
 * Builds an ad unit path from the network prefix and the unit suffix.
 */
object AdUrlBuilder {
    /**
     * Plain concatenation with no separator added: "a/" and "b" give "a/b".
     */
    fun build(prefix: String, suffix: String): String = prefix + suffix
}

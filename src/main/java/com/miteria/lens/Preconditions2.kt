/*
 * Throws on a null reference or a false condition, and returns the checked value.
 */
package com.miteria.lens

/** Argument checks of the event constructors. */
object Preconditions2 {

    @JvmStatic
    fun <T> checkNotNull(reference: T?): T {
        if (reference == null) throw NullPointerException()
        return reference
    }

    @JvmStatic
    fun checkArgument(expression: Boolean, errorMessage: Any?) {
        // A null message becomes the text "null".
        if (!expression) throw IllegalArgumentException(errorMessage.toString())
    }
}

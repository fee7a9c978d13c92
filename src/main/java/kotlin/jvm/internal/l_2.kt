package kotlin.jvm.internal

/**
 * Whether a section title click opens the title. The category list sets it when it detaches; its
 * top news clears it when one of the components is the title being shown.
 */
object l_2 {
    @JvmField
    var b: Boolean = true
}

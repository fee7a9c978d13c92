package typedescriptor

/** A described type: its name and its elements, each with a name and a kind. */
interface TypeDescriptor {
    /**
     * name() and getKind() may return null.
     */
    fun name(): String?

    fun elementCount(): Int

    fun elementAt(index: Int): TypeDescriptor

    fun getKind(): Any?
}

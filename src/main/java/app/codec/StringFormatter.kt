package app.codec

/** String building for messages: the text followed by the value. */
object StringFormatter {
    /**
     * The text comes first despite the parameter order: concat(5, "n=") gives "n=5".
     */
    @JvmStatic
    fun concat(value: Int, text: String): String = text + value
}

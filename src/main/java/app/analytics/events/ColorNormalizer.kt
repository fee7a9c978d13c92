package app.analytics.events

/**
 * A section colour as Color.parseColor takes it: "#RRGGBB" or "#AARRGGBB", the '#' added when
 * missing. Anything else, and null or blank text, gives null.
 */
fun String?.normalizeColor(): String? {
    val text = this?.trim()?.removePrefix("#") ?: return null
    val hex = Regex("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")
    return if (hex.matches(text)) "#$text" else null
}

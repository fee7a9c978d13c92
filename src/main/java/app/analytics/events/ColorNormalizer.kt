package app.analytics.events

/**
 * The colour of the section at this url, from the category colour table of the API links; null
 * when the section has none. See [ColorUtils.getSectionColor].
 */
fun String?.normalizeColor(): String? = ColorUtils.getSectionColor(this)

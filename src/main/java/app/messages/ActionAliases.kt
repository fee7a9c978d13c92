package app.messages

/**
 * Two keys, m_track and m_set, both map to "track". A key not in this map gives null on lookup.
 */
object ActionAliases {

    // Maps the button action keys of a push payload to their action names.
    @JvmField
    val actionAliases: HashMap<String, String> = hashMapOf(
        "m_nav" to "navigate",
        "m_track" to "track",
        "m_share" to "share",
        "m_call" to "call",
        "m_copy" to "copy",
        "m_set" to "track",
        "m_remind_exact" to "snooze",
        "m_remind_inexact" to "remindLater",
        "m_custom" to "custom",
    )
}

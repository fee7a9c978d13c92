package model

import kotlinx.serialization.Serializable

/** Whether the user opens the app for the first time (NEW) or came back to it (RETURNING). */
@Serializable
enum class InstallType {
    /**
     * Serialized by name, so renaming an entry changes its serialized form.
     */
    NEW,
    RETURNING,
}

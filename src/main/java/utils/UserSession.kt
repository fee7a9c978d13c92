package utils

import com.miteria.ssolib.Model.User

/**
 * The signed-in user of the running app; cleared when the user signs out.
 */
object UserSession {
    /**
     * This starts null, so every reader has to handle having no signed-in user.
     */
    var currentUser: User? = null
}

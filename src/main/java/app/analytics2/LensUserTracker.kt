/*
 * Writes the user id to the shared Lens tracker config, as trackWithUserId does.
 */
package app.analytics2

import com.miteria.lens.Lens

class LensUserTracker: UserTracker {
    override fun setUserId2(userId: String?) {
        Lens.lensConfig().trackerConfig().setUserId(userId)
    }
}

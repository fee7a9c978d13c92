/*
 * Exposes one shared log tag, built by WorkManager's Logger, as a static field.
 */
package app.tracking

import androidx.work.Logger

@JvmField
val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")

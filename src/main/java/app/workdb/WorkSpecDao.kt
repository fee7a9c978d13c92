/*
 * Declares storage operations for work specs, most keyed by a nullable String id. The list queries
 * return untyped ArrayList<*> that may itself be null, so callers must null-check the result and
 * cast its elements.
 */
package app.workdb

import android.annotation.SuppressLint

/**
 * The suppression only silences the lint nullness check; nullability is still given by the Kotlin
 * ? marks below.
 */
@SuppressLint("UnknownNullness")
interface WorkSpecDao {

    fun getCount(): Int

    fun delete(id: String?)

    fun reset(id: String?)

    fun updateTime(time: Long, id: String?): Int

    fun getSince(time: Long): ArrayList<*>?

    fun setCount(count: Int, id: String?)

    fun getAll(): ArrayList<*>?

    fun getByTag(tag: String?): ArrayList<*>?

    fun getIdsByName(name: String?): androidx.work.r_2?

    fun getWorkSpec(id: String?): WorkSpec?

    fun countUncompletedDependents(id: String?): Int

    fun getIdsByTag(tag: String?): ArrayList<*>?

    fun getOutputs(id: String?): ArrayList<*>?

    fun getActiveCount(): Int

    fun getPending(): ArrayList<*>?

    fun getTags(id: String?): ArrayList<*>?

    fun getByState(state: Int): ArrayList<*>?

    fun setState(state: androidx.work.r_2?, id: String?): Int

    fun setPeriodStartTime(currentTimeMillis: Long, id: String?)

    fun insert(spec: WorkSpec?)

    fun setOutput(id: String?, output: androidx.work.e_2?)

    fun getRecent(): ArrayList<*>?

    fun setFlag(value: Int, id: String?)

    fun hasPending(): Boolean

    fun getEligible(): ArrayList<*>?

    fun getWorkInfoByName(name: String?): Int

    fun incrementCount(id: String?): Int
}

package local

import core.LocalRepository

/** The local repository's log lines, built only when logged; [tag] picks the line. */
class LocalRepositoryMessage(private val repository: LocalRepository, private val tag: Int) : () -> String {
    /**
     * Only tag 1 has its own line; every other value gets the generic one.
     */
    override fun invoke(): String = when (tag) {
        1 -> "Core_LocalRepositoryImpl storeLastFailedBatchSyncData() : "
        else -> "Core_LocalRepositoryImpl : "
    }
}

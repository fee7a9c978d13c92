/*
 * Builds a tagged getTestInAppMeta log line that embeds metaData; a null value prints as null.
 */
package inapp.repository

class TestInAppMetaLog(
    val repository: LocalRepositoryImpl,
    val metaData: String?
) : () -> String {
    override fun invoke(): String {
        return "${repository.tag} getTestInAppMeta() : TestInApp Data: $metaData"
    }
}

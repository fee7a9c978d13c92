/*
 * Builds, only when invoked, a log line reporting the batch size given at construction.
 */
package app.messages2

internal class BatchDataMessage(
    private val instance: BatchHelper,
    private val batchSize: Int
) : () -> String {
    override fun invoke(): String =
        "Core_BatchHelper getBatchData() : batch size = $batchSize"
}

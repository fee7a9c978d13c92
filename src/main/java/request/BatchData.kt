package request

/** What identifies a batch on the way out: its number, its id and the time it was made. */
class BatchData(val batchNumber: Int, val batchId: String, val requestTime: String)

package config

/** How the SDK sends its batches: a batch the collector refused this many times is dropped. */
class SyncConfig(val maxReportAddBatchRetry: Int = 5)

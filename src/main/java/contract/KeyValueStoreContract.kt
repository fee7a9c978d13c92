package contract

/** The columns of KEY_VALUE_STORE, in the order SdkStorage reads them. */
val KEY_VALUE_STORE_PROJECTION: Array<String> = arrayOf("_id", "key", "value", "timestamp")

package com.miteria.lens

/** A [Payload] contains the data to be sent in the body of a request. */
 interface Payload {
  /**
   * Map that forms the request body; may be null.
   */
  fun getData(): Map<String, Any?>?

  /** Gets the size of this payload. */
   fun getSizeBytes(): Long
}

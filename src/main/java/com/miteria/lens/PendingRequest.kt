package com.miteria.lens

import java.util.LinkedList

import okhttp3.Request

/** A request together with its ids */
internal class PendingRequest(isSinglePayload: Boolean, val request: Request, ids: LinkedList<Long>) {
  /**
   * Ids of the stored events that this request carries.
   */
  val ids: LinkedList<Long> = ids

}

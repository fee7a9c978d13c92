/*
 * Holds insertion-ordered sets of pending and sent events, plus a flag holder.
 */
package storage

import model.MutableFlagHolder

internal class PendingQueue {
  val pendingEvents = linkedSetOf<Any>()
  val sentEvents = linkedSetOf<Any>()
  val helper = MutableFlagHolder()
}

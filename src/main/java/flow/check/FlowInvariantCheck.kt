package flow.check

import coroutines.Job
import coroutines.internal.ScopeCoroutine
import kotlin.coroutines.CoroutineContext

/**
 * Folds over an emission context and compares each element with the collector's context.
 * Returns [Int.MIN_VALUE] as soon as a non-job element differs from the collector's one.
 */
class FlowInvariantCheck(
  @JvmField val collector: SafeCollector<*>
) : Function2<Int, CoroutineContext.Element, Int> {
  /**
   * The fold counts matching elements; once a mismatch returns Int.MIN_VALUE, later additions keep
   * the total negative, so any single mismatch makes the fold result differ from the collector's
   * element count.
   */
  override operator fun invoke(count: Int, element: CoroutineContext.Element): Int {
    val key = element.key
    val collectorElement = collector.collectContext[key]
    if (key === Job) {
      val collectorJob = collectorElement as Job?
      // Walks up through scope coroutines until the collector's job or a non-scope job is reached.
      var emissionParent: Job? = element as Job
      while (true) {
        if (emissionParent == null) {
          emissionParent = null
          break
        }
        // A scope coroutine emitting on the collector's behalf is transparent, so the walk
        // continues through it; any other job stops the walk and must be the collector's job
        // itself.
        if (emissionParent === collectorJob || emissionParent !is ScopeCoroutine<*>) {
          break
        }
        emissionParent = emissionParent.parent
      }
      if (emissionParent !== collectorJob) {
        throw IllegalStateException(
          "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
            emissionParent + ", expected child of " + collectorJob +
            ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
        )
      }
      // The job element counts only when the collector also has a job, so the fold result can
      // match the collector's element count.
      return if (collectorJob != null) count + 1 else count
    }
    // Non-job elements must be the identical instance, not merely equal.
    if (element !== collectorElement) return Int.MIN_VALUE
    return count + 1
  }
}

/*
 * Pairs a list of payloads with a list of numeric ids.
 */
package com.miteria.lens

import java.util.ArrayList
import java.util.LinkedList

class EventBatch(
    val events: ArrayList<Payload>,
    val eventIds: LinkedList<Long>
)

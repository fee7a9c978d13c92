package queue

import logging.Logger

/**
 * The queue an SDK instance keeps for its payloads, logging through the instance's [logger].
 * SdkComponents only creates it; nothing in this source puts payloads on it yet.
 */
class PayloadQueue(private val logger: Logger)

package app.inapp

import logging.core.Logger

/**
 * Holds a Logger for passing around.
 */
class LoggerHolder(val logger: Logger)

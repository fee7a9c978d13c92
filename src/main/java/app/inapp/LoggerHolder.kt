/*
 * Carries one Logger in a read-only property.
 */
package app.inapp

import logging.Logger

class LoggerHolder(val logger: Logger)

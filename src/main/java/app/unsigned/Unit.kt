/*
 * Declares a stateless singleton object named Unit.
 */
package app.unsigned

object Unit

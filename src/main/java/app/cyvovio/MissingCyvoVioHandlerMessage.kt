/*
 * Supplies the log text used when the optional handler class cannot be loaded.
 */
package app.cyvovio

public object MissingCyvoVioHandlerMessage : () -> String {
    override fun invoke(): String = "Core_CyvoVioManager loadHandler() : CyvoVio module not found"
}

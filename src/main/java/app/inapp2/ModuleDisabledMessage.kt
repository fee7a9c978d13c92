/*
 * Supplies a fixed debug log line saying the in-app module is disabled and no in-app can be shown.
 */
package app.inapp2

object ModuleDisabledMessage : () -> String {

    override fun invoke(): String {
        return "InApp_8.7.0_Utils isModuleEnabled() :" +
                " InApp Module is disabled. Cannot show in-app."
    }
}

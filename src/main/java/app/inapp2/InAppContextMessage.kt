/*
 * Builds a debug line with the in-app context, fetching the data provider for the given components
 * again on every invocation.
 */
package app.inapp2

import model.SdkComponents

class InAppContextMessage(private val context: SdkComponents) : () -> String {

    override fun invoke(): String {
        val dataProvider = InAppInstanceProvider.getDataProvider(context)
        return "InApp_8.7.0_Utils logCurrentInAppState()" +
                " : InApp-Context: ${dataProvider.context}"
    }
}

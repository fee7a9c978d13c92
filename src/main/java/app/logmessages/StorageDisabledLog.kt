/*
 * Returns a fixed message for a write attempted while storage is disabled.
 */
package app.logmessages

object StorageDisabledLog : Function0<String> {
    override fun invoke(): String {
        return "Core_DataUtils writeDataPointToStorage(): isStorageAndAPICallEnabled: false"
    }
}

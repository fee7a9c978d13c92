package moengage.core.encryption

import android.content.Context
import model.SdkComponents

/** Removes what was kept in the encrypted storage once storage encryption is switched off. */
internal object EncryptedDataRemover {

    /** Deletes the encrypted database (the encrypted preferences are deleted by the caller). */
    fun removeEncryptedData(sdkInstance: SdkComponents, context: Context) {
        sdkInstance.logger.log { "Core_EncryptedDataRemover removeEncryptedData() : deleting MOEInteractions_Encrypted" }
        // Returns false, which is ignored here, when no database of this name exists.
        context.deleteDatabase("MOEInteractions_Encrypted")
    }
}

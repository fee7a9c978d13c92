/*
 * Constructs a DeletionRequest builder and discards it; nothing is returned.
 */
package app.sync;

import android.adservices.measurement.DeletionRequest;

public final class DeletionRequestHelper
{
    public static void createBuilder()
    {
        new DeletionRequest.Builder();
    }
}

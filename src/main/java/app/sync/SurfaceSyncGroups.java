/*
 * Creates a new SurfaceSyncGroup under the same fixed name on every call.
 */
package app.sync;

import android.window.SurfaceSyncGroup;

public final class SurfaceSyncGroups
{
    public static SurfaceSyncGroup create()
    {
        return new SurfaceSyncGroup("exo-sync-b-334901521");
    }
}

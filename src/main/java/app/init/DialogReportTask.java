/*
 * The context, flag and extras are captured at construction and passed unchanged to each report.
 * The registry's instance map is read only when run executes, so component sets registered after
 * construction are included.
 */
package app.init;

import logging.core.LogSettings;

import model.SdkComponents;

import android.content.Context;
import android.os.Bundle;


import logging.core.Logger2;

import core.SdkInstanceRegistry;

/**
 * Reports a "dialog" event once for every component set registered in SdkInstanceRegistry.
 */
public final class DialogReportTask implements Runnable
{
    public final Context context;
    public final boolean flag;
    public final Bundle extras;

    public DialogReportTask(Context context, boolean flag, Bundle extras)
    {
        this.context = context;
        this.flag = flag;
        this.extras = extras;
    }

    @Override
    public final void run()
    {
        boolean flag = this.flag;
        Bundle extras = this.extras;
        Context context = this.context;

        try
        {
            for (SdkComponents components : SdkInstanceRegistry.INSTANCE.getInstances().values())
            {
                // The event name "dialog", false and 16 are the same for every instance; only the
                // wrapped components change.
                DebugMetaStore.report(new DebugMetaStore(components), context, flag, "dialog", extras, false, 16);
            }
        }
        catch (Throwable throwable)
        {
            LogSettings settings = Logger2.INSTANCE.getSettings();
            // A failure in one report ends the loop, so later instances are not reported; the
            // throwable is logged, not rethrown.
            Logger2.Global.INSTANCE.log(1, throwable, null, UpdateAcrossInstancesLog.INSTANCE, 4);
        }
    }
}

/*
 * Posts one MainThreadRunnable per registered completion listener to the main handler, passing the
 * same force flag to each. The listeners run later, in list order, on that handler's thread.
 */
package app.init;

import logconfig.LogSettings;

import app.core2.TaskExecutor;

import app.messages.ListenerRegistry;

import listener.CompletionListener;

import java.util.ArrayList;

import logging.core.Logger2;

public final class PostListenersTask implements Runnable
{
    public final boolean force;

    public PostListenersTask(boolean force)
    {
        this.force = force;
    }

    @Override
    public final void run()
    {
        boolean force = this.force;

        try
        {
            for (CompletionListener listener : (ArrayList<CompletionListener>) ListenerRegistry.listeners)
            {
                TaskExecutor.mainHandler.post(new MainThreadRunnable(listener, force));
            }
        }
        catch (Throwable throwable)
        {
            LogSettings settings = Logger2.settings;
            // If iteration fails partway, runnables already posted still run and the remaining
            // listeners are skipped.
            Logger2.Companion.log(1, throwable, null, NotifyListenersLog.INSTANCE, 4);
        }
    }
}

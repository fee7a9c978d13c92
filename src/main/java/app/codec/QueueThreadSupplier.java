/*
 * Supplies a new, unstarted HandlerThread on each get, named through CallbackCodecAdapter.label
 * from the stored number; callers must start it themselves.
 */
package app.codec;

import android.os.HandlerThread;

import com.google.common.base.Supplier;

public final class QueueThreadSupplier implements Supplier
{
    public final int priority;

    public QueueThreadSupplier(int priority)
    {
        this.priority = priority;
    }

    @Override
    public final Object get()
    {
        return new HandlerThread(CallbackCodecAdapter.label(priority, "ExoPlayer:MediaCodecQueueingThread:"));
    }
}

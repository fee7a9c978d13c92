/*
 * On each get, kind 0 yields a new unstarted HandlerThread named through
 * CallbackCodecAdapter.label, and any other kind yields the result of Striped.c with size.
 */
package app.codec;

import android.os.HandlerThread;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Striped;

public final class ThreadSupplier implements Supplier
{
    public final int kind;
    public final int size;

    /**
     * The arguments come size first, then kind.
     */
    public ThreadSupplier(int size, int kind)
    {
        this.kind = kind;
        this.size = size;
    }

    @Override
    public final Object get()
    {
        if (this.kind != 0)
            return Striped.c(size);

        return new HandlerThread(CallbackCodecAdapter.label(this.size, "ExoPlayer:MediaCodecAsyncAdapter:"));
    }
}

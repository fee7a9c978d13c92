/*
 * Forwards MediaCodec frame render times to a render dispatcher callback. On newer platforms it
 * calls the callback directly; on older ones it posts a message to the callback's handler. The
 * owning adapter is only null-checked on each frame.
 */
package app.codec;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;

import render.RenderDispatcher;

import util.Util;

public final class FrameRenderedListener implements MediaCodec.OnFrameRenderedListener
{
    public final AsyncCodecAdapter owner;
    public final RenderDispatcher.Callback callback;

    public FrameRenderedListener(AsyncCodecAdapter owner, RenderDispatcher.Callback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long lastRenderedTimeUs)
    {
        this.owner.getClass();
        RenderDispatcher.Callback callback = this.callback;
        // Older releases pass the timestamp through the handler, split into two ints
        if (Util.sdkInt < 30)
        {
            Handler handler = callback.handler;
            // The message's what is 0 and it jumps ahead of queued messages; for example,
            // 5,000,000,000 us becomes arg1 = 1 and arg2 = 705032704.
            handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
        }
        else
        {
            callback.onFrameRendered(presentationTimeUs);
        }
    }
}

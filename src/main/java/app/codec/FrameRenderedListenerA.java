/*
 * Relays each rendered frame's presentation time from the codec to the dispatcher callback. On SDK
 * 30 and above it calls the callback directly; below that it posts to the callback's handler. The
 * CallbackCodecAdapter owner is only null-checked per frame.
 */
package app.codec;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;

import render.RenderDispatcher;

import util.Util;

public final class FrameRenderedListenerA implements MediaCodec.OnFrameRenderedListener
{
    public final CallbackCodecAdapter owner;
    public final RenderDispatcher.Callback callback;

    public FrameRenderedListenerA(CallbackCodecAdapter owner, RenderDispatcher.Callback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long lastRenderedTimeUs)
    {
        owner.getClass();
        RenderDispatcher.Callback callback = this.callback;
        // Older releases pass the timestamp through the handler, split into two ints
        if (Util.sdkInt < 30)
        {
            Handler handler = callback.handler;
            // Message what is 0, arg1 holds the high 32 bits and arg2 the low 32; posting at the
            // front puts it before already-queued messages.
            handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
        }
        else
        {
            callback.onFrameRendered(presentationTimeUs);
        }
    }
}

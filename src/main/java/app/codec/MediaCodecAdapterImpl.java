/*
 * Wraps a MediaCodec and forwards input queueing and parameter updates to it, while flush,
 * release, shutdown and start leave the codec untouched.
 */
package app.codec;

import android.media.MediaCodec;
import android.os.Bundle;

import decoder.CryptoBuffer;

public final class MediaCodecAdapterImpl implements MediaCodecAdapter
{
    public final MediaCodec codec;

    public MediaCodecAdapterImpl(MediaCodec codec)
    {
        this.codec = codec;
    }

    @Override
    public final void queueInputBuffer(int index, int offset, long presentationTimeUs, int size)
    {
        // Arguments map by position to MediaCodec's (index, offset, size, time, flags): offset is
        // fixed at 0, the parameter named offset is passed as size, and the one named size is
        // passed as flags.
        codec.queueInputBuffer(index, 0, offset, presentationTimeUs, size);
    }

    @Override
    public final void queueSecureInputBuffer(int index, CryptoBuffer cryptoBuffer, long presentationTimeUs, int size)
    {
        // As above, the parameter named size reaches the codec as its flags value.
        codec.queueSecureInputBuffer(index, 0, cryptoBuffer.cryptoInfo, presentationTimeUs, size);
    }

    @Override
    public final void setParameters(Bundle params)
    {
        codec.setParameters(params);
    }

    @Override
    public final void flush()
    {
    }

    @Override
    public final void release()
    {
    }

    @Override
    public final void shutdown()
    {
    }

    @Override
    public final void start()
    {
    }
}

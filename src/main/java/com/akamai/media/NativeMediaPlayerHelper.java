/*
 * Adapts a native media engine to IPlayerCodecHelper, loading the androidsdk-native library when
 * the class is initialised. Most playback operations are native methods. The Java side adapts the
 * eight-argument enqueueBuffer to a seven-argument native form and forwards stream-property,
 * buffering and playback-finished events to an IStreamPropertiesChange listener. Each event method
 * returns 0 and does nothing while no listener is set, including after close clears it.
 */
package com.akamai.media;

import android.view.Surface;

import com.akamai.media.hls.PlayingSegmentInfo;
import com.akamai.utils.NativeLibraryLoader;

class NativeMediaPlayerHelper implements IPlayerCodecHelper {
	private static final String TAG = "NativeMediaPlayerHelper";
	public static boolean IS_LOADED = false;
	
	static {
		NativeLibraryLoader.load("androidsdk-native", TAG);
	}
	
	/**
	 * Set by setOnStreamPropertiesChange, replacing any earlier listener, and cleared to null by
	 * close.
	 */
	private IStreamPropertiesChange mEventsListener;
	
	@Override
	public native boolean createStreamingMediaPlayer();

	@Override
	public void setOnStreamPropertiesChange(IStreamPropertiesChange listener) {
		this.mEventsListener = listener;
	}

	@Override
	public native boolean initNativeEngine();

	@Override
	public boolean enqueueBuffer(String url, byte[] pBuffer, boolean bNewSequence, boolean bFlush, int iQuality, boolean bLastBuffer, int iSequenceLength, int segmentLength) {
		// segmentLength is dropped here, and the other seven arguments reach the native call
		// unchanged.
		return enqueueBuffer(url, pBuffer, bNewSequence, bFlush, iQuality, bLastBuffer, iSequenceLength);
	}

	private native boolean enqueueBuffer(String url, byte[] pBuffer, boolean bNewSequence, boolean bFlush, int iQuality, boolean bLastBuffer, int iSequenceLength);
	public native void initEventCallbacks();
	public native void shutdownNativeMediaEngine();
	public native void setSurface(Surface surface);
	public native boolean isRebuffering();
	public native void setPlayingPauseState(boolean play);
	public native long getTimePosition();
	public native void clearBuffer();
	public native boolean isSurfaceAvailable();
	public native int getBitrateOfLastSegmentPushed();
	public native int getCurrentPosition(PlayingSegmentInfo outInfo);
	public native int getBufferInQueue();
	public native boolean isAudioOnly();
	public native void releasePlayer(); 
	
	@Override
	public int onVideoPropertiesChange(int width, int height, int frameRate, int kbit) {
		if (mEventsListener != null) {
			mEventsListener.onVideoPropertiesChange(width, height, frameRate, kbit);
		}
		// The result is 0 whether or not a listener received the event.
		return 0;
	}

	@Override
	public int onAudioPropertiesChange(int sampleRate, int sampleSize, int kbit) {
		if (mEventsListener != null) {
			mEventsListener.onAudioPropertiesChange(sampleRate, sampleSize, kbit);
		}
		return 0;
	}
	
	@Override
	public int onStartBuffering() {
		if (mEventsListener != null) {
			mEventsListener.onStartBuffering();
		}
		return 0;
	}

	@Override
	public int onEndBuffering() {
		if (mEventsListener != null) {
			mEventsListener.onEndBuffering();
		}
		return 0;
	}

	@Override
	public int onPlaybackFinished() {
		if (mEventsListener != null) {
			mEventsListener.onPlaybackFinished();
		}
		return 0;
	}

	@Override
	public void close() {
		// Only detaches the listener and does not call releasePlayer or shutdownNativeMediaEngine,
		// so native resources must be released separately.
		mEventsListener = null;
	}

	@Override
	public boolean isResettingTimestamps() {
		// Always reports false.
		return false;
	}

	

}

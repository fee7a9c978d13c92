/*
 * Exposes the native player routines for segment processing, the local server, playback position,
 * buffer queue and pause control. The constructor loads the "android_player" native library, so an
 * instance has to be created before any of its native methods are called.
 */
package com.akamai.media.hls;

import com.akamai.utils.NativeLibraryLoader;

public class NativeHelper 
{
    private static final String TAG = "NativeHelper";
    
	public NativeHelper()
	{
		NativeLibraryLoader.load("android_player", TAG);
	}
	
	public native int processSegment(String url, byte[] content, boolean primaryUrl);

    public native int startServer(int port, long chunksize);
    
    public native int stopServer();
    
    public native void setLogPath(String path);  
    
    public native int getCurrentPosition(PlayingSegmentInfo playingSegmentInfo);
    
    public native int getBuffersInQueue();
    
    public native void forcePause();
    
    public native void forceResume();
    
    public native boolean isPlaybackFinished();
    
    public native long getLastPTS();
    
}

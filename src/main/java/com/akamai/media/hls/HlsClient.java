/*
 * Fetches a main HLS playlist, turns its variants into VariantItem descriptions, and on start
 * hands the URLs of the variant matching a requested bandwidth to a new SegmentsDownloader.
 * loadMainPlaylist has to run first, because it fills the parser and cookies that start reads.
 * Each start stops and replaces the current downloader, passing on its playlist and position
 * offsets. The remaining getters forward to the current downloader and return fixed defaults while
 * none exists. Failures are reported through the shared MemoryBufferProcessor.
 */
package com.akamai.media.hls;

import android.util.Log;

import com.akamai.media.hls.httpdownloaders.StringHttpDownloader;
import com.akamai.utils.LogManager;
import com.akamai.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;

public class HlsClient 
{	
    private static final String TAG = "Android SDK HW - HlsClient";
    
    /**
     * Filled by loadMainPlaylist; start searches its items, and does nothing while it is not
     * valid.
     */
    private PlayListParser mParser = null;
    private SegmentsDownloader mSegmentsDownloader = null;
    /**
     * Cookies captured from the main playlist download and given to every SegmentsDownloader that
     * start creates.
     */
    private Hashtable<String, String> mCookies = null;
    
    private MemoryBufferProcessor mProcessor;
    
    public HlsClient(MemoryBufferProcessor processor)
    {
    	mProcessor = processor;
    	mParser = new PlayListParser();
    }
    
    /**
     * Returns null if the download fails, the playlist is invalid or the parser has no items. Only
     * the first two cases set an error code. Otherwise the array is index-aligned with the
     * parser's items.
     */
    public VariantItem[] loadMainPlaylist(String playListPath)
    {
    	VariantItem[] result = null;
		Log.i(TAG, "loadMainPlaylist. URL: " +playListPath);
    	StringHttpDownloader httpDownloader = new StringHttpDownloader();
    	String playList = httpDownloader.loadFile(playListPath, null, true);
    	if (playList == null)
    	{
    		Log.e(TAG, "Failed to load "+playListPath);
    		// The first argument is 0 for a failed download and -1 for an invalid playlist (see
    		// the else branch below).
    		mProcessor.setLastErrorCode(0, httpDownloader.getLastHttpResponseCode());
    	}
    	else
    	{
    		Log.i(TAG, "Main play list downloaded, String of length " + playList.length());
    		//Get cookies
    		mCookies = httpDownloader.getCookies();
    		//If redirected, use the processed URL; reload from it when the scheme changed between http and https
    		String processedURL = httpDownloader.getProcessedURL();
    		Log.i(TAG, "processedURL <"+processedURL+">");
    		if(null!=processedURL)
    		{
    			// A redirect that switches between http and https is downloaded again from the new
    			// URL. For example, a request to an http address that ends on https recurses with
    			// the https address.
    			if(onlyOneIsHttps(playListPath, processedURL))
    			{
    				Log.i(TAG, "Redirecting from <"+playListPath+"> to <"+processedURL+">");
    				return loadMainPlaylist(processedURL);
    			}
    			else
    			{
    				// With the same scheme the content is kept, but the parser receives the final
    				// URL instead of the requested one.
    				playListPath = processedURL;
    			}
    		}
    		mParser.load(playListPath, playList, mCookies);
    		if (mParser.isValid())
    		{
    			if (!mParser.isMasterPlaylist())
    			{
    				// A media playlist has no variants, so its own URL becomes the single item
    				// with bandwidth 1. Calling start with bandwidth 1 then selects it.
    				mParser.clearItems();
    				// if mainPlayList is a Media Playlist, it is added as the only variant
		    		mParser.addVariant(playListPath, 1);
    			}
    			ArrayList<MediaSegmentsInfo> parsed = mParser.items();
        		if (parsed != null)
        		{
	        		result = new VariantItem[parsed.size()];
	        		for (int i = 0; i < parsed.size(); ++i)
	        		{
	        			MediaSegmentsInfo mediaSegmentItem = (MediaSegmentsInfo)parsed.get(i);
	        			VariantItem item = new VariantItem(mediaSegmentItem.getBandwidth(),
								   				mediaSegmentItem.getVideoResolutionWidth(), mediaSegmentItem.getVideoResolutionHeight(),
								   				mediaSegmentItem.getVideoCodec(), mediaSegmentItem.getVideoCodecProfile(), mediaSegmentItem.getAudioCodec());
	        			result[i] = item;
	        			mediaSegmentItem.printInfo();
	        		}
        		}
    		}
    		else
    		{
    			mProcessor.setLastErrorCode(-1, mParser.getLastHTTPErrorCode());
    		}
    	}
    	return result;
    }
    
    private boolean onlyOneIsHttps(String url1, String url2)
    {
    	return (Utils.isHTTPS(url2) && !Utils.isHTTPS(url1)) || (!Utils.isHTTPS(url2) && Utils.isHTTPS(url1));
    }
    
    /**
     * Matches bandwidth exactly. The first matching item becomes the primary URL and the second
     * the backup, so any later matches are ignored. For example, with items 800000, 800000 and
     * 1200000, a request for 800000 uses the first two. Returns false when the parser is invalid,
     * has no items or has no match.
     */
    public boolean start(int bandwidth, int startAfter, int dvrPosition, int startPosition, boolean usePrimaryStream)
    {
    	LogManager.log(TAG, "start. Bandwidth: " + bandwidth);
    	
    	if (mParser.isValid())
    	{
    		ArrayList<MediaSegmentsInfo> list = mParser.items();
    		if (list != null)
    		{
    			String primaryUrl = null;
    			String backupUrl = null;
    			for (int i = 0; i < list.size(); ++i)
    			{
    				MediaSegmentsInfo mediaSegmentItem = (MediaSegmentsInfo)list.get(i);
    				if (mediaSegmentItem.getBandwidth() == bandwidth)
    				{
    					if (primaryUrl != null)
    					{
    						backupUrl = mediaSegmentItem.getUrl();
    						break;
    					}
    					else
    					{
    						primaryUrl = mediaSegmentItem.getUrl();
    					}
    				}
    			}
    			
    			if (primaryUrl != null)
    			{
    				// The old downloader is stopped before its state is read and it is replaced,
    				// so two downloaders never run together.
    				stopDownloader();
    				
    				PlayListParser prevParser = null;
    				int tempPositionOffset = 0;
    				int startPositionOffset = 0;
    				int seekingSegmentIndex = -1;
    				// Passing on the previous playlist, offsets and seeking index lets a bandwidth
    				// switch continue from the same place. They stay null, 0, 0 and -1 on the
    				// first start.
    				if (mSegmentsDownloader != null)
    				{
    					prevParser = mSegmentsDownloader.getPlaylist();
    					tempPositionOffset = mSegmentsDownloader.getTempStartPositionOffset();
    					startPositionOffset = mSegmentsDownloader.getStartPositionOffset();
    					seekingSegmentIndex = mSegmentsDownloader.getSeekingSegmentIndex();
    				}
    				mSegmentsDownloader = new SegmentsDownloader(mProcessor, primaryUrl, backupUrl, mCookies, prevParser, 
    															 tempPositionOffset, startPositionOffset, seekingSegmentIndex);
    				mSegmentsDownloader.start(startAfter, dvrPosition, startPosition, usePrimaryStream);
    								
    				return true;
    			}
    		}
    	}
    	
    	return false;
    }

    /**
     * With destroy set, the downloader and cookies are dropped, so a later start neither inherits
     * position state nor sends cookies until loadMainPlaylist runs again.
     */
    public void stop(boolean destroy)
    {
    	LogManager.log(TAG, "stop");
    	stopDownloader();
    	if (destroy)
    	{
    		mSegmentsDownloader = null;
    		mCookies = null;
    	}
    }
    
    /**
     * Returns null when start has never succeeded or stop(true) has run.
     */
    public SeekResult seekTo(int positionSeconds)
    {
    	SeekResult result = null;
    	if (mSegmentsDownloader != null)
    	{
    		LogManager.log(TAG, "seekTo:" + positionSeconds);
    		result = mSegmentsDownloader.seekTo(positionSeconds);
    	}
    	return result;
    }
    
    private synchronized void stopDownloader()
    {
    	LogManager.log(TAG, "stopDownloaderThread");
        if (mSegmentsDownloader != null)
        {
        	mSegmentsDownloader.stop();
        }
    }
    
    public int getDuration()
    {
    	return (mSegmentsDownloader != null) ? mSegmentsDownloader.getStreamDuration() : 0;
    }
    
    public int getDVRLength()
    {
    	return (mSegmentsDownloader != null) ? mSegmentsDownloader.getSegmentsBeforeLiveDuration() : 0;
    }
    
    public int getNumberOfSegmentsInQueue()
    {
    	return (mSegmentsDownloader != null) ? mSegmentsDownloader.getNumberOfSegmentsInQueue() : 0;
    }
    
    public long getNumberOfBytesDownloaded()
    {
    	return (mSegmentsDownloader != null) ? mSegmentsDownloader.getNumberOfBytesDownloaded() : 0;
    }
    
    public boolean isPlayingPrimary()
    {
    	// Reports primary when no downloader exists.
    	return (mSegmentsDownloader != null) ? mSegmentsDownloader.isPlayingPrimary() : true;
    }
    
    public boolean isLive()
    {
    	return (mSegmentsDownloader != null) ? mSegmentsDownloader.isLive() : false;
    }
    
    public int getClientBandwidth()
    {
    	return (mSegmentsDownloader != null) ? mSegmentsDownloader.getClientBandwidth() : 0;
    }
    
    public PositionResult getPosition(String playingSegment, int absolutePosition)
    {
    	return (mSegmentsDownloader != null) ? mSegmentsDownloader.getPosition(playingSegment, absolutePosition) : null;
    }
    
    public int getMediaSequenceForSegment(String segmentName)
    {
    	// -1 means there is no downloader.
    	return (mSegmentsDownloader != null) ? mSegmentsDownloader.getMediaSequenceForSegment(segmentName) : -1;
    }

    public int getTempStartPositionOffset()
    {
    	return (mSegmentsDownloader != null) ? mSegmentsDownloader.getTempStartPositionOffset() : 0;
    }
    
    public int getStartPositionOffset()
    {
    	return (mSegmentsDownloader != null) ? mSegmentsDownloader.getStartPositionOffset() : 0;
    }
    
}

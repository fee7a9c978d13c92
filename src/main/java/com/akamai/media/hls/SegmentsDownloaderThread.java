/*
 * Runs a background loop that downloads an HLS variant playlist as text, hands it to the
 * SegmentsDownloader to parse, and schedules the next reload from the last segment duration. run
 * polls every 200 ms until mReloadTime has passed. It then either ends, once the playlist is
 * complete and no segments remain, or reloads; a failed download or parse also ends the thread.
 * Each download is retried up to 40 times, and before each attempt a pending primary/backup switch
 * is carried out. stopThread sets mStop and cancels the HTTP download from a separate thread.
 */
package com.akamai.media.hls;

import android.text.format.Time;
import android.util.Log;

import com.akamai.media.hls.httpdownloaders.StringHttpDownloader;
import com.akamai.utils.LogManager;

public class SegmentsDownloaderThread extends Thread
{
    private SegmentsDownloader mSegmentsDownloader;
    /**
     * Written by stopThread from another thread and read by every loop in run and getPlaylistData;
     * volatile makes the change visible to them.
     */
    private volatile boolean mStop;
    private static final String TAG = "Android SDK HW - SegmentsDownloaderThread";
    private StringHttpDownloader mHttpLoader;
    /**
     * 40 failed attempts with a 200 ms pause each comes to about 8 s, plus the time each request
     * takes.
     */
    private final int MAX_DOWNLOAD_RETRIES = 40; // wait max 8 seconds
    /**
     * Set by forcePrimaryBackupSwitch and consumed, then cleared, by checkParams before the next
     * download attempt.
     */
    private boolean mForcePlaylistSwitch;

    /**
     * Earliest time of the next reload; run waits until the clock passes it.
     */
    private Time mReloadTime;
    private Time mLastFailoverTime;
    /**
     * Number of consecutive reloads that returned an unchanged playlist, driving the back-off in
     * getReloadingTimeValue.
     */
    private int mUnchangedCount;
    private int mStreamDuration;
    private int mLastSegmentDuration;
    /**
     * Sums String lengths, so it counts characters of playlist text rather than encoded bytes.
     */
    private long mNumberOfBytesDownloaded;

    public SegmentsDownloaderThread(SegmentsDownloader segmentsDownloader)
    {
        mForcePlaylistSwitch = false;
        mReloadTime = null;
        mLastFailoverTime = null;
        mUnchangedCount = 0;
        mStreamDuration = 0;
        mLastSegmentDuration = 0;
        mNumberOfBytesDownloaded = 0;

        mSegmentsDownloader = segmentsDownloader;
        mStop = false;
        // Not set to now, so the first pass of run reloads without waiting.
        mReloadTime = new Time();
        mHttpLoader = new StringHttpDownloader();
    }

    public void stopThread()
    {
        mStop = true;
        // The cancel runs on its own thread so the caller of stopThread does not block on closing
        // the connection.
        Thread cancelThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                mHttpLoader.cancelDownload();
            }
        });
        cancelThread.start();
    }

    public void forcePlaylistUpdate()
    {
        if(mReloadTime != null)
        {
            // Moving the reload time to now makes the next poll in run reload at once instead of
            // waiting out the interval.
            mReloadTime.setToNow();
        }
    }

    public long getNumberOfBytesDownloaded()
    {
        return mNumberOfBytesDownloaded;
    }

    public void run()
    {
        super.run();

        Log.i(TAG, "Running Segment Downloader Thread: " + mStop);
        mNumberOfBytesDownloaded = 0;

        try
        {
            while(!mStop)
            {
                if(mReloadTime != null)
                {
                    Time currentTime = new Time();
                    currentTime.setToNow();

                    // While now is before mReloadTime, the loop sleeps 200 ms and retries, so a
                    // stop request is noticed within one poll.
                    if(Time.compare(currentTime, mReloadTime) < 0)
                    {
                        sleep(200);
                        continue;
                    }
                }

                // A complete playlist needs no further reloads; the thread waits until the
                // downloader has no next segment, then ends.
                if (mSegmentsDownloader.isPlaylistComplete())
                {
                    while(mSegmentsDownloader.hasNextMediaSegment() && !mStop)
                    {
                        sleep(200);
                    }

                    if(!mStop)
                    {
                        LogManager.log(TAG, "Playlist is completed");
                        mStop = true; // Conclude the download process
                    }
                    else
                    {
                        LogManager.log(TAG, "Thread 1: returning *");
                    }
                    return; // End of Thread
                }

                // A failed download or parse ends the thread instead of scheduling another
                // attempt.
                if(!reloadPlaylist())
                {
                    LogManager.error(TAG, "Failed to reload a playlist");
                    return; // end this thread
                }
            }

            LogManager.log(TAG, "Thread 1: returning");
        }
        catch(Exception e)
        {
            LogManager.error(TAG, "Error in thread: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public synchronized void forcePrimaryBackupSwitch()
    {
        Time currentTime = new Time();
        currentTime.setToNow();

        // At most one switch per 8000 ms: after a failover at 0 s, a call at 5 s is ignored and a
        // call at 9 s sets the flag.
        if (mLastFailoverTime == null || currentTime.toMillis(true) - mLastFailoverTime.toMillis(true) > 8000)
        {
            // Allow to request for switch if no failover was performed for the past 8 seconds
            mForcePlaylistSwitch = true;
            mLastFailoverTime = currentTime;
        }
    }

    private boolean reloadPlaylist()
    {
        boolean result = false;
        // Cookies are copied from the downloader before every reload so each request carries the
        // current session.
        mHttpLoader.setCookies(mSegmentsDownloader.getCookies());
        String sPlaylistPath = mSegmentsDownloader.getPlaylistPath();
        String playListData = getPlaylistData(sPlaylistPath);

        if(playListData == null)
        {
            // A null result caused by stopping is not reported; any other failure passes the last
            // HTTP code to the buffer processor.
            if(!mStop)
            {
                setLastHttpResponseCode();
            }
        }
        else
        {
            mNumberOfBytesDownloaded += playListData.length();
            boolean reloadPlaylist = mSegmentsDownloader.reloadPlaylist(sPlaylistPath, playListData);
            if (!reloadPlaylist)
            {
                LogManager.error(TAG, "ReloadPlaylist: Failed to parse variant playlist");
            }
            else
            {
                // The next reload is scheduled only after a successful parse.
                setDuration();
                result = true;
            }
        }
        return result;
    }

    private void setLastHttpResponseCode()
    {
        int lastHttpResponseCode = mHttpLoader.getLastHttpResponseCode();

        mSegmentsDownloader.getBufferProcessor().setLastErrorCode(0, lastHttpResponseCode);
    }

    private String getPlaylistData(String sPlaylistPath)
    {
        boolean retry = true;
        int retries = 0;
        String playListData = null;

        // Stops on non-empty text, after 40 failures, or on stop; if the last attempt returned an
        // empty string, that empty string is returned rather than null.
        while(retry && retries < MAX_DOWNLOAD_RETRIES && !mStop)
        {
            // Called before each attempt, so a switch requested at retry 20 is performed just
            // before the attempt that follows.
            checkParams(retries);
            playListData = mHttpLoader.loadFile(sPlaylistPath, null, false );
            retry = (playListData == null || playListData.length() == 0);

            if (retry)
            {
                retries++;
                onBadPlaylist(retries);
            }
        }

        return playListData;
    }

    private void setDuration()
    {
        mLastSegmentDuration = mSegmentsDownloader.getLastSegmentDuration();
        if(mLastSegmentDuration == 0)
        {
            // A zero duration falls back to 10 s.
            mLastSegmentDuration = 10;
        }

        long nTimeoutValue = getReloadingTimeValue();

        mReloadTime.setToNow();
        mReloadTime.set(mReloadTime.toMillis(false) + nTimeoutValue);
    }

    private long getReloadingTimeValue()
    {
        long nTimeoutValue;

        // Changed playlist: wait one segment duration. Unchanged: two thirds of 1x, 1.5x, then 3x
        // the duration. With 6 s segments that is 6000 ms, or 4000, 6000, then 12000 ms.
        if(mSegmentsDownloader.isPlaylistChanged())
        {
            mUnchangedCount = 0;
            nTimeoutValue = mLastSegmentDuration * 1000;
        }
        else
        {
            if (mUnchangedCount == 0)
            {
                nTimeoutValue = mLastSegmentDuration*1000;
            }
            else if (mUnchangedCount == 1)
            {
                nTimeoutValue = mLastSegmentDuration*1500;
            }
            else
            {
                nTimeoutValue = mLastSegmentDuration*3000;
            }

            nTimeoutValue = (2*nTimeoutValue)/3;
            mUnchangedCount++;
        }

        return nTimeoutValue;
    }

    private void checkParams( int retries )
    {
        // Fires only at exactly the 20th failed attempt, about 4 s in, and only if the last
        // response was 404.
        if(mHttpLoader.getLastHttpResponseCode() == 404 && retries == 20)
        {
            LogManager.log(TAG, "Primary/backup switch requested by playlist thread");
            forcePrimaryBackupSwitch();
        }
        if (mForcePlaylistSwitch)
        {
            LogManager.log(TAG, "Primary/backup switch executed by playlist thread and ordered by segment thread");
            mSegmentsDownloader.switchPrimaryBackupStreams();

            mForcePlaylistSwitch = false;
        }
    }

    private void onBadPlaylist( int retries )
    {
        String sPlaylistPath = mSegmentsDownloader.getPlaylistPath();
        String errorMessage = "Failed to load variant playlist: " + sPlaylistPath + ". Number of retries: "+ retries +". Last HTTP code: " + mHttpLoader.getLastHttpResponseCode();
        LogManager.error(TAG, errorMessage);
        try
        {
            // An interrupt during this pause is only printed, and the retry loop carries on.
            sleep(200);
        }
        catch( InterruptedException e )
        {
            e.printStackTrace();
        }
    }

    public int getStreamDuration()
    {
        return mStreamDuration;
    }

}

/*
 * Downloads a feed from the first URL passed to execute on a background thread and parses it into
 * an AMPFeed. It then hands the result to the optional listener on the UI thread. The listener
 * receives null when the download returns no data.
 */
package com.akamai.media;

import android.os.AsyncTask;

import com.akamai.media.hls.httpdownloaders.StringHttpDownloader;
import com.akamai.utils.LogManager;

public class AMPFeedLoader extends AsyncTask<String, Void, AMPFeed> {

	private static final String TAG = "Android SDK - AMP Feed Loader";
	private AMPFeedLoaderListener mListener;
	
	public AMPFeedLoader(AMPFeedLoaderListener listener) {
		this.mListener = listener;
	}
	

	@Override
	protected AMPFeed doInBackground(String... params) {
		// Only the first argument passed to execute is read, and any others are ignored.
		final String url = params[0];
		LogManager.log(TAG, "Loading feed url");
		StringHttpDownloader hh = new StringHttpDownloader();
		String FileData = hh.loadFile(url, null, false);
		AMPFeed feed = null; 
		// A null download result skips parsing, so feed stays null.
		if (FileData != null) {
			LogManager.log(TAG, "Parsing json feed");
			feed = new AMPFeed();
			feed.loadFeedFromString(FileData);
		}
		return feed;
	}
	
	@Override
	protected void onPostExecute(AMPFeed result) {
		LogManager.log(TAG, "Raising feed url was downloaded");
		if (result != null) {
			LogManager.log(TAG, "Url to open: " + result.getStreamUrl() + ", Title: " + result.getClipTitle());
		}
		// onPostExecute runs on the UI thread, so feedLoaded runs there too.
		if (mListener != null) {
			mListener.feedLoaded(result);
		}
		super.onPostExecute(result);
	}
	
	public static interface AMPFeedLoaderListener {
		public void feedLoaded(AMPFeed result);
	}

}

package com.akamai.media.hls.httpdownloaders;

import android.os.Build;
import android.util.Log;

import com.akamai.media.AMPLibraryInfo;
import com.akamai.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * @class HttpDownloader
 * 
 * An abstract class generalizing loading of files using HTTP get method
 *
 * @param <T> The type returned by the loading method. In general - String or byte[]
 */
public abstract class HttpDownloader<T>
{
	/**
	 * Shared per instance and replaced on each load, so one downloader must not run two loads at
	 * the same time.
	 */
	HttpURLConnection mConnection = null;
	
	protected static final int READ_BUFFER_SIZE = 4096;
	protected static final int STORE_BUFFER_SIZE = 2097152; // 2MB

	private long mExpiration = 0;

	private int mBandwidth = 0;

	private int mLastHttpResponseCode = 0;

	/**
	 * A flag to control external cancellation requests
	 */
	protected boolean mCancel = false;
	
	private Hashtable<String, String> mCookies = null;

	private String mReferer = "";
	
	/**
	 * At the end of the load function, this string contains the processed URL
	 * that was eventulally fetched to download the file.
	 * It ends up being different from the initial URL in case of redirection.
	 */
	private String mProcessedURL = null;
	
	BufferedInputStream mInputStream = null;
	
	private boolean mOutOfMemoryRaised = false;
	
	/**
	 * Loads a file to memory, blocking until it is completely downloaded
	 * 
	 * @param path - the URL of the file to download
	 * @param rangeHeader - a range header to send along or NULL
	 * @param getCookies - true if cookies are to be read from the response
	 * 
	 * @return the file contents, or null on failure
	 */
	public T loadFile(final String path, final String rangeHeader, final boolean getCookies)
	{
		Inputs inputs = checkInputs(path);
		if (inputs == null)
		{
			return null;
		}
		long start = System.currentTimeMillis();
		
		return read(inputs, rangeHeader, getCookies, start);
	}

	/**
	 * Validate input parameters and return a corresponding object if valid
	 */
	private Inputs checkInputs(String path)
	{
		Inputs inputs = null;
		if (path == null || path.isEmpty())
		{
			Log.e(getTag(), "URL to download is null or empty");
		}
		else
		{
			// Only the last path segment is logged, not the full URL.
			Log.d(getTag(), "Downloading file: " + path.substring(path.lastIndexOf('/') + 1));
			// remove quotes, if present
			String clearPath = cleanPath(path);

			// For non-standard hosts, the host name is sent in the Host header
			// and the URL is rewritten to use the IP address.

			String hostHeader = null;
			URL url;

			try
			{
				url = new URL(clearPath);
				// For such hosts the request goes to the IP address while the original host name
				// is sent in the Host header.
				if(Utils.isNonStandardHost(url.getHost()))
				{
					hostHeader = url.getHost();
					url = Utils.setIPasHost(url);
				}
			}
			catch (Exception e)
			{
				Log.e(getTag(), clearPath + " " + e.getMessage());
				return inputs;
			}
			
			inputs = new Inputs(clearPath, url, hostHeader);
		}
		return inputs;
	}

	/**
	 * Builds a file from an input stream, on error, the function returns a null object
	 * @param input the path, URL and Host header to load from
	 * @param rangeHeader a range header to send along or null
	 * @param getCookies true if cookies are asked to be updated from the current session
	 * @param start time at this point of the function, to evaluate the download time later
	 */
	private T read(Inputs input, String rangeHeader, final boolean getCookies, long start)
	{
		T result = null;
		
		try
		{
			boolean isOk = preProcess(input, rangeHeader);
			if(!isOk)
			{
				return null;
			}
			// Stored in a field so cancelDownload can close it from another thread.
			mInputStream = new BufferedInputStream(mConnection.getInputStream(), READ_BUFFER_SIZE);
			result = readInputStream(mInputStream);
			if (result == null)
			{
				return null;
			}

			long ellapsedTimeMillis = System.currentTimeMillis() - start;
			postRead(input.getPath(), getCookies, ellapsedTimeMillis, result);
		}
		catch(UnknownHostException er)
		{
			// For a non-standard host the rewritten IP URL is requested again through loadFile.
			// Each failure of that kind starts one more request, with no limit on the repeats.
			URL url = mConnection.getURL();

			if(Utils.isNonStandardHost(url.getHost()))
			{
				return loadFile(url.toString(), rangeHeader, getCookies);
			}
			return null;
		}
		catch (IOException er)
		{
			try
			{
				// Saves the HTTP status even when the stream read failed, so callers such as the
				// playlist thread can react to codes like 404.
				mLastHttpResponseCode = mConnection.getResponseCode();
			}
			catch(Exception e)
			{
				reportException(e, input.getPath());
			}

			reportException(er, input.getPath());
			return null;
		}
		catch (OutOfMemoryError er)
		{
			mOutOfMemoryRaised = true;
			reportException(er, input.getPath());
			return null;
		}
		catch (Exception er)
		{
			reportException(er, input.getPath());
			return null;
		}
		finally
		{
			// After a cancel up to API level 20 the connection is left alone here, since
			// cancelDownload may already have disconnected it and set it to null.
			if (mConnection != null && (!mCancel || Build.VERSION.SDK_INT > 20))
			{
				mConnection.disconnect();
			}
		}
		
		return result;
	}

	private void reportException(Throwable er, String url)
	{
		Log.e(getTag(), er.getClass().getCanonicalName() + ": " + er);
		Log.e(getTag(), "Url: " + url);
		er.printStackTrace();
	}

	/**
	 * Read the stream into an object
	 * @param inputStream a network connection stream to read from
	 * @return a filled object of type T (String or byte[])
	 */
	public abstract T readInputStream(BufferedInputStream inputStream) throws IOException;

	private void postRead(String path, boolean getCookies, long ellapsedTimeMillis, T result)
	{
		// report bandwidth
		reportBandwidth(path, ellapsedTimeMillis, result);

		// get cookies if the cookies flag is set
		if(getCookies)
		{
			readCookies(mConnection, false, true);
		}

		// get the complete URL of the downloaded media (for redirections)
		mProcessedURL = getProcessedUrl();
		Log.i(getTag(), "mProcessedURL: " + mProcessedURL);
	}

	private String getProcessedUrl()
	{
		String result;
		// Note that error codes make preProcess return early, so only 2xx and 3xx responses get
		// here.
		if (isRedirect(mLastHttpResponseCode))
		{
			// For a 3xx status the Location header is taken as the final URL.
			result = mConnection.getHeaderField("Location");
		}
		else
		{
			result = mConnection.getURL().toString();
		}
		return result;
	}

	private void reportBandwidth(String path, long ellapsedTimeMillis, T object)
	{
		if (object == null)
		{
			return;
		}

		int lengthInBytes = getLengthInBytes(object);
		
		if(lengthInBytes <= 0)
		{
			return;
		}

		mBandwidth = calculateBandwidth(lengthInBytes, ellapsedTimeMillis);

		String fileName = path.substring(path.lastIndexOf('/') + 1);
		String fileSize = prettyPrintFileSize(lengthInBytes);

		Log.d(getTag(), "Downlad complete. File: " + fileName + ". Size: " + fileSize + ", Bandwidth: " + mBandwidth + "KB/s");
	}
	
	abstract int getLengthInBytes(T object);

	private String prettyPrintFileSize(int lengthInBytes)
	{
		String sizeText;
		if(lengthInBytes > 1024)
		{
			int fileSize = lengthInBytes/1024;
			sizeText = fileSize + "KB";
		}
		else
		{
			sizeText = lengthInBytes + "bytes";
		}
		
		return sizeText;
	}

	private int calculateBandwidth(int lengthInBytes, long ellapsedTimeMillis)
	{
		// Example: 100000 bytes in 200 ms gives 800000 bits / 200 = 4000 bits per ms. An int
		// overflows above about 268 MB.
		int lengthInBits = lengthInBytes*8;
		// bits per millisecond; avoid dividing by zero on instant downloads
		long bandwidthLong  = lengthInBits/Math.max(ellapsedTimeMillis, 1);

		return (int) bandwidthLong;
	}

	/**
	 * Opens the connection, sets the request headers and checks the response code.
	 * @param input the representation of the file object to get the connection for
	 * @param range the range to be used in case of Range download
	 */
	private boolean preProcess(Inputs input, String range)
			throws IOException
	{
		boolean isOk = true;

		// Reset first, so a failure before a response arrives does not leave the previous
		// request's code behind.
		mLastHttpResponseCode = 0;
		mConnection = (HttpURLConnection) input.getUrl().openConnection();
		
		String userAgent = String.format("Android SDK HW (%s; %s; %s; %s)",
			AMPLibraryInfo.VERSION, Build.VERSION.RELEASE, Build.DEVICE, Build.CPU_ABI);
		
		Log.d(getTag(), userAgent);
		
		if (input.getHostHeader() != null)
		{
			mConnection.setRequestProperty("Host", input.getHostHeader());
		}			
		mConnection.setRequestProperty("User-Agent", userAgent);
		if (this.mReferer.length() > 0)
		{
			mConnection.setRequestProperty("Referer", this.mReferer);
		}

		if (range != null)
		{
			mConnection.addRequestProperty("Range", range);
		}
		
		if (this.mCookies != null)
		{
			this.writeCookies(mConnection, this.mCookies);
		}

		// Reading the expiration already connects, so every request property must be set before
		// this line.
		mExpiration = mConnection.getExpiration();

		// handle remote response error codes
		mLastHttpResponseCode = mConnection.getResponseCode();
		// Any 4xx or 5xx status aborts the load before the body is read.
		if(isError(mLastHttpResponseCode))
		{
			int index = input.getPath().lastIndexOf('/');
			String file = input.getPath().substring(index + 1);

			Log.e(getTag(), "Aborting download [HTTP response code " + mLastHttpResponseCode + "] for " + file);
			isOk = false;
		}
		return isOk;
	}


	private boolean isError(int httpResponseCode)
	{
		return httpResponseCode >= 400 && httpResponseCode < 600;
	}

	private boolean isRedirect(int httpResponseCode)
	{
		return httpResponseCode >= 300 && httpResponseCode < 400;
	}

	/**
	 * Remove quotes, if present
	 */
	private String cleanPath(String path)
	{
		// Expects a non-empty path; checkInputs has already rejected null and empty ones. A path
		// made of a single quote would fail with an index error.
		StringBuilder temp = new StringBuilder(path);
		if(temp.charAt(0) == '\"')
		{
			temp.deleteCharAt(0);
		}
		if(temp.charAt(temp.length()-1) == '\"')
		{
			temp.deleteCharAt(temp.length()-1);
		}
		return temp.toString();
	}

	abstract String getTag();

	/**
	 * Get the cookies, as map, if any are available
	 */
	public Hashtable<String, String> getCookies()
	{
		if(mCookies != null && !mCookies.isEmpty())
		{
			return mCookies;
		}

		return null;
	}


	/**
	 * Set the cookies, as map, to be used
	 * 
	 * @param cookies
	 */
	public void setCookies(Hashtable<String, String> cookies)
	{
		mCookies = cookies;
	}

	/**
	 * Write the stored cookies map to the connection to be used
	 * 
	 * @param urlConn
	 */
	public void writeCookies(HttpURLConnection urlConn,
			Hashtable<String, String> cookies)
	{
		String cookieVal = "";
		String key = null;
		// Joins all entries as key=value pairs separated by "; " into one Cookie header. Hashtable
		// order is not defined, so the order of the pairs is not fixed.
		Enumeration<String> e = cookies.keys();

		while (e.hasMoreElements())
		{
			// Get the key of the entry.
			key = e.nextElement();

			// write it in <key>=<val> format
			cookieVal += key + "=" + cookies.get(key);
			if (e.hasMoreElements())
			{
				cookieVal += "; ";
			}

		}
		urlConn.setRequestProperty("Cookie", cookieVal);
	}

	/**
	 * Save the cookies from the connection, in case there are any
	 * @param urlConn the connection to read the cookies from
	 * @param printCookies whether to print the cookies to stdout or not
	 * @param clearExisting whether to clear the existing cookies in the map or not.
	 */
	public void readCookies(HttpURLConnection urlConn, boolean printCookies, boolean clearExisting)
	{
		// get cookies from urlConn in "<key>="<val>"" format and add to
		// hashmap
		String hdrKey = "";
		String aCookie = "";

		int colonPos = 0;
		int eqPos = 0;
		// Header index 0 is the status line, which has no key, so scanning starts at 1 and stops
		// at the first null key.
		int i = 1;

		if (mCookies == null)
		{
			mCookies = new Hashtable<String, String>();
		}

		if (clearExisting)
		{
			mCookies.clear();
		}

		while (true)
		{
			hdrKey = urlConn.getHeaderFieldKey(i);

			if (hdrKey == null)
			{
				break;
			}

			if (hdrKey.equals("Set-Cookie"))
			{
				aCookie = urlConn.getHeaderField(i);
				colonPos = aCookie.indexOf(";");
				if (colonPos == -1)
				{
					colonPos = aCookie.length();
				}

				// A cookie with ";" as its first character is skipped. Only the
				// name=value part before the first ";" is kept.
				if (aCookie != null && colonPos > 0)
				{
					aCookie = aCookie.substring(0, colonPos);
					eqPos = aCookie.indexOf("=");

					if (eqPos == -1)
					{
						i++;
						continue;
					}

					String ck = aCookie.substring(0, eqPos);
					// If the same name appears twice, the first value wins.
					if (!mCookies.containsKey(ck))
					{
						if (printCookies)
						{
							System.out.println("Reading Key: "
									+ aCookie.substring(0, eqPos));
							System.out.println("        Val: "
									+ aCookie.substring(eqPos + 1));
						}
						mCookies.put(aCookie.substring(0, eqPos),
								aCookie.substring(eqPos + 1));
					}
				}
			}

			i++;
		}
	}

	public boolean getDownloadCanceled()
	{
		return mCancel;
	}
	
	public void cancelDownload()
	{
		Log.d(getTag(), "Cancel download requested");
		mCancel = true;
		
		// Closing the stream and connection is done only up to API level 20. On newer versions
		// only the flag is set, and the read loops notice it at their next chunk or line.
		if (Build.VERSION.SDK_INT <= 20 && mInputStream != null)
		{
			try
			{
				mInputStream.close();
				mInputStream.notify();
			}
			catch (IOException e)
			{
			}
			catch (Exception e)
			{
			}
		
			try
			{
				if(mConnection != null)
				{
					mConnection.disconnect();
					mConnection = null;
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	public void resetCancelDownload()
	{
		mCancel = false;
	}
	
	public int getLastHttpResponseCode()
	{
		return mLastHttpResponseCode;
	}
	
	public int getBandwidth()
	{
		return mBandwidth;
	}

	public long getExpiration()
	{
		return mExpiration;
	}
	
	public void setReferer(String value) {
		mReferer = value;
	}
	
	public String getProcessedURL()
	{
		return mProcessedURL;
	}

	public boolean isOutOfMemoryRaised()
	{
		return mOutOfMemoryRaised;
	}
	
	/**
	 * @class Inputs
	 * 
	 * An internal class bundling the input parameters of a loadFile method - the path, the URL
	 * and the Host header, if needed.
	 */
	private class Inputs
	{
		private String mPath;
		private URL mUrl;
		private String mHostHeader;

		public Inputs(String path, URL url, String hostHeader)
		{
			mPath = path;
			mUrl = url;
			mHostHeader = hostHeader;
		}

		public String getPath()
		{
			return mPath;
		}

		public URL getUrl()
		{
			return mUrl;
		}

		public String getHostHeader()
		{
			return mHostHeader;
		}
	}
}

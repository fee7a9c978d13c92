/*
 * Reads a playlist response line by line into one String, ending every line with "\n", so a last
 * line without a newline gains one.
 */
package com.akamai.media.hls.httpdownloaders;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @class StringHttpDownloader
 * 
 * A class providing loading of playlists 
 *
 */
public class StringHttpDownloader extends HttpDownloader<String>
{
	@Override
	String getTag()
	{
		return StringHttpDownloader.class.getSimpleName();
	}

	@Override
	public String readInputStream(BufferedInputStream inputStream) throws IOException
	{
		InputStreamReader in   = new InputStreamReader(inputStream);
		BufferedReader bf = new BufferedReader( in  );
		StringBuilder sb = new StringBuilder();

		do
		{
			String line = bf.readLine();
			if (line == null)
			{
				bf.close();
				in.close();
				inputStream.close();
				return sb.toString();
			}

			// Cancelling drops any partial text; the base class then returns null for the
			// download.
			if(mCancel)
			{
				return null;
			}

			sb.append(line + "\n");
		}
		while (true);
	}

	@Override
	int getLengthInBytes(String string)
	{
		assert string != null;
		// Counts characters, not encoded bytes.
		return string.length();
	}
}

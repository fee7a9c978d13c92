/*
 * Reads an HTTP response body into a byte array, appending READ_BUFFER_SIZE chunks to a buffer
 * created with STORE_BUFFER_SIZE capacity. The base class calls readInputStream to load the file
 * and getLengthInBytes to log bandwidth.
 */
package com.akamai.media.hls.httpdownloaders;

import java.io.BufferedInputStream;
import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

/**
 * @class ByteArrayHttpDownloader
 * 
 * A class providing loading of files separated from segments
 *
 */
public class ByteArrayHttpDownloader extends HttpDownloader<byte[]>
{
	@Override
	String getTag()
	{
		return ByteArrayHttpDownloader.class.getSimpleName();
	}

	@Override
	public byte[] readInputStream(BufferedInputStream inputStream) throws IOException
	{
		ByteArrayBuffer baf = new ByteArrayBuffer(STORE_BUFFER_SIZE);
		byte[] readBuffer = new byte[READ_BUFFER_SIZE];
		byte[] bytes = null;

		int bytesRead;
		do
		{
			bytesRead = inputStream.read(readBuffer);
			if (bytesRead == -1)
			{
				inputStream.close();
				bytes = baf.toByteArray();
				break;
			}

			// A cancel seen after a read leaves bytes null, so the base class treats the download
			// as failed.
			if (mCancel)
			{
				break;
			}

			baf.append(readBuffer, 0, bytesRead);

		}
		while (true);

		return bytes;
	}

	@Override
	int getLengthInBytes(byte[] bytes)
	{
		assert bytes != null;
		return bytes.length;
	}
}

package com.renvofen.mmtv;

import org.json.JSONObject;

/**
 * Callback for POST and DELETE requests. On success the caller gets successMessage, then
 * successResponse, then responseObject with the response text; on failure ErrorCodes with the
 * HTTP status. The reload after a delete answers with callbackAfterDelete, or commentsEmpty when the
 * list is gone (404).
 */
public interface PostResponseInterface {

	/**
	 * functionName tells the implementer which request finished, so one listener can serve several
	 * requests.
	 */
	void successMessage(String functionName);
	void successResponse(String functionName);
	void responseObject(String output, String classFunctionName);
	void ErrorCodes(int errorCode, String functionName);
	/**
	 * output here is parsed JSON, unlike the raw text passed to responseObject.
	 */
	void callbackAfterDelete(JSONObject output, String classFunctionName);
	void commentsEmpty(String classFunctionName);
}

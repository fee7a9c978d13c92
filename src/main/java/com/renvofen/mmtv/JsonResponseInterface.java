/*
 * Callback contract with one method for parsed JSON replies and one for errors.
 */
package com.renvofen.mmtv;

import org.json.JSONObject;

public interface JsonResponseInterface {
	
	void dataFromApi(JSONObject json, String Response);
	void ErrorResponseVolley(int ErrorId, String Response);
}

/*
 * Shows a sign-in page in a WebView and catches the redirect to the app's callback address, where
 * an ID token arrives. The token's JSON payload is accepted only when its nonce matches the one
 * the launching intent carried. An accepted payload is copied into fields of the application
 * object, saved to the default shared preferences, and returned with the caller's extras as an OK
 * result. The activity finishes on any callback redirect, accepted or not, and destroys its
 * WebView when it is torn down.
 */
package com.renvofen.mmtv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pellenex.fetchdata.GetJsonArrayFromChannelUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewLogin extends Activity{

	private WebView webView;

	@Override	  
	public void onCreate(Bundle savedInstanceState) {	    
		super.onCreate(savedInstanceState);	    
		setContentView(R.layout.webview);	    

		String url = getIntent().getStringExtra("url");	    
		CookieManager.getInstance().setAcceptCookie(true);
		final ProgressBar progressBar=(ProgressBar)findViewById(R.id.progressBar);
		
		webView = (WebView) findViewById(R.id.webView_login);	    
		webView.setWebViewClient(new WebViewClient() {	        
			@Override	        
			public boolean shouldOverrideUrlLoading(WebView view, String url) {	            

				if (url.startsWith("http://com.online.mmlivetv")) {	            	  
					url=url.replace("#", "?");
					Uri myUri = Uri.parse(url);	                
					String id_token=myUri.getQueryParameter("id_token");
					if(id_token!=null){
						// the payload is the second dot-separated part of the token
						byte[] valueDecoded= Base64.decode(id_token.split("\\.")[1], Base64.URL_SAFE );
						String credentials=new String(valueDecoded);

						SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

						// A token without the nonce that this login sent is a replay, and is not taken.
						if(settings!=null && hasSentNonce(credentials)){
							String expiry=null;

							// Requires the application class to be GetJsonArrayFromChannelUrl,
							// whose fields receive the user's details below.
							GetJsonArrayFromChannelUrl controller=(GetJsonArrayFromChannelUrl) getApplicationContext();

							try {
								JSONObject  jObject=new JSONObject(credentials);
								controller.credentials=jObject;
								controller.id_token=id_token;
								if(jObject.has("name")){
									controller.user_name= jObject.getString("name");
								}
								if(jObject.has("profileImage")){
									controller.profileImage= jObject.getString("profileImage");
								}
								if(jObject.has("sub")){
									controller.user_id = jObject.getString("sub");
								}
								if(jObject.has("email")){
									controller.email = jObject.getString("email");
								}
								if(jObject.has("exp")){
									expiry= jObject.getString("exp");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							Bundle bdl=getIntent().getExtras();
							Intent returnIntent = new Intent();
							returnIntent.putExtra("credentials",credentials);
							// Echoes the launching extras, such as url and nonce, back to the
							// caller alongside the credentials.
							returnIntent.putExtras(bdl);
							setResult(Activity.RESULT_OK,returnIntent);	 

							SharedPreferences.Editor editor=settings.edit();
							if(editor!=null){
								editor.putString("credentials", credentials);
								editor.putString("id_token", id_token);
								if(expiry!=null){
									// exp is read as a string and then parsed, so an exp of 1234
									// is stored as the long 1234 in both the controller and
									// preferences.
									long longExpiary=Long.valueOf(expiry);
									controller.expiry=longExpiary;
									editor.putLong("expiry", longExpiary);
								}
								editor.apply();
							}
						}
					}
					// Reached for every callback redirect; without an accepted token no result is
					// set, so the caller gets the default cancelled result. Returning true stops
					// the WebView from loading the callback address itself.
					finish();	                
					return true;
				}
				return false;	        
			}	        

			@Override	        
			public void onPageFinished(WebView view, String url) {	            

				// Hidden after the first finished page and not shown again here.
				progressBar.setVisibility(ProgressBar.GONE);
				super.onPageFinished(view, url);	            
			}	    
		});	

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.loadUrl(url);	
	}

	private boolean hasSentNonce(String credentials) {
		try {
			// Malformed JSON, or an intent with no nonce extra, makes this false, so no
			// credentials are kept.
			return new JSONObject(credentials).optString("nonce").equals(getIntent().getStringExtra("nonce"));
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is detached from its parent before destroy(), so the layout never holds
			// a destroyed view.
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}

			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}


}

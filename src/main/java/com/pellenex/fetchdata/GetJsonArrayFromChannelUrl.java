/*
 * Holds app-wide state for the application process and sends every network request through one
 * shared asynchronous HTTP client, on which onCreate tries to install a custom TLS socket factory.
 * Feed data goes through getJson: with update set, a background task looks the section key and
 * page up in the local database and either replays a fresh cached row or falls through to
 * fetchJsonFromUrl; without it the network is fetched directly. Successful feed responses go to a
 * callback method found by name through reflection, then are written back to the database with an
 * expiry in seconds since boot. Failed or non-200 fetches fall back to showNoData, which replays
 * any stored row or tells the caller nothing exists. The remaining methods send authenticated GET,
 * POST and DELETE calls and report through reflected methods or response interfaces held in shared
 * fields.
 */
package com.pellenex.fetchdata;

import android.app.Application;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pellenex.DatabaseHandler.DatabaseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renvofen.mmtv.FontCache;
import com.renvofen.mmtv.JsonResponseInterface;
import com.renvofen.mmtv.PostResponseInterface;
import com.renvofen.mmtv.R;
import com.renvofen.upload.DeveloperAuthenticationProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class GetJsonArrayFromChannelUrl extends Application {
		    			/**
		    			 * One client for the whole app. The bearer token is passed per request, so
		    			 * it does not stay on this instance for later requests.
		    			 */
		    			public AsyncHttpClient client = new AsyncHttpClient();
						/**
						 * Created lazily by getDefaultTracker and read only through that method.
						 */
						private Tracker mTracker;
                			public JSONArray sectionarray = null;
                            public JSONArray videosarray = null;
						/**
						 * Chooses the cache-key prefix in getJson: a case-insensitive match of
						 * "news" gives "news#eng", and any other value gives "videos#eng".
						 */
						public static String currentSection = "news";
						public static String GCMregister = null;
						public static int groupPosition=0;
						/**
						 * Reassigned to the shared DatabaseHandler instance by the insert, delete
						 * and clear tasks, while the two lookup tasks open their own
						 * DatabaseHandler instead.
						 */
						public DatabaseHandler databasehandler;
						/**
						 * When true, getSelectedFont loads the Roboto-Medium asset; otherwise it
						 * loads the PanchariUniN asset.
						 */
						public boolean applySystemFont = false;
						public static int spinnerposition = 0;
						public static String currentSectiontemp = "news";
						public float zoomvalue=0.0F;
						public int fontposition=0;
						public static int numColomns=2;
						public float zoomValuePanchari = 0.0F;
						public static int gposition = 0;
						public boolean pushnotification = false;
						public String uid;
						public boolean settingsflag = false;
						public int childPosition = -1;
						public String article = null;
						public long expiry = 0;
          /**
           * The post, delete and after-delete handlers assign their callback here just before
           * calling it and mostly set it back to null afterwards, so with overlapping requests it
           * holds whichever callback ran last.
           */
          public PostResponseInterface postresponseInterface = null;
						/**
						 * Assigned from the callback argument in the interface variant of
						 * fetchJsonFromUrl right before each call and never cleared there.
						 */
						public JsonResponseInterface responseInterface = null;
						/**
						 * Set by cancelRequest and passed as the boolean argument to
						 * postEnteVartha and getCredential callbacks. The caller clears it after a
						 * cancel (EnteVarthaActivity.doChangesAfterCancel).
						 */
						public boolean _cancelled = false;
                        public static JSONObject advObject;
						public static boolean isNeedToShowBreakingNews = false;
                    	//To show update pop-up only one time
						public static boolean isUpdatePopUpShown = false;
						//to hold the sections for which ad is being displayed
						public static List<String> adShownSections = new ArrayList<>();
                public static DeveloperAuthenticationProvider provider;
						 /**
						  * Checked in the interface variant of fetchJsonFromUrl: only a non-null,
						  * non-empty object lets a getSpamDialog request carry the bearer header.
						  */
						 public static JSONObject credentials = null;

	/**
	 * Sent as the Authorization bearer value by fetchJsonGet, fetchJsonPost, fetchJsonDelete,
	 * fetchJsonAfterDelete and qualifying getSpamDialog requests; if it is still null, string
	 * concatenation makes the header read "Bearer null".
	 */
	public static  String id_token = null;
	public static String access_token = null;
	public static String user_name = null;
	public static String profileImage = "";
	public static String email = null;
	public static String phone = null;
	public static String user_id = null;
	public static String commentnumbr = "";
	 public static String referenceID;
	 public static String categoryID;
	public static boolean isUploaded = false;
	 @Override
	    public void onCreate() {
	        super.onCreate();
			// Runs once per process, before any activity can call the request methods, so every
			// request made through the client uses the factory if setup succeeded.
			setSSLCert();
	    }

	/**
	 * Subclass of the Apache SSLSocketFactory whose sockets come from its own TLS SSLContext
	 * rather than from the context the parent builds out of the key store passed to it.
	 */
	public class MySSLSocketFactory extends SSLSocketFactory {
	    /**
	     * SSLContext.getInstance can throw NoSuchAlgorithmException from this field initialiser,
	     * which is why the constructor has to declare that exception.
	     */
	    SSLContext sslContext = SSLContext.getInstance("TLS");

	    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
	        // The parent receives the empty key store built in setSSLCert; both socket-creating
	        // overrides below use sslContext rather than the parent's context.
	        super(truststore);

	        // validate server certificates against the platform's trusted CAs
	        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	        tmf.init((KeyStore) null);

	        sslContext.init(null, tmf.getTrustManagers(), null);
	    }

	    /**
	     * Both overrides delegate to sslContext, so the trust managers chosen in the constructor
	     * apply whether a socket is newly created or layered over an existing connection.
	     */
	    @Override
	    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
	        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	    }

	    @Override
	    public Socket createSocket() throws IOException {
	        return sslContext.getSocketFactory().createSocket();
	    }
	}

	/**
	 * Any failure while building the key store or factory is only printed, and the client keeps
	 * whatever socket factory it already had.
	 */
	private void setSSLCert(){
		  KeyStore trustStore = null;
		try {
			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with a null stream and password gives an empty, initialised key store;
				// the KeyStore API requires a load before the store can be used.
				trustStore.load(null, null);

	        MySSLSocketFactory socketFactory = new MySSLSocketFactory(trustStore);
	        socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	        client.setSSLSocketFactory(socketFactory);
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
	}


	 /**
	  * synchronized so that two threads calling at once cannot both see null and create two
	  * trackers.
	  */
	 public synchronized Tracker getDefaultTracker() {

		if (mTracker == null) {
		  GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		  mTracker = analytics.newTracker(R.xml.app_tracker);
		}
		return mTracker;
	 }

	 /**
	  * Returns at once; the clearing and its confirmation toast happen in clearCacheFromDb on a
	  * background task.
	  */
	 public void clearCache(){
		new clearCacheFromDb().execute();
	}
	

	/**
	 * True only when an active network exists and reports itself both available and connected; a
	 * null active network gives false.
	 */
	public boolean CheckNetWorkConnection() {
		 
         ConnectivityManager cm =
            (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
         
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        
        if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected())  {
           return true;
        } else {
           return false;
     }
	}
	
	
	/**
	 * Packs the request into a seven-slot list whose positions 0 to 6 every later stage reads by
	 * index, then starts the database lookup off the main thread.
	 */
	@SuppressWarnings("unchecked")
	public void checkValueInDatabase(String url,
			String classfunctionname,String code,
			String classname,int pagenumber,String parentCode,Object obj) {
		ArrayList<Object> arraylist = new ArrayList<Object>();
		arraylist.add(0, url);// getting url
		arraylist.add(1, classfunctionname);// name of the function
		arraylist.add(2,code);// code of the section
		arraylist.add(3,classname);//name of the class where function is going to be executed.
		// Stored as text and parsed back with Integer.valueOf inside the task.
		arraylist.add(4,String.valueOf(pagenumber));//pagenumber of the requested data
				arraylist.add(5,obj);//callback object
		arraylist.add(6,parentCode);//current item code
		new DownloadFilesTask().execute(arraylist);
	}
	
	 /**
	  * The background half checks the local database for the key and page; the main-thread half
	  * decides between replaying that row, refetching it, or fetching for the first time.
	  */
	 private class DownloadFilesTask extends AsyncTask<ArrayList<Object>, Integer, ArrayList<Object>> {
	     protected ArrayList<Object> doInBackground(ArrayList<Object>... params) {
	    	 DatabaseHandler database;
	    	 ArrayList<Object> arrayListVal = params[0];
	    	 ArrayList<String> data = null;
				String code = (String) arrayListVal.get(2);
				int pagenumber = Integer.valueOf((String) arrayListVal.get(4));
				database =new DatabaseHandler(getApplicationContext());
				// A null key skips the lookup, so the list is marked NODATA and the request goes
				// to the network.
				if(code!= null){
					try {
						data = database.getNewsdataItem(code, pagenumber);//check if the data is available in local database
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				
	    	 if (data != null){
	    		 if (data.size() > 0){
	    			 arrayListVal.add("DBDATA");//marks that data was found in the local database
	    			 // Row values are appended in the order 0, 3, 2, 1 so they land at list
	    			 // positions 8, 9, 10 and 11; onPostExecute reads 8 as the JSON text, 9 as the
	    			 // "jsonObject" or "jsonArray" tag, and 10 and 11 as the reuse bounds.
	    			 arrayListVal.add(data.get(0));
						arrayListVal.add(data.get(3));
						arrayListVal.add(data.get(2));
						arrayListVal.add(data.get(1));
	    		 } else {//marks that the local database has no data
	    			 arrayListVal.add("NODATA");
	    		 }
	    	 } else {
				 arrayListVal.add("NODATA");
	    	 }
	    	 return arrayListVal;//array list with url, classfunction name, id, classname, page number, callback object, parent code and the lookup result
	     }
				
	     protected void onPreExecute() {
	       super.onPreExecute();
	     }
	     
	     /**
	      * Runs on the main thread, so every callback invoked from here runs there too.
	      */
	     protected void onPostExecute(ArrayList<Object> result) {
	       JSONObject jsonObject = null;
	    
	    	 if (result != null){
	    		 if (result.size() < 8){//lookup result is missing
							showToast();
	    		 } else {
					 String nodata = "nodata";
	    			 if (result.get(7).equals("NODATA")){//nothing cached, fetch from the network
								// Passing "retain" stores the new row without first deleting the
								// rows already held under the parent key.
								fetchJsonFromUrl((String) result.get(0),
										(String) result.get(1),
										(String) result.get(2),
										(String) result.get(4),result.get(5),
										(String) result.get(3),nodata,true,result.get(6).toString(),"retain");
	    			 } else if (result.get(7).equals("DBDATA")){//data comes from local database
		    				if (result.size() < 12){//cached row is incomplete
										showToast();
								} else {//check data expiry
			    				// Seconds since boot, the same clock fetchJsonFromUrl used when it
			    				// wrote the row's timestamps.
			    				long ctime = ((SystemClock.elapsedRealtime()/1000));
			    				// The row is replayed only when position 11 < now <= position 10.
			    				// Example: with 11 = 4000 and 10 = 5200, now = 4500 replays the
			    				// cache, now = 5300 passes 10 and refetches, and now = 3000, as
			    				// after a reboot restarts the boot clock, fails this first test
			    				// and refetches.
			    				if (ctime <= Long.valueOf(result.get(11).toString())){
											// Both refetch branches pass "delete", so rows under
											// the parent key are removed before the new row is
											// inserted.
											fetchJsonFromUrl((String) result.get(0),
													(String) result.get(1),
													(String) result.get(2),
													(String) result.get(4),result.get(5),
													(String) result.get(3),nodata,true,result.get(6).toString(),"delete");
			    				} else if (ctime > Long.valueOf(result.get(10).toString())){
											fetchJsonFromUrl((String) result.get(0),
													(String) result.get(1),
													(String) result.get(2),
													(String) result.get(4),result.get(5),
													(String) result.get(3),nodata,true,result.get(6).toString(),"delete");
			    				} else {//data not expired, get it from local database
				    			
				    				// Exceptions thrown inside the callback come back wrapped in
				    				// InvocationTargetException and, like the other reflection
				    				// errors caught at the end of this block, are only printed.
				    				try {
											if (result.get(9).equals("jsonObject")) {//check if jsonObject data should be parsed
												try {
													// A parse failure leaves jsonObject null, which
													// routes to the toast below instead of the callback.
													jsonObject = new JSONObject(result.get(8).toString());
												} catch (JSONException e) {
													e.printStackTrace();
												}
												try {
													@SuppressWarnings("unchecked")
													Class<Object> callbackmethod  = (Class<Object>) result.get(5).getClass();
						    				if (callbackmethod!= null){
						    					// getMethod finds only public methods, inherited
						    					// ones included, so the caller object's class must
						    					// expose a public method with this name taking
						    					// (JSONObject, String).
						    					Method callBackFunction = callbackmethod.getMethod(result.get(1).toString(),JSONObject.class,String.class);
						    					if (callBackFunction != null && jsonObject != null){
						    						// On this path the second argument is the cache key,
						    						// the same value a fresh network response passes.
						    						callBackFunction.invoke(result.get(5),jsonObject,result.get(2));
														} else {
															showToast();
														}
						    				} else {
														showToast();
												}
												} catch (NoSuchMethodException e) {
													e.printStackTrace();
												}
											} else {//jsonArray should be parsed
												JSONArray jsonArray = null;
												try {
													// A parse failure here is only printed and no toast
													// appears, unlike the object branch above.
													jsonArray = new JSONArray(result.get(8).toString());
													try {
														@SuppressWarnings("unchecked")
														Class<Object> callbackmethod  = (Class<Object>) result.get(5).getClass();
							    				if (callbackmethod!= null){
							    					Method callBackFunction = callbackmethod.getMethod(result.get(1).toString(),JSONArray.class,String.class);
							    					if (callBackFunction != null && jsonArray != null){
							    						callBackFunction.invoke(result.get(5),jsonArray,result.get(2));
																} else {
																	showToast();
																}
							    				} else {
																showToast();
														}
													} catch (NoSuchMethodException e) {
														e.printStackTrace();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
						    			 }
				    			 } catch (IllegalArgumentException e) {
				    				 e.printStackTrace();
				    			 } catch (IllegalAccessException e) {
				    				 e.printStackTrace();
				    			 } catch (InvocationTargetException e) {
				    				 e.printStackTrace();
				    			 }
				    		 }
	    			 	}
	    		 }
	    		 }
	    	 } else {
					showToast();
	    	 }
	     }
	 }

	 /**
	  * Entry point for feed data. Both keys get the section prefix, e.g. code "12" and parentCode
	  * "latest" in the news section become "news#eng12" and "news#englatest". With update true the
	  * database is checked first; with false the network is fetched and the response is not saved.
	  */
	 public void getJson(String url, String classFunctionName,String code,String classname,boolean update,int pagenumber,String parentCode,Object obj){
			String retain;
			String retaincode;
			if (currentSection.equalsIgnoreCase("news")){
				retain = "news#eng"+code;
				retaincode = "news#eng"+parentCode;
			} else {
				retain = "videos#eng"+code;
				retaincode = "videos#eng"+parentCode;
			}
			if (update){
				checkValueInDatabase(url,classFunctionName,retain,classname,pagenumber,retaincode,obj);
			} else {
				fetchJsonFromUrl(url, classFunctionName,retain,String.valueOf(pagenumber),obj,classname,"nodata",false,retaincode,"retain");
			}
	}


	/**
	 * Plain GET whose JSON result goes to the public method named functionName on callBack: the
	 * body with "success" for 200, or null with "failed" for any other success status. The caller
	 * must declare the overload matching the response shape, object or array.
	 */
	public void getAPIResponse(String url, final String functionName, final Object callBack){
		if (CheckNetWorkConnection()) {
			client.get(url, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

					// A null callback or a null body gives the generic toast and no callback.
					if (callBack != null && response != null) {
						Class<?> callbackmethod = callBack.getClass();
						Method callBackFunction = null;
						try {
							if (callbackmethod != null) {
								callBackFunction = callbackmethod.getMethod(functionName, JSONObject.class, String.class);
								if (statusCode == HttpStatus.SC_OK) {
									if (callBackFunction != null) {
										try {
											callBackFunction.invoke(callBack, response, "success");
										} catch (IllegalAccessException e1) {
											e1.printStackTrace();
										} catch (InvocationTargetException e1) {
											e1.printStackTrace();
										}
									}
								} else {
									if (callBackFunction != null) {
										try {
											callBackFunction.invoke(callBack, null, "failed");
										} catch (IllegalAccessException e1) {
											e1.printStackTrace();
										} catch (InvocationTargetException e1) {
											e1.printStackTrace();
										}
									}
								}
							} else {
								showToast();
							}
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						}

					} else {
						showToast();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

					if (callBack != null && response != null) {
						Class<?> callbackmethod = callBack.getClass();
						Method callBackFunction = null;
						try {
							if (callbackmethod != null) {
								callBackFunction = callbackmethod.getMethod(functionName, JSONArray.class, String.class);
								if (statusCode == HttpStatus.SC_OK) {
									if (callBackFunction != null) {
										try {
											callBackFunction.invoke(callBack, response, "success");
										} catch (IllegalAccessException e1) {
											e1.printStackTrace();
										} catch (InvocationTargetException e1) {
											e1.printStackTrace();
										}
									}
								} else {
									if (callBackFunction != null) {
										try {
											callBackFunction.invoke(callBack, null, "failed");
										} catch (IllegalAccessException e1) {
											e1.printStackTrace();
										} catch (InvocationTargetException e1) {
											e1.printStackTrace();
										}
									}
								}
							} else {
								showToast();
							}
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						}

					} else {
						showToast();
					}
				}

				// On failure the error body is passed as it arrived, together with "failed".
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					if (callBack == null) {
						showToast();
					} else {
						Class<?> callbackmethod = callBack.getClass();
						Method callBackFunction = null;
						try {
							if (callbackmethod != null) {
								callBackFunction = callbackmethod.getMethod(functionName, JSONObject.class, String.class);
								if (callBackFunction != null) {
									try {
										callBackFunction.invoke(callBack, errorResponse, "failed");
									} catch (IllegalAccessException e1) {
										e1.printStackTrace();
									} catch (InvocationTargetException e1) {
										e1.printStackTrace();
									}
								}
							} else {
								showToast();
							}
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						}
					}

				}

				// Array-shaped error bodies need the (JSONArray, String) overload on the caller.
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
					if (callBack == null) {
						showToast();
					} else {
						Class<?> callbackmethod = callBack.getClass();
						Method callBackFunction = null;
						try {
							if (callbackmethod != null) {
								callBackFunction = callbackmethod.getMethod(functionName, JSONArray.class, String.class);
								if (callBackFunction != null) {
									try {
										callBackFunction.invoke(callBack, errorResponse, "failed");
									} catch (IllegalAccessException e1) {
										e1.printStackTrace();
									} catch (InvocationTargetException e1) {
										e1.printStackTrace();
									}
								}
							} else {
								showToast();
							}
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "You have lost internet connection.", Toast.LENGTH_SHORT).show();
		}
	 }

	/**
	 * Generic failure toast used by every path that cannot reach a callback or finds an unusable
	 * cached row.
	 */
	void showToast() {
		Toast.makeText(getApplicationContext(), "Unable to process the request. Please try again.", Toast.LENGTH_LONG).show();
	}

	 /**
	  * Same seven-slot layout as checkValueInDatabase, but the lookup in showNoData replays
	  * whatever row exists without checking its reuse bounds; it runs after network failures,
	  * non-200 responses and offline calls.
	  */
	 public void callShowNoData(String url,String classfunctionname,String code,String classname,int pagenumber,String parentCode,Object obj){
        ArrayList<Object> arrayList = new ArrayList<Object>();
		arrayList.add(0, url);
		arrayList.add(1, classfunctionname);
		arrayList.add(2, code);
		arrayList.add(3, classname);
		arrayList.add(4,String.valueOf(pagenumber));
		arrayList.add(5, obj);
		arrayList.add(6, parentCode);
		new showNoData().execute(arrayList);
	 }
	 
	/**
	 * Fetches json from the url, passes it to the callback method looked up by name
	 * and optionally stores it in the local database.
	 * */
	
   public void fetchJsonFromUrl(String url,
		final String classfunctionName,
		final String code,final String pagenumber,
		final Object callback,final String classnamepassed,
		final String nodata,final boolean saveTodb,final String parentCode,final String retainOrdelete){
		
        // The outer catch takes exceptions thrown while the request is set up, such as a
        // non-numeric pagenumber failing Integer.valueOf in the offline branch; exceptions inside
        // the response handlers happen later and are not caught here.
        try {
 		   
     if (CheckNetWorkConnection()) {
				client.get(url,new JsonHttpResponseHandler(){
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject object) {
					// A null body or a null callback gives a toast without saving and without
					// falling back to the cache.
					if (object !=null && callback!= null){
						if (statusCode == HttpStatus.SC_OK){
						ArrayList<String> arraylist = new ArrayList<String>();//to hold the parameters for
						//getting the data to insert in database
	                    arraylist.add(0,code);
	                    arraylist.add(1, pagenumber);
	                    arraylist.add(2, object.toString());
	                    String expirytimestamp = null;
	                    // Seconds since boot, so stored expiries compare correctly only until the
	                    // next reboot restarts the clock.
	                    long systemtimestamp = ((SystemClock.elapsedRealtime()/1000));
	                    try {
														// Expiry is header.expiryTime seconds added to now,
														// otherwise now plus 1200. Example: now 5000 with
														// expiryTime 600 stores 5600; a body with no header
														// stores 6200.
														if ((object.has("header"))){
															if (object.getJSONObject("header").has("expiryTime")){
																expirytimestamp = String.valueOf(Long.valueOf(object.getJSONObject("header").get("expiryTime").toString()) + systemtimestamp);
															} else {
																expirytimestamp = String.valueOf(systemtimestamp + 1200);
															}
														} else {
															expirytimestamp = String.valueOf(systemtimestamp + 1200);
														}
					} catch (JSONException e) {
						e.printStackTrace();
						expirytimestamp = String.valueOf(systemtimestamp + 1200);
					}
	                    arraylist.add(3, expirytimestamp);
	                    arraylist.add(4, String.valueOf(0));
	                    arraylist.add(5, String.valueOf(systemtimestamp));
	                    //pass the response to the callback method
							Class<?> callbackmethod  = callback.getClass();
								try {
										if (callbackmethod!= null){
											// If the method is missing, the NoSuchMethodException
											// is printed and the response is still saved below.
											Method callBackFunction = callbackmethod.getMethod(classfunctionName,JSONObject.class,String.class);
											if (callBackFunction != null){
														try {
															callBackFunction.invoke(callback,object,code);
														} catch (IllegalArgumentException e) {
															e.printStackTrace();
														} catch (InvocationTargetException e) {
															// Prints the exception raised inside the callback
															// itself rather than the reflection wrapper around
															// it.
															e.getTargetException().printStackTrace();
														} catch (IllegalAccessException e) {
															e.printStackTrace();
														}
													}
										} else {
														showToast();
														return;
													}
									} catch (NoSuchMethodException e) {
										e.printStackTrace();
									}
										
	                    	// The callback has already run, so it gets the fresh data without
	                    	// waiting on the database write queued here.
	                    	if (saveTodb){
	                    		arraylist.add(6, "jsonObject");
                                arraylist.add(7, parentCode);
                                if (retainOrdelete.equalsIgnoreCase("delete")){
                                	// AsyncTask.execute uses a serial executor by default, so this
                                	// delete finishes before the insert queued on the next line
                                	// starts.
                                	new deleteParentCode().execute(parentCode);
                                }
	                    		new InsertDataToDatabase().execute(arraylist);
	                    	}
	             	} else {
		    				 // A success callback with a status other than 200 is treated like a
		    				 // failure and falls back to cached data.
		    				 callShowNoData(url,classfunctionName,code,classnamepassed,Integer.valueOf(pagenumber),parentCode,callback);
		    			}
						} else {
						showToast();
					}
				}
			
			  // Array responses take the expiry from articles.expiryTime in the first element
			  // instead of from a header.
			  @Override
			  public void onSuccess(int statusCode, Header[] headers,JSONArray array) {
			    	  if (array != null && callback!= null){
			    		  if (statusCode == HttpStatus.SC_OK){
			    			  ArrayList<String> arraylist = new ArrayList<String>();
				                     arraylist.add(0, code);
				                     arraylist.add(1, pagenumber);
				                     arraylist.add(2, array.toString());
				                     String expirytimestamp = null;
				                     long systemtimestamp = ((SystemClock.elapsedRealtime()/1000));//get android system elapsed realtime in seconds
				                     try {
																// Only the first element is inspected. An empty
																// array throws JSONException, and the expiry then
																// gets the 1200-second default.
																if (array.getJSONObject(0).has("articles")){
																	// If "articles" is present without "expiryTime", get
																	// throws and the default expiry is used.
																	expirytimestamp = String.valueOf(Long.valueOf(array.getJSONObject(0).getJSONObject("articles").get("expiryTime").toString()) + systemtimestamp);
																} else {
																	expirytimestamp = String.valueOf(systemtimestamp + 1200);
																}
                       } catch (JSONException e) {
															e.printStackTrace();
															expirytimestamp = String.valueOf(systemtimestamp + 1200);
														}
				                     arraylist.add(3, expirytimestamp);
				                     arraylist.add(4, String.valueOf(0));
				                     arraylist.add(5, String.valueOf(systemtimestamp));
											Class<?> callbackmethod  = callback.getClass();
											Method callBackFunction = null;
												try {
													if (callbackmethod!= null){
														callBackFunction = callbackmethod.getMethod(classfunctionName,JSONArray.class,String.class);
													} else {
														showToast();
														return;
													}
												} catch (NoSuchMethodException e) {
														e.printStackTrace();
												}
												
														// Unlike the object branch, a missing method leaves
														// callBackFunction null, so this shows the toast and
														// returns before anything is saved.
														try {//invoke the callback method with the response
															if (callBackFunction != null){
																callBackFunction.invoke(callback,array,code);
															} else {
																showToast();
																return;
															}
													} catch (IllegalArgumentException e) {
														e.printStackTrace();
													} catch (IllegalAccessException e) {
														e.printStackTrace();
													} catch (InvocationTargetException e) {
														e.printStackTrace();
													}
	                    	if (saveTodb){
	                    		arraylist.add(6, "jsonArray");
                              arraylist.add(7, parentCode);
                               if (retainOrdelete.equalsIgnoreCase("delete")){
                               	new deleteParentCode().execute(parentCode);
                               }
	                    		new InsertDataToDatabase().execute(arraylist);
	                    	}
			    		} else {
			    			 callShowNoData(url,classfunctionName,code,classnamepassed,Integer.valueOf(pagenumber),parentCode,callback);
			    		}
			    	  } else {
							  showToast();
			    	  }
			    }
			    // Each failure overload, whatever the body type, falls back to cached data for the
			    // same key and page.
			    @Override
			    public void onFailure(int statusCode, Header[] headers,
			    		Throwable throwable, JSONArray errorResponse) {
			     callShowNoData(url,classfunctionName,code,classnamepassed,Integer.valueOf(pagenumber),parentCode,callback);
			    }

			    @Override
			    public void onFailure(int statusCode, Header[] headers,
			    		Throwable throwable, JSONObject errorResponse) {
			    callShowNoData(url,classfunctionName,code,classnamepassed,Integer.valueOf(pagenumber),parentCode,callback);
			    }

			    @Override
			    public void onFailure(int statusCode, Header[] headers,
			    		String responseString, Throwable throwable) {
			    callShowNoData(url,classfunctionName,code,classnamepassed,Integer.valueOf(pagenumber),parentCode,callback);
			    }
			    
			    @Override
				public void onFinish() {
			} 
			
		});
	     	} else{
	     		// Offline, any cached data is replayed first and the connection toast is shown
	     		// afterwards.
	     		callShowNoData(url,classfunctionName,code,classnamepassed,Integer.valueOf(pagenumber),parentCode,callback);
	     		Toast.makeText(getApplicationContext(), "You have lost internet connection.", Toast.LENGTH_SHORT).show();
	     	} 
		} catch(Exception e){
				e.printStackTrace();
			}   
	  }

	/**
	 * Reports through JsonResponseInterface instead of reflection. Only JSONObject success and
	 * JSONObject-shaped failure are overridden here, and the success path does not check the
	 * status code.
	 */
	public void fetchJsonFromUrl(String url,final String code, String pageNumber,final boolean saveTodb,
								 final String parentCode,final String classFunctionName,
								 final String retainOrdelete,final JsonResponseInterface callback){
				   	 if (CheckNetWorkConnection()) {
						   	 Header[] authHeaders = null;
						   	 // Only requests whose function name contains "getSpamDialog" and that
						   	 // have stored credentials carry the bearer header; all others go out
						   	 // with a null header array.
						   	 if(classFunctionName.contains("getSpamDialog")){
						   		 if (credentials != null && credentials.length() > 0){

								authHeaders = new Header[]{new BasicHeader("Authorization", "Bearer "+ id_token)};
							 } else {

			                // addHeader sets a default header on the shared client, so User-Agent
			                // is sent with every later request made through it, not only this one.
			                client.addHeader("User-Agent", "Android");

							 }
							} else {
								client.addHeader("User-Agent", "Android");
							}
		    			 // The null context leaves this request untagged, so cancelRequest for a
		    			 // given context does not reach it.
		    			 client.get(null, url, authHeaders, null, new JsonHttpResponseHandler() {
								    	@Override
								    	public void onSuccess(int statusCode, Header[] headers,JSONObject object) {
                                                ArrayList<String> arraylist = new ArrayList<String>();
                                                arraylist.add(0, code);
                                                arraylist.add(1, pageNumber);
                                                arraylist.add(2, object.toString());
                                                String expirytimestamp = null;
                                                long systemtimestamp = ((SystemClock.elapsedRealtime()/1000));
												// "header" without "expiryTime" makes get throw, and
												// the expiry falls back to the 1200-second default, as
												// in the other variant.
												if ((object.has("header"))){
													try {
														expirytimestamp = String.valueOf(Long.valueOf(object.getJSONObject("header").get("expiryTime").toString()) + systemtimestamp);
													} catch (JSONException e) {
														e.printStackTrace();
														expirytimestamp = String.valueOf(systemtimestamp + 1200);
													}
												} else {
													expirytimestamp = String.valueOf(systemtimestamp + 1200);
												}
                                                arraylist.add(3, expirytimestamp);
                                                arraylist.add(4, String.valueOf(0));
                                                arraylist.add(5, String.valueOf(systemtimestamp));
												// The callback is stored in the shared field before
												// use, so a later response can replace it.
												responseInterface = callback;
												responseInterface.dataFromApi(object,classFunctionName);//pass the response to the callback
								    	if (saveTodb){
								    		
								    		arraylist.add(6, "jsonObject");
                                            arraylist.add(7, parentCode);
                                            if (retainOrdelete.equalsIgnoreCase("delete")){
                                            	new deleteParentCode().execute(parentCode);
                                            }
								    		new InsertDataToDatabase().execute(arraylist);
								    		}
								    	}
								   // Failures pass only the status code and function name to the
								   // caller; no cache fallback happens on this path.
								   @Override
								    	public void onFailure(int statusCode, Header[] headers,
						    		Throwable throwable, JSONObject errorResponse) {
								    		responseInterface = callback;
											responseInterface.ErrorResponseVolley(statusCode,classFunctionName);
								    	}
				});
                                
	    	} else {
				 // Offline there is no cache fallback and no callback, only the toast.
				 Toast.makeText(getApplicationContext(), "You have lost internet connection.", Toast.LENGTH_SHORT).show();
			}
	}


    /**
     * Authenticated GET that passes the JSONObject response to a public (JSONObject, String)
     * method, with "success" for 200 and "failed" for any other success status; failures pass the
     * error body with "failed".
     */
    public void fetchJsonGet(String url,final String classFunctionName,final Object callback){

		if (CheckNetWorkConnection()) {
			client.get(null, url, new Header[]{new BasicHeader("Authorization", "Bearer "+ id_token)}, null, new JsonHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					if (callback != null && response!= null){
						Class<?> callbackmethod  = callback.getClass();
						Method callBackFunction = null;
                        try {
                            if (callbackmethod != null){
                                callBackFunction = callbackmethod.getMethod(classFunctionName,JSONObject.class,String.class);
                                if (statusCode == HttpStatus.SC_OK){
                                    // getMethod never returns null, so a missing method shows up
                                    // as the NoSuchMethodException caught below, not as a null
                                    // here.
                                    callBackFunction.invoke(callback,response,"success");
                                } else {
                                    callBackFunction.invoke(callback,response,"failed");
                                }
                            } else {
                                showToast();
                            }
                        } catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					} else {
						showToast();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
					if (callback != null){
                        try {
                            Class<?> callbackmethod  = callback.getClass();
                            Method callBackFunction = null;
                            if (callbackmethod != null){
                                callBackFunction = callbackmethod.getMethod(classFunctionName,JSONObject.class,String.class);
                                callBackFunction.invoke(callback,errorResponse,"failed");
                            } else {
                                showToast();
                            }
                        } catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					} else {
						showToast();
					}
					
				}
				
			});
		} else {
			Toast.makeText(getApplicationContext(), "You have lost internet connection.", Toast.LENGTH_SHORT).show();
		}
	}



	/**
	 * Authenticated POST. On 200 or 201 the interface receives successMessage, successResponse and
	 * then the body as text, in that order; any other success status produces no callback, and
	 * failures report the status through ErrorCodes.
	 */
	public void fetchJsonPost(String _url, RequestParams params,
			final String functionName,final String calledFunction,final PostResponseInterface callBack){
	
		if (CheckNetWorkConnection()) {
		client.post(null, _url, new Header[]{new BasicHeader("Authorization", "Bearer "+ id_token)}, params, null, new AsyncHttpResponseHandler() {

		  @Override
		  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			  if (callBack ==null)
				  showToast();
			  else {
				  if (statusCode == 200 ||statusCode == 201) {
					  postresponseInterface=  callBack;
	                  postresponseInterface.successMessage(functionName);
	                  postresponseInterface.successResponse(calledFunction);
	                    // Decoded with the platform default charset, which is UTF-8 on Android.
	                    String response = new String(responseBody);
	                    if (response !=null) {
	                          postresponseInterface.responseObject(response,functionName);
	                     }
	                    // Cleared after the three calls, so the field holds the callback only
	                    // while it is in use.
	                    postresponseInterface = null;
				  } else 
					  return;
			  }
		  }
	
		  @Override
		  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			  if (callBack == null) {
				  showToast();
				  return;
			  }
			  postresponseInterface=callBack;
              postresponseInterface.ErrorCodes(statusCode,calledFunction);
              postresponseInterface = null;
		  }
		});
    	
    	} else{
			Toast.makeText(getApplicationContext(), "You have lost internet connection.", Toast.LENGTH_SHORT).show();
    	}
	}
	
	/**
	 * Authenticated DELETE. The two success callbacks run in the opposite order to fetchJsonPost:
	 * successResponse first, then successMessage.
	 */
	public void fetchJsonDelete(String url,final String functionName, final String calledFunction,final PostResponseInterface callBack){

		if (CheckNetWorkConnection()) {
			client.delete(null, url, new Header[]{new BasicHeader("Authorization", "Bearer "+ id_token)}, new AsyncHttpResponseHandler(){
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					// Only 200 counts; another success code such as 204 produces no callback at
					// all.
					if (statusCode == 200) 
						{
			                postresponseInterface=  callBack;
			                postresponseInterface.successResponse(calledFunction);
			                postresponseInterface.successMessage(functionName);
			                postresponseInterface = null;
						}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable e) {
					postresponseInterface=callBack;
		              postresponseInterface.ErrorCodes(statusCode,calledFunction);
		              postresponseInterface = null;
					
				}
		});
	} else {
		Toast.makeText(getApplicationContext(), "You have lost internet connection.", Toast.LENGTH_SHORT).show();
	}
	}
	
	/**
	 * Authenticated GET made after a delete; the success body goes to callbackAfterDelete.
	 */
	public void fetchJsonAfterDelete(String url,final String functionName, final String calledFunction, final PostResponseInterface callBack){

		if (CheckNetWorkConnection()) {
			client.get(null, url, new Header[]{new BasicHeader("Authorization", "Bearer "+ id_token)}, null, new JsonHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject object) {
					postresponseInterface=  callBack;
					postresponseInterface.callbackAfterDelete(object,functionName);
	                postresponseInterface = null;	
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable error, JSONObject errorResponse) {
					postresponseInterface=  callBack;
					// A 404 goes to commentsEmpty, and every other failure status goes to
					// ErrorCodes with calledFunction.
					if (statusCode == 404) 
					postresponseInterface.commentsEmpty(functionName);
					else {
		                postresponseInterface.ErrorCodes(statusCode,calledFunction);
		                postresponseInterface = null;	
					}
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "You have lost internet connection.", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * POST tagged with the given context so cancelRequest on that context can abort it. The public
	 * (String, boolean) method receives a status word and the current _cancelled flag; network
	 * failures produce neither a callback nor a toast.
	 */
	public void postEnteVartha(Context context,String _url, RequestParams params,
			final String functionName,final Object callBack){
	
		if (CheckNetWorkConnection()) {
		client.post(context,_url,params, new AsyncHttpResponseHandler() {

		  @Override
		  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			  if (callBack==null)
				  showToast();
			  else {
				  Class callbackmethod  = callBack.getClass();
				  try{
					  Method callBackFunction = null;
							  if (callbackmethod != null){
								  callBackFunction=  callbackmethod.getMethod(functionName,String.class,boolean.class);
							  if (callBackFunction != null){
										try {
											// Example: 201 reports "success", while 202 reports
											// "failed".
											if (statusCode == 200 ||statusCode == 201)
											callBackFunction.invoke(callBack,"success",_cancelled);
											 else 
											callBackFunction.invoke(callBack,"failed",_cancelled);
												} catch (IllegalArgumentException e) {
													e.printStackTrace();
												} catch (InvocationTargetException e) {
													e.getTargetException().printStackTrace();
												} catch (IllegalAccessException e) {
													e.printStackTrace();
												}
									}
							  }
							  else 
									showToast();
				  	} catch (NoSuchMethodException e) {
				  		e.printStackTrace();
				  	}
			  
			  }
		  }
	
		  @Override
		  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		  }
		});
    	
    	} else{
			Toast.makeText(getApplicationContext(), "You have lost internet connection.", Toast.LENGTH_SHORT).show();
    	}
	}
	
	/**
	 * Sends no network check and no Authorization header; the access token is in the URL.
	 */
	public void deleteMyUpload(String _url, RequestParams params,
			final String functionName,final Object callBack){

		// Success passes the body and true to a public (JSONObject, boolean) method; the failure
		// override below handles text error bodies and passes null and false to the same method.
		client.post(_url,params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				if (callBack==null)
					  showToast();
				  else {
					  Class callbackmethod  = callBack.getClass();
					  try{
						  Method callBackFunction = null;
								  if (callbackmethod != null){
									  callBackFunction=  callbackmethod.getMethod(functionName,JSONObject.class,boolean.class);
								  if (callBackFunction != null){
											try {
												callBackFunction.invoke(callBack,response,true);
													} catch (IllegalArgumentException e) {
														e.printStackTrace();
													} catch (InvocationTargetException e) {
														e.getTargetException().printStackTrace();
													} catch (IllegalAccessException e) {
														e.printStackTrace();
													}
										}
								  }
								  else 
										showToast();
					  	} catch (NoSuchMethodException e) {
					  		e.printStackTrace();
					  	}
				  
				  }
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,String errorResponse,Throwable error) {
				if (callBack == null) {
					  showToast();
					  return;
				  }
				  else {
					  Class callbackmethod  = callBack.getClass();
					  try{
						  Method callBackFunction = null;
								  if (callbackmethod != null){
									  callBackFunction=  callbackmethod.getMethod(functionName,JSONObject.class,boolean.class);
								  if (callBackFunction != null){
											try {
												callBackFunction.invoke(callBack,null,false);
													} catch (IllegalArgumentException e) {
														e.printStackTrace();
													} catch (InvocationTargetException e) {
														e.getTargetException().printStackTrace();
													} catch (IllegalAccessException e) {
														e.printStackTrace();
													}
										}
								  }
								  else 
										showToast();
					  	} catch (NoSuchMethodException e) {
					  		e.printStackTrace();
					  	}
				  
				  }
			}
		});
	}
	
	/**
	 * POST whose 200 or 201 object response goes to a public one-argument (JSONObject) method.
	 * Failures get only the library's default handling, and when offline nothing happens, not even
	 * a toast.
	 */
	public void getAccessToken(String _url, RequestParams params,
			final String functionName,final Object callBack){
		
		if (CheckNetWorkConnection()) {
			client.post(_url, params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					if (statusCode == 200 ||statusCode == 201) {
						if (callBack ==null)
							showToast();
						else {
							Class<?> callbackmethod  = callBack.getClass();
							Method callBackFunction = null;
							try {
								if (callbackmethod != null) {
									callBackFunction=  callbackmethod.getMethod(functionName,JSONObject.class);
									callBackFunction.invoke(callBack,response);
								} else {
									showToast();
								}
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}
				
			});
		}
	}
	
	/**
	 * GET tagged with the context so cancelRequest can abort it; the public (JSONObject, boolean)
	 * method gets the response and the current _cancelled flag, and text-body failures show a
	 * toast.
	 */
	public void getCredential(Context context,String _url,final String functionName,final Object callBack){
		
		if (CheckNetWorkConnection()) {
			client.get(context, _url, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// Any other success status is dropped without a callback or toast.
					if (statusCode == 200 ||statusCode == 201) {
						if (callBack ==null)
							showToast();
						else {
							Class<?> callbackmethod  = callBack.getClass();
							Method callBackFunction = null;
							try {
								if (callbackmethod != null) {
									callBackFunction=  callbackmethod.getMethod(functionName,JSONObject.class,boolean.class);
									callBackFunction.invoke(callBack,response,_cancelled);
								} else {
									showToast();
								}
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					Toast.makeText(getApplicationContext(), "There is something problem, please try later.", Toast.LENGTH_SHORT).show();
				}
				
			});
		} else {
			Toast.makeText(getApplicationContext(), "You have lost internet connection.", Toast.LENGTH_SHORT).show();
		}
	
	}
	
	/**
	 * Array GET: success calls a public one-argument (JSONArray) method, and an object-shaped
	 * failure calls the public no-argument method named errorFunction.
	 */
	public void getTags(String _url,final String functionName,final String errorFunction,final Object callBack){
		
		if (CheckNetWorkConnection()) {
			client.get(_url, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONArray response) {
					super.onSuccess(statusCode, headers, response);
					if (statusCode == 200 ||statusCode == 201) {
						if (callBack ==null)
							showToast();
						else {
							Class<?> callbackmethod  = callBack.getClass();
							Method callBackFunction = null;
							try {
								if (callbackmethod != null) {
									callBackFunction=  callbackmethod.getMethod(functionName,JSONArray.class);
									callBackFunction.invoke(callBack,response);
								} else {
									showToast();
								}
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse){
					Class<?> callbackmethod  = callBack.getClass();
					Method callBackFunction = null;
					try {
						if (callbackmethod != null) {
							callBackFunction=  callbackmethod.getMethod(errorFunction);
							callBackFunction.invoke(callBack);
						} else {
							showToast();
						}
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				
				}
			});
        }else {
			Toast.makeText(getApplicationContext(), "You have lost internet connection.", Toast.LENGTH_SHORT).show();
		}

	}
	
	 /**
	  * FontCache.get receives an asset path, and applySystemFont decides which of the two bundled
	  * fonts comes back.
	  */
	 public Typeface getSelectedFont(){
	      Typeface tf;
	      if (applySystemFont) {
	          tf = FontCache.get("fonts/Roboto-Medium.ttf", this);
	      } else {
	          tf = FontCache.get("fonts/PanchariUniN.ttf", this);
	      }
	      return  tf;

	   }

	/**
	 * Cancels only requests tagged with this Context, interrupting them if running. The flag stays
	 * set until the caller clears it.
	 */
	public void cancelRequest(Context context){
		client.cancelRequests(context, true);
		_cancelled = true;
	}
	
	/**
	 * Writes one fetched response to the database. It expects the eight-slot list built by
	 * fetchJsonFromUrl and reads slots 0 to 3, 6 and 7; the row's log time is taken when the task
	 * runs, not when the response arrived.
	 */
	private class InsertDataToDatabase extends AsyncTask<ArrayList<String>, Integer, String> {
	     protected String doInBackground(ArrayList<String>... params) {
	       ArrayList<String> arrayListVal = params[0];
	       String code = arrayListVal.get(0);
	    	 String pagenumber = arrayListVal.get(1);
	    	 String data = arrayListVal.get(2);
	    	 String date = arrayListVal.get(3);
	    	 // Slot 6 is the "jsonObject" or "jsonArray" tag the lookup tasks later use to choose
	    	 // a parser.
	    	 String datatype = arrayListVal.get(6);
               String parentCode = arrayListVal.get(7);
	    	 long logtimeDate = SystemClock.elapsedRealtime()/1000;
	    	 databasehandler = DatabaseHandler.getInstance(getApplicationContext());
	    	 try {
	    		 databasehandler.insertNews(code, Integer.valueOf(pagenumber), data, date,0,String.valueOf(logtimeDate),datatype,parentCode);
	    	} catch (SQLException e) {
					e.printStackTrace();
				}
	    	 return "inserted from MVC"; 
	     }
	     protected void onProgressUpdate(Integer... progress) {
	    }
	     protected void onPostExecute(String result) {
	    }
	 }
	 
	 /**
	  * Fallback lookup used after a failed or non-200 fetch or when offline. Unlike
	  * DownloadFilesTask it does not skip a null key and never checks the reuse bounds, so any
	  * stored row is replayed.
	  */
	 private class showNoData extends AsyncTask<ArrayList<Object>, Integer, ArrayList<Object>> {
	     protected ArrayList<Object> doInBackground(ArrayList<Object>... params) {
	    	 DatabaseHandler database;
	    	 ArrayList<Object> arrayListVal = params[0];
	    	 ArrayList<String> data = null;
	    	 String code = (String) arrayListVal.get(2);
	    	 int pagenumber = Integer.valueOf((String) arrayListVal.get(4));
				database = new DatabaseHandler(getApplicationContext());
	    	 try {
	    		 data = database.getNewsdataItem(code,pagenumber);
			} catch (SQLException e) {
					e.printStackTrace();
				}
	    	 if (data != null){
	    		 if (data.size() > 0){
	    			 arrayListVal.add("DBDATA");
	    			 arrayListVal.add(data.get(0));
						arrayListVal.add(data.get(3));
						arrayListVal.add(data.get(2));
						arrayListVal.add(data.get(1));
	    		 } else {
                        arrayListVal.add("NODATA");
	    		 }
	    	 } else {
				 arrayListVal.add("NODATA");
	    	 }
	     return arrayListVal;
	     }
	     protected void onPreExecute() {
	       super.onPreExecute();
	     }

	     protected void onPostExecute(ArrayList<Object> result) {
	       JSONObject jsonObject = null;
	       
	    	 if (result != null){
	    		if (result.size() < 8){
					showToast();
	    	     } else if (result.get(7).equals("NODATA")){
						 // With nothing stored for the key and page, the caller receives a null
						 // payload with "nonews".
						 String datacode = "nonews";
                        
                        try {
                            @SuppressWarnings("unchecked")
                            Class<Object> callbackmethod  = (Class<Object>) result.get(5).getClass();
                            if (callbackmethod!= null){
                                Method callBackFunction;
                                try {
                                    // With nothing cached the payload shape is unknown, so the
                                    // object overload is tried first and the array overload
                                    // second; if neither exists, the second NoSuchMethodException
                                    // is caught below.
                                    callBackFunction = callbackmethod.getMethod(result.get(1).toString(),JSONObject.class,String.class);
                                } catch (NoSuchMethodException e) {
                                    callBackFunction = callbackmethod.getMethod(result.get(1).toString(),JSONArray.class,String.class);
                                }
                                try {
                                    if (callBackFunction != null){
                                        callBackFunction.invoke(result.get(5),null,datacode);
                                    } else {
											showToast();
										}
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                            } else {
                            	showToast();
							}
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
	    			 }  
	    		 else if (result.get(7).equals("DBDATA")) {
	    	     				try {
										// Replayed rows are marked "available" instead of carrying
										// the cache key that a fresh response passes.
										String datacode = "available";
	    	     					if (result.get(9).equals("jsonObject")) {
	    	     						try {
	    	     		    				jsonObject = new JSONObject(result.get(8).toString());
	    	     		    			} catch (JSONException e) {
	    	     		    				e.printStackTrace();
	    	     		    			}
	    	     		    			try {
	    	     		    				@SuppressWarnings("unchecked")
	    													Class<Object> callbackmethod  = (Class<Object>) result.get(5).getClass();
	    	     		    				if (callbackmethod!= null){
	    	     		    					Method callBackFunction = callbackmethod.getMethod(result.get(1).toString(),JSONObject.class,String.class);
	    	     		    					if (callBackFunction != null && jsonObject != null){
	    	     		    						callBackFunction.invoke(result.get(5),jsonObject,datacode);
	    													} else {
	    														showToast();
	    													}
	    	     		    				} else {
	    													showToast();
	    											}
	    	     		    			} catch (NoSuchMethodException e) {
	    	     		    				e.printStackTrace();
	    	     		    			}
	    	     		    		} else {
										JSONArray jsonArray = null;
										try {
											jsonArray = new JSONArray(result.get(8).toString());
											try {
							    				@SuppressWarnings("unchecked")
													Class<Object> callbackmethod  = (Class<Object>) result.get(5).getClass();
								    				if (callbackmethod!= null){
								    					Method callBackFunction = callbackmethod.getMethod(result.get(1).toString(),JSONArray.class,String.class);
								    					if (callBackFunction != null && jsonArray != null){
								    						callBackFunction.invoke(result.get(5),jsonArray,datacode);
																} else {
																	showToast();
																}
								    				} else {
																showToast();
														}
											} catch (NoSuchMethodException e) {
												e.printStackTrace();
											}
											} catch (JSONException e) {
												e.printStackTrace();
											}
	    	     		    			}
	    	     					} catch (IllegalArgumentException e) {
	    	     						e.printStackTrace();
	    	     					} catch (IllegalAccessException e) {
	    	     						e.printStackTrace();
	    	     					} catch (InvocationTargetException e) {
	    	     						e.printStackTrace();
	    	     					}
                             }
	    	  } else {
                      showToast();
	    	  }
	     }
	 }
	 
	 /**
	  * Removes the rows stored under one parent key. Unless the key is exactly "latest", the image
	  * loader's disk cache is wiped first.
	  */
	 private class deleteParentCode extends AsyncTask<String, Integer, String> {
	     protected String doInBackground(String... params) {
	    	 if (!params[0].equals("latest")){
	    		//imageloader cache clear from disc
	    		 if (ImageLoader.getInstance().isInited()){
	    		 ImageLoader.getInstance().clearDiscCache();}
	    		 else {
	    			 // The image loader has to be initialised before its caches can be cleared, so
	    			 // a default configuration is applied first if nothing has set one yet.
	    			 ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
	    			 ImageLoader.getInstance().clearDiscCache();
	    		 }
	    	 }
	    	 databasehandler = DatabaseHandler.getInstance(getApplicationContext());
	    	 databasehandler.deleteParentcode(params[0]);
	    	 return params[0]; 
	     }
	     
	    	protected void onProgressUpdate(Integer... progress) {
	    }
	    	
	    	protected void onPostExecute(String result) {
	    }
	 }

	
	 /**
	  * Clears the database cache and both image caches off the main thread. Any exception is
	  * swallowed, and onPostExecute shows the returned text either way.
	  */
	 private class clearCacheFromDb extends AsyncTask<String, Integer, String> {
		 
	     protected String doInBackground(String... paramparentCode) {
			 try{
			 databasehandler = DatabaseHandler.getInstance(getApplicationContext());
			 if (databasehandler != null){
			 databasehandler.clearCache();
			 }
			 //imageloader cache clear from disc and memory
     		 if (ImageLoader.getInstance().isInited()){
     		 ImageLoader.getInstance().clearDiscCache();
     		 ImageLoader.getInstance().clearMemoryCache();
     		 }
     		 else {
     			 ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
     			 ImageLoader.getInstance().clearDiscCache();
     			 ImageLoader.getInstance().clearMemoryCache();
     		 }
			 } catch (Exception e) {
				 
			 }
	    	 return "Cache cleared successfully"; 
	     }
	     
	    @Override
		protected void onProgressUpdate(Integer... progress) {
	    }
	    	
	    @Override
		protected void onPostExecute(String result) {
		 // onPostExecute runs on the main thread, so the toast can be shown here.
		 Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
	    }
	 }

}

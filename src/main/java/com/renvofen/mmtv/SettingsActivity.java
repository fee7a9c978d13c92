/*
 * Builds the app's settings screen as a fragment that reads and writes shared settings held on the
 * Application object, and sets settingsflag on most changes. onCreate captures that object and
 * builds a broadcast receiver, onCreateView binds the rows and checkboxes, and onActivityCreated
 * copies the stored state into the views before attaching listeners. The news-alert checkbox
 * either starts a registration service, whose outcome comes back as a local "registrationComplete"
 * broadcast, or runs a background task that posts an unregister request. The font dialog turns a
 * chosen size label into pixel zoom values.
 */
package com.renvofen.mmtv;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.pellenex.fetchdata.GetJsonArrayFromChannelUrl;
import com.renvofen.gcm.DeviceID;
import com.renvofen.gcm.RegistrationIntentService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SettingsActivity extends Fragment implements View.OnClickListener{
	AlertDialog alertFontSize;
	int fontPosition = 0;
	String customFont;
	CheckBox pushNotification_checkbox,applySystemFont_checkbox;
	GetJsonArrayFromChannelUrl getJsonArray;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every later read or write of font, zoom, push and system-font state goes through this
		// cast Application object, so it must be set here before onActivityCreated reads from it.
		getJsonArray = (GetJsonArrayFromChannelUrl)getActivity().getApplication();
		// The parent activity's title view is only retitled when it exists.
		TextView tv=((MainActivity)getActivity()).ab_title;
		if(tv!=null)
			tv.setText("Settings");
		
		// The receiver is built once per fragment instance, so onResume and onPause register and
		// unregister the same object.
		setRegisterBroadcastReceiver();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		 // Clearing the menu leaves this screen with no option items, even though
		 // setHasOptionsMenu makes this callback run.
		 menu.clear();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.activity_settings, container,false);

        // Every clickable row uses this fragment as its listener, and onClick dispatches on the
        // view id.
        RelativeLayout customizefont_radiobutton = (RelativeLayout)view.findViewById(R.id.customizefont_radiobutton);
        customizefont_radiobutton.setOnClickListener(this);

        // The checkboxes are fields because onActivityCreated sets their state and the unregister
        // task resets the push box later.
        pushNotification_checkbox = (CheckBox)view.findViewById(R.id.pushnotification_checkbox);
        applySystemFont_checkbox  = (CheckBox)view.findViewById(R.id.systemfont_checkbox);
        
        RelativeLayout clearcache = (RelativeLayout)view.findViewById(R.id.clearcache);
        clearcache.setOnClickListener(this);

        LinearLayout ratetheapp = (LinearLayout)view.findViewById(R.id.rate);
        ratetheapp.setOnClickListener(this);

        LinearLayout shareapp = (LinearLayout)view.findViewById(R.id.shareapp);
        shareapp.setOnClickListener(this);

        LinearLayout help = (LinearLayout)view.findViewById(R.id.help);
        help.setOnClickListener(this);

        TextView text = (TextView)view.findViewById(R.id.contact);
        text.setOnClickListener(this);

        TextView privacypolicy = (TextView)view.findViewById(R.id.privacypolicy);
        privacypolicy.setOnClickListener(this);

        TextView terms = (TextView)view.findViewById(R.id.terms);
        terms.setOnClickListener(this);

        TextView About_Malayala_Manorama = (TextView)view.findViewById(R.id.About_Malayala_Manorama); 
        About_Malayala_Manorama.setOnClickListener(this);

        LinearLayout feedback_layout = (LinearLayout) view.findViewById(R.id.feedback_layout);
        feedback_layout.setOnClickListener(this);

        return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Without this call onCreateOptionsMenu would not be invoked for this fragment.
		setHasOptionsMenu(true);
		super.onActivityCreated(savedInstanceState);
		// The stored index is copied so the font dialog opens with the saved choice preselected.
		fontPosition = getJsonArray.fontposition;
		// Both setup methods set the checked state before attaching a listener, so restoring the
		// saved value does not trigger a registration or a settings change.
		setUpNewsAlert();
		setUpSystemFontOption();
	 
			
	}
	@Override
	public void onResume() {
		super.onResume();
		// The tab bar is hidden while settings are shown; the main layout's transition is removed
		// first so the hide is not animated.
		RelativeLayout tabLayout = ((RelativeLayout)getActivity().findViewById(R.id.tab_layout));	
		if (tabLayout != null){
			RelativeLayout main = (RelativeLayout)getActivity().findViewById(R.id.main);
	        if (main != null)
	            main.setLayoutTransition(null);
			tabLayout.setVisibility(View.GONE);
		} 
		MainActivity mParent = (MainActivity)getActivity();
		// When the breaking-news banner is visible it is hidden here, and the static flag is set
		// so it is marked as needing to be shown.
		if(mParent.rl_breakingnews_section.getVisibility() == View.VISIBLE){
			mParent.rl_breakingnews_section.setVisibility(View.GONE);
			GetJsonArrayFromChannelUrl.isNeedToShowBreakingNews = true;
		}
        // Registration results are only listened for while the fragment is resumed; onPause undoes
        // this.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter("registrationComplete"));
	}

	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onPause();
	}
	/**
	 * Mirrors the stored push setting into the checkbox, then reacts to user toggles.
	 */
	private void setUpNewsAlert(){
	
		boolean enablePush = getJsonArray.pushnotification;
		
		if(enablePush == true){
			pushNotification_checkbox.setChecked(true);
		}else{
			pushNotification_checkbox.setChecked(false);
		}
		
		pushNotification_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
				// Without a connection the toggle is rejected: a toast is shown and the box is
				// flipped back to its previous state.
				if(getJsonArray.CheckNetWorkConnection()){
					setNewsAlert(isChecked);
				}
				else{
					Toast.makeText(getActivity(), "You have lost internet connection", Toast.LENGTH_SHORT).show();
					pushNotification_checkbox.setChecked(!isChecked);
				}
				
			}
			
		});
		
	}

	private void setUpSystemFontOption(){


            boolean isSystemFont = getJsonArray.applySystemFont;

            if(isSystemFont == true){
                applySystemFont_checkbox.setChecked(true);
            }else{
                applySystemFont_checkbox.setChecked(false);
            }

        applySystemFont_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The system-font choice is written straight to shared state, and settingsflag
                // marks that settings changed.
                getJsonArray.applySystemFont = isChecked;
                getJsonArray.settingsflag = true;

            }
        });

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		
		// These are separate ifs; since each view has one id, at most one branch runs per click.
		if (v.getId() == R.id.customizefont_radiobutton) {
            customizeFont();
		}
		if (v.getId() == R.id.contact) {
            MainActivity mMainActivity = (MainActivity)getActivity();
            mMainActivity.showContactUsDialog();
		}
		if (v.getId() == R.id.help) {
            Intent intent = new Intent(getActivity(), HelpscreenActivity.class);
        	startActivity(intent);
		}
		if (v.getId() == R.id.privacypolicy) {
            Intent i = new Intent(Intent.ACTION_VIEW);
			// Opens the privacy policy page in whatever app handles ACTION_VIEW for the URI.
			i.setData(Uri.parse("http://m.newsportal.example/app/privacy_policy.html"));
			startActivity(i);
		}
		
		if (v.getId() == R.id.terms) {
            Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://m.newsportal.example/app/terms_condition.html"));
			startActivity(i);
		}
		
		if (v.getId() == R.id.About_Malayala_Manorama) { 
            Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://m.newsportal.example/app/about_us.html"));
			startActivity(i);
		}
		
		if (v.getId() == R.id.feedback_layout) {
            // Builds a feedback email whose body lists the device model, device name and OS
            // release; the message/rfc822 type and the chooser limit targets to email clients.
            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@newsportal.example"});
            String devicemodel = Build.MODEL;
            String deviceName = Build.DEVICE;
            String version = android.os.Build.VERSION.RELEASE;
            email.putExtra(Intent.EXTRA_SUBJECT, "Manorama News TV App on Android");
            email.putExtra(Intent.EXTRA_TEXT, "\n Phone specifications : \n" + " Device model :" + devicemodel + "\n Device Name :" + deviceName + "\n Device OS Version :" + version);
            email.setType("message/rfc822");
            startActivity(Intent.createChooser(email,"Choose an Email client :"));
		}
	    if (v.getId() == R.id.clearcache) {

            // Cache clearing needs confirmation; only the OK button calls clearApplicationData,
            // and cancel or back just closes the dialog.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setMessage("Do you want to clear the cache?");
            builder1.setCancelable(true);
            builder1.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            clearApplicationData();
                            dialog.cancel();
                        }
                    });
            builder1.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();
		    }
		if (v.getId() == R.id.shareapp) {

            // Shares the app's store listing link as plain text to any app that accepts
            // ACTION_SEND.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Get the Manorama News Android app");
            sendIntent.putExtra(Intent.EXTRA_TEXT," https://play.google.com/store/apps/details?id=com.renvofen.mmtv&hl=en");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
		    }
		if (v.getId() == R.id.rate) {
            // Opens the app's store listing so the user can rate it.
            Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.renvofen.mmtv&hl=en"));
			startActivity(i);
		}
		



	
	}

	/**
	 * Clears cached data through the shared object, then resets font position and zoomvalue to
	 * zero. The local fontPosition is reset too, so the next font dialog preselects the first
	 * entry.
	 */
	public void clearApplicationData() {
		
		getJsonArray.clearCache();
		fontPosition = 0;
		getJsonArray.settingsflag = true;
		getJsonArray.fontposition = 0;
		getJsonArray.zoomvalue = 0;
	}
	
	public void customizeFont() {
		// The order matters: the checked index is stored as fontposition, and index 0 is the
		// default used on reset.
		final CharSequence[] fontSize = {"Normal", "Small", "Medium", "Large", "Extra Large" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Customize Font Size");
		// The item listener is empty because the selection is only read when OK is pressed, from
		// the dialog's list view.
		builder.setSingleChoiceItems(fontSize, fontPosition, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    }
		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
				getJsonArray.settingsflag = true;
				// alertFontSize is the dialog created below, so it is set by the time this button
				// can be pressed.
				fontPosition = alertFontSize.getListView().getCheckedItemPosition();
				getJsonArray.fontposition = fontPosition;
		    	customFont = alertFontSize.getListView().getItemAtPosition(fontPosition).toString();
				// Both base sizes come from dimension resources in pixels. For example, if
				// detailNewsfontSize resolves to 30, then Medium gives 36, Large 42, Extra Large
				// 48 and Small 28.
				float fontSize = getResources().getDimensionPixelSize(R.dimen.detailNewsfontSize);		    			
				float fontSizePanchari = getResources().getDimensionPixelSize(R.dimen.detailNewsfontSizeP);		    	
				
				// The offset is chosen by comparing the label text, so the labels above and these
				// strings must match. "Normal" matches no branch and keeps the base size.
				if (customFont.equalsIgnoreCase("Medium")) {
					fontSize += 6.0f;
					fontSizePanchari += 6.0f;
				}
				else if (customFont.equalsIgnoreCase("Large")) {
					fontSize += 12.0f;
					fontSizePanchari += 12.0f;
				}
				else if (customFont.equalsIgnoreCase("Extra Large")) {
					fontSize += 18.0f;
					fontSizePanchari += 18.0f;
				}
				else if (customFont.equalsIgnoreCase("Small")) {
					fontSize -= 2.0f;
					fontSizePanchari -= 2.0f;
				}
				
				Toast.makeText(getActivity(), "Text size set successfully.", Toast.LENGTH_SHORT).show();
				// The two zoom values are stored separately but always get the same offset.
				getJsonArray.zoomvalue = fontSize;
                getJsonArray.zoomValuePanchari = fontSizePanchari;
		        dialog.dismiss();
		    }
		});
		builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		         dialog.dismiss();
		    }
		});
		alertFontSize = builder.create();
		alertFontSize.show();
	}
	
	/**
	 * A checked box starts registration; an unchecked box runs the unregister task with the
	 * activity as its context.
	 */
	private void setNewsAlert(boolean isChecked) {
		
		if(isChecked){
			
			setupGCM();
		}
		
		else{
			
			new unregisterGCM(getActivity()).execute();
		}
		
	}
	
	
	public void setupGCM(){
		// Check device for Play Services APK. 
		if (checkPlayServices()) {
		
			// An empty id means either nothing is stored or it was stored under a different app
			// version.
			String regid = getRegistrationId(getActivity());
		
			if (regid.isEmpty()) {
				
				registerInBackground();
			}
			else
			{
				// Even when a valid id is stored, registration is started again if the static
				// GCMregister value is null.
				if(GetJsonArrayFromChannelUrl.GCMregister == null){
				
					registerInBackground();
				}
			}
		}
		
	}
	
	private boolean checkPlayServices() {
		
		// Any result other than SUCCESS returns false. A dialog is shown only for user-recoverable
		// errors, with 9000 passed as its request code.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
	
		if (resultCode != ConnectionResult.SUCCESS) {
		
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
			
				GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
				         9000).show();
			}
			
			return false;
		}
		return true;
	}
	
	// GCM

	private String getRegistrationId(Context context) {
		
		final SharedPreferences prefs = getGCMPreferences(context);
		
		// The empty default stands for "never registered", and the method returns early on it.
		String registrationId = prefs.getString("registration_id", "");
		
		if (registrationId.isEmpty()) {
			
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt("1.6", Integer.MIN_VALUE);
		// A missing stored version reads as Integer.MIN_VALUE, which never equals a valid
		// versionCode, so it counts as a mismatch.
		int currentVersion = getAppVersion(context);
	
		if (registeredVersion != currentVersion) {
		
			return "";
		}
		return registrationId;
	
	}
	
	private SharedPreferences getGCMPreferences(Context context) {
	
		// These are the default shared preferences, the same store the unregister task reads the
		// registration id from.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	private static int getAppVersion(Context context) {
	
		try {
		
			// Reads versionCode for this package; a failed lookup is turned into an unchecked
			// RuntimeException.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}


	
	private void registerInBackground() {

        // The service does the registration work; its outcome arrives as the
        // "registrationComplete" broadcast handled by the receiver below.
        Intent intent = new Intent(getActivity() ,RegistrationIntentService.class);
        getActivity().startService(intent);
        
	}

    private void setRegisterBroadcastReceiver(){
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

               // A result extra of "success" shows the enabled toast; any other value shows the
               // failure toast.
               String result = intent.getStringExtra("result");
               if(result.equals("success"))
               {
                   Toast.makeText(getActivity(), "News alert enabled successfully", Toast.LENGTH_SHORT).show();
               }
               else
               {
                   Toast.makeText(getActivity(), "Could not process the request. Please try after sometime.", Toast.LENGTH_SHORT).show();
               }


            }
        };
    }

	/**
	 * Runs the unregister request off the main thread. doInBackground returns a two-element array
	 * of a status ("success" or "failed") and a message, and onPostExecute uses both.
	 */
	private class unregisterGCM extends AsyncTask<Void,Void, String[]>{
		/**
		 * The context is held weakly so a running task does not keep the activity alive.
		 */
		WeakReference<Context> mContextWeak;
		
		 public unregisterGCM(Context context){
			 mContextWeak = new WeakReference<Context>(context);
	        }
		@Override
		protected String[] doInBackground(Void... params) {
			
			Context context = mContextWeak.get();
			// If the context has been collected, the task skips the request and reports failure.
			if (context != null) {
				
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			
				String registrationId = prefs.getString("registration_id", "");
			
				String url = "http://push.newsportal.example/unregister";
			
				HttpPost httppost = new HttpPost(url);
				HttpClient httpclient = new DefaultHttpClient();
			
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The device token, app name and device uid are posted as a URL-encoded form.
				nameValuePairs.add(new BasicNameValuePair("device_token",registrationId));
				nameValuePairs.add(new BasicNameValuePair("appname","YOUR_APP_NAME"));
				
				// The uid comes from the Application object, with DeviceID as the fallback when it
				// is null.
				String uid = ((GetJsonArrayFromChannelUrl)context.getApplicationContext()).uid ;

				if(uid == null){
					
					DeviceID deviceID = new DeviceID(context);
					uid = deviceID.getID();
				}
				
				nameValuePairs.add(new BasicNameValuePair("deviceuid",uid));
				try {
				
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				} catch (UnsupportedEncodingException e1) {
				
					e1.printStackTrace();
					
					return new String[] {"failed" , "Could not process the request. Please try after sometime."};
				}
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				
				try {
				
					// BasicResponseHandler throws an HttpResponseException, which is an
					// IOException, for status codes of 300 or above, so those responses also end
					// in the failed result.
					httpclient.execute(httppost, responseHandler);
					
					// Local registration state is cleared only after the server call returns
					// without an exception.
					GetJsonArrayFromChannelUrl.GCMregister = null;
					
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = settings.edit();
					// The stored "GCMregister" key is removed if present; apply writes the change
					// asynchronously.
					if (settings.contains("GCMregister")) {
						editor.remove("GCMregister");
						editor.apply();
						
					}
					return new String[] {"success" , "News alert disabled successfully"};
				} catch (IOException e) {

					e.printStackTrace();
				}
				
				
			}
			return new String[] {"failed" , "Could not process the request. Please try after sometime."};
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			
			// On failure the push box is turned back on, because the user's uncheck did not take
			// effect. On success the shared push flag is set to false.
			if(result[0].equals("failed")){
				if(pushNotification_checkbox!=null)
					pushNotification_checkbox.setChecked(true);
				
			}else{
				
				if(getJsonArray!=null){
					
					GetJsonArrayFromChannelUrl.GCMregister =null;
					getJsonArray.pushnotification = false;
					
				}
			}
			
			// The toast is shown only while the fragment is still attached to an activity.
			if(getActivity()!=null)
				Toast.makeText(getActivity(), result[1],Toast.LENGTH_SHORT).show();
		}
	}


	
}

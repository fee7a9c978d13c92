/*
 * Shows the signed-in user's uploads in a swipe-to-refresh grid, with a login prompt, a detail
 * screen per item, and deletion of items that are not live. Login state lives in static fields of
 * the application class GetJsonArrayFromChannelUrl. When credentials and id_token are present,
 * checkAccessToken first exchanges the id_token for an access_token if none is cached, then
 * requests the upload list. Each request hands the application object a tag string and this
 * fragment, and the public overloads of the same names take the JSON replies. When login state is
 * missing, it is restored from SharedPreferences or the user is sent to WebViewLogin, and
 * onActivityResult resumes loading.
 */
package com.renvofen.mmtv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellenex.fetchdata.GetJsonArrayFromChannelUrl;
import com.loopj.android.http.RequestParams;
import com.renvofen.model.MyUploadedItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoGridDetailsMyUploads extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	private View view;
	private GridView mGridView;
	private ProgressBar mProgress;
	private TextView mEmptyText;
	private TextView mRefreshText;
	/**
	 * Raw server reply whose "uploads" array item clicks read by position, so it must stay
	 * index-aligned with mUploadedList; the delete reply removes the same index from both.
	 */
	private JSONObject mUploadObject;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Set when the tab becomes visible before the view exists, so onCreateView knows to run the
	 * stored-login check it would otherwise skip.
	 */
	private boolean isNeedToCallAPI=false;
	/**
	 * The application object, used for the connectivity check and for every network call.
	 */
	private GetJsonArrayFromChannelUrl getJson;
	private WeakReference<Context> mWeakContext;
	private MyUploadAdapter adapter;
	private List<MyUploadedItem> mUploadedList;
	/**
	 * Index of the row whose delete request is pending; the delete reply removes this index, so it
	 * holds the last position that was requested.
	 */
	private int mDeletedPosition;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view= inflater.inflate(R.layout.grid_layout_video_myuploads, container, false);
		initialize();
		// If login is already held in memory, load straight away; otherwise check stored login
		// only when the tab was shown earlier, so an off-screen tab raises no login dialog.
		if (GetJsonArrayFromChannelUrl.credentials != null && GetJsonArrayFromChannelUrl.id_token != null) {
			checkAccessToken();
		}else if(isNeedToCallAPI){
			checkAuthentication();
		}
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The swipe layout is found in onCreateView, so it exists by this point and the refresh
		// listener can be attached.
		if(mSwipeRefreshLayout!=null){
			mSwipeRefreshLayout.setColorSchemeResources(R.color.blue,R.color.orange,R.color.blue,R.color.orange);
			mSwipeRefreshLayout.setOnRefreshListener(this);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		RelativeLayout tabLayout=(RelativeLayout)getActivity().findViewById(R.id.tablayout);
		// Looked up from the activity because it lives outside this fragment's view;
		// setUserVisibleHint slides it away when the tab is hidden.
		mRefreshText=(TextView) getActivity().findViewById(R.id.refresh_text);
		if(tabLayout!=null){
			tabLayout.setVisibility(View.VISIBLE);
		}
		// The flag is cleared before reloading so that one finished upload causes exactly one
		// refresh here.
		if(GetJsonArrayFromChannelUrl.isUploaded){
			GetJsonArrayFromChannelUrl.isUploaded =false;
			checkAccessToken();
		}
	}

	private void initialize(){
		mGridView =(GridView)view.findViewById(R.id.grid);
		mSwipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipelayout_video);
		mProgress=(ProgressBar)view.findViewById(R.id.grid_video_progress);
		mEmptyText=(TextView)view.findViewById(android.R.id.empty);
		// Loaded lazily and kept, so getActivity must be non-null the first time this runs.
		if(getJson ==null) getJson =((GetJsonArrayFromChannelUrl) getActivity().getApplication());
		mWeakContext= new WeakReference<>((Context)getActivity());
		setUpClickListener();
	}

	private void checkAuthentication(){
		// Restores login from preferences only while the stored expiry is later than now; in every
		// other case it falls through to the login prompt or the offline message.
		SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
	    if(settings!=null){
	     Long expiry=settings.getLong("expiry",0);
	     // A missing expiry reads as 0, which skips restoring and leads to the prompt.
	     if(expiry > 0){
	           Long cTime=System.currentTimeMillis();
	           // truncate the current time to as many digits as the stored expiry has
	           cTime=Long.valueOf(String.valueOf(cTime).substring(0,String.valueOf(expiry).length()));
	           if (expiry > cTime){
				   GetJsonArrayFromChannelUrl.id_token =settings.getString("id_token",null);
				   GetJsonArrayFromChannelUrl.phone =settings.getString("phone","");
	               try {
					   String jObject=settings.getString("credentials","");
						if(!jObject.equals("")){
							JSONObject jObj= new JSONObject(jObject);
							GetJsonArrayFromChannelUrl.credentials =jObj;
							if(jObj.has("name")) GetJsonArrayFromChannelUrl.user_name=jObj.getString("name");
							if(jObj.has("profileImage")) GetJsonArrayFromChannelUrl.profileImage=jObj.getString("profileImage");
							if(jObj.has("sub")) GetJsonArrayFromChannelUrl.user_id =jObj.getString("sub");
							if(jObj.has("email")) GetJsonArrayFromChannelUrl.email =jObj.getString("email");
						 }
				   } catch (JSONException e) {
	                 e.printStackTrace();
	               }
	              // Returns only when both values were restored; if one is still null, the code
	              // falls through to the prompt.
	              if (GetJsonArrayFromChannelUrl.credentials != null && GetJsonArrayFromChannelUrl.id_token != null) {
			         checkAccessToken();
			         return;
	              } 
	            }
	          }
	        }
	if (getJson.CheckNetWorkConnection())
		showLoginAlert("");
	else
		showNoInternet();
	}

	/**
	 * Turns the empty-state text into a tappable retry and also opens the login dialog;
	 * callingMethod is passed on to WebViewLogin as the "funtioname" extra.
	 */
	private void showLoginAlert(final String callingMethod){
		if(mEmptyText!=null){
			mEmptyText.setText("Please login to view your uploads. Click here to login");
			mEmptyText.setVisibility(View.VISIBLE);
			mEmptyText.setClickable(true);
			mEmptyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap loads uploads if login has completed in the meantime, and otherwise
					// shows the dialog again.
					if(GetJsonArrayFromChannelUrl.credentials != null && GetJsonArrayFromChannelUrl.id_token != null){
						checkAccessToken();
						mEmptyText.setText("");
						mEmptyText.setVisibility(View.GONE);
						mEmptyText.setClickable(false);
					}
					else showLoginAlert("");
				}
			});
		}
		final Dialog dialogue=new Dialog(getActivity(), R.style.MyDialogTheme);
		dialogue.setContentView(R.layout.custom_login);
		Button login=(Button)dialogue.findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent webIntent = new Intent(getActivity(),WebViewLogin.class);
				// A new nonce for each login; the login screen takes only a token that carries it.
				String nonce = UUID.randomUUID().toString();
				webIntent.putExtra("nonce", nonce);
				webIntent.putExtra("funtioname",callingMethod);
				webIntent.putExtra("url","https://id.videoportal.example/authorize?scope=openid+email+profile&response_type=id_token&client_id=YOUR_CLIENT_ID&redirect_uri=http://login-redirect.example&nonce=" + nonce);
				// Request code 1; onActivityResult ignores the codes and only checks whether login
				// state is now set.
				startActivityForResult(webIntent,1);
				dialogue.cancel();
			}
		});
		Button register=(Button)dialogue.findViewById(R.id.register);
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent webIntent = new Intent(getActivity(),WebViewLogin.class);
				// Unlike login, registration sends no nonce.
				webIntent.putExtra("funtioname",callingMethod);
				webIntent.putExtra("url","https://id.videoportal.example/register");
				startActivityForResult(webIntent,1);
				dialogue.cancel();
			}
		});
		ImageButton closeButton=(ImageButton)dialogue.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogue.cancel();
			}
		});
		dialogue.show();
	}

	private void showNoInternet(){
		mProgress.setVisibility(View.GONE);
		// Looks the view up again in case initialize has not filled this field yet.
		if(mEmptyText==null){
			mEmptyText=(TextView)view.findViewById(android.R.id.empty);
		}
		mEmptyText.setText("No internet connection");
		mEmptyText.setVisibility(View.VISIBLE);
		mEmptyText.setClickable(false);
		Toast.makeText(mWeakContext.get(), "You have lost internet connection",Toast.LENGTH_SHORT).show();
	}

	/**
	 * The access_token is static, so the token exchange runs only while none is cached; after that
	 * every reload goes straight to the uploads request.
	 */
	private void checkAccessToken(){
		mProgress.setVisibility(View.VISIBLE);
		if(GetJsonArrayFromChannelUrl.access_token ==null){
			getAccessToken();
		}else{
			getMyUploads();
		}
	}

	private void getAccessToken(){
		if (getJson.CheckNetWorkConnection()) {
		    RequestParams tokenParams=new RequestParams();
			tokenParams.put("id_token", GetJsonArrayFromChannelUrl.id_token);
			getJson.getAccessToken("https://tablet.videoportal.example/entevartha/token/exchange",tokenParams,"getAccessToken",this);
		} else {
			showNoInternet();
		}
	}

	/**
	 * Accepts the reply only if statusCode is 200, then reads content.access_token and loads
	 * uploads; any other reply or a parse error just stops both spinners without a message.
	 */
	public void getAccessToken(JSONObject object){
		try {
			if(object!=null && object.has("statusCode") && object.getInt("statusCode")==200){
				GetJsonArrayFromChannelUrl.access_token =object.getJSONObject("content").getString("access_token");
				getMyUploads();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mSwipeRefreshLayout.setRefreshing(false);
		mProgress.setVisibility(View.GONE);
	}

	private void getMyUploads(){
		if(getJson ==null) getJson =((GetJsonArrayFromChannelUrl) getActivity().getApplication());
		if(getJson.CheckNetWorkConnection()) {
			// The seconds timestamp makes the request URL differ from one second to the next.
			String xaurl = "https://tablet.videoportal.example/entevartha/v1/uploads?sso_access_token="+GetJsonArrayFromChannelUrl.access_token+"&t="+String.valueOf(System.currentTimeMillis()/1000L);
			getJson.getAPIResponse(xaurl, "getMyUploads", this);
		} else {
			showNoInternet();
		}
	}

	/**
	 * Spinners stop first whatever the outcome, and any code other than "success" shows the
	 * no-uploads message. On success the list and adapter are rebuilt from scratch, so earlier
	 * rows are replaced rather than merged.
	 */
	public void getMyUploads(JSONObject object,String code){
		mSwipeRefreshLayout.setRefreshing(false);
		mProgress.setVisibility(View.GONE);
		mEmptyText.setVisibility(View.GONE);
	   if(code.equals("success")){
		if(object!=null){
			mUploadObject=object;
			try{
				Gson gson = new Gson();
				JSONArray categoryArray =mUploadObject.getJSONArray("uploads");
				int length= categoryArray.length();
				 mUploadedList = new ArrayList<>();
				for(int i=0;i<length;i++){
					// Gson maps each upload object onto MyUploadedItem by field name.
					MyUploadedItem item =gson.fromJson(categoryArray.getJSONObject(i).toString(), MyUploadedItem.class);
					mUploadedList.add(item);
				}
				adapter=new MyUploadAdapter(mUploadedList,getActivity(),this);
				mGridView.setAdapter(adapter);
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	   }else{
		   showNoNews();
	   }
	}

	private void showNoNews(){
		if(mEmptyText!=null){
			mEmptyText.setVisibility(View.VISIBLE);
			mEmptyText.setText("You haven't uploaded any news yet");
		}else {
			Toast.makeText(getActivity(), "You haven't uploaded any news yet", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A tap reads refNumber and catName from the raw reply at the tapped position, not from the
	 * adapter list; a JSON error is only logged.
	 */
	private void setUpClickListener(){
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					Intent detailIntent=new Intent(getActivity(), MyUploadsDetailActivity.class);
					detailIntent.putExtra("refID",mUploadObject.getJSONArray("uploads").getJSONObject(position).getString("refNumber"));
					detailIntent.putExtra("catName",mUploadObject.getJSONArray("uploads").getJSONObject(position).getString("catName"));
					startActivity(detailIntent);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(!isVisibleToUser && mRefreshText!=null){
			if(mRefreshText.getVisibility()==View.VISIBLE){
				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
				mRefreshText.clearAnimation();
				mRefreshText.startAnimation(anim);
				mRefreshText.setVisibility(View.GONE);
			}
		}
		if(isVisibleToUser){
			 if(view!=null){
			     if(mUploadObject ==null && (GetJsonArrayFromChannelUrl.credentials == null || GetJsonArrayFromChannelUrl.id_token == null))
				     checkAuthentication();
			 }else{
				isNeedToCallAPI=true;
			 }
		   }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(GetJsonArrayFromChannelUrl.credentials != null && GetJsonArrayFromChannelUrl.id_token != null){
			checkAccessToken();
			mEmptyText.setText("");
			mEmptyText.setVisibility(View.GONE);
			mEmptyText.setClickable(false);
		}
	}

	@Override
	public void onRefresh() {
		if(GetJsonArrayFromChannelUrl.credentials != null && GetJsonArrayFromChannelUrl.id_token != null){
			if (getJson.CheckNetWorkConnection()) {
				checkAccessToken();
				mEmptyText.setText("");
				mEmptyText.setVisibility(View.GONE);
				mEmptyText.setClickable(false);
			} else {
				mSwipeRefreshLayout.setRefreshing(false);
				mProgress.setVisibility(View.GONE);
				Toast.makeText(mWeakContext.get(), "You have lost internet connection",Toast.LENGTH_SHORT).show();
			}
	    }
		else {
			mSwipeRefreshLayout.setRefreshing(false);
			mProgress.setVisibility(View.GONE);
			checkAuthentication();
		}
	}

	/**
	 * Sends a delete for formId only while an access_token is cached, and records the position for
	 * the reply handler.
	 */
	private void deleteMyUpload(String formId,int position){
		mProgress.setVisibility(View.VISIBLE);
		if(GetJsonArrayFromChannelUrl.access_token!=null){
			RequestParams params=new RequestParams();
			params.add("formId",formId);
			mDeletedPosition=position;
			getJson.deleteMyUpload("https://tablet.videoportal.example/entevartha/v1/uploads?sso_access_token="+GetJsonArrayFromChannelUrl.access_token,params,"deleteMyUpload",this);
		}
	}

	/**
	 * A failed request shows an error toast. A successful reply changes the grid only when its
	 * status is "ok" (any case): the same index is removed from the list and the raw array, then
	 * the adapter is refreshed.
	 */
	public void deleteMyUpload(JSONObject jsonObject,boolean status){
		mProgress.setVisibility(View.GONE);
		if(status){
			if(jsonObject!=null && jsonObject.has("status")){
				try{
					if(jsonObject.getString("status").equalsIgnoreCase("ok")){
						mUploadedList.remove(mDeletedPosition);
						mUploadObject.getJSONArray("uploads").remove(mDeletedPosition);
						adapter.notifyDataSetChanged();
						Toast.makeText(getActivity(),"Successfully deleted",Toast.LENGTH_SHORT).show();
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		}else{
			Toast.makeText(getActivity(),"There is a problem, please try later",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Static, so it holds the fragment explicitly, which lets the confirm dialog reach getJson and
	 * deleteMyUpload.
	 */
	private static class MyUploadAdapter extends BaseAdapter{
		private List<MyUploadedItem> mUploadList;
		private Activity mActivity;
		private ImageLoader mImageLoader;
		private DisplayImageOptions mOptions;
		private VideoGridDetailsMyUploads mFragment;

		public MyUploadAdapter(List<MyUploadedItem> list,
							   Activity activity,VideoGridDetailsMyUploads fragment){
			mUploadList=list;
			mActivity=activity;
			mFragment=fragment;
			setImageLoader();
		}

		@Override
		public int getCount() {
			return mUploadList.size();
		}

		@Override
		public Object getItem(int position) {
			return mUploadList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions, so they shift after a delete.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyViewHolder viewHolder;
			View view =convertView;
			if(view == null){
				view =mActivity.getLayoutInflater().inflate(R.layout.grid_row_layout_myuploads, parent, false);
				viewHolder=new MyViewHolder(view);
				view.setTag(viewHolder);
			}else{
				viewHolder=(MyViewHolder)view.getTag();
			}
			MyUploadedItem item= mUploadList.get(position);
			viewHolder.mCategory.setText(item.getCatName());
			viewHolder.mSubCategory.setText(item.getSubcatName());
			viewHolder.mDate.setText(item.getLogDate().equals("") ? "" : getDate(item.getLogDate()));
			mImageLoader.displayImage(item.getImage(), viewHolder.mItemImage, mOptions);
		    if(item.getCatName().equals("")){
				viewHolder.mCategory.setVisibility(View.GONE);
			}else viewHolder.mCategory.setVisibility(View.VISIBLE);
			if(item.getSubcatName().equals("")){
				viewHolder.mSubCategory.setVisibility(View.GONE);
			}else viewHolder.mSubCategory.setVisibility(View.VISIBLE);
			if(item.getLogDate().equals("")){
				viewHolder.mDate.setVisibility(View.GONE);
			}else viewHolder.mDate.setVisibility(View.VISIBLE);
			// The item's refNumber is the identifier sent as formId when deleting.
			final String formId=item.getRefNumber();
		    String status =item.getApproved();
			// Live items ("true") hide the delete button; rejected ("false") and under-review
			// ("pending") items keep it.
			switch (status) {
				case "true":
					viewHolder.mItemStatus.setImageResource(R.drawable.badge_live);
					viewHolder.mDelete.setVisibility(View.GONE);
					break;
				case "false":
					viewHolder.mItemStatus.setImageResource(R.drawable.badge_rejected);
					viewHolder.mDelete.setVisibility(View.VISIBLE);
					break;
				case "pending":
					viewHolder.mItemStatus.setImageResource(R.drawable.badge_review);
					viewHolder.mDelete.setVisibility(View.VISIBLE);
					break;
			}
			// The listener is replaced on every bind so that the captured formId and position
			// match the row's current item.
			viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDiloagBox(formId,position);
				}
			});
			return view;
		}

		/**
		 * ImageLoader is a process-wide singleton, so it is given the default configuration only
		 * if nothing initialised it first. The same placeholder is shown while loading, for an
		 * empty URI and on failure, and RGB_565 uses half the memory of ARGB_8888.
		 */
		private void setImageLoader(){
			mImageLoader=ImageLoader.getInstance();
			if(!mImageLoader.isInited())
				mImageLoader.init(ImageLoaderConfiguration.createDefault(mActivity.getApplicationContext()));
			mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.noimage)
					.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.noimage)
					.showImageOnFail(R.drawable.noimage).build();

		}

		/**
		 * Reads fixed character positions: year 0–3, month 5–6, day 8–9, hour 11–12, minute 14–15,
		 * seconds from 17 to the end. The time is read in the device time zone and returned
		 * relative to now.
		 */
		private String getDate(String date){
			Calendar calendar = Calendar.getInstance();
			// Clearing resets milliseconds and every other field not set below, so stale values
			// from the current time do not leak in.
			calendar.clear();
			calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
			// Calendar months start at 0, so a text month of 01 becomes 0.
			calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(5, 7)) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(8, 10)));
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(date.substring(11, 13)));
			calendar.set(Calendar.MINUTE, Integer.parseInt(date.substring(14, 16)));
			calendar.set(Calendar.SECOND, Integer.parseInt(date.substring(17)));
			return (String) DateUtils.getRelativeTimeSpanString(calendar.getTimeInMillis(),
					System.currentTimeMillis(), 0);
		}

		private class MyViewHolder {
			private ImageView mItemStatus;
			private ImageView mItemImage;
			private ImageView mVideoOverlay;
			private ImageView mDelete;
			private TextView mCategory;
			private TextView mSubCategory;
			private TextView mDate;

			public MyViewHolder(View view){
				mItemStatus =(ImageView)view.findViewById(R.id.grid_item_status);
				mItemImage =(ImageView)view.findViewById(R.id.grid_item_image);
				mVideoOverlay =(ImageView)view.findViewById(R.id.grid_item_overlay);
				mCategory =(TextView)view.findViewById(R.id.grid_category);
				mSubCategory =(TextView)view.findViewById(R.id.grid_subCategory);
				mDate =(TextView)view.findViewById(R.id.grid_date);
		        mDelete =(ImageView)view.findViewById(R.id.grid_delete);
			}
		}

		/**
		 * Asks for confirmation first; "Yes" checks connectivity through the fragment's helper
		 * before deleting, and shows a toast instead when offline.
		 */
		private void showDiloagBox(final String formId,final int position){
			AlertDialog.Builder mBuilder= new AlertDialog.Builder(mActivity)
					.setTitle("Delete")
					.setMessage("Are you sure want to delete ?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(mFragment.getJson.CheckNetWorkConnection()){
								mFragment.deleteMyUpload(formId,position);
							}else
								Toast.makeText(mActivity,"You have lost internet connection.",Toast.LENGTH_SHORT).show();
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			AlertDialog mDialog=mBuilder.create();
			mDialog.show();
		}
	 }
   }

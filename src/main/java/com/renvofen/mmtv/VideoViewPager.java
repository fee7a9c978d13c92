/*
 * Shows one group of video channels as swipeable pages, built from a JSON group object passed in
 * the fragment's "array" argument. onCreate parses that object and its optional "sub" array.
 * onActivityCreated then builds a DetailPagerAdapter, opens the page at "childposition" and runs
 * the page-change listener once by hand, so the host activity's title, shared position fields, ads
 * and breaking-news header match the first page. Each page is a detail fragment chosen by the
 * group name and given its channel's JSON. The adapter tracks live pages so onActivityResult and
 * startTagActivity can reach the current one, and the fragment reads and writes public fields of
 * MainActivity and the application object.
 */
package com.renvofen.mmtv;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pellenex.fetchdata.GetJsonArrayFromChannelUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoViewPager extends Fragment {
	private ViewPager myPager;
	private String groupName;
	private View view;
	/**
	 * Fraction of the pager width each page takes; it is raised to 1 when the zoom transformer is
	 * installed.
	 */
	private float viewpager_width=0.9f;
	private DetailPagerAdapter adapter;
	/**
	 * Index into subArray of the page shown first; stays 0 when no argument gives it.
	 */
	private int childposition=0;
	private JSONObject mainObject=null;
	private JSONArray subArray=null;
	private GetJsonArrayFromChannelUrl getJson;
	private MainActivity main;
	private Tracker mTracker;


	public VideoViewPager(){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			try {
				// Parsing and tracker setup run only when "array" is present; otherwise mainObject
				// and subArray stay null.
				if(getArguments().containsKey("array")){
					String  arrayObject=getArguments().getString("array");
					if(arrayObject!=null){
						// A missing "name" key throws JSONException, which is caught below, so
						// subArray, the activity references and the tracker are never set.
						mainObject=new JSONObject(arrayObject);
						groupName=mainObject.getString("name");
						if(mainObject.has("sub")){
							subArray=mainObject.getJSONArray("sub");
						}
					}
					if(getArguments().containsKey("childposition")){
						childposition=getArguments().getInt("childposition");
					}
					getJson=(GetJsonArrayFromChannelUrl) getActivity().getApplication();
					main=(MainActivity)getActivity();
					mTracker= getJson.getDefaultTracker();
					// The screen name follows the app-wide current section: "news" gives the news
					// screen, and any other value gives the videos screen.
					if(
							getJson.currentSection.equals("news")){
						mTracker.setScreenName("News Section Screen");
					} else{
						mTracker.setScreenName("Videos Section Screen");
					}
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view=inflater.inflate(R.layout.view_pager, container, false);
			return view;	
		}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			// Registered before the pager exists, which is why the click listener checks myPager
			// for null.
			setSpinner();
			try {
				String channelName=null;
				// With sub channels, the starting child's title is used; without them, the group's
				// own title.
				if(subArray!=null)
				{
					channelName=subArray.getJSONObject(childposition).get("title").toString();	
				}else
				{
					channelName=mainObject.get("title").toString();
				}
				adapter=new DetailPagerAdapter(getChildFragmentManager());
				myPager=(ViewPager)view.findViewById(R.id.pager);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					myPager.setPageTransformer(true, new ZoomOutPageTransformer());
					viewpager_width=1f;	
				}
				myPager.setAdapter(adapter);
				myPager.setCurrentItem(childposition,true);
				if(channelName!=null)
				{
					main.spinner_top.setText(channelName);
				}

				ViewPager.OnPageChangeListener listener=new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {

						// Without subArray this stays null, so the title is left as it is and the
						// analytics event is sent with a null category and label.
						String channelName=null;
						try {
							if(subArray!=null)
							{
								channelName=subArray.getJSONObject(position).get("title").toString();	
							}
							if(channelName!=null)
							{
								main.spinner_top.setText(channelName);
							}
							// The selected position is mirrored into three shared places that
							// other screens read.
							getJson.childPosition=position;
							GetJsonArrayFromChannelUrl.spinnerposition=position;
							MainActivity.childPos=position;
							main.loadAds();
							// The header shows only on page 0 of the "news" group and is hidden
							// everywhere else; for example, swiping from page 0 to page 1 in news
							// hides it. The visibility checks skip calls that would change
							// nothing.
							if(GetJsonArrayFromChannelUrl.isNeedToShowBreakingNews){
								if(groupName.equalsIgnoreCase("news")){
									if(position==0){
										if(!(main.rl_breakingnews_section.getVisibility()==View.VISIBLE))
											setBreakingNewsHeader(true);
									}else{
										if(main.rl_breakingnews_section.getVisibility()==View.VISIBLE)
											setBreakingNewsHeader(false);
									}
								}else{
									if(main.rl_breakingnews_section.getVisibility()==View.VISIBLE)
										setBreakingNewsHeader(false);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(mTracker!=null)
						{	
							mTracker.send(new HitBuilders.EventBuilder()
							.setCategory(channelName)
							.setAction("Page Selection")
							.setLabel(channelName)
							.build());
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				};
				myPager.addOnPageChangeListener(listener);
				// The listener is added after setCurrentItem, so it has not fired for the starting
				// page; this direct call does that work once.
				listener.onPageSelected(childposition);
			}catch (Exception e) {
				e.printStackTrace();
			}

			super.onActivityCreated(savedInstanceState);
		}

		public class DetailPagerAdapter extends FragmentStatePagerAdapter {
			/**
			 * Null when the group has no sub array; the adapter then shows a single page built
			 * from mainObject.
			 */
			JSONArray videosArray;

			/**
			 * Live page fragments keyed by position, filled in getItem and cleared in destroyItem.
			 */
			SparseArray<Object> list=new SparseArray<Object>();

			public DetailPagerAdapter(FragmentManager fm) {
				super(fm);
				if(subArray!=null)
					videosArray=subArray;
			}

			public Object getObject(int pos){
				return list.get(pos);
			}

			public float getPageWidth (int position){
				return viewpager_width;
			}

			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			@Override
			public int getCount() {
				if(videosArray!=null){
					// For "ente vartha" the last sub entry gets no page: with 5 entries the count
					// is 4.
					if(groupName.trim().equalsIgnoreCase("ente vartha"))
						return videosArray.length()-1;
					else
						return videosArray.length();
				}else{
					return 1;
				}
			}

			@Override
			public Fragment getItem(int position) {

				String channelCode=null;
				JSONObject j=null;
				try {
					if(videosArray!=null){
						// The page's channel JSON travels to the fragment as a string under
						// "channeldetails".
						channelCode=videosArray.getJSONObject(position).toString();
					}else if(mainObject!=null){
						channelCode=mainObject.toString();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Fragment t=null;
				// The fragment class depends on the trimmed, case-insensitive group name; inside
				// "ente vartha", the entry titled "MY UPLOADS" gets its own class.
				if(groupName.trim().equalsIgnoreCase("indepth")){
					t=new VideoGridDetailsIndepth();	
				}else if(groupName.trim().equalsIgnoreCase("ente vartha")){
					try {
						if(channelCode!=null)
							j=new JSONObject(channelCode);
						if(j!=null){
							if(j.getString("title").equalsIgnoreCase("MY UPLOADS"))
								t=new VideoGridDetailsMyUploads ();
							else
								t=new VideoGridDetailsEnteVartha ();
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}else{
					t=new VideoGridDetails();
				}

				Bundle args=new Bundle();
				args.putString("channeldetails", channelCode);
				args.putInt("position", position);
				args.putInt("group", GetJsonArrayFromChannelUrl.gposition);

				// When no fragment was made, for example when the entry's JSON has no "title",
				// null is returned and nothing is recorded.
				if(t!=null){
					t.setArguments(args);
					list.put(position, t);
				}else{
					t=null;
				}
				return t;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the entry keeps getObject from returning a destroyed fragment.
				super.destroyItem(container, position, object);
				if(list!=null)
					list.remove(position);
			}
		}

		@Override
		public void onResume() {
			super.onResume();
			// When the fragment resumes, the header is shown again for page 0 of news; this path
			// only shows it and never hides it.
			if(!(main.rl_breakingnews_section.getVisibility()==View.VISIBLE) && GetJsonArrayFromChannelUrl.isNeedToShowBreakingNews){
				if(groupName.equalsIgnoreCase("news") && myPager.getCurrentItem()==0){
					setBreakingNewsHeader(true);
				}
			}
			
		}

		private void setBreakingNewsHeader(boolean value){
			if(value){
				main.rl_breakingnews_section.setVisibility(View.VISIBLE);
			}else{
				main.rl_breakingnews_section.setVisibility(View.GONE);
			}
		}
		
		/**
		 * The article array goes through the application object's article field, while position,
		 * channel and group name go as Intent extras.
		 */
		public void transact(JSONArray articledata,int position,String channelclicked){
			Intent i=new Intent(getActivity(),DetailNewsActivity.class);
			i.putExtra("position", position);
			i.putExtra("channelclicked", channelclicked);
			i.putExtra("groupName", groupName);
			getJson.article=articledata.toString();
			startActivity(i);
		}

		public void setSpinner(){
			// This replaces any click listener on the activity's dropdown list; after the base
			// handling, the clicked row index is used directly as the page index.
			main.listView.setOnItemClickListener(new DropdownOnItemClickListener(){
				public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
					super.onItemClick(parent, v, position, id);
					if(myPager!=null){
						myPager.setCurrentItem(position,true);
					}
				}
			});
		}
		
		public void startTagActivity(){
			// "ente vartha" never opens the tag screen; it only shows a toast when the current
			// page is the My Uploads fragment.
			if(groupName.trim().equalsIgnoreCase("ente vartha")){
				int position=myPager.getCurrentItem();
				
				if(adapter.getObject(position) instanceof VideoGridDetailsMyUploads){
					Toast.makeText(getActivity(), "No Tags Available", Toast.LENGTH_SHORT).show();
				}
						
			}else{
				Intent i=new Intent(getActivity(),TagCloudActivity.class);
				i.putExtra("api", getApi());
				getActivity().startActivity(i);
			}
		}

		/**
		 * Builds the endpoint by appending codes to a base chosen by section: parentCode and code
		 * of the current sub page, or the group's own code. Returns "" if a key is missing.
		 */
		private String getApi(){
			String beforecode="",api="";
			try {
				if(GetJsonArrayFromChannelUrl.currentSection.equalsIgnoreCase("news"))
					beforecode="http://feeds.example/news/jcr:content/col_top/feed_listing_0";
				else
					beforecode="http://feeds.example/videos/jcr:content/col_top/feed_listing";
				
				if(subArray!=null)
				{
					JSONObject jsonObject=subArray.getJSONObject(myPager.getCurrentItem());
					api=beforecode+jsonObject.getString("parentCode")+jsonObject.getString("code");
				}else
				{
					api=beforecode+mainObject.getString("code");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return api;
		}
		
		public void openMyUploads()
		{
			// Jumps to page index 2 with the pager's default scroll.
			myPager.setCurrentItem(2);
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			int currentPos=myPager.getCurrentItem();	
			Object objFragment=adapter.getObject(currentPos);
			if(objFragment instanceof VideoGridDetailsEnteVartha)
			{
				VideoGridDetailsEnteVartha enteVarthaDetails=(VideoGridDetailsEnteVartha)adapter.getObject(currentPos);
				enteVarthaDetails.onActivityResult(requestCode, resultCode, data);
			}
			else if(objFragment instanceof VideoGridDetailsMyUploads)
			{
				VideoGridDetailsMyUploads myUploadsDetails=(VideoGridDetailsMyUploads)adapter.getObject(currentPos);
				myUploadsDetails.onActivityResult(requestCode, resultCode, data);	
			}

		}
		
}

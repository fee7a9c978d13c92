/*
 * Shows a channel's video or news feed as a grid: the first article sits in a header view, and
 * ImageAdapter supplies the rest. onCreateView picks the feed base URL by section, reads the
 * channel code from the arguments and asks the application-level GetJsonArrayFromChannelUrl for
 * page one, naming loadGridDetails as the callback. Pull-to-refresh refetches through loadGrid,
 * and scrolling to the bottom fetches further pages into loadlistItemsfromArticleList. The fields
 * pagescrolled, articleCount and listCount carry paging state between these callbacks. Taps go to
 * a pager transaction for news, or to a stream lookup or YouTube playback for videos.
 */
package com.renvofen.mmtv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellenex.fetchdata.GetJsonArrayFromChannelUrl;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoGridDetailsIndepth extends Fragment implements SwipeRefreshLayout.OnRefreshListener  {
	
	/**
	 * Grid that hosts the header view, the animated adapter and both the click and scroll
	 * listeners; it is found in onCreateView, so it is null before that.
	 */
	private CollectionView grid;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	/**
	 * Articles of the loaded feed; it is the same JSONArray handed to ImageAdapter, so pages
	 * appended here appear in the grid.
	 */
	private JSONArray articledata;
	/**
	 * Title size in pixels, chosen in loadGridDetails from applySystemFont and reused for every
	 * row in getView.
	 */
	private float defaultTextSize;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Typeface font_title;
	/**
	 * Banner owned by the activity and looked up in onResume; it slides down on refresh and slides
	 * up when data arrives or the page is hidden.
	 */
	private TextView refresh_text;
	private ProgressBar progress;
	private ImageAdapter imageadapter;
	/**
	 * Application object cast to the fetch helper; each request passes a callback method name as a
	 * string, and every name used here matches a public method of this fragment.
	 */
	private GetJsonArrayFromChannelUrl getJson;
	/**
	 * parentCode followed by code of the channel, used both as the feed file name and as the
	 * request code.
	 */
	private String channelname;
	private ProgressDialog progDialog;
	private View view;
	private View headerView;
	/**
	 * Last page requested; page 1 is the plain .feed.json, and later pages are .feed.N.json.
	 */
	private int pagescrolled=1;
	/**
	 * totalPages from the first feed, kept as a string and parsed on each scroll; while it is
	 * null, paging is off.
	 */
	private String articleCount=null;
	/**
	 * totalItemCount recorded when the last page was requested, so repeated onScroll calls at the
	 * same bottom do not request the same page again.
	 */
	private int listCount=1;
	/**
	 * Footer spinner shown while a further page loads.
	 */
	private LinearLayout loadMore;
	/**
	 * Feed base URL chosen per section in onCreateView; the channel name and a suffix are appended
	 * to it.
	 */
	private String API="";
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The tab bar lives in the activity layout and is shown again each time this page resumes.
		RelativeLayout tabLayout = (RelativeLayout) getActivity().findViewById(R.id.tablayout);
	
		// refresh_text is fetched again on every resume because it belongs to the activity, not to
		// this fragment's view.
		refresh_text=(TextView)getActivity().findViewById(R.id.refresh_text);
		if(tabLayout!=null){
			tabLayout.setVisibility(View.VISIBLE);
		}	
	}
	
	private void setOnScrollListener(){
		// Pauses image loading while the user drags or flings and resumes it once scrolling stops,
		// so images load only while the grid is still.
		grid.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					imageloader.pause();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					imageloader.pause();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					imageloader.resume();
					break;
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Paging needs articleCount, the total page count from the first feed; until it
				// arrives, or on a one-page feed, nothing more is requested.
				if(articleCount!=null){
					if(Integer.valueOf(articleCount)>Integer.valueOf(1)){
						// The bottom is reached when the first visible index plus the visible
						// count equals the total. Example with totalPages 3: 10 items, listCount 1
						// and pagescrolled 1 request page 2 and set listCount to 10. Calls that
						// still see 10 items are skipped until page 2 grows the list. After page
						// 3, pagescrolled equals 3 and paging stops.
						if (firstVisibleItem+visibleItemCount== totalItemCount) {
							if((listCount!=totalItemCount)&&(pagescrolled<Integer.valueOf(articleCount))){
								if(loadMore!=null){
								loadMore.setVisibility(View.VISIBLE);	
								}
								// pagescrolled is raised before the request so the URL names the
								// next page, for example .feed.2.json right after the first page.
								pagescrolled+=1;
								String classFunctionnameforArticleList="loadlistItemsfromArticleList";
								
									getJson.getJson(API+channelname+".feed."+pagescrolled+".json", classFunctionnameforArticleList, channelname, "VideoGridDetailsIndepth",true,pagescrolled,channelname,VideoGridDetailsIndepth.this);
									
								
							
						listCount=totalItemCount;
					 	}
					}
					}
				}
	
		 	}
		});	
	}
	

	private void getDetailsFromUrl(){
		// The fetch helper is the Application itself, so this cast requires the app to run with
		// that Application class.
		getJson=(GetJsonArrayFromChannelUrl)getActivity().getApplication();
		JSONObject channelobj = null;
		String jsonResponse = null;
		String classFunctionname="loadGridDetails";
		// Without a channeldetails argument no request is made and the grid stays empty.
		if(getArguments().containsKey("channeldetails")){
		
			try {
				jsonResponse = getArguments().getString("channeldetails");
			if(jsonResponse!=null){
			channelobj = new JSONObject(jsonResponse);
			if(channelobj!=null){
				String parentcode="";
				if(channelobj.has("parentCode")){
					parentcode=channelobj.get("parentCode").toString();
				}
				// Example: parentCode "a" and code "b" give channel "ab" and the URL API +
				// "ab.feed.json"; without parentCode only the code is used.
				channelname=parentcode+channelobj.get("code").toString();
				
				// The reply arrives at loadGridDetails: the JSONArray overload builds the grid,
				// and the JSONObject overload shows the no-news state.
				getJson.getJson(API+channelname+".feed.json", classFunctionname, channelname,"VideoGridDetailsIndepth",true,0,channelname,VideoGridDetailsIndepth.this);						
			}
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	

	
	
	
	
	/**
	 * Callback for watchVideo. The code carries text after the marker videos#eng, and its first
	 * comma-separated part is a base joined to ModifiedUrl. Example: code "Xvideos#engA,B" with
	 * ModifiedUrl "m" plays "A/m".
	 */
	public void getVideoURLEnglish(JSONObject jsonobject,String code){
		// The loading dialog is closed first, so it goes away even when the video cannot be
		// played.
		dismissDialog();
		String url[]=null;
		if(code!=null){
			if(code.contains("videos#eng")){
				String[] urlfirst=code.split("videos#eng");
				if(urlfirst[1]!=null){
				url=urlfirst[1].split(",");
				}
				
			}
		}
		try {
			if(jsonobject!=null){
				if(jsonobject.has("ModifiedUrl")){
					String videoUrl=jsonobject.get("ModifiedUrl").toString();
					// If any part is missing, a toast is shown instead of starting the player.
					if((url!=null)&&(url[0]!=null)&&(videoUrl!=null)){
					Intent intent = new Intent(getActivity(), PlayerVideoActivity.class);
					intent.putExtra("url", url[0].trim()+"/"+videoUrl.trim());
					dismissDialog();
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "Cannot play this video", Toast.LENGTH_SHORT).show();	
				}
				}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Pull-to-refresh entry point: slides the banner in, shows the spinner and fetches page one
	 * again, with loadGrid as the callback.
	 */
	public void setRefreshButton() {
		if(getActivity()!=null){
		
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		
		if(refresh_text!=null){
		refresh_text.clearAnimation();
		refresh_text.startAnimation(anim);
		refresh_text.setVisibility(View.VISIBLE);
		}
		
		// getJson is normally set in getDetailsFromUrl; this covers a call that arrives before it
		// is set.
		if(getJson==null){
			getJson=(GetJsonArrayFromChannelUrl)getActivity().getApplication();
		}
		
		if(progress!=null){
			progress.setVisibility(View.VISIBLE);
		}
		
		// The getnew query carries elapsedRealtime, so each refresh URL differs from the previous
		// one and from the first-load URL.
		getJson.fetchJsonFromUrl(API+channelname+".feed.json?getnew="+SystemClock.elapsedRealtime(),"loadGrid", channelname, String.valueOf(0), VideoGridDetailsIndepth.this,"VideoGridDetailsIndepth","nodata",true,channelname,"retain");
		}
	}
	

	private void setFont(){
		font_title=MainActivity.malayalamfont_text;
	}
	/**
	 * Initialises the shared ImageLoader only if it has not been initialised yet. It then builds
	 * options that cache on disc, decode in RGB_565 and show the noimage drawable while loading,
	 * on failure and for an empty URL.
	 */
	private void setImageloader(){
		imageloader = ImageLoader.getInstance();
		if(!imageloader.isInited()){
		imageloader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
		}
		        options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.noimage)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage)
				.build();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.grid_layout_video_indepth, container, false);
			
		mSwipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipelayout_video);
		grid = (CollectionView) view.findViewById(R.id.grid);
		loadMore = (LinearLayout)view.findViewById(R.id.loadmore_video);
		TextView text = (TextView)view.findViewById(android.R.id.empty);
		// currentSection is read here, so the section in effect when the view is created fixes the
		// feed base until the view is created again.
		if(GetJsonArrayFromChannelUrl.currentSection.equalsIgnoreCase("news")){
			API="http://feeds.videonews.example/news/jcr:content/col_top/feed_listing_0";
		}else{
			 API="http://feeds.videonews.example/videos/jcr:content/col_top/feed_listing";
		}
		
		// The grid shows the android.R.id.empty TextView while its adapter is empty, and
		// showNoNews reuses that view for the no-news message.
		grid.setEmptyView(text);

		progress=(ProgressBar)view.findViewById(R.id.grid_video_progress);
		// Font and image options are set before the request, because the callbacks that draw rows
		// read font_title, imageloader and options.
		setFont();
		setImageloader();
		getDetailsFromUrl();
		return view;
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Paging state is reset so the next fragment instance starts again from page one.
		pagescrolled=1;
		articleCount=null;
		listCount=1;
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		final boolean pauseOnScroll = true; 
	    final boolean pauseOnFling = true;
	    PauseOnScrollListener listener = new PauseOnScrollListener(imageloader, pauseOnScroll, pauseOnFling);
	    if(mSwipeRefreshLayout!=null){
		// Four colour entries, alternating blue and orange, cycle in the refresh spinner.
		mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.orange,R.color.blue, R.color.orange);
		mSwipeRefreshLayout.setOnRefreshListener(this);	    
	    }
	    grid.setOnScrollListener(listener);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position,long id) {

				// Position counts the header as item 0. Every other position is shifted down by
				// numColomns minus one; with numColomns 2, position 3 becomes 2, which is then
				// used as the index into articledata.
				if(position !=0){
					position = position - (GetJsonArrayFromChannelUrl.numColomns-1);
				}
				try {
					
					// In the news section the parent VideoViewPager handles the tap, given the
					// whole article list and the computed index.
					if (GetJsonArrayFromChannelUrl.currentSection.equalsIgnoreCase("news")) {
						
						VideoViewPager section=(VideoViewPager)getParentFragment();
						section.transact(articledata,position,channelname);
					
					} else {
						JSONObject articleobj = articledata
								.getJSONObject(position);

						// A video article whose videoMM value is longer than 10 characters is
						// resolved through watchVideo; every other article tries YouTube.
						if (articleobj.get("video").toString()
								.equalsIgnoreCase("true")) {

							if (articleobj.has("videoMM")
									&& !articleobj.isNull("videoMM")
									&& articleobj.get("videoMM") != null
									&& articleobj.getString("videoMM")
											.length() > 10) {
								watchVideo(articleobj.get("videoMM").toString());
							} else {
								checkForYoutube(articleobj);
							}

						} else {
							checkForYoutube(articleobj);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}



			
		      
		}
			// Takes the first comma-separated entry of videoYoutube, extracts its id and starts
			// YouTubeActivity; a missing, null or blank field shows a toast instead.
			private void checkForYoutube(JSONObject articleobj) {
				try {
					if(articleobj.has("videoYoutube")&&!articleobj.isNull("videoYoutube")){
						String youtubevideos=articleobj.get("videoYoutube").toString();
						if((youtubevideos!=null)&&(youtubevideos.trim().length()>0)){
					     final	String youtubelink=youtubevideos.trim().split(",")[0];
						if(youtubelink.trim().length()>0){
							String videoid=getYouTubeVideoId(youtubelink);
							callYoutubeActivity(videoid);
						}
						}else{
							Toast.makeText(getActivity(), "No video available.", Toast.LENGTH_SHORT).show();
						}
						
					}else{
						Toast.makeText(getActivity(), "No video available.", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		setOnScrollListener();
		super.onActivityCreated(savedInstanceState);
	}
	
	private void callYoutubeActivity(String videoid){
		// A null id, from a URL that neither parser understands, opens nothing.
		if(videoid!=null){
		Intent intent = new Intent(getActivity(), YouTubeActivity.class);
		intent.putExtra("videoid", videoid);
		startActivity(intent);
		}
	}
	
	/**
	 * Reads the v query parameter first, which covers watch-style URLs, and falls back to the
	 * regex parser when there is none.
	 */
	public String getYouTubeVideoId(String video_url) {

	    String id = null;

	    if (video_url != null && video_url.length() > 0) {
	        String expression = video_url.trim();

	        Uri uri = Uri.parse(expression);
	        id = uri.getQueryParameter("v");

	        if (id == null) {
	            // Finding id with another way
	            id = parseYoutubeVideoId(expression);
	        }

	    }
	    return id;
	}
	
	
	public String parseYoutubeVideoId(String youtubeUrl)
	{
	    String video_id=null;
	    // Only input starting with http reaches the regex; anything else returns null.
	    if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.trim().startsWith("http"))
	    {

	        // Matches youtu.be/, v/, /u/w/, embed/ and watch? paths, then skips an optional ?, v
	        // and =. Group 7 captures the run of characters up to the first #, & or ?.
	        String expression = "^.*((youtu.be"+ "\\/)"
	                + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";

	        CharSequence input = youtubeUrl;
	        Pattern pattern = Pattern.compile(expression,
	                Pattern.CASE_INSENSITIVE);
	        Matcher matcher = pattern.matcher(input);
	        if (matcher.matches())
	        {
	            String groupIndex1 = matcher.group(7);
	            // An 11-character capture is used as it is, and a 10-character one gets a leading
	            // v to make 11; any other length gives null.
	            if(groupIndex1 !=null && groupIndex1.length()==11)
	                video_id = groupIndex1;
	            else if(groupIndex1 != null && groupIndex1.length()==10)
	                video_id = 'v'+groupIndex1;
	        }
	    }

	    return video_id;
	}
	
	
	/**
	 * Posting through a Handler defers showing the dialog until the current message finishes. One
	 * dialog is created lazily and reused, and getVideoURLEnglish closes it.
	 */
	public void showProgressDialog() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (progDialog == null)
					progDialog = new ProgressDialog(getActivity());
				progDialog.setMessage("Loading video ..");
				progDialog.setCancelable(true);
				progDialog.show();
			}
		});

	}
	public void dismissDialog(){
		if(progDialog!=null){
			// cancel also dismisses the dialog, and the instance is kept for the next
			// showProgressDialog.
			progDialog.cancel();
		}
		
	}
	
	/**
	 * Starts the stream lookup for a videoMM value, which is passed as the request code, and
	 * routes the reply to getVideoURLEnglish.
	 */
	public void watchVideo(String codeurl){
		  showProgressDialog();
		  String classFunctionname="getVideoURLEnglish";
		  getJson.getJson("http://mobile.videonews.example/v3/videos/getUrl/1?lang=eng", classFunctionname, codeurl, "ExtraFragment",false,0,codeurl,VideoGridDetailsIndepth.this);				
	   }
	
	/**
	 * JSONObject form of the next-page callback; only the nonews code acts, by hiding the footer
	 * so no spinner is left showing.
	 */
	public void loadlistItemsfromArticleList(JSONObject object, String code){
		if(code.equals("nonews")){
			if(loadMore!=null){
				loadMore.setVisibility(View.GONE);	
				}
		}
	}
	
	
	/**
	 * JSONObject form of the first-load callback, which this fragment treats as having no data.
	 */
	public void loadGridDetails(JSONObject object, String code){
		showNoNews("nonews");
		
	}

    /**
     * For any code, stops the refresh spinner and hides the progress bar. Only nonews also hides
     * the swipe layout and shows the message, and it falls back to a toast when the view is gone.
     */
    public  void showNoNews(String code){
    	mSwipeRefreshLayout.setRefreshing(false);
		progress.setVisibility(View.GONE);
		if(code.equals("nonews")){
			mSwipeRefreshLayout.setVisibility(View.GONE);
			if(view!=null){
			TextView textview = (TextView)view.findViewById(android.R.id.empty);
			if(textview!=null){
				textview.bringToFront();
			textview.setText("No news available.");
			}
			}else{
			Toast.makeText(getActivity(), "No news available", Toast.LENGTH_SHORT).show();
			}
		}
    }
	
	/**
	 * JSONObject form of the refresh callback: slides the banner away, and through showNoNews with
	 * a code other than nonews it only ends the loading state, keeping the current grid.
	 */
	public void loadGrid(JSONObject object, String code){
		if(refresh_text.getVisibility()==View.VISIBLE){
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
		refresh_text.clearAnimation();
		refresh_text.startAnimation(anim);
		refresh_text.setVisibility(View.GONE);
		}
		showNoNews("news");
		
	}
	
	/**
	 * Appends the next page's articles to articledata. The adapter holds that same array, so
	 * notifyDataSetChanged is enough to show them, and the footer is hidden once they are added.
	 */
	public void loadlistItemsfromArticleList(JSONArray jsonarray,String code){
		try {
			if(jsonarray.getJSONObject(0).has("article")&&!jsonarray.getJSONObject(0).isNull("article")){
			for(int i=0;i<jsonarray.getJSONObject(0).getJSONArray("article").length();i++){
				JSONObject loadarray=jsonarray.getJSONObject(0).getJSONArray("article").getJSONObject(i);
				// If no first page was loaded, articledata is null and this page is dropped.
				if(articledata!=null){
					articledata.put(loadarray);
				}
			}
			if(loadMore!=null){
			loadMore.setVisibility(View.GONE);
			}
			imageadapter.notifyDataSetChanged();	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds the grid from the first page: the first article fills a header view, and the rest go
	 * to ImageAdapter wrapped in a swing-in animation. It also records totalPages for paging and
	 * picks the title size.
	 */
	public void loadGridDetails(JSONArray jsonarray, String code){
		mSwipeRefreshLayout.setRefreshing(false);
		progress.setVisibility(View.GONE);
		try {
			if(jsonarray!=null){
			if(jsonarray.getJSONObject(0).has("article")){	
			JSONArray arraydata=jsonarray.getJSONObject(0).getJSONArray("article");
			// totalPages is read from the articles object beside the article list; if it is
			// missing, a JSONException is thrown and the grid is not built.
			articleCount=jsonarray.getJSONObject(0).getJSONObject("articles").get("totalPages").toString();
			articledata=arraydata;
			if((articledata!=null)&&(articledata.length()>0)){
			JSONObject obj=arraydata.getJSONObject(0);
				if(obj!=null&&getActivity()!=null){
					headerView = getActivity().getLayoutInflater().inflate(R.layout.grid_row_header, null);
					if(getJson.applySystemFont){
						defaultTextSize = getResources().getDimension(R.dimen.detailNewsfontSize);	
					}else{
						defaultTextSize = getResources().getDimension(R.dimen.detailNewsfontSizeP);	
						}
				ImageView overlay=(ImageView)headerView.findViewById(R.id.grid_item_overlay_header);
				ImageView image_header=(ImageView)headerView.findViewById(R.id.grid_item_image_header);
				
				
				TextView grid_text=(TextView)headerView.findViewById(R.id.grid_text_header);
				// The play overlay shows only when video is present, not null and equal to true.
				if(obj.has("video")){	
					if(!obj.isNull("video")){	
					if(obj.get("video").toString().equals("true")){
							
						overlay.setVisibility(View.VISIBLE);
						}else{
						overlay.setVisibility(View.GONE);
						
						}
					}else{
						overlay.setVisibility(View.GONE);
					}
					
					}else{
					overlay.setVisibility(View.GONE);
					}
				
				grid_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
				grid_text.setTypeface(font_title);
				grid_text.setText(obj.get("title").toString());
				String headerUrl="";
				// Header image order: for a videoMM article, imgWeb then mmPosterImg; otherwise
				// youTubePosterImg, imgWeb, then thumbnail. Values of five characters or fewer are
				// skipped, and an empty result shows the noimage drawable.
				if(obj.has("videoMM") && !obj.isNull("videoMM") && obj.get("videoMM") != null ){
					if(obj.has("imgWeb")&&obj.getString("imgWeb").length()>5){
						headerUrl=obj.getString("imgWeb");
					}else if(obj.has("mmPosterImg")&&obj.getString("mmPosterImg").length()>5){
						headerUrl=obj.getString("mmPosterImg");
					}
					
				}
				else if(obj.has("youTubePosterImg")&&obj.getString("youTubePosterImg").length()>5){
					headerUrl=obj.getString("youTubePosterImg");
				}else if(obj.has("imgWeb")&&obj.getString("imgWeb").length()>5){
					headerUrl=obj.getString("imgWeb");
				}else if(obj.has("thumbnail")&&obj.getString("thumbnail").length()>5){
					headerUrl=obj.getString("thumbnail");
				}
				imageloader.displayImage(headerUrl, image_header, options);
				
				// The header is added before setAdapter, and the adapter skips article 0 because
				// the header already shows it.
				grid.addHeaderView(headerView);
				imageadapter=new ImageAdapter(arraydata);
				SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(imageadapter);
				swingBottomInAnimationAdapter.setAbsListView(grid);
				grid.setAdapter(swingBottomInAnimationAdapter);		
				}
			}else{
				showNoNews("nonews");
			}
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Refresh callback: resets paging and empties the old adapter, then replaces its data with the
	 * new first page.
	 */
	public void loadGrid(JSONArray jsonarray, String code){
		mSwipeRefreshLayout.setRefreshing(false);
		if(refresh_text.getVisibility()==View.VISIBLE){
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
			refresh_text.clearAnimation();
			refresh_text.startAnimation(anim);
			refresh_text.setVisibility(View.GONE);
		}
		progress.setVisibility(View.GONE);
		// Reset before parsing, so the new totalPages and a fresh listCount govern scrolling on
		// the refreshed list.
		pagescrolled=1;
		articleCount=null;
		listCount=1;
		if(imageadapter!=null){
		imageadapter.resetdata();
		}
		try {
			if(jsonarray!=null){
			if(jsonarray.getJSONObject(0).has("article")){	
		JSONArray arraydata=jsonarray.getJSONObject(0).getJSONArray("article");
		articleCount=jsonarray.getJSONObject(0).getJSONObject("articles").get("totalPages").toString();
		articledata=arraydata;
		if((articledata!=null)&&(articledata.length()>0)){
		JSONObject obj=arraydata.getJSONObject(0);
			if(obj!=null&&getActivity()!=null){
			// This reuses the header inflated by loadGridDetails. If loadGrid runs before a first
			// successful loadGridDetails, the whole grid is built there instead.
			if(headerView==null){
				loadGridDetails(jsonarray, code);
				return;
			}
			ImageView overlay=(ImageView)headerView.findViewById(R.id.grid_item_overlay_header);
			ImageView image_header=(ImageView)headerView.findViewById(R.id.grid_item_image_header);
			
			TextView grid_text=(TextView)headerView.findViewById(R.id.grid_text_header);
			if(obj.has("video")){	
				if(!obj.isNull("video")){	
				if(obj.get("video").toString().equals("true")){
						
					overlay.setVisibility(View.VISIBLE);
					}else{
					overlay.setVisibility(View.GONE);
					
					}
				}else{
					overlay.setVisibility(View.GONE);
				}
				
				}else{
				overlay.setVisibility(View.GONE);
				}
			// Unlike loadGridDetails, this does not set the text size; the header keeps the size
			// it got at first load.
			grid_text.setTypeface(font_title);
			grid_text.setText(obj.get("title").toString());
			String headerUrl="";
			if(obj.has("videoMM") && !obj.isNull("videoMM") && obj.get("videoMM") != null ){
				
				if(obj.has("imgWeb")&&obj.getString("imgWeb").length()>5){
					headerUrl=obj.getString("imgWeb");
				}else if(obj.has("mmPosterImg")&&obj.getString("mmPosterImg").length()>5){
					headerUrl=obj.getString("mmPosterImg");
				}
				
			}
			else if(obj.has("youTubePosterImg")&&obj.getString("youTubePosterImg").length()>5){
				headerUrl=obj.getString("youTubePosterImg");
			}else if(obj.has("imgWeb")&&obj.getString("imgWeb").length()>5){
				headerUrl=obj.getString("imgWeb");
			}else if(obj.has("thumbnail")&&obj.getString("thumbnail").length()>5){
				headerUrl=obj.getString("thumbnail");
			}
			
			imageloader.displayImage(headerUrl, image_header, options);
			
			// A new adapter over the refreshed array replaces the old one; headerView is already
			// attached, so it is not added again.
			imageadapter=new ImageAdapter(arraydata);
			SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(imageadapter);
			swingBottomInAnimationAdapter.setAbsListView(grid);
			grid.setAdapter(swingBottomInAnimationAdapter);		
			}
		}
			}
			}
			} catch (JSONException e) {
					e.printStackTrace();
			}
	 
			
	}
	
	@Override
	public void onRefresh() {
		  setRefreshButton();
		}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the page leaves view, a visible refresh banner slides away so it does not stay over
		// another page.
		if(!isVisibleToUser){
		if((refresh_text!=null)&&(refresh_text.getVisibility()==View.VISIBLE)){
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
		refresh_text.clearAnimation();
		refresh_text.startAnimation(anim);
		refresh_text.setVisibility(View.GONE);
		
		}
		}
		
	}	

 /**
  * Serves every article after the first: row i shows NewsItems at index i+1, because index 0 is in
  * the header.
  */
 public class ImageAdapter extends BaseAdapter{ 
    	
		JSONArray NewsItems;
	    public ImageAdapter(JSONArray arraydata) {
			NewsItems=arraydata;
			}
	   
	    public void resetdata() {
	    	// Swaps in a new empty array instead of clearing the shared one, then redraws so the
	    	// grid stays empty until new data arrives.
	    	NewsItems=new JSONArray();
	    	notifyDataSetChanged();
			}
	    /**
	     * Example: 5 articles give 4 rows; an empty or one-item array gives 0 because of Math.max.
	     */
	    @Override
	    public int getCount() {
	       // the first item is shown in the header view
	       return Math.max(0, NewsItems.length()-1);
	    }

	    @Override
	    public Object getItem(int position) {
	    	Object jsonObject;
	    	try {
				// Indexes NewsItems directly; if that fails, it returns the position as an Integer
				// instead of throwing.
				jsonObject = NewsItems.getJSONObject(position);
			} catch (JSONException e) {
				jsonObject = position;
			}
	       return jsonObject;
	    }

	    @Override
	    public long getItemId(int position) {
	       return position;
	    }
	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    
	           View vi = convertView;
	        try {
	        	ViewHolder holder;
	           // Recycled rows carry their ViewHolder in the tag, so the view lookups run only
	           // when a row is first inflated.
	           if (convertView == null) {
	              vi = getActivity().getLayoutInflater().inflate(R.layout.grid_row_layout, parent, false);
	           holder = new ViewHolder();
	           holder.text = (TextView)vi.findViewById(R.id.grid_text);
	           holder.image = (ImageView) vi.findViewById(R.id.grid_item_image);
	           holder.video=(ImageView)vi.findViewById(R.id.grid_item_overlay);
	           vi.setTag(holder);
	           }else {
	              holder = (ViewHolder) vi.getTag();
	           }	          
	          
	           // Offset by one to skip the header article; a bad index or missing title is caught
	           // below, and the row is returned as it is.
	           JSONObject obj = NewsItems.getJSONObject(position+1);
	           if(obj.has("video")){	
	   			if(!obj.isNull("video")){	
	   			if(obj.get("video").toString().equals("true")){
	   					
	   				holder.video.setVisibility(View.VISIBLE);
	   				}else{
	   				holder.video.setVisibility(View.GONE);
	   				
	   				}
	   			}else{
	   				holder.video.setVisibility(View.GONE);
	   			}
	   			
	   			}else{
	   				holder.video.setVisibility(View.GONE);
	   			}
	           holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
	           holder.text.setTypeface(font_title);
	           holder.text.setText(obj.get("title").toString());
	           String headerUrl="";
				// Uses the same image order as the header.
				if(obj.has("videoMM") && !obj.isNull("videoMM") && obj.get("videoMM") != null ){
					if(obj.has("imgWeb")&&obj.getString("imgWeb").length()>5){
						headerUrl=obj.getString("imgWeb");
					}else if(obj.has("mmPosterImg")&&obj.getString("mmPosterImg").length()>5){
						headerUrl=obj.getString("mmPosterImg");
					}
					
				}
				else if(obj.has("youTubePosterImg")&&obj.getString("youTubePosterImg").length()>5){
					headerUrl=obj.getString("youTubePosterImg");
				}else if(obj.has("imgWeb")&&obj.getString("imgWeb").length()>5){
					headerUrl=obj.getString("imgWeb");
				}else if(obj.has("thumbnail")&&obj.getString("thumbnail").length()>5){
					headerUrl=obj.getString("thumbnail");
				}
		        imageloader.displayImage(headerUrl, holder.image, options);
	        } catch (Exception e) {
	           e.printStackTrace();
	        }
	        return vi;
	    }
	    

	    /**
	     * Cached views of one row: title, image and video overlay.
	     */
	    private class ViewHolder {
	    	public TextView text;
	    	public ImageView image;
	    	public ImageView video;
	    }
	}

	
}

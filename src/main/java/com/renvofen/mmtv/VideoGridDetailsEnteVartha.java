/*
 * Shows one channel's article feed as a grid whose first article fills a header row, and opens a
 * tapped item either through the parent pager or as a video. The first page is requested in
 * onCreateView through the application object, with the name of one of this fragment's public
 * result methods (loadGridDetails, loadGrid, loadlistItemsfromArticleList, getVideoURLEnglish)
 * passed along with each request. Later pages are requested from the scroll listener when the last
 * cell comes into view, and they are appended to the JSON array that the adapter already holds.
 * Pull-to-refresh requests page one again and rebuilds the adapter while reusing the header view.
 * The floating button and the header's post button both run a login check, restored from static
 * fields or saved preferences, before the upload screen opens.
 */
package com.renvofen.mmtv;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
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
import android.widget.Button;
import android.widget.ImageButton;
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

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a pull on the swipe layout reaches setRefreshButton, and
 * OnClickListener so that both the floating button and the header's post button reach onClick.
 */
public class VideoGridDetailsEnteVartha extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private int position;
	private CollectionView grid;
	private ProgressBar progress;
	private ImageAdapter imageadapter;
	private ProgressDialog progDialog;
	/**
	 * Holds the current feed's articles, with index 0 as the header article. The same JSONArray
	 * object is given to ImageAdapter, so items appended in loadlistItemsfromArticleList appear in
	 * the grid once notifyDataSetChanged runs.
	 */
	private JSONArray articleData;
	private Typeface font_title;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private TextView refresh_text;
	/**
	 * headerView stays null until the first non-empty feed builds it. loadGrid uses that null to
	 * choose between building the header and updating it.
	 */
	private View view, headerView;
	private GetJsonArrayFromChannelUrl getJson;
	private String channelname;
	private LinearLayout loadmore;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	/**
	 * Last feed page requested. It starts at 1 because the first request fetches the unnumbered
	 * first page, so the first scroll request asks for page 2.
	 */
	private int pageScrolled = 1;
	/**
	 * Total page count taken from the feed's articles.totalPages and kept as a string. While it is
	 * null, paging is disabled.
	 */
	private String articleCount = null;
	/**
	 * Item count at the time of the last page request. While it still equals the grid's total
	 * count, reaching the bottom again sends no second request for the same page.
	 */
	private int listcount = 1;
	/**
	 * mPreviousFirstVisibleItem and mLastScrollY keep the last seen top row and its pixel offset,
	 * which the scroll listener uses to tell the scroll direction for the floating button.
	 */
	private int mPreviousFirstVisibleItem;
	private int mLastScrollY;
	/**
	 * Text size in pixels, chosen in loadGridDetails and applied to the header title and to every
	 * grid row.
	 */
	private float defaultTextSize;
	private ImageButton ib_fab;
	/**
	 * Base feed URL chosen in onCreateView. The channel name and a page suffix are appended to it
	 * for every feed request.
	 */
	private String API = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before the fragment is created, since getArguments is dereferenced
		// without a check.
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.grid_layout_video_indepth, container,
				false);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipelayout_video);
		grid = (CollectionView) view.findViewById(R.id.grid);
		loadmore = (LinearLayout) view.findViewById(R.id.loadmore_video);
		TextView text = (TextView) view.findViewById(android.R.id.empty);
		ib_fab = (ImageButton) view.findViewById(R.id.fab);
		// The floating button stays invisible until a scroll toward later items shows it.
		ib_fab.setVisibility(View.INVISIBLE);
		ib_fab.setOnClickListener(this);

		// API must be chosen before getDetailsFromUrl below, because that method builds the first
		// request URL from it. The choice follows the section name held statically by the
		// application class.
		if (GetJsonArrayFromChannelUrl.currentSection
				.equalsIgnoreCase("news")) {
			API = "http://feeds.news-portal.example/news/jcr:content/col_top/feed_listing_0";
		} else {
			API = "http://feeds.news-portal.example/videos/jcr:content/col_top/feed_listing";
		}

		grid.setEmptyView(text);
		progress = (ProgressBar) view.findViewById(R.id.grid_video_progress);

		setFont();

		// The image loader and its display options are set up before the first request is sent,
		// because the result methods display images through them.
		setImageLoader();

		getDetailsFromUrl();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// tabLayout and refresh_text belong to the host activity, so they are looked up here.
		// refresh_text stays null until the first resume.
		RelativeLayout tabLayout = (RelativeLayout) getActivity()
				.findViewById(R.id.tablayout);
		refresh_text = (TextView) getActivity().findViewById(
				R.id.refresh_text);
		if (tabLayout != null) {
			tabLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setOnScrollListener() {
		grid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading is paused while the finger drags or the list flings, and it
				// resumes once scrolling goes idle.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					imageloader.resume();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					imageloader.pause();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					imageloader.pause();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Paging runs only after a feed has set articleCount to more than one page.
				if (articleCount != null
						&& Integer.valueOf(articleCount) > 1) {
					final int lastItem = firstVisibleItem + visibleItemCount;
					// Fires when the last cell is on screen, the item count has changed since the
					// last request and pages remain. Example: with totalPages 3, pageScrolled 1
					// and all 10 items visible, page 2 is requested and listcount becomes 10. No
					// further request is made until appended items change the count.
					if (lastItem == totalItemCount
							&& listcount != totalItemCount
							&& pageScrolled < Integer.valueOf(articleCount)) {
						if (loadmore != null) {
							loadmore.setVisibility(View.VISIBLE);
						}

						pageScrolled++;
						String classFunctionnameforArticleList = "loadlistItemsfromArticleList";
						// The page URL is API + channelname + ".feed." + page + ".json", so page 2
						// of channel abcd ends in abcd.feed.2.json. The method name passed matches
						// the loadlistItemsfromArticleList overloads below.
						getJson.getJson(API
								+ channelname + ".feed." + pageScrolled
								+ ".json",
								classFunctionnameforArticleList, channelname,
								"VideoGridDetailsEnteVartha", true,
								pageScrolled, channelname,
								VideoGridDetailsEnteVartha.this);

						listcount = totalItemCount;
					}
				}

				// While the top row stays the same, direction is read from the top cell's pixel
				// offset, and only moves of more than 50 pixels count. Example: an offset going
				// from -20 to -80 is a 60 pixel drop toward later items, which shows the button.
				if (isSameRow(firstVisibleItem)) {
					int newScrollY = getTopItemScrollY();
					boolean isSignificantDelta = Math.abs(mLastScrollY
							- newScrollY) > 50;
					if (isSignificantDelta) {
						if (mLastScrollY > newScrollY) {
							onScrollUp();
						} else {
							onScrollDown();
						}
					}
					mLastScrollY = newScrollY;
				} else {
					if (firstVisibleItem > mPreviousFirstVisibleItem) {
						onScrollUp();
					} else {
						onScrollDown();
					}
					mLastScrollY = getTopItemScrollY();
					mPreviousFirstVisibleItem = firstVisibleItem;
				}
			}

			private void onScrollDown() {
				if (ib_fab != null) {
					showFloatingButton(false);
				}
			}

			private void onScrollUp() {
				if (ib_fab != null) {
					showFloatingButton(true);
				}
			}

		});
	}

	private boolean isSameRow(int firstVisibleItem) {
		return firstVisibleItem == mPreviousFirstVisibleItem;
	}

	/**
	 * Returns the top edge, in pixels, of the first child on screen, which turns negative as that
	 * child scrolls off. Returns 0 when the grid or its first child is absent.
	 */
	private int getTopItemScrollY() {
		if (grid == null || grid.getChildAt(0) == null)
			return 0;

		View topChild = grid.getChildAt(0);
		return topChild.getTop();
	}

	/**
	 * The visibility checks keep repeated scroll events from restarting the animation. The show
	 * path animates after the button becomes visible, and the hide path sets its animation before
	 * the button goes GONE.
	 */
	private void showFloatingButton(boolean show) {
		if (show) {
			if (ib_fab.getVisibility() != View.VISIBLE) {
				ib_fab.setVisibility(View.VISIBLE);
				ib_fab.setAnimation(AnimationUtils.loadAnimation(getActivity(),
						R.anim.anim_up));
			}
		} else {
			if (ib_fab.getVisibility() != View.GONE) {
				ib_fab.setAnimation(AnimationUtils.loadAnimation(getActivity(),
						R.anim.anim_down));
				ib_fab.setVisibility(View.GONE);
			}
		}
	}

	private void getDetailsFromUrl() {
		// The application object must be a GetJsonArrayFromChannelUrl, since the cast throws
		// otherwise.
		getJson = (GetJsonArrayFromChannelUrl) getActivity()
				.getApplication();

		if (getArguments().containsKey("channeldetails")) {
			try {
				String channeldetails = getArguments().getString(
						"channeldetails");

				if (channeldetails != null) {
					// channeldetails is a JSON string. channelname joins an optional parentCode
					// with code, so parentCode ab and code cd give abcd. A missing code throws
					// JSONException, which is only logged, and then no request is sent.
					JSONObject channelObj = new JSONObject(channeldetails);

					String parentCode = "";
					if (channelObj.has("parentCode")) {
						parentCode = channelObj.get("parentCode").toString();
					}
					channelname = parentCode
							+ channelObj.get("code").toString();

					// The first page URL carries no page number. The result method name matches
					// the loadGridDetails overloads.
					getJson.getJson(
							API + channelname
									+ ".feed.json",
							"loadGridDetails", channelname,
							"VideoGridDetailsEnteVartha", true, 0,
							channelname, this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * code carries a base address after the videos#eng marker, up to the first comma. The play URL
	 * is that part trimmed, then a slash, then ModifiedUrl. Example: for code "X videos#eng BASE
	 * ,Y" and ModifiedUrl clip, the split gives " BASE ,Y", then " BASE ", and the player gets
	 * BASE/clip.
	 */
	public void getVideoURLEnglish(JSONObject jsonobject, String code) {
		// The loading dialog from watchVideo is closed before the result is checked, so failures
		// also close it.
		dismissDialog();

		String[] url = null;
		if (code != null && code.contains("videos#eng")) {
			String[] urlfirst = code.split("videos#eng");
			if (urlfirst[1] != null)
				url = urlfirst[1].split(",");
		}
		// When ModifiedUrl is missing, nothing is shown. When the marker or the base part is
		// missing, a toast says the video can't be played.
		try {
			if ((jsonobject != null) && jsonobject.has("ModifiedUrl")) {
				String videoUrl = jsonobject.get("ModifiedUrl").toString();
				if ((url != null) && (url[0] != null) && (videoUrl != null)) {
					Intent intent = new Intent(getActivity(),
							PlayerVideoActivity.class);
					intent.putExtra("url", url[0].trim() + "/"
							+ videoUrl.trim());
					dismissDialog();
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(),
							"Cannot play this video", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pull-to-refresh path. It shows the activity's refresh banner and the progress bar, then
	 * fetches page one again with a getnew parameter set to the time since boot, so each refresh
	 * URL differs from the one before. The result method name matches the loadGrid overloads.
	 */
	public void setRefreshButton() {
		if (getActivity() != null) {
			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_down);
			if (refresh_text != null) {
				refresh_text.clearAnimation();
				refresh_text.startAnimation(anim);
				refresh_text.setVisibility(View.VISIBLE);
			}
			// getJson may still be null if no first request was made, so it is fetched from the
			// application here as well.
			if (getJson == null) {
				getJson = (GetJsonArrayFromChannelUrl) getActivity()
						.getApplication();
			}
			if (progress != null) {
				progress.setVisibility(View.VISIBLE);
			}
			getJson.fetchJsonFromUrl(API
					+ channelname
					+ ".feed.json?getnew=" + SystemClock.elapsedRealtime(),
					"loadGrid", channelname, String.valueOf(0), this,
					"VideoGridDetailsEnteVartha", "nodata", true, channelname,
					"retain");
		}
	}

	private void setFont() {
		font_title = MainActivity.malayalamfont_text;
	}

	private void setImageLoader() {
		imageloader = ImageLoader.getInstance();
		// Initialize ImageLoader with configuration.
		if (!imageloader.isInited()) {
			imageloader.init(ImageLoaderConfiguration
					.createDefault(getActivity().getApplicationContext()));
		}
		// Images are cached on disk, scaled exactly to the view and decoded as RGB_565. The
		// noimage drawable covers loading, empty URLs and failures.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.noimage)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).build();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paging state is reset so that a recreated fragment starts again from page 1, with paging
		// disabled until a feed arrives.
		pageScrolled = 1;
		articleCount = null;
		listcount = 1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Pause fetching images while the grid view is being scrolled

		final PauseOnScrollListener listener = new PauseOnScrollListener(
				imageloader, true, true);

		if (mSwipeRefreshLayout != null) {

			mSwipeRefreshLayout.setColorSchemeResources(R.color.blue,
					R.color.orange, R.color.blue, R.color.orange);
			mSwipeRefreshLayout
					.setOnRefreshListener(VideoGridDetailsEnteVartha.this);

		}

		grid.setOnScrollListener(listener);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View clickedView,
					int position, long id) {
				// Position 0, the header, maps to article 0. Any other position is shifted down by
				// numColomns - 1, so with 2 columns position 2 becomes 1, the article that getView
				// shows at row 0.
				if (position != 0)
					position = position - (GetJsonArrayFromChannelUrl.numColomns - 1);

				try {
					// In the news section, the whole article list, the adjusted index and the
					// channel go to the parent fragment, which must be a VideoViewPager. Other
					// sections play the item as a video.
					if (GetJsonArrayFromChannelUrl.currentSection.equalsIgnoreCase("news")) {
						VideoViewPager section = (VideoViewPager) getParentFragment();
						section.transact(articleData, position, channelname);
					} else {
						JSONObject articleobj = articleData.getJSONObject(position);

						// Items marked video with a videoMM value longer than 10 characters play
						// through watchVideo, and all others fall back to their YouTube link. A
						// missing video key throws, and the tap is only logged.
						if (articleobj.get("video").toString().equalsIgnoreCase("true")) {
							if (articleobj.has("videoMM") == true
									&& !articleobj.isNull("videoMM")
									&& articleobj.get("videoMM") != null
									&& articleobj.getString("videoMM").length() > 10) {

								// Watch on MM Player
								watchVideo(articleobj.get("videoMM")
										.toString());
								return;
							} else {
								checkForYoutube(articleobj);
							}
						} else {
							checkForYoutube(articleobj);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			// Takes the first comma-separated entry of videoYoutube, extracts its id and opens the
			// YouTube screen. A missing, null or blank field shows a toast instead, and a link
			// whose id can't be parsed opens nothing.
			private void checkForYoutube(JSONObject articleObj) {
				try {
					if (articleObj.has("videoYoutube") == false
							|| articleObj.isNull("videoYoutube")) {
						Toast.makeText(getActivity(),
								"No video available.", Toast.LENGTH_SHORT)
								.show();
					} else {
						String youtubevideos = articleObj.get("videoYoutube")
								.toString();
						if (youtubevideos != null
								&& youtubevideos.trim().length() > 0) {
							String[] youtubevideoarray = youtubevideos.trim()
									.split(",");
							String youtubelink = youtubevideoarray[0];

							if (youtubelink.trim().length() > 0) {
								String videoid = getYouTubeVideoId(youtubelink);
								callYoutubeActivity(videoid);
							}
						} else {
							Toast.makeText(getActivity(),
									"No video available.", Toast.LENGTH_SHORT)
									.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// Installs the scroll listener that handles paging, pausing of image loading and the
		// floating button.
		setOnScrollListener();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * A null id, as returned when no id could be parsed, starts no activity.
	 */
	private void callYoutubeActivity(String videoid) {
		if (videoid != null) {
			Intent intent = new Intent(getActivity(), YouTubeActivity.class);
			intent.putExtra("videoid", videoid);
			startActivity(intent);
		}
	}

	/**
	 * Tries the v query parameter first, which covers watch links of the form watch?v=ID. It then
	 * falls back to pattern matching for the short, embed and path forms, and returns null for
	 * null or empty input.
	 */
	public String getYouTubeVideoId(String video_url) {
		String video_id = null;
		if (video_url != null && video_url.length() > 0) {

			video_url = video_url.trim();

			String youtubeUrl = video_url;

			video_id = Uri.parse(youtubeUrl).getQueryParameter("v");
			if (video_id == null) {
				video_id = parseYoutubeVideoId(youtubeUrl);
			}
		}

		return video_id;
	}

	public String parseYoutubeVideoId(String youtubeUrl) {
		String video_id = null;
		if (youtubeUrl != null && youtubeUrl.trim().length() > 0
				&& youtubeUrl.trim().startsWith("http")) {
			// Group 7 is whatever follows one of the markers youtu.be/, v/, /u/w/, embed/ or
			// watch?, after an optional ?, v and =, up to the first #, & or ?. For a short link
			// ending in youtu.be/abcdefghijk, group 7 is abcdefghijk, which has 11 characters and
			// becomes the id.
			String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
			CharSequence input = youtubeUrl;
			Pattern pattern = Pattern.compile(expression,
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(input);
			if (matcher.matches()) {
				String groupIndex1 = matcher.group(7);
				// An 11-character capture is taken as it is, a 10-character capture gets a v
				// prepended, and any other length gives null.
				if (groupIndex1 != null && groupIndex1.length() == 11)
					video_id = groupIndex1;
				else if (groupIndex1 != null && groupIndex1.length() == 10)
					video_id = "v" + groupIndex1;
			}
		}
		return video_id;
	}

	/**
	 * The dialog is built and shown through a Handler on the calling thread's looper, so the
	 * calling thread must have one. One ProgressDialog is reused across calls.
	 */
	public void showProgressDialog() {
		final Handler handler = new Handler();
		Runnable run = new Runnable() {

			@Override
			public void run() {
				if (progDialog == null) {
					progDialog = new ProgressDialog(getActivity());
				}
				progDialog.setMessage("Loading video ..");
				progDialog.setCancelable(true);
				progDialog.show();
			}
		};
		handler.post(run);
	}

	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.cancel();
		}
	}

	/**
	 * Shows the loading dialog and asks the video URL service about codeurl. The result method
	 * name matches getVideoURLEnglish, which closes the dialog.
	 */
	public void watchVideo(String codeurl) {
		showProgressDialog();
		getJson.getJson("http://mobilenews.media-portal.example/v3/videos/getUrl/1?lang=eng", "getVideoURLEnglish",
				codeurl, "ExtraFragment", false, 0, codeurl, this);

	}

	/**
	 * A nonews code hides the load-more footer, and other codes change nothing.
	 */
	public void loadlistItemsfromArticleList(JSONObject object, String code) {
		if (code.equals("nonews")) {
			if (loadmore != null) {
				loadmore.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Any object result for the first load is treated as an empty feed.
	 */
	public void loadGridDetails(JSONObject object, String code) {

		showNoNews("nonews");
	}

	/**
	 * Stops the pull spinner and the progress bar for every code. Only nonews hides the swipe
	 * layout and writes the message into the empty view, or shows a toast when the root view is
	 * null.
	 */
	public void showNoNews(String code) {
		mSwipeRefreshLayout.setRefreshing(false);
		progress.setVisibility(View.GONE);

		if (code.equals("nonews")) {
			mSwipeRefreshLayout.setVisibility(View.GONE);
			if (view != null) {
				TextView textview = (TextView) view
						.findViewById(android.R.id.empty);
				if (textview != null) {
					textview.bringToFront();
					textview.setText("No news available.");
				}
			} else {
				Toast.makeText(getActivity(), "No news available",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Object result for a refresh: hides the refresh banner and stops the spinners without
	 * changing the grid.
	 */
	public void loadGrid(JSONObject object, String code) {
		if (refresh_text.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_up);
			refresh_text.clearAnimation();
			refresh_text.startAnimation(anim);
			refresh_text.setVisibility(View.GONE);
		}
		showNoNews("news");
	}

	/**
	 * Appends each article of the next page to articleData. Since the adapter holds that same
	 * array, notifyDataSetChanged is enough to show the new rows. The first element's article
	 * array is read again on each pass of the loop.
	 */
	public void loadlistItemsfromArticleList(JSONArray jsonarray, String code) {
		try {
			if ((jsonarray.getJSONObject(0).has("article") == true)
					&& !jsonarray.getJSONObject(0).isNull("article")) {

				for (int i = 0; i < jsonarray.getJSONObject(0)
						.getJSONArray("article").length(); i++) {
					JSONObject loadArray = jsonarray.getJSONObject(0)
							.getJSONArray("article").getJSONObject(i);
					if (articleData != null) {
						articleData.put(loadArray);
					}
				}

				if (loadmore != null) {
					loadmore.setVisibility(View.GONE);
				}

				imageadapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the grid from the first page. The first article fills an inflated header view, and
	 * the rest go through ImageAdapter, which skips index 0. articleCount comes from
	 * articles.totalPages and enables paging, and an empty article array shows the no-news
	 * message.
	 */
	public void loadGridDetails(JSONArray jsonarray, String code) {
		mSwipeRefreshLayout.setRefreshing(false);

		progress.setVisibility(View.GONE);

		try {
			if ((jsonarray != null)
					&& (jsonarray.getJSONObject(0).has("article") == true)) {
				JSONArray arrayData = jsonarray.getJSONObject(0)
						.getJSONArray("article");
				articleCount = jsonarray.getJSONObject(0)
						.getJSONObject("articles").get("totalPages").toString();
				articleData = arrayData;

				if ((arrayData != null) && (arrayData.length() > 0)) {
					JSONObject obj = arrayData.getJSONObject(0);

					if (obj != null && getActivity() != null) {
						headerView = getActivity().getLayoutInflater().inflate(
								R.layout.grid_row_header_ente_vartha, null);

						// The dimension used for titles depends on the application's
						// applySystemFont flag.
						if (getJson.applySystemFont) {
							defaultTextSize = getResources().getDimension(
									R.dimen.detailNewsfontSize);
						} else {
							defaultTextSize = getResources().getDimension(
									R.dimen.detailNewsfontSizeP);
						}

						ImageView overlay = (ImageView) headerView
								.findViewById(R.id.grid_item_overlay_header);
						ImageView image_header = (ImageView) headerView
								.findViewById(R.id.grid_item_image_header);
						TextView grid_text = (TextView) headerView
								.findViewById(R.id.grid_text_header);
						
						LinearLayout ll_postContainer = (LinearLayout) headerView.findViewById(R.id.grid_post_container);
						TextView tv_postText = (TextView) headerView.findViewById(R.id.grid_post_text);
						Button b_post = (Button) headerView.findViewById(R.id.grid_post);
						tv_postText.setTypeface(MainActivity.malayalamfont_text);
						b_post.setTypeface(MainActivity.englishfont);
						// The header's post button is handled by this fragment's onClick, the same
						// as the floating button.
						b_post.setOnClickListener(this);
						
						ll_postContainer.setVisibility(View.VISIBLE);

						// The play overlay shows only when video is present, non-null and has the
						// text true.
						if (obj.has("video") == true) {
							if (!obj.isNull("video")) {
								if (obj.get("video").toString()
										.equals("true")) {
									overlay.setVisibility(View.VISIBLE);
								} else {
									overlay.setVisibility(View.GONE);
								}
							} else {
								overlay.setVisibility(View.GONE);
							}
						} else {
							overlay.setVisibility(View.GONE);
						}

						grid_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								defaultTextSize);
						grid_text.setTypeface(font_title);
						grid_text.setText(obj.get("title").toString());

						// Poster choice: with a videoMM value, imgWeb then mmPosterImg; without
						// one, youTubePosterImg, then imgWeb, then thumbnail. Each must be longer
						// than 5 characters. If none qualifies, the URL stays empty and the
						// options show the noimage drawable.
						String headerUrl = "";
						if ((obj.has("videoMM") == true)
								&& !obj.isNull("videoMM")
								&& obj.get("videoMM") != null) {
							if (obj.has("imgWeb") == true
									&& (obj.getString("imgWeb")).length() > 5) {

								headerUrl = obj.getString("imgWeb");
							} else if (obj.has("mmPosterImg") == true
									&& (obj.getString("mmPosterImg")).length() > 5) {

								headerUrl = obj.getString("mmPosterImg");
							}

						} else {
							if (obj.has("youTubePosterImg") == true
									&& (obj.getString("youTubePosterImg"))
											.length() > 5) {

								headerUrl = obj.getString("youTubePosterImg");
							} else if (obj.has("imgWeb") == true
									&& (obj.getString("imgWeb")).length() > 5) {

								headerUrl = obj.getString("imgWeb");
							} else if (obj.has("thumbnail") == true
									&& (obj.getString("thumbnail")).length() > 5) {

								headerUrl = obj.getString("thumbnail");
							}
						}

						imageloader.displayImage(headerUrl, image_header,
								options);

						grid.addHeaderView(headerView);

						imageadapter = new ImageAdapter(arrayData);
						// The row adapter is wrapped so that rows animate in from the bottom, and
						// the wrapper is given the grid before it is attached.
						SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
								imageadapter);
						swingBottomInAnimationAdapter.setAbsListView(grid);
						grid.setAdapter(swingBottomInAnimationAdapter);
					}
				} else {
					showNoNews("nonews");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refresh result. It resets paging and empties the old adapter. It then either builds the
	 * header through loadGridDetails when none exists yet, or updates the existing header's
	 * overlay, title and image in place before attaching a new adapter for the fresh array.
	 */
	public void loadGrid(JSONArray jsonarray, String code) {
		mSwipeRefreshLayout.setRefreshing(false);
		if (refresh_text.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_up);
			refresh_text.clearAnimation();
			refresh_text.startAnimation(anim);
			refresh_text.setVisibility(View.GONE);
		}

		progress.setVisibility(View.GONE);
		// Paging starts over at page 1 with listcount 1, so the scroll listener can request page 2
		// of the new feed.
		pageScrolled = 1;
		articleCount = null;
		listcount = 1;

		if (imageadapter != null) {
			imageadapter.resetData();
		}

		if (headerView == null) {
			loadGridDetails(jsonarray, code);
			return;
		}

		try {
			if ((jsonarray != null)
					&& (jsonarray.getJSONObject(0).has("article") == true)) {
				JSONArray arraydata = jsonarray.getJSONObject(0)
						.getJSONArray("article");
				articleCount = jsonarray.getJSONObject(0)
						.getJSONObject("articles").get("totalPages").toString();
				articleData = arraydata;

				if ((arraydata != null) && (arraydata.length() > 0)) {
					JSONObject obj = arraydata.getJSONObject(0);

					if (obj != null && getActivity() != null) {

						ImageView overlay = (ImageView) headerView
								.findViewById(R.id.grid_item_overlay_header);
						ImageView image_header = (ImageView) headerView
								.findViewById(R.id.grid_item_image_header);
						TextView grid_text = (TextView) headerView
								.findViewById(R.id.grid_text_header);

						if (obj.has("video") == true) {
							if (!obj.isNull("video")) {
								if (obj.get("video").toString()
										.equals("true")) {
									overlay.setVisibility(View.VISIBLE);
								} else {
									overlay.setVisibility(View.GONE);
								}
							} else {
								overlay.setVisibility(View.GONE);
							}
						} else {
							overlay.setVisibility(View.GONE);
						}

						// The header title keeps the text size set when loadGridDetails built it.
						grid_text.setTypeface(font_title);
						grid_text.setText(obj.get("title").toString());

						String headerUrl = "";
						if ((obj.has("videoMM") == true)
								&& !obj.isNull("videoMM")
								&& obj.get("videoMM") != null) {
							if (obj.has("imgWeb") == true
									&& (obj.getString("imgWeb")).length() > 5) {

								headerUrl = obj.getString("imgWeb");
							} else if (obj.has("mmPosterImg") == true
									&& (obj.getString("mmPosterImg")).length() > 5) {

								headerUrl = obj.getString("mmPosterImg");
							}

						} else {
							if (obj.has("youTubePosterImg") == true
									&& (obj.getString("youTubePosterImg"))
											.length() > 5) {

								headerUrl = obj.getString("youTubePosterImg");
							} else if (obj.has("imgWeb") == true
									&& (obj.getString("imgWeb")).length() > 5) {

								headerUrl = obj.getString("imgWeb");

							} else if (obj.has("thumbnail") == true
									&& (obj.getString("thumbnail")).length() > 5) {

								headerUrl = obj.getString("thumbnail");
							}
						}
						imageloader
								.displayImage(headerUrl, image_header, options);

						imageadapter = new ImageAdapter(arraydata);
						SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
								imageadapter);
						swingBottomInAnimationAdapter.setAbsListView(grid);
						grid.setAdapter(swingBottomInAnimationAdapter);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows come from NewsItems shifted by one, since index 0 is shown in the header.
	 */
	public class ImageAdapter extends BaseAdapter {

		JSONArray NewsItems;

		public ImageAdapter(JSONArray arraydata) {
			NewsItems = arraydata;
		}

		public void resetData() {
			NewsItems = new JSONArray();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// One fewer than the array length and never below zero: 5 articles give 4 rows, and 0
			// or 1 article give none.
			return Math.max(0, NewsItems.length() - 1);
		}

		@Override
		public Object getItem(int position) {
			// If the position holds no JSON object, the boxed position is returned instead.
			Object jsonObject = position;
			try {
				jsonObject = NewsItems.getJSONObject(position);
			} catch (JSONException e) {
			}
			return jsonObject;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			try {
				ViewHolder holder;

				// New row views get a ViewHolder tag, so recycled views skip the findViewById
				// lookups.
				if (convertView == null) {
					view = getActivity().getLayoutInflater().inflate(
							R.layout.grid_row_layout, parent, false);

					holder = new ViewHolder();
					holder.text = (TextView) view.findViewById(R.id.grid_text);
					holder.image = (ImageView) view
							.findViewById(R.id.grid_item_image);
					holder.video = (ImageView) view
							.findViewById(R.id.grid_item_overlay);

					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}

				// The first article is shown in the header, so rows start at index 1
				JSONObject obj = NewsItems.getJSONObject(position + 1);

				if (obj.has("video") == true) {
					if (!obj.isNull("video")) {
						if (obj.get("video").toString().equals("true")) {
							holder.video.setVisibility(View.VISIBLE);
						} else {
							holder.video.setVisibility(View.GONE);
						}
					} else {
						holder.video.setVisibility(View.GONE);
					}
				} else {
					holder.video.setVisibility(View.GONE);
				}

				holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						defaultTextSize);
				holder.text.setTypeface(font_title);
				holder.text
						.setText(obj.get("title").toString());

				String youtubeLamp = "";
				if ((obj.has("videoMM") == true) && !obj.isNull("videoMM")
						&& obj.get("videoMM") != null) {
					if (obj.has("imgWeb") == true
							&& (obj.getString("imgWeb")).length() > 5) {

						youtubeLamp = obj.getString("imgWeb");
					} else if (obj.has("mmPosterImg") == true
							&& (obj.getString("mmPosterImg")).length() > 5) {

						youtubeLamp = obj.getString("mmPosterImg");
					}

				} else {
					if (obj.has("youTubePosterImg") == true
							&& (obj.getString("youTubePosterImg")).length() > 5) {

						youtubeLamp = obj.getString("youTubePosterImg");
					} else if (obj.has("imgWeb") == true
							&& (obj.getString("imgWeb")).length() > 5) {

						youtubeLamp = obj.getString("imgWeb");
					} else if (obj.has("thumbnail") == true
							&& (obj.getString("thumbnail")).length() > 5) {
						youtubeLamp = obj.getString("thumbnail");
					}
				}

				imageloader.displayImage(youtubeLamp, holder.image, options);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

		private class ViewHolder {
			public TextView text;
			public ImageView image, video;
		}
	}

	@Override
	public void onRefresh() {
		setRefreshButton();
	}

	@Override
	public void onClick(View v) {
		// Both the floating button and the header's post button lead to the same login check.
		int id = v.getId();
		switch (id) {
		case R.id.fab:
			checkAuthentication();
			break;
		case R.id.grid_post:
			checkAuthentication();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens uploads at once when credentials and id_token are already in the application's static
	 * fields. Otherwise it restores them from default preferences if the stored expiry is still
	 * ahead, then opens uploads or falls back to the login dialog. A zero or absent expiry shows
	 * the dialog.
	 */
	private void checkAuthentication() {
		if (GetJsonArrayFromChannelUrl.credentials != null && GetJsonArrayFromChannelUrl.id_token != null) {
			startEnteVarthaActivity();
		} else {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
			if (settings != null) {
				Long expiry = settings.getLong("expiry", 0);
				if (expiry > 0) {
					Long cTime = System.currentTimeMillis();
					// Compare against the current time truncated to the stored expiry's digit count
					cTime = Long.valueOf(String.valueOf(cTime).substring(0, String.valueOf(expiry).length()));
					// Example: cTime 1700000000123 with the 10-digit expiry 1700003600 is cut to
					// 1700000000, so the session still counts as valid.
					if (expiry > cTime) {
						// The restored values are written to the application's static fields,
						// where the checks in this class read them.
						GetJsonArrayFromChannelUrl.id_token = settings.getString("id_token",null);
						GetJsonArrayFromChannelUrl.phone = settings.getString("phone", "");
						try {
							String string = settings.getString("credentials", "");
							if (!string.equals("")) {
								JSONObject jObject = new JSONObject(string);
								GetJsonArrayFromChannelUrl.credentials = jObject;
								if (jObject.has("name")) {
									GetJsonArrayFromChannelUrl.user_name = jObject.getString("name");
								}
								if (jObject.has("profileImage")) {
									GetJsonArrayFromChannelUrl.profileImage = jObject.getString("profileImage");
								}
								if (jObject.has("sub")) {
									GetJsonArrayFromChannelUrl.user_id = jObject.getString("sub");
								}
								if (jObject.has("email")) {
									GetJsonArrayFromChannelUrl.email = jObject.getString("email");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
						// Restoring can still leave credentials unset, for example when the saved
						// credentials string is empty, so the check is repeated.
						if (GetJsonArrayFromChannelUrl.credentials != null && GetJsonArrayFromChannelUrl.id_token != null) {
							startEnteVarthaActivity();
						} else {
							showLoginAlert("", "");
						}
					} else {
						showLoginAlert("", "");
					}
				} else {
					showLoginAlert("", "");
				}
			} else {
				showLoginAlert("", "");
			}
		}
	}
	
	/**
	 * Offers login and register. Both open WebViewLogin for a result with request code 1 and pass
	 * callingMethod as funtioname, and each closes the dialog after starting that screen.
	 */
	private void showLoginAlert(String title, final String callingMethod) {
		final Dialog dialogue = new Dialog(getActivity(),
				R.style.MyDialogTheme);
		dialogue.setContentView(R.layout.custom_login);
		Button login = (Button) dialogue.findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WebViewLogin.class);
				// A new nonce for each login; the login screen takes only a token that carries it.
				String nonce = UUID.randomUUID().toString();
				intent.putExtra("nonce", nonce);
				intent.putExtra("funtioname", callingMethod);
				intent.putExtra(
						"url",
						"https://id.media-portal.example/"
								+ "authorize?scope=openid+email+profile&response_type=id_token&client_id=YOUR_CLIENT_ID&redirect_uri=http://callback.example&nonce=" + nonce);
				startActivityForResult(intent, 1);
				dialogue.cancel();
			}
		});

		Button register = (Button) dialogue.findViewById(R.id.register);
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WebViewLogin.class);
				intent.putExtra("funtioname", callingMethod);
				intent.putExtra("url", "https://id.media-portal.example/" + "register");
				startActivityForResult(intent, 1);
				dialogue.cancel();
			}
		});

		ImageButton closeButton = (ImageButton) dialogue
				.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogue.cancel();
			}
		});
		dialogue.show();

	}
	/**
	 * The parent fragment must be a VideoViewPager. It is told to open its uploads before
	 * EnteVarthaActivity starts.
	 */
	private void startEnteVarthaActivity() {
		VideoViewPager pager = (VideoViewPager) getParentFragment();
		pager.openMyUploads();

		startActivity(new Intent(getActivity(), EnteVarthaActivity.class));
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request or result code, uploads open only if credentials and id_token are
        // now set.
        if (GetJsonArrayFromChannelUrl.credentials != null && GetJsonArrayFromChannelUrl.id_token != null) {
			startEnteVarthaActivity();
		}
    }
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    // When the pager moves away from this page, a visible refresh banner slides up and is
	    // hidden.
	    if(!isVisibleToUser) {
	    	if(refresh_text != null && refresh_text.getVisibility() == View.VISIBLE){
				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
				refresh_text.clearAnimation();
				refresh_text.startAnimation(anim);
				refresh_text.setVisibility(View.GONE);
			}
	    }
	}
}

/*
 * Shows one article inside a pager of related articles. It asks the application object for the
 * article JSON, and getJsonData receives the result: it builds the header image or YouTube poster,
 * splits the body into paragraph TextViews with video cards between them, and appends an "N of M"
 * footer. Setup has to run in order: onCreate reads the arguments, then onCreateView runs
 * initialize, getDataFromBundle and setImageLoader. After content is built, a one-shot layout
 * listener measures the header, and scroll callbacks then drive the parallax photo, fake action
 * bar and floating comment button. Pinch-zoom text sizes and the comment count go through the
 * shared application object.
 */
package com.renvofen.mmtv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pellenex.fetchdata.GetJsonArrayFromChannelUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll view's Callbacks so scrolling reaches onScrollChanged, and OnClickListener
 * so the floating comment button is handled in onClick.
 */
public class RelatedArticleFragment extends Fragment implements
		ObservableScrollView.Callbacks, OnClickListener {
	/**
	 * The header photo height is the photo width divided by this value, capped at two thirds of
	 * the scroll view height; a 1400 px wide photo gives about 900 px.
	 */
	private static final float PHOTO_ASPECT_RATIO = 1.5555555f;

	/**
	 * Set only when the article has video "true" and a videoMob value longer than 10 characters;
	 * the image viewer gets it together with codeUrl.
	 */
	private boolean videoFlag = false;
	/**
	 * True once a YouTube poster replaces the header photo; header taps then stop opening the
	 * image viewer, and paragraph ids start one higher.
	 */
	private boolean isYoutubeVideo = false;
	private LinearLayout ll_sessionIconsContainer;

	private String articleUrl;
	private String codeUrl = null;

	/**
	 * Application-wide object that holds the font mode flag, the zoom sizes shared by every
	 * article page, the analytics tracker and the fetch methods.
	 */
	private GetJsonArrayFromChannelUrl getJson;
	/**
	 * Base64 form of articleUrl, set by loadComments; it stays null until comments are first
	 * requested and is passed on to the comments screen.
	 */
	private String newsUrl = null;
	private ScaleGestureDetector scaleGesture;
	/**
	 * Every paragraph TextView of this page, so that one pinch resizes them all; set to null in
	 * onDestroy.
	 */
	private ArrayList<TextView> scaleTextView;
	/**
	 * The pinch-zoom range in pixels, derived from defaultTextSize in onActivityCreated.
	 */
	private float minTextSize;
	private float maxTextSize;
	/**
	 * Default text size, and the companion size kept in each paragraph's Float tag;
	 * getDataFromBundle picks which dimension goes to which, based on applySystemFont.
	 */
	private float defaultTextSize;
	private float defaultTagTextSize;

	private JSONArray tagsArray;

	private TextView tv_newsTitle;
	private String lastModified;
	private String imagePath_detail;

	private View view;

	/**
	 * One entry per header photo: the path at index 0, then a description at index 1 only when the
	 * JSON had a description key. The first entry feeds the info caption, and the whole list is
	 * handed to the image viewer.
	 */
	private ArrayList<ArrayList<String>> photoArray;

	private TextView infoText;
	/**
	 * The most recently added paragraph; ScaleListener reads its size and tag as the base for
	 * resizing every paragraph.
	 */
	private TextView textview;

	private ProgressBar progress;

	private RelativeLayout rl_sessionPhotoContainer;
	private LinearLayout ll_detailsContainer;

	private ImageView iv_sessionPhoto;

	private DisplayImageOptions options;

	private ImageLoader imageloader;

	private View mHeaderBox;
	private View headerBarBackground;
	private View headerBarShadow;
	private View fakeActionBar;
	/**
	 * Scroll metrics filled in by recomputePhotoAndScrollingMetrics and read on every scroll;
	 * mLastY is the scroll position at the last floating button toggle.
	 */
	private int mPhotoHeightPixels;
	private int mLastY;
	private int headerBarTopClearance;
	private int mHeaderHeightPixels;
	private int currentPosition;
	private int totalSize;
	private ImageButton ib_fab;

	/**
	 * True when a photo or YouTube poster fills the header; when false, the header area shrinks to
	 * the action bar height.
	 */
	private boolean showHeaderImage = false;

	private ImageButton infoButton;

	private Tracker mTracker;

	private String imageDisplay;
	private String titleText;

	private String shareUrl;

	private TextView imageCountText;

	/**
	 * Chooses which of the two fetch forms getDataFromBundle uses.
	 */
	private boolean isRelatedArticle = true;

	private ObservableScrollView scrollView;
	private RelatedArticlesActivity activity;

	/**
	 * Set when the comments screen is opened, so that returning to this page refreshes the comment
	 * count in onResume.
	 */
	private boolean wasOpened = false;

	/**
	 * Set when the page became visible before the fragment could load comments; onResume then does
	 * the deferred load.
	 */
	private boolean commentsPending = false;

	/**
	 * The gap-fill state from the previous scroll, so the header background animates only when
	 * that state flips.
	 */
	private boolean gapFillShown;

	private static final float GAP_FILL_DISTANCE_MULTIPLIER = 1.5f;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photoArray = new ArrayList<ArrayList<String>>();
		scaleTextView = new ArrayList<TextView>();
		// The detector needs the host activity, so it is built here once the fragment is attached;
		// getArguments must be non-null or the next lines throw.
		scaleGesture = new ScaleGestureDetector(getActivity(),
				new ScaleListener());
		articleUrl = getArguments().getString("articleUrl");
		currentPosition = getArguments().getInt("position");
		totalSize = getArguments().getInt("size");
		isRelatedArticle = getArguments().getBoolean("isRelated");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.detail_news, container, false);
		// initialize must come first: it finds the views and the application object that
		// getDataFromBundle and later callbacks use.
		initialize();
		getDataFromBundle();
		setImageLoader();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// defaultTextSize was set during onCreateView, which runs before this, so the range is
		// default minus 2 to default plus 18 pixels; a default of 40 gives 38 to 58.
		minTextSize = defaultTextSize - 2;
		maxTextSize = defaultTextSize + 18;
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the comment count after coming back from the comments screen, or when a
		// visibility hint arrived too early to act on.
		if (wasOpened || commentsPending) {
			commentsPending = false;
			if (activity == null) {
				activity = (RelatedArticlesActivity) getActivity();
			}
			activity.showLoadingActionIcon();
			loadComments();
		}
	}

	private void initialize() {
		scrollView = (ObservableScrollView) view
				.findViewById(R.id.scroll_view);
		ib_fab = (ImageButton) view.findViewById(R.id.fab);
		ib_fab.setOnClickListener(this);

		rl_sessionPhotoContainer = (RelativeLayout) view
				.findViewById(R.id.session_photo_container);
		ll_detailsContainer = (LinearLayout) view
				.findViewById(R.id.details_container);
		ll_sessionIconsContainer = (LinearLayout) view
				.findViewById(R.id.ic_container);
		iv_sessionPhoto = (ImageView) view.findViewById(R.id.session_photo);
		tv_newsTitle = (TextView) view.findViewById(R.id.newstitle);
		progress = (ProgressBar) view
				.findViewById(R.id.extrafragment_progress);
		mHeaderBox = view.findViewById(R.id.header_session);
		headerBarBackground = view
				.findViewById(R.id.header_bar_background);
		headerBarShadow = view
				.findViewById(R.id.header_bar_shadow);
		fakeActionBar = view
				.findViewById(R.id.fake_actionBar);
		// The application class must be GetJsonArrayFromChannelUrl, or this cast fails.
		getJson = (GetJsonArrayFromChannelUrl) getActivity().getApplication();
		// Get the Google tracker object
		mTracker = getJson.getDefaultTracker();
	}

	private void getDataFromBundle() {
		if (getJson == null) {
			getJson = (GetJsonArrayFromChannelUrl) getActivity()
					.getApplication();
		}
		// The two dimensions swap roles with the font mode: one becomes the paragraph size and the
		// other the tag size, matching how ScaleListener stores the zoom.
		if(getJson.applySystemFont){
			defaultTextSize = getResources().getDimension(R.dimen.detailNewsfontSize);
			defaultTagTextSize = getResources().getDimension(R.dimen.detailNewsfontSizeP);
		}else{
			defaultTextSize = getResources().getDimension(R.dimen.detailNewsfontSizeP);
			defaultTagTextSize = getResources().getDimension(R.dimen.detailNewsfontSize);
		}
		
		// Both forms name getJsonData as the callback on this fragment. The related form also
		// passes the channel plus code string, true, 100 and the channel; the other passes empty
		// strings, false and 0.
		if (!isRelatedArticle) {
			getJson.getJson(articleUrl, "getJsonData", "",
					"RelatedArticleFragment", false, 0, "", this);
		} else {
			getJson.getJson(articleUrl, "getJsonData", getArguments()
					.getString("channel") + getArguments().getString("code"),
					"RelatedArticleFragment", true, 100,
					getArguments().getString("channel"), this);
		}
	}

	private void setImageLoader() {
		imageloader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is initialised only the first time any
		// page needs it.
		if (!imageloader.isInited()) {
			imageloader.init(ImageLoaderConfiguration
					.createDefault(getActivity().getApplicationContext()));
		}
		// Display options shared by the header and panel loads: a placeholder for loading, empty
		// and failed images, disk caching and the lighter RGB_565 bitmap format.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.noimage_huge)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.noimage_huge)
				.showImageOnFail(R.drawable.noimage_huge).build();
	}

	/**
	 * Pinch handler that resizes every paragraph together and saves the result in the application
	 * object, so other pages and later paragraphs use the same size.
	 */
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The tag always holds a Float, because singleTextView sets one on every paragraph
			// before it can be touched.
			float size = textview.getTextSize();
			float sizeTag = ((Float)textview.getTag()).floatValue();
			float factor = detector.getScaleFactor();
			float product = size * factor;
			float productTag = sizeTag * factor;
			// Steps that would leave the range are ignored rather than clamped; with a range of 38
			// to 58, size 50 times factor 1.2 gives 60, so nothing changes.
			if (product >= minTextSize && product <= maxTextSize) {
				for (int i = 0; i < scaleTextView.size(); i++) {
					scaleTextView.get(i).setTextSize(
							TypedValue.COMPLEX_UNIT_PX, product);
					scaleTextView.get(i).setTag(Float.valueOf(productTag));
				}
				// Which shared field takes the main size depends on the font mode;
				// zoomAllTextViews and singleTextView read them back with the same mapping.
				if(getJson.applySystemFont){
					getJson.zoomvalue = product;
					getJson.zoomValuePanchari = productTag;
				}else{
					getJson.zoomValuePanchari = product;
					getJson.zoomvalue = productTag;
				}
				
			}
			// Returning true marks the event as handled, so the next scale factor is measured from
			// this event; an ignored out-of-range step is also dropped, not accumulated.
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}

	/**
	 * Re-applies the stored shared zoom to this page's paragraphs; a stored value of zero or less
	 * means no zoom is set yet, and the defaults are used instead.
	 */
	public void zoomAllTextViews() {
		final float zoomValue;
		final float zoomTagValue;
		if(getJson.applySystemFont){
			zoomValue = getJson.zoomvalue;
			zoomTagValue= getJson.zoomValuePanchari;
		}else{
			zoomValue = getJson.zoomValuePanchari;
			zoomTagValue = getJson.zoomvalue;
		}
		// Null after onDestroy, so a call on a destroyed page does nothing.
		if (scaleTextView != null) {
			if (zoomValue > 0) {
				for (int i = 0; i < scaleTextView.size(); i++) {
					scaleTextView.get(i).setTextSize(
							TypedValue.COMPLEX_UNIT_PX, zoomValue);
					scaleTextView.get(i).setTag(Float.valueOf(zoomTagValue));
				}
			} else {
				for (int i = 0; i < scaleTextView.size(); i++) {
					scaleTextView.get(i).setTextSize(
							TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
					scaleTextView.get(i).setTag(Float.valueOf(defaultTagTextSize));
				}
			}
		}
	}

	/**
	 * Requests the first page of comments, ten per page, for this article; the response comes back
	 * to getComments.
	 */
	private void loadComments() {
		try {
			// NO_WRAP keeps the encoded URL on one line. UTF-8 is a charset every Java platform
			// must support, so the catch is not expected to run.
			newsUrl = Base64.encodeToString(articleUrl.getBytes("UTF-8"),
					Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (getJson == null) {
			getJson = (GetJsonArrayFromChannelUrl) getActivity()
					.getApplication();
		}
		getJson.fetchJsonGet(
				"https://comments.example/comments?news_url="
						+ newsUrl + "&app_id=YOUR_APP_ID&page_num=1&count=10",
				"getComments", this);
	}

	/**
	 * Reports a count to the activity every time; it stays "0" when the result is not "success",
	 * the key is absent or null, or parsing fails.
	 */
	public void getComments(JSONObject response, String result) {
		String commentNumber = "0";
		if(result.equals("success")){
		try {
			if (response.has("total_comments") && 
					!response.isNull("total_comments")){
				String total_comments = response.getString("total_comments");
				if(total_comments!=null){
					commentNumber = total_comments;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		if (activity == null) {
			activity = (RelatedArticlesActivity) getActivity();
		}
		activity.setComment(commentNumber);
	}

	/**
	 * Fetch callback. A "nonews" code or a missing or null "article" shows the error state;
	 * otherwise the whole page is built from the JSON.
	 */
	public void getJsonData(JSONObject jsonObject, String code) {
		// The spinner is hidden on both the success and the error path.
		progress.setVisibility(View.GONE);
		ImageView indicatorLeft = (ImageView) view
				.findViewById(R.id.indicatorleft);
		ImageView indicatorRight = (ImageView) view
				.findViewById(R.id.indicatorright);
		if (activity == null) {
			activity = (RelatedArticlesActivity) getActivity();
		}
		if (!code.equals("nonews")
				&& jsonObject.has("article")
				&& !jsonObject.isNull("article")) {

			try {
				// The success path makes sure the action bar is showing; the error path below
				// hides it.
				if (activity.actionBar != null
						&& !activity.actionBar.isShowing()) {
					activity.showActionBar();
				}
				TextView dateText = (TextView) view
						.findViewById(R.id.newsdate);
				TextView author = (TextView) view
						.findViewById(R.id.author);
				ImageButton playButton = (ImageButton) view
						.findViewById(R.id.play_button);

				infoButton = (ImageButton) view
						.findViewById(R.id.info_button);
				imageCountText = (TextView) view
						.findViewById(R.id.imageCount);

				infoText = (TextView) view
						.findViewById(R.id.infoTextView);

				tv_newsTitle
						.setTypeface(RelatedArticlesActivity.malayalamFont_title);
				author.setTypeface(RelatedArticlesActivity.malayalamFont_text);
				if(getJson.applySystemFont){
					 author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				 }else{
					 author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 }
				 
				fadeOut(indicatorLeft, indicatorRight);
				JSONObject article = jsonObject
						.getJSONObject("article");
				if(article.has("title")&&!article.isNull("title")){
					titleText = article.get("title").toString();
					tv_newsTitle.setText(Html.fromHtml("<b>" + titleText + "</b>"));
				}
				
				// imgWeb wins when it is longer than 5 characters, otherwise mmPosterImg; the
				// chosen path is later sent to the comments screen.
				if (article.has("imgWeb")
						&& article.getString("imgWeb").length() > 5) {
					imageDisplay = article.get("imgWeb").toString();
				} else if (article.has("mmPosterImg")
						&& article.getString("mmPosterImg").length() > 5) {
					imageDisplay = article.getString("mmPosterImg");
				}

				if (article.has("shareUrl"))
					shareUrl = article.get("shareUrl")
							.toString();
				if (article.toString().length() > 0) {
					author.setText(Html.fromHtml(article.optString("author")));

					// The date is shown as " | " followed by lastModified and " IST".
					if (article.has("lastModified")) {
						lastModified = article.get("lastModified")
								.toString();
						dateText.setText(" | " + lastModified + " IST");
					}
				} else {
					dateText.setText(article.get("lastModified").toString());
				}
				// A missing "video" counts as no video. A videoMob value of ten characters or
				// fewer does not count as a video.
				if (article.optString("video")
						.equalsIgnoreCase("true")
						&& article.has("videoMob")
						&& !article.isNull("videoMob")
						&& article.get("videoMob") != null
						&& article.getString("videoMob").length() > 10) {
					videoFlag = true;
					codeUrl = article.get("videoMob")
							.toString();
					if (ll_sessionIconsContainer.getVisibility() != View.VISIBLE) {
						ll_sessionIconsContainer.setVisibility(View.VISIBLE);
					}
					playButton.setVisibility(View.VISIBLE);
				}

				if (article.has("tags")) {
					tagsArray = article.getJSONArray("tags");
				}

				// A non-empty morePhotos array gives the multi-photo header with a count; an empty
				// or absent one falls back to a single image or a YouTube poster.
				if (jsonObject.has("morePhotos")) {
					JSONArray photoObj = jsonObject
							.getJSONArray("morePhotos");
					if (photoObj.length() > 0) {
						loadImageWithPanel(jsonObject);
					} else {
						loadImageWithoutPanel(jsonObject);
					}
				} else {
					loadImageWithoutPanel(jsonObject);
				}

				// Toggles the caption for the first photo only, whichever photo the panel is
				// showing.
				infoButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (infoText.getVisibility() == View.GONE) {
							// Reads the first photo's description; an entry holding only the
							// path shows an empty caption.
							infoText.setText(photoArray.get(0).size() > 1 ? photoArray.get(0).get(1) : "");
							infoText.setVisibility(View.VISIBLE);
						} else {
							infoText.setVisibility(View.GONE);
						}
					}
				});
				// While a caption is open, the first tap just closes it; the next one opens the
				// viewer with all photos and any mobile video.
				iv_sessionPhoto.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isYoutubeVideo) {
							if (infoText.getVisibility() == View.GONE) {
								Intent intent = new Intent(getActivity(),
										ImageViewerActivity.class);
								intent.putExtra("photoArray", photoArray);
								intent.putExtra("videoFlag", videoFlag);
								if (videoFlag) {
									intent.putExtra("codeUrl", codeUrl);
								}
								startActivity(intent);
							} else {
								infoText.setVisibility(View.GONE);
							}
						}
					}
				});

				// The body is cut into paragraphs at each closing paragraph tag.
				String splitChar = "</p>";
				splitTextViews(article, indicatorLeft, indicatorRight,
						splitChar);
				// Runs after all content views are added, so the layout pass it waits for measures
				// the filled page.
				setupCustomScrolling();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Error state: a message replaces the article and the scroll view is shown directly,
			// since no layout listener will reveal it.
			fadeOut(indicatorLeft, indicatorRight);
			((TextView) view.findViewById(R.id.nonews))
					.setText("Unable to load content");
			progress.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			if (activity.actionBar != null && activity.actionBar.isShowing()) {
				activity.hideActionBar();
			}
		}
	}

	/**
	 * The fade starts after 2 seconds and lasts 1 second, and fillAfter keeps the arrows hidden
	 * afterwards. The first page hides the left arrow and the last hides the right, so with 5
	 * pages, position 4 shows only the left arrow; a single page shows neither.
	 */
	public void fadeOut(ImageView indicatorLeft, ImageView indicatorRight) {
		Animation animationFadeOut = new AlphaAnimation(1.0f, 0.0f);
		animationFadeOut.setDuration(1000);
		animationFadeOut.setStartOffset(2000);
		animationFadeOut.setRepeatCount(0);
		animationFadeOut.setFillAfter(true);

		if (indicatorLeft != null && indicatorRight != null) {
			// Clearing first restarts the delay, so each paragraph touch (which also calls this)
			// shows the arrows again for another 2 seconds.
			indicatorLeft.clearAnimation();
			indicatorRight.clearAnimation();

			if (currentPosition == 0) {
				indicatorLeft.setVisibility(View.INVISIBLE);
			} else {
				indicatorLeft.setAnimation(animationFadeOut);
				indicatorLeft.setVisibility(View.VISIBLE);
			}
			if (currentPosition == totalSize - 1) {
				indicatorRight.setVisibility(View.INVISIBLE);
			} else {
				indicatorRight.setVisibility(View.VISIBLE);
				indicatorRight.setAnimation(animationFadeOut);
			}
		}
	}

	/**
	 * The main image must go into the list before the extra photos, because addMorePhotosToArray
	 * compares against the path that addImageToArray records.
	 */
	private void loadImageWithPanel(final JSONObject article)
			throws JSONException {
		showHeaderImage = true;
		final JSONObject articleObj = article
				.getJSONObject("article");
		addImageToArray(articleObj);
		addMorePhotosToArray(article);
		// When neither the main image nor any extra photo has a long enough path, the list stays
		// empty and no image is loaded.
		if (photoArray != null && photoArray.size() != 0) {
			if (ll_sessionIconsContainer.getVisibility() != View.VISIBLE) {
				ll_sessionIconsContainer.setVisibility(View.VISIBLE);
			}
			imageCountText.setVisibility(View.VISIBLE);
			// The count covers the main image plus the extra photos that were kept.
			imageCountText.setText(photoArray.size() + "");
			String firstImagePath = photoArray.get(0).get(0);
			imageloader.displayImage(firstImagePath, iv_sessionPhoto, options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							try {
								// The bitmap is non-null only for a successful load; the info
								// button appears only then, and only when the description is
								// non-empty.
								if (arg2 != null
										&& articleObj.has("imageDescription")) {
									String imgDescMain = articleObj
											.get("imageDescription").toString();
									if (imgDescMain != null
											&& imgDescMain.length() > 0) {
										if (ll_sessionIconsContainer
												.getVisibility() != View.VISIBLE) {
											ll_sessionIconsContainer
													.setVisibility(View.VISIBLE);
										}
										infoButton.setVisibility(View.VISIBLE);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
		}
	}

	/**
	 * Uses a single image, or a YouTube poster when the article has no usable image; any failure
	 * is caught below and leaves the header as it is.
	 */
	private void loadImageWithoutPanel(final JSONObject article) {
		try {
			if (article.has("article")) {
				final JSONObject articleObj = article
						.getJSONObject("article");
				if (articleObj.has("mmPosterImg")
						|| articleObj.has("imgWeb")) {
					String imgPath = "";
					if (articleObj.has("imgWeb")
							&& articleObj.getString("imgWeb").length() > 5) {
						imgPath = articleObj.get("imgWeb").toString();
					} else if (articleObj.has("mmPosterImg")
							&& articleObj.getString("mmPosterImg").length() > 5) {
						imgPath = articleObj.getString("mmPosterImg");
					}
					// This threshold of 10 is stricter than the selection threshold of 5. A path
					// of 6 to 9 characters is picked but still treated as no image, and so is the
					// empty default when neither key qualifies.
					if (imgPath.length() < 10) {
						if (articleObj.has("videoYoutube")
								&& !articleObj.isNull("videoYoutube")) {
							showYoutubeAsMainImage(articleObj);
						}
					} else {
						showHeaderImage = true;
						ArrayList<String> morePhotos = new ArrayList<String>();
						morePhotos.add(imgPath);
						if (articleObj.has("imageDescription")) {
							String photoDesc = articleObj.get(
									"imageDescription").toString();
							// Descriptions of 3 characters or fewer are kept as an empty
							// placeholder; with no description key, the entry holds only the path.
							if (photoDesc != null && photoDesc.length() > 3) {
								morePhotos.add(photoDesc);
							} else {
								morePhotos.add("");
							}
						}
						photoArray.add(morePhotos);
						imageloader.displayImage(imgPath, iv_sessionPhoto,
								options, new SimpleImageLoadingListener() {

									@Override
									public void onLoadingComplete(String arg0,
											View arg1, Bitmap arg2) {
										try {
											if (arg2 != null
													&& articleObj
															.has("imageDescription")) {
												String imgDescMain = articleObj
														.get("imageDescription")
														.toString();
												if (imgDescMain != null
														&& imgDescMain.length() > 0) {
													if (ll_sessionIconsContainer
															.getVisibility() != View.VISIBLE) {
														ll_sessionIconsContainer
																.setVisibility(View.VISIBLE);
													}
													infoButton
															.setVisibility(View.VISIBLE);
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onLoadingFailed(String arg0,
											View arg1, FailReason arg2) {
									}

									@Override
									public void onLoadingCancelled(String arg0,
											View arg1) {
									}
								});
					}
				} else {
					showYoutubeAsMainImage(articleObj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the main image path in imagePath_detail as a side effect; addMorePhotosToArray reads
	 * it to skip a duplicate of the main image.
	 */
	private void addImageToArray(JSONObject articleObj) {
		try {
			if (articleObj.has("imgWeb")
					&& articleObj.getString("imgWeb").length() > 5) {
				imagePath_detail = articleObj.get("imgWeb").toString();
			} else if (articleObj.has("mmPosterImg")
					&& articleObj.getString("mmPosterImg").length() > 5) {
				imagePath_detail = articleObj.getString("mmPosterImg");
			}
			// Paths of 10 characters or fewer are not added, so the panel count excludes them.
			if (imagePath_detail != null && imagePath_detail.length() > 10) {
				ArrayList<String> morePhotos = new ArrayList<String>();
				morePhotos.add(imagePath_detail);
				if (articleObj.has("imageDescription")) {
					String imgDesc = articleObj.get("imageDescription")
							.toString();
					if (imgDesc != null && imgDesc.length() > 3) {
						morePhotos.add(imgDesc);
					} else {
						morePhotos.add("");
					}
				}
				photoArray.add(morePhotos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each photo uses photoPath, or else photoPathMob; paths of 10 characters or fewer are
	 * skipped, and so is any path equal (after trimming) to the main image. The JSON order is
	 * kept.
	 */
	private void addMorePhotosToArray(final JSONObject articleObj)
			throws JSONException {
		JSONArray photoObj = articleObj.getJSONArray("morePhotos");
		for (int i = 0; i < photoObj.length(); i++) {
			String photoPath = null;
			JSONObject obj = photoObj.getJSONObject(i);
			if (obj.has("photoPath")) {
				photoPath = obj.get("photoPath").toString();
			} else if (obj.has("photoPathMob")) {
				photoPath = obj.get("photoPathMob").toString();
			}

			if (photoPath != null && photoPath.length() > 10) {
				if (imagePath_detail != null && imagePath_detail.length() > 10) {
					if (!imagePath_detail.trim().equals(photoPath.trim())) {
						ArrayList<String> morePhotos = new ArrayList<String>();
						morePhotos.add(photoPath);
						if (obj.has("photoDesc")) {
							String photoDesc = obj.get("photoDesc").toString();
							if (photoDesc != null && photoDesc.length() > 3) {
								morePhotos.add(photoDesc);
							} else {
								morePhotos.add("");
							}
						}
						photoArray.add(morePhotos);
					}
				} else {
					ArrayList<String> morePhotos = new ArrayList<String>();
					morePhotos.add(photoPath);
					if (obj.has("photoDesc")) {
						String photoDesc = obj.get("photoDesc").toString();
						if (photoDesc != null && photoDesc.length() > 3) {
							morePhotos.add(photoDesc);
						} else {
							morePhotos.add("");
						}
					}
					photoArray.add(morePhotos);
				}
			}
		}
	}

	/**
	 * Only the first entry of the comma-separated list becomes the header; splitTextViews places
	 * the others in the body.
	 */
	private void showYoutubeAsMainImage(JSONObject article)
			throws JSONException {
		if (article.has("videoYoutube") && !article.isNull("videoYoutube")) {
			String youtubeVideos = article.get("videoYoutube")
					.toString();
			if (youtubeVideos != null && youtubeVideos.trim().length() > 0) {
				String[] youtubeString = youtubeVideos.trim().split(",");
				showYoutubeView(0, youtubeString, article);
			}
		}
	}

	/**
	 * The poster comes from youTubePosterImg when it is longer than 5 characters, otherwise from a
	 * thumbnail URL built from the video id. A centred play icon over the header opens the player.
	 */
	private void showYoutubeView(int i, String[] youtubeString,
			JSONObject article) {
		try {

			// Both flags are set before the link is checked, so a blank first entry still counts
			// as a YouTube header.
			showHeaderImage = true;
			isYoutubeVideo = true;
			String youtubeLink = youtubeString[i];
			if (youtubeLink.trim().length() > 0) {

				final String videoId = getYouTubeVideoId(youtubeLink);
				if (article.has("youTubePosterImg")
						&& article.getString("youTubePosterImg").length() > 5) {
					imageDisplay = article.getString("youTubePosterImg");
					imageloader.displayImage(imageDisplay, iv_sessionPhoto);
				} else {
					imageDisplay = String.format(
							"http://img.youtube.com/vi/%s/0.jpg", videoId);
					imageloader.displayImage(imageDisplay, iv_sessionPhoto);
				}

				ImageView video = new ImageView(getActivity());
				LayoutParams videoParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				video.setImageResource(R.drawable.youtube_video_icon);
				videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				rl_sessionPhotoContainer.addView(video, videoParams);
				video.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callYoutubeActivity(videoId);
					}

					private void callYoutubeActivity(String videoId) {
						// A link with no recognisable id makes the icon do nothing.
						if (videoId != null) {
							Intent intent = new Intent(getActivity(),
									YouTubeActivity.class);
							intent.putExtra("videoid", videoId);
							startActivity(intent);
						}
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tries the "v" query parameter first, as in a watch link; links without it go to the regex
	 * parser.
	 */
	public String getYouTubeVideoId(String video_url) {

		String video_id = null;
		if (video_url != null && video_url.length() > 0) {
			String input = video_url.trim();
			Uri uri = Uri.parse(input);
			video_id = uri.getQueryParameter("v");
			if (video_id == null) {
				video_id = parseYoutubeVideoId(input);
			}
		}
		return video_id;
	}

	/**
	 * Accepts only strings starting with "http". Group 7 is what follows one of the known
	 * prefixes, up to '#', '&' or '?'. An 11-character result is returned as is. The optional "v?"
	 * can swallow an id's leading 'v', as in youtu.be/vAbCdEfGhIj, which leaves 10 characters, so
	 * the 'v' is put back.
	 */
	public String parseYoutubeVideoId(String youtubeUrl) {
		String video_id = null;
		if (youtubeUrl != null && youtubeUrl.trim().length() > 0
				&& youtubeUrl.trim().startsWith("http")) {

			String expression = "^.*((youtu.be"
					+ "\\/)"
					+ "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
			CharSequence input = youtubeUrl;
			Pattern pattern = Pattern.compile(expression,
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(input);
			if (matcher.matches()) {
				String groupIndex1 = matcher.group(7);
				if (groupIndex1 != null && groupIndex1.length() == 11)
					video_id = groupIndex1;
				if (groupIndex1 != null && groupIndex1.length() == 10)
					video_id = "v" + groupIndex1;
			}
		}
		return video_id;
	}

	/**
	 * Puts text and video cards in order. Ids start at 1 normally, or at 2 when the first video is
	 * already the header, which makes the first card use the second video.
	 */
	private void splitTextViews(JSONObject article, final ImageView indicatorLeft,
			final ImageView indicatorRight, String splitChar) {
		int id = 0;
		if (isYoutubeVideo) {
			id = 1;
		}
		try {
			// An article without "content" gives an empty paragraph.
			String content = "";
			if (article.has("content")
					&& !article.isNull("content")) {
				content = article.get("content").toString().trim();
			}
			if (article.has("videoYoutube")
					&& !article.isNull("videoYoutube")) {
				String youtubeVideos = article
						.get("videoYoutube").toString();
				if (youtubeVideos != null && youtubeVideos.trim().length() > 0) {
					String[] youtubeString = youtubeVideos.trim().split(",");
					// The limit of video count + 1 gives one text part before each video and a
					// last part with all remaining text.
					String[] textContents = content.split(splitChar,
							youtubeString.length + 1);
					for (String articleContents : textContents) {
						id++;
						singleTextView(id, articleContents, indicatorLeft,
								indicatorRight);
						if (youtubeString.length >= id) {
							singleWebView(id - 1, youtubeString);
						}
					}
					if (youtubeString.length > textContents.length) {
						for (int i = textContents.length; i < youtubeString.length; i++) {
							singleWebView(i, youtubeString);
						}
					}
				} else {
					singleTextView(id, content, indicatorLeft,
							indicatorRight);
				}
			} else {

				singleTextView(id, content, indicatorLeft,
						indicatorRight);
			}
			// The footer is added last, after all text and video views.
			showPageCountAtBottom();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each paragraph starts at the shared zoom size, or the default when none is stored, and is
	 * registered for pinch resizing. Leading paragraph tags are removed and a line break is added
	 * at the end so paragraphs stay apart.
	 */
	private void singleTextView(int id, String articleContents,
			final ImageView indicatorLeft, final ImageView indicatorRight) {
		textview = new TextView(getActivity());
		textview.setTypeface(RelatedArticlesActivity.malayalamFont_text);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		final float zoomValue;
		final float zoomTagValue;
		if(getJson.applySystemFont){
			zoomValue = getJson.zoomvalue;
			zoomTagValue= getJson.zoomValuePanchari;
		}else{
			zoomValue = getJson.zoomValuePanchari;
			zoomTagValue = getJson.zoomvalue;
		}
		if (zoomValue > 0) {
			textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					zoomValue);
			textview.setTag(Float.valueOf(zoomTagValue));
		} else {
			textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
			textview.setTag(Float.valueOf(defaultTagTextSize));
		}
		String s = articleContents.replace("<p>", "") + "<br/>";
		// Ids count up from 1, or from 2 under a YouTube header.
		textview.setId(id);
		textview.setPadding(0, 0, 0, 0);
		textview.setTextColor(Color.BLACK);
		textview.setIncludeFontPadding(false);
		textview.setText(Html.fromHtml(s));
		ll_detailsContainer.addView(textview,params);
		scaleTextView.add(textview);
		textview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != -1) {
					fadeOut(indicatorLeft, indicatorRight);
					// Scrolling is turned off while two or more fingers are down, so a pinch is
					// not also read as a scroll; it is turned back on at the next single-finger
					// event.
					if (event.getPointerCount() >= 2) {
						if (scrollView != null) {
							scrollView.setScrollingEnabled(false);
						}
					} else {
						if (scrollView != null) {
							scrollView.setScrollingEnabled(true);
						}
					}
					scaleGesture.onTouchEvent(event);
				}
				// Returning true consumes every touch on the paragraph.
				return true;
			}
		});
	}

	/**
	 * Builds a tappable video card: a cropped thumbnail of fixed height, a black top strip, a
	 * centred play icon and a 20 px black bottom bar. Blank list entries add nothing.
	 */
	private void singleWebView(int id, final String[] youtubeString) {

		String youtubeLink = youtubeString[id];
		if (youtubeLink.trim().length() > 0) {
			RelativeLayout relative = new RelativeLayout(getActivity());
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			relative.setLayoutParams(params);
			relative.setPadding(0, 10, 0, 20);

			ImageView imageView = new ImageView(getActivity());
			LayoutParams relativeParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, (int) getResources()
							.getDimension(R.dimen.detail_image_size));
			relative.addView(imageView, relativeParams);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setBackgroundColor(Color.BLACK);

			final String videoId = getYouTubeVideoId(youtubeLink);

			String youtube = String.format("http://img.youtube.com/vi/%s/0.jpg",
					videoId);
			imageloader.displayImage(youtube, imageView);

			TextView text = new TextView(getActivity());
			LayoutParams textParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			text.setBackgroundColor(Color.BLACK);
			relative.addView(text, textParams);

			ImageView video = new ImageView(getActivity());
			LayoutParams videoParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			video.setImageResource(R.drawable.youtube_video_icon);
			videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			relative.addView(video, videoParams);

			ImageView imageBottom = new ImageView(getActivity());
			LayoutParams imageBottomParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, 20);
			imageBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			imageBottom.setBackgroundColor(Color.BLACK);
			relative.addView(imageBottom, imageBottomParams);

			relative.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callYoutubeActivity(videoId);
				}

				private void callYoutubeActivity(String videoid) {
					if (videoid != null) {
						Intent intent = new Intent(getActivity(),
								YouTubeActivity.class);
						intent.putExtra("videoid", videoid);
						startActivity(intent);
					}
				}
			});
			ll_detailsContainer.addView(relative);
		}
	}

	private void showPageCountAtBottom() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_pager_count, null);
		TextView textView = (TextView) view.findViewById(R.id.view_pager_count);
		// Positions are zero-based, so position 0 of 5 shows "1 of 5".
		textView.setText((currentPosition + 1) + " of " + totalSize);
		ll_detailsContainer.addView(view);
	}

	/**
	 * Scroll callbacks start working immediately, but the header sizes wait for the next layout
	 * pass, when view sizes are known.
	 */
	private void setupCustomScrolling() {
		scrollView.addCallbacks(this);
		ViewTreeObserver vto = scrollView.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(globalLayoutListener);
		}
	}

	/**
	 * Removes itself after the first layout, so the metrics are computed once; releases before API
	 * 16 only have the older removal method.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			recomputePhotoAndScrollingMetrics();
			if (Build.VERSION.SDK_INT < 16) {
				scrollView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			} else {
				scrollView.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			}
		}
	};

	/**
	 * With a 168 px action bar and no header top padding, the clearance is 168. A 1080 px wide
	 * photo gives about 694 px, below the cap of 1200 for an 1800 px scroll view. The details
	 * container's top margin becomes the header height plus 694.
	 */
	private void recomputePhotoAndScrollingMetrics() {
		final int actionBarSize = RelatedArticlesActivity.actionBarSize;
		headerBarTopClearance = actionBarSize - mHeaderBox.getPaddingTop();
		mHeaderHeightPixels = mHeaderBox.getHeight();
		mPhotoHeightPixels = 0;
		if (showHeaderImage) {
			mPhotoHeightPixels = (int) (iv_sessionPhoto.getWidth() / PHOTO_ASPECT_RATIO);
			mPhotoHeightPixels = Math.min(mPhotoHeightPixels,
					scrollView.getHeight() * 2 / 3);
		} else {
			mPhotoHeightPixels = actionBarSize;
		}

		ViewGroup.LayoutParams lp;
		lp = rl_sessionPhotoContainer.getLayoutParams();
		if (lp.height != mPhotoHeightPixels) {
			lp.height = mPhotoHeightPixels;
			rl_sessionPhotoContainer.setLayoutParams(lp);
		}

		lp = headerBarBackground.getLayoutParams();
		if (lp.height != mHeaderHeightPixels) {
			lp.height = mHeaderHeightPixels;
			headerBarBackground.setLayoutParams(lp);
		}

		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ll_detailsContainer
				.getLayoutParams();
		if (mlp.topMargin != mHeaderHeightPixels + mPhotoHeightPixels) {
			mlp.topMargin = mHeaderHeightPixels + mPhotoHeightPixels;
			ll_detailsContainer.setLayoutParams(mlp);
		}

		// Applies the scroll-driven state once at the starting position, before any scroll
		// happens.
		onScrollChanged(0, 0);
		// Shows the page and the floating button 50 ms later, so the new sizes are applied before
		// anything becomes visible.
		if (scrollView.getVisibility() != View.VISIBLE) {
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.setVisibility(View.VISIBLE);
					ib_fab.setVisibility(View.VISIBLE);
					handler.removeCallbacksAndMessages(null);
				}
			}, 50);
		}
		// Sends an analytics event with the article title as its category each time this runs.
		if (mTracker != null) {
			mTracker.send(new HitBuilders.EventBuilder()
					.setCategory(titleText).setAction("Article Reading")
					.build());
		}
	}

	@Override
	public void onScrollChanged(int deltaX, int deltaY) {
		int scrollY = scrollView.getScrollY();
		// The button toggles only after 50 px of travel since the last toggle; from mLastY 0,
		// scrolling to 120 gives -120, which hides it and sets mLastY to 120.
		if (mLastY - scrollY > 50) {
			showFloatingButton(true);
			mLastY = scrollY;
		} else if (mLastY - scrollY < -50) {
			showFloatingButton(false);
			mLastY = scrollY;
		}

		// The bar shows once scrollY plus the clearance passes the photo height; with a 694 px
		// photo and 168 clearance, that is beyond scrollY 526.
		float newTop = Math.max(mPhotoHeightPixels, scrollY
				+ headerBarTopClearance);
		boolean isActionBarVisible = false;
		if (newTop > mPhotoHeightPixels) {
			isActionBarVisible = true;
		}
		setActionBarTransparentColor(isActionBarVisible);

		mHeaderBox.setTranslationY(mPhotoHeightPixels);
		headerBarBackground.setPivotY(mHeaderHeightPixels);

		final int gapFillDistance = (int) (headerBarTopClearance * GAP_FILL_DISTANCE_MULTIPLIER);

		// With clearance 168, the gap distance is 252, so the fill shows past scrollY 442. For a
		// 200 px header, the scale is (200 + 252 + 1) / 200, about 2.27.
		boolean showGapFill = !showHeaderImage
				|| scrollY > mPhotoHeightPixels - gapFillDistance;
		final float desiredHeaderScaleY;
		if (showGapFill) {
			desiredHeaderScaleY = (mHeaderHeightPixels + gapFillDistance + 1)
					* 1.0f / mHeaderHeightPixels;
		} else {
			desiredHeaderScaleY = 1.0f;
		}
		// Without a header image, the scale is set directly on every scroll; with one, it animates
		// over 250 ms, and only when the state flips.
		if (!showHeaderImage) {
			headerBarBackground.setScaleY(desiredHeaderScaleY);
		} else if (gapFillShown != showGapFill) {
			headerBarBackground
					.animate()
					.scaleY(desiredHeaderScaleY)
					.setInterpolator(new DecelerateInterpolator(2f))
					.setDuration(250)
					.start();
		}
		gapFillShown = showGapFill;

		headerBarShadow.setVisibility(View.VISIBLE);
		// The shadow fades in from scrollY P minus 2c to P minus c, so 358 to 526 for the numbers
		// above, reaching half at 442. The guard matters because both ends are equal when c is
		// zero, and getProgress throws then.
		if (headerBarTopClearance != 0) {
			final float gapFillProgress = Math
					.min(Math
							.max(getProgress(scrollY, mPhotoHeightPixels
									- headerBarTopClearance * 2,
									mPhotoHeightPixels - headerBarTopClearance),
									0), 1);
			headerBarShadow.setAlpha(gapFillProgress);
		}

		// The photo moves at half the scroll speed, which gives the parallax effect.
		rl_sessionPhotoContainer.setTranslationY(scrollY * 0.5f);
	}

	/**
	 * Linear position of value between min and max, not clamped: value 442 with min 358 and max
	 * 526 gives 0.5, and values outside the range go below 0 or above 1.
	 */
	private float getProgress(int value, int min, int max) {
		if (min == max) {
			throw new IllegalArgumentException("Max (" + max
					+ ") cannot equal min (" + min + ")");
		}
		return (value - min) / (float) (max - min);
	}

	/**
	 * The animations play only when the visibility actually changes, so repeated calls do nothing.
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

	private void setActionBarTransparentColor(boolean isActionBarVisible) {
		if (isActionBarVisible) {
			fakeActionBar.setVisibility(View.VISIBLE);
		} else {
			fakeActionBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Null until the article JSON with a shareUrl has arrived.
	 */
	public String getShareUrl() {
		return shareUrl;
	}

	public String getSubject() {
		return tv_newsTitle.getText().toString();
	}

	/**
	 * newsUrl is still null if loadComments has not run yet. Setting wasOpened makes onResume
	 * refresh the count after the comments screen closes.
	 */
	public void doComment(boolean openDialog) {
		Intent intent = new Intent(getActivity(), CommentsListActivity.class);
		intent.putExtra("titleText", titleText);
		intent.putExtra("newsUrl", newsUrl);
		intent.putExtra("imageDisplay", imageDisplay);
		intent.putExtra("lastmodified", lastModified);
		intent.putExtra("allowComment", "Y");
		if (openDialog) {
			intent.putExtra("openDialog", true);
		}
		wasOpened = true;
		startActivity(intent);
	}

	/**
	 * Returns null for both a missing and an empty tags array, so callers check only for null.
	 */
	public JSONArray getTagsArray() {
		return tagsArray != null && tagsArray.length() > 0 ? tagsArray : null;
	}

	@Override
	public void onClick(View v) {
		// Only the floating button uses this listener; other views have their own.
		int id = v.getId();
		switch (id) {
		case R.id.fab:
			doComment(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Cleared on every call, so becoming hidden cancels a deferred load.
		commentsPending = false;
		if (isVisibleToUser) {
			// The hint can come before onCreate has read the arguments or before the fragment is
			// attached; the load is then left to onResume.
			if (getActivity() == null || articleUrl == null) {
				commentsPending = true;
				return;
			}
			if (activity == null) {
				activity = (RelatedArticlesActivity) getActivity();
			}
			activity.showLoadingActionIcon();
			loadComments();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the layout listener in case the first layout never happened. The later nulling
		// turns zoomAllTextViews into a no-op on this destroyed page.
		ViewTreeObserver vto = scrollView.getViewTreeObserver();
		if (vto.isAlive()) {
			if (Build.VERSION.SDK_INT < 16) {
				vto.removeGlobalOnLayoutListener(globalLayoutListener);
			} else {
				vto.removeOnGlobalLayoutListener(globalLayoutListener);
			}
		}
		photoArray = null;
		scaleTextView = null;
		tagsArray = null;
		options = null;
		imageloader = null;
		scaleGesture = null;
	}
}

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
import android.view.View.OnTouchListener;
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
 * A fragment that shows a news article with a header photo that translates on scroll,
 * using a {@link ObservableScrollView}.
 */
public class ExtraFragment extends Fragment implements OnClickListener,
        ObservableScrollView.Callbacks {
    /**
     * Width-to-height ratio of the header photo: recomputePhotoAndScrollingMetrics divides the
     * photo view's width by it, so a 1080 px wide view gets (int)(1080 / 1.5555555) = 694 px,
     * before the cap of two thirds of the scroll view height.
     */
    private static final float PHOTO_ASPECT_RATIO = 1.5555555f;
    /**
     * Scales headerBarTopClearance into the scroll distance, measured up from the photo's bottom
     * edge, at which the header background starts to grow; a clearance of 120 px gives a gap-fill
     * distance of 180 px.
     */
    private static final float GAP_FILL_DISTANCE_MULTIPLIER = 1.5f;

    /**
     * Application object shared by every screen: it runs the article and comment requests and
     * holds the applySystemFont flag, the shared zoom sizes and the analytics tracker. It is set
     * in initialize and looked up again in loadComments if still null.
     */
    private GetJsonArrayFromChannelUrl getJson;
    private View fakeActionBar;
    private View headerBarShadow;
    private TextView textview;

    private DisplayImageOptions options;
    private ImageLoader imageloader;
    private Tracker mTracker;
    /**
     * articleUrl is both the request URL and, through its hashCode, the key string sent with the
     * request; imagePath_detail remembers the header image path so addMorePhotosToArray can skip
     * the same picture; imageDisplay and lastModified are passed on to the comments screen.
     */
    private String channelClicked, articleUrl, sectionName, lastModified, imagePath_detail, imageDisplay,
            titleText;
    private View view, headerBarBackground;
    private View mHeaderBox;
    private ImageButton ib_fab,infoButton;
    private TextView tv_newsTitle, infoText, imageCountText;
    private LinearLayout ll_detailsContainer, ll_sessionIconsContainer;
    private ObservableScrollView scrollView;
    private ImageView iv_sessionPhoto;
    private ProgressBar progress;
    private RelativeLayout rl_sessionPhotoContainer;
    private ScaleGestureDetector scaleGesture;
    /**
     * Photo list handed to ImageViewerActivity: each entry holds the image path at index 0 and,
     * when the source object had a description key, a caption at index 1 (empty when the caption
     * has three characters or fewer). The header picture, when usable, is entry 0.
     */
    private ArrayList<ArrayList<String>> photoArray;
    /**
     * Every paragraph TextView built by singleTextView, in order; pinch zoom and zoomAllTextViews
     * resize all of them together.
     */
    private ArrayList<TextView> scaleTextView;
    private JSONArray tagsArray;
    /**
     * relatedLimit is the one-based end of the related-articles window on screen (3 means items 0
     * to 2 are visible) and relatedDiff is how far the last arrow step moved it; both are shared
     * by the arrow listeners in showRelatedArticles.
     */
    private int mHeaderHeightPixels, mPhotoHeightPixels, headerBarTopClearance,currentPosition,
            totalSize,relatedDiff,relatedLimit;
    /**
     * Scroll offset at the last show or hide of the comment button; it only moves once the scroll
     * drifts more than 50 px from it, so small jitters do not toggle the button.
     */
    private int mLastY;


    /**
     * gapFillShown holds the last gap-fill state so the header animation starts only when it
     * flips; showHeaderImage is set once a photo or YouTube poster fills the header;
     * isYoutubeVideo disables the photo viewer and shifts paragraph numbering; wasOpened is set by
     * doComment so onResume refreshes the count.
     */
    private boolean gapFillShown,showHeaderImage = false, videoFlag = false,isYoutubeVideo=false,wasOpened = false;
    /**
     * Text sizes in pixels. Each paragraph carries its current size as its text size and the
     * matching size for the other font mode in its tag, so both scale by the same pinch factor;
     * minTextSize and maxTextSize bound the pinch.
     */
    private float defaultTextSize, defaultTagTextSize,minTextSize,maxTextSize, relatedTextSize;
    /**
     * newsUrl is the Base64 form of articleUrl built in loadComments and stays null until then;
     * codeUrl is the mobile video address sent to the image viewer when videoFlag is set.
     */
    private String codeUrl = null, newsUrl = null,shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        photoArray = new ArrayList<ArrayList<String>>();
        scaleTextView = new ArrayList<TextView>();
        // The detector must exist before any paragraph's touch listener forwards events to it;
        // ScaleListener does the resizing.
        scaleGesture = new ScaleGestureDetector(getActivity(), new ScaleListener());
        channelClicked = getArguments().getString("channelClicked");
        sectionName = getArguments().getString("groupName");
        articleUrl = getArguments().getString("articleUrl");
        // Position and size drive the swipe arrows in fadeOut and the page counter; Bundle.getInt
        // returns 0 for a missing key.
        currentPosition = getArguments().getInt("position");
        totalSize = getArguments().getInt("size");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // Kept in a field because getJsonData and the view builders look up child views through
        // this root later.
        view = inflater.inflate(R.layout.detail_news, container, false);

        // initialize must run first because getDataFromBundle reads getJson and its
        // applySystemFont flag.
        initialize();
        getDataFromBundle();
        setImageLoader();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){

        // Pinch-zoom bounds around the default size set in onCreateView: with a default of 40 px
        // the paragraphs may range from 38 px to 58 px.
        minTextSize = defaultTextSize - 2;
        maxTextSize = defaultTextSize + 18;

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Only true after doComment opened the comments list, so coming back from it refreshes the
        // count shown by the activity.
        if(wasOpened) {
            if(activity==null)
                activity = (DetailNewsActivity) getActivity();
            activity.showLoadingActionIcon();
            loadComments();
        }

    }

    /**
     * Runs after a layout pass, when the photo view and scroll view have real widths and heights;
     * computing earlier would size the photo from zero.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
        @Override
        public void onGlobalLayout(){
            recomputePhotoAndScrollingMetrics();

            // Ensure we call onGlobalLayout only once
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                //noinspection deprecation
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else{
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };

    private void initialize(){
        scrollView = (ObservableScrollView) view.findViewById(R.id.scroll_view);
        ib_fab = (ImageButton)view.findViewById(R.id.fab);
        ib_fab.setOnClickListener(this);
        rl_sessionPhotoContainer = (RelativeLayout) view.findViewById(R.id.session_photo_container);
        ll_detailsContainer = (LinearLayout) view.findViewById(R.id.details_container);
        ll_sessionIconsContainer = (LinearLayout) view.findViewById(R.id.ic_container);
        iv_sessionPhoto = (ImageView) view.findViewById(R.id.session_photo);
        tv_newsTitle = (TextView) view.findViewById(R.id.newstitle);
        progress = (ProgressBar) view.findViewById(R.id.extrafragment_progress);
        mHeaderBox = view.findViewById(R.id.header_session);
        headerBarBackground = view.findViewById(R.id.header_bar_background);
        headerBarShadow = view.findViewById(R.id.header_bar_shadow);
        fakeActionBar = view.findViewById(R.id.fake_actionBar);
        // The application instance is cast directly, so the app must declare
        // GetJsonArrayFromChannelUrl as its Application class.
        getJson = (GetJsonArrayFromChannelUrl) getActivity().getApplication();

        // Related-article titles get the size that matches the current font mode.
        if(getJson.applySystemFont)
          relatedTextSize =   getResources().getDimension(R.dimen.detailNewsfontSizeRelated);
        else
          relatedTextSize =   getResources().getDimension(R.dimen.detailNewsfontSizeRelatedP);
        mTracker = getJson.getDefaultTracker();

    }


    private void getDataFromBundle(){

        // Sends the callback name getJsonData together with this fragment, and the hashCode string
        // of the URL as a key; the article JSON later arrives in getJsonData.
        getJson.getJson(articleUrl, "getJsonData",
                String.valueOf(articleUrl.hashCode()), "ExtraFragment", true, 100, channelClicked, this);

        // The two sizes swap with the font mode: the active mode's size becomes defaultTextSize
        // and the other mode's size becomes the tag size kept on each paragraph.
        if (getJson.applySystemFont) {
            defaultTextSize = getResources().getDimension(R.dimen.detailNewsfontSize);
            defaultTagTextSize= getResources().getDimension(R.dimen.detailNewsfontSizeP);
        } else {
            defaultTextSize = getResources().getDimension(R.dimen.detailNewsfontSizeP);
            defaultTagTextSize = getResources().getDimension(R.dimen.detailNewsfontSize);
        }


    }

    private void setImageLoader(){
        // The loader is a process-wide singleton, so it is initialised with default settings only
        // on first use.
        imageloader = ImageLoader.getInstance();
        if(!imageloader.isInited()) imageloader.init(ImageLoaderConfiguration.createDefault(getActivity()
                .getApplicationContext()));

        // Images are cached on disk, scaled exactly to the view and decoded as RGB_565, which
        // takes two bytes per pixel instead of four; one placeholder covers loading, an empty
        // address and failure.
        options = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.noimage_huge)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.noimage_huge)
                .showImageOnFail(R.drawable.noimage_huge).build();
    }

    public void zoomAllTextViews(){

        float zoomValue;
        float zoomTagValue;
        // The application keeps one size per font mode, zoomvalue for the system font and
        // zoomValuePanchari otherwise; the active one becomes the text size and the other the tag.
        if(getJson.applySystemFont) {
            zoomValue = getJson.zoomvalue;
            zoomTagValue = getJson.zoomValuePanchari;
        }else {
            zoomValue = getJson.zoomValuePanchari;
            zoomTagValue = getJson.zoomvalue;
        }

        if(scaleTextView!=null){
            // Zero or less means no pinch has stored a size yet, so the defaults from
            // getDataFromBundle are restored.
            if(zoomValue>0){
                for(int i = 0;i<scaleTextView.size();i++){
                    scaleTextView.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX,zoomValue);
                    scaleTextView.get(i).setTag(zoomTagValue);
                }
            }else{
                for(int i = 0;i<scaleTextView.size();i++){
                    scaleTextView.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultTextSize);
                    scaleTextView.get(i).setTag(defaultTagTextSize);
                }
            }
        }
    }

    private DetailNewsActivity activity;
    private void loadComments(){
        try{
            // NO_WRAP keeps the encoded URL on one line so no newline lands in the query string;
            // every Java platform must support UTF-8, so the catch only logs.
            newsUrl = Base64.encodeToString(articleUrl.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // Looked up again in case initialize has not run yet for this instance.
        if(getJson==null)
        getJson = (GetJsonArrayFromChannelUrl) getActivity().getApplication();
        // Asks for the first page of ten comments; the reply goes to getComments, named alongside
        // this fragment.
        String urlPath = "https://api.example/comments?news_url=" + newsUrl
                + "&app_id=APP_ID_PLACEHOLDER&page_num=1&count=10";
       getJson.fetchJsonGet(urlPath,"getComments",this);
    }


    public void getComments(JSONObject response, String result){
        // Falls back to "0" when the request failed, the key is missing or null, or parsing
        // throws, so the activity gets a count in every case. getString also turns a number into
        // text, so {"total_comments": 12} reports "12".
        String commentNumber = "0";
        if(result.equals("success")){
            try{
                if(response.has("total_comments") && !response.isNull("total_comments")){
                    String total_comments = response.getString("total_comments");
                    if(total_comments != null)
                        commentNumber = total_comments;
                }
            } catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(activity==null)
            activity = (DetailNewsActivity) getActivity();
        activity.setComment(commentNumber);

    }



    public void getJsonData(JSONObject jsonObject, String code){

        // Hides the spinner first in every case, before the content checks.
        progress.setVisibility(View.GONE);
        ImageView indicatorLeft = (ImageView) view.findViewById(R.id.indicatorleft);
        ImageView indicatorRight = (ImageView) view.findViewById(R.id.indicatorright);
        if(activity == null) activity = (DetailNewsActivity) getActivity();
       // A "nonews" code or a missing or null article stops here: the swipe arrows still fade, a
       // message replaces the content, the action bar is hidden and no scroll handling is set up.
       if(code.equals("nonews") || !jsonObject.has("article") || jsonObject.isNull("article")) {
           fadeOut(indicatorLeft, indicatorRight);
           TextView noNews = (TextView) view.findViewById(R.id.nonews);
           noNews.setText("Unable to load content");
           progress.setVisibility(View.INVISIBLE);
           if(activity.actionBar != null && activity.actionBar.isShowing())
               activity.hideActionBar();
           return;
       }

        try{
            // The action bar is only toggled when its state differs from the wanted one.
            if(activity.actionBar != null && !activity.actionBar.isShowing())
                activity.showActionBar();

            TextView dateText, author;
            ImageButton playButton;
            dateText = (TextView) view.findViewById(R.id.newsdate);
            author = (TextView) view.findViewById(R.id.author);
            playButton = (ImageButton)view.findViewById(R.id.play_button);
            infoButton = (ImageButton) view.findViewById(R.id.info_button);

            imageCountText = (TextView)view.findViewById(R.id.imageCount);
            infoText = (TextView) view.findViewById(R.id.infoTextView);

            tv_newsTitle.setTypeface(DetailNewsActivity.malayalamFont_title);
            author.setTypeface(DetailNewsActivity.malayalamFont_text);


            // Author size in sp: 14 for the system font, 17 otherwise.
            if(getJson.applySystemFont)
                author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            else
                author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

            fadeOut(indicatorLeft,indicatorRight);


            JSONObject article = jsonObject.getJSONObject("article");
            if(article.has("title") && !article.isNull("title")){
                titleText = article.get("title").toString();
                // The title is wrapped in bold tags and parsed as HTML, so markup inside the title
                // is rendered as well.
                tv_newsTitle.setText(Html.fromHtml("<b>" + titleText + "</b>"));
            }

            // Picks the image passed to the comments screen: imgWeb when longer than five
            // characters, else mmPosterImg under the same test; with neither, imageDisplay keeps
            // its earlier value.
            if(article.has("imgWeb") && article.getString("imgWeb").length()>5){
                imageDisplay = article.get("imgWeb").toString();
            } else if(article.has("mmPosterImg") && article.getString("mmPosterImg").length()>5){
                imageDisplay = article.getString("mmPosterImg");
            }


            if(article.has("shareUrl")){
                shareUrl =  article.get("shareUrl").toString();
            }



            // The serialized form of a JSONObject is never empty, so only the first branch runs.
            // A missing "author" key leaves the author text empty.
            if(article.toString().length()>0){
                author.setText(Html.fromHtml(article.optString("author")));
                if(article.has("lastModified")){
                    lastModified = article.get("lastModified").toString();
                    // Shown after the author as " | <date> IST", with the date text as received.
                    dateText.setText(" | "+lastModified + " IST");
                }
            } else{
                dateText.setText(article.get("lastModified").toString());
            }

            // The play button shows only when "video" reads true in any letter case and videoMob
            // is present, non-null and longer than ten characters; codeUrl then travels to the
            // image viewer.
            if(article.optString("video").equalsIgnoreCase("true") && article.has("videoMob") && !article.isNull("videoMob")
                    && article.get("videoMob") != null && article.getString("videoMob").length()>10){
                videoFlag = true;
                codeUrl = article.get("videoMob").toString();
                if(ll_sessionIconsContainer.getVisibility() != View.VISIBLE)
                    ll_sessionIconsContainer.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
            }



            // A non-empty morePhotos array selects the gallery route, which also adds the header
            // image and shows the photo count; otherwise only one header image or a YouTube poster
            // is set up. A morePhotos value that is not an array throws and the rest of this
            // method is skipped.
            if(jsonObject.has("morePhotos")){
                JSONArray photoObj = jsonObject.getJSONArray("morePhotos");
                if(photoObj.length()>0)
                    loadImageWithPanel(jsonObject);
                else
                    loadImageWithoutPanel(jsonObject);
            }
            else
                loadImageWithoutPanel(jsonObject);



            // Kept for getTagsArray.
            if(article.has("tags")){
                tagsArray = article.getJSONArray("tags");
            }


            // Toggles the caption of the first entry in the photo list.
            infoButton.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v){

                    if(infoText.getVisibility() == View.GONE) {
                        // The description of the first photo entry is at index 1. Entries
                        // without a description hold only the path and show an empty caption.
                        infoText.setText(photoArray.get(0).size() > 1 ? photoArray.get(0).get(1) : "");
                        infoText.setVisibility(View.VISIBLE);
                    }
                    else
                        infoText.setVisibility(View.GONE);

                }
            });

            iv_sessionPhoto.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v){
                    // A YouTube header has its own play overlay from showYoutubeView, so taps on
                    // the poster itself do nothing.
                    if(isYoutubeVideo) {
                        return;
                    }
                        // While a caption is open, a tap only closes it; the next tap opens the
                        // full-screen viewer with the photo list.
                        if(infoText.getVisibility() == View.GONE) {
                            Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                            // ArrayList is Serializable, so the whole list of path and caption
                            // lists travels in the intent.
                            intent.putExtra("photoArray", photoArray);
                            intent.putExtra("videoFlag", videoFlag);
                            if (videoFlag)
                                intent.putExtra("codeUrl", codeUrl);
                            startActivity(intent);
                        }
                        else
                          infoText.setVisibility(View.GONE);

                }
            });
            String splitChar = "</p>";
            splitTextViews(jsonObject,article,indicatorLeft,indicatorRight,splitChar);

            // Runs after all content views are added, so the layout pass that triggers the metric
            // computation measures the finished page.
            setupCustomScrolling();

        } catch(JSONException e){
            e.printStackTrace();
        }

    }

    public void fadeOut(ImageView indicatorLeft,ImageView indicatorRight){
        // Each call builds a fresh fade that waits two seconds and then fades over one second;
        // fill-after keeps the arrow transparent once it ends.
        Animation animationFadeOut = new AlphaAnimation(1.0f, 0.0f);
        animationFadeOut.setDuration(1000);
        animationFadeOut.setStartOffset(2000);
        animationFadeOut.setRepeatCount(0);
        animationFadeOut.setFillAfter(true);
        if(indicatorLeft!=null && indicatorRight!=null) {
            // Clearing first restarts the delay, so each paragraph touch keeps the arrows visible
            // for another two seconds.
            indicatorLeft.clearAnimation();
            indicatorRight.clearAnimation();
            // No left arrow on the first page and no right arrow on the last: at position 0 of 5
            // the left arrow is hidden and the right one fades.
            if (currentPosition == 0)
                indicatorLeft.setVisibility(View.INVISIBLE);
            else {
                indicatorLeft.setAnimation(animationFadeOut);
                indicatorLeft.setVisibility(View.VISIBLE);
            }

            if (currentPosition == totalSize - 1)
                indicatorRight.setVisibility(View.INVISIBLE);
            else {
                indicatorRight.setVisibility(View.VISIBLE);
                indicatorRight.setAnimation(animationFadeOut);
            }
        }
    }

    private void loadImageWithPanel(JSONObject article) throws JSONException{
        // The argument here is the whole response, not only its article object.
        showHeaderImage = true;
        final JSONObject articleObj = article.getJSONObject("article");
        // addImageToArray must run first: it sets imagePath_detail, which addMorePhotosToArray
        // compares against to skip the header picture.
        addImageToArray(articleObj);

        addMorePhotosToArray(article);

        if(photoArray!=null && photoArray.size()!=0){
            if(ll_sessionIconsContainer.getVisibility() != View.VISIBLE)
                ll_sessionIconsContainer.setVisibility(View.VISIBLE);
            imageCountText.setVisibility(View.VISIBLE);
            // Shows how many pictures the viewer will page through, header included.
            imageCountText.setText(""+photoArray.size());

            // Entry 0 is the header image when its path passed the length test, otherwise the
            // first extra photo.
            String firstImagePath = photoArray.get(0).get(0);
            imageloader.displayImage(firstImagePath, iv_sessionPhoto, options, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2){
                    try{
                        // The caption button appears only after a bitmap actually loaded and the
                        // article has a non-empty imageDescription; the failure and cancel
                        // callbacks do nothing.
                        if(arg2!=null) {
                            if (articleObj.has("imageDescription")) {
                                String imgDescMain = articleObj.get("imageDescription").toString();
                                if (imgDescMain != null && imgDescMain.length() > 0) {
                                    if (ll_sessionIconsContainer.getVisibility() != View.VISIBLE)
                                        ll_sessionIconsContainer.setVisibility(View.VISIBLE);
                                    infoButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch(JSONException e1){
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2){

                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1){

                }
            });
        }
    }


    private void loadImageWithoutPanel(JSONObject article){

        // Any exception in this method is logged and the header stays as it was.
        try{

            if(article.has("article")){
            final JSONObject articleObj = article.getJSONObject("article");

            if ((articleObj.has("mmPosterImg") || articleObj.has("imgWeb"))){
                String imgPath = "";
                // Same image choice as in getJsonData.
                if(articleObj.has("imgWeb") && articleObj.getString("imgWeb").length()>5){
                     imgPath = articleObj.get("imgWeb").toString();
                } else if(articleObj.has("mmPosterImg") && articleObj.getString("mmPosterImg").length()>5){
                    imgPath = articleObj.getString("mmPosterImg");
                }

                // A path under ten characters counts as no image even when it passed the
                // five-character test above: a seven-character imgWeb value is picked there and
                // then sends the method down the YouTube route.
                if(imgPath.length()<10){
                    if((articleObj.has("videoYoutube") && !articleObj.isNull("videoYoutube"))){
                        showYoutubeAsMainImage(articleObj);
                    }
                }else {
                    // Unlike addImageToArray, this does not set imagePath_detail; the single entry
                    // becomes the viewer's only picture.
                    showHeaderImage = true;
                    ArrayList<String> morePhotos = new ArrayList<String>();
                    morePhotos.add(imgPath);
                    // Without an imageDescription key the entry holds the path alone, which the
                    // info button shows as an empty caption.
                    if (articleObj.has("imageDescription")) {
                        String photoDesc = articleObj.get("imageDescription").toString();
                        if (photoDesc != null && photoDesc.length() > 3)
                            morePhotos.add(photoDesc);
                        else
                            morePhotos.add("");
                    }
                    photoArray.add(morePhotos);


                    imageloader.displayImage(imgPath, iv_sessionPhoto, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            try {
                                if (arg2 != null) {
                                    if (articleObj.has("imageDescription")) {
                                        String imgDescMain = articleObj.get("imageDescription").toString();
                                        if (imgDescMain != null && imgDescMain.length() > 0) {
                                            if (ll_sessionIconsContainer.getVisibility() != View.VISIBLE)
                                                ll_sessionIconsContainer.setVisibility(View.VISIBLE);
                                            infoButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    });

                }
            } else {
                showYoutubeAsMainImage(article);
            }

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    private void addImageToArray(JSONObject articleObj){
        try{
            // The chosen path is stored in a field, where addMorePhotosToArray reads it.
            if(articleObj.has("imgWeb") && articleObj.getString("imgWeb").length()>5){
                imagePath_detail = articleObj.get("imgWeb").toString();
            } else if(articleObj.has("mmPosterImg") && articleObj.getString("mmPosterImg").length()>5){
                imagePath_detail = articleObj.getString("mmPosterImg");
            }
            // Paths of ten characters or fewer are not added, so the list then starts with the
            // first extra photo.
            if(imagePath_detail!=null && imagePath_detail.length()>10){
                ArrayList<String> morePhotos = new ArrayList<String>();
                morePhotos.add(imagePath_detail);
                if(articleObj.has("imageDescription")){
                    String imgDesc=articleObj.get("imageDescription").toString();
                    // Captions of three characters or fewer are replaced by an empty string.
                    if(imgDesc!=null && imgDesc.length()>3)
                        morePhotos.add(imgDesc);
                    else morePhotos.add("");
                }
                photoArray.add(morePhotos);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    private void addMorePhotosToArray(JSONObject articleObj)throws JSONException{
        // Throws a JSONException when morePhotos is missing or not an array; it propagates through
        // loadImageWithPanel to the handler in getJsonData.
        JSONArray photoObj = articleObj.getJSONArray("morePhotos");
        for(int i = 0;i<photoObj.length();i++){
            String photoPath = null;
            JSONObject obj = photoObj.getJSONObject(i);
            // photoPath wins over photoPathMob when both keys are present.
            if(obj.has("photoPath"))
                photoPath = obj.get("photoPath").toString();

            else if(obj.has("photoPathMob"))
                photoPath = obj.get("photoPathMob").toString();

            // Paths of ten characters or fewer are skipped.
            if(photoPath!=null && photoPath.length()>10) {

                // With no usable header path every photo is added; otherwise a photo whose trimmed
                // path equals the header's is dropped so the viewer does not show it twice. Both
                // branches build the entry the same way.
                if(imagePath_detail==null || imagePath_detail.length()<=10){
                    ArrayList<String> morePhotos = new ArrayList<String>();
                    morePhotos.add(photoPath);
                    if(obj.has("photoDesc")){
                        String photoDesc = obj.get("photoDesc").toString();
                        if(photoDesc!=null && photoDesc.length()>3)
                            morePhotos.add(photoDesc);
                        else  morePhotos.add("");
                    }
                    photoArray.add(morePhotos);
                }else if(!(imagePath_detail.trim().equals(photoPath.trim()))) {

                    ArrayList<String> morePhotos = new ArrayList<String>();
                    morePhotos.add(photoPath);
                    if(obj.has("photoDesc")){
                        String photoDesc = obj.get("photoDesc").toString();
                        if(photoDesc!=null && photoDesc.length()>3)
                            morePhotos.add(photoDesc);
                        else  morePhotos.add("");
                    }
                    photoArray.add(morePhotos);

                }
            }
        }
    }
    private void showYoutubeAsMainImage(JSONObject article) throws JSONException{
        if((article.has("videoYoutube") && !article.isNull("videoYoutube"))){
            String youtubeVideos = article.get("videoYoutube").toString();
            if(youtubeVideos!=null && youtubeVideos.trim().length()>0){
                // The field may list several videos separated by commas; only the first is used
                // for the header.
                String[] youtubeString = youtubeVideos.trim().split(",");
                showYoutubeView(0,youtubeString,article);
            }
        }
    }

    private void showYoutubeView(int i,String[] youtubeString,JSONObject article){
        try{
            // Both flags are set first; isYoutubeVideo later shifts the inline video index in
            // splitTextViews and blocks the photo viewer.
            showHeaderImage = true;
            isYoutubeVideo = true;
            String youtubeLink = youtubeString[i];
            if(youtubeLink.trim().length()>0){
                final String videoId = getYouTubeVideoId(youtubeLink);
                // A youTubePosterImg longer than five characters is preferred; otherwise the
                // standard YouTube thumbnail address is built from the video id.
                if(article.has("youTubePosterImg") && article.getString("youTubePosterImg").length()>5){
                    imageDisplay = article.getString("youTubePosterImg");
                    imageloader.displayImage(imageDisplay, iv_sessionPhoto);
                } else{
                    imageDisplay = String.format("http://img.youtube.com/vi/%s/0.jpg", videoId);
                    imageloader.displayImage(imageDisplay, iv_sessionPhoto);
                }

                // Play icon centred over the header photo; it is the tap target that opens the
                // video.
                ImageView video = new ImageView(getActivity());
                RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                video.setImageResource(R.drawable.youtube_video_icon);
                videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl_sessionPhotoContainer.addView(video, videoParams);

                video.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View v){
                        callYoutubeActivity(videoId);

                    }

                    private void callYoutubeActivity(String videoId){
                        // Nothing happens when no id could be parsed from the link.
                        if(videoId!=null){
                            Intent intent = new Intent(getActivity(), YouTubeActivity.class);
                            intent.putExtra("videoid",videoId);
                            startActivity(intent);
                        }
                    }
                });
            }
        } catch(JSONException e){
            e.printStackTrace();
        }
    }
    public String getYouTubeVideoId(String video_url){
        // Null or empty input returns null.
        if(video_url!=null && video_url.length()>0){
            video_url = video_url.trim();
            Uri uri = Uri.parse(video_url);
            String v = uri.getQueryParameter("v");
            if (v==null)
            {
                // Links that carry the id in the path instead of the query fall through to the
                // pattern.
                v = parseYoutubeVideoId(video_url);
            }
            return v;
        }else return null;
    }


    public String parseYoutubeVideoId(String youtubeUrl)
    {
        String video_id = null;
        // Only input that starts with http after trimming is matched; anything else returns null.
        if(youtubeUrl!=null && youtubeUrl.trim().length() > 0 && youtubeUrl.trim().startsWith("http"))
        {
            String expression = "^.*((youtu.be"+ "\\/)"
                    + "|(v\\/)|(\\/u\\/w\\/)|"
                    + "(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            CharSequence input = youtubeUrl;
            Pattern pattern = Pattern.compile(expression,
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()){
                String groupIndex1 = matcher.group(7);
                if(groupIndex1 != null && groupIndex1.length()==11)
                    video_id = groupIndex1;
                else if(groupIndex1 != null && groupIndex1.length()==10)
                    video_id = "v"+groupIndex1;

            }
        }
        return video_id;
    }

    private void splitTextViews(JSONObject jsonObject,JSONObject article,ImageView indicatorLeft,ImageView indicatorRight,String splitChar){
        // Paragraph ids count from 1, or from 2 with a YouTube header; the shift also moves the
        // inline video index by one so the header video is not repeated after the first paragraph.
        int id = 0;
        if(isYoutubeVideo)
            id = 1;
        boolean isRelatedShown = false;
        String related = null;
        String[] stringArray = new String[0];
        String[] youtubeString = null;
        String content = null;
        try{
            if((article.has("content") && !article.isNull("content"))){
                content = article.get("content").toString().trim();
            }
            if((jsonObject.has("relatedArticles") && !jsonObject.isNull("relatedArticles"))){
                related = jsonObject.get("relatedArticles").toString();
            }
            if((article.has("videoYoutube") && !article.isNull("videoYoutube"))){
                String youtubeVideos = article.get("videoYoutube").toString();
                if(youtubeVideos!=null && youtubeVideos.trim().length()>0){
                    youtubeString = youtubeVideos.trim().split(",");
                }
            }
            // String.split drops trailing empty strings, so content ending in "</p>" does not
            // yield an empty last paragraph.
            if(content!=null)
                stringArray = content.split(splitChar);


            // When the article has no "content", stringArray stays empty and no paragraphs are
            // added.
            for(int i = 0;i<stringArray.length;i++){
                String articleContents = stringArray[i];
                id++;
                singleTextView(id, articleContents,indicatorLeft,indicatorRight);

                // After paragraph n (counted from 1) comes video n-1 when the list is long enough:
                // without a YouTube header, two paragraphs and four videos give paragraph, video
                // 0, paragraph, video 1.
                if( (youtubeString!=null) && (youtubeString.length >= id) )
                    singleWebView(id-1, youtubeString);

                // The related block goes after the second-to-last paragraph; with a single
                // paragraph that index is -1, so the block is added after the loop instead.
                if(i==stringArray.length - 2 && related!=null && related.length()>5){
                    isRelatedShown = true;
                    showRelatedArticles(related);
                }

            }

            // Videos left over after the last paragraph are appended in order; in the example
            // above, videos 2 and 3 come after video 1.
            if((youtubeString!=null) && youtubeString.length > stringArray.length){
                for(int i = stringArray.length;i<youtubeString.length;i++){
                    singleWebView(i, youtubeString);
                }

            }


            // A related value of five characters or fewer, such as "[]", counts as no related
            // articles.
            if(related!=null && related.length()>5 && !isRelatedShown){
                showRelatedArticles(related);
            }

            // The page counter is the last view added.
            showPageCountAtBottom();

        } catch(JSONException e){
            e.printStackTrace();
        }

    }


    private void singleTextView(int id,String articleContents,final ImageView indicatorLeft,final ImageView indicatorRight){
        // The field ends up pointing at the newest paragraph, and ScaleListener reads its current
        // size as the base for every pinch.
        textview = new TextView(getActivity());
        textview.setTypeface(DetailNewsActivity.malayalamFont_text);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        float zoomValue;
        float zoomTagValue;
        if(getJson.applySystemFont) {
             zoomValue = getJson.zoomvalue;
             zoomTagValue = getJson.zoomValuePanchari;
        }else {
              zoomValue = getJson.zoomValuePanchari;
              zoomTagValue = getJson.zoomvalue;
        }

        // A stored zoom above zero means an earlier pinch set it, so new paragraphs open at that
        // size.
        if(zoomValue>0) {
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,zoomValue);
            textview.setTag(zoomTagValue);
        }else {
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            textview.setTag(defaultTagTextSize);
        }

        // The opening tag is removed and a line break appended because the content was split on
        // the closing tag; the break leaves a blank line between paragraphs.
        String sss = articleContents.replace("<p>","")+"<br/>";
        textview.setId(id);
        textview.setPadding(0,0,0,0);
        textview.setTextColor(Color.BLACK);
        textview.setIncludeFontPadding(false);

        textview.setText(Html.fromHtml(sss));
        ll_detailsContainer.addView(textview, params);
        // Registered so pinch zoom and zoomAllTextViews reach this paragraph.
        scaleTextView.add(textview);
        textview.setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View v,MotionEvent event){
                if(event.getAction() != -1) {
                    fadeOut(indicatorLeft,indicatorRight);
                    // With two or more fingers down, scrolling is turned off so a pinch does not
                    // also scroll; a single finger turns it back on.
                    if(event.getPointerCount() >= 2){
                        if(scrollView != null)
                            scrollView.setScrollingEnabled(false);
                    } else{
                        if(scrollView != null)
                            scrollView.setScrollingEnabled(true);
                    }
                    // Every event goes to the shared detector, which calls ScaleListener.
                    scaleGesture.onTouchEvent(event);
                }
                // Returning true claims the whole gesture for this view.
                return true;
            }
        });
    }


    private void singleWebView(int id,String[] youtubeString){
        String youtubeLink = youtubeString[id];
        // Blank entries, such as between two commas, add nothing.
        if(youtubeLink.trim().length()>0){

            RelativeLayout relative = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relative.setLayoutParams(params);
            // Builds a thumbnail block: a black image area of detail_image_size height, an empty
            // black strip along the top, a centred play icon and a 20 px black bar along the
            // bottom.
            relative.setPadding(0,10,0,20);
            // set image
            ImageView imageView = new ImageView(getActivity());
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int)getResources().getDimension(R.dimen.detail_image_size));
            relative.addView(imageView, relativeParams);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.BLACK);
            final String videoId = getYouTubeVideoId(youtubeLink);
            String youtube = String.format("http://img.youtube.com/vi/%s/0.jpg", videoId);
            imageloader.displayImage(youtube, imageView);


            // set title bar background
            TextView text = new TextView(getActivity());
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            text.setBackgroundColor(Color.BLACK);
            relative.addView(text, textParams);

            ImageView video = new ImageView(getActivity());
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            video.setImageResource(R.drawable.youtube_video_icon);
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relative.addView(video, videoParams);

            ImageView imageBottom = new ImageView(getActivity());
            RelativeLayout.LayoutParams imageBottomParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 20);
            imageBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imageBottom.setBackgroundColor(Color.BLACK);
            relative.addView(imageBottom, imageBottomParams);

            // Tapping anywhere on the block opens YouTubeActivity, provided an id was parsed.
            relative.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v){

                    callYoutubeActivity(videoId);
                }

                private void callYoutubeActivity(String videoid){
                    if(videoid!=null){
                        Intent intent = new Intent(getActivity(), YouTubeActivity.class);
                        intent.putExtra("videoid",videoid);
                        startActivity(intent);
                    }
                }
            });

            // Appended after whatever was added last, which is why splitTextViews calls it right
            // after the matching paragraph.
            ll_detailsContainer.addView(relative);

        }
    }

     private void showRelatedArticles(final String relatedArray){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent, so the root's own layout attributes are ignored and the
        // container applies defaults when adding it.
        View view = inflater.inflate(R.layout.related_ariticles_view, null);

         final RelativeLayout relativeLayout1 = (RelativeLayout)view.findViewById(R.id.rl_related_item1);
         final RelativeLayout relativeLayout2 = (RelativeLayout)view.findViewById(R.id.rl_related_item2);
         final RelativeLayout relativeLayout3 = (RelativeLayout)view.findViewById(R.id.rl_related_item3);
        final TextView textView1 = (TextView)view.findViewById(R.id.tv_related_item1);
        final TextView textView2 = (TextView)view.findViewById(R.id.tv_related_item2);
        final TextView textView3 = (TextView)view.findViewById(R.id.tv_related_item3);
        TextView relativeText = (TextView)view.findViewById(R.id.tv_related_viewText);

        final ImageView iv_left = (ImageView)view.findViewById(R.id.left_navigation);
        final ImageView iv_right = (ImageView)view.findViewById(R.id.right_navigation);


         textView1.setTypeface(DetailNewsActivity.malayalamFont_text);
         textView2.setTypeface(DetailNewsActivity.malayalamFont_text);
         textView3.setTypeface(DetailNewsActivity.malayalamFont_text);
         relativeText.setTypeface(DetailNewsActivity.englishfont);

        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, relatedTextSize);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,relatedTextSize);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX,relatedTextSize);

        // Three slots show a window of the related list; each slot's tag holds the list index that
        // startRelatedArticles opens.
        final JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(relatedArray);
            final int count = jsonArray.length();
            // With three or more items the first three fill the slots and the right arrow appears
            // only when more remain; with fewer, one or two slots are filled and relatedLimit
            // equals the count. An empty array makes getJSONObject throw, so no listeners are set,
            // but the block is still added.
            if(count>=3){
                JSONObject jObject = jsonArray.getJSONObject(0);
                textView1.setText(jObject.getString("title"));

                textView1.setTag(0);
                relativeLayout1.setVisibility(View.VISIBLE);

                jObject = jsonArray.getJSONObject(1);
                textView2.setText(jObject.getString("title"));
                textView2.setTag(1);
                relativeLayout2.setVisibility(View.VISIBLE);

                jObject = jsonArray.getJSONObject(2);
                textView3.setText(jObject.getString("title"));
                textView3.setTag(2);
                relativeLayout3.setVisibility(View.VISIBLE);

                relatedLimit = 3;

                if(count>relatedLimit)
                             iv_right.setVisibility(View.VISIBLE);

            }else {
                JSONObject jObject = jsonArray.getJSONObject(0);
                textView1.setText(jObject.getString("title"));
                textView1.setTag(0);
                relativeLayout1.setVisibility(View.VISIBLE);
                if(count==2) {
                    jObject = jsonArray.getJSONObject(1);
                    textView2.setText(jObject.getString("title"));
                    textView2.setTag(1);
                    relativeLayout2.setVisibility(View.VISIBLE);
                }
                relatedLimit = count;
            }

            // Right arrow moves the window forward by up to three. With 7 items and items 0 to 2
            // showing, the first click shows 3 to 5 and sets relatedLimit to 6; the second finds
            // one left, shows item 6 in the first slot, hides the other two slots and the arrow,
            // and sets relatedLimit to 7.
            iv_right.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if(count>relatedLimit){

                        // Items not yet shown; capped at three below so one click moves at most a
                        // full window.
                        relatedDiff = count - relatedLimit;

                        if(relatedDiff>=3) {
                            relatedDiff = 3;
                            relatedLimit = relatedLimit + 1;
                            JSONObject jObject = jsonArray.getJSONObject(relatedLimit - 1);
                            textView1.setText(jObject.getString("title"));
                            textView1.setTag(relatedLimit-1);
                            relativeLayout1.setVisibility(View.VISIBLE);

                            relatedLimit = relatedLimit + 1;
                            jObject = jsonArray.getJSONObject(relatedLimit - 1);
                            textView2.setText(jObject.getString("title"));
                            textView2.setTag(relatedLimit-1);
                            relativeLayout2.setVisibility(View.VISIBLE);

                            relatedLimit = relatedLimit + 1;
                            jObject = jsonArray.getJSONObject(relatedLimit - 1);
                            textView3.setText(jObject.getString("title"));
                            textView3.setTag(relatedLimit-1);
                            relativeLayout3.setVisibility(View.VISIBLE);

                            if(count>relatedLimit)
                                iv_right.setVisibility(View.VISIBLE);
                            else iv_right.setVisibility(View.INVISIBLE);
                        }else {
                            relatedLimit = relatedLimit + 1;
                            JSONObject jObject = jsonArray.getJSONObject(relatedLimit - 1);
                            textView1.setText(jObject.getString("title"));
                            textView1.setTag(relatedLimit - 1);
                            relativeLayout1.setVisibility(View.VISIBLE);
                            if(relatedDiff ==2){
                                relatedLimit = relatedLimit + 1;
                                jObject = jsonArray.getJSONObject(relatedLimit - 1);
                                textView2.setText(jObject.getString("title"));
                                textView2.setTag(relatedLimit-1);
                                relativeLayout2.setVisibility(View.VISIBLE);
                            }else
                                relativeLayout2.setVisibility(View.GONE);

                            relativeLayout3.setVisibility(View.GONE);
                            iv_right.setVisibility(View.INVISIBLE);
                        }
                            // After any forward step the left arrow becomes available.
                            iv_left.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Left arrow steps back by relatedDiff and shows the three items ending just before
            // relatedLimit. Continuing the 7-item example, from relatedLimit 7 with relatedDiff 1
            // it shows items 3 to 5; the next click goes back by three to items 0 to 2 and hides
            // the left arrow.
            iv_left.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        relatedLimit = relatedLimit - relatedDiff;
                        if(relatedLimit>=0) {
                            JSONObject jObject = jsonArray.getJSONObject(relatedLimit - 1);
                            textView3.setText(jObject.getString("title"));
                            textView3.setTag(relatedLimit-1);
                            relativeLayout3.setVisibility(View.VISIBLE);

                            jObject = jsonArray.getJSONObject(relatedLimit - 2);
                            textView2.setText(jObject.getString("title"));
                            textView2.setTag(relatedLimit-2);
                            relativeLayout2.setVisibility(View.VISIBLE);

                            jObject = jsonArray.getJSONObject(relatedLimit - 3);
                            textView1.setText(jObject.getString("title"));
                            textView1.setTag(relatedLimit-3);
                            relativeLayout1.setVisibility(View.VISIBLE);

                            // Later backward steps move a full window.
                            relatedDiff = 3;
                            iv_right.setVisibility(View.VISIBLE);
                            if(relatedLimit>3) {
                                iv_left.setVisibility(View.VISIBLE);
                            } else iv_left.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });




         textView1.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The tag was stored as an int and boxed, so the cast to Integer reads it back.
                 startRelatedArticles(relatedArray, (Integer) textView1.getTag());
             }
         });

         textView2.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 startRelatedArticles(relatedArray, (Integer) textView2.getTag());
             }
         });

         textView3.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 startRelatedArticles(relatedArray,(Integer) textView3.getTag());
             }
         });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ll_detailsContainer.addView(view);
    }

    private void showPageCountAtBottom(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_pager_count, null);
        TextView textView = (TextView) view.findViewById(R.id.view_pager_count);
        // Position is zero-based, so position 0 of 5 reads "1 of 5".
        textView.setText((currentPosition + 1) + " of " + totalSize);

      ll_detailsContainer.addView(view);
    }

    private void startRelatedArticles(String relatedArray,int position){
        Intent intent = new Intent(getActivity(), RelatedArticlesActivity.class);
        // The whole related JSON text travels with the tapped index, so the next screen can page
        // through the same list.
        intent.putExtra("relatedArticles",relatedArray);
        intent.putExtra("groupName",sectionName);
        intent.putExtra("position",position);
        intent.putExtra("item","relatedArticles");
        startActivity(intent);

    }

    /**
     * Sets up the {@link ObservableScrollView} as the object we listen for
     * scroll events on.
     */
    private void setupCustomScrolling(){

        // Routes scroll events to onScrollChanged.
        scrollView.addCallbacks(this);
        // Recalculate header height and related dimensions once the layout is done.
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        // Adding a listener to an observer that is no longer alive throws IllegalStateException,
        // hence the check.
        if(vto.isAlive()){
            vto.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }


    /**
     * Recompute photo dimensions and all metrics, including the position of the content box and
     * the details box. These depend on the height of the header box.
     */
    private void recomputePhotoAndScrollingMetrics(){
        final int actionBarSize = DetailNewsActivity.actionBarSize;

        // Space the action bar needs beyond the header box's top padding; a 168 px bar and 48 px
        // padding give 120 px.
        headerBarTopClearance = actionBarSize - mHeaderBox.getPaddingTop();

        mHeaderHeightPixels = mHeaderBox.getHeight();


        mPhotoHeightPixels = 0;
        // With a header image the height follows the aspect ratio, capped at two thirds of the
        // visible area: a 1080 px wide view gives 694 px, and a 900 px tall scroll view lowers
        // that to 600 px. Without one, the photo area is as tall as the action bar so the header
        // box sits just below it.
        if(showHeaderImage){
                mPhotoHeightPixels = (int) (iv_sessionPhoto.getWidth() / PHOTO_ASPECT_RATIO);
                mPhotoHeightPixels = Math.min(mPhotoHeightPixels, scrollView.getHeight() * 2 / 3);
            } else{
                mPhotoHeightPixels = actionBarSize;

            }


        ViewGroup.LayoutParams lp;
        lp = rl_sessionPhotoContainer.getLayoutParams();
        // setLayoutParams requests a new layout, so each value is written only when it changed.
        if(lp.height != mPhotoHeightPixels){
            lp.height = mPhotoHeightPixels;
            rl_sessionPhotoContainer.setLayoutParams(lp);
        }

        // The background behind the header box matches its height; onScrollChanged later scales it
        // vertically.
        lp = headerBarBackground.getLayoutParams();
        if(lp.height != mHeaderHeightPixels){
            lp.height = mHeaderHeightPixels;
            headerBarBackground.setLayoutParams(lp);
        }


        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ll_detailsContainer.getLayoutParams();
        if(mlp.topMargin != mHeaderHeightPixels + mPhotoHeightPixels){
            // Body content starts below the photo and the header box, e.g. 600 + 200 = 800 px.
            mlp.topMargin = mHeaderHeightPixels + mPhotoHeightPixels;
            ll_detailsContainer.setLayoutParams(mlp);
        }

        // Applies positions for the current scroll offset at once, before the user scrolls.
        onScrollChanged(0, 0); // trigger scroll handling

        // Shows the scroll view and comment button 50 ms later, so they appear with the new sizes
        // already applied.
        if(scrollView.getVisibility() != View.VISIBLE){
            final Handler handler = new Handler();

            handler.postDelayed(new Runnable(){

                @Override
                public void run(){
                    scrollView.setVisibility(View.VISIBLE);
                    ib_fab.setVisibility(View.VISIBLE);
                    // Clears anything else still queued on this handler.
                    handler.removeCallbacksAndMessages(null);
                }
            }, 50);

        }
        // Sends one analytics event, with the article title as category, each time the metrics are
        // computed.
        if(mTracker != null)
            mTracker.send(new HitBuilders.EventBuilder().setCategory(titleText).setAction("Article Reading").build());

    }



    @Override
    public void onScrollChanged(int deltaX, int deltaY){
        // Reposition the header bar -- it's normally anchored to the top of the content,
        // but locks to the top of the screen on scroll
        int scrollY = scrollView.getScrollY();

        // Scrolling back up by more than 50 px shows the comment button and scrolling down by more
        // than 50 px hides it: from mLastY 300, reaching 240 shows it and moves the reference to
        // 240.
        if(mLastY - scrollY > 50){
            showFloatingButton(true);
            mLastY = scrollY;
        } else if(mLastY - scrollY < -50){
            showFloatingButton(false);
            mLastY = scrollY;
        }

        // Exceeds the photo height once scroll plus clearance passes the photo's bottom edge; with
        // a 600 px photo and 120 px clearance that is beyond 480 px of scroll, and the fake action
        // bar is then shown.
        float newTop = Math.max(mPhotoHeightPixels, scrollY + headerBarTopClearance);

        boolean isActionBarVisible = false;
        if(newTop>mPhotoHeightPixels) isActionBarVisible = true;

            setActionBarTransparentColor(isActionBarVisible);

        // The header box stays directly below the photo inside the content.
        mHeaderBox.setTranslationY(mPhotoHeightPixels);

        // Pivot at the bottom edge, so scaling stretches the background upward toward the top of
        // the screen.
        headerBarBackground.setPivotY(mHeaderHeightPixels);

        // Distance from the top at which we begin to start "filling the gap" between the header
        // bar and the top of the activity
        int gapFillDistance = (int) (headerBarTopClearance * GAP_FILL_DISTANCE_MULTIPLIER);

        // Whether we should use the gap-filled or normal-size header bar background
        boolean showGapFill;
        if(showHeaderImage){
            // With a 600 px photo and a 180 px gap-fill distance the filled background is used
            // once the scroll passes 420 px; without a header image it is always used.
            showGapFill = scrollY > (mPhotoHeightPixels - gapFillDistance);
        } else{
            showGapFill = true;
        }

        float desiredHeaderScaleY;
        if(showGapFill){
            // Stretches the background by the gap-fill distance plus one pixel: a 200 px header
            // with a 180 px distance scales by 381 / 200 = 1.905.
            desiredHeaderScaleY = (float) (mHeaderHeightPixels + gapFillDistance + 1) * 1.0f / mHeaderHeightPixels;

        } else{
            desiredHeaderScaleY = 1.0f;
        }

        if(!showHeaderImage){
            // Without a header image the scale is set directly on every call.
            headerBarBackground.setScaleY(desiredHeaderScaleY);
        } else if(gapFillShown != showGapFill){
            // With a header image the change is animated, and only when the state flips, so
            // scrolling within one state does not restart the animation.
            headerBarBackground.animate()
                    .scaleY(desiredHeaderScaleY)
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setDuration(250)
                    .start();
        }
        gapFillShown = showGapFill;

        headerBarShadow.setVisibility(View.VISIBLE);
        // With zero clearance the two bounds below are equal and getProgress would throw, so the
        // alpha is left as it is.
        if(headerBarTopClearance != 0){
            // The "fill the gap" shadow fades in progressively
            // as the content's top edge approaches the header bar bottom edge
            float gapFillProgress = Math.min(Math.max(getProgress(scrollY, mPhotoHeightPixels - headerBarTopClearance * 2, mPhotoHeightPixels - headerBarTopClearance), 0), 1);
            // Alpha rises from 0 to 1 between scrolls of photo height minus twice the clearance
            // and photo height minus the clearance: with 600 and 120 that is 360 to 480 px, so 420
            // px gives 0.5.
            headerBarShadow.setAlpha(gapFillProgress);
        }

        // Move background photo (parallax effect)
        rl_sessionPhotoContainer.setTranslationY(scrollY * 0.5f);
    }

    private float getProgress(int value, int min, int max){
        if(min == max){
            // Equal bounds would divide by zero.
            throw new IllegalArgumentException("Max (" + max + ") cannot equal min (" + min + ")");
        }

        // Linear position of value between min and max, e.g. 420 between 360 and 480 gives 0.5;
        // results outside 0 to 1 are possible and the caller clamps them.
        return (float) (value - min) / (max - min);
    }

    private void showFloatingButton(boolean show){
        if(show){
            // The animation runs only on an actual visibility change, so repeated calls while
            // scrolling do not restart it.
            if(ib_fab.getVisibility() != View.VISIBLE){
                ib_fab.setVisibility(View.VISIBLE);
                ib_fab.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_up));
            }
        } else{
            if(ib_fab.getVisibility() != View.GONE){
                ib_fab.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_down));
                ib_fab.setVisibility(View.GONE);
            }
        }
    }

    private void setActionBarTransparentColor(boolean isActionBarVisible){
            // Shows the fake action bar once content has scrolled under the top bar and hides it
            // otherwise.
            if(isActionBarVisible) {

                fakeActionBar.setVisibility(View.VISIBLE);
            } else {

                fakeActionBar.setVisibility(View.GONE);
            }

    }
    public String getShareUrl(){
        // Null until a loaded article had a shareUrl key.
        return shareUrl;
    }

    public String getSubject(){
        // toString drops the bold styling of the HTML title, leaving plain text.
        return tv_newsTitle.getText().toString();
    }

    public void doComment(boolean openDialog){
        Intent intent = new Intent(getActivity(), CommentsListActivity.class);
        // newsUrl is set by loadComments and is null if that has not run yet.
        intent.putExtra("newsUrl", newsUrl);
        intent.putExtra("titleText", titleText);
        intent.putExtra("imageDisplay", imageDisplay);
        intent.putExtra("lastmodified",lastModified);
        intent.putExtra("allowComment", "Y");
        // The dialog flag is only added when requested; the comment button passes true.
        if(openDialog)
            intent.putExtra("openDialog", true);
        // Makes onResume refresh the count when the user comes back.
        wasOpened = true;
        startActivity(intent);
    }

    public JSONArray getTagsArray(){
        // Returns null for a missing or empty tag list, so callers need only a null check.
        return tagsArray != null && tagsArray.length()>0 ? tagsArray : null;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector){
            // Returning true lets the detector go on to deliver onScale calls.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector){
            // The newest paragraph's size is the base for all paragraphs; its tag was stored as a
            // boxed float, hence the Float cast.
            float size = textview.getTextSize();
            float sizeTag = (Float)textview.getTag();
            float factor = detector.getScaleFactor();
            float product = size * factor;
            float productTag = sizeTag * factor;

            // A step that would leave the bounds is dropped, not clamped: with bounds 38 to 58 px,
            // 40 × 1.1 = 44 applies to every paragraph, while 57 × 1.05 = 59.85 changes nothing.
            if(product >= minTextSize && product <= maxTextSize){
                for(int i = 0;i < scaleTextView.size();i++){
                    scaleTextView.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX,product);
                    scaleTextView.get(i).setTag(productTag);
                }
                // Both sizes are written back by font mode, so new paragraphs and zoomAllTextViews
                // start from the pinched size.
                if(getJson.applySystemFont){
                    getJson.zoomvalue = product;
                    getJson.zoomValuePanchari = productTag;
                }else{
                    getJson.zoomValuePanchari = product;
                    getJson.zoomvalue = productTag;
                }
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector){

        }
    }

    @Override
    public void onClick(View v){
        final int id = v.getId();
        // Only the comment button is handled; it opens the comments list with the dialog
        // requested.
        switch(id){
            case R.id.fab:
                doComment(true);
                break;

            default:
                break;
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the loading icon is shown and the comment count is
        // fetched again.
        if(isVisibleToUser) {
            if(activity==null)
                activity = (DetailNewsActivity) getActivity();
            activity.showLoadingActionIcon();
            loadComments();
        }
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        // Without braces the else belongs to the inner version check, so neither removal runs once
        // the observer is dead. The listener normally removes itself after the first layout; this
        // covers a view destroyed before that.
        if(scrollView.getViewTreeObserver().isAlive())
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                //noinspection deprecation
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            } else{
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        // Drops the fragment's references to the listener, photo list, paragraph views, tags,
        // image options, loader and gesture detector.
        globalLayoutListener = null;
        photoArray = null;
        scaleTextView = null;
        tagsArray = null;
        options = null;
        imageloader = null;
        scaleGesture = null;

    }

}

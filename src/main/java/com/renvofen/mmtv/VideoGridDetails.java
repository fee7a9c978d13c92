/*
 * Shows one channel's articles as a scrolling list with a large header row for the first article,
 * loads further pages as the user scrolls, and reloads on a pull gesture. Requests go out through
 * getJson with the name of one of this fragment's public methods plus the fragment itself. The
 * loadGridDetails, loadlistItemsfromArticleList, loadGrid, loadAdvertisement and
 * getVideoURLEnglish overloads then receive the JSONArray or JSONObject reply. Paging state is
 * held in articleCount, pageScrolled and listCount, and articleData is the array the adapter
 * shows. A tap opens the article through a parent pager in the news section, or plays the video in
 * the videos section.
 */
package com.renvofen.mmtv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters: onCreateView must run before onActivityCreated, because the scroll
 * listener and swipe colours need the views that initialize looks up.
 */
public class VideoGridDetails extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        VideoGridAdapter.OnItemClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView listView;
    private LinearLayout loadMore;
    private TextView refresh_text;
    private GetJsonArrayFromChannelUrl getJson;
    private View headerView;
    private float defaultTextSize;
    private ProgressBar progress;
    private Typeface font_title;
    private VideoGridAdapter adapter;
    /**
     * API is the feed base chosen in initialize; ad_url holds the banner target set by parseAdv
     * and opened by startAdv.
     */
    private String API, ad_url;
    /**
     * Article objects of the current list; setUpListView hands this same array to the adapter, and
     * later pages are appended to it.
     */
    private JSONArray articleData;
    private View view;
    private String channelName;
    private ProgressDialog progDialog;
    /**
     * Static, so the loader and display options are shared by every instance; setImageLoader
     * reassigns them each time a view is created.
     */
    public static ImageLoader imageloader;
    public static DisplayImageOptions options;
    /**
     * Total page count from the feed's "articles.totalPages", kept as a string; null means no page
     * is loaded yet, which turns off paging in onScroll.
     */
    private String articleCount = null;
    /**
     * This fragment's index from its arguments; it is passed to the adapter and used in the banner
     * test in loadGridDetails.
     */
    private int position = 0;
    private int group = 0;
    /**
     * The totalItemCount seen when the last page request was sent; it starts at 1 so the first
     * end-of-list event is not mistaken for a repeat.
     */
    private int listCount = 1;
    /**
     * Number of the last feed page requested; page 1 is the initial ".feed.json" request, so the
     * first page fetched by scrolling is 2.
     */
    private int pageScrolled = 1;
    /**
     * Section title from the channel details; "BREAKING NEWS" sends every request through
     * fetchJsonFromUrl instead of getJson.
     */
    private String mSectionName = "";
    private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is read without a null test here and in getDetailsFromUrl, so the fragment
        // must be created with a Bundle holding these keys.
        position = getArguments().getInt("position");
        group = getArguments().getInt("group");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.grid_layout_video, container, false);
        // setFont and initialize must finish before getDetailsFromUrl, since the request builds
        // its URL from API and the callbacks use the views and font set here.
        setFont();
        initialize();
        // setImageLoader must also come before the request, because setValuesToHeader displays
        // images through imageloader and options.
        setImageLoader();
        getDetailsFromUrl();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onRefresh, registered here, sends a fresh request through setRefreshButton.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.orange, R.color.blue, R.color.orange);
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
        // setOnScrollListener depends on listView, which initialize set during onCreateView.
        setOnScrollListener();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh_text and the tab bar belong to the activity, so they are looked up again on each
        // resume rather than taken from this fragment's view.
        RelativeLayout tablayout = (RelativeLayout) getActivity().findViewById(R.id.tab_layout);
        refresh_text = (TextView) getActivity().findViewById(R.id.refresh_text);
        if (tablayout != null)
            tablayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets paging so a recreated instance starts again from page 1 with no known page count.
        pageScrolled = 1;
        articleCount = null;
        listCount = 1;
    }

    private void setFont() {
        // The typeface is shared from MainActivity and applied to the header title.
        font_title = MainActivity.malayalamfont_text;
    }


    private void setImageLoader() {
        imageloader = ImageLoader.getInstance();
        // init runs once per process; later instances reuse the singleton that is already set up.
        if (!imageloader.isInited()) {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext());
            imageloader.init(config);
        }

        // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory; the same
        // placeholder is shown while loading, for an empty URL and on failure.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.noimage).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.noimage)
                .showImageOnFail(R.drawable.noimage).build();
    }

    private void initialize() {

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipelayout_video);
        loadMore = (LinearLayout) view.findViewById(R.id.loadmore_video);
        progress = (ProgressBar) view.findViewById(R.id.grid_video_progress);
        listView = (ListView) view.findViewById(R.id.listView);
        // ListView shows this empty view while the adapter has no rows, and showNoNews writes its
        // message into it.
        TextView text = (TextView) view.findViewById(android.R.id.empty);
        refresh_text = (TextView) getActivity().findViewById(R.id.refresh_text);

        listView.setEmptyView(text);

        // The feed base depends on the section held statically on GetJsonArrayFromChannelUrl; the
        // channel key and ".feed.json" are appended to it later.
        if (GetJsonArrayFromChannelUrl.currentSection.equalsIgnoreCase("news"))
            API = "http://feeds.newsportal.example/news/jcr:content/col_top/feed_listing_0";
        else
            API = "http://feeds.newsportal.example/videos/jcr:content/col_top/feed_listing";

        // The Application object doubles as the network helper, so the activity's application must
        // be a GetJsonArrayFromChannelUrl.
        getJson = (GetJsonArrayFromChannelUrl) getActivity().getApplication();

        // applySystemFont picks between two dimension resources for the header title size; the
        // value is in pixels and is applied with COMPLEX_UNIT_PX.
        if (getJson.applySystemFont) {
            defaultTextSize = getResources().getDimension(R.dimen.detailNewsfontSize);
        } else {
            defaultTextSize = getResources().getDimension(R.dimen.detailNewsfontSizeP);
        }
    }

    private void getDetailsFromUrl() {
        // Without "channeldetails" no request is sent at all.
        if (getArguments().containsKey("channeldetails")){
            try {
                String channelDetails = getArguments().getString("channeldetails");
                if (channelDetails != null){
                    JSONObject channelObj = new JSONObject(channelDetails);
                    String parentCode = "";
                    if (channelObj.has("parentCode"))
                    parentCode = channelObj.get("parentCode").toString();
                    // The channel key is parentCode followed by code. For example, parentCode "ab"
                    // and code "cd" give "abcd" and a request for API + "abcd.feed.json"; a
                    // missing parentCode leaves just the code.
                    channelName = parentCode + channelObj.get("code").toString();
                    if (channelObj.has("name") && !channelObj.getString("name").equalsIgnoreCase(""))
                        mSectionName = channelObj.getString("name");

                    // Breaking news goes through fetchJsonFromUrl with page "0" and the extra
                    // "nodata" and "retain" arguments; other sections use getJson with page 0.
                    // Both name loadGridDetails as the callback.
                    if (mSectionName.equalsIgnoreCase("BREAKING NEWS")) {
                        getJson.fetchJsonFromUrl(API + channelName + ".feed.json", "loadGridDetails", channelName,
                                String.valueOf(0),this, "VideoGridDetails", "nodata", true, channelName,"retain");
                    }else {
                        getJson.getJson(API + channelName + ".feed.json", "loadGridDetails",
                                channelName, "VideoGridDetails", true, 0, channelName, this);
                    }
                }
            } catch (JSONException e) {
                // A malformed details string is only logged, and the list stays empty.
                e.printStackTrace();
            }
        }
    }


    private void setOnScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused during touch scroll and fling and resumed on idle, so
                // image work does not slow the scrolling.
                switch (scrollState) {

                    case SCROLL_STATE_FLING:
                        imageloader.pause();
                        break;

                    case SCROLL_STATE_IDLE:

                        imageloader.resume();
                        break;

                    case SCROLL_STATE_TOUCH_SCROLL:
                        imageloader.pause();
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Loads the next page only when the page count is known and above 1, the last row
                // is visible, the row count has changed since the last request, and pages remain.
                // Example: with totalPages "3", pageScrolled 1 and 20 rows visible to the end,
                // page 2 is requested and 20 is stored in listCount. Further scroll events with 20
                // rows do nothing until the appended page raises the total.
                if (articleCount != null && Integer.valueOf(articleCount) > 1 && firstVisibleItem + visibleItemCount == totalItemCount && listCount != totalItemCount && pageScrolled < Integer.valueOf(articleCount)) {

                    if (loadMore != null)
                        loadMore.setVisibility(View.VISIBLE);
                    // pageScrolled is raised before the request, so the URL asks for the next
                    // page, for example ".feed.2.json".
                    pageScrolled = pageScrolled + 1;
                    String classFunctionnameforArticleList = "loadlistItemsfromArticleList";
                    // swiped to the last item, load more

                    if (mSectionName.equalsIgnoreCase("BREAKING NEWS")){
                        getJson.fetchJsonFromUrl(API + channelName + ".feed." + pageScrolled + ".json",
                                classFunctionnameforArticleList, channelName, String.valueOf(pageScrolled), VideoGridDetails.this,
                                "VideoGridDetails", "nodata", true, channelName, "retain");
                    }else {
                        getJson.getJson(API + channelName + ".feed." + pageScrolled + ".json",
                                classFunctionnameforArticleList,
                                channelName, "VideoGridDetails", true, pageScrolled, channelName, VideoGridDetails.this);
                    }
                    // Recording the total now blocks duplicate requests from the many onScroll
                    // calls that arrive before the new page is appended.
                    listCount = totalItemCount;
                }
            }
        });
    }


    /**
     * First-load callback: builds the header from article 0, creates the adapter over all articles
     * and attaches both to the list. A null array only stops the spinners.
     */
    public void loadGridDetails(JSONArray jsonArray, String code) {
        mSwipeRefreshLayout.setRefreshing(false);
        progress.setVisibility(View.GONE);
        if (jsonArray != null) {
            try {
                // The reply is an array whose first object holds the "article" list and
                // "articles.totalPages"; without "article" nothing is shown.
                if (jsonArray.getJSONObject(0).has("article")) {
                    JSONArray arrayData = jsonArray.getJSONObject(0).getJSONArray("article");
                    articleCount = jsonArray.getJSONObject(0).getJSONObject("articles").get("totalPages").toString();
                    articleData = arrayData;
                    if (articleData != null&& articleData.length() > 0) {
                        JSONObject obj = articleData.getJSONObject(0);
                        if (obj != null && getActivity() != null) {
                            // The header shows article 0 and is kept in headerView, so loadGrid
                            // and parseAdv can update it later.
                            headerView = getActivity().getLayoutInflater().inflate(R.layout.grid_row_header, null);
                            setValuesToHeader(obj);
                            listView.addHeaderView(headerView);
                            setUpListView();

                            // && binds tighter than ||, so the banner appears only at position 0
                            // of the news section in group 0, or at position 0 of the videos
                            // section in group 1. groupPosition is read from the static field, not
                            // from this fragment's group argument.
                            if (GetJsonArrayFromChannelUrl.currentSection.equals("news") &&
                                    GetJsonArrayFromChannelUrl.groupPosition == 0 && position == 0 ||
                                    GetJsonArrayFromChannelUrl.currentSection.equals("videos")
                                            && GetJsonArrayFromChannelUrl.groupPosition == 1 && position == 0)
                                setUpHeaderAdv();


                            listView.setAdapter(swingBottomInAnimationAdapter);
                        }
                    }else
                        showNoNews("nonews");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A JSONObject reply to the first load is treated as having no articles.
     */
    public void loadGridDetails(JSONObject object, String code) {
        showNoNews("nonews");
    }

    /**
     * An object reply for a next page only hides the load-more footer when the code is "nonews",
     * so paging simply stops.
     */
    public void loadlistItemsfromArticleList(JSONObject object, String code) {
        if (code.equals("nonews")){
            if (loadMore != null)
                loadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Appends each new article to articleData in order and notifies the adapter; articleData is
     * the array the adapter was built with, so the new rows follow the existing ones.
     */
    public void loadlistItemsfromArticleList(JSONArray jsonarray, String code) {
        try {
            // A missing or JSON-null "article" leaves the footer visible and the list unchanged.
            if (jsonarray.getJSONObject(0).has("article") && !jsonarray.getJSONObject(0).isNull("article")) {
                for (int i = 0; i < jsonarray.getJSONObject(0).getJSONArray("article").length(); i++) {
                    JSONObject loadArray = jsonarray.getJSONObject(0).getJSONArray("article").getJSONObject(i);
                    if (articleData != null)
                        articleData.put(loadArray);

                }
                if (loadMore != null)
                    loadMore.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // Any exception, including one from a null array, is only logged.
            e.printStackTrace();
        }
    }

    /**
     * An object reply to a refresh hides the refresh banner, then calls showNoNews with "news",
     * which stops the spinners but keeps the current list.
     */
    public void loadGrid(JSONObject object, String code) {

        // The banner slides up before it is hidden, the same exit used in loadGrid and
        // setUserVisibleHint.
        if (refresh_text.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            refresh_text.clearAnimation();
            refresh_text.startAnimation(anim);
            refresh_text.setVisibility(View.GONE);
        }

        showNoNews("news");
    }

    /**
     * Refresh callback: clears paging and the adapter, then rebuilds the list from the new first
     * page.
     */
    public void loadGrid(JSONArray jsonarray, String code) {
        mSwipeRefreshLayout.setRefreshing(false);

        if (refresh_text.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            refresh_text.clearAnimation();
            refresh_text.startAnimation(anim);
            refresh_text.setVisibility(View.GONE);
        }

        progress.setVisibility(View.GONE);
        // This is the same reset as onDestroy, so after a refresh, scrolling again starts at page
        // 2.
        pageScrolled = 1;
        articleCount = null;
        listCount = 1;

        if (adapter != null)
            adapter.resetData();
        try {
            if (jsonarray != null && jsonarray.getJSONObject(0).has("article")) {
                JSONArray arrayData = jsonarray.getJSONObject(0).getJSONArray("article");
                articleCount = jsonarray.getJSONObject(0).getJSONObject("articles").get("totalPages").toString();
                articleData = arrayData;
                if (articleData != null&& articleData.length() > 0) {
                    JSONObject obj = articleData.getJSONObject(0);
                    if (obj != null && getActivity() != null) {
                        // If the first load never built a header, the whole first-load path runs
                        // instead. Otherwise the existing header is refilled and is not added a
                        // second time.
                        if (headerView == null) {
                            loadGridDetails(jsonarray, code);
                            return;
                        }
                        setValuesToHeader(obj);
                        // A new adapter and animation wrapper are created over the new articleData
                        // and replace the old ones.
                        setUpListView();
                        listView.setAdapter(swingBottomInAnimationAdapter);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header row from one article: the video badge, the title in the shared font and
     * size, the image, and the tap handling.
     */
    private void setValuesToHeader(JSONObject obj) {

        try {
            ImageView overlay = (ImageView) headerView.findViewById(R.id.grid_item_overlay_header);
            ImageView image_header = (ImageView) headerView.findViewById(R.id.grid_item_image_header);
            TextView grid_text = (TextView) headerView.findViewById(R.id.grid_text_header);
            // The play overlay shows only when "video" is the string "true"; an absent or null
            // value hides it.
            if (obj.has("video") && !obj.isNull("video")){
                if (obj.get("video").toString().equals("true"))
                    overlay.setVisibility(View.VISIBLE);
                else
                    overlay.setVisibility(View.GONE);
            }else
                overlay.setVisibility(View.GONE);


            grid_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            grid_text.setTypeface(font_title);
            grid_text.setText(obj.get("title").toString());


            String headerUrl = "";

            // Image choice: with "videoMM", imgWeb and then mmPosterImg; otherwise
            // youTubePosterImg, then imgWeb, then thumbnail. A value counts only when it is longer
            // than 5 characters. If none qualifies, the empty URL shows the noimage drawable.
            if (obj.has("videoMM") && !obj.isNull("videoMM") && obj.get("videoMM") != null) {
               if (obj.has("imgWeb") && obj.getString("imgWeb").length() > 5)
                    headerUrl = obj.getString("imgWeb");
                else if (obj.has("mmPosterImg") && obj.getString("mmPosterImg").length() > 5)
                    headerUrl = obj.getString("mmPosterImg");

            } else {
                if (obj.has("youTubePosterImg") && obj.getString("youTubePosterImg").length() > 5)
                    headerUrl = obj.getString("youTubePosterImg");
                else if (obj.has("imgWeb") && obj.getString("imgWeb").length() > 5)
                    headerUrl = obj.getString("imgWeb");
                else if (obj.has("thumbnail") && obj.getString("thumbnail").length() > 5)
                    headerUrl = obj.getString("thumbnail");
            }

            imageloader.displayImage(headerUrl, image_header, options);


            // Tapping the header opens the first article, the same one the header displays.
            headerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClick(0);
                }
            });

        } catch (JSONException e) {
            // A missing "title" throws, which skips the image and the click set-up that follow it.
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh adapter over articleData and wraps it in the swing-in animation adapter; the
     * list is always given the wrapper.
     */
    private void setUpListView() {


        adapter = new VideoGridAdapter(getActivity(), this, articleData, position);
        swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
        swingBottomInAnimationAdapter.setAbsListView(listView);
    }

    /**
     * A cached advert reply from an earlier instance is reused; the advert feed is requested, with
     * loadAdvertisement as the callback, only when there is none.
     */
    private void setUpHeaderAdv() {
        if (GetJsonArrayFromChannelUrl.advObject != null) {
            parseAdv(GetJsonArrayFromChannelUrl.advObject);
        } else
            getJson.getJson("http://apn.newsportal.example/getAdvts?type=android&appId=2", "loadAdvertisement", "", "VideoGridDetails", false, 0, "", this);
    }



    /**
     * A null advert reply shows no banner.
     */
    public void loadAdvertisement(JSONObject jObject, String code) {
        if(jObject != null)
            parseAdv(jObject);
    }

    /**
     * Shows the banner from the "1" entry of "advts" and caches the whole reply statically. While
     * the update popup has not been shown, it also compares the app's versionName with the
     * server's.
     */
    private void parseAdv(JSONObject jsonObject) {
        try {
            PackageInfo pInfo;
            String version;

            // The "advts" text must be longer than 20 characters before it is parsed.
            if(jsonObject != null && jsonObject.has("advts") && jsonObject.get("advts").toString().length() > 20){
                final LinearLayout ll_banner_container = (LinearLayout)headerView.findViewById(R.id.grid_banner_container);
                ImageView iv_banner = (ImageView)headerView.findViewById(R.id.grid_banner_image);
                JSONObject obj = jsonObject.getJSONObject("advts").getJSONObject("1");
                // The image key comes from the screen_dpi string resource, so each density bucket
                // reads its own image field.
                String imgUrl = obj.getString(getResources().getString(R.string.screen_dpi));
                ad_url = obj.getString("url");

                // The banner container is shown only after the image loads, and the adapter is
                // notified so the list redraws.
                imageloader.displayImage(imgUrl, iv_banner, options, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ll_banner_container.setVisibility(View.VISIBLE);
                        swingBottomInAnimationAdapter.notifyDataSetChanged();

                    }
                });

                iv_banner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startAdv();
                    }
                });
                // The reply is cached only after the banner has parsed, so later calls to
                // setUpHeaderAdv skip the request.
                GetJsonArrayFromChannelUrl.advObject = jsonObject;

                if (!GetJsonArrayFromChannelUrl.isUpdatePopUpShown) {
                    if (jsonObject.has("versions") && !jsonObject.isNull("versions")) {
                        JSONObject object = jsonObject.getJSONObject("versions");
                        if (object.has("android")) {
                            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                            version = pInfo.versionName;
                            // Any difference in the version text shows the dialog, not only an
                            // older installed version, because the strings are compared as plain
                            // text.
                            if (!version.equals(object.getJSONObject("android").getString("versionNum"))) {
                                Bundle args = new Bundle();
                                args.putString("header", object.getJSONObject("android").getString("title"));
                                args.putString("message", object.getJSONObject("android").getString("description"));
                                args.putString("url", object.getJSONObject("android").getString("url"));
                                MainActivity main = (MainActivity)getActivity();
                                main.showUpdateDialog(args);

                            }

                        }

                    }
                }
            }

        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ad_url with ACTION_VIEW, so the system chooses an app to handle it.
     */
    private void startAdv(){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ad_url));
        startActivity(i);
    }

    /**
     * Stops both spinners. For "nonews" it hides the swipe layout and writes the message into the
     * empty view, or shows a toast if the view is gone; other codes only stop the spinners.
     */
    public void showNoNews(String code) {
        mSwipeRefreshLayout.setRefreshing(false);
        progress.setVisibility(View.GONE);
        if (code.equals("nonews")) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            if (view != null) {
                TextView textview = (TextView) view.findViewById(android.R.id.empty);
                if (textview != null) {
                    textview.bringToFront();
                    textview.setText("No news available.");
                }
            }else
                Toast.makeText(getActivity(), "No news available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the loading dialog and requests the base video URL, passing the article's videoMM
     * value as the code so getVideoURLEnglish can join the two.
     */
    public void watchVideo(String codeurl) {
        showProgressDialog();
        getJson.getJson("http://mobilenews.newsportal.example/v3/videos/getUrl/1?lang=eng", "getVideoURLEnglish",
                codeurl, "VideoGridDetails", false, 0, codeurl, this);
    }

    /**
     * Joins the base taken from the code with ModifiedUrl. Example: code "Xvideos#engA,B" splits
     * into "X" and "A,B", then into url[0] "A", and a ModifiedUrl of "M" plays "A/M".
     */
    public void getVideoURLEnglish(JSONObject jsonobject, String code) {
        dismissDialog();
        String[] urlFirst;
        String[] url = null;
        if (code != null && code.contains("videos#eng")) {
            urlFirst = code.split("videos#eng");
            if (urlFirst[1] != null)
                url = urlFirst[1].split(",");
        }
        try {
            if (jsonobject != null && jsonobject.has("ModifiedUrl")) {
                String videoUrl = jsonobject.get("ModifiedUrl").toString();

                // Without the "videos#eng" marker in the code, url stays null and a toast is
                // shown; a reply without ModifiedUrl shows nothing.
                if ((url != null && url[0] != null) && videoUrl != null) {
                    Intent intent = new Intent(this.getActivity(),
                            PlayerVideoActivity.class);
                    intent.putExtra("url", url[0].trim() + "/" + videoUrl.trim());
                    dismissDialog();
                    startActivity(intent);
                } else
                    Toast.makeText(getActivity(), "Cannot play this video", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the first link of a comma-separated "videoYoutube" list; a missing, null or blank
     * value shows a toast.
     */
    private void checkForYoutube(JSONObject articleObj) {

        try {
            if (articleObj.has("videoYoutube") && !articleObj.isNull("videoYoutube")) {
                String youtubeVideos = articleObj.get("videoYoutube").toString();
                if (youtubeVideos != null && youtubeVideos.trim().length() > 0) {
                    String youtubelink = youtubeVideos.trim().split(",")[0];
                    if(youtubelink.trim().length() > 0){
                        String videoid = getYouTubeVideoId(youtubelink);
                        // A link with no readable id gives null, and callYoutubeActivity then does
                        // nothing.
                        callYoutubeActivity(videoid);
                    }
                }else
                    Toast.makeText(getActivity(), "No video available.", Toast.LENGTH_SHORT).show();
            }else
                Toast.makeText(getActivity(), "No video available.", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the id from the "v" query parameter first and falls back to the pattern parser for
     * short or path-style links. Null or empty input returns null.
     */
    public String getYouTubeVideoId(String video_url) {
        if (null != video_url && video_url.length() > 0) {
            video_url = video_url.trim();
            Uri uri = Uri.parse(video_url);
            String videoId = uri.getQueryParameter("v");
            if (null == videoId) {
                videoId = parseYoutubeVideoId(video_url);
            }
            return videoId;
        }
        return null;
    }

    public String parseYoutubeVideoId(String youtubeUrl) {
        String video_id = null;
        if (null != youtubeUrl && youtubeUrl.trim().length() > 0 && youtubeUrl.trim().startsWith("http")) {
            // Group 7 captures the text after youtu.be/, v/, /u/w/, embed/ or watch?, up to #, &
            // or ?. The optional "\??v?=?" before it skips a "?v=" or "v=" prefix.
            String expression = "^.*((youtu.be" + "\\/)" + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            CharSequence input = youtubeUrl;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()) {
                String groupIndex1 = matcher.group(7);
                // Only 10- or 11-character captures count. An 11-character capture is used as is,
                // and a 10-character one gets "v" put back, since the optional v in the pattern
                // can swallow an id's leading v. Example: ".../v/vabcdefghij" captures
                // "abcdefghij" and returns "vabcdefghij".
                if (null != groupIndex1 && 11 == groupIndex1.length())
                    video_id = groupIndex1;
                else if (null != groupIndex1 && 10 == groupIndex1.length())
                    video_id = "v" + groupIndex1;
            }
        }
        return video_id;
    }

    /**
     * Starts the in-app player only for a non-null id.
     */
    private void callYoutubeActivity(String videoid) {

        if(videoid != null){
            Intent intent = new Intent(getActivity(), YouTubeActivity.class);
            intent.putExtra("videoid", videoid);
            startActivity(intent);
        }
    }

    /**
     * The dialog is created once and reused. The Handler is tied to the calling thread's looper,
     * so the dialog appears on a later pass of that thread.
     */
    public void showProgressDialog() {

        new Handler().post(new Runnable() {

            @Override
            public void run() {
                if (progDialog == null) {
                    progDialog = new ProgressDialog(getActivity());
                }
                progDialog.setMessage("Loading video ..");
                // The dialog is cancelable, so the user can leave while the URL request is
                // pending.
                progDialog.setCancelable(true);
                progDialog.show();
            }
        });

    }

    /**
     * Does nothing when no dialog was ever created.
     */
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.cancel();
        }
    }


    /**
     * Pull-to-refresh path: slides the banner in, shows the progress bar and requests page one
     * again with loadGrid as the callback.
     */
    public void setRefreshButton() {
        if (getActivity() != null) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

            if (refresh_text != null) {
                refresh_text.clearAnimation();
                refresh_text.startAnimation(anim);
                refresh_text.setVisibility(View.VISIBLE);
            }

            // getJson is looked up again in case this runs before initialize has set it.
            if (getJson == null) {
                getJson = (GetJsonArrayFromChannelUrl) getActivity().getApplication();
            }

            if (progress != null) {
                progress.setVisibility(View.VISIBLE);
            }
            // The elapsedRealtime value, the uptime in milliseconds, makes each refresh URL differ
            // from the last one.
            getJson.fetchJsonFromUrl(API + channelName + ".feed.json" + "?getnew=" + SystemClock.elapsedRealtime(),
                    "loadGrid", channelName, String.valueOf(0), this, "VideoGridDetailsNew",
                    "nodata", true, channelName, "retain");
        }
    }


    @Override
    public void onRefresh() {
        setRefreshButton();
    }

    /**
     * The header also reaches this with position 0, so positions index articleData directly.
     */
    @Override
    public void onItemClick(int position) {
        // News articles open through the parent VideoViewPager, which must be this fragment's
        // parent; it receives the whole list, the tapped index and the channel key.
        if (GetJsonArrayFromChannelUrl.currentSection.equalsIgnoreCase("news")) {
            VideoViewPager section = (VideoViewPager) getParentFragment();
            section.transact(articleData, position, channelName);
        } else {

            try {
                JSONObject articleObj = articleData.getJSONObject(position);
                // A "video" article whose "videoMM" is longer than 10 characters plays through
                // watchVideo; every other article is tried as YouTube. A missing "video" key
                // throws and is only logged.
                if (articleObj.get("video").toString().equalsIgnoreCase("true")) {
                    if (articleObj.has("videoMM") && !articleObj.isNull("videoMM") && articleObj.get("videoMM") != null && articleObj.getString("videoMM").length() > 10)
                        watchVideo(articleObj.get("videoMM").toString());

                    else
                        checkForYoutube(articleObj);
                } else
                    checkForYoutube(articleObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment leaves the screen, the refresh banner, which belongs to the activity,
        // slides away so it does not stay over another page.
        if (!isVisibleToUser) {
            if (refresh_text != null && refresh_text.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                refresh_text.clearAnimation();
                refresh_text.startAnimation(anim);
                refresh_text.setVisibility(View.GONE);

            }
        }
    }
}

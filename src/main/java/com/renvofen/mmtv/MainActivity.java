/*
 * Runs the main screen: a toolbar, a sliding side menu with an expandable list of sections, a
 * content area filled by a VideoViewPager fragment, a breaking-news banner and two banner ads. The
 * news list arrives as a JSON string in the launching intent. The videos list is fetched on demand
 * through the application object, which also holds shared static state such as the current
 * section, group and child positions and the login credentials. Menu clicks end in
 * loadVideosFragment, which swaps the pager fragment and rebuilds the drop-down list behind
 * spinner_top. The UPLOAD YOUR NEWS entry goes to a login check instead; that check restores a
 * saved login or opens a login screen, whose result returns in onActivityResult.
 */
package com.renvofen.mmtv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pellenex.fetchdata.GetJsonArrayFromChannelUrl;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the breaking-news close button and the spinner_top title, and
 * both are handled in onClick below.
 */
public class MainActivity extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * The side menu pane. openSlideMenu and closeSlideMenu look it up again if it is still null.
     */
    private SlidingPaneLayout mSlidingLayout;
    /**
     * These typefaces are static, so they are shared across the process and hold whatever setFont
     * or onBackPressed last assigned.
     */
    public static Typeface malayalamfont_title;

    public static Typeface malayalamfont_text;
    public static Typeface englishfont;
    private RelativeLayout main;
    private LinearLayout sections;
    private LinearLayout videos;
    /**
     * The label and underline of the slide-menu row last coloured orange. changeSlideMenuList
     * keeps them so it can set them back to white text and a black background when another row is
     * chosen.
     */
    private TextView previous_slidemenuText;
    private View previous_slidemenuView;
    ActionBar ab;
    /**
     * The Application instance, cast in onCreate. It carries the section and video arrays, the
     * font settings and the getJson fetcher used here.
     */
    private GetJsonArrayFromChannelUrl getjson;
    /**
     * populateSpinner builds these again on every fragment load, and onClick shows them when
     * spinner_top is tapped. Both stay null until the first load.
     */
    public PopupWindow popupWindow;
    public ListView listView;
    public TextView spinner_top;
    private SpinnerAdapter myAdapter;
    private ProgressDialog progDialog;
    private ExpandableListView mExpandableList;
    /**
     * A value of -1 means no group has been expanded yet. The expand listener uses this field to
     * collapse the previously opened group.
     */
    private int lastExpandedPosition = -1;
    /**
     * changeSlideMenuList replaces this adapter for each list it shows. The group click listener
     * asks it for child counts and for the value of group 0.
     */
    private MyCustomAdapter expandableListadapter;
    private PublisherAdView mAdView;
    private PublisherAdView mAdViewTop;
    RelativeLayout rl_breakingnews_section;
    TextView ab_title;
    private Tracker mTracker;
    /**
     * The width in pixels of the list inside the drop-down, read from a dimension resource.
     */
    private int popupwindowWidth;
    private TextView tv_breakingnews_content;
    /**
     * A static copy of the child position last loaded. onBackPressed resets it to -1 after
     * returning from settings.
     */
    public static int childPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The application object must be fetched first, because setFont reads its selected font
        // and setTagForVideo reads its cached videos array.
        getjson = (GetJsonArrayFromChannelUrl) getApplication();
        popupwindowWidth = (int) getResources().getDimension(R.dimen.popupwindowWidth);

        setUpActionBar();
        // Fonts are set before findViews because findViews applies malayalamfont_text and
        // englishfont to the breaking-news views.
        setFont();
        // This runs before findViews, so setTagForVideo finds the videos row itself, and findViews
        // later assigns the same view again.
        setTagForVideo();
        findViews();
        // Fades the whole main layout from fully transparent to opaque over three seconds and
        // keeps the final state.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setFillAfter(true);
        animation.setDuration(3000);
        main.startAnimation(animation);
        // This step needs the views from findViews, because it fills the breaking-news banner and
        // tags the news row. mTracker is assigned only after it, so the changeSlideMenuList call
        // made from here sends no analytics event.
        getDataFrmBundle();
        setUpAdMob();
        mTracker = getjson.getDefaultTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the tab layout visible on every resume, when the current layout contains one.
        RelativeLayout tablayout = (RelativeLayout) findViewById(R.id.tab_layout);
        if (tablayout != null) {
            tablayout.setVisibility(View.VISIBLE);
        }
        // Ads are resumed here, paused before super.onPause and destroyed before super.onDestroy,
        // following the ad view lifecycle.
        if (mAdView != null) {
            mAdView.resume();
        }
        if (mAdViewTop != null) {
            mAdViewTop.resume();
        }
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        if (mAdViewTop != null) {
            mAdViewTop.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mAdViewTop != null) {
            mAdViewTop.destroy();
        }
        super.onDestroy();
    }

    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_main_top_panel);
        setSupportActionBar(toolbar);
        // The built-in title is hidden below, so setActionBarTitle writes NEWS or VIDEOS into this
        // custom TextView instead.
        ab_title = (TextView) toolbar.findViewById(R.id.title);
        ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
        // The navigation icon opens the side menu rather than acting as Up.
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openSlideMenu();
            }
        });
    }

    private void setUpAdMob() {
        mAdView = (PublisherAdView) findViewById(R.id.ad_view);
        mAdViewTop = (PublisherAdView) findViewById(R.id.ad_view_top);
        // Each ad view hides itself with GONE when loading fails and shows itself once an ad
        // arrives, so an empty slot takes no layout space.
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        mAdViewTop.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdViewTop.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLoaded() {
                mAdViewTop.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        loadAds();
    }

    /**
     * Builds one request and loads it into both ad views. The emulator is registered as a test
     * device.
     */
    public void loadAds() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();
        mAdView.loadAd(adRequest);
        mAdViewTop.loadAd(adRequest);
    }

    private void setFont() {
        // The title and English fonts come from FontCache by asset path. The body font is
        // whichever font the application object reports as selected.
        malayalamfont_title = FontCache.get("fonts/EGGIndulekha.ttf",
                getApplicationContext());
        // indulekha

        malayalamfont_text = getjson.getSelectedFont();

        englishfont = FontCache.get("fonts/Roboto-Medium.ttf",
                getApplicationContext());
    }

    private void setTagForVideo() {
        // Stores the cached videos array as the tag of the videos row, where changeSlideMenuList
        // reads it. When nothing is cached, the tag stays unset and changeSlideMenuList fetches
        // the list instead.
        JSONArray videoArray = getjson.videosarray;
        if (videoArray != null) {
            if (videos == null) {
                videos = (LinearLayout) findViewById(R.id.videos);
            }
            videos.setTag(videoArray);
        }
    }

    private void findViews() {
        rl_breakingnews_section = (RelativeLayout) findViewById(R.id.main_breakingnews_container);
        tv_breakingnews_content = (TextView) findViewById(R.id.breakingnews_text);
        TextView tv_breakingnews_header = (TextView) findViewById(R.id.breakingnews_header);
        ImageButton ib_breakingnews_close = (ImageButton) findViewById(R.id.breakingnews_close);

        // The banner message uses the body font and the header uses the English font.
        tv_breakingnews_content.setTypeface(malayalamfont_text);
        tv_breakingnews_header.setTypeface(englishfont);

        ib_breakingnews_close.setOnClickListener(this);
        main = (RelativeLayout) findViewById(R.id.main);
        sections = (LinearLayout) findViewById(R.id.news);
        videos = (LinearLayout) findViewById(R.id.videos);

        mSlidingLayout = (SlidingPaneLayout) findViewById(R.id.sliding_pane_layout);
        // Each time the pane opens, the list is rebuilt for the section on screen. This makes the
        // highlighted row and the expanded group match the content, even if the user browsed the
        // other section before closing the pane.
        mSlidingLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelOpened(View arg0) {
                if (GetJsonArrayFromChannelUrl.currentSection
                        .equalsIgnoreCase("news")) {
                    changeSlideMenuList(sections);
                } else {
                    changeSlideMenuList(videos);
                }

            }

            @Override
            public void onPanelClosed(View arg0) {

            }

            @Override
            public void onPanelSlide(View arg0, float arg1) {

            }
        });

        mExpandableList = (ExpandableListView) findViewById(R.id.expandable_list);
        spinner_top = (TextView) findViewById(R.id.spinner_top);
        // Tapping the title opens the drop-down that populateSpinner built.
        spinner_top.setOnClickListener(this);

        mExpandableList.setSmoothScrollbarEnabled(true);

        setUpClickListeners();

    }

    private void setUpClickListeners() {
        mExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                // Records the clicked positions in shared static fields. startEnteVarthaActivity
                // later reads gposition to find this group again.
                GetJsonArrayFromChannelUrl.gposition = groupPosition;
                GetJsonArrayFromChannelUrl.spinnerposition = childPosition;
                // currentSectiontemp names the list the menu shows, which can differ from the
                // section on screen. Choosing a child makes that list the current section and
                // loads from its array.
                if (GetJsonArrayFromChannelUrl.currentSectiontemp
                        .equalsIgnoreCase("news")) {
                    GetJsonArrayFromChannelUrl.currentSection = "news";
                    loadVideosFragment(getjson.sectionarray, groupPosition,
                            childPosition);
                } else {
                    GetJsonArrayFromChannelUrl.currentSection = "videos";
                    loadVideosFragment(getjson.videosarray, groupPosition,
                            childPosition);
                }

                // Returning false leaves the click to the list's default handling after the menu
                // closes.
                closeSlideMenu();
                return false;
            }
        });

        mExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // Only groups without children act on a group click. Groups with children just
                // expand or collapse by default, because false is returned.
                int count = expandableListadapter
                        .getChildrenCount(groupPosition);
                if (count == 0) {
                    int childPosition = 0;
                    if (GetJsonArrayFromChannelUrl.currentSectiontemp
                            .equalsIgnoreCase("news")) {
                        GetJsonArrayFromChannelUrl.currentSection = "news";
                        loadVideosFragment(getjson.sectionarray, groupPosition,
                                childPosition);
                    } else {

                        // In the videos list, a childless first group whose adapter value reads
                        // LIVE TV opens the live stream instead of a fragment. getdatavideo places
                        // that entry at index 0 of the videos array. The early return skips the
                        // position updates below.
                        if (groupPosition == 0
                                && expandableListadapter.getGroup(0).toString()
                                        .equalsIgnoreCase("live tv")) {
                            closeSlideMenu();

                            loadLiveTv();
                            return false;
                        }
                        GetJsonArrayFromChannelUrl.currentSection = "videos";
                        loadVideosFragment(getjson.videosarray, groupPosition,
                                childPosition);
                    }
                    GetJsonArrayFromChannelUrl.gposition = groupPosition;
                    // For a childless group, the spinner position is set to the group index, not
                    // to the child index that the child click listener uses.
                    GetJsonArrayFromChannelUrl.spinnerposition = groupPosition;
                    closeSlideMenu();
                }
                return false;
            }
        });

        // Listview Group expanded listener
        mExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the previously expanded group, so at most one group stays open.
                // Expanding the same group again collapses nothing.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    mExpandableList.collapseGroup(lastExpandedPosition);
                }

                lastExpandedPosition = groupPosition;
            }
        });
    }

    private void getDataFrmBundle() {
        // The intent may carry the channel list as a JSON string under channelObject. When
        // launched from a push message, it also carries a message for the breaking-news banner.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("channelObject")) {
                String channelObject = extras.getString("channelObject");
                if (channelObject != null) {
                    try {
                        JSONObject channels = new JSONObject(channelObject);
                        // Malformed JSON is only logged. In that case the news row stays untagged
                        // and no fragment is loaded from here.
                        getDataForSlideMenu(channels);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            if (extras.containsKey("isFromPush") && extras.getBoolean("isFromPush", false)) {
                rl_breakingnews_section.setVisibility(View.VISIBLE);
                tv_breakingnews_content.setText(extras.getString("message"));
                tv_breakingnews_content.setTypeface(malayalamfont_text);
                // applySystemFont chooses between two dimension resources for the message size,
                // which is applied in pixels.
                if (getjson.applySystemFont) {
                    tv_breakingnews_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.breakingNewsfontSize));
                } else {
                    tv_breakingnews_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.breakingNewsfontSizeP));
                }

            }
        }
    }

    private void getDataForSlideMenu(JSONObject channels) {
        JSONArray sectionArray;
        try {
            if (channels.has("channel")) {
                // Only the channel array is used. Without that key, nothing in the menu changes.
                sectionArray = channels.getJSONArray("channel");
                if (sectionArray != null) {

                    if (sections == null) {
                        sections = (LinearLayout) findViewById(R.id.news);
                    }
                    // The tag and the shared sectionarray must both be set before the two calls
                    // below, because changeSlideMenuList reads the tag and loadNewsDefault reads
                    // sectionarray.
                    sections.setTag(sectionArray);
                    getjson.sectionarray = sectionArray;
                    changeSlideMenuList(sections);


                    loadNewsDefault();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void changeSlideMenuList(View v) {
        if (v != null) {
            // An analytics event is sent only once mTracker exists, which is after onCreate has
            // finished. A row id other than news or videos sends empty strings.
            if (mTracker != null) {
                String category = "";
                String action = "";
                String label = "";
                switch (v.getId()) {

                case R.id.news:
                    category = "News";
                    action = "News section selected";
                    label = "Home screen slide menu";
                    break;
                case R.id.videos:
                    category = "Videos";
                    action = "Videos section selected";
                    label = "Home screen slide menu";
                    break;
                }
                mTracker.setScreenName("Home Screen");
                mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
            }

            // A row without a tag has no list yet. In that case the else branch fetches the videos
            // list, whichever row was passed.
            if (v.getTag() != null) {
                JSONArray array = (JSONArray) v.getTag();
                if (previous_slidemenuText != null) {
                    previous_slidemenuText.setTextColor(Color.WHITE);
                }
                if (previous_slidemenuView != null) {
                    previous_slidemenuView.setBackgroundColor(Color.BLACK);
                }
                // Rows mark their label and underline with the tags text and view. Both are
                // coloured orange and remembered so the next call can reset them.
                TextView text = (TextView) v.findViewWithTag("text");
                if (text != null) {
                    text.setTextColor(Constants.ORANGECOLOUR);
                    previous_slidemenuText = text;
                }
                View view = v.findViewWithTag("view");
                if (view != null) {
                    view.setBackgroundColor(Constants.ORANGECOLOUR);
                    previous_slidemenuView = view;
                }

                if (mExpandableList == null) {
                    mExpandableList = (ExpandableListView) findViewById(R.id.expandable_list);
                }

                // Setting currentSectiontemp here records which list the menu shows without
                // changing currentSection. currentSection changes only when an entry is actually
                // chosen.
                switch (v.getId()) {

                case R.id.news:
                    GetJsonArrayFromChannelUrl.currentSectiontemp = "news";
                    expandableListadapter = new MyCustomAdapter(this, array,
                            GetJsonArrayFromChannelUrl.currentSectiontemp);
                    break;
                case R.id.videos:
                    GetJsonArrayFromChannelUrl.currentSectiontemp = "videos";
                    expandableListadapter = new MyCustomAdapter(this, array,
                            GetJsonArrayFromChannelUrl.currentSectiontemp);
                    break;
                }

                mExpandableList.setAdapter(expandableListadapter);

                // When the menu shows the section on screen, the group at groupPosition is
                // expanded. Otherwise the index shifts by one, matching the LIVE TV group that
                // getdatavideo puts at the front of the videos array. For example, group 3 in
                // videos becomes group 2 in news, and group 2 in news becomes group 3 in videos.
                if (GetJsonArrayFromChannelUrl.currentSectiontemp
                        .equals(GetJsonArrayFromChannelUrl.currentSection)) {
                    mExpandableList
                            .expandGroup(GetJsonArrayFromChannelUrl.groupPosition);
                } else {
                    if (GetJsonArrayFromChannelUrl.currentSectiontemp
                            .equals("news")) {
                        mExpandableList
                                .expandGroup(GetJsonArrayFromChannelUrl.groupPosition
                                        - 1);
                    } else {
                        mExpandableList
                                .expandGroup(GetJsonArrayFromChannelUrl.groupPosition
                                        + 1);
                    }

                }

            } else {
                loadVideos();
            }
        }
    }

    private void loadVideos() {
        // The second argument names getdatavideo below, the method that takes the fetched JSON and
        // a code.
        getjson.getJson("http://feeds.example/videos/jcr:content/col_top/feed_listing.feed.json",
                "getdatavideo", "videos", "MainActivity", true, 0, "videos", this);
    }

    public void getdatavideo(JSONObject object, String code) {
        // A code of nonews, or a null object, changes nothing. A videos row that was untagged
        // stays untagged, so the next selection fetches the list again.
        if (!code.equals("nonews") && object != null) {
            try {
                if (object.has("channel")) {
                    JSONArray videoArray = object.getJSONArray("channel");
                    if (videoArray != null) {

                        // Builds a new array with a synthetic LIVE TV entry at index 0, followed
                        // by every fetched entry. Each fetched entry therefore sits one place
                        // later than in the feed.
                        JSONObject liveTvObject = new JSONObject();
                        liveTvObject.put("code", "");
                        liveTvObject.put("name", "LIVE TV");
                        liveTvObject.put("type", "videos");
                        liveTvObject.put("title", "LIVE TV");
                        liveTvObject.put("offline", "1");
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(liveTvObject);

                        int len = videoArray.length();

                        int pos = -1;
                        // pos records the shifted index of the entry named ente vartha, and with
                        // several matches the last one wins. For example, a match at feed index 2
                        // gives pos 3 in the new array.
                        for (int i = 0; i < len; i++) {
                            jsonArray.put(videoArray.getJSONObject(i));
                            if (videoArray.getJSONObject(i).has("name")) {
                                if (videoArray.getJSONObject(i).getString("name").equalsIgnoreCase("ente vartha")) {
                                    pos = i + 1;
                                }
                            }
                        }
                        int i = len + 1;
                        if (pos != -1) {
                            // The matched entry must have a sub array, otherwise getJSONArray
                            // throws and the catch drops the whole update. Two offline entries are
                            // appended to its children, MY UPLOADS first and UPLOAD YOUR NEWS
                            // last. populateSpinner hides the last child of this group.
                            JSONObject ente_vartha_object = jsonArray.getJSONObject(pos);

                            JSONObject myUploadsObjects = new JSONObject();
                            myUploadsObjects.put("parentCode", "");
                            myUploadsObjects.put("name", "MY UPLOADS");
                            myUploadsObjects.put("type", "news");
                            myUploadsObjects.put("code", "");
                            myUploadsObjects.put("title", "MY UPLOADS");
                            myUploadsObjects.put("offline", "1");

                            ente_vartha_object.getJSONArray("sub").put(myUploadsObjects);

                            JSONObject myUploadsObjects1 = new JSONObject();
                            myUploadsObjects1.put("parentCode", "");
                            myUploadsObjects1.put("name", "UPLOAD YOUR NEWS");
                            myUploadsObjects1.put("type", "news");
                            myUploadsObjects1.put("code", "");
                            myUploadsObjects1.put("title", "UPLOAD YOUR NEWS");
                            myUploadsObjects1.put("offline", "1");

                            ente_vartha_object.getJSONArray("sub").put(myUploadsObjects1);

                            jsonArray.put(pos, ente_vartha_object);
                        }
                        // Publishes the array on the application object, tags the videos row with
                        // it and shows it in the menu.
                        getjson.videosarray = jsonArray;
                        setTagForVideo();
                        changeSlideMenuList(videos);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadNewsDefault() {
        // The default load is the first child of group 0 for news and of group 1 for videos. Group
        // 1 is used for videos because index 0 there is the LIVE TV entry.
        if (GetJsonArrayFromChannelUrl.currentSection
                .equalsIgnoreCase("news")) {
            loadVideosFragment(getjson.sectionarray, 0, 0);
        } else {
            loadVideosFragment(getjson.videosarray, 1, 0);
        }
    }

    public void loadVideosFragment(JSONArray array, int grouposition,
            int childposition) {
        try {

            // In the group titled ente vartha, choosing the child titled UPLOAD YOUR NEWS leaves
            // the fragment unchanged. It runs the login check instead, which may open the upload
            // screen, and only the title is refreshed.
            JSONObject object = array.getJSONObject(grouposition);
            if (object.getString("title").equalsIgnoreCase("ente vartha")) {

                if (object.getJSONArray("sub").getJSONObject(childposition).getString("title").equalsIgnoreCase("upload your news")) {
                    checkAuthentication();
                    setActionBarTitle();
                    return;
                }
            }

            // The chosen positions are stored in three places: the shared static group position,
            // the application object's child position and the static childPos.
            GetJsonArrayFromChannelUrl.groupPosition = grouposition;
            getjson.childPosition = childposition;
            childPos = childposition;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            VideoViewPager myFragment = new VideoViewPager();
            Bundle args = new Bundle();
            args.putInt("childposition", childposition);
            args.putInt("grouposition", grouposition);
            if(array.getJSONObject(grouposition)!=null)
            {
            args.putString("array", array.getJSONObject(grouposition)
                    .toString());}
            myFragment.setArguments(args);
            // Clearing the whole back stack first makes the new pager the root. Back from the
            // pager then reaches the exit dialog in onBackPressed.
            getSupportFragmentManager().popBackStack(null,
                    getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
            // The tag VideoViewPager is how showTags and onActivityResult find this fragment
            // later.
            fragmentTransaction.replace(R.id.fragmentspace, myFragment,
                    "VideoViewPager");

            fragmentTransaction.commit();

            // The drop-down is rebuilt for the same group so its entries match the pager.
            populateSpinner(array, grouposition);

            setActionBarTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateSpinner(JSONArray array, int position) {
        try {
            JSONArray subArray = null;
            // Lists the titles of the group's children, or the group's own title when it has no
            // sub array.
            JSONObject obj = array.getJSONObject(position);
            if(obj!=null)
            {
            if (obj.has("sub")) {
                subArray = obj.getJSONArray("sub");
            }

            /** We are going to setup adapter **/
            List<String> list = new ArrayList<String>();
            if (subArray != null) {
                int length = subArray.length();

                // For ente vartha, the last child is left out. In the videos array built by
                // getdatavideo, that child is UPLOAD YOUR NEWS. For example, five children give
                // four rows.
                if (obj.getString("title").equalsIgnoreCase("ente vartha")) {
                    length = length - 1;
                }
                for (int j = 0; j < length; j++) {
                    list.add(subArray.getJSONObject(j).getString("title"));
                }
            } else if (obj != null)

            {
                list.add(obj.getString("title"));
            }
            myAdapter = new SpinnerAdapter(this,
                    R.layout.spinner_text, list);

            // A new PopupWindow and ListView are built on every call. They replace the previous
            // ones in the public fields that onClick reads.
            popupWindow = new PopupWindow(this);
            LinearLayout linear = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(popupwindowWidth,
                    ViewGroup.LayoutParams.FILL_PARENT);

            listView = new ListView(this);
            listView.setBackgroundColor(Color.BLACK);

            // The list has the fixed width popupwindowWidth and the full height, while the popup
            // wraps that width and fills the screen height.
            linear.addView(listView, params);
            // The SwingBottomInAnimationAdapter wraps the SpinnerAdapter so rows animate in, and
            // it is given the list view it animates.
            AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(myAdapter);
            animAdapter.setAbsListView(listView);
            listView.setAdapter(animAdapter);

            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // The popup is outside-touchable and focusable and has a transparent background
            // drawable, so touching outside dismisses it and it receives key events while open.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(linear);
            popupWindow.setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        } }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void openSlideMenu() {
        // Looks the pane up again if findViews has not run yet.
        if (mSlidingLayout == null) {
            mSlidingLayout = (SlidingPaneLayout) findViewById(R.id.sliding_pane_layout);

        }
        mSlidingLayout.openPane();
    }

    private void closeSlideMenu() {
        if (mSlidingLayout == null) {
            mSlidingLayout = (SlidingPaneLayout) findViewById(R.id.sliding_pane_layout);

        }
        mSlidingLayout.closePane();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items this activity handles are reported as handled, and any other item goes to the
        // superclass.
        boolean isHandled = true;
        switch (item.getItemId()) {

        case R.id.help:
            callHelpScreenActivity();
            break;

        case R.id.contact:
            showContactUsDialog();
            break;

        case R.id.share:
            shareApp();
            break;
        case R.id.tag:
            showTags();
            break;
        case R.id.play:
            loadLiveTv();
            break;
        case R.id.Settings:
            callSettingsActivity();

            break;
        case R.id.Exit:
            ExitApp();

            break;
        default:
            isHandled = super.onOptionsItemSelected(item);
            break;
        }

        return isHandled;
    }

    private void callSettingsActivity() {

        // Settings is a fragment placed in the content area and added to the back stack, so Back
        // pops it in onBackPressed.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        SettingsActivity myFragment = new SettingsActivity();
        fragmentTransaction
                .replace(R.id.fragmentspace, myFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    private void callHelpScreenActivity() {
        Intent intent = new Intent(this, HelpscreenActivity.class);
        startActivity(intent);
    }

    public void showContactUsDialog() {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // Any fragment already tagged dialog is removed in the same transaction, so this dialog
        // and showUpdateDialog share one slot instead of stacking.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ContactUsFragment newFragment = ContactUsFragment.newInstance();
        newFragment.show(ft, "dialog");
    }

    public void showUpdateDialog(Bundle args) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        UpdateAppFragment newFragment = UpdateAppFragment.newInstance(args);
        newFragment.show(ft, "dialog");

        // This shared flag records that the update prompt was shown, and ExitApp clears it.
        GetJsonArrayFromChannelUrl.isUpdatePopUpShown = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        case R.id.breakingnews_close:
            rl_breakingnews_section.setVisibility(View.GONE);
            // Hiding the banner also clears the shared flag that asks for breaking news to be
            // shown.
            GetJsonArrayFromChannelUrl.isNeedToShowBreakingNews = false;
            break;

        case R.id.spinner_top:
            if (popupWindow == null || listView == null) {
                break;
            }
            AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(myAdapter);
            animAdapter.setAbsListView(listView);
            listView.setAdapter(animAdapter);
            // Nothing is shown until populateSpinner has run at least once. A fresh animation adapter
            // is attached on every open so the rows animate in again.
            popupWindow.showAsDropDown(v, -30, 10);
            break;
        }
    }

    @Override
    public void onBackPressed() {

        try {

            // An open side menu takes priority over every other Back action.
            if (mSlidingLayout != null && mSlidingLayout.isOpen()) {
                mSlidingLayout.closePane();

            } else {
                // When the application's settingsflag is set, Back does not pop. It resets all
                // shared positions, clears the flag, reapplies the selected font and text size to
                // the banner and reloads the default section.
                if (getjson.settingsflag) {
                    setActionBarTitle();
                    getjson.childPosition = -1;
                    childPos = -1;
                    GetJsonArrayFromChannelUrl.groupPosition = 0;
                    GetJsonArrayFromChannelUrl.spinnerposition = 0;
                    GetJsonArrayFromChannelUrl.gposition = 0;
                    getjson.settingsflag = false;
                    if (sections == null) {
                        sections = (LinearLayout) findViewById(R.id.news);
                    }

                    malayalamfont_text = getjson.getSelectedFont();

                    tv_breakingnews_content.setTypeface(malayalamfont_text);
                    if (getjson.applySystemFont) {
                        tv_breakingnews_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.breakingNewsfontSize));
                    } else {
                        tv_breakingnews_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.breakingNewsfontSizeP));
                    }

                    loadNewsDefault();
                } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    ExitApp();
                } else {
                    super.onBackPressed();
                    setActionBarTitle();
                }
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the fragment manager is logged and the press is
            // ignored.
            e.printStackTrace();
        }
    }

    private void setActionBarTitle() {
        // The title follows currentSection, so callers run this after anything that changes the
        // section.
        if (ab_title != null) {
            if (GetJsonArrayFromChannelUrl.currentSection
                    .equalsIgnoreCase("news")) {
                ab_title.setText("NEWS");
            } else {
                ab_title.setText("VIDEOS");
            }
        }
    }

    public void ExitApp() {

        // The dialog cannot be cancelled by Back or by an outside touch, so it closes only through
        // its Yes or No button.
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                this);

        // set dialog message
        alertDialogBuilder
                .setMessage("Do you want to exit the app?")
                .setCancelable(false)
                .setNegativeButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int id) {

                                // Preferences are saved and the static banner, ad and
                                // update-prompt state is cleared before finishing. Static fields
                                // outlive the activity while the process keeps running, so this
                                // state would otherwise carry into the next launch.
                                saveValueInDefaultPref();

                                GetJsonArrayFromChannelUrl.isNeedToShowBreakingNews = false;
								GetJsonArrayFromChannelUrl.advObject = null;
								GetJsonArrayFromChannelUrl.isUpdatePopUpShown = false;
								GetJsonArrayFromChannelUrl.adShownSections.clear();
                                MainActivity.this.finish();

                            }
                        }).setPositiveButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    private void shareApp() {
        // Shares a plain-text message with the app's store link through the system chooser.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Get the News TV Android app");
        sendIntent
                .putExtra(
                        Intent.EXTRA_TEXT,
                        " https://play.google.com/store/apps/details?id=com.renvofen.mmtv&hl=en");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share using"));

    }

    private void saveValueInDefaultPref() {
        // Persists the font position, push setting, system-font flag and both zoom values to
        // default preferences. apply writes them asynchronously. This runs from onStop and again
        // on exit.
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("fontPosition", getjson.fontposition);
        editor.putBoolean("pushnotification", getjson.pushnotification);
        editor.putBoolean("applySystemFont", getjson.applySystemFont);
        editor.putFloat("fontsize", getjson.zoomvalue);
        editor.putFloat("fontsizeP", getjson.zoomValuePanchari);
        editor.apply();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving on every stop keeps the settings even if the process ends later without the exit
        // dialog.
        saveValueInDefaultPref();
    }

    public void showTags() {
        // Asks the pager fragment registered under the tag VideoViewPager to open its tag screen.
        VideoViewPager fragment = (VideoViewPager) getSupportFragmentManager()
                .findFragmentByTag("VideoViewPager");
        fragment.startTagActivity();
    }

    public void loadLiveTv() {
        // Shows a progress dialog while the stream address is fetched. getVideoURLEnglish, named
        // as the callback, dismisses it.
        showProgressDialog();

        getjson.getJson("http://mobilenews.example/v3/videos/getUrl/1?lang=eng", "getVideoURLEnglish", "",
                "MainActivity", false, 0, "", this);
    }

    private void showProgressDialog() {
        // The dialog is created once and reused on later calls.
        if (progDialog == null) {
            progDialog = new ProgressDialog(this);
        }
        progDialog.setMessage("Loading video ...");
        progDialog.setCancelable(true);
        progDialog.show();
    }

    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.cancel();
        }
    }

    /**
     * Dismisses the progress dialog, then starts PlayerVideoActivity with a fixed stream base
     * followed by the trimmed ModifiedUrl value. Without that key, nothing more happens.
     */
    public void getVideoURLEnglish(JSONObject jsonobject, String code) {
        dismissDialog();

        if (jsonobject != null) {
            try {
                if (jsonobject != null) {
                    if (jsonobject.has("ModifiedUrl")) {
                        String videoUrl = jsonobject.get("ModifiedUrl")
                                .toString();
                        Intent intent = new Intent(this,
                                PlayerVideoActivity.class);
                        intent.putExtra("url", "http://stream.example/hls/live/214226/LiveNews/"
                                + videoUrl.trim());
                        dismissDialog();
                        startActivity(intent);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void checkAuthentication() {
        // Credentials already in memory open the upload flow at once. Otherwise a saved login is
        // restored from preferences if its expiry is still ahead of the clock. The login dialog
        // appears only when that restore fails.
        if (GetJsonArrayFromChannelUrl.credentials != null && GetJsonArrayFromChannelUrl.id_token != null) {
            startEnteVarthaActivity();
        } else {

            SharedPreferences settings = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            if (settings != null) {
                Long expiry = settings.getLong("expiry", 0);
                // An expiry of 0, the default when none is saved, goes straight to the login
                // dialog.
                if (expiry > 0) {
                    Long cTime = System.currentTimeMillis();
                    String cTimeString = String.valueOf(cTime);
                    // compare at the same precision as the stored expiry
                    cTimeString = cTimeString.substring(0, String.valueOf(expiry).length());
                    // For instance, a ten-digit expiry cuts the thirteen-digit millisecond clock
                    // to its first ten digits, which is the time in whole seconds.
                    cTime = Long.valueOf(cTimeString);
                    if (expiry > cTime) {
                        // Restores the token, the phone and the saved credentials JSON. It copies
                        // name, profileImage, sub and email into shared fields when they are
                        // present.
                        GetJsonArrayFromChannelUrl.id_token = settings.getString("id_token", null);
                        GetJsonArrayFromChannelUrl.phone = settings.getString("phone", "");
                        try {
                            String string = settings.getString("credentials", "");
                            if (!string.equals("")) {
                                JSONObject jObject = new JSONObject(string);
                                GetJsonArrayFromChannelUrl.credentials = jObject;
                                if (jObject.has("name")) {
                                    GetJsonArrayFromChannelUrl.user_name = jObject
                                            .getString("name");
                                }
                                if (jObject.has("profileImage")) {
                                    GetJsonArrayFromChannelUrl.profileImage = jObject
                                            .getString("profileImage");
                                }
                                if (jObject.has("sub")) {
                                    GetJsonArrayFromChannelUrl.user_id = jObject
                                            .getString("sub");
                                }
                                if (jObject.has("email")) {
                                    GetJsonArrayFromChannelUrl.email = jObject
                                            .getString("email");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a complete restore, with both credentials and a token, skips the
                        // dialog. A partial restore falls through to showLoginAlert.
                        if (GetJsonArrayFromChannelUrl.credentials != null && GetJsonArrayFromChannelUrl.id_token != null) {
                            startEnteVarthaActivity();
                            return;
                        }
                    }
                }
            }
            showLoginAlert("MainActivity");
        }
    }

    private void showLoginAlert(final String callingMethod) {
        // A custom dialog with login, register and close buttons. Login and register open
        // WebViewLogin for a result with request code 1 and pass callingMethod, which
        // onActivityResult reads back.
        final Dialog dialogue = new Dialog(MainActivity.this, R.style.MyDialogTheme);
        dialogue.setContentView(R.layout.custom_login);
        Button login = (Button) dialogue.findViewById(R.id.login);
        // if button is clicked, close the custom dialog
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                Intent intent = new Intent(
                        MainActivity.this, WebViewLogin.class);
                // A new nonce for each login; the login screen takes only a token that carries it.
                String nonce = UUID.randomUUID().toString();
                intent.putExtra("nonce", nonce);
                intent.putExtra("funtioname", callingMethod);
                intent.putExtra(
                        "url",
                        "https://id.example/authorize?scope=openid+email+profile&response_type=id_token&client_id=YOUR_CLIENT_ID&redirect_uri=http://com.online.mmlivetv&nonce=" + nonce);
                startActivityForResult(intent, 1);

                dialogue.cancel();

            }
        });
        Button register = (Button) dialogue.findViewById(R.id.register);
        // if button is clicked, close the custom dialog
        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                Intent intent = new Intent(
                        MainActivity.this, WebViewLogin.class);
                intent.putExtra("funtioname", callingMethod);
                // Registration passes no nonce, unlike login.
                intent.putExtra("url", "https://id.example/register");
                startActivityForResult(intent, 1);
                dialogue.cancel();
            }
        });

        ImageButton closeButton = (ImageButton) dialogue
                .findViewById(R.id.closeButton);
        // if button is clicked, close the custom dialog
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                dialogue.cancel();
            }
        });
        dialogue.show();
    }

    private void startEnteVarthaActivity() {
        try {

            JSONArray jArray;
            // Finds the group at gposition in the current section's array, then the index of its
            // MY UPLOADS child, which defaults to 0 when that child is absent.
            if (GetJsonArrayFromChannelUrl.currentSection.equals("news")) {
                jArray = getjson.sectionarray;
            } else {
                jArray = getjson.videosarray;
            }
            JSONObject object = jArray.getJSONObject(GetJsonArrayFromChannelUrl.gposition);

            if (object.has("sub")) {
                JSONArray array = object.getJSONArray("sub");
                int pos = 0;
                for (int i = 0; i < array.length(); i++) {
                    if (array.getJSONObject(i).getString("title").equalsIgnoreCase("MY UPLOADS")) {
                        pos = i;
                        break;
                    }
                }

                // The pager switches to the MY UPLOADS entry before EnteVarthaActivity starts, so
                // that entry is showing when the user returns.
                loadVideosFragment(jArray, GetJsonArrayFromChannelUrl.gposition, pos);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The activity starts even if the JSON lookup above failed.
        Intent intent1 = new Intent(MainActivity.this, EnteVarthaActivity.class);
        startActivity(intent1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A result carrying the name MainActivity continues to the upload flow only when login
            // left both credentials and a token. Every other result is passed to the pager
            // fragment, if one is present.
            if (data.getStringExtra("funtioname") != null
                    && data.getStringExtra("funtioname")
                        .equalsIgnoreCase("MainActivity")) {
                if (GetJsonArrayFromChannelUrl.credentials != null && GetJsonArrayFromChannelUrl.id_token != null) {
                    startEnteVarthaActivity();
                }
            } else {
                Fragment frag = getSupportFragmentManager().findFragmentByTag("VideoViewPager");
                if (frag != null) {
                    frag.onActivityResult(requestCode, resultCode, data);
                }
            }

        }
    }

}

/*
 * Runs a multi-page news submission form: a category list, a server-defined event details form, a
 * personal info page and a media page, stacked as children 0 to 3 of fl_viewsContainer, with
 * currentPage naming the one in front. Network calls go through the application object, and each
 * request passes the name of the public method here that takes its reply, such as getCategories or
 * getSubCategories. Form fields are built at run time from "fields" JSON, and each widget is
 * tagged with its field definition so validateField and getValuesFromEventDetails can read it
 * back. On submit, media files upload one at a time, each after a fresh credential request, and
 * then postContents sends the field values and uploaded asset names in one request before the
 * activity finishes. A cancel resets everything back to the category list.
 */
package com.renvofen.mmtv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AppCompatActivity;
import android.text.InputType;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pellenex.fetchdata.GetJsonArrayFromChannelUrl;
import com.loopj.android.http.RequestParams;
import com.renvofen.upload.TransferController;
import com.renvofen.upload.TransferModel;
import com.renvofen.upload.TransferView;
import com.renvofen.upload.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the step circles, the Previous/Next buttons and the media buttons, and for
 * TransferView closes so that a media section can be hidden once it has no previews left.
 */
public class EnteVarthaActivity extends AppCompatActivity implements View.OnClickListener,
        TransferView.OnCloseListener {
    /**
     * Pointer image that setSectionIndicator moves under the current step circle.
     */
    private ImageView iv_sectionPointer;
    /**
     * Step circles and step labels; changeSelection highlights the TextView child whose index
     * among TextView children equals the page.
     */
    private LinearLayout ll_selectedCircles, ll_selectedTexts;
    /**
     * Index of the page in front within fl_viewsContainer: 0 is the category list, 1 event
     * details, 2 personal info, 3 media. It also limits which step circles can be tapped to go
     * back.
     */
    private int currentPage = 0;
    private FrameLayout fl_viewsContainer, fl_bottomSection;
    private LinearLayout ll_buttons;
    /**
     * Page 1 containers: category fields go into ll_catFieldsContainer and fields of the chosen
     * sub event into ll_subCatFieldsContainer, and both are walked again for validation and
     * submission.
     */
    private LinearLayout ll_eventDetailsContainer, ll_catFieldsContainer, ll_subCatFieldsContainer;
    /**
     * Ids parallel to the names shown: category_ids[i] belongs to list row i, subCategory_ids[i]
     * to spinner position i, and subCategory_ids[0] is empty for the placeholder.
     */
    private String[] category_ids, subCategory_ids;
    /**
     * ll_image and ll_video are the sections shown once a preview exists; the two containers hold
     * the TransferView previews whose tags carry file paths.
     */
    private LinearLayout ll_image, ll_video, ll_imageContainer, ll_videoContainer;
    private Button b_image, b_video;
    private String selectedCategory;
    /**
     * Set when a category is tapped and used later to build the sub event fields request.
     */
    private int selectedCategoryPosition;
    private Button b_next, b_previous;
    private TextView uploadItemName;
    private TextView emptyText;
    /**
     * Position of the next item to upload, counting images first and then videos; e.g. with 2
     * images and 1 video, a value of 2 means the first video. Reset to 0 after a post or a cancel.
     */
    private int uploadCount=0;
    private GetJsonArrayFromChannelUrl getJson ;
    /**
     * Request body built by postContents and filled in by getValuesFromEventDetails.
     */
    private RequestParams params;
    private ProgressBar progressBar;
    private LinearLayout rl_uploading ;
    /**
     * True from the start of one upload until it completes or aborts; the abort listener acts only
     * while it is true.
     */
    private boolean isUploading = false;
    private Tracker mTracker;
    /**
     * Request codes that onActivityResult uses to tell camera from library and photo from video.
     */
    private static final int REQUEST_CAMERA_IMAGE = 0;
    private static final int REQUEST_CAMERA_VIDEO = 1;
    private static final int SELECT_IMAGE = 2 ;
    private static final int SELECT_VIDEO = 3;
    /**
     * Target file handed to the camera app. It is kept here because the camera result carries no
     * path, and it is cleared once consumed.
     */
    private File capturedFile ;
    /**
     * Views whose upload has started, so that cancelUpload can stop each one.
     */
    private List<TransferView> transferViewList = new ArrayList<TransferView>();
    /**
     * Runs the delayed step that attaches a transfer model to a preview; doChangesAfterCancel
     * drops its pending callbacks.
     */
    private Handler handler ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entevartha);
        // initialize must run first, because getAccessToken uses getJson and progressBar, which it
        // assigns.
        initialize();
        getAccessToken();
        // A screen view hit is sent only when the application provides a tracker.
        if(mTracker != null) {
            mTracker.send(new HitBuilders.ScreenViewBuilder().build()) ;
        }

    }

    /**
     * Looks up the fixed parts of the screen and wires the step circles; only TextView children of
     * the circles row get click listeners.
     */
    private void initialize() {
        fl_viewsContainer = (FrameLayout) findViewById(R.id.ev_fl_viewContainer);
        ll_buttons = (LinearLayout) findViewById(R.id.ev_ll_buttons);
        ll_selectedCircles = (LinearLayout) findViewById(R.id.ev_ll_circles);
        ll_selectedTexts = (LinearLayout) findViewById(R.id.ev_ll_texts);
        rl_uploading = (LinearLayout) findViewById(R.id.ev_rl_uploading);
        for(int i=0; i<ll_selectedCircles.getChildCount(); i++) {
            View view = ll_selectedCircles.getChildAt(i);
            if(view instanceof TextView)
                view.setOnClickListener(this);
        }
        iv_sectionPointer = (ImageView) findViewById(R.id.ev_iv_sectionPointer);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        b_next = (Button)findViewById(R.id.ev_b_next);
        b_previous = (Button)findViewById(R.id.ev_b_previous);
        b_next.setOnClickListener(this);
        b_previous.setOnClickListener(this);
        fl_bottomSection = (FrameLayout) findViewById(R.id.bottom_section);
        uploadItemName = (TextView)findViewById(R.id.uploadingItemName);
        emptyText = (TextView)findViewById(R.id.empty);
        // The Application object serves as the network helper and also holds static session values
        // (tokens, user name, email, phone, form ids) used throughout this class.
        getJson = (GetJsonArrayFromChannelUrl) getApplication();
        mTracker = getJson.getDefaultTracker();

    }

    /**
     * Exchanges the stored id_token for an access token; the name "getAccessToken" passed along
     * matches the overload below that takes the reply.
     */
    private void getAccessToken(){
        if (getJson.CheckNetWorkConnection()) {
            RequestParams tokenParams = new RequestParams();
            tokenParams.put("id_token", GetJsonArrayFromChannelUrl.id_token);
            getJson.getAccessToken("https://news-api.example/entevartha/token/exchange", tokenParams
                    , "getAccessToken", this);
        } else {
            // Without a connection the progress bar is replaced by the empty text, and nothing
            // further loads.
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "You have lost internet connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reply to the token exchange. Only a statusCode of 200 stores content.access_token and starts
     * the category request; any other status, or a null reply, leaves the screen unchanged.
     */
    public void getAccessToken(JSONObject object){
        try {
            if(object != null && object.has("statusCode") && object.getInt("statusCode") == 200) {
                GetJsonArrayFromChannelUrl.access_token = object.getJSONObject("content").getString("access_token");
                callWebService("https://news-api.example/entevartha/v1/categories?sso_access_token="
                        + GetJsonArrayFromChannelUrl.access_token,"getCategories");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"Please try again later",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shared request helper: functionName is the name of the method here that takes the JSON reply
     * (getCategories, getSubCategories or getSubCategoryFields).
     */
    private void callWebService(String url, String functionName) {
        if(getJson.CheckNetWorkConnection()) {
            // The empty text is hidden only when a request actually goes out.
            emptyText.setVisibility(View.GONE);
            getJson.getJson(url, functionName, "", "EnteVarthaActivity", false, 0, "", this);
        } else {
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "You have lost internet connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds two arrays of equal length from "categories" so that list row i and category_ids[i]
     * refer to the same entry. A null reply only hides the progress bar, and a parse error leaves
     * no list.
     */
    public void getCategories(JSONObject jsonObject, String functionName){
        progressBar.setVisibility(View.GONE);
        if(jsonObject != null) {
            JSONArray jsonArray;
            try {
                jsonArray = jsonObject.getJSONArray("categories");
                // Sized from the reply; an empty "categories" array gives an empty list with
                // nothing to tap.
                final String[] categories = new String[jsonArray.length()];
                category_ids = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    categories[i] = jObject.getString("catName");
                    category_ids[i] = jObject.getString("catId");
                }
                setUpCategoriesListView(categories);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Inflates the category list page and adds it as child 0 of fl_viewsContainer; a tap stores
     * the category name and moves to the event details page.
     */
    private void setUpCategoriesListView(final String categories[]) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_first = inflater.inflate(R.layout.entevartha_selectevent,null);
        ListView listView = (ListView)view_first.findViewById(R.id.ev_listView);
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(),R.layout.simple_list_item_1,categories);
        listView.setAdapter(adapter);
        fl_viewsContainer.addView(view_first);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                progressBar.setVisibility(View.VISIBLE);
                selectedCategory = categories[position];
                setEventDetailsPage(1, position);
            }
        });

    }

    /**
     * Moves to page 1: it highlights step 1, moves the pointer, hides the list page at index
     * section-1 and requests the chosen category's sub events and fields. The page itself is built
     * only when the reply arrives. The only caller passes 1.
     */
    private void setEventDetailsPage(int section, int itemPosition) {
        selectedCategoryPosition = itemPosition;
        changeSelection(ll_selectedCircles,1);
        changeSelection(ll_selectedTexts,1);
        setSectionIndicator(section);
        fl_viewsContainer.getChildAt(section-1).setVisibility(View.GONE);
        callWebService("https://news-api.example/entevartha/v1/categories/"+
                category_ids[itemPosition]+"?sso_access_token="+GetJsonArrayFromChannelUrl.access_token,
                "getSubCategories");
    }

    /**
     * Reply handler that builds page 1. It runs even for a null reply, so the page and buttons
     * always appear, while the spinner and fields fill only from the keys present.
     */
    public void getSubCategories(JSONObject jsonObject, String functionName) {
        progressBar.setVisibility(View.GONE);
        // Raises currentPage from 0 to 1, which matches view_second being added as child 1 below.
        currentPage++;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_second = inflater.inflate(R.layout.entevartha_eventdetails,null);
        TextView tv_category = (TextView)view_second.findViewById(R.id.ev_tv_category);
        final Spinner sp_sub = (Spinner)view_second.findViewById(R.id.ev_sp_subcategory);
        ll_eventDetailsContainer = (LinearLayout)view_second.findViewById(R.id.ev_ll_eventDetailsContainer);
        ll_catFieldsContainer = (LinearLayout)view_second.findViewById(R.id.ev_ll_category_fields_container);
        ll_subCatFieldsContainer = (LinearLayout)view_second.findViewById(R.id.ev_ll_subcategory_fields_container);

        // Tapping empty space in a field container hides the keyboard opened by the child that has
        // focus.
        ll_catFieldsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = ll_catFieldsContainer.getFocusedChild();
                if(view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        });
        ll_subCatFieldsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = ll_subCatFieldsContainer.getFocusedChild();
                if(view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        });

        tv_category.setText(selectedCategory);
        // This is child index 1 of fl_viewsContainer; postContents later looks up the sub event
        // spinner there.
        fl_viewsContainer.addView(view_second);
        fl_bottomSection.setVisibility(View.VISIBLE);
        ll_buttons.setVisibility(View.VISIBLE);
        if(jsonObject != null) {
            try {
                // The form reference and category id are kept in static fields and sent back as
                // refNum and catid in postContents.
                if(jsonObject.has("header")) {
                    JSONObject object = jsonObject.getJSONObject("header");
                    GetJsonArrayFromChannelUrl.referenceID = object.getString("formRefId");
                    GetJsonArrayFromChannelUrl.categoryID = object.getString("categoryId");
                }
                if(jsonObject.has("subCategories")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("subCategories");
                    // Slot 0 is a placeholder with an empty id, so a spinner position indexes
                    // subCategory_ids directly; e.g. 3 sub events give arrays of length 4.
                    String[] subCategories = new String[jsonArray.length() + 1];
                    subCategory_ids = new String[jsonArray.length() + 1];
                    subCategories[0] = "Select a sub event";
                    subCategory_ids[0] = "";
                    for (int i = 1; i <= jsonArray.length(); i++) {
                        JSONObject jObject = jsonArray.getJSONObject(i - 1);
                        subCategories[i] = jObject.getString("subcatName");
                        subCategory_ids[i] = jObject.getString("subcatId");
                    }
                    setUpSpinner(sp_sub, subCategories);
                }
                // "fields" is an object keyed by field name, and each value's "type" picks the
                // widget: select gives a spinner, segment or a checkbox with selectType "single"
                // gives a radio group, any other checkbox gives check boxes, date gives a date
                // field and any other type a text field. Widgets are added in the order keys()
                // returns.
                if(jsonObject.has("fields")) {
                    JSONObject jObject = jsonObject.getJSONObject("fields");
                    Iterator iterator = jObject.keys();
                    while (iterator.hasNext()) {
                        String keyValue = (String)iterator.next();
                        JSONObject object = jObject.getJSONObject(keyValue);
                        String type = object.getString("type");
                        if(type.equalsIgnoreCase("select")) {
                            createSpinner(object, ll_catFieldsContainer);
                        } else if(type.equalsIgnoreCase("checkbox")) {
                            if(object.has("selectType")){
                                if(object.getString("selectType").equalsIgnoreCase("single")){
                                    createSegment(object, ll_catFieldsContainer);
                                }else {
                                    createCheckBox(object, ll_catFieldsContainer);
                                }
                            }else {
                                createCheckBox(object, ll_catFieldsContainer);
                            }
                        } else if(type.equalsIgnoreCase("date")) {
                            createDateField(object, ll_catFieldsContainer);
                        } else if(type.equalsIgnoreCase("segment")) {
                            createSegment(object, ll_catFieldsContainer);
                        } else {
                            createTextField(object, ll_catFieldsContainer, type);
                        }
                    }
                    // The outer details container is shown as soon as any field set has been
                    // built.
                    if(ll_eventDetailsContainer.getVisibility() != View.VISIBLE)
                        ll_eventDetailsContainer.setVisibility(View.VISIBLE);
                    ll_catFieldsContainer.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Each selection first clears the previous sub event fields. Only a real choice (position
        // above 0) requests the fields for that sub event and the current category, so choosing
        // the placeholder leaves them empty.
        sp_sub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ll_subCatFieldsContainer.setVisibility(View.GONE);
                ll_subCatFieldsContainer.removeAllViews();
                if(position != 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    callWebService("https://news-api.example/entevartha/v1/categories/sub?sso_access_token=" +
                            GetJsonArrayFromChannelUrl.access_token + "&subid=" + subCategory_ids[position] +
                            "&catid=" + category_ids[selectedCategoryPosition], "getSubCategoryFields");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Reply for the sub event fields, with the same type-to-widget mapping as the category fields
     * but into ll_subCatFieldsContainer. A missing or JSON-null "fields" adds nothing and leaves
     * that container hidden.
     */
    public void getSubCategoryFields(JSONObject jsonObject, String functionName) {
        progressBar.setVisibility(View.GONE);
        if(jsonObject != null) {
            try {
                if(jsonObject.has("fields") && !jsonObject.isNull("fields")) {
                    JSONObject jObject = jsonObject.getJSONObject("fields");
                    Iterator iterator = jObject.keys();
                    while (iterator.hasNext()) {
                        String keyValue = (String)iterator.next();
                        JSONObject object = jObject.getJSONObject(keyValue);
                        String type = object.getString("type");
                        if(type.equalsIgnoreCase("select")) {
                            createSpinner(object, ll_subCatFieldsContainer);
                        } else if(type.equalsIgnoreCase("checkbox")) {
                            if(object.has("selectType")){
                                if(object.getString("selectType").equalsIgnoreCase("single")){
                                    createSegment(object, ll_subCatFieldsContainer);
                                }else{
                                    createCheckBox(object, ll_subCatFieldsContainer);
                                }
                            } else{
                                createCheckBox(object, ll_subCatFieldsContainer);
                            }
                        } else if(type.equalsIgnoreCase("date")) {
                            createDateField(object, ll_subCatFieldsContainer);
                        } else if(type.equalsIgnoreCase("segment")) {
                            createSegment(object, ll_subCatFieldsContainer);
                        } else {
                            createTextField(object,ll_subCatFieldsContainer, type);
                        }
                    }
                    if(ll_eventDetailsContainer.getVisibility() != View.VISIBLE)
                        ll_eventDetailsContainer.setVisibility(View.VISIBLE);
                    ll_subCatFieldsContainer.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Highlights the TextView child at the given position and dims the rest. Only TextView
     * children are counted, so other children between them do not shift the index. Only the
     * circles row also swaps ring backgrounds.
     */
    private void changeSelection(LinearLayout layout, int position) {
        int textViewCount=0;
        int childCount = layout.getChildCount();
        for(int i=0; i<childCount; i++) {
            View view = layout.getChildAt(i);
            if(view instanceof TextView) {
                if(textViewCount==position) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.ring_selected));
                    if(layout == ll_selectedCircles)
                        view.setBackgroundResource(R.drawable.ring_selected);
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.ring_unselected));
                    if(layout == ll_selectedCircles)
                        view.setBackgroundResource(R.drawable.ring_unselected);
                }
                textViewCount++;
            }
        }
    }

    /**
     * Shows the child at position and hides every other page.
     */
    private void changeVisibleSection(int position) {
        int childCount = fl_viewsContainer.getChildCount();
        for(int i=0; i<childCount; i++) {
            View view = fl_viewsContainer.getChildAt(i);
            if(i==position)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }

    }

    /**
     * Aligns the pointer with the left edge plus left padding of child position*2 of the circles
     * row, so step k is read at child 2k; e.g. step 1 uses child 2. getLeft reflects the last
     * layout pass.
     */
    private void setSectionIndicator(int position) {
        int marginLeft = ll_selectedCircles.getChildAt(position * 2).getLeft() +
                ll_selectedCircles.getChildAt(position * 2).getPaddingLeft();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv_sectionPointer.getLayoutParams();
        params.setMargins(marginLeft,0,0,0);
        iv_sectionPointer.setLayoutParams(params);
    }

    /**
     * Fills a spinner with plain text rows; every caller puts a placeholder at index 0, so
     * position 0 means that nothing is chosen.
     */
    private void setUpSpinner(Spinner spinner, String categories[]) {

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                R.layout.simple_list_item_1, categories);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinner.setAdapter(adapter);
        spinner.setVisibility(View.VISIBLE);

    }

    /**
     * Builds an EditText for a free-input field: textarea gets wrap-content height and seven
     * top-aligned lines, and the other types a fixed height. The field JSON is stored as the tag,
     * from which validateField and getValuesFromEventDetails read "mandatory", "type", "label" and
     * "fieldName". If "label" is missing, no field is added.
     */
    private void createTextField(JSONObject object, LinearLayout parentLayout, String inputType) {
        LinearLayout.LayoutParams params ;
        if(inputType.equals("textarea")) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    (int)getResources().getDimension(R.dimen.ente_vartha_editTextHeight));
        }
        params.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.enteVartha_field_margin));
        try {
            EditText editText = new EditText(this);
            editText.setLayoutParams(params);
            editText.setPadding((int)getResources().getDimension(R.dimen.eight_dp), 0, 0, 0);
            editText.setHint(object.getString("label"));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            editText.setBackgroundResource(R.drawable.edittext_bg);
            // Types other than text, textarea, number and email keep EditText's default input
            // type.
            if(inputType.equalsIgnoreCase("text")) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if(inputType.equalsIgnoreCase("textarea")) {
                // Textarea also gets top padding, because its text starts at the top edge instead
                // of being centred.
                editText.setPadding((int)getResources().getDimension(R.dimen.eight_dp),
                        (int)getResources().getDimension(R.dimen.eight_dp), 0, 0);
                editText.setInputType(InputType.TYPE_CLASS_TEXT|
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setLines(7);
                editText.setGravity(Gravity.TOP);
            } else if(inputType.equalsIgnoreCase("number")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if(inputType.equalsIgnoreCase("email")) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            editText.setTag(object);
            parentLayout.addView(editText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a label TextView and a spinner tagged with the field JSON; the label carries no tag and
     * is passed over by validation and value collection.
     */
    private void createSpinner(JSONObject object, LinearLayout parentLayout) {
        String[] items = null;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int)getResources().getDimension(R.dimen.ente_vartha_editTextHeight));
        params.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.enteVartha_field_margin));
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.four_dp));
        try {
            TextView textView = new TextView(this);
            textView.setLayoutParams(labelParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(object.getString("label"));
            Spinner spinner = new Spinner(this);
            spinner.setLayoutParams(params);
            spinner.setBackgroundResource(R.drawable.rounded_corner);
            if (object.has("options")) {
                JSONArray array = object.getJSONArray("options");
                // Item 0 is a "Select" placeholder, so spinner position p matches options[p - 1],
                // and position 0 counts as no choice. When "options" is missing, only the
                // placeholder is shown.
                items = new String[array.length() + 1];
                items[0] = "Select";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    items[i+1] = obj.getString("name");
                }
            } else {
                items = new String[]{"Select"};
            }
            // The tag holds the whole field definition, so submission can map the chosen position
            // back to an option name.
            spinner.setTag(object);
            parentLayout.addView(textView);
            parentLayout.addView(spinner);
            setUpSpinner(spinner, items);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds a read-only EditText tagged with the field JSON. Because it is an EditText, it is
     * validated and submitted like a text field, with its text set by the picker.
     */
    private void createDateField(JSONObject object, LinearLayout parentLayout) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int)getResources().getDimension(R.dimen.ente_vartha_editTextHeight));
        params.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.enteVartha_field_margin));
        try {
            final EditText editText = new EditText(this);
            editText.setLayoutParams(params);
            editText.setPadding((int)getResources().getDimension(R.dimen.eight_dp), 0, 0, 0);
            editText.setHint(object.getString("label"));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            editText.setBackgroundResource(R.drawable.edittext_bg);
            // Not focusable, so a tap runs the click listener and opens the picker instead of the
            // keyboard.
            editText.setFocusable(false);
            editText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_notification_event_note,0);
            editText.setTag(object);
            parentLayout.addView(editText);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which field the shared onDate listener writes to, since all date
                    // fields use one listener.
                    et_date = editText;
                    DatePickerFragment datePickerFragment = new DatePickerFragment();
                    datePickerFragment.setCallBack(onDate);
                    datePickerFragment.show(getSupportFragmentManager(),"datePicker");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds a label and a vertical LinearLayout tagged with the field JSON, holding one CheckBox
     * per option. Check box j stands for options[j], and that index link is relied on when values
     * are checked and collected. Without "options" the group stays empty.
     */
    private void createCheckBox(JSONObject object, LinearLayout parentLayout) {
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        parentParams.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.enteVartha_field_margin));
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.four_dp));
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        checkParams.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.eight_dp));
        try {
            TextView textView = new TextView(this);
            textView.setLayoutParams(labelParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(object.getString("label"));
            parentLayout.addView(textView);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(parentParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // The tag sits on the group, not on the boxes, so the LinearLayout branch of
            // validateField handles the whole group.
            linearLayout.setTag(object);
            parentLayout.addView(linearLayout);
            if (object.has("options")) {
                JSONArray array = object.getJSONArray("options");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setLayoutParams(checkParams);
                    checkBox.setText(obj.getString("name"));
                    linearLayout.addView(checkBox);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like createCheckBox but uses a RadioGroup, so at most one option can be checked.
     */
    private void createSegment(JSONObject object, LinearLayout parentLayout) {
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.four_dp));
        LinearLayout.LayoutParams rgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rgParams.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.enteVartha_field_margin));
        LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rbParams.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.eight_dp));
        try {
            TextView textView = new TextView(this);
            textView.setLayoutParams(labelParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(object.getString("label"));
            parentLayout.addView(textView);
            RadioGroup radioGroup = new RadioGroup(this);
            radioGroup.setLayoutParams(rgParams);
            radioGroup.setOrientation(RadioGroup.VERTICAL);
            radioGroup.setTag(object);
            parentLayout.addView(radioGroup);
            if (object.has("options")) {
                JSONArray array = object.getJSONArray("options");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    RadioButton radioButton = new RadioButton(this);
                    // The id equals option index i; the checked button is found by id and its
                    // child index is then used into "options".
                    radioButton.setId(i);
                    radioButton.setLayoutParams(rbParams);
                    radioButton.setText(obj.getString("name"));
                    radioGroup.addView(radioButton);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Tapping step circle k goes back to page k-1, and only to a page already reached: setting
     * currentPage to k lets setPreviousPage step down by one. E.g. on page 3, circle 2 leads to
     * page 1.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ev_tv_circle1:
                if(currentPage >=1 ) {
                    currentPage = 1;
                    setPreviousPage();
                }
                break;
            case R.id.ev_tv_circle2:
                if(currentPage >=2 ) {
                    currentPage = 2;
                    setPreviousPage();
                }
                break;
            case R.id.ev_tv_circle3:
                if(currentPage >=3 ) {
                    currentPage = 3;
                    setPreviousPage();
                }
                break;
            case R.id.ev_b_previous:
                setPreviousPage();
                break;
            case  R.id.ev_b_next:
                setNextPage();
                break;
            // At most five media items are allowed in total across photos and videos; e.g. 3
            // photos and 2 videos block both buttons.
            case R.id.ev_b_choosePhoto:
                if((ll_imageContainer.getChildCount()+ll_videoContainer.getChildCount())<5) {
                    doChooseButtonFunctionality(false);
                } else {
                    Toast.makeText(getApplicationContext(),"You have reached the maximum limit",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ev_b_chooseVideo:
                if((ll_imageContainer.getChildCount()+ll_videoContainer.getChildCount())<5) {
                    doChooseButtonFunctionality(true);
                }  else {
                    Toast.makeText(getApplicationContext(),"You have reached the maximum limit",Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;

        }
    }

    /**
     * Steps back one page, updates the step markers, shows that page and removes every page above
     * it. Moving forward again therefore rebuilds the personal info and media pages from scratch.
     * Back on page 0, the bottom bar and buttons are hidden.
     */
    private void setPreviousPage() {
        currentPage--;
        changeSelection(ll_selectedCircles,currentPage);
        changeSelection(ll_selectedTexts,currentPage);
        setSectionIndicator(currentPage);
        changeVisibleSection(currentPage);
        for(int i=fl_viewsContainer.getChildCount()-1;i>currentPage;i--)
            fl_viewsContainer.removeViewAt(i);
        if(currentPage==0) {
            fl_bottomSection.setVisibility(View.GONE);
            ll_buttons.setVisibility(View.GONE);
        }
        // Any step back leaves the media page, so the Submit label set there is restored to Next.
        b_next.setText("Next");
    }

    /**
     * Pages 1 and 2 are validated before moving on. Page 3 is the Submit step: it locks the
     * controls, shows the upload screen and requests credentials, while value stays false so
     * currentPage does not change.
     */
    private void setNextPage() {
        boolean value = false;
        if(currentPage == 1) {
            value = validateEventDetailsPage();
        } else if(currentPage == 2){
            value = validatePersonalInfo();
        } else if(currentPage == 3) {
            b_previous.setClickable(false);
            b_next.setClickable(false);
            b_image.setClickable(false);
            b_video.setClickable(false);
            // Step circles are made unclickable during the upload so the user cannot leave the
            // page while transfers run; getPostResult and doChangesAfterCancel make them clickable
            // again.
            int childCount = ll_selectedCircles.getChildCount();
            for(int i=0; i<childCount; i++) {
                View view = ll_selectedCircles.getChildAt(i);
                if(view instanceof TextView)
                    view.setClickable(false);
            }
            ll_buttons.setVisibility(View.GONE);
            showUploadingScreen(true);
            checkCredential();
        }
        if(value) {
            // The page number is raised before the page is built, because both builders hide the
            // child at currentPage-1.
            currentPage++;
            changeSelection(ll_selectedCircles, currentPage);
            changeSelection(ll_selectedTexts,currentPage);
            setSectionIndicator(currentPage);
            if(currentPage == 2){
                showPersonalInfoPage();
            } else if(currentPage == 3) {
                showMediaSectionPage();
            }
        }

    }

    /**
     * Checks every category field and then every sub event field, and stops at the first invalid
     * one so that only that field shows its message. Empty containers pass.
     */
    private boolean validateEventDetailsPage() {
        boolean valid = false;
        View view;
        int childCount = ll_catFieldsContainer.getChildCount();
        if(childCount > 0) {
            for(int i=0; i<childCount; i++) {
                view = ll_catFieldsContainer.getChildAt(i);
                boolean isValid = validateField(view);
                if(isValid) {
                    continue;
                } else {
                    return valid;
                }
            }
        }
        childCount = ll_subCatFieldsContainer.getChildCount();
        if(childCount > 0) {
            for(int i=0; i<childCount; i++) {
                view = ll_subCatFieldsContainer.getChildAt(i);
                boolean isValid = validateField(view);
                if(isValid) {
                    continue;
                } else {
                    return valid;
                }
            }
        }
        return true;
    }

    /**
     * Reads page 2 at child index 2. The checks run in the order name, email, phone format, phone
     * length, and only the first one that fails shows an error. A phone must parse as a number and
     * have 10 or 11 characters; e.g. "98765 43210" fails to parse because of the space.
     */
    private boolean validatePersonalInfo() {
        boolean valid = false;
        View view = fl_viewsContainer.getChildAt(2);
        EditText et_name = (EditText)view.findViewById(R.id.ev_et_name);
        EditText et_email = (EditText)view.findViewById(R.id.ev_et_email);
        EditText et_phone = (EditText)view.findViewById(R.id.ev_et_phone);

        if(et_name.getText().toString().equals("")) {
            et_name.setError("Please enter your name");
        } else if (!isValidEmail(et_email.getText().toString())){
            et_email.setError("Please enter a valid email");
        } else if(et_phone.getText().toString().equals("") || !isNumeric(et_phone.getText().toString())) {
            et_phone.setError("Please enter your valid phone");
        } else if(et_phone.getText().toString().length() < 10 || et_phone.getText().toString().length() >11) {
            et_phone.setError("Please enter your valid phone");
        }else {
            String phone = et_phone.getText().toString();
            // A new or changed phone is saved to default shared preferences and to the static
            // field; an unchanged one is not written again.
            if(GetJsonArrayFromChannelUrl.phone ==  null || !GetJsonArrayFromChannelUrl.phone.equals(phone)) {
                SharedPreferences settings = PreferenceManager.
                        getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("phone", phone);
                editor.apply();
                GetJsonArrayFromChannelUrl.phone = et_phone.getText().toString();
            }
            valid = true;
        }
        return valid;
    }

    /**
     * Uses Double.parseDouble as the numeric test, so any string it accepts counts as numeric.
     */
    private boolean isNumeric(String str){
        boolean result = true;
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    /**
     * Validates one child of a field container by its class. RadioGroup is tested before
     * LinearLayout because RadioGroup is a LinearLayout subclass, and the last branch covers check
     * box groups. Labels match no branch and pass. A field is mandatory unless its "mandatory"
     * value is exactly "N"; a missing key throws, and the field then counts as invalid.
     */
    private boolean validateField(View view) {
        JSONObject object;
        boolean result = true;
        boolean isMandatory;
        try{
            if(view instanceof Spinner){
                int selectedPosition = ((Spinner)view).getSelectedItemPosition();
                object = (JSONObject)view.getTag();
                // Position 0 is the placeholder, so only that position counts as unselected.
                if(selectedPosition == 0) {
                    isMandatory = true;
                    if(object.getString("mandatory").equals("N")) {
                        isMandatory = false;
                    }
                    if(isMandatory) {
                        result = false;
                        Toast.makeText(getApplicationContext(),"Please select "+object.getString("label"),
                                Toast.LENGTH_SHORT).show();
                        return result;
                    }
                }
            } else if(view instanceof EditText) {
                object = (JSONObject)view.getTag();
                isMandatory = true;
                if(object.getString("mandatory").equals("N")) {
                    isMandatory = false;
                }
                String value = ((EditText)view).getText().toString();
                if(isMandatory) {
                    // For a mandatory email field, the pattern check replaces the empty check.
                    // Optional fields are not checked at all, even when filled.
                    if(object.getString("type").equalsIgnoreCase("email")){
                        if(!isValidEmail(value)) {
                            result = false;
                            ((EditText)view).setError("Please enter a valid email");
                            return result;
                        }
                    } else if(value.equals("")) {
                        result = false;
                        ((EditText)view).setError("Please enter " + object.getString("label"));
                        return result;
                    }
                }
            } else if(view instanceof RadioGroup) {
                // With nothing checked the id is -1, the lookup finds no view and indexOfChild
                // returns -1, which is the unselected case below.
                int radioButtonID = ((RadioGroup)view).getCheckedRadioButtonId();
                View radioButton = view.findViewById(radioButtonID);
                int selectedPosition = ((RadioGroup)view).indexOfChild(radioButton);
                object = (JSONObject)view.getTag();
                if(selectedPosition == -1) {
                    isMandatory = true;
                    if(object.getString("mandatory").equals("N")) {
                        isMandatory = false;
                    }
                    if(isMandatory) {
                        result = false;
                        Toast.makeText(getApplicationContext(),"Please select "+object.getString("label"),
                                Toast.LENGTH_SHORT).show();
                        return result;
                    }
                }
            } else if(view instanceof LinearLayout) {
                object = (JSONObject)view.getTag();
                isMandatory = true;
                if(object.getString("mandatory").equals("N")) {
                    isMandatory = false;
                }
                // Builds a comma-terminated list of checked option names, e.g. "A,B,"; only
                // whether it is empty matters here.
                int count = ((LinearLayout)view).getChildCount();
                String value="";
                if(count > 0) {
                    for (int j = 0; j < count; j++) {
                        CheckBox cb = (CheckBox)(((LinearLayout)view).getChildAt(j));
                        if (cb.isChecked()) {
                            value = value + object.getJSONArray("options").
                                    getJSONObject(j).getString("name");
                            value = value + ",";
                        }
                    }
                }
                if(isMandatory) {
                    if(value.equals("")) {
                        Toast.makeText(getApplicationContext(),"Please select "+object.getString("label"),
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


    /**
     * Returns false for null and uses the platform email pattern, so an empty string fails.
     */
    private boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches() ;
    }

    /**
     * Builds page 2: name and email come from the session values and cannot be edited, and the
     * phone is editable and prefilled when known. It is added as child 2, and page 1 at
     * currentPage-1 is hidden.
     */
    private void showPersonalInfoPage() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.entevartha_personalinfo,null);
        final EditText et_name = (EditText)view.findViewById(R.id.ev_et_name);
        EditText et_email = (EditText)view.findViewById(R.id.ev_et_email);
        final EditText et_phone = (EditText)view.findViewById(R.id.ev_et_phone);
        et_name.setEnabled(false);
        et_email.setEnabled(false);

        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.parentLayout);
        // A tap on the page background hides the keyboard opened for the phone field.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
            }
        });
        et_name.setText(GetJsonArrayFromChannelUrl.user_name);
        et_email.setText(GetJsonArrayFromChannelUrl.email);
        et_phone.setText(GetJsonArrayFromChannelUrl.phone != null ? GetJsonArrayFromChannelUrl.phone : "");
        fl_viewsContainer.addView(view);
        if(ll_buttons.getVisibility() != View.VISIBLE) {
            ll_buttons.setVisibility(View.VISIBLE);
            fl_bottomSection.setVisibility(View.VISIBLE);
        }
        fl_viewsContainer.getChildAt(currentPage-1).setVisibility(View.GONE);
    }

    /**
     * Builds page 3 as child 3, hides page 2 and relabels Next as Submit. The media containers are
     * new each time, because setPreviousPage removes this page.
     */
    private void showMediaSectionPage() {
        fl_viewsContainer.getChildAt(currentPage-1).setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.entevartha_media,null);
        b_image = (Button)view.findViewById(R.id.ev_b_choosePhoto);
        b_video = (Button)view.findViewById(R.id.ev_b_chooseVideo);
        b_image.setOnClickListener(this);
        b_video.setOnClickListener(this);
        ll_image = (LinearLayout)view.findViewById(R.id.ev_ll_image);
        ll_imageContainer = (LinearLayout)view.findViewById(R.id.image_container);
        ll_video = (LinearLayout)view.findViewById(R.id.ev_ll_video);
        ll_videoContainer = (LinearLayout)view.findViewById(R.id.video_container);
        fl_viewsContainer.addView(view);
        b_next.setText("Submit");
    }

    /**
     * Makes sure an MMTV folder with a .nomedia file exists on external storage before offering
     * capture or library. A failure to create the marker file is only logged. Photos and videos go
     * to their own subfolders.
     */
    private void doChooseButtonFunctionality(boolean isVideo) {
        if (capturedFile != null) {
            capturedFile = null;
        }
        File file = new File(Environment.getExternalStorageDirectory() + File.separator +"MMTV");
        if (!file.exists()) {
            file.mkdirs();
        }
        File nomediaFile = new File(file.getAbsolutePath(), ".nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(isVideo) {
            showChooseDialog("video", new CharSequence[]{"Take Video", "Choose From Library"}, "Add Video",
                    new File(Environment.getExternalStorageDirectory().toString() + "/MMTV/Videos"));
        } else {
            showChooseDialog("photo", new CharSequence[]{"Take Photo", "Choose From Library"}, "Add Photo",
                    new File(Environment.getExternalStorageDirectory().toString() + "/MMTV/Photos"));
        }
    }

    /**
     * Item 0 starts the camera with EXTRA_OUTPUT pointing at a new file named by the current time
     * in milliseconds, and stores that file in capturedFile. Item 1 opens a picker filtered by
     * MIME type. The request code tells onActivityResult which branch to run.
     */
    private void showChooseDialog(final String type, CharSequence[] items, String title, final File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    // The Photos or Videos subfolder is created only on the capture path; picks
                    // from the library do not need it.
                    if(!file.exists()) // create folder only while capturing
                        file.mkdirs();
                    Intent i ;
                    String fileName ;
                    int requestCode ;
                    File outPutFile ;
                    if(type.equals("photo")) {
                        i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileName = System.currentTimeMillis() + ".jpg";
                        outPutFile = new File(file, fileName);
                        requestCode = REQUEST_CAMERA_IMAGE;
                    } else {
                        i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        fileName = System.currentTimeMillis() + ".mp4";
                        outPutFile = new File(file, fileName);
                        requestCode = REQUEST_CAMERA_VIDEO;
                    }
                    capturedFile = outPutFile ;
                    i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
                    startActivityForResult(i, requestCode);
                } else {
                    // Photo and video picks both start from the images content URI, and setType
                    // then narrows the pick by MIME type.
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Intent intent = new Intent(Intent.ACTION_PICK,uri);
                    int requestCode;
                    if(type.equals("photo")) {
                        intent.setType("image/*");
                        requestCode = SELECT_IMAGE;
                    } else {
                        intent.setType("video/*");
                        requestCode = SELECT_VIDEO;
                    }
                    startActivityForResult(Intent.createChooser(intent, "Select File"), requestCode);
                }
            }
        });
        builder.show();

    }

    /**
     * Only RESULT_OK is handled, so a cancelled result leaves capturedFile set until the next
     * choice clears it. Camera results use capturedFile, and library results map the returned
     * content Uri to a file path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            if(requestCode == REQUEST_CAMERA_IMAGE) {
                if(capturedFile != null) { // check captured
                    File photoFile = capturedFile;
                    capturedFile = null;
                    // Photos are decoded downsampled to roughly the preview size so that a
                    // full-resolution bitmap is never held for the thumbnail.
                    int photoSize = (int)getResources().getDimension(R.dimen.photo_preview_size);
                    Bitmap bitmap = decodeSampledBitmapFromFile(photoFile.getAbsolutePath(),photoSize,photoSize);
                    setSelectedImage(bitmap, photoFile);
                }
            } else if(requestCode == SELECT_IMAGE) {
                Uri selectedImageUri = data.getData();
                String tempPath = getPath(selectedImageUri, this);
                // A Uri that cannot be resolved to a path is ignored, and no preview is added.
                if(tempPath == null)
                    return;
                int photoSize = (int)getResources().getDimension(R.dimen.photo_preview_size);
                Bitmap bitmap = decodeSampledBitmapFromFile(tempPath,photoSize,photoSize);
                setSelectedImage(bitmap, new File(tempPath));
            } else if(requestCode == REQUEST_CAMERA_VIDEO) {
                if(capturedFile != null) { // check captured
                    File videoFile = capturedFile;
                    capturedFile = null;
                    // Videos get a micro thumbnail from the file path instead of a decoded frame
                    // at full size.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.
                            getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
                    setSelectedVideo(bitmap, videoFile);
                }
            } else if(requestCode == SELECT_VIDEO) {
                Uri selectedImageUri = data.getData();
                String tempPath = getPath(selectedImageUri, this);
                if(tempPath == null)
                    return;
                File videoFile = new File(tempPath);
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
                setSelectedVideo(bitmap, videoFile);
            }
        }
    }

    /**
     * Doubles inSampleSize while both half-dimensions divided by it still exceed the request, so
     * the decoded image stays at least as large as asked. E.g. 4000x3000 with a 200x200 request:
     * halves 2000 and 1500 give 2, 4, then 8, and at 8, 1500/8=187 is not over 200, so it stops at
     * 8 and decodes to 500x375.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while((halfHeight / inSampleSize) > reqHeight
                    &&(halfWidth / inSampleSize) > reqWidth)
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    /**
     * Runs two passes: the first reads only the image bounds into options, and the second decodes
     * at the computed sample size.
     */
    private static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Queries the DATA column for the Uri through a managed cursor and reads its first row; null
     * is returned only when no cursor comes back.
     */
    private String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        if (cursor == null)
            return null;
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Adds an image preview whose tag is the file's absolute path, which startUpload later passes
     * to the uploader.
     */
    private void setSelectedImage(Bitmap bitmap, File file) {
        TransferView transferView = new TransferView(this);
        transferView.setImage(bitmap,"image");
        transferView.setTag(file.getAbsolutePath());
        transferView.setOnCloseListener(this);
        ll_imageContainer.addView(transferView);
        ll_imageContainer.setVisibility(View.VISIBLE);
        ll_image.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setSelectedImage but for the video section; the "video" type is what onClose later
     * uses to pick the section.
     */
    private void setSelectedVideo(Bitmap bitmap, File file) {
        TransferView transferView = new TransferView(this);
        transferView.setImage(bitmap,"video");
        transferView.setTag(file.getAbsolutePath());
        transferView.setOnCloseListener(this);
        ll_videoContainer.addView(transferView);
        ll_videoContainer.setVisibility(View.VISIBLE);
        ll_video.setVisibility(View.VISIBLE);
    }

    /**
     * Requests upload credentials, with the reply going to getCredential. It runs before each file
     * upload, not once per submit.
     */
    private void checkCredential() {
        getJson.getCredential(this, "https://news-api.example/entevartha/token/webtoken?sso_access_token="
                + GetJsonArrayFromChannelUrl.access_token, "getCredential", this);
    }

    /**
     * A cancelled request resets the screen. Otherwise the provider is refreshed with IdentityId
     * and Token and the item at uploadCount is uploaded. With a null reply or a missing key
     * nothing further starts.
     */
    public void getCredential(JSONObject object, boolean isCancelled) {
        if(isCancelled) {
            doChangesAfterCancel();
        } else {
            GetJsonArrayFromChannelUrl.provider = Util.getDeveloperProvider();
            if (object != null) {
                try {
                    GetJsonArrayFromChannelUrl.provider.updateValues(object.getString("IdentityId"),
                            object.getString("Token"));
                    startUpload();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Uploads the item at uploadCount, images before videos; e.g. with 2 images and 1 video,
     * uploadCount 2 selects video child 2-2=0. With no media it goes straight to postContents.
     * After one second the view gets its transfer model and listeners, and both completion and
     * abort continue through checkIsCompletedUpload.
     */
    private void startUpload() {
        if (ll_imageContainer.getChildCount()+ll_videoContainer.getChildCount() > 0) {
            handler = new Handler();
            final TransferView view ;
            if (ll_imageContainer.getChildCount() > uploadCount) {
                view = (TransferView) (ll_imageContainer.getChildAt(uploadCount));
            } else if(ll_videoContainer.getChildCount() > uploadCount-ll_imageContainer.getChildCount()) {
                view = (TransferView) (ll_videoContainer.getChildAt(uploadCount-ll_imageContainer.getChildCount()));
            } else {
                view = null ;
            }

            if (view != null) {
                final String fileName = (String)view.getTag();
                TransferController.upload(this, fileName);
                // The tag is swapped from the local path to the remote folder plus file name, and
                // postContents later sends these tags as the asset list. An aborted upload puts
                // the local path back so the retry can read it again.
                view.setTag(Util.getFolderName() + Util.getFileName(fileName));
                isUploading = true;
                // Shows only the file name of the item now uploading; it is cleared on completion,
                // abort and post.
                uploadItemName.setText(Util.getFileName(fileName));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TransferModel[] models = TransferModel.getAllTransfers();
                        // Each started upload is appended to TransferModel, so the last entry is
                        // the one just started, including a retry after an abort. TransferModel
                        // is cleared after a post or a cancel so a new run starts empty.
                        final TransferModel model = models[models.length - 1];
                        view.setTransferModel(model);
                        view.startTimer();
                        view.setOnCompleteListener(new TransferView.OnCompleteListener() {
                            @Override
                            public void onComplete() {
                                isUploading = false;
                                uploadItemName.setText("");
                                checkIsCompletedUpload();
                            }
                        });

                        view.setOnAbortListener(new TransferView.OnAbortListener() {
                            @Override
                            public void onAbort() {
                                // Decrementing here cancels out the increment in
                                // checkIsCompletedUpload, so the same item is tried again after a
                                // new credential; e.g. an abort at uploadCount 1 goes 1 to 0 and
                                // back to 1.
                                if (isUploading && model != null) {
                                    isUploading = false;
                                    uploadCount--;
                                    view.setTag(fileName);
                                    uploadItemName.setText("");
                                    checkIsCompletedUpload();
                                }
                            }
                        });
                        // Recorded only after the delay, so a cancel during that second finds this
                        // view missing from the list but drops the pending step through the
                        // handler.
                        transferViewList.add(view);
                    }
                },1000);
            }
        } else {
            postContents();
        }
    }


    /**
     * Advances to the next item. While items remain it requests a new credential, which leads back
     * to startUpload; otherwise it posts the form. E.g. with 3 items, after the third completes
     * uploadCount becomes 3 and postContents runs.
     */
    private void checkIsCompletedUpload() {
        int count = ll_imageContainer.getChildCount() + ll_videoContainer.getChildCount();
        uploadCount++;
        if(uploadCount<count) {
            checkCredential();
        } else {
           postContents();
        }
    }

    /**
     * Builds the submission: token, asset names from preview tags, catid and refNum from the page
     * 1 header, subId when a real sub event is chosen, every dynamic field, then the user's name,
     * email and phone. The reply goes to getPostResult.
     */
    private void postContents() {
        progressBar.setVisibility(View.VISIBLE);
        uploadItemName.setText("");
        params = new RequestParams();
        params.put("sso_access_token",GetJsonArrayFromChannelUrl.access_token);
        if(ll_imageContainer.getChildCount() > 0) {
            String[] photoArray = new String[ll_imageContainer.getChildCount()];
            for(int i=0; i<ll_imageContainer.getChildCount(); i++) {
                photoArray[i] = (String)ll_imageContainer.getChildAt(i).getTag();
            }
            params.put("photoAsset", photoArray);
        }
        if(ll_videoContainer.getChildCount() > 0) {
            String[] videoArray = new String[ll_videoContainer.getChildCount()];
            for(int i=0; i<ll_videoContainer.getChildCount(); i++) {
                videoArray[i] = (String)ll_videoContainer.getChildAt(i).getTag();
            }
            params.put("videoAsset", videoArray);
        }
        params.put("catid", GetJsonArrayFromChannelUrl.categoryID);
        params.put("refNum", GetJsonArrayFromChannelUrl.referenceID);
        // Child 1 is page 1, where the sub event spinner lives.
        Spinner spinner = (Spinner)(fl_viewsContainer.getChildAt(1)).findViewById(R.id.ev_sp_subcategory);
        if(spinner.getSelectedItemPosition() > 0) {
            params.put("subId", subCategory_ids[spinner.getSelectedItemPosition()]);
        }
        getValuesFromEventDetails(ll_catFieldsContainer);
        getValuesFromEventDetails(ll_subCatFieldsContainer);
        params.put("name", GetJsonArrayFromChannelUrl.user_name);
        params.put("email", GetJsonArrayFromChannelUrl.email);
        params.put("phone", GetJsonArrayFromChannelUrl.phone);
        getJson.postEnteVartha(this, "https://news-api.example/entevartha/v1/categories",
                params, "getPostResult", this);
    }

    /**
     * Adds one parameter per field under its "fieldName", testing classes in the same order as
     * validateField. A spinner sends options[p-1] only when p is above 0, a radio group sends the
     * option at the checked index, a check box group always sends a comma-terminated list (empty
     * when none is checked), and text and date fields always send their text, even when empty.
     */
    private void getValuesFromEventDetails(LinearLayout layout) {

        try {
            int childCount = layout.getChildCount();
            for(int i=0; i<childCount; i++) {
                View view = layout.getChildAt(i);
                if(view instanceof Spinner){
                    int selectedPosition = ((Spinner)view).getSelectedItemPosition();
                    JSONObject object = (JSONObject)view.getTag();
                    if(selectedPosition > 0) {
                        String fieldName = object.getString("fieldName");
                        String value = object.getJSONArray("options").getJSONObject(selectedPosition - 1)
                                .getString("name");
                        params.put(fieldName, value);
                    }
                } else if(view instanceof EditText) {
                    String fieldName = (((JSONObject)view.getTag()).getString("fieldName"));
                    String value = ((EditText)view).getText().toString();
                    params.put(fieldName, value);
                } else if(view instanceof RadioGroup) {
                    int radioButtonID = ((RadioGroup)view).getCheckedRadioButtonId();
                    View radioButton = view.findViewById(radioButtonID);
                    int selectedPosition = ((RadioGroup)view).indexOfChild(radioButton);
                    JSONObject object = (JSONObject)view.getTag();
                    if(selectedPosition > -1) {
                        String fieldName = object.getString("fieldName");
                        String value = object.getJSONArray("options").getJSONObject(selectedPosition)
                                .getString("name");
                        params.put(fieldName, value);
                    }
                } else if(view instanceof LinearLayout) {
                    JSONObject object = (JSONObject)view.getTag();
                    String fieldName = object.getString("fieldName");
                    int count = ((LinearLayout)view).getChildCount();
                    String value="";
                    if(count > 0) {
                        for (int j = 0; j < count; j++) {
                            CheckBox cb = (CheckBox)(((LinearLayout)view).getChildAt(j));
                            if (cb.isChecked()) {
                                value = value + object.getJSONArray("options").
                                        getJSONObject(j).getString("name");
                                value = value + ",";
                            }
                        }
                    }
                    params.put(fieldName,value);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * On success, restores the controls, clears transfer state, steps back to page 0, sets the
     * static isUploaded flag and closes the activity.
     */
    public void getPostResult(String result, boolean isCancelled) {
        if(isCancelled) {
            doChangesAfterCancel();
        } else {
            progressBar.setVisibility(View.GONE);
            b_previous.setClickable(true);
            b_next.setClickable(true);
            showUploadingScreen(false);
            fl_bottomSection.setVisibility(View.GONE);
            for (int i = 0; i < ll_selectedCircles.getChildCount(); i++) {
                View view = ll_selectedCircles.getChildAt(i);
                if (view instanceof TextView)
                    view.setClickable(true);
            }
            Toast.makeText(getApplicationContext(), "Your news is posted successfully and will be live after approval. If further clarification is needed, we will get in touch with you.", Toast.LENGTH_LONG).show();
            // Clearing the transfer list here means the next run's last model is its own.
            TransferModel.clear();
            // currentPage 1 followed by setPreviousPage lands on page 0 and removes all later
            // pages.
            currentPage = 1;
            setPreviousPage();
            uploadCount = 0;
            transferViewList.clear();
            GetJsonArrayFromChannelUrl.isUploaded = true;
            finish();
        }
    }

    /**
     * Toggles the upload overlay and binds its cancel button again on each call.
     */
    private void showUploadingScreen(boolean makeVisible) {
        if(makeVisible)
            rl_uploading.setVisibility(View.VISIBLE);
        else
            rl_uploading.setVisibility(View.GONE);
        Button b_cancel = (Button) findViewById(R.id.ev_b_cancel);
        b_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

    }

    /**
     * Once uploadCount reaches the item total, every file is uploaded and only the post remains,
     * so a cancel is refused.
     */
    private void showCancelDialog() {
        if(uploadCount >= (ll_imageContainer.getChildCount()+ll_videoContainer.getChildCount())) {
            Toast.makeText(this, "Unable to cancel now", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Do you want to cancel upload ?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cancelUpload();
                }
            });
            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertdialog = alert.create();
            alertdialog.show();
        }
    }

    /**
     * Stops every started transfer, cancels this activity's pending requests and then resets the
     * screen.
     */
    private void cancelUpload() {
        for(int i=0; i<transferViewList.size(); i++) {
            transferViewList.get(i).cancelUpload();

        }
        uploadItemName.setText("");
        getJson.cancelRequest(this);
        doChangesAfterCancel();
    }

    /**
     * Resets the upload state and returns to the category list: currentPage 1 followed by
     * setPreviousPage lands on page 0 and removes every later page, so all form input and media
     * are dropped. The helper's _cancelled flag is cleared so later requests are not treated as
     * cancelled.
     */
    private void doChangesAfterCancel() {
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        if(progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
        uploadCount=0;
        isUploading = false;
        getJson._cancelled = false;
        transferViewList.clear();
        TransferModel.clear();
        b_previous.setClickable(true);
        b_next.setClickable(true);
        showUploadingScreen(false);
        fl_bottomSection.setVisibility(View.GONE);
        currentPage = 1;
        setPreviousPage();
        uploadCount = 0;
        transferViewList.clear();

    }

    /**
     * Called by a TransferView when it closes; hides the images or videos section once its
     * container has no children.
     */
    @Override
    public void onClose(String type) {
        if (type.equals("video")) {
            if (ll_videoContainer.getChildCount() == 0)
                ll_video.setVisibility(View.GONE);
        } else {
            if (ll_imageContainer.getChildCount() == 0)
                ll_image.setVisibility(View.GONE);
        }

    }

    /**
     * Writes the picked date into et_date as "day / month / year"; monthOfYear is zero-based, so
     * adding 1 turns 0 into 1.
     */
    DatePickerDialog.OnDateSetListener onDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            et_date.setText(dayOfMonth+" / "+String.valueOf(monthOfYear+1)+" / "+year);
        }
    };

    /**
     * Date field that was tapped most recently, set before the picker is shown.
     */
    private TextView et_date ;
    /**
     * Dialog fragment that opens on today's date and reports through the listener passed to
     * setCallBack, which must be called before show.
     */
    public static class DatePickerFragment extends DialogFragment{
        DatePickerDialog.OnDateSetListener onDateSet ;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), onDateSet, year, month, day);
        }

        public void setCallBack(DatePickerDialog.OnDateSetListener onDate) {
            onDateSet = onDate ;
        }
    }
}

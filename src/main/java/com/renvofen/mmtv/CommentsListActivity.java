/*
 * Shows the comments and replies attached to one news item, and lets the user post, vote on,
 * delete and report them. onCreate reads the intent extras, builds the views and requests the
 * first page of comments. Scrolling to the end of either list requests further pages of 5. Every
 * request goes through the application object GetJsonArrayFromChannelUrl with one or more string
 * tags, and the answer returns through the interface callbacks near the end, which dispatch on
 * those tags to callFunction, checkFunction, responseObject or showErrorMessage. The fields
 * comment_id, reply_id, voteIndex, spamIndex, castvote and userid carry the target of an action
 * from the tap to the callback or post-login step that finishes it, so they must be set before the
 * request goes out.
 */
package com.renvofen.mmtv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellenex.fetchdata.GetJsonArrayFromChannelUrl;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, ib_fab, post and post-reply views, and as the
 * receiver for every callback interface it implements, so each network answer for this screen
 * arrives on one of its override methods.
 */
public class CommentsListActivity extends Activity implements OnClickListener,PostResponseInterface, AsyncResponseInterface, JsonResponseInterface
{
	//Variables

	private Bundle bundle;
	/**
	 * Backing arrays of the reply and comment adapters. Later pages are appended into them in
	 * place, and vote and spam updates edit their objects by position, so an adapter and its array
	 * must always be the same instance.
	 */
	private JSONArray repliesArray,arrayData;
	/**
	 * The full-screen comment composer; a new one is built on each open unless one is already
	 * showing.
	 */
	private Dialog dialog;

	private ProgressBar progress,progress_reply;
	/**
	 * empty becomes the replies list's empty view when replies fail or are empty; commentsList_no
	 * shows the total count as "(n)".
	 */
	private TextView empty,commentsList_no;
	private GetJsonArrayFromChannelUrl getJson;
	private ImageAdapter imageadapter;
	private ReplyAdapter replyadapter;
	private ImageButton ib_fab;
	private TextView character_left_slideMenu;

	/**
	 * edittext belongs to the composer dialog and stays null until showCommentDialog first runs;
	 * editText_reply sits in the sliding replies panel.
	 */
	private EditText  edittext,editText_reply;
	/**
	 * Filled from intent extras. allowComment equal to "Y" (any case) enables posting; any other
	 * non-null value hides the posting controls.
	 */
	private String newsUrl,titleText,imageDisplay,lastmodified,allowComment;
	/**
	 * comment_id is the comment whose replies are open, or which is being voted on or reported;
	 * reply_id plays the same role for a reply.
	 */
	private String comment_id,reply_id;
	private ImageLoader imageloader;
	private ListView replies_list;
	private DisplayImageOptions options;
	private ListView list;
	private View footerView;
	/**
	 * The spam-reason dialog built last; its OK handler reads the checked row from it.
	 */
	private AlertDialog reasonDialog;
	private SlidingMenu menu;

	/**
	 * Last reply page requested. It starts at 1 because loadReplies always fetches page 1 first.
	 */
	private int pageScrolledReplies = 1;
	private ImageView post_reply_button;
	/**
	 * Item count of the replies list when the last page was requested, so that reaching the same
	 * bottom again sends nothing.
	 */
	private int listCountReply = 0;
	/**
	 * Same guard for the comment list; it is set to totalItemCount after each page request.
	 */
	private int listCount = 0;
	/**
	 * Number of 5-item pages of comments, derived in getComments from total_comments.
	 */
	private int total_pages = 0;
	/**
	 * The first load asks for 10 items, which covers pages 1 and 2 at 5 per page, so the next
	 * scroll load increments this to 3 and asks for items 11 to 15.
	 */
	private int pageScrolled = 2;
	/**
	 * Holds the number of 5-item reply pages, not the reply count; for example 12 replies gives 3.
	 */
	private int totalReplies = 0;
	/**
	 * Direction of the pending comment or reply vote, "YES" or "NO", kept so checkFunction can
	 * send it after login.
	 */
	private String castvote = "";
	private String castvoteReply = "";
	/**
	 * Author id of the row being reported; showspamDialog compares it with the logged-in user.
	 */
	private String userid = "";
	/**
	 * Text typed into the composer or reply box, kept so checkFunction can post it after login;
	 * cleared once a reload succeeds.
	 */
	private String postComment,postreply;
	private Typeface font_title,font_english;
	/**
	 * Adapter positions whose JSON objects getVotes and getVotesReply overwrite with the server's
	 * new counts.
	 */
	private int voteIndex = 0,voteIndexreply = 0;
	/**
	 * Adapter positions that postSpamWhenLoggedIn and postSpamWhenLoggedInReply mark as reported.
	 */
	private int spamIndex = 0,spamIndexreply = 0;

	/**
	 * Pixel top of the first visible comment row and its index from the previous onScroll, used to
	 * decide whether ib_fab is shown.
	 */
	private  int mLastScrollY;
	private  int mPreviousFirstVisibleItem;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentslist);
		setSlideMenu();
		setFont();
		// The order matters here. getBundleData must run before initialize, which reads
		// allowComment and bundle. setFont and initialize must run before setHeader, which uses
		// the fonts, list and imageloader.
		getBundleData();
		initialize();
		setHeader();
		// Called for its side effect: it restores a saved login into the static fields, so the
		// first rows already know the current user_id and can show delete buttons.
		checkAuthentication();
		loadComments();
	}

	/**
	 * The replies panel slides in from the right. TOUCHMODE_NONE means a swipe cannot open it, so
	 * it opens only through menu.toggle when a reply area is tapped, and closes through back or
	 * toggle.
	 */
	private void setSlideMenu(){
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadowright);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidemenu);
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener()
		{
			@Override
			public void onClosed()
			{
				// The reply EditText lives inside the panel, so the keyboard is hidden whenever
				// the panel closes.
				InputMethodManager imm = (InputMethodManager)getSystemService(
						INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText_reply.getWindowToken(), 0);
			}
		});
	}

	/**
	 * The intent must carry extras. allowComment must be non-null, because initialize calls
	 * equalsIgnoreCase on it.
	 */
	private void getBundleData(){
		bundle = getIntent().getExtras();
		newsUrl = bundle.getString("newsUrl");
		titleText = bundle.getString("titleText");
		imageDisplay = bundle.getString("imageDisplay");
		lastmodified = bundle.getString("lastmodified");
		allowComment = bundle.getString("allowComment");

	}

	private void setFont()
	{
		font_title = Typeface.createFromAsset(getAssets(), "fonts/EGGIndulekha.ttf");
		font_english = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
	}

	private void initialize(){

		list = (ListView) findViewById(R.id.comments_list);
		replies_list = (ListView) findViewById(R.id.repliesmain_list);

		progress = (ProgressBar) findViewById(R.id.progress);
		progress_reply = (ProgressBar) findViewById(R.id.progress_reply);
		// The spinner stays visible until the first comments answer, an empty answer or an error
		// hides it.
		progress.setVisibility(View.VISIBLE);

		ib_fab = (ImageButton) findViewById(R.id.fab);
		ImageButton ib_back = (ImageButton) findViewById(R.id.backbutton);

		ib_fab.setOnClickListener(this);
		ib_back.setOnClickListener(this);

		commentsList_no = (TextView)findViewById(R.id.commentslist_no);
		empty = (TextView) findViewById(android.R.id.empty);
        LinearLayout post_replies_main = (LinearLayout)findViewById(R.id.post_replies_main);
		post_reply_button = (ImageView) findViewById(R.id.post_reply_main);
		post_reply_button.setOnClickListener(this);
		editText_reply = (EditText) findViewById(R.id.edittext_reply_main);
		setTextChangeListener();

		// Comment posting and the reply box share this switch. When it is off, ib_fab stays
		// hidden, because onScrollDown also checks allowComment.
		if(allowComment.equalsIgnoreCase("Y")){
			ib_fab.setVisibility(View.VISIBLE);
            post_replies_main.setVisibility(View.VISIBLE);
		}else{
			ib_fab.setVisibility(View.GONE);
            post_replies_main.setVisibility(View.GONE);
		}

		// Only the presence of "openDialog" matters; its value is never read.
		if (bundle.containsKey("openDialog")) {
			showCommentDialog();
		}

		// The application class must be GetJsonArrayFromChannelUrl, or this cast throws.
		// setImageLoader must run before setHeader, which displays the header image.
		getJson = (GetJsonArrayFromChannelUrl) getApplication();
		setImageLoader();

		list.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						break;

					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The list counts its header as an item. For example, with first=5, visible=6 and
				// totalItemCount=11, the sum 11 equals the count, so the last row is on screen.
				int total = firstVisibleItem + visibleItemCount;
				if (total == totalItemCount)
				{
					// onScroll fires many times while the list sits at the bottom. Recording
					// totalItemCount limits this to one request per list size. With 23 comments,
					// total_pages is 5, so pages 3, 4 and 5 are requested in turn and the check
					// stops at 5.
					if (listCount != totalItemCount && pageScrolled < total_pages) {
						pageScrolled = pageScrolled + 1;
						loadCommentsProgressively(pageScrolled);
						listCount = totalItemCount;

					}
				}

				// While the same row stays on top, its pixel offset shows the direction. A drop of
				// more than 70 px, for example from -10 to -90, hides ib_fab, and a rise of the
				// same size shows it. Smaller moves are ignored so the button does not flicker.
				if(isSameRow(firstVisibleItem)){
					int newScrollY = getTopItemScrollY();
					boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > 70;
					if (isSignificantDelta) {
						if (mLastScrollY > newScrollY) {
							onScrollUp();
						} else {
							onScrollDown();
						}
					}
					mLastScrollY = newScrollY;
				} else {
					// When the top row changes, a higher index means the list moved further down
					// its content, which hides ib_fab. The offset is re-based on the new top row.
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
				// ib_fab reappears only when comments are allowed, so scrolling cannot reveal it
				// on a read-only screen.
				if (!(ib_fab == null) && allowComment.equalsIgnoreCase("Y")) {
					showFloatingButton(true);
				}
			}

			private void onScrollUp() {
				if (!(ib_fab == null)) {
					showFloatingButton(false);
				}
			}
		});

		replies_list.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						break;

					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Same end-of-list check as the comment list, but totalReplies is a page count.
				// With 12 replies that is 3 pages, so pages 2 and 3 are fetched as the user
				// reaches the bottom.
				int total = firstVisibleItem + visibleItemCount;
				if (total == totalItemCount) {
					if (listCountReply != totalItemCount && pageScrolledReplies < totalReplies) {
						pageScrolledReplies = pageScrolledReplies + 1;
						loadRepliesProgressively(pageScrolledReplies);
						listCountReply = totalItemCount;
					}
				}
			}
		});
	}


	private boolean isSameRow(int firstVisibleItem) {
		return firstVisibleItem == mPreviousFirstVisibleItem;
	}

	private int getTopItemScrollY() {
		int topItemScrollY = 0;
		// Returns the top edge of the first visible child relative to the list, which is zero or
		// negative once that row starts to scroll off. It returns 0 when the list has no children.
		if (list!= null && list.getChildAt(0) != null) {
			View topChild = list.getChildAt(0);
			topItemScrollY = topChild.getTop();
		}
		return topItemScrollY;
	}

	private void showFloatingButton(boolean show){
		if(show) {
			// Visibility is checked first so the slide animation plays only on a real change, not
			// on every scroll event.
			if (ib_fab.getVisibility() != View.VISIBLE){
				ib_fab.setVisibility(View.VISIBLE);
				ib_fab.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_up));
			}
		} else {
			if (ib_fab.getVisibility() != View.GONE){
				ib_fab.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_down));
				ib_fab.setVisibility(View.GONE);
			}
		}
	}

	private void setImageLoader(){
		imageloader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton and may be set up only once, so init runs only
		// when no screen has done it yet.
		if (!imageloader.isInited()) {
			imageloader.init(ImageLoaderConfiguration
					.createDefault(getApplicationContext()));
		}
		// The rows and header share these options: disk caching, RGB_565 bitmaps and one
		// placeholder image for loading, empty-URI and failed states.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.noimage_huge)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.noimage_huge).
						showImageOnFail(R.drawable.noimage_huge).build();
	}

	private void setTextChangeListener(){
		character_left_slideMenu = (TextView) findViewById(R.id.character_left_slidemenu);
		TextWatcher mTextEditorWatcher = new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			// Recounts on every change. For example, 40 typed characters shows "Character Left :
			// 210".
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Shows how many of the 250 characters are still left

				character_left_slideMenu.setText("Character Left : "+ (250 - s.length()));
			}

			public void afterTextChanged(Editable s)
			{
			}

		};
		editText_reply.addTextChangedListener(mTextEditorWatcher);

	}


	private void showCommentDialog()
	{
		// A second tap while the composer is open does nothing. Otherwise a fresh dialog is built,
		// and edittext is repointed at that dialog's field.
		if( dialog == null || !dialog.isShowing())
		{
			dialog = new Dialog(CommentsListActivity.this, android.R.style.Theme_Light_NoTitleBar);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.post_layout);
			edittext = (EditText) dialog.findViewById(R.id.edittext);
			final TextView character_left = (TextView) dialog.findViewById(R.id.character_left);
			ImageView post = (ImageView) dialog.findViewById(R.id.post);
			TextWatcher mTextEditorWatcher = new TextWatcher()
			{
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Shows how many of the 250 characters are still left

					character_left.setText("Character Left : "+ (250 - s.length()));
				}

				public void afterTextChanged(Editable s)
				{
				}

			};
			// The post icon reports to this activity's onClick under R.id.post, which reads
			// edittext.
			post.setOnClickListener(CommentsListActivity.this);
			edittext.addTextChangedListener(mTextEditorWatcher);
			dialog.getWindow().getAttributes().windowAnimations = R.style.CommentDialogAnimation;
			// Showing a dialog while the activity is finishing would attach it to a window that is
			// going away, so it is skipped then.
			if (!isFinishing())
				dialog.show();
		}
	}

	private void setHeader(){

		// The header is added before any adapter is set, because older ListView versions reject
		// addHeaderView after setAdapter.
		View headerView = getLayoutInflater().inflate(R.layout.comments_header, null);
		list.addHeaderView(headerView);
		ImageView commentsList_image = (ImageView) headerView.findViewById(R.id.commentslist_image);
		TextView commentsList_title = (TextView) headerView.findViewById(R.id.commentslist_title);
		TextView commentsList_date = (TextView) headerView.findViewById(R.id.commentslist_date);
		commentsList_title.setTypeface(font_title);
		commentsList_date.setTypeface(font_english);

		// Only a string longer than 5 characters is treated as an image URL; anything else gets
		// the local placeholder.
		if(imageDisplay!= null && imageDisplay.length()>5)
			imageloader.displayImage(imageDisplay, commentsList_image,options);
		else
			commentsList_image.setImageResource(R.drawable.noimage);

		commentsList_title.setText(Html.fromHtml("<b>"+ titleText+"</b>"));
		commentsList_date.setText(lastmodified+" IST");

		// Starts with an empty adapter so the header shows at once; getComments replaces it when
		// data arrives.
		imageadapter = new ImageAdapter(new JSONArray());
		list.setAdapter(imageadapter);

	}

	private void loadComments(){
		resetCommentCount();
		// Resets paging, then asks for page 1 with 10 items. The tag "getComments" matches a case
		// in callFunction and is tested in commentsEmpty.
		getJson.fetchJsonGet("https://comments.example/comments?news_url=" + newsUrl + "&app_id=YOUR_APP_ID&page_num=1&count=10","getComments",this);
	}

	private void loadCommentsProgressively(int pageScrolled){
		// Later pages use 5 items each. The tag equals the name of loadlistItemsfromArticleList,
		// which appends a page to arrayData.
		getJson.fetchJsonGet("https://comments.example/comments?news_url=" + newsUrl + "&app_id=YOUR_APP_ID" + "&page_num=" + pageScrolled + "&count=5", "loadlistItemsfromArticleList", this);
	}

	private void loadRepliesProgressively(int pageScrolledReplies){

		// Uses comment_id of the open panel. The tag equals the name of loadlistItemsReply, which
		// appends to repliesArray.
		getJson.fetchJsonGet("https://comments.example/replies?comment_id=" + comment_id	+ "&app_id=YOUR_APP_ID&page_num=" + pageScrolledReplies + "&count=5", "loadlistItemsReply", this);

	}

	private void resetCommentCount(){
		// Puts the paging state back to how it is right after the 10-item first page.
		pageScrolled = 2;
		listCount = 0;
	}

	private String getDate(Long time) {
		// time must be epoch milliseconds. It yields a phrase relative to now, such as minutes or
		// days ago, and the cast relies on the result being a String.
		return  (String) DateUtils.getRelativeTimeSpanString(time,System.currentTimeMillis(), 0L);
	}

	private void setFooter(){
		// The footer marks a failed or empty load; getComments removes it when rows arrive.
		footerView = getLayoutInflater().inflate(R.layout.comments_footer, null);
		list.addFooterView(footerView);
	}

	private void removeFooter(){
		list.removeFooterView(footerView);
	}

	public class ImageAdapter extends BaseAdapter
	{

		/**
		 * Shares the array given to the constructor; in getComments that is arrayData, so appends
		 * there show up after notifyDataSetChanged.
		 */
		JSONArray NewsItems;

		public ImageAdapter(JSONArray arrayData)
		{

			NewsItems = arrayData;
		}

		public void remove_data() {
			// Swaps in a new empty array; the caller must call notifyDataSetChanged for the list
			// to redraw.
			NewsItems = new JSONArray();
		}

		public int getCount()
		{
			return NewsItems.length();
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView, final ViewGroup parent)
		{
			View view = convertView;
			try
			{
				final ViewHolder holder;
				if (view == null)
				{
					view = getLayoutInflater().inflate(R.layout.comments_row_layout, parent, false);
					holder = new ViewHolder(view);
					view.setTag(holder);
				}
				else
				{
					/** get holder back... much faster than inflate */
					holder = (ViewHolder) view.getTag();
				}
				// A recycled row may still carry vote listeners from another comment, so both are
				// cleared. Only the buttons allowed by the current vote state get a listener again
				// below.
				holder.like_comments.setOnClickListener(null);
				holder.dislike_comments.setOnClickListener(null);
				final JSONObject commentObj = NewsItems.getJSONObject(position);
				if(commentObj.has("user_name") && !commentObj.isNull("user_name")){
					String user_name = commentObj.getString("user_name");
					if(user_name!=null)
					{
						holder.username.setText(user_name);
					}
				}
				// Icons are reset for the same reason before the self_vote state highlights one of
				// them.
				holder.like_comments.setImageResource(R.drawable.like);
			    holder.dislike_comments.setImageResource(R.drawable.dislike);
               String img_url="";
				if(commentObj.has("img_url") && !commentObj.isNull("img_url")){
					img_url = commentObj.get("img_url").toString();
				}
				imageloader.displayImage(img_url, holder.userPic,options);

				if(commentObj.has("time") && !commentObj.isNull("time")){
					String time = commentObj.getString("time");
					if(time!=null)
					{
						// A time value that is not a number throws here. The catch at the end
						// prints it and returns the row with the remaining fields unset.
						String time_date = getDate(Long.valueOf(time));
						if(time_date!=null)
						{
							holder.date.setText(time_date);
						}
					}
				}

				if(commentObj.has("content") && !commentObj.isNull("content")){
					String content = commentObj.getString("content");
					if(content!=null)
					{
						holder.comments.setText(content);
					}
				}

				// The parsed counts are captured for the click handlers, which show count + 1 at
				// once before the server answers.
				int up_count = 0, down_count = 0;
				String up_votes = "0";
				if(commentObj.has("up_votes") && !commentObj.isNull("up_votes")){
					up_votes = commentObj.getString("up_votes");
					up_count = Integer.valueOf(up_votes);
				}
				holder.upCount.setText(up_votes);

				String down_votes = "0";
				if(commentObj.has("down_votes") && !commentObj.isNull("down_votes")){
					down_votes = commentObj.getString("down_votes");
					down_count = Integer.valueOf(down_votes);
				}
				holder.downCount.setText(down_votes);
				final int finalUp_count = up_count;
				final int finalDown_count = down_count;

				String total_replies = "0";

				if(commentObj.has("reply_count") && !commentObj.isNull("reply_count")){
					total_replies = commentObj.getString("reply_count");

				}

				// A reply count of "0" shows no text rather than a zero.
				if(!total_replies.equals("0")){
					holder.replyCount.setText(total_replies);
				}else{
					holder.replyCount.setText("");
				}

				String commentId = "";
				if(commentObj.has("comment_id") && !commentObj.isNull("comment_id")){
					commentId = commentObj.getString("comment_id");
					if(commentId!=null)
					{
						// The reply area carries the comment id as its tag, and its click handler
						// reads it back.
						holder.reply_layout.setTag( commentId);
					}

				}

				final String commentsId = commentId;

				// A comment without is_moderated is treated as approved.
				String is_moderated = "true";

				if(commentObj.has("is_moderated") && !commentObj.isNull("is_moderated")){
					is_moderated = commentObj.getString("is_moderated");
				}

				final String moderated = is_moderated;

				String abuse_reason = "0";
				if(commentObj.has("abuse_reason") && !commentObj.isNull("abuse_reason")){
					abuse_reason = commentObj.getString("abuse_reason");
				}


				String self_vote = null;
				if(commentObj.has("self_vote") && !commentObj.isNull("self_vote")){
					self_vote = commentObj.getString("self_vote");
				}


				// Vote rules for approved comments: self_vote YES highlights like and leaves only
				// dislike tappable, NO does the opposite, and no vote leaves both tappable. A
				// comment cannot be voted the same way twice from this row.
				if(is_moderated.equals("true")) {
					if(self_vote!=null) {
						if (self_vote.equalsIgnoreCase("YES")) {
							holder.like_comments.setImageResource(R.drawable.like_highlighted);
							holder.dislike_comments.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The count and icon change at once only when a user is known.
									// The vote call still runs either way, and castVotes shows the
									// login dialog if needed.
									if (GetJsonArrayFromChannelUrl.user_id != null) {
										holder.like_comments.setImageResource(R.drawable.like);
										holder.dislike_comments.setImageResource(R.drawable.dislike_highlighted);
										holder.downCount.setText("" + (finalDown_count + 1));
									}
									// These fields are set before castVotes so getVotes can find
									// the row by voteIndex, and checkFunction can resend castvote
									// for comment_id after login.
									voteIndex = position;
									comment_id = commentsId;
									castvote = "NO";
									castVotes("NO",commentsId);
								}
							});
						} else if (self_vote.equalsIgnoreCase("NO")) {
							holder.dislike_comments.setImageResource(R.drawable.dislike_highlighted);
							holder.like_comments.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (GetJsonArrayFromChannelUrl.user_id != null) {
										holder.like_comments.setImageResource(R.drawable.like_highlighted);
										holder.dislike_comments.setImageResource(R.drawable.dislike);
										holder.upCount.setText("" + (finalUp_count + 1));
									}
									voteIndex = position;
									comment_id = commentsId;
									castvote = "YES";
									castVotes("YES",commentsId);
								}
							});
						}
					}else{
						holder.dislike_comments.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (GetJsonArrayFromChannelUrl.user_id != null) {
									holder.like_comments.setImageResource(R.drawable.like);
									holder.dislike_comments.setImageResource(R.drawable.dislike_highlighted);
									holder.downCount.setText("" + (finalDown_count + 1));
								}
								voteIndex = position;
								comment_id = commentsId;
								castvote = "NO";
								castVotes("NO",commentsId);
							}
						});
						holder.like_comments.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (GetJsonArrayFromChannelUrl.user_id != null) {
									holder.like_comments.setImageResource(R.drawable.like_highlighted);
									holder.dislike_comments.setImageResource(R.drawable.dislike);
									holder.upCount.setText("" + (finalUp_count + 1));
								}
								voteIndex = position;
								comment_id = commentsId;
								castvote = "YES";
								castVotes("YES",commentsId);
							}
						});
					}
					holder.not_approved.setVisibility(View.GONE);
					holder.like_layout.setVisibility(View.VISIBLE);
					// abuse_reason "0" means not yet reported. Any other value hides the spam
					// icon, which postSpamWhenLoggedIn uses by writing "1".
					if (abuse_reason.equals("0")) {
						holder.report_spam.setVisibility(View.VISIBLE);
					} else {
						holder.report_spam.setVisibility(View.GONE);
					}
				}else{
					// Unapproved comments show the not-approved mark and lose voting and
					// reporting.
					holder.report_spam.setVisibility(View.GONE);
					holder.not_approved.setVisibility(View.VISIBLE);
					holder.like_layout.setVisibility(View.GONE);
				}

				String user_id = "";

				if(commentObj.has("user_id") && !commentObj.isNull("user_id")){
					user_id = commentObj.getString("user_id");
					if(user_id!=null)
					{
						// The user's own comment shows delete instead of the spam icon, overriding
						// the choice made above.
						if (GetJsonArrayFromChannelUrl.user_id!= null && user_id.equals(GetJsonArrayFromChannelUrl.user_id)) {
							holder.report_spam.setVisibility(View.GONE);
							holder.delete_comments.setVisibility(View.VISIBLE);
							if (commentsId != null) {
								holder.delete_comments.setTag(commentsId);
							}

							holder.delete_comments.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The tag set just above carries the comment id, so the
									// handler does not depend on captured loop variables.
									String tag = v.getTag().toString();
									if(tag!=null){
										deleteAlert(tag,moderated);
									}
								}
							});
						} else {
							holder.delete_comments.setVisibility(View.GONE);
						}
					}

				}

				final String finalUser_id = user_id;
				// Stores author, position and id in the shared fields, then reportSpam checks
				// login and fetches the reason list.
				holder.report_spam.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						userid = finalUser_id;
						spamIndex = position;
						comment_id = commentsId;
						reportSpam();
					}
				});

				// Tapping the reply area opens the sliding panel for that comment.
				holder.reply_layout.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						String tag = v.getTag().toString();

						if(tag!=null){

							// Old replies are cleared first so the previous comment's replies do
							// not show while the new ones load.
							if(replyadapter != null) {
								replyadapter.remove_data();
								replyadapter.notifyDataSetChanged();
							}
							// Opening replies does not reload the comment list, so its paging
							// fields are left as they are.
							openReplyPanel(tag);
						}


					}

					private void openReplyPanel(String tag)
					{
						// comment_id set here is what postReply, reply paging and the reload after
						// a post or delete all use.
						progress_reply.setVisibility(View.VISIBLE);
						comment_id = tag;
						menu.toggle();
						loadReplies(tag);

					}
				});

			}

			catch (Exception e)
			{
				// Any JSON, number or view error in one row is printed, and the row is returned as
				// far as it was filled.
				e.printStackTrace();
			}
			return view;

		}

		/**
		 * Caches the row's child views in the row tag so findViewById runs once per inflated row.
		 */
		private class ViewHolder{
			public TextView username, date, upCount, downCount, replyCount, comments;
			public ImageView userPic,report_spam,dislike_comments,like_comments,not_approved,delete_comments;
			public LinearLayout like_layout,reply_layout;


			public ViewHolder(View view) {
				username = (TextView) view.findViewById(R.id.username);
				userPic = (ImageView) view.findViewById(R.id.user_pic);
				report_spam = (ImageView) view.findViewById(R.id.report_spam);
				date = (TextView) view.findViewById(R.id.time);
				upCount = (TextView) view.findViewById(R.id.upcount);
				downCount = (TextView) view.findViewById(R.id.downcount);
				dislike_comments = (ImageView) view.findViewById(R.id.dislike_comments);
				like_comments = (ImageView) view.findViewById(R.id.like_comments);
				replyCount = (TextView) view.findViewById(R.id.replycount);
				comments = (TextView) view.findViewById(R.id.comments);
				like_layout = (LinearLayout) view.findViewById(R.id.like_layout);
				not_approved = (ImageView) view.findViewById(R.id.not_approved);
				delete_comments = (ImageView) view.findViewById(R.id.delete_comment);
				reply_layout = (LinearLayout) view.findViewById(R.id.reply_layout);
			}
		}


	}

	public void getComments(JSONObject response, String result)
	{
		// Both spinners are hidden because this also handles reloads started from the replies
		// panel.
		progress.setVisibility(View.GONE);
		progress_reply.setVisibility(View.GONE);

		if (result.equals("success"))
		{

			// A successful reload follows a post, so the composer text and the stored postComment
			// are cleared here.
			if (edittext != null && edittext.getText() != null)
			{
				edittext.getText().clear();
				postComment = null;
			}

			if(response.has("comments") && !response.isNull("comments")){
				try
				{
					arrayData = response.getJSONArray("comments");
					// An empty array leaves the current adapter, count and page total as they
					// were.
					if(arrayData!= null && arrayData.length()>0){

						if(list.getFooterViewsCount()>0){
							removeFooter();
						}
						// A new adapter over arrayData replaces the old one, so later pages
						// appended to arrayData belong to this list.
						imageadapter = new ImageAdapter(arrayData);
						list.setAdapter(imageadapter);
						String commentNumber = "0";
						if(response.has("total_comments") && !response.isNull("total_comments")){
							String total_comments = response.getString("total_comments");
							if(total_comments!=null)
							{
								commentNumber = total_comments;
								// Pages assume 5 items each. For example, "23" gives 23/5 = 4.6,
								// which rounds up to 5.
								Double val = Math.ceil(Double.valueOf(total_comments) / 5);
								total_pages = val.intValue();
							}
						}
						// Stored on the static field of GetJsonArrayFromChannelUrl, so the value
						// outlives this screen.
						GetJsonArrayFromChannelUrl.commentnumbr = commentNumber;
						if(commentsList_no !=null){
							commentsList_no.setText("(" + commentNumber + ")");
						}

					}
				}
				catch (JSONException e1)
				{
					e1.printStackTrace();
				}



			}
		}
		else{
			if(post_reply_button !=null)
				post_reply_button.setEnabled(true);
			setFooter();
		}

	}

	public void getReplies(JSONObject response, String result)
	{
		progress_reply.setVisibility(View.GONE);

		if (result.equals("success"))
		{

			if(response.has("replies") && !response.isNull("replies")){
				try
				{
					// repliesArray becomes the backing array for the new ReplyAdapter, and
					// loadlistItemsReply appends later pages to it.
					repliesArray = response.getJSONArray("replies");
					if(repliesArray!= null && repliesArray.length()>0){

						replyadapter = new ReplyAdapter(repliesArray);
						replies_list.setAdapter(replyadapter);
						// The reply box and postreply are cleared only when replies came back,
						// which follows a post.
						if (editText_reply != null && editText_reply.getText() != null)
						{
							editText_reply.getText().clear();
							postreply = null;
						}
					}

					if(response.has("total_replies") && !response.isNull("total_replies")){
						String total_comments = response.getString("total_replies");
						if(total_comments!=null)
						{
							// For example, total_replies "7" gives ceil(1.4) = 2 pages.
							Double val = Math.ceil(Double.valueOf(total_comments) / 5);
							totalReplies = val.intValue();
						}
					}

				}
				catch (JSONException e1)
				{
					e1.printStackTrace();
				}
			}
		}else{
			// On any result other than "success", both spinners are hidden and the empty text is
			// shown.
			progress.setVisibility(View.GONE);
			progress_reply.setVisibility(View.GONE);
			replies_list.setEmptyView(empty);
		}
	}

	public void getRepliesAfterPost(JSONObject response, String result){
		if (result.equals("success"))
		{
			// Runs after a reply post or delete; it shows the replies and then reloads comments,
			// so each comment row's reply count is fetched again.
			progress_reply.setVisibility(View.GONE);
			post_reply_button.setEnabled(true);
			getReplies(response, "success");
			loadComments();
		}else{
			progress.setVisibility(View.GONE);
			progress_reply.setVisibility(View.GONE);
			post_reply_button.setEnabled(true);
		}
	}

	public void loadlistItemsfromArticleList(JSONObject object , String code){

		if(code.equals("success")){

			try
			{
				// Each new object is appended to the array the adapter already holds, so
				// notifyDataSetChanged is enough to show them.
				for(int i =0;i<object.getJSONArray("comments").length();i++){

					JSONObject loadarray = object.getJSONArray("comments").getJSONObject(i);
					arrayData.put(loadarray);

				}
				imageadapter.notifyDataSetChanged();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	public void loadlistItemsReply(JSONObject object , String code){

		if(code.equals("success")){

			try
			{
				// Same in-place append for replies; repliesArray must already be set by a first
				// getReplies.
				for(int i =0;i<object.getJSONArray("replies").length();i++){

					JSONObject loadArray = object.getJSONArray("replies").getJSONObject(i);
					repliesArray.put( loadArray);

				}
				replyadapter.notifyDataSetChanged();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	private void castVotes(String vote,String commentsId){
		// Votes need a login. Without one, the login dialog carries "postVotes", which
		// checkFunction later runs with castvote and comment_id.
		if(checkAuthentication()) {
			resetVotes(vote,commentsId);
		}else {
			showLoginAlert("Please login to vote","postVotes");
		}
	}


	private void resetVotes(String vote,String commentsId) {
		RequestParams params = new RequestParams();
		params.put("entity_id",commentsId);

		params.put("type","comment");

		params.put("vote", vote);

		// Tags: "getVotes" is handled in responseObject and updates the row in place; "resetVotes"
		// is matched by showErrorMessage on failure.
		getJson.fetchJsonPost("https://comments.example/votes", params, "getVotes", "resetVotes", this);
	}

	private void deleteAlert(final String comment_id ,final String is_moderated){

		// Asks for confirmation; only OK sends the delete.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("Do you want to delete the comment?");

		builder1.setCancelable(true);
		builder1.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder1.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						deleteComment(comment_id,is_moderated);
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	private void deleteComment(String comment_id,String is_moderated) {

		// is_moderated from the row goes into the query. "loadCommentsAfterDelete" is the
		// checkFunction step that reloads, and "deleteComment" is the key for the success and
		// error toasts.
		getJson.fetchJsonDelete("https://comments.example/comments?comment_id="+comment_id+"&is_moderated="+is_moderated,"loadCommentsAfterDelete","deleteComment",this);

	}
	private void reportSpam() {
		if (checkAuthentication()) {
			showspamDialogWhenLoggedIn();
		} else {
			showLoginAlert("Please login to report spam","showspamDialog");
		}
	}

	private void showspamDialogWhenLoggedIn(){

		// Fetches the reason list. The answer reaches callFunction under
		// "getSpamDialogesWhenLoggedIn", which builds the reason dialog.
		callGetDataFromDB("https://comments.example/report_abuse", "reportspam", 101,"reportspam","getSpamDialogesWhenLoggedIn");
	}

	private void castVotesReply(String vote,String replyid){

		if(checkAuthentication()) {
			resetVotesReply(vote,replyid);
		}else {
			showLoginAlert("Please login to vote","postVotesReply");
		}

	}

	private void resetVotesReply(String vote,String replyid) {
		RequestParams params = new RequestParams();
		params.put("entity_id",replyid);

		params.put("type","reply");

		params.put("vote", vote);

		// Same as resetVotes with type "reply"; "getVotesReply" updates the reply row at
		// voteIndexreply.
		getJson.fetchJsonPost("https://comments.example/votes", params, "getVotesReply", "resetVotesReply", this);

	}

	private void deleteReplyAlert(final String comment_id ,final String is_moderated){

		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("Do you want to delete the reply?");

		builder1.setCancelable(true);
		builder1.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder1.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						deleteReply(comment_id,is_moderated);
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	private void deleteReply(String comment_id,String is_moderated) {

		// "loadRepliesAfterDelete" reloads the panel through checkFunction; "deleteReply" selects
		// the toast.
		getJson.fetchJsonDelete("https://comments.example/replies?reply_id="+comment_id+"&is_moderated="+is_moderated,"loadRepliesAfterDelete","deleteReply",this);

	}

	private void reportSpamReply() {
		if (checkAuthentication()) {
			showspamDialogWhenLoggedInReply();
		} else {
			showLoginAlert("Please login to report spam","showspamDialogReply");
		}
	}

	private void showspamDialogWhenLoggedInReply(){
		// Logged-in path for reporting a reply; its answer goes to
		// getSpamDialogesWhenLoggedInReply through callFunction.
		if (checkAuthentication()) {
			callGetDataFromDB("https://comments.example/report_abuse", "reportspam", 101,"reportspam","getSpamDialogesWhenLoggedInReply");
		}
	}

	public class ReplyAdapter extends BaseAdapter
	{

		/**
		 * Shares the array given to the constructor, which getReplies passes as repliesArray.
		 */
		JSONArray NewsItems;

		public ReplyAdapter(JSONArray arraydata)
		{

			NewsItems = arraydata;
		}

		public void remove_data() {
			NewsItems = new JSONArray();
		}

		public int getCount()
		{
			return NewsItems.length();
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			try
			{
				final ViewHolder holder;
				// Tests convertView instead of view, which is the same reference at this point.
				if (convertView == null)
				{
					view = getLayoutInflater().inflate(R.layout.reply_row_layout, parent, false);
					holder = new ViewHolder(view);
					view.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}

				// Vote listeners are cleared first because the row may be recycled from another
				// reply.
				holder.like_reply.setOnClickListener(null);
				holder.dislike_reply.setOnClickListener(null);
				final JSONObject commentObj = NewsItems.getJSONObject(position);
				if(commentObj.has("user_name") && !commentObj.isNull("user_name")){
					String user_name = commentObj.getString("user_name");
					if(user_name!=null)
					{
						holder.username.setText(user_name);
					}
				}
				holder.like_reply.setImageResource(R.drawable.like);
				holder.dislike_reply.setImageResource(R.drawable.dislike);
				String img_url="";
				if(commentObj.has("img_url") && !commentObj.isNull("img_url")){
					img_url = commentObj.get("img_url").toString();
				}
				imageloader.displayImage(img_url, holder.userPic,options);

				String replyId = "";
				if(commentObj.has("reply_id") && !commentObj.isNull("reply_id")){
					replyId = commentObj.getString("reply_id");
				}

				String abuse_reason = "0";
				if(commentObj.has("abuse_reason") && !commentObj.isNull("abuse_reason")){
					abuse_reason = commentObj.getString("abuse_reason");
				}

				final String replies_id = replyId;

				String is_moderated = "true";

				if(commentObj.has("is_moderated") && !commentObj.isNull("is_moderated")){
					is_moderated = commentObj.getString("is_moderated");
				}

				final String moderated = is_moderated;

				// Vote counts are set on the text views only when present; the parsed ints are
				// captured for the optimistic + 1 display.
				int up_count = 0, down_count = 0;

				if(commentObj.has("up_votes") && !commentObj.isNull("up_votes")){
					String up_votes = commentObj.getString("up_votes");
					if(up_votes!=null)
					{
						up_count = Integer.valueOf(up_votes);

						holder.upCount.setText(up_votes);
					}
				}


				if(commentObj.has("down_votes") && !commentObj.isNull("down_votes")){
					String down_votes = commentObj.getString("down_votes");
					if(down_votes!=null)
					{
						down_count = Integer.valueOf(down_votes);

						holder.downCount.setText(down_votes);
					}
				}

				final int finalUp_count = up_count;
				final int finalDown_count = down_count;

				String self_vote = null;
				if(commentObj.has("self_vote") && !commentObj.isNull("self_vote")){
					self_vote = commentObj.getString("self_vote");
				}

				if(is_moderated.equals("true")) {
					// Besides JSON null, the literal string "null" also counts as no vote, leaving
					// both buttons tappable.
					if(self_vote!=null && !self_vote.equals("null")) {
						if (self_vote.equalsIgnoreCase("YES")) {
							holder.like_reply.setImageResource(R.drawable.like_highlighted);
							holder.dislike_reply.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									if (GetJsonArrayFromChannelUrl.user_id != null) {
										holder.like_reply.setImageResource(R.drawable.like);
										holder.dislike_reply.setImageResource(R.drawable.dislike_highlighted);
										holder.downCount.setText("" + (finalDown_count + 1));
									}

									// Position, id and direction are stored before castVotesReply
									// so getVotesReply and the post-login step find their target.
									voteIndexreply = position;
									reply_id = replies_id;
									castvoteReply= "NO";
									castVotesReply("NO",replies_id);

								}
							});
						} else if (self_vote.equalsIgnoreCase("NO")) {
							holder.dislike_reply.setImageResource(R.drawable.dislike_highlighted);
							holder.like_reply.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									if (GetJsonArrayFromChannelUrl.user_id != null) {
										holder.like_reply.setImageResource(R.drawable.like_highlighted);
										holder.dislike_reply.setImageResource(R.drawable.dislike);
										holder.upCount.setText("" + (finalUp_count + 1));
									}

									voteIndexreply = position;
									reply_id = replies_id;
									castvoteReply= "YES";
									castVotesReply("YES",replies_id);

								}
							});
						}
					}else{
						holder.dislike_reply.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (GetJsonArrayFromChannelUrl.user_id != null) {
									holder.like_reply.setImageResource(R.drawable.like);
									holder.dislike_reply.setImageResource(R.drawable.dislike_highlighted);
									holder.downCount.setText("" + (finalDown_count + 1));
								}
								voteIndexreply = position;
								reply_id = replies_id;
								castvoteReply= "NO";
								castVotesReply("NO",replies_id);
							}
						});
						holder.like_reply.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (GetJsonArrayFromChannelUrl.user_id != null) {
									holder.like_reply.setImageResource(R.drawable.like_highlighted);
									holder.dislike_reply.setImageResource(R.drawable.dislike);
									holder.upCount.setText("" + (finalUp_count + 1));
								}
								voteIndexreply = position;
								reply_id = replies_id;
								castvoteReply= "YES";
								castVotesReply("YES",replies_id);
							}
						});
					}
					holder.reply_not_approved.setVisibility(View.GONE);
					holder.reply_like_layout.setVisibility(View.VISIBLE);
					// Same reporting rule as comments: only abuse_reason "0" keeps the spam icon.
					if (abuse_reason.equals("0")) {
						holder.report_spam.setVisibility(View.VISIBLE);
					} else {
						holder.report_spam.setVisibility(View.GONE);
					}

				}else{
					holder.report_spam.setVisibility(View.GONE);
					holder.reply_not_approved.setVisibility(View.VISIBLE);
					holder.reply_like_layout.setVisibility(View.GONE);
				}

				String user_id = "";

				if(commentObj.has("user_id") && !commentObj.isNull("user_id")){
					user_id = commentObj.getString("user_id");
					if(user_id!=null)
					{
						// The user's own reply gets delete and loses the spam icon.
						if (GetJsonArrayFromChannelUrl.user_id!= null && user_id.equals(GetJsonArrayFromChannelUrl.user_id)) {
							holder.report_spam.setVisibility(View.GONE);
							holder.reply_delete.setVisibility(View.VISIBLE);
							holder.reply_delete.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									deleteReplyAlert(replies_id,moderated);
								}
							});

						} else {

							holder.reply_delete.setVisibility(View.GONE);

						}
					}

				}


				if(commentObj.has("time") && !commentObj.isNull("time")){
					String time = commentObj.getString("time");
					if(time!=null)
					{
						String time_date = getDate(Long.valueOf(time));
						if(time_date!=null)
						{
							holder.date.setText(time_date);
						}
					}
				}

				if(commentObj.has("content") && !commentObj.isNull("content")){
					String content = commentObj.getString("content");
					if(content!=null)
					{
						holder.reply.setText(content);
					}
				}

				final String finalUser_id = user_id;

				// Stores author, position and id in the shared fields, then starts the reply
				// reporting path.
				holder.report_spam.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						userid = finalUser_id;
						spamIndexreply = position;
						reply_id = replies_id;
						reportSpamReply();
					}
				});

			}

			catch (Exception e)
			{
				e.printStackTrace();
			}

			return view;
		}

		private class ViewHolder{
			public TextView reply,username, date, upCount, downCount;
			public ImageView userPic,dislike_reply,like_reply,report_spam,reply_delete,reply_not_approved;
			public LinearLayout reply_like_layout;

			public ViewHolder(View view) {

				username = (TextView) view.findViewById(R.id.username_reply);
				userPic = (ImageView) view.findViewById(R.id.user_pic_reply);
				report_spam = (ImageView) view.findViewById(R.id.report_spam_reply);
				date = (TextView) view.findViewById(R.id.time_reply);
				upCount = (TextView) view.findViewById(R.id.upcount_reply);
				downCount = (TextView) view.findViewById(R.id.downcount_reply);
				reply_delete = (ImageView) view.findViewById(R.id.reply_delete);
				reply_not_approved = (ImageView) view.findViewById(R.id.reply_not_approved);
				reply_like_layout = (LinearLayout) view.findViewById(R.id.reply_like_layout);
				reply = (TextView) view.findViewById(R.id.reply);
				dislike_reply = (ImageView) view.findViewById(R.id.dislike_reply);
				like_reply = (ImageView) view.findViewById(R.id.like_reply);


			}

		}
	}

	private void resetRepliesCount(){
		// Back to the state after page 1: no known pages, no guard count, last page 1.
		totalReplies = 0;
		listCountReply = 0;
		pageScrolledReplies = 1;
	}

	private void loadReplies(String comment_id){

		resetRepliesCount();

		// Page 1 of 5 replies; the tag "getReplies" names the handler for a full reload of the
		// panel.
		getJson.fetchJsonGet("https://comments.example/replies?comment_id=" + comment_id+ "&app_id=YOUR_APP_ID&page_num=1&count=5", "getReplies", this);
	}

	private void checkFunction(String functionName) {

		// Each resumed action first empties the reply box and re-enables its button.
		if(post_reply_button!=null){
			editText_reply.setText("");
			post_reply_button.setEnabled(true);
		}

		// Called after login returns and from successMessage. The name picks which action to redo,
		// using the fields saved before login, such as castvote, comment_id, postComment and
		// postreply.
		if (functionName.equalsIgnoreCase("loadComments")) {
			showProgress();
			loadComments();
		}else if (functionName.equalsIgnoreCase("postVotes")) {
			showProgress();
			postVotes(castvote,comment_id);
		}else if (functionName.equalsIgnoreCase("loadCommentsAfterDelete")) {
			showProgress();
			loadCommentsAfterDelete();
		}else if (functionName.equalsIgnoreCase("postComments")) {
			// postComment is set in onClick before the login check, so the typed comment survives
			// the login screen.
			if(postComment!=null)
			postComments(postComment);
		}else if (functionName.equalsIgnoreCase("showspamDialog")) {
			showProgress();
			showspamDialog();
		}else if (functionName.equalsIgnoreCase("postReply")) {
			if(postreply!=null){
				showProgressReply();
			postReply(postreply);}
		}else if (functionName.equalsIgnoreCase("loadRepliesAfterPost")) {
			// Reply reloads need the comment of the open panel; without it nothing is sent.
			if(comment_id!=null){
			showProgressReply();
			loadRepliesAfterPost(comment_id);}
		}else if (functionName.equalsIgnoreCase("loadRepliesAfterDelete")) {
			if(comment_id!=null){
				showProgressReply();
			loadRepliesAfterDelete(comment_id);}
		}else if (functionName.equalsIgnoreCase("postVotesReply")) {
			showProgressReply();

			postVotesReply(castvoteReply,reply_id);
		}else if (functionName.equalsIgnoreCase("loadReplies")) {
			if(comment_id!=null){
				showProgressReply();
			loadReplies(comment_id);}
		}else if (functionName.equalsIgnoreCase("showspamDialogReply")) {
			showProgressReply();
			showspamDialogReply();
		}
	}



	public void showProgress(){
		// Posted to the UI thread so it is safe to call from a network callback thread.
		runOnUiThread(new Runnable()
		{

			public void run()
			{
				progress.setVisibility(View.VISIBLE);
			}

		});
	}

	public void showProgressReply(){
		runOnUiThread(new Runnable()
		{

			public void run()
			{
				progress_reply.setVisibility(View.VISIBLE);
			}

		});
	}

	private void postVotes(String vote,String commentsId){

		RequestParams params = new RequestParams();
		params.put("entity_id",commentsId);

		params.put("type","comment");

		params.put("vote",  vote);

		// This post-login path uses tag "loadComments", so success reloads the whole list instead
		// of patching one row as resetVotes does.
		getJson.fetchJsonPost("https://comments.example/votes", params, "loadComments", "postVotes", this);
	}

	private void postComments(String comments_entered){

		// The composer is dismissed before sending. A success reloads comments, and getComments
		// then clears the text.
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}

		RequestParams params = new RequestParams();
		params.put("news_url",newsUrl);

		// Leading and trailing spaces are removed from the comment before it is sent.
		params.put("content",comments_entered.trim());

		params.put("app_id",  "YOUR_APP_ID");

		params.put("device_type",  "ANDROID");

		getJson.fetchJsonPost("https://comments.example/comments", params, "loadComments", "postComments", this);
	}

	private void loadCommentsAfterDelete(){
		resetCommentCount();
		// Answers come back under "getComments", the same handler as a normal load, after paging
		// is reset.
		getJson.fetchJsonAfterDelete("https://comments.example/comments?news_url=" + newsUrl + "&app_id=YOUR_APP_ID&page_num=1&count=10","getComments","loadCommentsAfterDelete",this);

	}

	private void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private void showErrorMessage(int errorCode, String functionName){

		// Any error re-enables the reply button so the user can try again.
		if(post_reply_button!=null)
		post_reply_button.setEnabled(true);


		// Branches are tested in order and several use contains. "loadCommentsAfterDelete" ends at
		// the footer branch, "loadRepliesAfterPost" at the replies branch, and "postVotesReply" or
		// "resetVotesReply" at the vote toast.
		if (functionName.equalsIgnoreCase("loadRatings"))
		{
			Toast.makeText(this, "Unable to load ratings.", Toast.LENGTH_SHORT).show();
		}
		else if (functionName.equalsIgnoreCase("loadAverageRatings"))
		{
			Toast.makeText(this, "Unable to load average ratings.", Toast.LENGTH_SHORT).show();
		}
		else if (functionName.equalsIgnoreCase("loadYourRatings"))
		{
			Toast.makeText(this, "Unable to load your ratings.", Toast.LENGTH_SHORT).show();
		}
		else if (functionName.contains("loadComments"))
		{
			setFooter();
		}
		else if (functionName.contains("loadReplies"))
		{
			replies_list.setEmptyView(empty);
		}
		else if (functionName.contains("postVotes") || functionName.contains("resetVotes"))
		{
			Toast.makeText(this, "Unable to post your vote.", Toast.LENGTH_SHORT).show();
		}
		else if(functionName.equalsIgnoreCase("postReply")){
			Toast.makeText(this, "Unable to post your reply.", Toast.LENGTH_SHORT).show();
		}
		else if(functionName.equalsIgnoreCase("postComments")){
			Toast.makeText(this, "Unable to post your comment.", Toast.LENGTH_SHORT).show();
		}
		else if(functionName.equalsIgnoreCase("postRatings")){
			Toast.makeText(this, "Unable to post your rating.", Toast.LENGTH_SHORT).show();
		}
		else if(functionName.equalsIgnoreCase("deleteReply")){
			Toast.makeText(this, "Unable to delete your reply.", Toast.LENGTH_SHORT).show();
		}
		else if(functionName.equalsIgnoreCase("deleteComment")){
			Toast.makeText(this, "Unable to delete your comment.", Toast.LENGTH_SHORT).show();
		}

		else if(functionName.contains("spamDialog")){
			// 409 is HTTP Conflict and is treated as "already reported". Only the exact tags
			// "spamDialog" and "spamDialogReply" also reload. For example,
			// "spamDialogWhenLoggedIn" with 409 only shows the toast.
			if(errorCode == 409){
				if(functionName.equalsIgnoreCase("spamDialog")){
					loadComments();
				}else if(functionName.equalsIgnoreCase("spamDialogReply")){
					loadReplies(comment_id);
				}
				Toast.makeText(this, "This comment has already been reported as spam by you.", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "Unable to report spam.", Toast.LENGTH_SHORT).show();
			}

		}
	}

	private void showEmptyReply(){
		if(post_reply_button!=null)
			post_reply_button.setEnabled(true);
		if(replyadapter!= null) {
			// Empties the replies list and re-enables posting.
			replyadapter.remove_data();
			replyadapter.notifyDataSetChanged();
		}
	}

	private void showEmptyComment(){
		// Zeroes both the shared static count and the on-screen count, then empties the list.
		GetJsonArrayFromChannelUrl.commentnumbr = "0";
		if(commentsList_no!=null)
		commentsList_no.setText("(" + 0 + ")");

		if(imageadapter != null) {
			imageadapter.remove_data();
			imageadapter.notifyDataSetChanged();
		}
	}

	private void callFunction(JSONObject obj, String functionName){

		// Any dispatched answer re-enables the reply button, whichever request it belongs to.
		if(post_reply_button!=null)
			post_reply_button.setEnabled(true);

		// A null object or name is ignored, and tags with no case here fall through silently.
		if(functionName!=null && obj!=null){
			switch (functionName){

				case "getComments":
					progress.setVisibility(View.GONE);
					getComments(obj, "success");
					break;

				case "getRepliesAfterPost":
					progress_reply.setVisibility(View.GONE);
					getRepliesAfterPost(obj, "success");
					break;

				case "getSpamDialoges":
					progress.setVisibility(View.GONE);
					getSpamDialoges(obj, "");
					break;

				case "getSpamDialogesWhenLoggedIn":
					progress.setVisibility(View.GONE);
					getSpamDialogesWhenLoggedIn(obj, "");
					break;

				case "getSpamDialogesReply":
					progress_reply.setVisibility(View.GONE);
					getSpamDialogesReply(obj, "");
					break;

				case "getSpamDialogesWhenLoggedInReply":
					progress_reply.setVisibility(View.GONE);
					getSpamDialogesWhenLoggedInReply(obj, "");
					break;
			}
		}

	}

	private void getVotes(JSONObject obj,String result) {

		String down_votes = "0", up_votes = "0", self_vote = null;
		if(obj!=null)
		{
			try
			{
				// The vote answer uses camelCase keys; missing values become "0", and a missing
				// self_vote becomes null.
				if(obj.has("downVotes") && !obj.isNull("downVotes")){
					down_votes = obj.getString("downVotes");

				}

				if(obj.has("upVotes") && !obj.isNull("upVotes")){
					up_votes = obj.getString("upVotes");

				}

				if(obj.has("self_vote") && !obj.isNull("self_vote")){
					self_vote = obj.getString("self_vote");

				}
				// voteIndex must still point at the same comment in arrayData. A reload between
				// the tap and the answer could shift it.
				JSONObject jsonObj = arrayData.getJSONObject(voteIndex);

				jsonObj.remove("up_votes");
					jsonObj.remove("self_vote");
				jsonObj.remove("down_votes");

					jsonObj.put("up_votes",  up_votes);
					jsonObj.put("down_votes",  down_votes);
					// In org.json, putting a null value removes the key, so a cleared vote leaves
					// the row with no self_vote and both buttons tappable.
					jsonObj.put("self_vote",self_vote);

				imageadapter.notifyDataSetChanged();

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void getVotesReply(JSONObject obj,String result) {

		String down_votes = "0", up_votes = "0", self_vote = null;
		if(obj!=null)
		{
			try
			{
				if(obj.has("downVotes") && !obj.isNull("downVotes")){
					down_votes = obj.getString("downVotes");

				}

				if(obj.has("upVotes") && !obj.isNull("upVotes")){
					up_votes = obj.getString("upVotes");

				}

				if(obj.has("self_vote") && !obj.isNull("self_vote")){
					self_vote = obj.getString("self_vote");

				}
				// Same overwrite for the reply at voteIndexreply in repliesArray.
				JSONObject jsonObj = repliesArray.getJSONObject(voteIndexreply);

				jsonObj.remove("up_votes");
					jsonObj.remove("self_vote");


				jsonObj.remove("down_votes");

					jsonObj.put("up_votes",  up_votes);
					jsonObj.put("down_votes",  down_votes);
					jsonObj.put("self_vote",self_vote);

				replyadapter.notifyDataSetChanged();

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void showspamDialog()
	{
		if (checkAuthentication())
		{
			// Reporting one's own comment is not sent; the list is simply reloaded.
			if (GetJsonArrayFromChannelUrl.user_id != null && userid.equals(GetJsonArrayFromChannelUrl.user_id))
			{

				if(progress!= null)
				progress.setVisibility(View.GONE);
				loadComments();
			}
			else
			{
				// Otherwise the reason list is fetched and its answer goes to getSpamDialoges,
				// which builds spamDialog.
				callGetDataFromDB("https://comments.example/report_abuse", "reportspam", 101,"reportspam","getSpamDialoges");
				imageadapter.notifyDataSetChanged();
			}

		}

	}

	private void postReply(String reply_entered){

		RequestParams params = new RequestParams();
		// The reply attaches to comment_id, the comment whose panel is open; unlike postComments,
		// the text is not trimmed.
		params.put("comment_id",comment_id);

		params.put("content",reply_entered);

		params.put("app_id",  "YOUR_APP_ID");

		params.put("device_type", "ANDROID");

		// "loadRepliesAfterPost" reloads the panel through checkFunction; "postReply" selects the
		// toast.
		getJson.fetchJsonPost("https://comments.example/replies", params, "loadRepliesAfterPost", "postReply", this);
	}

	private void loadRepliesAfterPost(String comment_id){

		resetRepliesCount();
		// Its answer goes to getRepliesAfterPost, which also reloads comments.
		getJson.fetchJsonGet("https://comments.example/replies?comment_id=" + comment_id+ "&app_id=YOUR_APP_ID&page_num=1&count=5", "getRepliesAfterPost", this);
	}

	private void loadRepliesAfterDelete(String comment_id){

		resetRepliesCount();
		// Deletes reuse the post handler, so the panel and the comment counts both refresh.
		getJson.fetchJsonAfterDelete("https://comments.example/replies?comment_id=" + comment_id + "&app_id=YOUR_APP_ID&page_num=1&count=5", "getRepliesAfterPost","loadRepliesAfterDelete", this);
	}

	private void postVotesReply(String vote,String replyid){

		RequestParams params = new RequestParams();
		params.put("entity_id",replyid);

		params.put("type","reply");

		params.put("vote", vote );

		// The "loadReplies" tag makes checkFunction reload the panel after the vote is accepted.
		getJson.fetchJsonPost("https://comments.example/votes", params, "loadReplies","postVotesReply", this);

		imageadapter.notifyDataSetChanged();
		if(post_reply_button!=null)
		post_reply_button.setEnabled(true);
	}

	private void showspamDialogReply()
	{
		if (checkAuthentication())
		{
			// Reporting one's own reply only reloads the panel.
			if (GetJsonArrayFromChannelUrl.user_id != null && userid.equals(GetJsonArrayFromChannelUrl.user_id))
			{
				if(progress_reply!=null)
				progress_reply.setVisibility(View.GONE);
				if(comment_id!=null){
				loadReplies(comment_id);}
			}
			else
			{
				callGetDataFromDB("https://comments.example/report_abuse", "reportspam", 101,"reportspam","getSpamDialogesReply");
			}
		}

	}


	private void getSpamDialoges(JSONObject obj, String s) {

		if(obj!=null){
			// The dialog is built only when the answer has a non-empty "reasons" array.
			if(obj.has("reasons") && !obj.isNull("reasons")){
				JSONArray array = null;
				try
				{
					array = obj.getJSONArray("reasons");
					if(array!=null&& array.length()>0){
						spamDialog(array);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		}
	}

	private void getSpamDialogesReply(JSONObject obj, String s) {

		if(obj!=null){
			if(obj.has("reasons") && !obj.isNull("reasons")){
				JSONArray array = null;
				try
				{
					array = obj.getJSONArray("reasons");
					if(array!=null&& array.length()>0){
						spamDialogReply(array);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		}
	}

	private void getSpamDialogesWhenLoggedIn(JSONObject obj, String s) {

		if(obj!=null){
			if(obj.has("reasons") && !obj.isNull("reasons")){
				JSONArray array = null;
				try
				{
					array = obj.getJSONArray("reasons");
					if(array!=null&& array.length()>0){
						spamDialogWhenLoggedIn(array);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		}
	}

	private void getSpamDialogesWhenLoggedInReply(JSONObject obj, String s) {

		if(obj!=null){
			if(obj.has("reasons") && !obj.isNull("reasons")){
				JSONArray array = null;
				try
				{
					array = obj.getJSONArray("reasons");
					if(array!=null&& array.length()>0){
						spamDialogWhenLoggedInReply(array);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		}
	}

	public void spamDialog(final JSONArray array){
		try
		{
			String reason ;


			// One label per reason object, taken from "reason"; a missing key throws and no dialog
			// is shown.
			final CharSequence[]  charSequence=new CharSequence[array.length()] ;
			for (int i=0;i<array.length();i++){
				reason = array.getJSONObject(i).getString("reason");
				charSequence[i] = array.getJSONObject(i).getString("reason");
			}



			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// -1 means no row starts checked; taps only move the check, and OK reads it.
			builder.setSingleChoiceItems(charSequence, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {

						// reasonDialog is assigned below before show(), so when OK is tapped it
						// holds this dialog. With nothing checked, nothing is sent and the dialog
						// just closes.
						int selectedPosition = reasonDialog.getListView().getCheckedItemPosition();
						if (selectedPosition != -1) {
							String selectedString = reasonDialog.getListView().getItemAtPosition(selectedPosition).toString();
							if(selectedString != null) {

								RequestParams params = new RequestParams();
								params.put("entity_id", comment_id);
								params.put("type", "comment");
								// The label list and array share indexes. For example, picking the
								// second label sends array[1].reason_id.
								params.put("reason", array.getJSONObject(selectedPosition).getString("reason_id"));
								// "postSpam" in responseObject shows a toast and reloads comments;
								// "spamDialog" is the error tag that triggers a reload on 409.
								getJson.fetchJsonPost("https://comments.example/report_abuse", params, "postSpam", "spamDialog", CommentsListActivity.this);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			reasonDialog = builder.create();
			reasonDialog.show();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	public void spamDialogReply(final JSONArray array){
		try
		{
			String reason ;


			final CharSequence[]  charSequence=new CharSequence[array.length()] ;
			for (int i=0;i<array.length();i++){
				reason = array.getJSONObject(i).getString("reason");
				charSequence[i] = array.getJSONObject(i).getString("reason");
			}



			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setSingleChoiceItems(charSequence, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {

						int selectedPosition = reasonDialog.getListView().getCheckedItemPosition();
						if (selectedPosition != -1) {
							String selectedString = reasonDialog.getListView().getItemAtPosition(selectedPosition).toString();
							if(selectedString != null) {
								RequestParams params = new RequestParams();
								// Reports the reply in reply_id; the same index rule links the
								// label to its reason_id.
								params.put("entity_id", reply_id);
								params.put("type", "reply");
								params.put("reason", array.getJSONObject(selectedPosition).getString("reason_id"));
								// "postSpamReply" reloads the open panel on success.
								getJson.fetchJsonPost("https://comments.example/report_abuse", params, "postSpamReply", "spamDialogReply", CommentsListActivity.this);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			reasonDialog = builder.create();
			reasonDialog.show();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	public void spamDialogWhenLoggedIn(final JSONArray array){
		try
		{
			String reason ;


			final CharSequence[]  charSequence=new CharSequence[array.length()] ;
			for (int i=0;i<array.length();i++){
				reason = array.getJSONObject(i).getString("reason");
				charSequence[i] = array.getJSONObject(i).getString("reason");
			}



			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setSingleChoiceItems(charSequence, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {

						int selectedPosition = reasonDialog.getListView().getCheckedItemPosition();
						if (selectedPosition != -1) {
							String selectedString = reasonDialog.getListView().getItemAtPosition(selectedPosition).toString();
							if(selectedString != null) {
								RequestParams params = new RequestParams();
								// The logged-in variant for comments posts against comment_id.
								params.put("entity_id", comment_id);
								params.put("type", "comment");
								params.put("reason", array.getJSONObject(selectedPosition).getString("reason_id"));
								// "postSpamWhenLoggedIn" marks the row locally instead of
								// reloading the list.
								getJson.fetchJsonPost("https://comments.example/report_abuse", params, "postSpamWhenLoggedIn", "spamDialogWhenLoggedIn", CommentsListActivity.this);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			reasonDialog = builder.create();
			reasonDialog.show();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}


	public void spamDialogWhenLoggedInReply(final JSONArray array){
		try
		{
			String reason ;


			final CharSequence[]  charSequence=new CharSequence[array.length()] ;
			for (int i=0;i<array.length();i++){
				reason = array.getJSONObject(i).getString("reason");
				charSequence[i] = array.getJSONObject(i).getString("reason");
			}



			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setSingleChoiceItems(charSequence, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {

						int selectedPosition = reasonDialog.getListView().getCheckedItemPosition();
						if (selectedPosition != -1) {
							String selectedString = reasonDialog.getListView().getItemAtPosition(selectedPosition).toString();
							if(selectedString != null){
								RequestParams params = new RequestParams();
								// Reply variant of the logged-in path, posting against reply_id.
								params.put("entity_id", reply_id);
								params.put("type", "reply");
								params.put("reason", array.getJSONObject(selectedPosition).getString("reason_id"));
								// "postSpamWhenLoggedInReply" marks the reply row locally.
								getJson.fetchJsonPost("https://comments.example/report_abuse", params, "postSpamWhenLoggedInReply", "spamDialogWhenLoggedInReply", CommentsListActivity.this);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			reasonDialog = builder.create();
			reasonDialog.show();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	private void postSpamWhenLoggedIn() {
		try
		{
			// spamIndex must still point at the reported comment in arrayData.
			JSONObject jsonObj = arrayData.getJSONObject(spamIndex);
				jsonObj.remove("abuse_reason");

				// Writing "1" makes getView hide the spam icon for this comment without a refetch.
				jsonObj.put("abuse_reason",  "1");

			imageadapter.notifyDataSetChanged();

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}


	private void postSpamWhenLoggedInReply() {
		try
		{
			// Same local mark for the reply at spamIndexreply.
			JSONObject jsonObj = repliesArray.getJSONObject(spamIndexreply);
			jsonObj.remove("abuse_reason");

			jsonObj.put("abuse_reason",  "1");

			replyadapter.notifyDataSetChanged();

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void callGetDataFromDB(String url, String code, int pagenumber, String parentCode,String functionname)
	{
		// Packs the request into one map for the GetDataFromDB task, with the page number as a
		// string; functionname is the tag dataFromDB later passes to callFunction.
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("url", url);
		hash.put("code", code);
		hash.put("classfunctionname",functionname);
		hash.put("pagenumber",String.valueOf(pagenumber));
		hash.put("parentCode", parentCode);
		// Passes this activity as the task's receiver.
		new GetDataFromDB(getApplicationContext(), this).execute(hash);
	}

	private void showLoginAlert(String title, final String callingMethod) {
		// The title parameter is not shown in the dialog. Login and register both pass
		// callingMethod under "funtioname", and onActivityResult reads the same extra to resume
		// the action.
		final Dialog dialogue = new Dialog(this, R.style.MyDialogTheme);
		dialogue.setContentView(R.layout.custom_login);
		final Button login = (Button) dialogue.findViewById(R.id.login);
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommentsListActivity.this, WebViewLogin.class);
				// A new nonce for each login; the login screen takes only a token that carries it.
				String nonce = UUID.randomUUID().toString();
				intent.putExtra("nonce", nonce);
				intent.putExtra("funtioname",callingMethod);
				// The login URL carries the same nonce that is put in the extras.
				intent.putExtra("url","https://accounts.example/authorize?scope=openid+email+profile&response_type=id_token&client_id=YOUR_CLIENT_ID&redirect_uri=http://app-callback.example&nonce=" + nonce);
				startActivityForResult(intent, 1);
				dialogue.cancel();
			}
		});

		final Button register = (Button) dialogue.findViewById(R.id.register);
		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(CommentsListActivity.this, WebViewLogin.class);
				// Register carries the pending action too, but sends no nonce.
				intent.putExtra("funtioname",callingMethod);
				intent.putExtra("url","https://accounts.example/register");
				startActivityForResult(intent, 1);
				dialogue.cancel();
			}
		});

		ImageButton closeButton = (ImageButton) dialogue.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogue.cancel();
			}
		});
		dialogue.show();
	}

	private boolean checkAuthentication(){

		boolean flag = true ;

		// Uses the in-memory session when both fields are set. Otherwise it tries the saved one
		// and returns false whenever nothing usable is found.
		if(GetJsonArrayFromChannelUrl.credentials == null	|| GetJsonArrayFromChannelUrl.id_token == null){

			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			if(settings!= null){
				// A stored expiry of 0 or none means no saved session.
				Long expiry = settings.getLong("expiry",0);
				if(expiry>0) {
					Long cTime = System.currentTimeMillis();
					// The current millisecond time is cut to as many digits as the stored expiry,
					// so units can be compared. For example, a 10-digit expiry in seconds is
					// compared with the first 10 of 13 digits, which is whole seconds.
					cTime = Long.valueOf(String.valueOf(cTime).substring(0, String.valueOf(expiry).length()));
					if (expiry > cTime) {
						// Restores the token, then the saved profile JSON, into the static fields.
						GetJsonArrayFromChannelUrl.id_token = settings.getString("id_token",null);

						try
						{
							// An unreadable profile string is printed, and the check below then
							// fails.
							String string = settings.getString("credentials","");
							if(!string.equals("")) {
								JSONObject jObject = new JSONObject(string);
								GetJsonArrayFromChannelUrl.credentials = jObject;
								if (jObject.has("name")) {
									GetJsonArrayFromChannelUrl.user_name = jObject.getString("name");
								}
								if (jObject.has("profileImage")) {
									GetJsonArrayFromChannelUrl.profileImage = jObject.getString("profileImage");
								}
								if (jObject.has("sub")) {
									// The row views compare this "sub" value with each item's
									// user_id to find the user's own items.
									GetJsonArrayFromChannelUrl.user_id = jObject.getString("sub");
								}
								if (jObject.has("email")) {
									GetJsonArrayFromChannelUrl.email = jObject.getString("email");
								}
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}

						// Both the token and the profile must be restored for the result to stay
						// true.
						if(GetJsonArrayFromChannelUrl.credentials == null	|| GetJsonArrayFromChannelUrl.id_token == null)
							flag = false ;
					}else {
						flag = false;
					}
				}else {
					flag = false ;
				}
			}else {
				flag = false ;
			}

		}

		return flag;
	}

	@Override
	public void onClick(View v)
	{
		// Back closes the screen, ib_fab opens the composer, and the two post icons send a comment
		// or a reply.
		switch (v.getId())
		{
			case R.id.backbutton:
				finish();
				break;

			case R.id.fab:
				showCommentDialog();
				break;

			case R.id.post:
				// Empty text is ignored.
				if(edittext!=null){
					String comments_entered = edittext.getText().toString();
					if(comments_entered!=null && comments_entered.length()>0)
					{
						// Saved before the login check so checkFunction("postComments") can send
						// it after login.
						postComment = comments_entered ;
						if(checkAuthentication()) {
							// Dismissed here, and postComments also dismisses it if it is still
							// showing.
							if (dialog != null) {
								dialog.dismiss();
							}
							postComments(comments_entered);
						}else {
							showLoginAlert("Please login to post your comments","postComments");
						}
					}
				}
				break;

			case R.id.post_reply_main:
				if(editText_reply!=null){
					String reply_entered = editText_reply.getText().toString();
					// An empty reply is ignored.
					if(reply_entered.length()>0)
					{
						// Kept for checkFunction("postReply") in case login is needed first.
						postreply = reply_entered;
						// The button stays disabled until an answer re-enables it through
						// callFunction, checkFunction, showErrorMessage or getRepliesAfterPost, so
						// a second tap cannot send a duplicate.
						if(checkAuthentication()){
							if(post_reply_button!=null)
							post_reply_button.setEnabled(false);
							postReply(reply_entered);
						}else {
							showLoginAlert("Please login to post your replies","postReply");
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void successMessage(String functionName) {

		// Success messages carry the next step's name, so they go straight to checkFunction.
		checkFunction(functionName);
	}

	@Override
	public void successResponse(String functionName){

		// Only shows toasts; the matching reload comes through successMessage.
		if(functionName.equalsIgnoreCase("deleteReply")){
			showToast("Successfully deleted your reply");
		}
		else if(functionName.equalsIgnoreCase("postReply")){
			showToast("Successfully posted your reply.");
		}
		else if(functionName.equalsIgnoreCase("deleteComment")){
			showToast("Successfully deleted your comment.");
		}
		else if(functionName.equalsIgnoreCase("postComments")){
			showToast("Successfully posted your comment.");
		}
	}

	@Override
	public void ErrorCodes(int errorCode, String functionName) {
		// Clears both spinners before the error handling, whichever list was loading.
		progress.setVisibility(View.GONE);
		progress_reply.setVisibility(View.GONE);
		showErrorMessage(errorCode,functionName);
	}

	@Override
	public void responseObject(String output,String classFunctionName) {

		// Handles POST answers by tag; tags with no case are ignored.
		switch (classFunctionName){


			case "getVotes":
				if (output != null)
				{
					JSONObject json;
					try
					{
						json = new JSONObject(output);
						getVotes(json, "");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				break;

			case "getVotesReply":

				if (output != null)
				{
					JSONObject json;
					try
					{
						json = new JSONObject(output);
						getVotesReply(json, "");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				break;

			// The anonymous reporting path reloads the whole list after success.
			case  "postSpam":
				Toast.makeText(this, "Successfully Reported as spam.", Toast.LENGTH_SHORT).show();
				loadComments();
				break;

			case "postSpamReply":
				Toast.makeText(this, "Successfully Reported as spam.", Toast.LENGTH_SHORT).show();
				if(comment_id!=null){
					loadReplies(comment_id);
				}
				break;

			// The logged-in paths mark the row locally instead of reloading.
			case "postSpamWhenLoggedInReply":
				Toast.makeText(this, "Successfully Reported as spam.", Toast.LENGTH_SHORT).show();
				postSpamWhenLoggedInReply();
				break;

			case "postSpamWhenLoggedIn":
				Toast.makeText(this, "Successfully Reported as spam.", Toast.LENGTH_SHORT).show();
				postSpamWhenLoggedIn();
				break;

		}
	}

	@Override
	public void commentsEmpty(String classFunctionName) {

		// Only "getComments" means the comment list is empty. Any other tag is treated as the
		// replies, and comments are reloaded so their reply counts update.
		if(classFunctionName.equalsIgnoreCase("getComments")){
			setFooter();
			progress.setVisibility(View.GONE);
			showEmptyComment();
		}else{
			// Shows the empty text and clears the reply adapter after starting the comment reload.
			progress_reply.setVisibility(View.GONE);
			replies_list.setEmptyView(empty);
			loadComments();
			showEmptyReply();
		}

	}

	@Override
	public void callbackAfterDelete(JSONObject output, String classFunctionName)
	{
		// A delete callback with an object is dispatched like any other answer; null is ignored.
		if (output != null)
		{
			callFunction(output,classFunctionName);
		}
	}

	@Override
	public void dataFromDB(String output,String functionName)
	{
		// The task's string answer is parsed first. Text that is not JSON is printed and dropped.
		if (output != null)
		{
			JSONObject obj;
			try
			{
				obj = new JSONObject(output);
				callFunction(obj,functionName);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void getJson(String url, String code, String pageNumber,
			boolean saveToDB, String parentCode, String classFunctionName, String retainOrDelete)
	{
		// Re-fetches the application object if getJson was lost, then forwards every argument
		// unchanged with this activity as receiver.
		if (getJson == null)
		{
			getJson = (GetJsonArrayFromChannelUrl) getApplication();
		}
		getJson.fetchJsonFromUrl(url, code, pageNumber, saveToDB, parentCode, classFunctionName, retainOrDelete,this);
	}

	@Override
	public void dataFromApi(JSONObject output, String classFunctionName){

		// API answers are dispatched by tag, and null answers are ignored.
		if (output != null)
		{
			callFunction(output,classFunctionName);
		}
	}

	@Override
	public void ErrorResponseVolley(int errorCode,String functionName){

		// Same handling as ErrorCodes.
		progress.setVisibility(View.GONE);
		progress_reply.setVisibility(View.GONE);
		showErrorMessage(errorCode,functionName);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Resumes whichever action the login screen hands back in the "funtioname" extra; the
		// request and result codes are not consulted.
		if(data!=null && data.hasExtra("funtioname") && data.getStringExtra("funtioname")!=null){
			String function = data.getStringExtra("funtioname");
			if(function!=null){
				checkFunction(function);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulls the two callback fields on the shared application object so it no longer refers to
		// a listener after this screen is destroyed.
		getJson.postresponseInterface = null;
		getJson.responseInterface = null;
	}

	@Override
	public void onBackPressed() {
		// Back first closes the replies panel, and only a second back leaves the screen.
		if(menu.isMenuShowing()){
			menu.toggle();
		}else{
			super.onBackPressed();
		}
	}

}

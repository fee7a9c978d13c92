/*
 * Lays out a JSON array of news items as rows of cells, numColumns cells per row, and adds a
 * yes/no/don't-know opinion poll to every row. Element 0 of the array is never shown, so grid slot
 * n reads element n+1, and clicks report n+1 to the listener. getView binds each cell through
 * setValues, which picks a thumbnail URL and a video overlay from the item's keys. Checking a poll
 * button opens showVotingDialog. Submitting stores the choice in votes, locks the row's group and
 * opens showThanksDialog. The shared count field lets only one voting dialog open until a cancel
 * resets it.
 */
package com.renvofen.mmtv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pellenex.fetchdata.GetJsonArrayFromChannelUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoGridAdapter extends BaseAdapter {

	/**
	 * Index 0 is skipped by the grid, so the visible items are elements 1 to length-1.
	 */
	private JSONArray newsItems;
	private Context mContext;
	private OnItemClickListener itemClickListener;
	private LayoutInflater inflater;
	private int numColumns;
	private Typeface malayalamFont,englishFont;
	/**
	 * Shared by every row's poll listener: a dialog opens only on the change that brings it to
	 * exactly 1, and only a cancel sets it back to 0.
	 */
	private int count = 0;
	/**
	 * Size in pixels, applied with COMPLEX_UNIT_PX in MyViewHolder.
	 */
	private float defaultTextSize;
	private int pos;
	// Submitted vote per row (child index 0 yes, 1 no, 2 don't know), restored on every bind.
	private final SparseIntArray votes = new SparseIntArray();
	
	public interface OnItemClickListener {
		public void onItemClick(int position);
	} 
	
	public VideoGridAdapter(Context context,OnItemClickListener itemClickListener,JSONArray newsItems,int position) {
		this.mContext=context; 
		// The application object must be a GetJsonArrayFromChannelUrl, or this cast throws
		// ClassCastException.
		GetJsonArrayFromChannelUrl getJson = (GetJsonArrayFromChannelUrl) mContext.getApplicationContext();
		this.itemClickListener=itemClickListener;
		this.englishFont = MainActivity.englishfont;
		this.malayalamFont=getJson.getSelectedFont();
		// Must match how many columnN views the row layout has; getView fills up to four cells and
		// skips columns the layout lacks.
		numColumns = context.getResources().getInteger(R.integer.numColomns);
		inflater = LayoutInflater.from(context);
		this.newsItems=newsItems;
		this.pos=position;
		// The app-wide applySystemFont flag chooses between two dimension resources for the cell
		// title size.
		if(getJson.applySystemFont) {
			this.defaultTextSize = mContext.getResources().getDimension(R.dimen.gridRowFontSize);
		}
		else {
			this.defaultTextSize = mContext.getResources().getDimension(R.dimen.gridRowFontSizeP);
		}
		
		
	}
	 
	public void resetData() {
		// Votes are keyed by row, so they are cleared with the data to keep old choices off new
		// rows.
		newsItems = new JSONArray();
		votes.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// One less than length because element 0 is not shown. With 11 elements and 3 columns,
		// 10/3 rounds up to 4 rows, the last holding one cell. With an empty array and 2 columns,
		// -0.5 rounds up to 0 rows.
		double result=(double)(newsItems.length()-1)/numColumns;
	   
		return (int) Math.ceil(result);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		 
		if (convertView == null) { 
					
			convertView = inflater.inflate(R.layout.grid_row_layout_main, parent,false);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (MyViewHolder) convertView.getTag(); 
		}
		
		// Slot position*numColumns reads element slot+1. The cell is shown when slot+1 is at most
		// length. If that element cannot be read, setValues hides the cell in its JSONException
		// handler.
		if(position*numColumns+1<=newsItems.length()) {
			// The tag holds the slot, while MyClickListener reports slot+1.
			holder.item1.setTag(position*numColumns);
			holder.item1.setVisibility(View.VISIBLE);  
			holder.item1.setOnClickListener(new MyClickListener(position*numColumns));
			setValues(holder.item1,holder.iv_header1,holder.iv_overlay1,holder.tv_gridText1,position*numColumns);
		
		}
		else {
			holder.item1.setVisibility(View.INVISIBLE);
		}
		if(position*numColumns+2<=newsItems.length()) {
			holder.item2.setTag(position*numColumns+1);
			holder.item2.setVisibility(View.VISIBLE);
			holder.item2.setOnClickListener(new MyClickListener(position*numColumns+1));
			setValues(holder.item2,holder.iv_header2,holder.iv_overlay2,holder.tv_gridText2,position*numColumns+1);
		}
		else {
			holder.item2.setVisibility(View.INVISIBLE);
		}

		// item3 and item4 are null when the inflated layout has no third or fourth column.
		if(holder.item3!=null) {
			if(position*numColumns+3<=newsItems.length()) {
				holder.item3.setTag(position*numColumns+2);
				holder.item3.setVisibility(View.VISIBLE);
				holder.item3.setOnClickListener(new MyClickListener(position*numColumns+2));
				setValues(holder.item3,holder.iv_header3,holder.iv_overlay3,holder.tv_gridText3,position*numColumns+2);
			}
			else {
				holder.item3.setVisibility(View.INVISIBLE);
			}
		}
		
		if(holder.item4!=null) {
			if(position*numColumns+4<=newsItems.length()) {
				holder.item4.setTag(position*numColumns+3);
				holder.item4.setVisibility(View.VISIBLE);
				holder.item4.setOnClickListener(new MyClickListener(position*numColumns+3)); 
				setValues(holder.item4,holder.iv_header4,holder.iv_overlay4,holder.tv_gridText4,position*numColumns+3);
			}
			else {
				holder.item4.setVisibility(View.INVISIBLE);
			}
		}
		
		
    	// Looked up again in case the holder was built without a poll group.
    	if(holder.rg_opinion==null) {
    		holder.rg_opinion = (RadioGroup) convertView.findViewById(R.id.rg_opinion);
    	}
    	// The listener is removed before clearing and restoring the check. Otherwise those calls
    	// would count as user changes and raise count or open a dialog.
    	holder.rg_opinion.setOnCheckedChangeListener(null);
    	holder.rg_opinion.clearCheck();
    	// -1 means this row has no submitted vote. The vote is the child index of the chosen
    	// button.
    	int vote = votes.get(position, -1);
    	for(int i=0;i<holder.rg_opinion.getChildCount();i++) {
    		// No vote keeps all three buttons enabled. A vote of 1 leaves only child 1 enabled.
    		holder.rg_opinion.getChildAt(i).setEnabled(vote < 0 || i == vote);
    	}
    	if(vote >= 0) {
    		holder.rg_opinion.check(holder.rg_opinion.getChildAt(vote).getId());
    	}
    	
    	holder.rg_opinion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		 
			// position is the row index captured for this bind, so a vote is stored under the row,
			// not under any cell.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// count also rises on programmatic changes made while this listener is set, such
				// as the check in the submit handler or check(-1) on cancel.
				count++;
				if(count==1) {
					
				switch (checkedId) {
				   case R.id.rb_yes:
					   VideoGridAdapter.this.showVotingDialog(0,group,position);
					   break;
				   case R.id.rb_no:
					   VideoGridAdapter.this.showVotingDialog(1,group,position);
					   break;
				   // Any id other than rb_yes or rb_no, including -1 from a cleared group, is
				   // treated as "don't know".
				   default:
					   VideoGridAdapter.this.showVotingDialog(2,group,position);
				}
				
				}
				
			}
		});
		
		return convertView;
	}
	
	private void setValues(View view,ImageView iv_header,ImageView overlay,TextView tv_gridText,int position) {
		try {
			// The +1 skips element 0, matching getCount and MyClickListener.
			JSONObject obj = newsItems.getJSONObject(position+1);
			
			if(obj.has("video")) {
				if(!(obj.isNull("video"))) {
					// The overlay shows only when "video" is present, not JSON null, and its
					// string form is "true". Absent, null or any other value hides it.
					if(obj.get("video").toString().equals("true")) {
						overlay.setVisibility(View.VISIBLE);
					}
					else {
						overlay.setVisibility(View.GONE);
					}
				}
				else {
					overlay.setVisibility(View.GONE);
				}
			}
			else {
				overlay.setVisibility(View.GONE);
			}
			
			// A missing "title" throws JSONException, so the whole cell is hidden.
			tv_gridText.setText(obj.get("title").toString());
			
			String headerUrl = "";
			// Items without a usable "videoMM" try youTubePosterImg, then imgWeb, then thumbnail.
			// Items with it try imgWeb, then mmPosterImg.
			if(!obj.has("videoMM") || (obj.isNull("videoMM")) || obj.get("videoMM")==null) {// Youtube
				// A value of five characters or fewer does not count, and the next key is tried.
				if(obj.has("youTubePosterImg") && (obj.getString("youTubePosterImg").length()> 5)) {
					headerUrl =obj.getString("youTubePosterImg");
				}
				else if(obj.has("imgWeb") && (obj.getString("imgWeb").length()> 5)) {
					headerUrl =obj.getString("imgWeb");
				}
				else if(obj.has("thumbnail") && (obj.getString("thumbnail").length()> 5)) {
					headerUrl =obj.getString("thumbnail");
				}
			}
			
			else {//MM
				if(obj.has("imgWeb") && (obj.getString("imgWeb")).length() > 5) {
					headerUrl =obj.getString("imgWeb");
				}
				else if(obj.has("mmPosterImg") && (obj.getString("mmPosterImg").length()> 5)) {
					headerUrl =obj.getString("mmPosterImg");
				}
			}
			
			
			// If no key matched, headerUrl stays empty and is still passed to the image loader.
			VideoGridDetails.imageloader.displayImage(headerUrl, iv_header, VideoGridDetails.options);
	    	
		} catch (JSONException e) { 
			view.setVisibility(View.INVISIBLE);
		}
	}
    
	/**
	 * position here is the choice index 0, 1 or 2 that pre-selects the dialog's button. row is the
	 * grid row the vote is stored under.
	 */
	private void showVotingDialog(int position,final RadioGroup radioGroup,final int row)
    {
		final Dialog dialog = new Dialog (mContext, android.R.style.Theme_Holo_Dialog);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.opinion_poll);
		TextView tv_opinionText = (TextView) dialog.findViewById(R.id.tv_opinionText);
		TextView tv_opinionTitle=(TextView) dialog.findViewById(R.id.tv_opinionTitle);
		final RadioGroup rg_vote = (RadioGroup) dialog.findViewById(R.id.rg_opinion);
		RadioButton rb_yes = (RadioButton) dialog.findViewById(R.id.rb_yes);
		RadioButton rb_no = (RadioButton) dialog.findViewById(R.id.rb_no);
		RadioButton rb_dontknow = (RadioButton) dialog.findViewById(R.id.rb_dontknow);
		Button b_submit = (Button) dialog.findViewById(R.id.b_submit);
		
		tv_opinionText.setTypeface(englishFont);
		tv_opinionTitle.setTypeface(malayalamFont);
		rb_yes.setTypeface(englishFont);
		rb_no.setTypeface(englishFont);
		rb_dontknow.setTypeface(englishFont);
		b_submit.setTypeface(englishFont);
		
		if(position==0) {
			rb_yes.setChecked(true);
		}
		else if(position==1) {
			rb_no.setChecked(true);
		}
		else {
			rb_dontknow.setChecked(true);
		}
		
		b_submit.setOnClickListener(new View.OnClickListener() {  
			@Override	
			public void onClick(View v) {
				// The vote comes from the dialog's own group, so the user can change the answer
				// inside the dialog before submitting.
				dialog.dismiss(); 
				int id = rg_vote.getCheckedRadioButtonId();
				if(id==R.id.rb_yes) {
					votes.put(row, 0);
					// Checking the row group here fires its listener and raises count past 1, so
					// no second dialog opens. The other two buttons are then disabled to lock the
					// vote, matching what getView restores later.
					radioGroup.check(radioGroup.getChildAt(0).getId());
					radioGroup.getChildAt(1).setEnabled(false);
					radioGroup.getChildAt(2).setEnabled(false);
				}
				else if(id==R.id.rb_no) {
					votes.put(row, 1);
					radioGroup.check(radioGroup.getChildAt(1).getId());
					radioGroup.getChildAt(0).setEnabled(false);
					radioGroup.getChildAt(2).setEnabled(false);
				}
				else if(id==R.id.rb_dontknow) {
					votes.put(row, 2);
					radioGroup.check(radioGroup.getChildAt(2).getId());
					radioGroup.getChildAt(0).setEnabled(false);
					radioGroup.getChildAt(1).setEnabled(false);
				}
				
				// Shown after any submit, even if no dialog button was checked and nothing was
				// stored.
				VideoGridAdapter.this.showThanksDialog();
			
		     }
		});
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Clearing the check fires the row's listener while count is still non-zero, so it
				// cannot open another dialog. Only after that is count reset, so the next check
				// opens a dialog again. Reversing these two steps would make the clear itself open
				// a "don't know" dialog.
				radioGroup.check(-1);
		     VideoGridAdapter.this.count=0;
			}
		});
		
		dialog.show();
    }
    
    /**
     * Only the fonts are set here; the result text views keep whatever the opinion_poll_thanks
     * layout gives them.
     */
    private void showThanksDialog() {
    	
    	final Dialog dialog = new Dialog (mContext, android.R.style.Theme_Holo_Dialog);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.opinion_poll_thanks);
		dialog.setCancelable(true);
		TextView tv_thanksText = (TextView) dialog.findViewById(R.id.tv_thanksText);
		TextView tv_thanksTitle=(TextView) dialog.findViewById(R.id.tv_thanksTitle);
		TextView tv_yesText = (TextView) dialog.findViewById(R.id.tv_yesText);
		TextView tv_yesResult=(TextView) dialog.findViewById(R.id.tv_yesResult);
		TextView tv_noText = (TextView) dialog.findViewById(R.id.tv_noText);
		TextView tv_noResult=(TextView) dialog.findViewById(R.id.tv_noResult);
		TextView tv_dontText = (TextView) dialog.findViewById(R.id.tv_dontText);
		TextView tv_dontResult=(TextView) dialog.findViewById(R.id.tv_dontResult);
		
		tv_thanksText.setTypeface(this.englishFont);
		tv_thanksTitle.setTypeface(this.malayalamFont);
		tv_yesText.setTypeface(this.englishFont);
		tv_yesResult.setTypeface(this.englishFont);
		tv_noText.setTypeface(this.englishFont);
		tv_noResult.setTypeface(this.englishFont);
		tv_dontText.setTypeface(this.englishFont);
		tv_dontResult.setTypeface(this.englishFont);
		
		dialog.show();
	    
    }
	
	
	/**
	 * Built once per inflated row and kept in the row view's tag, so recycled rows skip the view
	 * lookups.
	 */
	private class MyViewHolder
	{  
		View item1,item2,item3,item4;
		ImageView iv_header1,iv_header2,iv_header3,iv_header4,iv_overlay1,iv_overlay2,iv_overlay3,iv_overlay4;
		TextView tv_gridText1,tv_gridText2,tv_gridText3,tv_gridText4;
		LinearLayout container_innathe_chodyam,container_opinion_poll;
	    Button b_postComment;
		RadioGroup rg_opinion;
		RadioButton rb_yes,rb_no,rb_dontKnow;
    	TextView tv_innathe_chodyamHeader,tv_innathe_chodyamText,tv_opinion_pollHeader,tv_opinion_pollText;
    	public MyViewHolder(View view)
		{ 
    		item1 = view.findViewById(R.id.column1);
    		item2 = view.findViewById(R.id.column2);
    		// The third and fourth columns exist only in some row layouts; they stay null
    		// otherwise.
    		if(view.findViewById(R.id.column3)!=null) {
    			item3 = view.findViewById(R.id.column3);
    		}
    		if(view.findViewById(R.id.column4)!=null) {
    			item4 = view.findViewById(R.id.column4);
    		}
    		
    		iv_header1 = (ImageView)item1.findViewById(R.id.grid_item_image);
			iv_overlay1 = (ImageView)item1.findViewById(R.id.grid_item_overlay);
			tv_gridText1 = (TextView)item1.findViewById(R.id.grid_text);  
			tv_gridText1.setTypeface(malayalamFont);
			// Title font and size are set once here, not on every bind, since they do not change
			// per item.
			tv_gridText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
    		
			iv_header2 = (ImageView)item2.findViewById(R.id.grid_item_image);
			iv_overlay2 = (ImageView)item2.findViewById(R.id.grid_item_overlay);
			tv_gridText2 = (TextView)item2.findViewById(R.id.grid_text);
			tv_gridText2.setTypeface(malayalamFont);
			tv_gridText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
			
			if(item3 !=null) {
				iv_header3 = (ImageView)item3.findViewById(R.id.grid_item_image);
				iv_overlay3 = (ImageView)item3.findViewById(R.id.grid_item_overlay);
				tv_gridText3 = (TextView)item3.findViewById(R.id.grid_text);
				tv_gridText3.setTypeface(malayalamFont);
				tv_gridText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
			}
			
			if(item4 !=null) {
				iv_header4 = (ImageView)item4.findViewById(R.id.grid_item_image);
				iv_overlay4 = (ImageView)item4.findViewById(R.id.grid_item_overlay);
				tv_gridText4 = (TextView)item4.findViewById(R.id.grid_text);
				tv_gridText4.setTypeface(malayalamFont);
				tv_gridText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
			}
			
			
	    	container_innathe_chodyam=(LinearLayout) view.findViewById(R.id.innathe_chodyam_container);
	    	container_opinion_poll=(LinearLayout) view.findViewById(R.id.opinion_poll_container);
	      	b_postComment=(Button) view.findViewById(R.id.post_comments);
			// These lookups and the setTypeface calls below assume the row layout has these ids. A
			// missing one leaves a null field, and the setTypeface calls throw
			// NullPointerException on it.
			rg_opinion = (RadioGroup) view.findViewById(R.id.rg_opinion);
			rb_yes = (RadioButton) view.findViewById(R.id.rb_yes);
			rb_no = (RadioButton) view.findViewById(R.id.rb_no);
			rb_dontKnow=(RadioButton) view.findViewById(R.id.rb_dont);
	    	
	    	tv_innathe_chodyamHeader = (TextView) view.findViewById(R.id.innathe_chodyam_header);
	    	tv_innathe_chodyamText = (TextView) view.findViewById(R.id.innathe_chodyam_text);
	    	
	    	tv_opinion_pollHeader=(TextView) view.findViewById(R.id.opinion_poll_header);
	    	tv_opinion_pollText=(TextView) view.findViewById(R.id.opinion_poll_text);
	    	
	    	tv_innathe_chodyamHeader.setTypeface(englishFont);
	    	tv_opinion_pollHeader.setTypeface(englishFont);
	    	
	    	tv_innathe_chodyamText.setTypeface(malayalamFont);
	    	tv_opinion_pollText.setTypeface(malayalamFont);
	    	
	    	b_postComment.setTypeface(englishFont);
   	 		rb_yes.setTypeface(englishFont);
	    	rb_no.setTypeface(englishFont);
	    	rb_dontKnow.setTypeface(englishFont);
		}
	}
	
	/**
	 * Holds the array index, not the grid slot, so the listener gets the same element that
	 * setValues displayed.
	 */
	private class MyClickListener implements View.OnClickListener {
		int item;
		public MyClickListener(int position) {
			this.item=position+1;
		}

		@Override
		public void onClick(View v) {
			itemClickListener.onItemClick(item);	
		}
	}
}

/*
 * Feeds an ExpandableListView from a JSON array. Each group is an object with "name", "code" and
 * an optional "sub" array, and the "name" values of the sub objects become the children. Rows are
 * recycled through convertView, so each bind resets colours and icons. Highlighting reads shared
 * static state (GetJsonArrayFromChannelUrl.currentSection and groupPosition, and
 * MainActivity.childPos) and applies only when this adapter's selection equals the current
 * section.
 */
package com.renvofen.mmtv;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellenex.fetchdata.GetJsonArrayFromChannelUrl;

import org.json.JSONArray;
import org.json.JSONException;

public class MyCustomAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	/**
	 * Names the section this adapter shows, compared by equals with
	 * GetJsonArrayFromChannelUrl.currentSection when rows are bound.
	 */
	private String selection = "";
	private JSONArray jsonArray;

	public MyCustomAdapter(Context context, JSONArray jsonArray,
			String selection) {
		inflater = LayoutInflater.from(context);
		this.jsonArray = jsonArray;
		this.selection = selection;

	}

	@Override
	public int getGroupCount() {
		return jsonArray.length();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group without a "sub" array throws JSONException, which is swallowed here, so the
		// group counts 0 children and renders as a leaf.
		int lengthChild = 0;
		try {
			lengthChild = jsonArray.getJSONObject(groupPosition).getJSONArray(
					"sub").length();
		} catch (JSONException e) {

		}
		return lengthChild;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the group's name as a String, or the Integer 0 if the lookup fails, so the row
		// then shows "0".
		Object groups;
		try {
			groups = jsonArray.getJSONObject(groupPosition).get("name")
					.toString();
		} catch (JSONException e) {
			groups = 0;
		}

		return groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object child;
		try {
			child = jsonArray.getJSONObject(groupPosition)
					.getJSONArray("sub").getJSONObject(childPosition)
					.get("name").toString();
		} catch (JSONException e) {
			// As in getGroup, a failed lookup yields the Integer 0, shown as "0".
			child = 0;
		}

		return child;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Only the child position is used, so children in different groups share ids.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_parent, parent,
					false);

		}

		TextView textView = (TextView) convertView
				.findViewById(R.id.list_item_text_view);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.group_indicator);
		ImageView list_item_indicator = (ImageView) convertView
				.findViewById(R.id.list_item_indicator);

		// Tags both the row and its text view with the group's "code". If the key is missing, a
		// recycled view keeps the tag from its earlier group.
		try {
			String code = jsonArray.getJSONObject(groupPosition).get("code")
					.toString();
			convertView.setTag(code);
			textView.setTag(code);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The highlight is applied only when this adapter's selection is the active section. The
		// group color is otherwise reset to white on every bind.
		textView.setTextColor(Color.WHITE);
		if (selection.equals(GetJsonArrayFromChannelUrl.currentSection)) {
			if (groupPosition == GetJsonArrayFromChannelUrl.groupPosition) {
				textView.setTextColor(Constants.ORANGECOLOUR);
			} else {
				textView.setTextColor(Color.WHITE);
			}

		}
		// INVISIBLE rather than GONE keeps the indicator's space, so group texts stay aligned
		// whether or not a group has children.
		if (getChildrenCount(groupPosition) > 0) {
			image.setVisibility(View.VISIBLE);
			if (isExpanded) {

				image.setBackgroundResource(R.drawable.icon_collapse);

			} else {
				image.setBackgroundResource(R.drawable.icon_expand);

			}
		} else {
			image.setVisibility(View.INVISIBLE);
		}

		// Section icon chosen by group name

		if (getGroup(groupPosition).toString()
				.equalsIgnoreCase("daily programs")
				|| getGroup(groupPosition).toString().equalsIgnoreCase(
						"daily program")) {
			list_item_indicator
					.setBackgroundResource(R.drawable.section_dailyprograms);
		} else if (getGroup(groupPosition).toString().equalsIgnoreCase(
				"news")) {
			list_item_indicator.setBackgroundResource(R.drawable.section_news);
		} else if (getGroup(groupPosition).toString().equalsIgnoreCase(
				"weekly programs")
				|| getGroup(groupPosition).toString().equalsIgnoreCase(
						"weekly program")) {
			list_item_indicator
					.setBackgroundResource(R.drawable.section_weeklyprograms);
		} else if (getGroup(groupPosition).toString().equalsIgnoreCase(
				"live tv")) {
			list_item_indicator
					.setBackgroundResource(R.drawable.section_livetv);
		} else if (getGroup(groupPosition).toString().equalsIgnoreCase(
				"ente vartha")) {
			list_item_indicator
					.setBackgroundResource(R.drawable.section_entevartha);
		} else if (getGroup(groupPosition).toString().equalsIgnoreCase(
				"nattuvartha")) {
			list_item_indicator
					.setBackgroundResource(R.drawable.section_nattuvartha);
		} else if (getGroup(groupPosition).toString().equalsIgnoreCase(
				"special programs")
				|| getGroup(groupPosition).toString().equalsIgnoreCase(
						"special program")) {
			list_item_indicator
					.setBackgroundResource(R.drawable.section_specialprograms);
		} else if (getGroup(groupPosition).toString().equalsIgnoreCase(
				"indepth")) {
			list_item_indicator
					.setBackgroundResource(R.drawable.section_indepth);
		} else {
			// Any name not matched above, including the "0" fallback, gets the world icon.
			list_item_indicator
					.setBackgroundResource(R.drawable.section_world);
		}

		// Uses the font that MainActivity holds in a static field.
		textView.setTypeface(MainActivity.englishfont);
		textView.setText(getGroup(groupPosition).toString());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_child, parent,
					false);
		}

		TextView textView = (TextView) convertView
				.findViewById(R.id.list_item_text_child);

		textView.setTypeface(MainActivity.englishfont);
		textView.setText(getChild(groupPosition, childPosition).toString());
		// Each bind resets to gray, because a recycled row may still carry the orange highlight.
		textView.setTextColor(Color.parseColor("#7C7C7C"));
		if (selection.equals(GetJsonArrayFromChannelUrl.currentSection)) {
			if (groupPosition == GetJsonArrayFromChannelUrl.groupPosition) {
				// A child is orange only when the section, its group
				// (GetJsonArrayFromChannelUrl.groupPosition) and MainActivity.childPos all match.
				if (childPosition == MainActivity.childPos) {
					textView.setTextColor(Constants.ORANGECOLOUR);

				} else {
					textView.setTextColor(Color.parseColor("#7C7C7C"));
				}
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Passes straight through to the base class without changes.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

}

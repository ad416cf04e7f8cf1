/*
 * Reuses TimeAdapter's cell inflation and text binding with the clinic_date_item layout. It then
 * relabels the cell with a suffix and paints the selected cell. It relies on TimeAdapter keeping
 * the item_text TextView as the cell's tag.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;

import java.util.ArrayList;

/**
 * Days of the month ("dd") that have visits, one clinic_date_item cell each; the cell at
 * selectedposition is highlighted.
 */
public class GalleryAdapter extends TimeAdapter {
	/**
	 * Starts at 0, so the first day is highlighted until a caller changes it and refreshes the
	 * view.
	 */
	public int selectedposition = 0;

	public GalleryAdapter(Context context, ArrayList<String> dates) {
		super(context, dates, R.layout.clinic_date_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		TextView item_text = (TextView) convertView.getTag();
		// Replaces the text TimeAdapter set. For example, item "05" is shown as "05" followed by
		// the suffix.
		item_text.setText(getItem(position) + "日");
		if (position == selectedposition) {
			item_text.setBackgroundColor(Color.parseColor("#3A7BD5"));
			item_text.setTextColor(Color.WHITE);
		} else {
			item_text.setBackgroundColor(Color.TRANSPARENT);
			item_text.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}
}

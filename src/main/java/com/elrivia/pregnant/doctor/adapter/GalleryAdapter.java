package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;

import java.util.ArrayList;

/**
 * Days of the month ("dd") that have visits, one clinic_date_item cell each; the cell at
 * selectedposition is highlighted.
 */
public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> dates;
	public int selectedposition = 0;

	public GalleryAdapter(Context context, ArrayList<String> dates) {
		this.context = context;
		this.dates = dates;
	}

	@Override
	public int getCount() {
		return dates == null ? 0 : dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item_text;
		if (convertView == null) {
			// No parent: Gallery gives the cell its own layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.clinic_date_item, null);
			item_text = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(item_text);
		} else {
			item_text = (TextView) convertView.getTag();
		}
		item_text.setText(dates.get(position) + "日");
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

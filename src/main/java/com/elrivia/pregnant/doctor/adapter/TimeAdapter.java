/*
 * Binds a list of strings to grid cells, one TextView each, using a layout chosen at construction.
 * The public constructor uses clinic_time_item; the package-level one lets GalleryAdapter supply
 * another layout, which must contain an item_text TextView. getView keeps that TextView as the
 * cell's tag, and GalleryAdapter reads the tag after calling super, so the tag's type is part of
 * the contract.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;

import java.util.ArrayList;

/**
 * Booked times ("HH:mm") of a visit, one clinic_time_item grid cell each.
 */
public class TimeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> times;
	/**
	 * Layout resource id, fixed for the adapter's life.
	 */
	private int layout;

	public TimeAdapter(Context context, ArrayList<String> times) {
		this(context, times, R.layout.clinic_time_item);
	}

	/** Cells are inflated from layout, which holds the item_text TextView. */
	TimeAdapter(Context context, ArrayList<String> times, int layout) {
		this.context = context;
		this.times = times;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return times == null ? 0 : times.size();
	}

	@Override
	public Object getItem(int position) {
		return times.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item_text;
		if (convertView == null) {
			// No parent: the grid or Gallery gives the cell its own layout params.
			convertView = LayoutInflater.from(context).inflate(layout, null);
			item_text = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(item_text);
		} else {
			item_text = (TextView) convertView.getTag();
		}
		// Subclasses may overwrite this text after super.getView returns.
		item_text.setText(times.get(position));
		return convertView;
	}
}

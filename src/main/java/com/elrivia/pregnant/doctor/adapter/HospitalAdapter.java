/*
 * Binds Hospital objects to city_item rows that show only the hospital name and hold no selection
 * state. The row's TextView itself is stored as the view tag instead of a holder object, so
 * recycled rows skip the findViewById lookup.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.Hospital;

import java.util.ArrayList;

/**
 * Hospital names of one city, one city_item row each.
 */
public class HospitalAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Hospital> hospitals;

	public HospitalAdapter(Context context, ArrayList<Hospital> hospitals) {
		this.context = context;
		this.hospitals = hospitals;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty.
		return hospitals == null ? 0 : hospitals.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Hospital itself, so a click handler can read more than the name from it.
		return hospitals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView type_name;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
			type_name = (TextView) convertView.findViewById(R.id.type_name);
			convertView.setTag(type_name);
		} else {
			type_name = (TextView) convertView.getTag();
		}
		// Only the name is rebound. The row has no other per-item state, so recycling needs
		// nothing more.
		type_name.setText(hospitals.get(position).getHospital_name());
		return convertView;
	}
}

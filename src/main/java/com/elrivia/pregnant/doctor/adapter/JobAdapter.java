/*
 * Shows a flat list of ListType items in which getType "0" marks a header and any other value a
 * selectable name. Headers and names are reported as two view types, so the list only hands a
 * recycled row back to a position of the same kind. That is what lets getView style a row once,
 * when it is inflated. isEnabled keeps headers from being clicked or selected.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.ListType;

import java.util.ArrayList;

/**
 * Job titles or departments: type "0" rows are group headers, type "1" rows the names to pick.
 */
public class JobAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ListType> listTypes;

	public JobAdapter(Context context, ArrayList<ListType> listTypes) {
		this.context = context;
		this.listTypes = listTypes;
	}

	@Override
	public int getCount() {
		return listTypes == null ? 0 : listTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return listTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any type other than "0", including null, counts as a name row.
		return isHeader(position) ? 0 : 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list ask isEnabled for each position, which the headers need.
		return false;
	}

	/**
	 * Headers cannot be tapped.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !isHeader(position);
	}

	private boolean isHeader(int position) {
		return "0".equals(listTypes.get(position).getType());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView type_name;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
			type_name = (TextView) convertView.findViewById(R.id.type_name);
			convertView.setTag(type_name);
			// Rows are recycled per view type, so the style is set once here.
			if (isHeader(position)) {
				convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
				type_name.setTextColor(Color.parseColor("#999999"));
				// Header text is made smaller; name rows keep the layout's text size and colour.
				type_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
		} else {
			type_name = (TextView) convertView.getTag();
		}
		// Only the text changes per bind; the style stays with the view type.
		type_name.setText(listTypes.get(position).getName());
		return convertView;
	}
}

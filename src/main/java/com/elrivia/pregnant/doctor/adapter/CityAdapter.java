/*
 * Binds a list of City objects to city_item rows and styles each row through setRowStyle, which
 * the subclasses override. getView reuses recycled rows through a ViewHolder kept in the view's
 * tag, sets the city name, then styles the row. The style has to be applied on every call, because
 * a recycled row may still carry the highlight of the position it showed before. After changing
 * selectposition, callers must refresh the list (for example with notifyDataSetChanged) before the
 * highlight moves.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.City;

import java.util.ArrayList;

/**
 * City names in rows of city_item. The row at selectposition is highlighted as the chosen one.
 */
public class CityAdapter extends BaseAdapter {
	protected Context context;
	protected ArrayList<City> cities;
	/** The chosen row; -1 chooses none. */
	public int selectposition = -1;

	public CityAdapter(Context context, ArrayList<City> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. The framework then asks getItem and getView only for
		// positions below this count.
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// No parent is passed, so the list supplies the row's layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
			holder.type_name = (TextView) convertView.findViewById(R.id.type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.type_name.setText(cities.get(position).getCityname());
		setRowStyle(convertView, holder.type_name, position);
		return convertView;
	}

	/**
	 * The chosen row is white with green text, the others grey.
	 */
	protected void setRowStyle(View row, TextView name, int position) {
		if (position == selectposition) {
			row.setBackgroundColor(Color.WHITE);
			name.setTextColor(Color.parseColor("#0FA08B"));
		} else {
			row.setBackgroundColor(Color.parseColor("#f0f0f0"));
			name.setTextColor(Color.parseColor("#333333"));
		}
	}

	static class ViewHolder {
		TextView type_name;
	}
}

/*
 * Keeps CityAdapter's list handling but styles every row alike, ignoring selectposition.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.model.City;

import java.util.ArrayList;

/**
 * Plain list of the cities under the chosen one: the rows of CityAdapter without a highlight.
 */
public class CityAdapter3 extends CityAdapter {

	public CityAdapter3(Context context, ArrayList<City> cities) {
		super(context, cities);
	}

	@Override
	protected void setRowStyle(View row, TextView name, int position) {
		// Both colours are set on every bind, so a recycled row never keeps another row's style.
		row.setBackgroundColor(Color.WHITE);
		name.setTextColor(Color.parseColor("#333333"));
	}
}

/*
 * Keeps CityAdapter's binding but paints every cell white with centred text, whatever
 * selectposition holds.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.model.City;

import java.util.ArrayList;

/**
 * Province or city cells of the grid in the meeting's address dialog: CityAdapter's rows, centred.
 */
public class CityAdapter2 extends CityAdapter {

	public CityAdapter2(Context context, ArrayList<City> cities) {
		super(context, cities);
	}

	@Override
	protected void setRowStyle(View row, TextView name, int position) {
		row.setBackgroundColor(Color.WHITE);
		name.setTextColor(Color.parseColor("#333333"));
		// Gravity is set on every bind, so every reused cell is centred.
		name.setGravity(Gravity.CENTER);
	}
}

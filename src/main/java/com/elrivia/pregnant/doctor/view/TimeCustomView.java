/*
 * Builds and shows a dialog with four cyclic wheels: start hour, start minute, end hour and end
 * minute. On confirm it writes "HH:mm" values to the two TextViews only if TimeUtil.isDateBefore
 * accepts the start as before the end; otherwise it shows a toast and the dialog stays open. The
 * hour offsets are kept in static fields that are set on each call.
 */
package com.elrivia.pregnant.doctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.timeview.NumericWheelAdapter;
import com.elrivia.pregnant.doctor.timeview.WheelView;
import com.elrivia.pregnant.doctor.utils.TimeUtil;

import java.text.DecimalFormat;

public class TimeCustomView {
	/**
	 * Hour value of the first entry on the start-hour wheel, so wheel index i means hour i plus
	 * this. Being static, the confirm handler uses whatever the most recent call set, not the
	 * value from when its own dialog was built.
	 */
	private static int START_Time01 = 1;
	private static int START_Time02 = 1;
	
	public static void showDateTimePicker(final Context context, final TextView startView, final String start, final TextView endView, final String end, boolean isbig) {
		final Dialog dialog = new Dialog(context, R.style.todoDialogTheme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.datetime_layout, null);
		final WheelView time01 = (WheelView) view.findViewById(R.id.time01);
		// When isbig is true the hours start at 1 and 2. Otherwise they start at the value from
		// TimeUtil.getTimeK() plus 1 and plus 2, so the end wheel starts one hour later; from 23:00
		// both start at 24, the wheels' last hour.
		if (isbig) {
			START_Time01 = 1;
			START_Time02 = 2;
		}else {
			START_Time01 = Integer.parseInt(TimeUtil.getTimeK()) + 1;
			START_Time02 = Math.min(Integer.parseInt(TimeUtil.getTimeK()) + 2, 24);
		}
		
		// The start-hour wheel runs from START_Time01 to 24; for example, 15 to 24 gives ten
		// entries.
		time01.setAdapter(new NumericWheelAdapter(START_Time01, 24));
		time01.setCyclic(true);
		time01.setLabel("时");
		final WheelView time02 = (WheelView) view.findViewById(R.id.time02);
		time02.setAdapter(new NumericWheelAdapter(0, 59));
		time02.setCyclic(true);
		time02.setLabel("分");
		final WheelView time03 = (WheelView) view.findViewById(R.id.time03);
		time03.setAdapter(new NumericWheelAdapter(START_Time02, 24));
		time03.setCyclic(true);
		time03.setLabel("时");
		final WheelView time04 = (WheelView) view.findViewById(R.id.time04);
		time04.setAdapter(new NumericWheelAdapter(0, 59));
		time04.setCyclic(true);
		time04.setLabel("分");
		TextView btn_sure = (TextView) view.findViewById(R.id.btn_datetime_sure);
		TextView btn_cancel = (TextView) view.findViewById(R.id.btn_datetime_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DecimalFormat decimal = new DecimalFormat("00");
				// Example: with START_Time01 15, hour index 2 and minute index 5 give "17:05";
				// DecimalFormat("00") pads each part to two digits.
				String startTime = decimal.format(time01.getCurrentItem() + START_Time01) + ":" + decimal.format(time02.getCurrentItem());
				String endTime = decimal.format(time03.getCurrentItem() + START_Time02) + ":" + decimal.format(time04.getCurrentItem());
				// The views are updated and the dialog closed only when this check passes.
				if (TimeUtil.isDateBefore(startTime, endTime)) {
					startView.setText(decimal.format(time01.getCurrentItem() + START_Time01) + ":" + decimal.format(time02.getCurrentItem()));
					endView.setText(decimal.format(time03.getCurrentItem() + START_Time02) + ":" + decimal.format(time04.getCurrentItem()));
					dialog.dismiss();
				}else{
					Toast.makeText(context, "请输入正确的时间", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		
	}

}

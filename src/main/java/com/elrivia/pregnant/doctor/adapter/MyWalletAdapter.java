/*
 * Shows wallet transactions as rows of signed amount, type label and time. The trading type code
 * decides both the label and whether the amount gets a plus or a minus sign. Each call inflates a
 * new row and ignores convertView.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.Trading;

import java.util.ArrayList;

public class MyWalletAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Trading> tradings;

	public MyWalletAdapter(Context context, ArrayList<Trading> tradings) {
		this.context = context;
		this.tradings = tradings;
	}

	@Override
	public int getCount() {
		return tradings.size();
	}

	@Override
	public Object getItem(int position) {
		return tradings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.mywallet_itme, null);
		viewHolder.trading_price = (TextView) view
				.findViewById(R.id.trading_price);
		viewHolder.content = (TextView) view.findViewById(R.id.content);
		viewHolder.trading_time = (TextView) view
				.findViewById(R.id.trading_time);
		view.setTag(viewHolder);
		try {
			// A blank type leaves all three texts at the layout's defaults. A null or non-numeric
			// type throws, is caught below and gives the same result.
			if (!TextUtils.isEmpty(tradings.get(position).getTrading_type().trim())) {
				String typeLabel = "";
				String signedPrice = "";
				int type = Integer.parseInt(tradings.get(position)
						.getTrading_type().trim());
				// Codes 1, 4 and 5 are credits and codes 2 and 3 are debits, e.g. type 2 with
				// price 50 shows -50. An unknown code leaves the label and amount empty but still
				// sets the time.
				switch (type) {
				case 1:
					typeLabel = "坐诊费";
					signedPrice = "+"+tradings.get(position).getTrading_price();
					break;
				case 2:
					typeLabel = "提现";
					signedPrice = "-"+tradings.get(position).getTrading_price();
					break;
				case 3:
					typeLabel = "消费";
					signedPrice = "-"+tradings.get(position).getTrading_price();
					break;
				case 4:
					typeLabel = "退款";
					signedPrice = "+"+tradings.get(position).getTrading_price();
					break;
				case 5:
					typeLabel = "充值";
					signedPrice = "+"+tradings.get(position).getTrading_price();
					break;
				default:
					break;
				}
				viewHolder.trading_price.setText(signedPrice);
				viewHolder.content.setText(typeLabel);
				viewHolder.trading_time.setText(tradings.get(position).getTrading_time());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public static class ViewHolder {
		TextView trading_price;
		TextView content;
		TextView trading_time;
	}
}

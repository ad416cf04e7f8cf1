/*
 * Shows VisitBank records as a single-choice list using the clinic_bank_item_choose layout. Each
 * row has the bank name, an icon matched on that name, the card's last four digits and a check
 * image. The check image reflects the public selectedposition field. The name-to-icon matching and
 * card shortening work as in BankAdapter.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.VisitBank;

import java.util.ArrayList;
import java.util.List;

public class BankChooseAdapter extends BaseAdapter {

	/**
	 * Read only in getView, so a new value shows on screen once rows are bound again. Starting at
	 * 0 marks the first row as chosen before any user action.
	 */
	public int selectedposition = 0;// 单选框选中位置

	private List<VisitBank> lists = new ArrayList<VisitBank>();
	private String[] bankNames = { "中国建设银行", "中国农业银行", "中国工商银行", "中国银行", "招商银行" };

	private Context mContext;

	public BankChooseAdapter(Context context, List<VisitBank> lists) {
		this.mContext = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row builds its ViewHolder once and keeps it as the view's tag. A recycled row
		// reuses the stored one.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.clinic_bank_item_choose, null);
			holder.tv_bankname = (TextView) convertView
					.findViewById(R.id.tv_bankname);
			holder.tv_cardnum = (TextView) convertView
					.findViewById(R.id.tv_cardnum);
			holder.img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			holder.img_check = (ImageView) convertView
					.findViewById(R.id.img_check);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_bankname.setText(lists.get(position).getBank_name());
		// Unmatched names clear the icon so a recycled row does not show a stale bank picture.
		if (lists.get(position).getBank_name().equals(bankNames[0])) {
			holder.img_icon.setImageResource(R.drawable.clinic_bank4);
		} else if (lists.get(position).getBank_name().equals(bankNames[1])) {
			holder.img_icon.setImageResource(R.drawable.clinic_bank3);
		} else if (lists.get(position).getBank_name().equals(bankNames[2])) {
			holder.img_icon.setImageResource(R.drawable.clinic_bank2);
		} else if (lists.get(position).getBank_name().equals(bankNames[3])) {
			holder.img_icon.setImageResource(R.drawable.clinic_bank1);
		} else if (lists.get(position).getBank_name().equals(bankNames[4])) {
			holder.img_icon.setImageResource(R.drawable.clinic_bank5);
		} else {
			holder.img_icon.setImageDrawable(null);
		}

		int len = lists.get(position).getCard_number().length();
		String card_number = "尾号";
		// A card number of four characters or fewer shows just the prefix.
		if (len > 4) {
			card_number += lists.get(position).getCard_number()
					.substring(len - 4, len);
		}
		holder.tv_cardnum.setText(card_number);

		// Both branches set a background, so a recycled row that was previously checked is reset
		// when it is no longer the selected position.
		if (selectedposition == position) {
			holder.img_check
					.setBackgroundResource(R.drawable.clinic_bank_choose2);
		} else {
			holder.img_check
					.setBackgroundResource(R.drawable.clinic_bank_choose1);
		}
		return convertView;
	}

	class ViewHolder {
		RadioButton rButton;
		TextView tv_bankname;
		TextView tv_cardnum;
		ImageView img_icon;
		ImageView img_check;
	}

}

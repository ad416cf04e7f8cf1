/*
 * Shows a list of VisitBank records as rows of the clinic_bank_item layout, each with the bank
 * name, an icon chosen by matching that name, and a shortened card number. Rows are recycled
 * through a ViewHolder stored in the view's tag. The list passed to the constructor is kept by
 * reference, so rows show it as it stands whenever they are bound.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.VisitBank;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends BaseAdapter {
	
	
	
	public int selectedposition = 0;// 单选框选中位置
	
	private List<VisitBank> lists = new ArrayList<VisitBank>();
	/**
	 * Each record's name is compared with equals against these entries. Array order decides which
	 * drawable a name gets, and the drawable numbers run in a different order from the array.
	 */
	private String[] bankNames = { "中国建设银行", "中国农业银行", "中国工商银行", "中国银行", "招商银行" };
	private Context mContext;

	public BankAdapter(Context context, List<VisitBank> lists) {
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

		// A recycled row already carries the ViewHolder set when it was inflated, so the
		// findViewById lookups run once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.clinic_bank_item, null);
			holder.tv_bankname = (TextView) convertView
					.findViewById(R.id.tv_bankname);
			holder.tv_cardnum = (TextView) convertView
					.findViewById(R.id.tv_cardnum);
			holder.img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_bankname.setText(lists.get(position).getBank_name());
		// Names that match no entry clear the icon, so a recycled row does not keep the previous
		// bank's picture.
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
		
		// Only the last four characters follow the prefix. For a 16-character number the substring
		// runs from index 12 to 16. With four or fewer characters the prefix is shown alone.
		int len = lists.get(position).getCard_number().length();
		String card_number = "尾号";
		 if(len>4){
			 card_number += lists.get(position).getCard_number().substring(len-4, len);
		 }
		holder.tv_cardnum.setText(card_number);
		return convertView;
	}

	class ViewHolder {
		TextView tv_bankname;
		TextView tv_cardnum;
		ImageView img_icon;
	}

}

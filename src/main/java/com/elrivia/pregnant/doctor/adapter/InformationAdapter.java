/*
 * Lists News items in the information_itme layout with source and time, title, and a photo loaded
 * in the background. A new row view is built on every call. A photo is requested only for items
 * whose photo value is non-empty, with the value placed in the ImageView's tag before an
 * InformationImageHttpTask runs on that view.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.asynctask.InformationImageHttpTask;
import com.elrivia.pregnant.doctor.model.News;
import com.elrivia.pregnant.doctor.view.FontTextView;

import java.util.ArrayList;

public class InformationAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<News> newslists;
	public InformationAdapter(Context contenxt,ArrayList<News> newslists){
		this.context=contenxt;
		this.newslists=newslists;
	}

	@Override
	public int getCount() {		
		return newslists.size();
	}

	@Override
	public Object getItem(int position) {
		return newslists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // convertView is ignored and a new view is inflated each time, so rows never show another
		 // item's data.
		 ViewHolder viewHolder=new ViewHolder();
		 View view=LayoutInflater.from(context).inflate(R.layout.information_itme, null);
		 viewHolder.time_tv=(FontTextView)view.findViewById(R.id.time_tv);
		 viewHolder.content=(FontTextView)view.findViewById(R.id.content);
		 viewHolder.user_photo=(ImageView)view.findViewById(R.id.user_photo);
		 view.setTag(viewHolder);
		 try {
			  // Source and time share one text view, separated by a fixed run of spaces.
			  viewHolder.time_tv.setText(newslists.get(position).getNews_form()+"            "+newslists.get(position).getNews_time());
			  viewHolder.content.setText(newslists.get(position).getNews_title());
			 //获得图片
			 if(!newslists.get(position).getNews_photo().equals("")){
				 viewHolder.user_photo.setTag(newslists.get(position).getNews_photo());
				 InformationImageHttpTask informationImageHttpTask=new InformationImageHttpTask(context);
				 informationImageHttpTask.execute(viewHolder.user_photo);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	public static class ViewHolder{
		FontTextView time_tv;
		FontTextView content;
		ImageView user_photo;
	}

}

/*
 * Lists Courseware items in the studylist_itme layout with their name, decoded description and a
 * photo. Rows are recycled through a tag-held ViewHolder. Each bind starts a new ListImageHttpTask
 * for the row's ImageView, after storing the photo value in that view's tag.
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
import com.elrivia.pregnant.doctor.asynctask.ListImageHttpTask;
import com.elrivia.pregnant.doctor.model.Courseware;
import com.elrivia.pregnant.doctor.utils.StringUtil;

import java.util.ArrayList;

public class CoursewareListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<Courseware> coursewares;
	
	public CoursewareListAdapter(Context context,ArrayList<Courseware> coursewares){
		this.context=context;
		this.coursewares=coursewares;
	}

	@Override
	public int getCount() {
		return coursewares.size();
	}

	@Override
	public Object getItem(int position) {
		return coursewares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		 // Views are inflated and looked up only for a new row. A recycled row reuses the
		 // ViewHolder from its tag.
		 if(convertView==null){
			 viewHolder=new ViewHolder();	
			 convertView=LayoutInflater.from(context).inflate(R.layout.studylist_itme, null);
			 viewHolder.study_class_name=(TextView)convertView.findViewById(R.id.study_class_name);
			 viewHolder.study_photo=(ImageView)convertView.findViewById(R.id.study_photo);
			 viewHolder.courseware_info=(TextView) convertView.findViewById(R.id.courseware_info);
			 convertView.setTag(viewHolder);
		 }else{
			 viewHolder=(ViewHolder)convertView.getTag();
		 }
		 try {
			 // The description is stored base64-encoded and decoded before display. If decoding
			 // throws, the name and info of a recycled row keep their previous text.
			 String info=StringUtil.base64decode(coursewares.get(position).getCourseware_info());
			 viewHolder.study_class_name.setText(coursewares.get(position).getCourseware_name());
			 viewHolder.courseware_info.setText(info);
			 //加载图片
			 viewHolder.study_photo.setTag(coursewares.get(position).getCourseware_photo());
			 // A fresh task is created per bind because the task is executed here and never
			 // reused.
			 ListImageHttpTask picListHttpTask=new ListImageHttpTask(context);
			 picListHttpTask.execute(viewHolder.study_photo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return convertView;
	}
	public static class ViewHolder{
		TextView courseware_info;
		TextView study_class_name;
		ImageView study_photo;
	}

}

/*
 * Each ImageObjectVO is a folder holding its bucket_display_name, its count and, in data, the path
 * of its cover image. A null list view is passed to SyncPhotoBaseAdapter, so no scroll listener is
 * installed and a thumbnail load can start on every bind. getView records the position on the
 * folder before calling setImageView, which uses it to match a late thumbnail to the right cell.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.ImageObjectVO;

import java.util.List;

/**
 * Image folders to pick from: the newest image as cover, the folder name and its image count.
 */
public class ImageCatelogAdapter extends SyncPhotoBaseAdapter<ImageObjectVO> {

	public ImageCatelogAdapter(Context context, List<ImageObjectVO> folders) {
		super(context, null, folders);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.img_catelog_list_item, null);
			holder.groupimg = (ImageView) convertView.findViewById(R.id.groupimg);
			holder.groupname = (TextView) convertView.findViewById(R.id.groupname);
			holder.groupsize = (TextView) convertView.findViewById(R.id.groupsize);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageObjectVO folder = getItem(position);
		holder.groupname.setText(folder.bucket_display_name);
		// The count is followed by a suffix. For example, count 12 is shown as "12" plus the
		// suffix.
		holder.groupsize.setText(folder.count + "张");
		// Written onto the shared item before setImageView, which tags the image view with this
		// value.
		folder.position = position;
		setImageView(folder, holder.groupimg, folder.data);
		return convertView;
	}

	static class ViewHolder {
		ImageView groupimg;
		TextView groupname, groupsize;
	}
}

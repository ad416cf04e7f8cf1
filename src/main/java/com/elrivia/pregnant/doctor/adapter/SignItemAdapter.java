/*
 * Feeds a list view with one row per Classroom_sign, showing the user's name, phone and time as
 * text and loading the user's photo through the shared ImageLoader. The constructor builds one
 * DisplayImageOptions that every row reuses. getView builds a row, fills a ViewHolder from it and
 * binds the item at that position.
 */
package com.elrivia.pregnant.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.Classroom_sign;
import com.elrivia.pregnant.doctor.view.FontTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class SignItemAdapter extends BaseAdapter {

	/**
	 * Backing list, held as passed in; getCount, getItem and getView read it directly, so it must
	 * not be null.
	 */
	private ArrayList<Classroom_sign> classroom_signs;

	private Context context;

	/**
	 * Shared photo options: user_photo when loading fails, my_user_photo for an empty address,
	 * cached in memory and on disk, exact scaling and a fade-in of 0 ms.
	 */
	private DisplayImageOptions optionsUser;
	public SignItemAdapter(Context context,ArrayList<Classroom_sign> signs) {

		this.context = context;
		this.classroom_signs = signs;
		optionsUser = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.user_photo)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.my_user_photo).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(0))
				.imageScaleType(ImageScaleType.EXACTLY).build();


	}

	@Override
	public int getCount() {
		return classroom_signs.size();
	}

	@Override
	public Object getItem(int position) {

		return classroom_signs.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row and does not reuse convertView, so the holder stored as the
		// tag is never read back in this adapter.
		ViewHolder holder = new ViewHolder();

		convertView = LayoutInflater.from(context).inflate(
				R.layout.sign_itme, null);

		holder.content = (FontTextView) convertView.findViewById(R.id.content);
		holder.nike_name = (FontTextView) convertView
				.findViewById(R.id.nike_name);
		holder.user_photo = (ImageView) convertView
				.findViewById(R.id.user_photo);

		holder.tel_tv = (FontTextView) convertView.findViewById(R.id.tel_tv);

		holder.time_tv = (FontTextView) convertView.findViewById(R.id.time_tv);
		convertView.setTag(holder);
		//给视图赋值
		try {
			// The item is fetched again for each field; the try keeps one bad item from stopping
			// the bind.
			holder.nike_name.setText(classroom_signs.get(position).getUser_name());
			holder.tel_tv.setText(classroom_signs.get(position).getUser_phone());
			holder.time_tv.setText(classroom_signs.get(position).getClassroom_user_time());
			// Only a non-empty address goes to ImageLoader; a null address throws on equals, lands
			// in the catch and leaves user_photo as inflated.
			if (!classroom_signs.get(position).getUser_photo().equals("")) {
				System.out.println("============="+classroom_signs.get(position).getUser_photo());
				ImageLoader.getInstance().displayImage(
						classroom_signs.get(position).getUser_photo(), holder.user_photo,optionsUser);
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		return convertView;
	}

	public  static class   ViewHolder {

		FontTextView  content;
		FontTextView nike_name;
		ImageView user_photo;
		FontTextView  tel_tv;
		FontTextView   time_tv;
	}
}

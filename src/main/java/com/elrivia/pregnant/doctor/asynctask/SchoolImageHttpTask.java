package com.elrivia.pregnant.doctor.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.Util;

/**
 * Loads a classroom photo (URL in the view's tag): memory cache, then the file in the record
 * directory, then download to that directory and read it again.
 */
public class SchoolImageHttpTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView gView;
	private Context context;

	public SchoolImageHttpTask(Context c) {
		context = c;
	}

	@Override
	public synchronized Bitmap doInBackground(Object... arg0) {
		Bitmap map = null;
		ImageView ivPerson = (ImageView) arg0[0];
		gView = ivPerson;
		if (ivPerson.getTag() != null) {
			try {
				String imageurl = ivPerson.getTag().toString();

				// "photo.jpg" becomes "photo", used as cache key and file name.
				String s[] = imageurl.split("/");
				String imageName = s[s.length - 1];
				imageName = imageName.substring(0, imageName.length() - 4);

				map = Util.getLocalImage(imageName);
				if (map == null) {
					// 从本地获取
					map = ImageUtils.decodeBitmapFromFile(IOUtils
							.getExternalDirForRecord().toString()
							+ "/" + imageName, 300, 300);
					if (map == null) {
						// 从网络获取,并且放入图片缓存
						ImageUtils.savaPicToSd(imageurl);
						map = ImageUtils.decodeBitmapFromFile(IOUtils
								.getExternalDirForRecord().toString()
								+ "/" + imageName, 300, 300);
					}
					Util.PutimageCache(imageName, map);
				}
			} catch (Exception e) {
				map = null;
			}
		}
		return map;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			gView.setImageBitmap(result);// 显示新图片
			gView = null;
		} else {
			gView.setBackgroundResource(R.drawable.sc_loding);
			gView = null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

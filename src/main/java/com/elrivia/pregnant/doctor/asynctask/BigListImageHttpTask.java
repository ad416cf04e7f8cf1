/*
 * Loads a bitmap for an ImageView in the background, taking the image address from the view's tag,
 * then shows it on the UI thread or, if nothing loads, sets sc_loding as the view's background.
 * The lookup goes from Util.getLocalImage by file name, to ImageUtils.BitmapFromFile on that name
 * under IOUtils.getExternalDirForRecord(), to ImageUtils.savaPicToSd followed by a second read of
 * the same path. gView is set in doInBackground and read in onPostExecute, which AsyncTask runs
 * after it.
 */
package com.elrivia.pregnant.doctor.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.Util;

public class BigListImageHttpTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView gView;
	private Context context;

	public BigListImageHttpTask(Context c) {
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
				
				String s[] = imageurl.split("/");
				String imageName = s[s.length - 1];
				imageName = imageName.substring(0, imageName.length() - 4);

				map = Util.getLocalImage(imageName);

				if (map == null) {
					// 从本地获取,并且放入图片缓存
					map = ImageUtils.BitmapFromFile(
							context,
							IOUtils.getExternalDirForRecord()
									.toString()
									+ "/" + imageName);
					// The file result goes to the cache even when null, before the network step is
					// tried.
					Util.PutimageCache(imageName, map);
					if (map == null) {
						//从网络获取
						ImageUtils.savaPicToSd(imageurl);
						map = ImageUtils.BitmapFromFile(
								context,
								IOUtils.getExternalDirForRecord().toString()
										+ "/" + imageName);
						Util.PutimageCache(imageName, map);
					}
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
			// On failure the background is set, not the image, so an image already on the view
			// stays drawn over it.
			gView.setBackgroundResource(R.drawable.sc_loding);
			gView = null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

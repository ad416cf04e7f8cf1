/*
 * Loads an image in the background from the address in the ImageView's tag and shows it through
 * ImageUtils.ImageCrop, or sets the information drawable as background when nothing loads. The
 * order is Util.getLocalImage by file name, then ImageUtils.decodeBitmapFromFile on the file under
 * IOUtils.getExternalDirForRecord() with 120 by 120, then savaPicToSd and a second decode of the
 * same path. Only that last result is cached.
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

/**缩小头像
 * 
 */
public class InformationImageHttpTask extends
		AsyncTask<Object, Void, Bitmap> {
	private ImageView gView;

	public InformationImageHttpTask(Context c) {
	}

	@Override
	public synchronized Bitmap doInBackground(Object... arg0) {
		Bitmap map = null;
		ImageView ivPerson = (ImageView) arg0[0];
		gView = ivPerson;
		// Without a tag no loading happens and onPostExecute sets the fallback background.
		if (ivPerson.getTag() != null) {
			try {
				String imageurl = ivPerson.getTag().toString();

				String s[] = imageurl.split("/");
				String imageName = s[s.length - 1];
				// e.g. .../news3.jpg gives news3; a shorter segment throws and the catch returns
				// null.
				imageName = imageName.substring(0, imageName.length() - 4);

				map = Util.getLocalImage(imageName);
				if (map == null) {
					// 从本地获取

					map = ImageUtils.decodeBitmapFromFile(IOUtils
							.getExternalDirForRecord().toString()
							+ "/" + imageName, 120, 120);
					if (map == null) {
						// 从网络获取,并且放入图片缓存
						ImageUtils.savaPicToSd(imageurl);
						map = ImageUtils.decodeBitmapFromFile(IOUtils
								.getExternalDirForRecord().toString()
								+ "/" + imageName, 120, 120);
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
			gView.setImageBitmap(ImageUtils.
					ImageCrop(result));// 显示新图片
			// Clearing gView drops the task's reference to the view once it has been updated.
			gView = null;
		} else {
			gView.setBackgroundResource(R.drawable.information);
			gView = null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

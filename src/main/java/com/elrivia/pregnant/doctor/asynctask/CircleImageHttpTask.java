/*
 * Loads a bitmap for an ImageView in the background from the address in the view's tag and shows
 * it on the UI thread, or shows sc_loding as the image when nothing loads. The lookup tries
 * Util.getLocalImage by file name, then ImageUtils.BitmapFromFile under
 * IOUtils.getExternalDirForRecord(), then ImageUtils.savaPicToSd and a second read of the same
 * path. Only the bitmap read after savaPicToSd is passed to Util.PutimageCache; one read straight
 * from the file is not. context serves both the file reads and the fallback drawable.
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

public class CircleImageHttpTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView gView;
	private Context context;

	public CircleImageHttpTask(Context c) {
		context = c;
	}

	@Override
	public synchronized Bitmap doInBackground(Object... arg0) {
		Bitmap map = null;
		ImageView ivPerson = (ImageView) arg0[0];
		gView = ivPerson;
		if (ivPerson.getTag() != null) {
			try {
				// The tag must hold the image address; with no tag the task returns null and
				// onPostExecute shows the fallback.
				String imageurl = ivPerson.getTag().toString();

				String s[] = imageurl.split("/");
				String imageName = s[s.length - 1];
				// e.g. .../avatar.jpg gives the key avatar; a segment under four characters throws
				// and ends as null.
				imageName = imageName.substring(0, imageName.length() - 4);

				map = Util.getLocalImage(imageName);

				if (map == null) {
					// 从本地获取
					map = ImageUtils.BitmapFromFile(
							context,
							IOUtils.getExternalDirForRecord().toString()
									+ "/" + imageName);
					if (map == null) {
						System.out.println("111");
						// 从网络获取,并且放入图片缓存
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
			System.out.println("222");
			// The fallback drawable is converted by drawableToBitmap and set as the image itself,
			// replacing whatever the view showed.
			gView.setImageBitmap(ImageUtils.drawableToBitmap(context
					.getResources().getDrawable(R.drawable.sc_loding)));
			gView = null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

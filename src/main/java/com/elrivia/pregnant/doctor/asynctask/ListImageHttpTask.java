/*
 * Loads a list row's image in the background from the address in the ImageView's tag and shows it
 * cropped, or sets sc_loding as background when nothing loads. The lookup tries Util.getLocalImage
 * by file name, then ImageUtils.decodeBitmapFromFile under IOUtils.getExternalDirForRecord() with
 * 120 by 120, then savaPicToSd and a second decode, which alone is cached. It remembers the
 * address it started with in url. On completion it leaves the view alone if the tag now holds
 * another address, so a reused row does not get a late image.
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

/**
 * 图片缓存与加载
 */

public class ListImageHttpTask
		extends AsyncTask<Object, Void, Bitmap> {
	private ImageView gView;
	/**
	 * Stays null when the view had no tag, which turns off the address check in onPostExecute.
	 */
	private String url;// 加载的图片网址

	public ListImageHttpTask(Context c) {
	}

	@Override
	public synchronized Bitmap doInBackground(Object... arg0) {
		Bitmap map = null;
		ImageView ivPerson = (ImageView) arg0[0];
		gView = ivPerson;
		if (ivPerson.getTag() != null) {
			try {
				String imageurl = ivPerson.getTag().toString();
				// The address is saved before any step that can throw, so the check in
				// onPostExecute still works when loading fails.
				url = imageurl;

				String s[] = imageurl.split("/");
				String imageName = s[s.length - 1];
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
		// The view was given another image's address while this one loaded (a reused list row).
		if (url != null && !url.equals(String.valueOf(gView.getTag()))) {
			// Example: the task starts for .../a.jpg, then the row is tagged .../b.jpg; the
			// strings differ, so the loaded a image is dropped.
			gView = null;
			return;
		}
		if (result != null) {
			gView.setImageBitmap(ImageUtils.
					ImageCrop(result));// 显示新图片
			gView = null;
		} else {
			// A failed load for the current address sets sc_loding as background, under any image
			// already on the view.
			gView.setBackgroundResource(R.drawable.sc_loding);
			gView = null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

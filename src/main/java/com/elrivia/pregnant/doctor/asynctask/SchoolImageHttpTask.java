/*
 * Takes an ImageView whose tag holds an image URL and derives a name from that URL. It then tries
 * the shared Util image cache, a file under IOUtils' record directory, and finally a download
 * followed by a second file read. A decoded bitmap is cached under the name and shown in the view
 * on the UI thread; when nothing loads, the view gets the sc_loding background instead.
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
 * Loads a classroom photo (URL in the view's tag): memory cache, then the file in the record
 * directory, then download to that directory and read it again.
 */
public class SchoolImageHttpTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView gView;
	private int width;
	private int height;

	public SchoolImageHttpTask(Context c) {
		// Default decode size is 300 x 300.
		this(300, 300);
	}

	/** The photo is decoded at about width x height. */
	SchoolImageHttpTask(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Cache key and file name: "photo.jpg" becomes "photo". */
	protected String imageName(String imageurl) {
		String s[] = imageurl.split("/");
		String imageName = s[s.length - 1];
		// Drops the last four characters, a dot and a three-letter extension; for example,
		// "a/b/photo.png" gives "photo". A last segment shorter than four characters throws, and
		// doInBackground turns that into a null result.
		return imageName.substring(0, imageName.length() - 4);
	}

	/** Downloads imageurl to path in the record directory. */
	protected void download(String imageurl, String path) {
		ImageUtils.savaPicToSd(imageurl);
	}

	@Override
	public synchronized Bitmap doInBackground(Object... arg0) {
		Bitmap map = null;
		ImageView ivPerson = (ImageView) arg0[0];
		// Kept for onPostExecute, which runs on the UI thread after this method returns.
		gView = ivPerson;
		// With no tag nothing loads, and the view gets the fallback background.
		if (ivPerson.getTag() != null) {
			try {
				String imageurl = ivPerson.getTag().toString();
				String imageName = imageName(imageurl);
				String path = IOUtils.getExternalDirForRecord().toString() + "/" + imageName;

				map = Util.getLocalImage(imageName);
				if (map == null) {
					// 从本地获取
					map = ImageUtils.decodeBitmapFromFile(path, width, height);
					if (map == null) {
						// 从网络获取,并且放入图片缓存
						download(imageurl, path);
						map = ImageUtils.decodeBitmapFromFile(path, width, height);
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
			// Released so the finished task no longer holds the view.
			gView = null;
		} else {
			gView.setBackgroundResource(R.drawable.sc_loding);
			gView = null;
		}
	}
}

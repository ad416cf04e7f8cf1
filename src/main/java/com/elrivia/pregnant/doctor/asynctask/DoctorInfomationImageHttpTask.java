/*
 * Loads an image in the background for one ImageView from the address in its tag and, when the
 * load succeeds and the caller's flag is 2, also makes a second view visible. The lookup tries
 * Util.getLocalImage by file name, then ImageUtils.decodeBitmapFromFile under
 * IOUtils.getExternalDirForRecord() with 120 by 120, then savaPicToSd and a second decode, whose
 * result is cached. A failed load sets nothing on either view.
 */
package com.elrivia.pregnant.doctor.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.Util;

public class DoctorInfomationImageHttpTask extends
		AsyncTask<Object, Void, Bitmap> {
	private ImageView gView;
	/**
	 * Second view, made visible only after a successful load with flg equal to 2.
	 */
	private ImageView gSecondView;
	private int flg;

	public DoctorInfomationImageHttpTask(Context c) {
	}

	@Override
	public synchronized Bitmap doInBackground(Object... arg0) {
		Bitmap map = null;
		ImageView ivPerson = (ImageView) arg0[0];
		ImageView ivP = (ImageView) arg0[1];
		gSecondView = ivP;
		gView = ivPerson;
		// Expects three arguments: [0] the target view, [1] the second view, [2] anything whose
		// toString is a decimal integer; a non-integer throws NumberFormatException here, before
		// any loading.
		flg = Integer.parseInt(arg0[2].toString());

		if (ivPerson.getTag() != null) {
			try {
				String imageurl = ivPerson.getTag().toString();

				String s[] = imageurl.split("/");
				String imageName = s[s.length - 1];
				// e.g. .../doc12.png gives the name doc12.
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
			gView.setImageBitmap(result);// 显示新图片
			gView = null;
			if (flg == 2) {
				gSecondView.setVisibility(View.VISIBLE);
				gSecondView = null;
			}
		} else {
			// Only gView is released; no fallback is set and gSecondView keeps its current
			// visibility.
			gView = null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

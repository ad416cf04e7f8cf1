/*
 * Loads a photo in the background from the address in the ImageView's tag and shows it cropped and
 * framed, or sets the doctor drawable as background when nothing loads. The lookup tries
 * Util.getLocalImage by file name, then ImageUtils.decodeBitmapFromFile on the file under
 * IOUtils.getExternalDirForRecord() with 200 by 200, then savaPicToSd and the same decode again.
 * Only that last result is cached. The constructor keeps nothing from its Context.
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
 * 圆形头像的加载
 */
public class CommentPhotoImageHttpTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView gView;

	public CommentPhotoImageHttpTask(Context c) {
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
					// 从本地获取

					map = ImageUtils.decodeBitmapFromFile(IOUtils
							.getExternalDirForRecord().toString()
							+ "/" + imageName, 200, 200);
					if (map == null) {
						// 从网络获取,并且放入图片缓存
						ImageUtils.savaPicToSd(imageurl);
						map = ImageUtils.decodeBitmapFromFile(IOUtils
								.getExternalDirForRecord().toString()
								+ "/" + imageName, 200, 200);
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
			// ImageCrop runs first and its output is what createFramedPhoto draws at 200 by 200.
			gView.setImageBitmap(ImageUtils.createFramedPhoto(200, 200,
					ImageUtils.ImageCrop(result), 150.0F));// 显示新图片
			gView = null;
		} else {
			// On failure the doctor drawable goes into the background, under any image the view
			// already holds.
			gView.setBackgroundResource(R.drawable.doctor);
			gView = null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

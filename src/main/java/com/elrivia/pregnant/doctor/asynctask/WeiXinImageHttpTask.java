package com.elrivia.pregnant.doctor.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.Util;

import java.io.File;

/**
 * Loads the WeChat QR card (URL in the view's tag) decoded at width x height. The file is kept
 * in the record directory under the MD5 of the URL, where the share code reads it.
 */
public class WeiXinImageHttpTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView gView;
	private Context context;
	private int width;
	private int height;

	public WeiXinImageHttpTask(Context c, int width, int height) {
		context = c;
		this.width = width;
		this.height = height;
	}

	@Override
	public synchronized Bitmap doInBackground(Object... arg0) {
		Bitmap map = null;
		ImageView ivPerson = (ImageView) arg0[0];
		gView = ivPerson;
		if (ivPerson.getTag() != null) {
			try {
				String imageurl = ivPerson.getTag().toString();
				String imageName = Util.getMD5Str(imageurl);
				String path = IOUtils.getExternalDirForRecord().toString() + "/" + imageName;

				map = Util.getLocalImage(imageName);
				if (map == null) {
					// 从本地获取
					map = ImageUtils.decodeBitmapFromFile(path, width, height);
					if (map == null) {
						// 从网络获取: saved under its usual name, then moved to the MD5 name
						String saved = ImageUtils.savaPicToSd(imageurl);
						if (saved != null) {
							File target = new File(path);
							target.delete();
							new File(saved).renameTo(target);
						}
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

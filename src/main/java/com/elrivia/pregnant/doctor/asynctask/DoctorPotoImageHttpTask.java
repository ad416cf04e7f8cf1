/*
 * Loads a photo in the background from the address in the ImageView's tag and shows it cropped and
 * framed, or shows the docno drawable when nothing loads. After Util.getLocalImage misses, it asks
 * FileUtils.getFilePath about the file under IOUtils.getExternalDirForRecord() and takes one
 * branch: decode that file at 120 by 120, or run savaPicToSd and then decode once. Both branches
 * pass the result to Util.PutimageCache. context is kept only to fetch the fallback drawable.
 */
package com.elrivia.pregnant.doctor.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.utils.FileUtils;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.Util;

public class DoctorPotoImageHttpTask extends AsyncTask<Object, Void, Bitmap> {

	private Context context;
	private ImageView gView;

	public DoctorPotoImageHttpTask(Context context) {
        this.context = context;
	}

	@Override
	public synchronized Bitmap doInBackground(Object... objects) {
		Bitmap b = null;
		ImageView ivPerson = (ImageView) objects[0];
		gView = ivPerson;
		if (ivPerson.getTag() != null) {
			try {
				String imageurl = ivPerson.getTag().toString();
				String s[] = imageurl.split("/");
				String imageName = s[s.length - 1];
				imageName = imageName.substring(0, imageName.length() - 4);
				//从内存获取
				b = Util.getLocalImage(imageName);
				// If the file exists but does not decode, no download is tried and the task
				// returns null.
				if (b == null) {
					// 从本地获取,并且放入图片缓存
					if (FileUtils.getFilePath(IOUtils.getExternalDirForRecord()
							.toString() + "/" + imageName)) {
						b = ImageUtils.decodeBitmapFromFile(
								IOUtils.getExternalDirForRecord().toString()
										+ "/" + imageName, 120, 120);
						Util.PutimageCache(imageName, b);
					} else {
						// 从网络获取,并且放入图片缓存
						ImageUtils.savaPicToSd(imageurl);
						b = ImageUtils.decodeBitmapFromFile(
								IOUtils.getExternalDirForRecord().toString()
										+ "/" + imageName, 120, 120);
						Util.PutimageCache(imageName, b);
					}
				}

			} catch (Exception e) {
				b = null;
			}
		}
		return b;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			// The display size here (140 by 140) differs from the decode size above (120 by 120).
			gView.setImageBitmap(ImageUtils.createFramedPhoto(140, 140,
					ImageUtils.ImageCrop(result), 300.0F));
			gView = null;
		} else {
			// The fallback is set as the image itself, so it replaces whatever the view showed.
			gView.setImageBitmap(ImageUtils.drawableToBitmap(context
                    .getResources().getDrawable(R.drawable.docno)));
			gView = null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

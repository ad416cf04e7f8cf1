// Plain stand-in for the Umeng push service (not the real SDK, which is not available here),
// written for this project's callers. The app overrides dealWithCustomMessage and getNotification.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	/** Called for a custom (non-notification) message; does nothing by default. */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/** The notification shown for msg: by default a plain one with its title and text. */
	public Notification getNotification(Context context, UMessage msg) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(msg.title);
		builder.setContentText(msg.text);
		builder.setSmallIcon(context.getApplicationInfo().icon);
		Bitmap largeIcon = getLargeIcon(context, msg);
		if (largeIcon != null) {
			builder.setLargeIcon(largeIcon);
		}
		builder.setAutoCancel(true);
		return builder.build();
	}

	/** The app's icon as a bitmap, or null when it cannot be decoded. */
	public Bitmap getLargeIcon(Context context, UMessage msg) {
		int icon = context.getApplicationInfo().icon;
		if (icon == 0) {
			return null;
		}
		try {
			return BitmapFactory.decodeResource(context.getResources(), icon);
		} catch (Exception e) {
			return null;
		}
	}
}

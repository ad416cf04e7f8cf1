/*
 * Runs once per process. It configures the shared image loader with an unlimited disc cache in the
 * IOUtils record directory, then wires Umeng push handling. Custom messages become long toasts,
 * and builder_id 1 notifications use the notification_view layout. Notification clicks are routed
 * to a screen chosen from the message's extra fields. Register and unregister events both send the
 * same broadcast.
 */
package com.elrivia.pregnant.doctor;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.activity.main.WebViewActivity;
import com.elrivia.pregnant.doctor.activity.my.MyMessageActivity;
import com.elrivia.pregnant.doctor.activity.question.QutstionDetails;
import com.elrivia.pregnant.doctor.activity.visits.FillintheVisits;
import com.elrivia.pregnant.doctor.activity.visits.OutpatientDetial;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DoctorApplication extends Application {
	private PushAgent mPushAgent;
	
	/**
	 * Static and shared process-wide; nothing in this class adds to or reads it.
	 */
	public static List<Activity> registActivities = new ArrayList<Activity>();
	
	public static IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
	/**
	 * Set in onCreate, so it is null until the Application has been created.
	 */
	public static ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		File cacheDir = IOUtils.getExternalDirForRecord();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).discCache(new UnlimitedDiscCache(cacheDir))
		.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		mPushAgent = PushAgent.getInstance(this);
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Toast needs a thread with a Looper, so the work is posted to the main looper
                // rather than run on the calling thread.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // The message click is recorded before msg.custom is shown.
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    	Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Only builder_id 1 gets the custom layout with title, text and large icon; every
                // other id gets the library default.
                switch (msg.builder_id) {
                case 1:
                    // Custom notification layout for builder id 1
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                            R.layout.notification_view);
                    myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                    myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                    myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                            getLargeIcon(context, msg));
                    builder.setContent(myNotificationView);
                    builder.setAutoCancel(true);
                    
                    Notification mNotification = builder.build();
                    mNotification.contentView = myNotificationView;
                    return mNotification;
                default:
                    return super.getNotification(context, msg);
                }

            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        	
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
            	// optString returns "" for a missing key, so the three strings are never null.
            	JSONObject extra = new JSONObject(msg.extra);
        		String message = extra.optString("message");
        		String messageWhere = extra.optString("message_where");
        		String messageType = extra.optString("message_type");
        		System.out.println("===massage:"+message+"----messageWhere:"+messageWhere+"---messageType:"+messageType);
        		Intent intent = new Intent();
        		// Needed because activities are started from a non-activity context here.
        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		// "user" and "sys" both open the message list and pass the value on; any other
        		// value is dispatched by message_type.
        		if(message.equals("user")||message.equals("sys")){
        			intent.setClass(getApplicationContext(), MyMessageActivity.class);
        			intent.putExtra("message", message);
        			startActivity(intent);
        		}else{
        			// An absent or non-numeric message_type ("" by default) makes parseInt throw
        			// NumberFormatException. Types 0, 3 and 4 open a screen; any other type does
        			// nothing.
        			switch (Integer.parseInt(messageType)) {
					case 0:
						intent.setClass(context, QutstionDetails.class);
						intent.putExtra("question_id", messageWhere);
						intent.putExtra("type", "2");
						intent.putExtra("doctor_user_id", MyPreferences.getUser(context).getUserid());
						startActivity(intent);
						break;
					case 3:
						// message_where is "<outpatient_id>|<flag>"
						String[] infos = messageWhere.split("\\|");
						// Example: "123|1" splits into ["123","1"] and opens FillintheVisits.
						// "123|0" or plain "123" opens OutpatientDetial with "123". An empty
						// message_where splits to [""], so the id passed is "".
						if(infos.length==2&&infos[1].equals("1")){
							intent.setClass(context, FillintheVisits.class);
							intent.putExtra("outpatient_id", infos[0]);
							context.startActivity(intent);
						}else{
							intent.setClass(context, OutpatientDetial.class);
							intent.putExtra("outpatient_id", infos[0]);
							context.startActivity(intent);
						}
						break;
					case 4:
						intent.setClass(context, WebViewActivity.class);
						// For type 4, message_where is used directly as the page URL.
						intent.putExtra("url", messageWhere);
						intent.putExtra("title", "");
						startActivity(intent);
						break;
					default:
						break;
					}
        		}
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mRegisterCallback = new IUmengRegisterCallback() {

            @Override
            public void onRegistered(String registrationId) {
                // The broadcast carries no extras, so registrationId is not passed on, and
                // receivers cannot tell it from the unregister broadcast below.
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);
            }
        };
        
        mPushAgent.setRegisterCallback(mRegisterCallback);
        mUnregisterCallback = new IUmengUnregisterCallback() {

            @Override
            public void onUnregistered(String registrationId) {
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);
            }
        };
        mPushAgent.setUnregisterCallback(mUnregisterCallback);
	}

}

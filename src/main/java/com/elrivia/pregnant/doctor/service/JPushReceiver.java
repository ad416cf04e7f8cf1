/*
 * A broadcast receiver whose onReceive is empty, so any broadcast delivered to it is received and
 * dropped.
 */
package com.elrivia.pregnant.doctor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    
    private void startActivityForResult(Intent intent, int i) {
    	
	}

	@Override
    public void onReceive(Context context, Intent intent) {
  
    }

}

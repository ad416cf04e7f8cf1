/*
 * Manages two push-notification toggles, no-disturb and silence, kept as booleans in the
 * "com.sunnymum" SharedPrefUtil file and applied through the Umeng PushAgent. initdata restores
 * both flags and their icons, and each toggle then updates the agent, its icon and its stored
 * flag. Silence takes precedence: while it is on, the no-disturb icon shows off and no-disturb
 * taps change nothing.
 */
package com.elrivia.pregnant.doctor.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.BaseActivity;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.utils.SharedPrefUtil;
import com.umeng.message.PushAgent;

public class MessageSettingActivity extends BaseActivity {

	private static final String NO_DISTURB_MODE = "noDisturbMode";
	private static final String SILENCE = "silence";
	private ImageView imv_no_disturb_mode;
	private ImageView imv_silence;
	private boolean isNoDisturbMode;
	private boolean isSilence;
	private PushAgent mPushAgent;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_message_setting);
		// The agent is fetched here so it is ready before any toggle is tapped.
		mPushAgent = PushAgent.getInstance(context);

	}

	@Override
	protected void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("消息通知");
		imv_no_disturb_mode = (ImageView) findViewById(R.id.imv_no_disturb_mode);
		imv_silence = (ImageView) findViewById(R.id.imv_silence);

	}

	@Override
	protected void initdata() {

		SharedPrefUtil mSPrefUtil = new SharedPrefUtil(context,
				"com.sunnymum");
		isNoDisturbMode = mSPrefUtil.getBoolean(NO_DISTURB_MODE, false);
		isSilence = mSPrefUtil.getBoolean(SILENCE, false);
		System.out.println("---进入页面----" + isNoDisturbMode);
		// Only icons are set here and the push agent is not called. With silence on, the
		// no-disturb icon shows off whatever its saved flag is.
		if (isSilence) {
			imv_no_disturb_mode.setBackgroundResource(R.drawable.setting_no);
			imv_silence.setBackgroundResource(R.drawable.setting_yes);
		} else {
			imv_silence.setBackgroundResource(R.drawable.setting_no);
			if (isNoDisturbMode) {
				imv_no_disturb_mode.setBackgroundResource(R.drawable.setting_yes);
			} else {
				imv_no_disturb_mode
						.setBackgroundResource(R.drawable.setting_no);
			}
		}
	}

	@Override
	protected void setOnClickListener() {

	}

	public void goBack(View view) {
		finish();
	}

	/**
	 * While silence is on, nothing is toggled or saved. Otherwise the flag flips between the
	 * 24,0,0,0 and 23,0,8,0 settings and is committed.
	 */
	public void setNoDisturbMode(View view) {

		if (!isSilence) {
			if (isNoDisturbMode) {
				isNoDisturbMode = false;
				mPushAgent.setNoDisturbMode(24, 0, 0, 0);
				imv_no_disturb_mode.setBackgroundResource(R.drawable.setting_no);
			} else {
				isNoDisturbMode = true;
				mPushAgent.setNoDisturbMode(23, 0, 8, 0);
				imv_no_disturb_mode
						.setBackgroundResource(R.drawable.setting_yes);
			}

			SharedPrefUtil mSPrefUtil = new SharedPrefUtil(context,
					"com.sunnymum");
			mSPrefUtil.putBoolean(NO_DISTURB_MODE, isNoDisturbMode);
			mSPrefUtil.commit();
		}

		// Reloads the flag from storage. After a toggle this equals the value just committed, and
		// while silent it keeps the saved value.
		SharedPrefUtil mSPrefUtil2 = new SharedPrefUtil(context,
				"com.sunnymum");
		isNoDisturbMode = mSPrefUtil2.getBoolean(NO_DISTURB_MODE, false);

	}

	public void setSilence(View view) {

		// Turning silence off reapplies the saved no-disturb state. Turning it on applies the
		// whole day (0,0,23,59; equal start and end times switch no-disturb off) but leaves
		// NO_DISTURB_MODE unchanged, so that state returns when silence is switched off again.
		if (isSilence) {
			isSilence = false;
			SharedPrefUtil mSPrefUtil = new SharedPrefUtil(context,
					"com.sunnymum");
			isNoDisturbMode = mSPrefUtil.getBoolean(NO_DISTURB_MODE, false);
			if (isNoDisturbMode) {
				imv_no_disturb_mode.setBackgroundResource(R.drawable.setting_yes);
				mPushAgent.setNoDisturbMode(23, 0, 8, 0);
			} else {
				mPushAgent.setNoDisturbMode(24, 0, 0, 0);
				imv_no_disturb_mode.setBackgroundResource(R.drawable.setting_no);
			}

			imv_silence.setBackgroundResource(R.drawable.setting_no);
		} else {
			isSilence = true;
			mPushAgent.setNoDisturbMode(0, 0, 23, 59);
			imv_silence.setBackgroundResource(R.drawable.setting_yes);
			imv_no_disturb_mode.setBackgroundResource(R.drawable.setting_no);
		}
		// SILENCE is saved on both branches, so initdata shows the same choice the next time the
		// screen opens.
		SharedPrefUtil mSPrefUtil = new SharedPrefUtil(context,
				"com.sunnymum");
		mSPrefUtil.putBoolean(SILENCE, isSilence);
		mSPrefUtil.commit();
	}

}

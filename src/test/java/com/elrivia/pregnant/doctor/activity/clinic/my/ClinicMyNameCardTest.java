/*
 * Drives the doctor card flow under Robolectric. It logs in, opens the clinic home, selects the
 * third fragment's tab, taps the card entry and starts the card activity from the intent the home
 * activity recorded. The card screen is then checked for its caption and for a QR image cached on
 * disk under the MD5 of the URL kept in the image's tag. Finally it checks that the share panel
 * holds WeChat content with the doctor page URL and a bitmap.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.clinic.main.ClinicFragementActivity;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.Util;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ClinicMyNameCardTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Test
	public void cardImageIsShownAndShared() {
		AppTestSupport.login("13800000002", "123456");
		ClinicFragementActivity home = AppTestSupport.shown(ClinicFragementActivity.class, null).get();
		((RadioButton) home.findViewById(R.id.rb_my)).setChecked(true);
		// The tab view and its username are filled in later, so the wait ends only when the view
		// exists and shows a non-empty name. The click below therefore acts on a filled-in tab.
		AppTestSupport.waitFor(() -> home.fragments.get(2).getView() != null
				&& ((TextView) home.fragments.get(2).getView().findViewById(R.id.username)).length() > 0);
		home.fragments.get(2).getView().findViewById(R.id.linearlayout_002).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();

		ClinicMyNameCard card = AppTestSupport.shown(ClinicMyNameCard.class, intent).get();
		assertEquals("扫描二维码查看王芳医生出诊信息", ((TextView) card.findViewById(R.id.share_name)).getText().toString());
		ImageView qr = (ImageView) card.findViewById(R.id.doctor_visiting_card);
		AppTestSupport.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
		String url = (String) qr.getTag();
		// The ImageView's tag holds the URL the code was fetched from, and the cached file is
		// named by that URL's MD5, so a missing file means the image was never stored.
		assertTrue(new File(IOUtils.getExternalDirForRecord(), Util.getMD5Str(url)).isFile());

		card.findViewById(R.id.lin_right).performClick();
		UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
		assertTrue(share.isShareOpened());
		// Only the first WeChat entry is checked, and the test returns from inside the loop.
		// Falling out of the loop without one reaches the AssertionError.
		for (BaseShareContent content : share.getShareMedia()) {
			if (content instanceof WeiXinShareContent) {
				assertTrue(content.getTargetUrl().endsWith("/page/doctor/2.html"));
				assertNotNull(content.getShareImage().getBitmap());
				return;
			}
		}
		throw new AssertionError("no WeChat content");
	}
}

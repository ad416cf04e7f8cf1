/*
 * Covers the "my" tab of the clinic home: the profile header, the entries that start other
 * activities, the help page, the customer-service dial prompt and logout. setUp logs in, selects
 * the tab and waits until the username appears, so every test starts from a loaded fragment view
 * held in root. tap clicks an entry and returns the intent the home activity recorded, which is
 * null when nothing was started.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.clinic.main.ClinicFragementActivity;
import com.elrivia.pregnant.doctor.activity.clinic.main.ClinicWebViewActivity;
import com.elrivia.pregnant.doctor.activity.main.LoginActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.model.Clinic_Doctor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class MyFragementTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private ClinicFragementActivity home;
	/**
	 * Assigned in setUp before the username wait, because both text and tap read it.
	 */
	private View root;

	@Before
	public void setUp() {
		AppTestSupport.login("13800000002", "123456");
		home = AppTestSupport.shown(ClinicFragementActivity.class, null).get();
		((RadioButton) home.findViewById(R.id.rb_my)).setChecked(true);
		AppTestSupport.waitFor(() -> home.fragments.get(2).getView() != null);
		root = home.fragments.get(2).getView();
		// Two separate waits are needed: the fragment view exists before its username is filled,
		// and text would fail on a null root.
		AppTestSupport.waitFor(() -> text(R.id.username).length() > 0);
	}

	private String text(int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private Intent tap(int id) {
		root.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void profileAndEntries() {
		assertEquals("王芳", text(R.id.username));
		assertEquals("妇科  副主任医师", text(R.id.department_name));
		assertEquals("北京朝阳妇幼保健院", text(R.id.hospital_name));

		assertEquals(ClinicMyDetails.class.getName(), tap(R.id.linearlayout_001).getComponent().getClassName());
		Intent card = tap(R.id.linearlayout_002);
		assertEquals(ClinicMyNameCard.class.getName(), card.getComponent().getClassName());
		// The card entry hands the whole doctor object over as a Serializable extra, and its name
		// must match the header shown above.
		assertEquals("王芳", ((Clinic_Doctor) card.getSerializableExtra("clinic_Doctor")).getDoctor_name());
		assertEquals(MyWallet.class.getName(), tap(R.id.linearlayout_003).getComponent().getClassName());

		Intent help = tap(R.id.linearlayout_004);
		// The help intent is actually started so the test can see which URL the web view loaded,
		// not only which class was targeted.
		ClinicWebViewActivity page = AppTestSupport.shown(ClinicWebViewActivity.class, help).get();
		assertEquals("使用帮助", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
		assertEquals("http://help.example/index.php?s=api/v1/help_html",
				shadowOf((WebView) page.findViewById(R.id.content)).getLastLoadedUrl());

		root.findViewById(R.id.toservice).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("请联系客服:010-55501234", ((TextView) ask.findViewById(R.id.dialog_txt)).getText().toString());
		// The dial intent is started by the dialog's confirm button, not by the entry tap. That is
		// why it is read only after this click.
		ask.findViewById(R.id.dialog_confirm).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4005550123", dial.getDataString());
	}

	@Test
	public void logoutAfterConfirmClearsTheUserAndOpensLogin() {
		// Logout uses the same confirm-dialog layout as the service prompt.
		root.findViewById(R.id.linearlayout_005).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		// The login screen may start later than the click. peekNextStartedActivity leaves the
		// intent queued, so getNextStartedActivity can still assert on it.
		AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The stored user must still be readable after logout, with its key emptied rather than
		// the user removed.
		assertEquals("", MyPreferences.getUser(home).getUser_key());
		assertTrue(home.isFinishing());
	}
}

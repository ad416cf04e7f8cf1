/*
 * Checks the in-app web page screen, reached from the settings row and opened directly for the
 * user agreement. The first test confirms the title, the URL loaded and that JavaScript is on. It
 * then checks that a followed link loads in the same view and that the back key steps through the
 * view's history before the title bar's left button closes the page. The second test checks the
 * agreement screen's title and URL.
 */
package com.elrivia.pregnant.doctor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
	}

	@Test
	public void pageWithTitleAndBackWalksHistory() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SettingActivityTest.clickRow(settings, "关于我们");
		WebViewActivity page = SettingActivityTest.open(settings, WebViewActivity.class);
		assertEquals("关于我们", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.content);
		assertEquals("http://www.doctorapp.example/api_aboutus.php", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		// a followed link stays in the view
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.doctorapp.example/team.php"));
		assertEquals("http://www.doctorapp.example/team.php", shadowOf(web).getLastLoadedUrl());
		// the engine records both pages; back returns to the first instead of leaving
		shadowOf(web).pushEntryToHistory("http://www.doctorapp.example/api_aboutus.php");
		shadowOf(web).pushEntryToHistory("http://www.doctorapp.example/team.php");
		// The key is consumed (true) and goBack runs once; after that only one entry remains, so
		// the page stays open instead of finishing.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(web.canGoBack());
		assertFalse(page.isFinishing());
		// The title bar's left button always closes the page, whatever the history holds.
		page.findViewById(R.id.lin_left).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void protocolShowsTheAgreement() {
		ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		assertEquals("用户使用协议", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
		assertEquals("http://www.maker-site.example/service_u.php",
				shadowOf((WebView) page.findViewById(R.id.content)).getLastLoadedUrl());
	}
}

/*
 * Starts the app as a launcher would and checks that the login screen appears. The launch intent's
 * component is loaded by class name and set up through Robolectric, and the test asserts that it
 * is LoginActivity with its two input fields. The window is drawn at 720x1280 into start.png, and
 * the visible texts must include the three login-screen labels.
 */
package com.elrivia.pregnant.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.elrivia.pregnant.doctor.activity.main.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start, as Android does it: the Application, then the launcher activity from the
 * manifest's launch intent. Also the README's start command: it leaves start.png in the build folder and
 * prints the visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	/**
	 * After each test, the Settle rule waits until the app's background requests are done.
	 */
	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Test
	public void launchIntentOpensLoginWithItsFields() throws Exception {
		// Called before the activity exists, so its first requests meet the backend and an active
		// wifi network.
		AppTestSupport.startBackend();
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(context instanceof DoctorApplication);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(launch);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(first, launch).setup().get();
		assertEquals(LoginActivity.class, activity.getClass());
		assertNotNull(activity.findViewById(R.id.userloginname));
		assertNotNull(activity.findViewById(R.id.password));

		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out exactly at 720x1280, so the picture's size does
		// not depend on the emulated screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The build.dir system property picks the folder, with "target" as the default.
		File png = new File(System.getProperty("build.dir", "target"), "start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		List<String> texts = AppTestSupport.visibleTexts(activity);
		System.out.println("Started " + activity.getClass().getSimpleName() + "; screenshot: " + png.getAbsolutePath());
		System.out.println("Visible texts: " + texts);
		assertTrue(texts.containsAll(Arrays.asList("登录", "帐号", "密码")));
	}
}

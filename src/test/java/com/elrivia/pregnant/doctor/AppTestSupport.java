/*
 * Provides helpers that let tests drive the app's real screens and requests. startBackend and
 * login prepare the BackendStub and a stored user. shown, Settle and waitFor keep AsyncTask
 * replies inside the test that caused them by holding tasks, running them on the real thread pool
 * and idling the main looper until they finish. offline replaces commons-httpclient's http and
 * https sockets with ones that always fail. pull sends touch events to a RefreshListView-style
 * list, and visibleTexts walks the view tree.
 */
package com.elrivia.pregnant.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.stub.BackendStub;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.DefaultProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.Protocol;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Shared test support: starts the backend stand-in and waits for the app's background requests. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the backend stand-in and gives the device a wifi network, as a phone on wifi has. */
	public static void startBackend() {
		BackendStub.start();
		Context context = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Setting this field makes the network report "WIFI" as its type name.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	/**
	 * Logs in through the app's own requests and parsers and stores the user as LoginActivity does
	 * (for the doctor app, the profile from user_info with the login's key), for tests of screens
	 * that a logged-in doctor reaches.
	 */
	public static User login(String username, String password) {
		startBackend();
		Context context = RuntimeEnvironment.getApplication();
		User user = JsonUtil.getUser(HttpPostDate.userLogin(context, username, password));
		MyPreferences.setUser(context, user);
		// A user_goto of "0" means the profile comes from user_info. That reply's user has no
		// login key, so the key is copied over before storing.
		if ("0".equals(user.getUser_goto())) {
			String key = user.getUser_key();
			user = JsonUtil.getUserInfo(HttpPostDate.user_Info(context)).getUser();
			user.setUser_key(key);
			MyPreferences.setUser(context, user);
		}
		return user;
	}

	/**
	 * Sets up the activity with its first requests held until it is shown (their progress dialogs
	 * need its window, and a reply that came back during setup could dismiss one mid-setup), then
	 * lets them run and waits for their replies, so none is left to land in a later test.
	 */
	public static <T extends Activity> ActivityController<T> shown(Class<T> type, Intent intent) {
		List<Runnable> held = new ArrayList<Runnable>();
		// While overridden, each AsyncTask execution is only added to held and not run.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		// Cleared right after setup, so tasks started later run normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		shadowOf(Looper.getMainLooper()).idle(); // the progress dialogs are drawn first
		// The count drops in a finally block, so a task that throws still counts as done and the
		// wait ends.
		AtomicInteger running = new AtomicInteger(held.size());
		for (Runnable task : held) {
			// The held tasks run on the real pool. Their results are posted to the main looper,
			// which waitFor idles.
			AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			});
		}
		waitFor(() -> running.get() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * Ends each test only once the app's requests have come back and their replies were handled,
	 * so that none lands in a later test (the main looper and the stand-in outlive a test).
	 */
	public static final class Settle extends ExternalResource {
		@Override
		protected void after() {
			ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
			// The pool counts as settled only with no running thread and an empty queue.
			waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		}
	}

	/** Idles the main looper until the condition holds (the app's AsyncTasks run on real threads). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 15 seconds. Each round idles the main looper first, so posted results
		// are handled before the condition is checked.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// A condition still false after the deadline fails the test instead of hanging it.
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** While off, every http and https request of the app fails to connect, as with no network. */
	public static void offline(boolean off) {
		for (String scheme : new String[] {"http", "https"}) {
			if (!off) {
				// Passing false removes the override registration for both schemes.
				Protocol.unregisterProtocol(scheme);
				continue;
			}
			Protocol.registerProtocol(scheme, new Protocol(scheme, new DefaultProtocolSocketFactory() {
				@Override
				public Socket createSocket(String host, int port, InetAddress local, int localPort,
						HttpConnectionParams params) throws IOException {
					// Every connection attempt fails with ConnectException before any socket is
					// opened.
					throw new ConnectException("offline");
				}
			}, 80));
		}
	}

	/** A phone's screen is in touch mode (for a window made after this), so a list can be pulled from its top. */
	public static void touchMode() {
		((Instrumentation) ReflectionHelpers.callStaticMethod(AppTestSupport.class.getClassLoader(),
				"androidx.test.platform.app.InstrumentationRegistry", "getInstrumentation")).setInTouchMode(true);
	}

	/** Pulls the list down past its header and lets go, as a finger does to refresh it. */
	public static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// The down is at y 0. At RefreshListView's ratio of 3, the moves to 900 and 1000 count as
		// 300 and 333 px pulled, so any header shorter than that reaches release before the up
		// arrives. The events go straight to onTouchEvent and skip dispatch.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
	}

	/** The texts of the shown TextViews (and their subclasses) below the view, in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	public static List<String> visibleTexts(Activity activity) {
		return visibleTexts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, List<String> texts) {
		// A view that is INVISIBLE or GONE is skipped together with its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A view's own text is added before its children's texts, which gives layout order; empty
		// texts are left out.
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}

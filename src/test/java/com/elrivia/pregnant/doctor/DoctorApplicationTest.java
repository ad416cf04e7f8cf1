/*
 * Tests what the application sets up at start: the image loader and the push handlers, each driven
 * the way the push service drives them. A notification click is built as a UMessage with three
 * extras and handed to the click handler. The test then reads the activity that handler started
 * from the application's shadow. Each getNextStartedActivity call consumes one intent, so every
 * check sees only the click just made. Custom messages and notification building go through the
 * message handler on the same PushAgent instance.
 */
package com.elrivia.pregnant.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.elrivia.pregnant.doctor.activity.main.WebViewActivity;
import com.elrivia.pregnant.doctor.activity.my.MyMessageActivity;
import com.elrivia.pregnant.doctor.activity.question.QutstionDetails;
import com.elrivia.pregnant.doctor.activity.visits.FillintheVisits;
import com.elrivia.pregnant.doctor.activity.visits.OutpatientDetial;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** DoctorApplication's start: the image loader and the push handlers, fed as the push service feeds them. */
@RunWith(RobolectricTestRunner.class)
public class DoctorApplicationTest {

	/**
	 * Rule shared by every test class here; each test is wrapped in AppTestSupport.Settle.
	 */
	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private Application app;
	private PushAgent push;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// PushAgent.getInstance returns the agent the application configured at start, so its
		// handlers are the ones under test.
		push = PushAgent.getInstance(app);
	}

	/** A notification click as the push service hands it over: the application context and the extras. */
	private Intent click(String message, String type, String where) {
		// Every click carries all three extras, including empty ones, so the routing sees the same
		// keys it gets from the service.
		UMessage msg = new UMessage();
		msg.extra.put("message", message);
		msg.extra.put("message_type", type);
		msg.extra.put("message_where", where);
		push.getNotificationClickHandler().dealWithCustomAction(app, msg);
		// Null when the handler started nothing; that is how the unknown-type case is detected.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void startConfiguresImageLoaderAndPushHandlers() {
		assertTrue(ImageLoader.getInstance().isInited());
		// Both handlers and both callbacks must be installed by the time the application has
		// started, before any test code runs.
		assertTrue(push.getMessageHandler() != null && push.getNotificationClickHandler() != null);
		assertTrue(push.getRegisterCallback() != null && push.getUnregisterCallback() != null);
	}

	@Test
	public void notificationClickRoutesByMessageAndType() {
		// A non-empty message extra wins over the type: "sys" with type 0 goes to the message
		// list, not the question page.
		Intent intent = click("sys", "0", "");
		assertEquals(MyMessageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("sys", intent.getStringExtra("message"));

		// With the message empty, type 0 routes on message_where as the question id. The page is
		// also passed type "2".
		intent = click("", "0", "12");
		assertEquals(QutstionDetails.class.getName(), intent.getComponent().getClassName());
		assertEquals("12", intent.getStringExtra("question_id"));
		assertEquals("2", intent.getStringExtra("type"));

		// Type 4 treats message_where as the page address and passes it through unchanged as the
		// url extra.
		intent = click("", "4", "http://www.doctorapp.example/notice.html");
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.doctorapp.example/notice.html", intent.getStringExtra("url"));

		// An unknown type starts nothing, so the queue stays empty after the three intents above
		// were taken.
		click("", "9", "x");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Type 3 is started from the application context: it needs FLAG_ACTIVITY_NEW_TASK like the others. */
	@Test
	public void outpatientClickStartsFromApplicationContextInNewTask() {
		// The message_where "7|1" is split on the bar: the part before it becomes outpatient_id,
		// and a trailing 1 picks the fill-in screen.
		Intent intent = click("", "3", "7|1");
		assertEquals(FillintheVisits.class.getName(), intent.getComponent().getClassName());
		assertEquals("7", intent.getStringExtra("outpatient_id"));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// A trailing 0 picks the detail screen instead, with the same id handling.
		intent = click("", "3", "8|0");
		assertEquals(OutpatientDetial.class.getName(), intent.getComponent().getClassName());
		assertEquals("8", intent.getStringExtra("outpatient_id"));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void customMessageToastsAndBuilderOneUsesOwnLayout() {
		UMessage custom = new UMessage();
		custom.custom = "新的提问等待解答";
		push.getMessageHandler().dealWithCustomMessage(app, custom);
		// The toast is checked only after the main looper has run its pending work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新的提问等待解答", ShadowToast.getTextOfLatestToast());
		// The custom message is also reported to UTrack as clicked, so it shows up in its clicked
		// list.
		assertTrue(UTrack.getInstance(app).getClickedMessages().contains(custom));

		UMessage shown = new UMessage();
		shown.title = "提醒";
		shown.text = "您有新消息";
		// builder_id 1 builds the notification on the app's own layout. Any other id falls back to
		// the default, which has no custom content view.
		shown.builder_id = 1;
		Notification notification = push.getMessageHandler().getNotification(app, shown);
		assertEquals(R.layout.notification_view, notification.contentView.getLayoutId());
		shown.builder_id = 0;
		assertNull(push.getMessageHandler().getNotification(app, shown).contentView);
	}
}

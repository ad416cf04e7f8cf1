/*
 * Tests the reminder screen, where a doctor posts text, photo and voice reminders to a list. It
 * also provides the camera and dialog helpers that EditMyDetailsTest uses. open logs in and waits
 * for the list adapter. The send helpers wait for the row count to grow by one, and the newest
 * reminder is then read at position 1. List rows exist only after a layout, so layoutPass gives
 * the list a fixed size before rows are read. Camera and recorder output is faked by writing files
 * where the screen asked, so the screen's own posting paths run on real files.
 */
package com.elrivia.pregnant.doctor.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.question.ImageSldingActivity;
import com.elrivia.pregnant.doctor.model.RemindModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MyMesssgeTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private MyMesssge activity;
	/**
	 * Set on every list() call; rows and row read it right after calling list() in the same
	 * expression, relying on Java's left-to-right evaluation.
	 */
	private ListView list;

	private void open(String phone) {
		AppTestSupport.login(phone, "123456");
		activity = Robolectric.buildActivity(MyMesssge.class,
				new Intent(RuntimeEnvironment.getApplication(), MyMesssge.class)).setup().get();
		// Waits for an adapter, not just the view, so the first load has finished.
		AppTestSupport.waitFor(() -> list() != null && list().getAdapter() != null);
	}

	private ListView list() {
		return list = (ListView) activity.findViewById(R.id.browse_list);
	}

	private int rows() {
		return list().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private RemindModel remind(int position) {
		return (RemindModel) list().getItemAtPosition(position);
	}

	private View row(int position) {
		return list().getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Measures and lays the list out h pixels high (2000 shows every row). */
	private void layoutPass(int h) {
		// 480 pixels wide and exactly h high; without a layout pass the list creates no child rows
		// and row returns null.
		list().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, h);
	}

	/** Sends editContent's text with the keyboard's done key; returns once the list has reloaded. */
	private void sendText(String text) {
		// Counted before sending so the wait ends on the reloaded list rather than the old one.
		int before = rows();
		EditText edit = (EditText) activity.findViewById(R.id.editContent);
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppTestSupport.waitFor(() -> rows() == before + 1);
	}

	private void sendPhoto() throws Exception {
		int before = rows();
		activity.findViewById(R.id.xiangji).performClick();
		takePhoto(activity);
		AppTestSupport.waitFor(() -> rows() == before + 1);
	}

	/** In the open source chooser, picks the camera, which stores a photo where the screen asked. */
	static void takePhoto(android.app.Activity activity) throws Exception {
		// Storage is marked mounted before the chooser, so the screen sees external storage as
		// usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		clickDialogItem("相机");
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The camera intent names its output file in EXTRA_OUTPUT, and a real 40 by 30 JPEG is
		// written there so the screen has an image to read.
		File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// RESULT_OK with null data matches a camera that wrote to EXTRA_OUTPUT and returned
		// nothing else.
		shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
	}

	/** In the open source chooser, picks the camera and closes it without taking a photo. */
	static void cancelCamera(android.app.Activity activity) {
		// Same steps as takePhoto, but the camera is answered with RESULT_CANCELED and no file is
		// written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		clickDialogItem("相机");
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				android.app.Activity.RESULT_CANCELED, null);
	}

	/**
	 * Offline, scrolls the list to its top, pulls it down past its header and lets go; returns once
	 * the reload has failed.
	 */
	static void failedPull(ListView list) {
		// The offline switch is undone in finally, so a failed wait cannot leave later tests
		// without a network.
		AppTestSupport.offline(true);
		try {
			// Scrolling up by a full height brings the list to its top, where a pull can start a
			// refresh.
			list.scrollListBy(-list.getHeight());
			AppTestSupport.pull(list);
			AppTestSupport.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			AppTestSupport.offline(false);
		}
	}

	/** Taps the row of the latest chooser dialog that shows text. */
	static void clickDialogItem(String text) {
		// Searches the whole decor view of the latest dialog, so the item may be nested at any
		// depth; a missing item fails with its text.
		if (!click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) {
			throw new AssertionError("no dialog item " + text);
		}
	}

	/**
	 * Depth-first search: the first TextView with exactly this text is clicked, and its
	 * performClick result is returned; when that is false, the search goes on through later
	 * siblings.
	 */
	private static boolean click(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (click(((android.view.ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void listShowsTextPictureAndVoiceRemindersAndTheirRowsOpen() throws Exception {
		open("13800000001");
		layoutPass(2000);
		// A kind with no matching row keeps 0; when several rows match, the last one wins.
		int voice = 0, picture = 0;
		for (int p = 1; p <= rows(); p++) {
			// A reminder with a clip counts as voice even if it also has a picture.
			if (!remind(p).getRemind_aac().isEmpty()) {
				voice = p;
			} else if (!remind(p).getRemind_pic().isEmpty()) {
				picture = p;
			}
		}
		assertTrue(AppTestSupport.visibleTexts(list).contains("明天上午复查15号问题患者的血糖记录"));

		row(picture).findViewById(R.id.pic_tv_01).performClick();
		// The image viewer's intent is read from the application's shadow, not the activity's.
		Intent image = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ImageSldingActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(remind(picture).getRemind_pic(), image.getStringExtra("imageurl"));

		// the clip is fetched when the row is shown; a tap once it is stored plays it
		String url = remind(voice).getRemind_aac();
		// The stored name is the URL's last segment without its last four characters, so a URL
		// ending in /abc.aac gives abc.
		String name = url.substring(url.lastIndexOf('/') + 1, url.length() - 4);
		File clip = new File(com.elrivia.pregnant.doctor.utils.IOUtils.getExternalDirForRecord(), name);
		AppTestSupport.waitFor(clip::isFile);
		// Laid out again so the voice row is bound with the clip now on disk.
		layoutPass(2000);
		// Robolectric's media player needs media info for a data source before it can prepare it;
		// a 3000 ms clip is what the row shows as 3.0''.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		assertEquals("3.0''", ((TextView) row(voice).findViewById(R.id.tv_second)).getText().toString());
		row(voice).findViewById(R.id.question_voice_01).performClick();
		// mPlayer lives on the list's own adapter, so a HeaderViewListAdapter is unwrapped first.
		MediaPlayer player = ReflectionHelpers.getField(list.getAdapter() instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter(), "mPlayer");
		assertTrue(player.isPlaying());
	}

	/** A text reminder after a photo one carries no picture; the list reloads with each. */
	@Test
	public void photoThenTextReminderSendsThePhotoOnlyOnce() throws Exception {
		open("13800000001");
		// a camera closed without a photo posts nothing
		activity.findViewById(R.id.xiangji).performClick();
		cancelCamera(activity);
		// Once mDialog is null, the missing toast shows that nothing was posted.
		AppTestSupport.waitFor(() -> ReflectionHelpers.getField(activity, "mDialog") == null);
		assertNull(ShadowToast.getLatestToast());
		sendPhoto();
		assertTrue(remind(1).getRemind_pic().length() > 0);
		sendText("下周一查房");
		// Reminder text is stored base64-encoded, so it is decoded before comparing.
		assertEquals("下周一查房", com.elrivia.pregnant.doctor.utils.StringUtil.base64decode(remind(1).getRemind_txt()));
		// The earlier photo must not stick to the next text reminder.
		assertEquals("", remind(1).getRemind_pic());
		assertEquals(View.GONE, row(1).findViewById(R.id.pic_tv_01).getVisibility());
	}

	/** A voice reminder of 3 s is posted; a text one after it carries no clip; short clips and empty text are not sent. */
	@Test
	public void voiceReminderIsPostedAndShortClipsOrEmptyTextAreNot() throws Exception {
		open("13800000001");
		int before = rows();
		EditText edit = (EditText) activity.findViewById(R.id.editContent);
		edit.setText("");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());

		// Switches from text input to the hold-to-record button.
		activity.findViewById(R.id.btnInputAndRecord).performClick();
		View record = activity.findViewById(R.id.btnRecord);
		assertEquals(View.VISIBLE, record.getVisibility());
		record.performLongClick();
		// About 1.1 s of recording is too short, so releasing the button raises a toast instead of
		// posting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());

		record.performLongClick();
		// the recorder writes the clip where the screen said
		try (FileOutputStream out = new FileOutputStream(ReflectionHelpers.<String>getField(activity, "filename"))) {
			out.write("#!AMR\n".getBytes());
		}
		// About 3.1 s of recording is stored as 3 in remind_aac_length, so the length is in whole
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AppTestSupport.waitFor(() -> rows() == before + 1);
		assertTrue(remind(1).getRemind_aac().length() > 0);
		assertEquals("3", remind(1).getRemind_aac_length());

		// Back to text input, so the next reminder is sent as text.
		activity.findViewById(R.id.btnInputAndRecord).performClick();
		sendText("术前谈话");
		assertEquals("", remind(1).getRemind_aac());
	}

	/** A pull-to-refresh whose request fails still ends: the header goes back to its idle text. */
	@Test
	public void failedPullEndsTheRefresh() {
		open("13800000001");
		failedPull(list());
		// The header back on its idle pull text shows that the refresh ended even though the
		// request failed.
		assertEquals("下拉刷新", IncomeDetailsTest.text(activity, R.id.head_tipsTextView));
	}
}

/*
 * Robolectric tests of a question's thread screen, opened with the same intent the doctor home
 * builds for a row. fromRow builds the home, switches tabs if needed and clicks the row with the
 * wanted id. It then takes started intents until one carries a "type" extra, so pool rows go
 * through their grab request first. open builds the screen from that intent and waits for more
 * than two adapter items. The helpers then read Question items, the last message and a message's
 * row from the shared details and list fields. Replies go through onEditorAction with
 * IME_ACTION_DONE, the path the keyboard's done key takes.
 */
package com.elrivia.pregnant.doctor.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.activity.main.NewGuideActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.model.Question;
import com.elrivia.pregnant.doctor.utils.StringUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A question's thread: reading it, replying (text, voice, photo), handing back and giving up. */
@RunWith(RobolectricTestRunner.class)
public class QutstionDetailsTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/**
	 * open sets this field and replaces it on each call, so a test that opens two threads checks
	 * only the latest one.
	 */
	private QutstionDetails details;
	private ListView list;

	@Before
	public void setUp() {
		AppTestSupport.login("13800000001", "123456");
	}

	/** The intent a row of the given tab of the doctor home builds (a grab first for the pool). */
	private Intent fromRow(int tabId, String questionId) {
		MainFragementActivity home = Robolectric.buildActivity(MainFragementActivity.class, new Intent()).setup().get();
		ListView rows = (ListView) home.findViewById(R.id.browse_list);
		AppTestSupport.waitFor(() -> rows.getAdapter() != null);
		// The home opens on the pool tab. Only other tabs need a click and a wait for the replaced
		// adapter.
		if (tabId != R.id.question_01) {
			ListAdapter before = rows.getAdapter();
			home.findViewById(tabId).performClick();
			AppTestSupport.waitFor(() -> rows.getAdapter() != before);
		}
		// Starting at 1 skips position 0. Every matching row is clicked, which for a unique id
		// means a single click.
		for (int i = 1; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			if (item instanceof Question && ((Question) item).getQuestion_id().equals(questionId)) {
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
			}
		}
		// A one-element array lets the lambda store the intent it takes, since lambdas can only
		// capture effectively final locals.
		Intent[] next = new Intent[1];
		AppTestSupport.waitFor(() -> {
			next[0] = shadowOf(home).getNextStartedActivity();
			// getNextStartedActivity removes each intent it returns, so started intents without a
			// "type" extra are dropped while waiting.
			return next[0] != null && next[0].hasExtra("type");
		});
		return next[0];
	}

	private void open(Intent intent) {
		details = Robolectric.buildActivity(QutstionDetails.class, intent).setup().get();
		list = (ListView) details.findViewById(R.id.browse_list);
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
	}

	private List<Question> thread() {
		List<Question> out = new ArrayList<Question>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Question) {
				out.add((Question) list.getAdapter().getItem(i));
			}
		}
		return out;
	}

	private Question last() {
		List<Question> t = thread();
		// Returns null for an empty thread, which waitForLast checks before decoding the text.
		return t.isEmpty() ? null : t.get(t.size() - 1);
	}

	private View rowOf(Question q) {
		// The index among Question items plus the header count gives the adapter position. The
		// Question passed in should be one read from thread().
		int pos = thread().indexOf(q) + list.getHeaderViewsCount();
		return list.getAdapter().getView(pos, null, list);
	}

	private int visibility(int id) {
		return details.findViewById(id).getVisibility();
	}

	private void reply(String text) {
		EditText edit = (EditText) details.findViewById(R.id.editContent);
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	private void waitForLast(String text) {
		// Message text is stored Base64-encoded, so it is decoded before comparing. The wait
		// covers replies that reach the thread only after a server round trip.
		AppTestSupport.waitFor(() -> last() != null && StringUtil.base64decode(last().getQuestion_txt()).equals(text));
	}

	@Test
	public void threadFromMineShowsHeaderVoiceClipAndGuideAndClosedOneItsRating() {
		open(fromRow(R.id.question_02, "17"));
		// Opening this thread also starts the guide screen, with guide extra 1.
		Intent guide = shadowOf(details).getNextStartedActivity();
		assertEquals(NewGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(1, guide.getIntExtra("guide", 0));
		assertEquals("怀孕中", ((TextView) details.findViewById(R.id.user_role_type)).getText().toString());
		Question voice = last();
		assertEquals("出血是褐色的，量不多。", StringUtil.base64decode(voice.getQuestion_txt()));
		assertEquals("3.0''", ((TextView) rowOf(voice).findViewById(R.id.tv_second)).getText().toString());
		// no reply yet and it is mine: give-up shows with its one-time guide overlay
		assertEquals(View.VISIBLE, visibility(R.id.giveup));
		assertEquals(View.VISIBLE, visibility(R.id.iv_image));
		details.findViewById(R.id.iv_image).performClick();
		assertEquals(View.GONE, visibility(R.id.iv_image));
		// Tapping the overlay hides it and records newguide5 in the preferences.
		assertTrue(MyPreferences.getNewerGuide(details, "newguide5"));

		open(fromRow(R.id.question_03, "18"));
		// A closed question hides the reply bar and shows its rating, the patient's comment and
		// tags instead.
		assertEquals(View.GONE, visibility(R.id.bottom_navigation));
		assertEquals(5f, ((RatingBar) details.findViewById(R.id.rbReputation)).getRating(), 0f);
		assertEquals("医生很耐心，解答很详细！", ((TextView) details.findViewById(R.id.yu)).getText().toString());
		assertTrue(AppTestSupport.visibleTexts(details.findViewById(R.id.ll_good)).contains("态度很好"));
	}

	@Test
	public void textAndVoiceRepliesWithTheirChecks() {
		open(fromRow(R.id.question_02, "16"));
		// An empty text is refused on the client with a toast, before anything is sent.
		reply("");
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.btnInputAndRecord).performClick();
		View record = details.findViewById(R.id.btnRecord);
		assertEquals(View.VISIBLE, record.getVisibility());
		// a clip too short to keep is not sent with the next text reply
		record.performLongClick();
		writeRecording();
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		reply("多喝水，注意休息。");
		waitForLast("多喝水，注意休息。");
		assertEquals("2", last().getUser_type());
		// An empty question_aac shows the dropped clip was not attached to the text reply that
		// followed.
		assertEquals("", last().getQuestion_aac());
		// a recording the microphone left no file for: the server refuses the empty reply, and the
		// thread stays as it was
		record.performLongClick();
		// 3.5 s of main-looper time keeps the clip past the too-short check. The later recording
		// reports a length of "3", the whole seconds of the 3.5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AppTestSupport.waitFor(() -> "回复内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		waitForLast("多喝水，注意休息。");
		record.performLongClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		writeRecording();
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AppTestSupport.waitFor(() -> last() != null && !last().getQuestion_aac().isEmpty());
		assertEquals("3", last().getQuestion_aac_lenght());
	}

	private void writeRecording() {
		try {
			// The output path comes from the shadow of the screen's private recorder field, so the
			// file is written where the screen will read it.
			String path = shadowOf((android.media.MediaRecorder) ReflectionHelpers.getField(details, "recorder")).getOutputPath();
			FileOutputStream out = new FileOutputStream(path);
			// Writes a short AMR header line, enough for the file to exist and be non-empty.
			out.write("#!AMR\n".getBytes());
			out.close();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aTextReplyAfterAPhotoReplySendsNoPicture() throws Exception {
		// External storage is reported as mounted so the screen can offer a file path as the
		// camera's EXTRA_OUTPUT.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open(fromRow(R.id.question_02, "16"));
		// a cancelled camera sends nothing (a reply would open its progress dialog)
		details.findViewById(R.id.xiangji).performClick();
		Dialog cancelled = ShadowDialog.getLatestDialog();
		// View id 0 in the chooser dialog opens the camera, as the ACTION_IMAGE_CAPTURE check
		// below confirms.
		cancelled.findViewById(0).performClick();
		shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// The latest dialog is still the chooser, so no progress dialog opened and nothing was
		// sent.
		assertEquals(cancelled, ShadowDialog.getLatestDialog());

		details.findViewById(R.id.xiangji).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(0).performClick();
		Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40x30 JPEG is written to the path the camera intent names, so the screen finds an
		// image there when the OK result arrives.
		FileOutputStream out = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null);
		AppTestSupport.waitFor(() -> last() != null && !last().getQuestion_pic().isEmpty());

		reply("照片已看，情况正常。");
		waitForLast("照片已看，情况正常。");
		// An empty question_pic shows the earlier photo was not attached again to the text reply.
		assertEquals("", last().getQuestion_pic());
	}

	private void waitForFinishWith(String toast) {
		// The toast is read only after the screen finishes, which happens once the server has
		// answered.
		AppTestSupport.waitFor(() -> details.isFinishing());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void handingAGrabbedQuestionBackAfterConfirming() {
		open(fromRow(R.id.question_01, "9"));
		// The hand-back control is found through the list, since it sits in a thread row rather
		// than in the screen's own layout.
		list.findViewById(R.id.jb_img).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认将问题交回管理员处理吗？", ((TextView) confirm.findViewById(R.id.dialog_txt)).getText().toString());
		confirm.findViewById(R.id.dialog_confirm).performClick();
		waitForFinishWith("已提交管理员处理");
	}

	@Test
	public void givingUpAOneToOneQuestionAsksTheReasonOtherwiseDirectly() {
		open(fromRow(R.id.question_01, "6"));
		details.findViewById(R.id.giveup).performClick();
		// The reason dialog appears for this one-to-one question. The wait lasts until its child
		// with id 2 exists, and that choice is then clicked.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(2) != null);
		ShadowDialog.getLatestDialog().findViewById(2).performClick();
		waitForFinishWith("已转给其他医生");

		open(fromRow(R.id.question_01, "5"));
		details.findViewById(R.id.giveup).performClick();
		// Question 5 gives up with no dialog at all, finishing straight away with its own toast.
		waitForFinishWith("已放弃该问题");
	}

	@Test
	public void aThreadPictureOpensFullScreen() {
		open(fromRow(R.id.question_01, "4"));
		// Clicks the first picture of the thread's first message.
		rowOf(thread().get(0)).findViewById(R.id.pic_tv_01).performClick();
		Intent full = shadowOf(details).getNextStartedActivity();
		// A guide screen may be started first. It is skipped so the next intent is the full-screen
		// viewer.
		if (NewGuideActivity.class.getName().equals(full.getComponent().getClassName())) {
			full = shadowOf(details).getNextStartedActivity();
		}
		assertEquals(ImageSldingActivity.class.getName(), full.getComponent().getClassName());
		ImageSldingActivity image = Robolectric.buildActivity(ImageSldingActivity.class, full).setup().get();
		ImageView photo = (ImageView) image.findViewById(R.id.photoview);
		// The full-size image loads asynchronously, so the test waits for the drawable.
		AppTestSupport.waitFor(() -> photo.getDrawable() != null);
		image.findViewById(R.id.newcases_back_img).performClick();
		assertTrue(image.isFinishing());
	}
}

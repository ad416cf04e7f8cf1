/*
 * Exercises the meeting form from its empty state to a published meeting, including the album
 * picker it opens for pictures. Before each test it logs in, writes four small JPEG files into a
 * temporary folder and registers a media-store stub under the "media" authority. The album screen
 * reads that stub for its folders and photos. Helpers fill fields, choose dates on the wheel
 * dialog, choose a province and city from the grid dialog, and submit; each submit resets the
 * toast and waits for the next one. The tests feed the album's result back into the form, then
 * open the details or sign-up screens to check what the backend stored.
 */
package com.elrivia.pregnant.doctor.activity.meeting;

import static com.elrivia.pregnant.doctor.AppTestSupport.visibleTexts;
import static com.elrivia.pregnant.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.school.UpSchoolActivityTest;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.timeview.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddMeetingActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Rule
	public TemporaryFolder phone = new TemporaryFolder();

	/** The phone's media store: folder Camera (3 photos, newest first) and Download (1 photo). */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static because the platform creates the provider instance itself; setUp clears and
		 * refills it before each test.
		 */
		static final ArrayList<Object[]> photos = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = { "_count", Media._ID, Media.BUCKET_DISPLAY_NAME, Media.DISPLAY_NAME, Media.DATA,
					Media.BUCKET_ID, Media.DATE_ADDED };
			MatrixCursor c = new MatrixCursor(columns);
			// Thumbnail queries get an empty cursor, so the album has to show the photos without
			// thumbnails.
			if (!uri.toString().contains("thumbnails")) {
				ArrayList<String> buckets = new ArrayList<String>();
				for (Object[] p : photos) {
					// A selection with "group by" asks for folders: the first photo of each bucket
					// is returned once. Any other query returns the photos whose bucket id equals
					// args[0]. With the data from setUp, the folder query yields IMG_5 (Camera)
					// and IMG_2 (Download), and args {"1"} yields IMG_5, IMG_4 and IMG_3 in that
					// order.
					boolean folders = selection.contains("group by");
					if (folders ? !buckets.contains(p[5]) : p[5].equals(args[0])) {
						buckets.add((String) p[5]);
						c.addRow(p);
					}
				}
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		AppTestSupport.login("13800000001", "123456");
		MediaStoreProvider.photos.clear();
		// Each entry is {id, bucket name, bucket id, date added}; the list order puts the newest
		// Camera photo first.
		String[][] shots = { { "5", "Camera", "1", "300" }, { "4", "Camera", "1", "200" },
				{ "3", "Camera", "1", "100" }, { "2", "Download", "2", "50" } };
		for (String[] s : shots) {
			File f = phone.newFile("IMG_" + s[0] + ".jpg");
			Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			// The green channel is 30 times the id, so each picture differs, for example id 5
			// gives 150.
			b.eraseColor(Color.rgb(200, 30 * Integer.parseInt(s[0]), 40));
			try (FileOutputStream out = new FileOutputStream(f)) {
				// Compressing to JPEG gives each file real bytes, which the test later checks for
				// the copies the form saves.
				b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			MediaStoreProvider.photos.add(new Object[] { "1", s[0], s[1], f.getName(), f.getPath(), s[2], s[3] });
		}
		// Registering under "media" sends the app's media-store queries to this stub instead of
		// the device's store.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	/** Opens a date field's picker, moves its year wheel by years and confirms. */
	private static void pickDate(Activity a, int field, int years) {
		a.findViewById(field).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) d.findViewById(R.id.year);
		// An offset of 0 keeps the wheel's preset year and 1 moves it one year later; the same
		// offset on start and end keeps them in order.
		year.setCurrentItem(year.getCurrentItem() + years);
		d.findViewById(R.id.btn_datetime_sure).performClick();
	}

	/** Picks a row of the province/city grid after its list has loaded. */
	private static void pickPlace(Activity a, int field, String name) {
		// The previous dialog is remembered so the wait ends only when a new dialog with its grid
		// exists, because the list loads asynchronously.
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(field).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.gv_city) != null);
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_city);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (visibleTexts(grid.getAdapter().getView(i, null, grid)).contains(name)) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		}
		// A name missing from the loaded grid fails the test at once instead of leaving the field
		// empty.
		throw new AssertionError("no " + name);
	}

	private static void type(Activity a, int field, String text) {
		((EditText) a.findViewById(field)).setText(text);
	}

	private static String submit(Activity a) {
		// Clearing first means the wait only ends on the toast caused by this click.
		ShadowToast.reset();
		a.findViewById(R.id.submit).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private AddMeetingActivity openForm() {
		// as the learning tab's 发布 starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMeetingActivity.class);
		AddMeetingActivity a = Robolectric.buildActivity(AddMeetingActivity.class, intent).setup().get();
		// Runs the work posted during setup before the fields are filled.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		type(a, R.id.meeting_title, "产后康复学术沙龙");
		type(a, R.id.meeting_place, "北京饭店");
		type(a, R.id.meeting_info, "产后盆底康复");
		type(a, R.id.meeting_people, "80");
		type(a, R.id.meeting_fee, "0");
		return a;
	}

	/** Fills the dates (sign-up tomorrow, the meeting a year later) and the province and city. */
	private static void fillDatesAndCity(AddMeetingActivity a) {
		pickDate(a, R.id.meeting_sign_time, 0);
		pickDate(a, R.id.meeting_starttime, 1);
		pickDate(a, R.id.meeting_endtime, 1);
		pickPlace(a, R.id.tv_province, "北京");
		pickPlace(a, R.id.tv_city, "北京市");
	}

	/**
	 * Publishing must toast success, start the sign-up screen with the new meeting's id and close
	 * the form; the id is returned for later lookups.
	 */
	private static String publish(AddMeetingActivity a) {
		assertEquals("提交成功", submit(a));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyPublishMeetingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		return next.getStringExtra("meeting_id");
	}

	@Test
	public void formChecksThenPublishWithTwoAlbumPictures() {
		AddMeetingActivity a = openForm();
		// Only the text fields are filled so far, and the date check comes first.
		assertEquals("报名截至时间不能为空", submit(a));
		pickDate(a, R.id.meeting_sign_time, 0);
		pickDate(a, R.id.meeting_starttime, 1);
		// The end keeps this year while the start moves a year ahead, so the end lies before the
		// start.
		pickDate(a, R.id.meeting_endtime, 0);
		assertEquals("城市不能为空", submit(a));
		// The city field refuses to open before a province is chosen.
		a.findViewById(R.id.tv_city).performClick();
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		pickPlace(a, R.id.tv_province, "北京");
		pickPlace(a, R.id.tv_city, "北京市");
		assertEquals("北京市", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
		// the end lies before the start
		assertEquals("会议开始日期不能晚于会议结束时间", submit(a));
		pickDate(a, R.id.meeting_endtime, 1);

		// the add cell, then the album
		ViewGroup strip = a.ll_groupmanage_index;
		strip.findViewById(R.id.img_user_icon).performClick();
		UpSchoolActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地相册").performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// "0" tells the album how many pictures the form already holds.
		assertEquals("0", pick.getStringExtra("picsize"));
		// The album is built from the same intent the form started, so it sees the same extras.
		ImageGridViewActivity album = Robolectric.buildActivity(ImageGridViewActivity.class, pick).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		GridView grid = (GridView) album.findViewById(R.id.imageGridView);
		TextView folder = (TextView) album.findViewById(R.id.list_title_name);
		assertEquals("Camera", folder.getText().toString());
		assertEquals(3, grid.getAdapter().getCount());
		// the folder list: Download, then back to Camera
		pickFolder(album, 1);
		assertEquals("Download", folder.getText().toString());
		assertEquals(1, grid.getAdapter().getCount());
		pickFolder(album, 0);
		assertEquals(3, grid.getAdapter().getCount());
		// The confirm button stays disabled until at least one photo is ticked.
		assertTrue(!album.findViewById(R.id.quit).isEnabled());
		tap(grid, 0);
		tap(grid, 2);
		assertTrue(album.findViewById(R.id.quit).isEnabled());
		album.findViewById(R.id.quit).performClick();
		waitFor(album::isFinishing);
		// The result is handed back by hand; this delivers the album's code and data to the form
		// as onActivityResult.
		shadowOf(a).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, a.savepicpaths.size());
		int shown = 0;
		for (String name : a.savepicpaths) {
			// Each picked picture is copied under the record directory, and the copy must have
			// bytes.
			assertTrue(new File(com.elrivia.pregnant.doctor.utils.IOUtils.getExternalDirForRecord(), name).length() > 0);
		}
		// Counts the visible delete markers across every row of the strip; each chosen picture
		// should show exactly one.
		for (int i = 0; i < strip.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) strip.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				shown += row.getChildAt(j).findViewById(R.id.img_groupmanage_delete).getVisibility() == View.VISIBLE ? 1 : 0;
			}
		}
		assertEquals(2, shown);

		String id = publish(a);
		// both pictures went up: the meeting's details show them
		MeetingDetailsActivity details = Robolectric.buildActivity(MeetingDetailsActivity.class,
				new Intent(a, MeetingDetailsActivity.class).putExtra("id", id)).setup().get();
		TextView name = (TextView) details.findViewById(R.id.tv_meeting_name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("产后康复学术沙龙", name.getText().toString());
		assertEquals(2, ((GridView) details.findViewById(R.id.gv_photo)).getAdapter().getCount());
	}

	@Test
	public void theAlbumStopsAtNinePictures() {
		// "8" says eight pictures are already chosen, so one more reaches nine and the second tap
		// goes past the limit.
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), ImageGridViewActivity.class).putExtra("picsize", "8");
		ImageGridViewActivity album = Robolectric.buildActivity(ImageGridViewActivity.class, pick).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		GridView grid = (GridView) album.findViewById(R.id.imageGridView);
		tap(grid, 0);
		tap(grid, 1);
		// The limit shows as an alert dialog title, not a toast.
		assertEquals("最多9张", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void publishWithoutPicturesOpensTheNewMeeting() {
		AddMeetingActivity a = openForm();
		fillDatesAndCity(a);
		String id = publish(a);
		assertNotNull(id);
		MyPublishMeetingActivity mine = Robolectric.buildActivity(MyPublishMeetingActivity.class,
				new Intent(a, MyPublishMeetingActivity.class).putExtra("meeting_id", id)).setup().get();
		TextView total = (TextView) mine.findViewById(R.id.sign_totals);
		waitFor(() -> total.getText().length() > 0);
		// A meeting published a moment ago has no sign-ups.
		assertEquals("共0人报名", total.getText().toString());
	}

	private static void tap(GridView grid, int i) {
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
	}

	private static void pickFolder(ImageGridViewActivity album, int i) {
		album.findViewById(R.id.img_list).performClick();
		ListView folders = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pplistview);
		// Camera and Download are the only buckets in the stub, so the folder list must have two
		// rows.
		assertEquals(2, folders.getAdapter().getCount());
		folders.performItemClick(folders.getAdapter().getView(i, null, folders), i, i);
		// Switching folders reloads the grid through posted work, so the looper is run before the
		// count is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void publishIsRefusedWhileUnderReview() {
		// Logs in again as a different account, replacing the one from setUp for this test only.
		AppTestSupport.login("13800000003", "123456");
		MainFragementActivity home = Robolectric.buildActivity(MainFragementActivity.class, new Intent()).setup().get();
		((RadioButton) ((RadioGroup) home.findViewById(R.id.radioGroup)).getChildAt(1)).performClick();
		// The fragment's views exist only once it is shown, so the test waits before reaching into
		// them.
		waitFor(() -> home.fragments.get(1).isVisible());
		home.fragments.get(1).getView().findViewById(R.id.tv_release).performClick();
		assertEquals("需要认证登录后才能使用哦", ShadowToast.getTextOfLatestToast());
		// The refusal is only a toast: no screen is started.
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}
}

/*
 * Tests the doctor's own profile page and its two editors. The page loads the doctor's name,
 * follower count, introduction, tags and background pictures. Each editor is opened from its edit
 * link and sends its change. It finishes, and its result is fed back with receiveResult, which
 * makes the profile reload. The tag editor lists the doctor's chosen tags next to the department's
 * offered tags. Tapping a chosen tag removes it, tapping an offered one adds it, and a failed
 * submit keeps the selection.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClinicMyDetailsTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private ClinicMyDetails details;

	@Before
	public void setUp() {
		AppTestSupport.login("13800000002", "123456");
		details = AppTestSupport.shown(ClinicMyDetails.class,
				new Intent(RuntimeEnvironment.getApplication(), ClinicMyDetails.class)).get();
		// The page loads asynchronously; a non-empty name means the profile has arrived.
		AppTestSupport.waitFor(() -> text(R.id.username).length() > 0);
	}

	private String text(int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	private List<String> tags() {
		// Tag texts are read in display order, so the comparisons also check ordering.
		return AppTestSupport.visibleTexts(details.findViewById(R.id.ll_good));
	}

	private static View submitOf(AlterBeGoodAtActivity alter) {
		// The submit button is reached by position: the last child of the page's top layout under
		// the content view.
		ViewGroup page = (ViewGroup) alter.findViewById(R.id.lin_good_list).getRootView().findViewById(android.R.id.content);
		page = (ViewGroup) page.getChildAt(0);
		return page.getChildAt(page.getChildCount() - 1); // 提交
	}

	@Test
	public void introductionAndTagsAreEditedAndReloaded() {
		assertEquals("王芳", text(R.id.username));
		assertEquals("粉丝128", text(R.id.doctor_attention));
		assertTrue(text(R.id.doctor_info_tv).startsWith("王芳，副主任医师"));
		assertEquals(Arrays.asList("多囊卵巢综合征", "不孕症"), tags());
		// the two background pictures, one dot each
		ViewGroup dots = (ViewGroup) details.findViewById(R.id.myviewpager).findViewById(R.id.iv_image);
		// The pager indicator gets one dot per picture once the pictures load.
		AppTestSupport.waitFor(() -> dots.getChildCount() == 2);

		// introduction: sent as typed, shown decoded after the reload
		details.findViewById(R.id.tv_introduction_edit).performClick();
		// The edit link starts EditClinicMyDetails; it is launched with that intent so it gets the
		// current introduction.
		Intent toEdit = shadowOf(details).getNextStartedActivity();
		EditClinicMyDetails edit = AppTestSupport.shown(EditClinicMyDetails.class, toEdit).get();
		EditText info = (EditText) edit.findViewById(R.id.doctor_info_tv);
		assertTrue(info.getText().toString().startsWith("王芳，副主任医师"));
		// Whitespace alone counts as empty, so the text is trimmed before the check.
		info.setText("  ");
		edit.findViewById(R.id.toservice).performClick();
		assertEquals("请输入简介", ShadowToast.getTextOfLatestToast());
		info.setText("擅长多囊卵巢综合征的个体化治疗。");
		edit.findViewById(R.id.toservice).performClick();
		AppTestSupport.waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Returning the editor's result to the profile is what triggers the reload checked next.
		shadowOf(details).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		AppTestSupport.waitFor(() -> text(R.id.doctor_info_tv).equals("擅长多囊卵巢综合征的个体化治疗。"));

		// tags: drop one of the doctor's, add one of the department's
		details.findViewById(R.id.tv_good_edit).performClick();
		// The tag editor is launched with the intent the profile built for it.
		Intent toTags = shadowOf(details).getNextStartedActivity();
		AlterBeGoodAtActivity alter = AppTestSupport.shown(AlterBeGoodAtActivity.class, toTags).get();
		LinearLayout offered = (LinearLayout) alter.findViewById(R.id.lin_good_list);
		// Five offered tags must be shown before any taps, so the taps below find them.
		AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(offered).size() == 5);
		// a submit that gets no reply leaves the selection as it was
		AppTestSupport.offline(true);
		try {
			submitOf(alter).performClick();
			AppTestSupport.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			AppTestSupport.offline(false);
		}
		// Tags are found by view tag equal to their text. Removing one leaves only the other
		// chosen tag.
		alter.findViewById(R.id.ll_good).findViewWithTag("多囊卵巢综合征").performClick();
		assertEquals(Arrays.asList("不孕症"), AppTestSupport.visibleTexts(alter.findViewById(R.id.ll_good)));
		offered.findViewWithTag("子宫肌瘤").performClick();
		submitOf(alter).performClick();
		AppTestSupport.waitFor(() -> alter.isFinishing());
		shadowOf(details).receiveResult(toTags, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
		// After the reload the added tag comes first, ahead of the kept one.
		AppTestSupport.waitFor(() -> tags().equals(Arrays.asList("子宫肌瘤", "不孕症")));
	}
}

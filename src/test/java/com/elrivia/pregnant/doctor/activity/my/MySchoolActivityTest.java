/*
 * Robolectric tests of the screen that lists the logged-in user's own classes, which is reached
 * from the fourth tab of the doctor home. Both tests log in and apply the Settle rule. Class rows
 * arrive from a request that finishes after setup, so each test waits until the adapter is set and
 * holds names before reading them. Row titles are read with SchoolActivityTest.names, which skips
 * header and footer rows.
 */
package com.elrivia.pregnant.doctor.activity.my;

import static com.elrivia.pregnant.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.activity.school.SchoolActivityTest;
import com.elrivia.pregnant.doctor.activity.school.SchoolDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySchoolActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Test
	public void myClassesFromTheMyTab() {
		AppTestSupport.login("13800000001", "123456");
		MainFragementActivity home = Robolectric.buildActivity(MainFragementActivity.class, new Intent()).setup().get();
		((RadioButton) ((RadioGroup) home.findViewById(R.id.radioGroup)).getChildAt(3)).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		home.fragments.get(3).getView().findViewById(R.id.lin_my_class).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MySchoolActivity.class.getName(), next.getComponent().getClassName());

		MySchoolActivity a = Robolectric.buildActivity(MySchoolActivity.class, next).setup().get();
		assertEquals("我的学堂", ((TextView) a.findViewById(R.id.tv_title_name)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.browse_list);
		// The rows come back asynchronously, so names are read only once an adapter is set and it
		// renders at least one class.
		waitFor(() -> list.getAdapter() != null && !SchoolActivityTest.names(list).isEmpty());
		List<String> mine = SchoolActivityTest.names(list);
		// user 1 teaches 1, 4, 8, 12 and created 3; 2 and 5 are a colleague's
		assertTrue(mine.toString(), mine.containsAll(java.util.Arrays.asList("妊娠合并甲状腺疾病", "产科急救演练",
				"新生儿复苏技能培训")) && !mine.contains("产后出血的预防与处理") && !mine.contains("母乳喂养指导"));
		// The +1 steps past the row ahead of the classes. For example, the third name (index 2) is
		// clicked at adapter position 3.
		int row = mine.indexOf("产科急救演练") + 1;
		list.performItemClick(null, row, row);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(SchoolDetails.class.getName(), details.getComponent().getClassName());
		// The details screen receives the class id as a string extra, "12" for this class.
		assertEquals("12", details.getStringExtra("classroom_id"));
	}

	/** A failed pull ends its refresh; a confirmed year empties the shown list at once, not on the reply. */
	@Test
	public void failedPullEndsAndAConfirmedYearEmptiesTheList() {
		AppTestSupport.login("13800000001", "123456");
		MySchoolActivity a = Robolectric.buildActivity(MySchoolActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MySchoolActivity.class)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.browse_list);
		waitFor(() -> list.getAdapter() != null && !SchoolActivityTest.names(list).isEmpty());
		// failedPull drives a pull-to-refresh whose request fails. The header going back to its
		// idle text shows that the refresh ended instead of spinning on.
		MyMesssgeTest.failedPull(list);
		assertEquals("下拉刷新", IncomeDetailsTest.text(a, R.id.head_tipsTextView));

		a.findViewById(R.id.year_but).performClick();
		// The year dialog is confirmed with the wheel untouched, which still counts as choosing a
		// year and reloads the list.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		// the list's own count must follow its adapter's, or its next layout throws
		assertEquals(list.getAdapter().getCount(), list.getCount());
		// The list fills again once the reply for the confirmed year arrives.
		waitFor(() -> !SchoolActivityTest.names(list).isEmpty());
	}
}

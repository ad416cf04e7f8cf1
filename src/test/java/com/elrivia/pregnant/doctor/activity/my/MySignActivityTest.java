/*
 * Robolectric test of the sign-up list for a class the user owns, opened from that class's details
 * screen. It checks the total line and the first page of ten rows. It then checks that a load-more
 * failing offline resets its footer, that the next load-more brings in the last row, and that one
 * more click ends paging.
 */
package com.elrivia.pregnant.doctor.activity.my;

import static com.elrivia.pregnant.doctor.activity.my.IncomeDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.school.SchoolDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MySignActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/**
	 * getCount includes header and footer views, so they are subtracted to count only sign-ups.
	 * For example, with one header, one footer and ten sign-ups, getCount is 12 and this returns
	 * 10.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void ownClassroomsSignUpsShowTotalAndPageByTen() {
		AppTestSupport.login("13800000001", "123456");
		SchoolDetails details = Robolectric.buildActivity(SchoolDetails.class,
				new Intent(RuntimeEnvironment.getApplication(), SchoolDetails.class).putExtra("classroom_id", "12"))
				.setup().get();
		View mine = details.findViewById(R.id.ll_mycount);
		// The click waits until the details have loaded, shown by mysd becoming visible.
		AppTestSupport.waitFor(() -> details.findViewById(R.id.mysd).getVisibility() == View.VISIBLE);
		mine.performClick();
		MySignActivity signs = Robolectric.buildActivity(MySignActivity.class, shadowOf(details).getNextStartedActivity())
				.setup().get();
		ListView list = (ListView) signs.findViewById(R.id.browse_list);
		AppTestSupport.waitFor(() -> list.getAdapter() != null && rows(list) > 0);
		assertEquals("总计数: 11人", text(signs, R.id.count_tv));
		assertEquals(10, rows(list));

		// Clicks go to the label's parent, the footer container, rather than to the text view
		// itself.
		View more = (View) list.findViewById(R.id.load_more).getParent();
		// a load-more that fails ends, so the next one is sent
		AppTestSupport.offline(true);
		try {
			more.performClick();
			AppTestSupport.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Offline mode is cleared in finally, so a failed wait cannot leave the rest of the
			// test, or the next test, without network.
			AppTestSupport.offline(false);
		}
		assertEquals("加载更多", text(signs, R.id.load_more));
		more.performClick();
		// With eleven sign-ups in all, the second page adds the one remaining row.
		AppTestSupport.waitFor(() -> rows(list) == 11);
		more.performClick();
		// These checks run without a wait: once every row is shown, the click answers with the
		// toast and hides the label.
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.findViewById(R.id.load_more).getVisibility());
	}
}

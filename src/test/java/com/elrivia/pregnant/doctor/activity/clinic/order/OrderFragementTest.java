/*
 * Checks that the order tab lists pending and processed orders in full and that each full list
 * matches its count badge. allRows keeps loading pages until the footer stops offering more. setUp
 * logs in, selects the order tab and keeps its root view and list for the helpers.
 */
package com.elrivia.pregnant.doctor.activity.clinic.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.clinic.main.ClinicFragementActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderFragementTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private View root;
	private ListView list;

	@Before
	public void setUp() {
		AppTestSupport.login("13800000002", "123456");
		ClinicFragementActivity home = AppTestSupport.shown(ClinicFragementActivity.class, null).get();
		((RadioButton) home.findViewById(R.id.rb_order)).setChecked(true);
		AppTestSupport.waitFor(() -> home.fragments.get(1).getView() != null);
		root = home.fragments.get(1).getView();
		list = (ListView) root.findViewById(R.id.listview);
	}

	private int count(int id) {
		String badge = ((TextView) root.findViewById(id)).getText().toString();
		// The badge reads like "(12)". Its first and last characters are dropped before parsing,
		// giving 12.
		return Integer.parseInt(badge.substring(1, badge.length() - 1));
	}

	/** The names of the shown rows, after loading month by month while the footer offers more. */
	private List<String> allRows() {
		// Each pass binds the last position, the footer, afresh. It stops once the load-more
		// control is not VISIBLE; otherwise it clicks and waits for the count to grow.
		while (true) {
			ListAdapter a = list.getAdapter();
			View footer = a.getView(a.getCount() - 1, null, list);
			if (footer.findViewById(R.id.load_more).getVisibility() != View.VISIBLE) {
				break;
			}
			int before = a.getCount();
			footer.performClick();
			AppTestSupport.waitFor(() -> list.getAdapter().getCount() > before);
		}
		List<String> names = new ArrayList<String>();
		// The first and last positions are skipped as non-order entries, so names holds the orders
		// in display order.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void pendingAndProcessedPageMonthByMonthUpToTheirCounts() {
		// Pending is shown first, and rows are read only after some exist beyond the two extra
		// entries.
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// pending, oldest first: order 1 (郑丽, 40 days ago) ... order 8 (刘雨, in 35 days)
		List<String> pending = allRows();
		assertEquals("郑丽", pending.get(0));
		assertEquals("刘雨", pending.get(pending.size() - 1));
		assertEquals(count(R.id.tv_no_num), pending.size());

		root.findViewById(R.id.layout_order).performClick();
		// The pending rows stay on screen until the reload, so the wait also requires the expected
		// newest processed name in the first row.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 2 && "周敏".equals(
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString()));
		// processed, newest first: order 5 (周敏, yesterday) ... order 2 (孙洁, 40 days ago)
		List<String> processed = allRows();
		assertEquals("孙洁", processed.get(processed.size() - 1));
		assertEquals(count(R.id.tv_num), processed.size());
		// At least two rows, so the first and last checked names are different orders.
		assertTrue(processed.size() >= 2);
	}
}

package com.elrivia.pregnant.doctor.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RatingBar;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.model.Question;
import com.elrivia.pregnant.doctor.view.RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The questions tab of the doctor home: the three lists, paging and grabbing a question. */
@RunWith(RobolectricTestRunner.class)
public class QutstionActivityTest {

	private MainFragementActivity home;
	private RefreshListView list;

	@Before
	public void setUp() {
		AppTestSupport.login("13800000001", "123456");
		home = Robolectric.buildActivity(MainFragementActivity.class, new Intent()).setup().get();
		list = (RefreshListView) home.findViewById(R.id.browse_list);
		waitForList();
	}

	private void waitForList() {
		AppTestSupport.waitFor(() -> list.getAdapter() != null && ShadowToast.getLatestToast() == null
				&& !Boolean.TRUE.equals(home.getWindow().getDecorView().getTag()));
	}

	private List<Question> rows() {
		List<Question> out = new ArrayList<Question>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof Question) {
				out.add((Question) a.getItem(i));
			}
		}
		return out;
	}

	private List<String> ids() {
		List<String> out = new ArrayList<String>();
		for (Question q : rows()) {
			out.add(q.getQuestion_id());
		}
		return out;
	}

	private View row(String questionId) {
		int pos = ids().indexOf(questionId) + 1;
		return list.getAdapter().getView(pos, null, list);
	}

	private void tab(int id) {
		ListAdapter before = list.getAdapter();
		home.findViewById(id).performClick();
		AppTestSupport.waitFor(() -> list.getAdapter() != before);
	}

	@Test
	public void openPoolPagesToCountAndTabsFilter() {
		List<String> first = ids();
		System.out.println("POOL " + first + " texts " + AppTestSupport.visibleTexts(row(first.get(0))));
		assertEquals(10, first.size());
		((View) list.findViewById(R.id.load_more).getParent()).performClick();
		AppTestSupport.waitFor(() -> ids().size() > 10);
		System.out.println("POOL2 " + ids());
		tab(R.id.question_02);
		System.out.println("MINE " + ids() + " " + AppTestSupport.visibleTexts(row(ids().get(0))));
		tab(R.id.question_03);
		System.out.println("CLOSED " + ids());
		home.findViewById(R.id.rg_three).performClick();
		AppTestSupport.waitFor(() -> ids().size() == 2);
		System.out.println("CLOSED3 " + ids() + ((RatingBar) row(ids().get(0)).findViewById(R.id.rbReputation)).getRating());
	}
}

/*
 * Tests the income screen and supplies helpers the other screen tests share. myTab logs in and
 * opens the my tab, openIncome opens income from that tab, and text reads a TextView. The first
 * test checks the six month columns against the current calendar, then month switching and the
 * links to the rules and card screens. The second test holds back the income request to show that
 * a month tap before the data arrives shows nothing.
 */
package com.elrivia.pregnant.doctor.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.activity.main.NewGuideActivity;
import com.elrivia.pregnant.doctor.model.Bank;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class IncomeDetailsTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/** Logs in, opens the my tab once its profile is in, and returns the home screen's controller. */
	static ActivityController<MainFragementActivity> myTab(String phone) {
		AppTestSupport.login(phone, "123456");
		// defaultFlg is static, so it is set before every build; otherwise a value left by another
		// test would carry over.
		MainFragementActivity.defaultFlg = -1;
		ActivityController<MainFragementActivity> home = Robolectric.buildActivity(MainFragementActivity.class).setup();
		home.get().findViewById(R.id.ll_more).performClick();
		// A non-empty job title is taken as the sign that the profile has loaded and the tab is
		// ready.
		AppTestSupport.waitFor(() -> text(home.get(), R.id.job_title).length() > 0);
		return home;
	}

	/** The income screen as the my tab's income row opens it. */
	static IncomeDetails openIncome(MainFragementActivity home) {
		home.findViewById(R.id.lin_my_income).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		IncomeDetails income = Robolectric.buildActivity(IncomeDetails.class, open).setup().get();
		// The total stays empty until the income request answers.
		AppTestSupport.waitFor(() -> text(income, R.id.total).length() > 0);
		return income;
	}

	/**
	 * Casts to TextView, so id must name a text view present in a; a missing view throws.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void incomeShowsSixMonthsAMonthOnTapTheGuideRulesAndCard() {
		IncomeDetails income = openIncome(myTab("13800000001").get());
		Intent guide = shadowOf(income).getNextStartedActivity();
		assertEquals(NewGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(3, guide.getIntExtra("guide", 0));

		Calendar c = Calendar.getInstance();
		// month_00 is the current month and month_05 is five months back; Calendar.MONTH is
		// zero-based, hence the +1. In March, for example, month_05 is October of the previous
		// year, which is why the year label is checked again after the tap.
		assertEquals((c.get(Calendar.MONTH) + 1) + "月", text(income, R.id.month_00));
		assertEquals(c.get(Calendar.YEAR) + "年", text(income, R.id.tv_year));
		// These figures are this account's seeded income for the current month.
		assertEquals("80", text(income, R.id.total));
		assertEquals("30元", text(income, R.id.question));
		assertEquals("0元", text(income, R.id.classroom));
		c.add(Calendar.MONTH, -5);
		assertEquals((c.get(Calendar.MONTH) + 1) + "月", text(income, R.id.month_05));
		income.findViewById(R.id.month_05).performClick();
		// The wait ends once the total moves off the current month's figure, so the older month
		// must hold a different total.
		AppTestSupport.waitFor(() -> !text(income, R.id.total).equals("80"));
		assertEquals(c.get(Calendar.YEAR) + "年", text(income, R.id.tv_year));

		income.findViewById(R.id.notice).performClick();
		assertEquals(ApiPriceActivity.class.getName(), shadowOf(income).getNextStartedActivity().getComponent().getClassName());
		income.findViewById(R.id.lin_right).performClick();
		Intent card = shadowOf(income).getNextStartedActivity();
		assertEquals(BankKa.class.getName(), card.getComponent().getClassName());
		// With a card on file, the card is passed along as the bank extra.
		assertEquals("中国工商银行", ((Bank) card.getSerializableExtra("bank")).getUser_card_bank());
	}

	/** A month tapped while the income request is still out shows nothing yet. */
	@Test
	public void monthTapBeforeTheIncomesAreInShowsNothing() {
		// Only the backend is started and no one logs in; the screen is built straight from an
		// intent with an empty card.
		AppTestSupport.startBackend();
		Bank none = new Bank();
		none.setUser_card_bank("");
		// An executor that drops every task keeps the screen's income AsyncTask from ever running;
		// the override is lifted right after setup, so only the startup requests are swallowed.
		ShadowPausedAsyncTask.overrideExecutor(request -> { });
		IncomeDetails income = Robolectric.buildActivity(IncomeDetails.class,
				new Intent(RuntimeEnvironment.getApplication(), IncomeDetails.class).putExtra("bank", none)).setup().get();
		ShadowPausedAsyncTask.overrideExecutor(null);
		income.findViewById(R.id.month_03).performClick();
		// Idling the main looper runs the tap's work; the total stays empty because no incomes
		// were ever loaded.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(income, R.id.total));
	}
}

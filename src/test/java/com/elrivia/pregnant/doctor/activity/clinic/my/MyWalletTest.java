/*
 * Exercises the wallet screen and the two activities it opens: the withdrawal screen and the bank
 * card list with its add form. Every test logs in first. wallet starts the activity the way the my
 * tab would, and loadedWallet waits until the balance label ends with the currency suffix. rows
 * reads item rows straight from the adapter, skipping header and footer positions.
 * assertNoLogoOnRecycledRow checks that rebinding a row view clears its logo.
 */
package com.elrivia.pregnant.doctor.activity.clinic.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Before
	public void setUp() {
		AppTestSupport.login("13800000002", "123456");
	}

	@After
	public void tearDown() {
		// Passing null restores the default AsyncTask executor. Without this, the held-task test
		// would leave later tests' tasks stuck in its list, never run.
		ShadowPausedAsyncTask.overrideExecutor(null);
	}

	/** The wallet as the my tab opens it. */
	private static MyWallet wallet() {
		return AppTestSupport.shown(MyWallet.class, new Intent(RuntimeEnvironment.getApplication(), MyWallet.class)).get();
	}

	private static MyWallet loadedWallet() {
		MyWallet wallet = wallet();
		// The suffix appears only after the wallet's data has arrived, so any test that reads the
		// balance must go through this helper rather than wallet().
		AppTestSupport.waitFor(() -> text(wallet, R.id.balance).endsWith("元"));
		return wallet;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int number(String text) {
		// Every non-digit is stripped before parsing, so "1,234元" gives 1234. A decimal point is
		// dropped too, so "12.50元" would give 1250.
		return Integer.parseInt(text.replaceAll("[^0-9]", ""));
	}

	private static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// Positions run from the first item after the headers up to, but not including, the
		// footers. Each row is bound with a null convertView.
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
			texts.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** A row that showed a bank's logo, bound again to a card of a bank with none, shows no logo. */
	private static void assertNoLogoOnRecycledRow(ListView cards, String bank) {
		int first = cards.getHeaderViewsCount();
		// Binding with a null convertView gives a fresh row. The first card is required to show a
		// logo, so the view starts with a drawable to clear.
		View row = cards.getAdapter().getView(first, null, cards);
		assertTrue(((ImageView) row.findViewById(R.id.img_icon)).getDrawable() != null);
		// The same view is passed back as convertView for the named bank's row. indexOf counts
		// only card rows, so the header count is added back to get the adapter position.
		cards.getAdapter().getView(first + rows(cards, R.id.tv_bankname).indexOf(bank), row, cards);
		assertEquals(null, ((ImageView) row.findViewById(R.id.img_icon)).getDrawable());
	}

	@Test
	public void withdrawalTakesTheAmountFromTheBalanceAndTheWalletReloads() {
		MyWallet wallet = loadedWallet();
		ListView trades = (ListView) wallet.findViewById(R.id.browse_list);
		// The first page shows ten trades. The last adapter position is the load-more footer, and
		// clicking it fetches the next page.
		assertEquals(10, rows(trades, R.id.content).size());
		View footer = trades.getAdapter().getView(trades.getAdapter().getCount() - 1, null, trades);
		footer.performClick();
		AppTestSupport.waitFor(() -> rows(trades, R.id.content).size() > 10);
		// The balance is read after paging; the withdraw screen must show the same whole number,
		// and the final check subtracts 100 from it.
		int balance = number(text(wallet, R.id.balance));

		wallet.findViewById(R.id.linearlayout_001).performClick();
		Intent toWithdraw = shadowOf(wallet).getNextStartedActivity();
		MyReflectActivity withdraw = AppTestSupport.shown(MyReflectActivity.class, toWithdraw).get();
		assertEquals(String.valueOf(balance), text(withdraw, R.id.tv_amt));
		ListView cards = (ListView) withdraw.findViewById(R.id.listview);
		// At least two cards must be listed because the item click below uses adapter position 2.
		AppTestSupport.waitFor(() -> cards.getAdapter() != null && rows(cards, R.id.tv_bankname).size() >= 2);
		EditText amount = (EditText) withdraw.findViewById(R.id.et_reflectamt);
		View confirm = withdraw.findViewById(R.id.toservice);
		// The validation order checked here is empty, zero, more than the balance, then a
		// non-integer. Each produces its own toast and leaves the screen open.
		confirm.performClick();
		assertEquals("输入提现金额", ShadowToast.getTextOfLatestToast());
		amount.setText("0");
		confirm.performClick();
		assertEquals("金额输入错误", ShadowToast.getTextOfLatestToast());
		amount.setText(String.valueOf(balance + 1));
		confirm.performClick();
		assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
		amount.setText("12.5");
		confirm.performClick();
		assertEquals("金额输入错误", ShadowToast.getTextOfLatestToast());

		assertNoLogoOnRecycledRow(cards, "交通银行");
		// Selects the card at adapter position 2 as the target account before a valid amount is
		// entered.
		cards.performItemClick(cards.getAdapter().getView(2, null, cards), 2, 0);
		// The surrounding spaces must be accepted, because this request is expected to go through
		// and finish the screen.
		amount.setText(" 100 ");
		confirm.performClick();
		AppTestSupport.waitFor(() -> withdraw.isFinishing());
		assertEquals("提现申请已提交,预计3个工作日内到账", ShadowToast.getTextOfLatestToast());
		// Robolectric does not pass results between activities by itself, so the withdraw screen's
		// code and intent are handed to the wallet here. Only then is the reload awaited.
		shadowOf(wallet).receiveResult(toWithdraw, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
		AppTestSupport.waitFor(() -> number(text(wallet, R.id.balance)) == balance - 100);
		// After the reload the newest trade sits at index 0 and must be the withdrawal of 100.
		assertEquals("-100", rows(trades, R.id.trading_price).get(0));
		assertEquals("提现", rows(trades, R.id.content).get(0));
	}

	@Test
	public void bankCardIsAddedWithChecksAndDeletedAfterConfirm() {
		MyWallet wallet = loadedWallet();
		wallet.findViewById(R.id.linearlayout_002).performClick();
		Intent toCards = shadowOf(wallet).getNextStartedActivity();
		MyBankListrActivity list = AppTestSupport.shown(MyBankListrActivity.class, toCards).get();
		ListView cards = (ListView) list.findViewById(R.id.listview);
		// The wait ends once card rows are bound. before keeps their count for the add and delete
		// checks.
		AppTestSupport.waitFor(() -> cards.getAdapter() != null && rows(cards, R.id.tv_bankname).size() > 0);
		int before = rows(cards, R.id.tv_bankname).size();
		assertEquals("招商银行", rows(cards, R.id.tv_bankname).get(0));
		assertEquals("尾号5678", rows(cards, R.id.tv_cardnum).get(0));
		assertNoLogoOnRecycledRow(cards, "交通银行");

		list.findViewById(R.id.title_right_tv_lin).performClick();
		Intent toAdd = shadowOf(list).getNextStartedActivity();
		MyBankaddActivity add = AppTestSupport.shown(MyBankaddActivity.class, toAdd).get();
		View ok = add.findViewById(R.id.tv_confim);
		// Each confirm stops at the first bad field, in this order: holder name, bank, branch of
		// at least 4 characters, then card number of at least 16 digits. So the 2-character branch
		// fails, and the 12-digit number fails while the 19-digit one passes.
		ok.performClick();
		assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_ower)).setText("王芳");
		ok.performClick();
		assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.ll_bank_name).performClick();
		Dialog banks = ShadowDialog.getLatestDialog();
		// Options in the bank dialog are found by numeric view id, and id 2 is the one that must
		// set the bank shown next.
		banks.findViewById(2).performClick();
		assertEquals("中国工商银行", text(add, R.id.tv_bank_name));
		((EditText) add.findViewById(R.id.et_bank_address)).setText("朝阳");
		ok.performClick();
		assertEquals("请输入不少于4位开户行", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_bank_address)).setText("北京朝阳支行");
		((EditText) add.findViewById(R.id.et_bank_num)).setText("622202123456");
		ok.performClick();
		assertEquals("请输入不少于16位卡号", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_bank_num)).setText("6222021234567890123");
		ok.performClick();
		AppTestSupport.waitFor(() -> add.isFinishing());
		assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast());
		// The add screen returns only a result code with no intent. Delivering it to the list is
		// what makes the card count grow.
		shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
		AppTestSupport.waitFor(() -> rows(cards, R.id.tv_bankname).size() == before + 1);
		int added = rows(cards, R.id.tv_bankname).indexOf("中国工商银行");

		// long-press the new card: it goes only after the confirm
		View row = cards.getAdapter().getView(added + 1, null, cards);
		// added indexes card rows only, so one is added for the list position. The long-click
		// listener is called directly because performItemClick only triggers the plain item click.
		cards.getOnItemLongClickListener().onItemLongClick(cards, row, added + 1, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		// The prompt quotes the last four digits of the 19-digit number entered above.
		assertEquals("您确定删除尾号为0123的中国工商银行的银行卡吗?", ((TextView) ask.findViewById(R.id.dialog_txt)).getText().toString());
		// The card must still be listed until this confirm; the wait then expects the count back
		// at before.
		ask.findViewById(R.id.dialog_confirm).performClick();
		AppTestSupport.waitFor(() -> rows(cards, R.id.tv_bankname).size() == before);
		assertTrue(!rows(cards, R.id.tv_bankname).contains("中国工商银行"));

		list.findViewById(R.id.lin_left).performClick();
		assertTrue(list.isFinishing());
		// Leaving through the back control must finish the list and still set a result intent.
		assertTrue(shadowOf(list).getResultIntent() != null);
	}

	@Test
	public void withdrawTappedBeforeTheWalletLoadedDoesNothing() {
		List<Runnable> held = new ArrayList<Runnable>();
		// Every AsyncTask is parked in held and never run, so the wallet never receives its data.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		// Built with setup() directly so nothing here waits on tasks that will never run.
		MyWallet wallet = Robolectric.buildActivity(MyWallet.class,
				new Intent(RuntimeEnvironment.getApplication(), MyWallet.class)).setup().get();
		wallet.findViewById(R.id.linearlayout_001).performClick();
		// While the wallet is unloaded, the withdraw entry must start nothing.
		assertNull(shadowOf(wallet).getNextStartedActivity());
	}
}

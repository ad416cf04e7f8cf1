/*
 * Drives the bank card screen through the paths a doctor takes: adding a card from the income
 * screen, viewing and editing an existing card, and the field checks of add mode. Each test logs
 * in its own account, so each one sees its own card data on the backend. Screens are chained by
 * reading the intent the previous activity started from its shadow and building the next activity
 * from it. Results are handed back by hand with receiveResult. Every outcome, whether success or
 * rejection, is asserted through the toast text that save returns.
 */
package com.elrivia.pregnant.doctor.activity.my;

import static com.elrivia.pregnant.doctor.activity.my.IncomeDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.model.Bank;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankKaTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/**
	 * Casts without checking to EditText, so id must name an input field.
	 */
	private static void fill(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/**
	 * Resets the recorded toasts first so the wait below can only end on a toast raised by this
	 * click, not one left over from an earlier save in the same test.
	 */
	private static String save(BankKa bank) {
		ShadowToast.reset();
		bank.findViewById(R.id.tv_save).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Tells the income header's states apart by the resource id the right icon's background
	 * drawable was created from, as Robolectric's drawable shadow records it.
	 */
	private static int iconOf(Activity a) {
		return shadowOf(a.findViewById(R.id.imv_right).getBackground()).getCreatedFromResId();
	}

	/** No card yet: income offers to add one; the card added is the doctor's and shows everywhere after. */
	@Test
	public void addCardFromIncomeThenIncomeAndMyTabShowIt() {
		// This account starts with no card, which is why the header shows the add-card icon below.
		ActivityController<MainFragementActivity> tab = IncomeDetailsTest.myTab("13800000005");
		MainFragementActivity home = tab.get();
		IncomeDetails income = IncomeDetailsTest.openIncome(home);
		// Opening income also starts the guide screen; this account's screen asks for guide 4,
		// while the account with a card in IncomeDetailsTest gets 3.
		assertEquals(4, shadowOf(income).getNextStartedActivity().getIntExtra("guide", 0));
		assertEquals(R.drawable.add_card, iconOf(income));
		income.findViewById(R.id.lin_right).performClick();
		// The card screen is started for a result, and this same intent is passed back to
		// receiveResult below so the income screen matches the reply to its request.
		Intent open = shadowOf(income).getNextStartedActivityForResult().intent;
		BankKa bank = Robolectric.buildActivity(BankKa.class, open).setup().get();
		assertEquals("添加账户", text(bank, R.id.tv_title_name));
		fill(bank, R.id.user_document_num, "110105198502023456");
		fill(bank, R.id.user_card_bank, "招商银行");
		fill(bank, R.id.user_card_bank_address, "北京海淀支行");
		fill(bank, R.id.user_card_num, "6225880112345678");
		assertEquals("添加成功", save(bank));
		assertTrue(bank.isFinishing());

		// Separately built Robolectric activities do not deliver results to each other, so the
		// card screen's result code and intent are handed to income by hand; only after that does
		// the header icon switch to the card icon.
		shadowOf(income).receiveResult(open, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
		assertEquals(R.drawable.card, iconOf(income));
		income.findViewById(R.id.lin_right).performClick();
		// Opened again, the card screen is in view mode and masks the number: 6225880112345678
		// keeps its first three and last three digits.
		BankKa view = Robolectric.buildActivity(BankKa.class, shadowOf(income).getNextStartedActivityForResult().intent)
				.setup().get();
		assertEquals("我的银行卡", text(view, R.id.tv_title_name));
		// The holder name was never typed in this test; it comes from the logged-in profile.
		assertEquals("赵强", text(view, R.id.user_name));
		assertEquals("622* **** **** *678", text(view, R.id.user_card_num));

		// back on the my tab, its income row now carries the card
		income.finish();
		// Pause and resume run the tab's lifecycle again; the wait repeats the tap until the
		// intent it starts carries the new card, because that data arrives asynchronously and each
		// tap queues a fresh intent.
		tab.pause().resume();
		AppTestSupport.waitFor(() -> {
			home.findViewById(R.id.lin_my_income).performClick();
			Bank card = (Bank) shadowOf(home).getNextStartedActivity().getSerializableExtra("bank");
			return "招商银行".equals(card.getUser_card_bank()) && "赵强".equals(card.getUser_name());
		});
	}

	/** A set card shows masked; the edit icon unmasks it for a change that is saved. */
	@Test
	public void viewMasksTheCardAndEditSavesAChange() {
		// This account already has a card, so the card screen opens in view mode.
		IncomeDetails income = IncomeDetailsTest.openIncome(IncomeDetailsTest.myTab("13800000001").get());
		income.findViewById(R.id.lin_right).performClick();
		BankKa bank = Robolectric.buildActivity(BankKa.class, shadowOf(income).getNextStartedActivityForResult().intent)
				.setup().get();
		// Both numbers keep three leading and three trailing digits; the card number has 19
		// digits, as the unmasked value after the edit tap shows.
		assertEquals("110 *** **** **** ** 234", text(bank, R.id.user_document_num));
		assertEquals("622* **** **** **** 445", text(bank, R.id.user_card_num));
		// The right-hand icon switches to edit mode, which puts the full card number back in the
		// field.
		bank.findViewById(R.id.lin_right).performClick();
		assertEquals("6222020200112233445", text(bank, R.id.user_card_num));
		fill(bank, R.id.user_card_bank_address, "北京望京支行");
		assertEquals("修改成功", save(bank));
		// The edited card comes back in the result intent under the bank key, together with the
		// new branch.
		assertEquals("北京望京支行", ((Bank) shadowOf(bank).getResultIntent().getSerializableExtra("bank"))
				.getUser_card_bank_address());
	}

	/** Add mode checks the fields in order, then the server's word on a malformed card number. */
	@Test
	public void addModeChecksFieldsInOrderAndShowsTheServersMessage() {
		// There is no tab here; the card screen is built straight from an intent that carries an
		// empty Bank and a holder name.
		AppTestSupport.login("13800000003", "123456");
		// An empty bank name puts the screen in add mode; the user name is blanked too, so the
		// name field is filled from the name extra.
		Bank none = new Bank();
		none.setUser_name("");
		none.setUser_card_bank("");
		BankKa bank = Robolectric.buildActivity(BankKa.class, new Intent(RuntimeEnvironment.getApplication(), BankKa.class)
				.putExtra("bank", none).putExtra("name", "张伟")).setup().get();
		assertEquals("张伟(不可更改)", text(bank, R.id.user_name));
		// A name of only a space counts as no name.
		fill(bank, R.id.user_name, " ");
		assertEquals("请输入持卡人姓名", save(bank));
		fill(bank, R.id.user_name, "张伟");
		// Checks run in the order name, id number, bank, branch, card number, and each save stops
		// at the first failure, so every step fixes one field and uncovers the next; this 14-digit
		// id fails the 15-digit minimum.
		fill(bank, R.id.user_document_num, "11010519900101");
		assertEquals("请输入不少于15位身份证号", save(bank));
		fill(bank, R.id.user_document_num, "110105199001011111");
		fill(bank, R.id.user_card_bank, "农");
		assertEquals("请输入银行", save(bank));
		fill(bank, R.id.user_card_bank, "农业银行");
		// A two-character branch fails the four-character minimum.
		fill(bank, R.id.user_card_bank_address, "上海");
		assertEquals("请输入不少于4位开户行", save(bank));
		fill(bank, R.id.user_card_bank_address, "上海徐汇支行");
		// This number has 15 digits, one short of the 16 required.
		fill(bank, R.id.user_card_num, "622848001234567");
		assertEquals("请输入不少于16位卡号", save(bank));
		// Nineteen characters pass the length check, but the dashes make the backend reject the
		// number, and its message is what the toast shows.
		fill(bank, R.id.user_card_num, "6228-4800-1234-5678");
		assertEquals("银行卡号格式不正确", save(bank));
	}
}

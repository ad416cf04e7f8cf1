/*
 * Sends the app's own requests through HttpPostDate to the backend started in setUp and parses the
 * replies with JsonUtil. The login test checks the status left in Util and the user fields each
 * account returns. The rating test changes a question's state, reads it back, then sets the rating
 * text back to empty.
 */
package com.elrivia.pregnant.doctor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Question;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.utils.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's requests through the transport to the backend stand-in and back through JsonUtil. */
@RunWith(RobolectricTestRunner.class)
public class HttpPostDateTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private Context context;

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void httpsLoginGivesKeyAndTheAppToOpen() {
		User doctor = JsonUtil.getUser(HttpPostDate.userLogin(context, "13800000001", "123456"));
		// After a successful login the status kept in Util is 1.
		assertEquals("1", Util.getRun_number());
		assertFalse(doctor.getUser_key().isEmpty());
		assertEquals("0", doctor.getUser_goto());
		assertEquals("1", doctor.getUserid());
		// A second account gets a different user_goto value, so the field varies by account.
		assertEquals("1", JsonUtil.getUser(HttpPostDate.userLogin(context, "13800000002", "123456")).getUser_goto());
	}

	@Test
	public void questionStateSendsTheRatingAndItsText() {
		AppTestSupport.login("13800000001", "123456");
		// question 20 is the doctor's, closed with 3 stars and no text
		assertEquals("1", JsonUtil.getrun_Number(HttpPostDate.questionState(context, "20", "3", "很专业")));
		// The question is read back through a separate request, so the check covers what the
		// server stored, not what was sent.
		Question rated = JsonUtil.getQuestionInfo(HttpPostDate.questionInfo(context, "20", "0", "1000")).getQuestions().get(0);
		assertEquals("3", rated.getQuestion_star());
		assertEquals("很专业", rated.getQuestion_comment());
		// Puts the question back to three stars with no text, so a later run starts from the same
		// state.
		HttpPostDate.questionState(context, "20", "3", "");
	}
}

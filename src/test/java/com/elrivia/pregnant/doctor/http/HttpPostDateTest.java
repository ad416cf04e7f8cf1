package com.elrivia.pregnant.doctor.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Question;
import com.elrivia.pregnant.doctor.model.RemindModel;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.model.VisitBank;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.utils.StringUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
	public void httpsLoginGivesKeyOrWrongPasswordMessage() {
		User doctor = JsonUtil.getUser(HttpPostDate.userLogin(context, "13800000001", "123456"));
		assertEquals("1", Util.getRun_number());
		assertFalse(doctor.getUser_key().isEmpty());
		assertEquals("0", doctor.getUser_goto());
		assertEquals("1", doctor.getUserid());
		assertEquals("1", JsonUtil.getUser(HttpPostDate.userLogin(context, "13800000002", "123456")).getUser_goto());

		User wrong = JsonUtil.getUser(HttpPostDate.userLogin(context, "13800000001", "654321"));
		assertEquals("13", Util.getRun_number());
		assertEquals("用户名或密码错误", Util.getRun_mess());
		assertEquals("", wrong.getUser_key());
	}

	@Test
	public void keyEndedByLogoutAnswers11() {
		AppTestSupport.login("13800000003", "123456");
		assertEquals("1", JsonUtil.getrun_Number(HttpPostDate.outLogin(context)));
		JsonUtil.getUserInfo(HttpPostDate.user_Info(context));
		assertEquals("11", Util.getRun_number());
	}

	@Test
	public void questionPagesShareTheTotalCount() {
		AppTestSupport.login("13800000001", "123456");
		List<Question> first = JsonUtil.getQuestionList(
				HttpPostDate.questionList(context, "", "0", "", "0", "0", "10", "", "")).getQuestions();
		int total = Integer.parseInt(Util.getCount());
		List<Question> second = JsonUtil.getQuestionList(
				HttpPostDate.questionList(context, "", "0", "", "0", "10", "10", "", "")).getQuestions();
		assertEquals(total, Integer.parseInt(Util.getCount()));
		assertTrue(total > 0);
		assertEquals(Math.min(10, total), first.size());
		assertEquals(Math.min(20, total), first.size() + second.size());
		Set<String> ids = new HashSet<String>();
		for (Question q : first) {
			ids.add(q.getQuestion_id());
		}
		for (Question q : second) {
			assertTrue(ids.add(q.getQuestion_id()));
		}
	}

	@Test
	public void uploadedPictureIsServedAtTheUrlTheListCarries() throws Exception {
		AppTestSupport.login("13800000005", "123456");
		byte[] picture = "picture bytes of the core test".getBytes("UTF-8");
		File file = new File(IOUtils.getExternalDirForRecord(), "core_remind.jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(picture);
		out.close();
		String text = "核心层上传测试";
		String reply = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/remind_add.php",
				HttpPostDate.remind_Add(context, text, "0", "", file.getPath()),
				new ArrayList<String>(Arrays.asList("remind_aac", "remind_pic")));
		assertEquals("1", JsonUtil.getrun_Number(reply));

		String url = null;
		for (RemindModel m : JsonUtil.getRemindModelList(HttpPostDate.remind_List(context, "0", "50"))) {
			if (text.equals(StringUtil.base64decode(m.getRemind_txt()))) {
				url = m.getRemind_pic();
			}
		}
		assertNotNull(url);
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(picture, in.readAllBytes());
		}
	}

	@Test
	public void visitHostAnswersOverHttps() {
		AppTestSupport.login("13800000002", "123456");
		List<VisitBank> cards = JsonUtil.getUser_Bank_List(HttpPostDate.getUser_Bank_List(context));
		assertEquals("1", Util.getRun_number());
		assertFalse(cards.isEmpty());
		assertEquals(String.valueOf(cards.size()), Util.getCount());
	}
}

package com.elrivia.pregnant.doctor.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Looper;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.interfaces.Callback;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AaynctaskUtilTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private final Context context = RuntimeEnvironment.getApplication();

	/** Records the callback's reply and thread. */
	private static final class Reply implements Callback<String> {
		boolean called;
		String result;
		Thread thread;

		@Override
		public void onCallback(String result) {
			this.called = true;
			this.result = result;
			this.thread = Thread.currentThread();
		}
	}

	private static Reply await(Reply reply) {
		AppTestSupport.waitFor(() -> reply.called);
		return reply;
	}

	@Test
	public void postsReachBothHostsAndAnswerOnTheMainThread() {
		AppTestSupport.login("13800000001", "123456");
		Reply doctor = new Reply();
		new AaynctaskUtil(context, "user_info.php", Util.getPublicParams(context), new ArrayList<String>(), doctor);
		assertEquals("1", JsonUtil.getUserInfo(await(doctor).result).getUser().getUserid());
		assertSame(Looper.getMainLooper().getThread(), doctor.thread);

		AppTestSupport.login("13800000002", "123456");
		Reply clinic = new Reply();
		new ClinicAaynctaskUtil(context, "user_info", Util.getPublicParams(context), new ArrayList<String>(), clinic);
		assertFalse(JsonUtil.getClinic_Doctor(await(clinic).result).getDoctor_name().isEmpty());
		assertEquals("1", Util.getRun_number());
		assertSame(Looper.getMainLooper().getThread(), clinic.thread);
	}

	@Test
	public void failedPostCallsBackWithNull() {
		Reply reply = new Reply();
		// Nothing listens on port 1: the connection is refused.
		new AaynctaskUtil("http://127.0.0.7:1/", "user_info.php", new ArrayList<>(), new ArrayList<String>(), reply) {
		};
		assertNull(await(reply).result);
		// The stand-in answers 404 here: a reply other than 200 is a failure too.
		AppTestSupport.startBackend();
		Reply notFound = new Reply();
		new AaynctaskUtil("http://www.doctor-api.example/files/", "none.jpg", new ArrayList<>(), new ArrayList<String>(),
				notFound) {
		};
		assertNull(await(notFound).result);
	}
}

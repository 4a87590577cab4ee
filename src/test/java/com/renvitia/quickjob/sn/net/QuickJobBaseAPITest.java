/*
 * Robolectric tests of the request path shared by the API classes. Each call reports through an
 * SNRequestDataListener. Answer records whichever callback fires and await() runs the main looper
 * until one has. One test checks that the paging fields of a reply reach Base, and that the list
 * rows are parsed as RecruitmentInfo. The other points the server root at a port nobody listens on
 * and expects onError.
 */
package com.renvitia.quickjob.sn.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.net.api.enterprise.UserAPI;
import com.renvitia.quickjob.net.api.personal.SearchAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.RecruitmentInfo;

/** The shared request path of the API classes against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickJobBaseAPITest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	/**
	 * Callbacks arrive through this main-looper handler, which is why await() has to run the main
	 * looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Records the one answer of a call, delivered on the main looper. */
	private static class Answer implements SNRequestDataListener {
		List<Object> listData;
		Base base;
		Exception error;
		int whichAPI;

		@Override
		public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
			this.listData = listData;
			this.base = base;
			this.whichAPI = whichAPI;
		}

		@Override
		public void onError(Exception exception, int whichAPI) {
			this.error = exception;
			this.whichAPI = whichAPI;
		}

		/**
		 * Returns once either callback has fired: base set means onCompleteData, error set means
		 * onError.
		 */
		Answer await() throws Exception {
			TestSupport.await(() -> base != null || error != null);
			return this;
		}
	}

	@Test
	public void pagingFieldsReachBase() throws Exception {
		Answer answer = new Answer();
		new SearchAPI(handler, answer).searchHotRecruitment("1", 1, 2);
		answer.await();
		// whichAPI is the number the API class passes back to identify the call, here 711 for
		// searchHotRecruitment.
		assertEquals(711, answer.whichAPI);
		assertEquals("159100", answer.base.getResponseCode());
		assertEquals(2, answer.base.getPageNumber());
		assertEquals(2, answer.base.getTotalNumber());
		assertTrue(answer.listData.get(0) instanceof RecruitmentInfo);
	}

	@Test
	public void noAnswerGivesOnError() throws Exception {
		// Binding port 0 lets the OS pick a free port; closing the socket straight away leaves
		// nothing listening there, so the connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		// API_SERVER_ROOT is a static field, so the changed root applies to every later request in
		// this process.
		QuickJobBaseAPI.API_SERVER_ROOT = "http://127.0.0.1:" + closedPort + "/";
		Answer answer = new Answer();
		new UserAPI(handler, answer).login("qiye01", "123456");
		answer.await();
		assertNotNull(answer.error);
		assertNull(answer.base);
		// onError receives the same call number as a success would, 213 for the login call.
		assertEquals(213, answer.whichAPI);
	}
}

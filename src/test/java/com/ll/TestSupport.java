package com.ll;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ll.application.TestLLApplication;
import com.ll.bean.OrderInfoJsonBean;
import com.ll.bean.PersonInfoJsonBean;
import com.ll.stubserver.StubServer;
import com.ll.util.Constant;
import com.ll.util.Utils;

import de.greenrobot.event.EventBus;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Base of the screen tests: the fresh stub server that TestLLApplication started for this test, the
 * app's static login and shop state and its EventBus reset, and a wait that idles the main looper
 * while requests run on their own threads.
 */
public abstract class TestSupport {
	protected StubServer server;

	@Before
	public void resetState() throws Exception {
		// Each test gets a new application and server, so the reference is taken again here.
		server = TestLLApplication.server;
		// Constant and Utils are static and outlive each test's application, so login, order and
		// shop state would otherwise carry over.
		Constant.username = "";
		Constant.password = "";
		Constant.personInfoJsonBean = new PersonInfoJsonBean();
		Constant.orderInfoJsonBean = new OrderInfoJsonBean();
		Constant.curShop = null;
		Constant.curLat = 0.0;
		Constant.curLon = 0.0;
		Utils.islogin = false;
		// the pages of earlier tests are never destroyed: drop their EventBus registrations
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Real time, not looper time: the requests run on other threads and do not follow the
		// paused clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs what request threads have posted so far, so their callbacks are delivered
			// before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}

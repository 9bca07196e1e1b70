/*
 * Drives HttpRequest against a loopback HttpServer or a bare ServerSocket and checks which
 * HttpCallback methods fire, on which thread, and with what arguments. Each test builds a Recorder
 * and constructs an HttpRequest; constructing it is enough to start the request. await then polls
 * Recorder.done while idling the Robolectric main looper, so callbacks posted to that looper get
 * delivered. tearDown closes whichever server a test left in the fields.
 */
package com.ll.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * The paths of HttpRequest that the screens rest on: the reply on the main thread under the given
 * threadName, a refused or failing server, and a server that never answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	/**
	 * Set by serve; tearDown stops it with no delay.
	 */
	private HttpServer server;
	/**
	 * Held open for the whole test so its backlog keeps the client's connection pending; tearDown
	 * closes it.
	 */
	private ServerSocket silent;

	/** Records the callbacks and the thread each one ran on. */
	static class Recorder implements HttpCallback {
		/**
		 * The started and finished flags, plus whether each callback ran on the main looper;
		 * success, body and threadName copy the arguments of the last onFinish.
		 */
		boolean started, finished, startedOnMain, finishedOnMain, success;
		String body, threadName;
		/**
		 * Boxed so that null means onSockedTimeOut never ran; done treats any non-null value as a
		 * result.
		 */
		Boolean timeout;

		@Override
		public void onStartRequest(String threadName) {
			started = true;
			// True only when the callback runs on the thread that owns the main looper.
			startedOnMain = Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onFinish(boolean success, String body, String threadName) {
			finished = true;
			finishedOnMain = Looper.myLooper() == Looper.getMainLooper();
			this.success = success;
			this.body = body;
			this.threadName = threadName;
		}

		@Override
		public void onCancel(String threadName) {
		}

		@Override
		public void onSockedTimeOut(boolean flag) {
			timeout = flag;
		}

		boolean done() {
			// Only onFinish or onSockedTimeOut ends the wait; onStartRequest and onCancel never
			// do.
			return finished || timeout != null;
		}
	}

	/** A local server answering every request with the given status and body. */
	private String serve(final int status, final String body) throws IOException {
		// Port 0 lets the OS choose a free port, which is read back from getAddress for the
		// returned URL; a backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] bytes = body.getBytes("UTF-8");
				// The body is encoded to UTF-8 first, so the declared length counts bytes, not
				// chars.
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
	}

	/** Idles the main looper until a result callback came, or fails after the limit. */
	private static void await(Recorder r, long limitMs) throws InterruptedException {
		long end = System.currentTimeMillis() + limitMs;
		while (!r.done()) {
			if (System.currentTimeMillis() > end) {
				fail("no callback");
			}
			Thread.sleep(20);
			// Callbacks posted to the main looper run only when it is idled under Robolectric.
			// Each round therefore sleeps 20 ms and then idles the looper, until done or past the
			// wall-clock deadline.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@After
	public void tearDown() throws IOException {
		if (server != null) {
			server.stop(0);
		}
		if (silent != null) {
			silent.close();
		}
	}

	@Test
	public void replyReachesOnFinishOnMainThreadWithSameThreadName() throws Exception {
		String url = serve(200, "success");
		// new String makes a distinct instance, so assertSame below proves the very object passed
		// in comes back, not just an equal interned literal.
		String threadName = new String("score");
		Recorder r = new Recorder();
		new HttpRequest(r, url, null, threadName).setDebug(true);
		await(r, 10000);
		assertTrue(r.started && r.startedOnMain);
		assertTrue(r.finishedOnMain);
		assertTrue(r.success);
		assertEquals("success", r.body);
		assertSame(threadName, r.threadName);
	}

	@Test
	public void refusedOrFailingServerGivesOnFinishFalse() throws Exception {
		// Binding to port 0 and closing the socket at once leaves a port that was just free, so
		// the connect is refused rather than left waiting.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = s.getLocalPort();
		s.close();
		Recorder refused = new Recorder();
		new HttpRequest(refused, "http://127.0.0.1:" + port + "/x", "a=1", "refused");
		await(refused, 10000);
		assertFalse(refused.success);
		assertEquals("refused", refused.threadName);
		// A refused connection is reported through onFinish, never through the timeout callback.
		assertNull(refused.timeout);

		Recorder failing = new Recorder();
		// A 500 reply still carries a body, yet it must come back as success false.
		new HttpRequest(failing, serve(500, "error"), null, "failing");
		await(failing, 10000);
		assertFalse(failing.success);
		assertEquals("failing", failing.threadName);
	}

	@Test
	public void silentServerGivesOnSockedTimeOut() throws Exception {
		// its backlog takes the connection; nothing ever answers
		silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Recorder r = new Recorder();
		new HttpRequest(r, "http://127.0.0.1:" + silent.getLocalPort() + "/x", null, "slow");
		await(r, 20000);
		// Only the timeout callback fires here, with true, and onFinish never runs.
		assertEquals(Boolean.TRUE, r.timeout);
		assertFalse(r.finished);
	}
}

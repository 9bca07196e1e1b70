package com.ll.application;

import com.ll.stubserver.StubServer;
import com.ll.util.Constant;

/**
 * Robolectric creates this in place of LLApplication for every test (its "Test" prefix): it starts
 * a fresh stub server on a loopback port and points Constant.URL at it before the app's own start
 * sends its first request; Robolectric's teardown stops it.
 */
public class TestLLApplication extends LLApplication {
	public static StubServer server;

	@Override
	public void onCreate() {
		try {
			// onCreate cannot throw a checked exception, so the failure to start is rethrown
			// unchecked.
			server = StubServer.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Set before super.onCreate so that the first request the app sends there goes to the stub
		// server.
		Constant.URL = server.url();
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		server.stop();
		super.onTerminate();
	}
}

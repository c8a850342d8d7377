package com.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Runs the server stand-in for a test class, started before the app so that its config request is answered. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	private static AppServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Static, so one server serves every test of a subclass and runs before any activity is
		// built.
		server = AppServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Lets the main looper take the replies of Volley's threads, the clock moving 20 ms a step, until done, five seconds at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 250 steps of 20 ms give 5000 ms of looper time.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			// The real sleep gives Volley's own threads time to work. idleFor alone moves only the
			// looper's clock.
			Thread.sleep(20);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Fails the test when time runs out, instead of returning quietly.
		assertTrue(done.getAsBoolean());
	}
}

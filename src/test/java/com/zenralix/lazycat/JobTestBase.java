package com.zenralix.lazycat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lazycatserver.LazyCatServer;

/**
 * Runs the app's screens in Robolectric against the stand-in server on 127.0.0.1, named to the
 * app by the lazycat.api property.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

	/** A fresh server state for each test class, on the port that HttpConstant.URL already names. */
	@BeforeClass
	public static void startServer() throws Exception {
		Object last = System.getProperties().get("lazycat.server");
		int port = 0;
		if (last != null) {
			port = (Integer) last.getClass().getMethod("getPort").invoke(last);
			last.getClass().getMethod("stop").invoke(last);
		}
		LazyCatServer server = LazyCatServer.start(port);
		System.getProperties().put("lazycat.server", server);
		System.setProperty("lazycat.api", server.getUrl());
	}

	/** Runs the steps with the stand-in server stopped until their requests have failed, then starts it again, fresh, on its port. */
	public static void serverDown(Callable<?> steps) throws Exception {
		Object server = System.getProperties().get("lazycat.server");
		int port = (Integer) server.getClass().getMethod("getPort").invoke(server);
		server.getClass().getMethod("stop").invoke(server);
		try {
			steps.call();
			requestsDone();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.getProperties().put("lazycat.server", LazyCatServer.start(port));
		}
	}

	@Before
	public void loggedOut() {
		BaseApplication.userBean = null;
		BaseApplication.isLogin = false;
	}

	/** Lets the requests that the test sent reply, and their screens handle it, before the test ends. */
	@After
	public void repliesHandled() throws Exception {
		requestsDone();
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).idle();
			requestsDone();
		}
	}

	/** Waits until the requests sent so far have run; they run one by one. */
	private static void requestsDone() throws Exception {
		CountDownLatch sent = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
		assertTrue("a request still in flight", sent.await(10, TimeUnit.SECONDS));
	}

	/** Runs the main looper until the condition holds, at most ten seconds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Boolean ok = condition.call();
			if (ok != null && ok) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The texts of the shown TextViews (buttons included) under a view, joined by " | ". */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(sb.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	public static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Starts the activity that the given one asked for, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started from " + from, intent != null);
		assertTrue("started " + intent.getComponent() + " instead of " + type.getName(),
				type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the steps while a server in the stand-in's place gives every request the same reply. */
	public static void replying(String json, Callable<?> steps) throws Exception {
		Object server = System.getProperties().get("lazycat.server");
		int port = (Integer) server.getClass().getMethod("getPort").invoke(server);
		server.getClass().getMethod("stop").invoke(server);
		HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		fake.createContext("/", x -> {
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		fake.start();
		try {
			steps.call();
		} finally {
			fake.stop(0);
			System.getProperties().put("lazycat.server", LazyCatServer.start(port));
		}
	}

	/**
	 * Builds the screen and leaves it before the replies to its requests come back, then waits until
	 * they have been handled. Requests run one by one, so they wait behind a task held back until then.
	 */
	public static void leftBeforeItsReplies(Callable<ActivityController<?>> screen) throws Exception {
		final CountDownLatch gate = new CountDownLatch(1);
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				try {
					gate.await();
				} catch (InterruptedException e) {
				}
				return null;
			}
		}.execute();
		screen.call().pause().stop().destroy();
		gate.countDown();
		requestsDone();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the login screen. */
	public static LoginActivity login(String username, String password) throws Exception {
		ShadowToast.reset();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_username)).setText(username);
		((TextView) login.findViewById(R.id.et_psw)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor("the login reply", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing() || ShadowToast.getLatestToast() != null;
			}
		});
		return login;
	}
}

/*
 * Checks SplashScreen's start, its close before the home opens, and HttpRequest's answer when no
 * server listens. The first two poll through Start.await, since the categories and the next
 * activity arrive from a request thread.
 */
package hot.hot.girls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void startLoadsCategoriesMakesFolderAndOpensHome() throws Exception {
		final SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		Intent next = Start.await(new Callable<Intent>() {
			public Intent call() {
				// finish() follows startActivity on the request thread
				return splash.isFinishing() ? shadowOf(splash).getNextStartedActivity() : null;
			}
		});
		assertEquals(BWHomeActivity.class.getName(), next.getComponent().getClassName());
		assertArrayEquals(new String[] { "Beach", "City Night", "Studio" },
				CategoryActivity.categoryNames);
		File dir = new File(Environment.getExternalStorageDirectory(), "Hot Hot Girls");
		assertTrue(dir.isDirectory());
		assertEquals(dir.toString(), BWHomeActivity.path);
	}

	@Test
	public void closedDuringMinimumTimeOpensNothing() throws Exception {
		CategoryActivity.categoryNames = null;
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		// Waits for the categories to arrive and then destroys the splash, so the check below
		// covers a close made after loading.
		Start.await(new Callable<String[]>() {
			public String[] call() {
				return CategoryActivity.categoryNames;
			}
		});
		controller.destroy();
		// The private thread is joined through reflection, so it has ended and can no longer start
		// the home before the assertion.
		Field thread = SplashScreen.class.getDeclaredField("thread");
		thread.setAccessible(true);
		((Thread) thread.get(controller.get())).join();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void requestHandsNullWhenNothingAnswers() throws Exception {
		// Port 0 picks a free port; closing the socket at once leaves it with no listener, so the
		// connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// Seeded with "unset" and 0 so the assertions prove the callback ran; calling run() rather
		// than start() keeps the request on the test thread, so it has finished before them.
		final Object[] answer = { "unset", 0 };
		new HttpRequest("http://127.0.0.1:" + port + "/hot_category.php", null,
				new HttpRequestCallback() {
					public void onResponse(int actionCode, String response) {
						answer[0] = response;
						answer[1] = actionCode;
					}
				}, HttpRequest.ACTION_CATEGORY_LIST).run();
		assertNull(answer[0]);
		assertEquals(HttpRequest.ACTION_CATEGORY_LIST, answer[1]);
	}
}

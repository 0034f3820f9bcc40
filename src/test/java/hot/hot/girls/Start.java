/*
 * Runs the app as a launcher would: the package's launch intent opens the first activity, the
 * activity it starts is opened in turn, and once the home grid has rows their names are printed.
 * main runs this class through JUnit and exits with 0 on success and 1 otherwise. await is the
 * polling helper the other test classes here use.
 */
package hot.hot.girls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.GridView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as the launcher would: the manifest's launcher activity, then
 * the activity it opens, and prints what the home grid shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Activity splash = launch(intent);
		Intent next = await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(splash).getNextStartedActivity();
			}
		});
		final Adapter grid = ((GridView) launch(next).findViewById(R.id.GridView01)).getAdapter();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getCount() > 0 ? true : null;
			}
		});
		for (int i = 0; i < grid.getCount(); i++) {
			System.out.println(grid.getItem(i));
		}
	}

	static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so its views exist when it
		// is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Runs the main looper until the condition gives a value, for at most 10 s.
	 */
	static <T> T await(Callable<T> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			// Idling the main looper runs posted work, such as runOnUiThread tasks and handler
			// messages, before each check; 200 tries 50 ms apart give the 10 s limit.
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			if (value != null) {
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}

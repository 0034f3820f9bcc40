package hot.hot.girls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

public class SplashScreen extends Activity {
	/**
	 * Response is expected as category names separated by ";".
	 */
	private static String CATEGORY_URL = "http://www.gallery.example/hot_category.php";
	private Thread thread = null;
	long time = 0;
	private HttpRequestCallback callback = new HttpRequestCallback() {
		public void onResponse(final int actionCode, final String response) {

			switch (actionCode) {

			case HttpRequest.ACTION_CATEGORY_LIST:
				// Runs on the request thread, so the sleep below does not block the UI.
				if (!thread.isInterrupted()) {
					CategoryActivity.categoryNames = null;

					// split response on ;
					if (response != null) {
						CategoryActivity.categoryNames = response.split(";");
					}

					// keep the splash visible for at least 3 seconds
					long et = System.currentTimeMillis() - time;
					if (et < 3000) {
						try {
							Thread.sleep(3000 - et);
						} catch (Exception e) {
							// interrupted by onDestroy
							return;
						}
					}
					startActivity(new Intent(SplashScreen.this,
							BWHomeActivity.class));
					finish();
				}
				break;

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Start time for the minimum splash duration.
		time = System.currentTimeMillis();

		try {
			String path = Environment.getExternalStorageDirectory()
					.toString();
			// create sub directory
			File dir = new File(path, "Hot Hot Girls");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Stays unset if external storage lookup throws; the exception is ignored.
			BWHomeActivity.path = dir.toString();
		} catch (Exception e) {

		}

		// Loading category names
		thread = new Thread(new HttpRequest(
				SplashScreen.CATEGORY_URL, null, callback,
				HttpRequest.ACTION_CATEGORY_LIST));
		thread.start();

	}

	@Override
	protected void onDestroy() {
		try {
			// Sets the interrupt flag checked in the callback and ends its sleep; the running HTTP
			// request is not stopped by it.
			thread.interrupt();
		} catch (Exception e) {

		}
		super.onDestroy();
	}
}

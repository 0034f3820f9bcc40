/*
 * Drives BWHomeActivity under Robolectric against the same server the app asks. Each test opens
 * the home and waits for the popular answer, then switches lists through a button, stored
 * favourites, a picked category, a detail result or a null answer. Expected lists are fetched just
 * before each action and compared with the grid's names joined by ";", so the checks follow
 * whatever the server returns.
 */
package hot.hot.girls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BWHomeActivityTest {
	private BWHomeActivity home;

	static String fetch(String path) throws Exception {
		InputStream in = new URL("http://www.gallery.example/" + path).openStream();
		// The "\\A" delimiter makes Scanner return the whole body as one token; an empty body
		// would make next() throw NoSuchElementException.
		String body = new Scanner(in).useDelimiter("\\A").next();
		in.close();
		return body;
	}

	// Opens the home and waits for its popular list.
	private String open() throws Exception {
		String popular = fetch("hot_list.php?type=popular");
		home = Robolectric.setupActivity(BWHomeActivity.class);
		return awaitGrid(popular);
	}

	private String awaitGrid(final String expected) throws Exception {
		return Start.await(new Callable<String>() {
			public String call() {
				// split drops a trailing ";", so a stored "a;b;" is matched by "a;b", and an empty
				// list joins to ""; returning null keeps Start.await polling.
				String shown = String.join(";", home.imageList);
				return shown.equals(expected) ? shown : null;
			}
		});
	}

	private GridView grid() {
		return (GridView) home.findViewById(R.id.GridView01);
	}

	@Test
	public void startShowsPopularImagesAndRecentSwitches() throws Exception {
		assertEquals(7, open().split(";").length);
		Start.await(new Callable<Boolean>() {
			public Boolean call() {
				ImageView cell = (ImageView) grid().getChildAt(0);
				// Non-null only once the first cell's download has ended, the handler has
				// refreshed the adapter and the rebound cell found its bitmap in Cache.
				return cell != null && cell.getDrawable() != null ? true : null;
			}
		});
		String recent = fetch("hot_list.php?type=recent");
		home.findViewById(R.id.btnRecent1).performClick();
		awaitGrid(recent);
	}

	@Test
	public void favoritesShowTheKeptNamesOrNone() throws Exception {
		open();
		home.getSharedPreferences("favorites", Activity.MODE_PRIVATE).edit()
				.putString("favorite", "studio_red.png;beach_sun.png;").commit();
		home.findViewById(R.id.btnFavorite1).performClick();
		awaitGrid("studio_red.png;beach_sun.png");

		home.getSharedPreferences("favorites", Activity.MODE_PRIVATE).edit().clear().commit();
		home.findViewById(R.id.btnFavorite1).performClick();
		awaitGrid("");
	}

	@Test
	public void pickedCategoryShowsItsImages() throws Exception {
		// No splash runs here, so the names are set directly; row 1 is "City Night", which the
		// home then sends as the category parameter.
		CategoryActivity.categoryNames = new String[] { "Beach", "City Night", "Studio" };
		open();
		home.findViewById(R.id.btnSearch1).performClick();
		Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
		CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, request)
				.setup().get();
		ListView list = (ListView) category.findViewById(R.id.ListView01);
		list.performItemClick(null, 1, 1);
		assertTrue(category.isFinishing());
		// Robolectric records the started activity but does not launch it, so the test builds it
		// and hands its result back to onActivityResult under the same request.
		shadowOf(home).receiveResult(request, shadowOf(category).getResultCode(),
				shadowOf(category).getResultIntent());
		awaitGrid("city_dusk.png;city_neon.png;city_rain.png");
	}

	@Test
	public void tappedCellOpensDetailWhoseResultSwitchesGrid() throws Exception {
		String[] shown = open().split(";");
		grid().performItemClick(null, 2, 2);
		Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(ImageDetailActivity.class.getName(), request.getComponent().getClassName());
		assertTrue(Arrays.equals(shown, request.getStringArrayExtra("image_list")));
		assertEquals(2, request.getIntExtra("position", -1));

		// Stored before the detail's btn24 returns what 4, so show(4) splits "city_neon.png;" into
		// exactly one name.
		home.getSharedPreferences("favorites", Activity.MODE_PRIVATE).edit()
				.putString("favorite", "city_neon.png;").commit();
		ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, request)
				.setup().get();
		detail.findViewById(R.id.btn24).performClick();
		shadowOf(home).receiveResult(request, shadowOf(detail).getResultCode(),
				shadowOf(detail).getResultIntent());
		awaitGrid("city_neon.png");
	}

	@Test
	public void nullListAnswerEmptiesGrid() throws Exception {
		open();
		home.onResponse(HttpRequest.ACTION_LIST, null);
		awaitGrid("");
		assertEquals(0, grid().getAdapter().getCount());
	}
}

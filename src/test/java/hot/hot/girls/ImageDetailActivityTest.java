/*
 * Drives ImageDetailActivity under Robolectric: paging through the passed list, saving and setting
 * the wallpaper as seen through the status toasts they end with, the failure path for an unknown
 * name, the "what" results of the four bottom buttons, and the options menu. Before each test
 * BWHomeActivity.path points at a new temporary folder, so every saved file is written into an
 * empty folder.
 */
package hot.hot.girls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ImageDetailActivity detail;

	@Before
	public void setUp() {
		BWHomeActivity.path = folder.getRoot().toString();
	}

	private void open(int position, String... names) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
				.putExtra("image_list", names).putExtra("position", position);
		detail = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
	}

	private void awaitImage(final String name) throws Exception {
		Start.await(new Callable<Boolean>() {
			public Boolean call() {
				BitmapDrawable shown = (BitmapDrawable) ((ImageView) detail
						.findViewById(R.id.ImageView01)).getDrawable();
				// Compares by identity with the cached bitmap, so it passes only after that name's
				// download is in Cache and is the one shown; null rather than false keeps
				// Start.await polling.
				return shown != null && shown.getBitmap() == Cache.getImage(name) ? true : null;
			}
		});
	}

	private String click(int id) throws Exception {
		// The count taken before the click lets the wait skip earlier toasts and return only the
		// new status text.
		final int toasts = ShadowToast.shownToastCount();
		detail.findViewById(id).performClick();
		return Start.await(new Callable<String>() {
			public String call() {
				return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
			}
		});
	}

	private String favorites() {
		return detail.getSharedPreferences("favorites", Activity.MODE_PRIVATE).getString("favorite", "");
	}

	@Test
	public void pagesBetweenTheEnds() throws Exception {
		open(0, "beach_sun.png", "beach_wave.png", "city_dusk.png");
		awaitImage("beach_sun.png");
		assertFalse(detail.findViewById(R.id.btnPrevious2).isEnabled());
		detail.findViewById(R.id.btnNext2).performClick();
		detail.findViewById(R.id.btnNext2).performClick();
		awaitImage("city_dusk.png");
		assertFalse(detail.findViewById(R.id.btnNext2).isEnabled());
		assertTrue(detail.findViewById(R.id.btnPrevious2).isEnabled());
		detail.findViewById(R.id.btnPrevious2).performClick();
		awaitImage("beach_wave.png");
		assertTrue(detail.findViewById(R.id.btnNext2).isEnabled());
	}

	@Test
	public void saveWritesFileAndKeepsFavoriteOnce() throws Exception {
		open(1, "studio_red.png", "studio_white.png");
		// newer targets refuse world-readable preferences
		detail.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// The first save is awaited before the second, so the second toast and the single
		// "studio_white.png;" entry show that a repeated save keeps the name once.
		click(R.id.btnSave2);
		assertEquals("Saved to " + new File(folder.getRoot(), "studio_white.png"), click(R.id.btnSave2));
		// The downloaded bytes must equal the copy kept under stubs/gallery, so the server is
		// expected to serve that file unchanged.
		assertArrayEquals(Files.readAllBytes(new File("stubs/gallery/Studio/studio_white.png").toPath()),
				Files.readAllBytes(new File(folder.getRoot(), "studio_white.png").toPath()));
		assertEquals("studio_white.png;", favorites());
	}

	@Test
	public void setAsWallpaperSetsIt() throws Exception {
		open(0, "city_rain.png");
		assertEquals("Wallpaper set", click(R.id.btnSet2));
		// The wallpaper shadow records the bitmap given for the system wallpaper, and setting it
		// also stores the name as a favourite.
		assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals("city_rain.png;", favorites());
	}

	@Test
	public void missingImageFailsAndKeepsNothing() throws Exception {
		open(0, "missing.png");
		// When the download of an unknown name fails, openStream throws before the output file is
		// opened, so no file exists and onComplete is never reached to store a favourite.
		assertEquals("Could not save the image", click(R.id.btnSave2));
		assertFalse(new File(folder.getRoot(), "missing.png").exists());
		assertEquals("", favorites());
	}

	@Test
	public void bottomBarReturnsWhat() throws Exception {
		int[] ids = { R.id.btn21, R.id.btm22, R.id.btn23, R.id.btn24 };
		// A fresh activity each round, because each bottom button finishes the activity it is on;
		// ids[what - 1] pairs btn21 with 1 up to btn24 with 4.
		for (int what = 1; what <= 4; what++) {
			open(0, "beach_sun.png");
			detail.findViewById(ids[what - 1]).performClick();
			assertTrue(detail.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
			assertEquals(what, shadowOf(detail).getResultIntent().getIntExtra("what", 0));
		}
	}

	@Test
	public void menuShowsInfoOpensMarketAndQuits() throws Exception {
		open(0, "beach_sun.png");
		// PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill with its five
		// items.
		Menu menu = new PopupMenu(detail, detail.findViewById(R.id.ImageView01)).getMenu();
		detail.onCreateOptionsMenu(menu);
		assertEquals(5, menu.size());

		detail.onOptionsItemSelected(menu.findItem(R.id.info));
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		assertEquals("Info", shadowOf(info).getTitle());

		detail.onOptionsItemSelected(menu.findItem(R.id.xtreme_m));
		Intent market = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://market.android.com/search?q=xtreme.girls", market.getDataString());

		detail.onOptionsItemSelected(menu.findItem(R.id.quit));
		assertTrue(detail.isFinishing());
	}
}

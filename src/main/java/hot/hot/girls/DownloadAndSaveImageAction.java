/*
 * Copies one image from the server into the save folder in 2048-byte chunks, may then hand the
 * saved file to WallpaperManager, and reports back to ImageDetailActivity. The activity gets
 * onComplete and a success status only when every step worked, and only a failure status
 * otherwise. It runs as a Runnable, so its calls to the activity come from whichever thread runs
 * it.
 */
package hot.hot.girls;

import android.app.WallpaperManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * Downloads one image by name into BWHomeActivity.path, optionally makes it the wallpaper, then
 * records it through the activity and shows what was done; on failure only the status is shown.
 */
public class DownloadAndSaveImageAction implements Runnable {

	private String imageName = null;
	private ImageDetailActivity activity = null;
	private boolean setAsWallpaper = false;

	public DownloadAndSaveImageAction(String imageName,
			ImageDetailActivity activity, boolean setAsWallpaper) {
		this.imageName = imageName;
		this.activity = activity;
		this.setAsWallpaper = setAsWallpaper;
	}

	public void run() {
		File file = new File(BWHomeActivity.path, imageName);
		try {
			// The connection is opened before the output file, so a name the server cannot serve
			// fails here and leaves no file behind.
			BufferedInputStream bis = new BufferedInputStream(new URL(
					"http://www.gallery.example/hothotgirls/" + imageName).openStream(),
					2048);
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file), 2048);
				try {
					byte[] buffer = new byte[2048];
					int byteRead = 0;
					while ((byteRead = bis.read(buffer)) != -1) {
						bos.write(buffer, 0, byteRead);
					}
				} finally {
					bos.close();
				}
			} finally {
				bis.close();
			}

			if (setAsWallpaper) {
				FileInputStream fis = new FileInputStream(file);
				try {
					WallpaperManager.getInstance(activity).setStream(fis);
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showStatus(setAsWallpaper ? "Could not set the wallpaper"
					: "Could not save the image");
			return;
		}
		// Reached only when no step threw, so a failed save never records the image.
		activity.onComplete();
		activity.showStatus(setAsWallpaper ? "Wallpaper set" : "Saved to "
				+ file);
	}
}

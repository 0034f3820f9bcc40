package hot.hot.girls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Hashtable;

/**
 * Keeps the downloaded images by name for the life of the process; the table is synchronized, so
 * download threads may fill it while the UI thread reads it.
 */
public class Cache {
	private static Hashtable<String, Bitmap> images = new Hashtable<String, Bitmap>();

	// Bytes that do not decode to an image are not kept.
	public static void putImage(String name, byte[] data) {
		// data must not be null. decodeByteArray returns null for bytes that are no image, and
		// Hashtable.put would throw on a null value.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null) {
			images.put(name, bitmap);
		}
	}

	public static Bitmap getImage(String name) {
		return images.get(name);
	}
}

/*
 * Downloads one image by name from a fixed gallery address, stores its bytes in Cache under that
 * same name, then sends an empty message with what 0 to the given Handler. The message is sent
 * after the finally block, so it goes out even when the download failed, and in that case Cache
 * gets no entry.
 */
package hot.hot.girls;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadImageAction implements Runnable {

	private String imageName = null;
	private Handler handler = null;

	public DownloadImageAction(String name, Handler handle) {
		imageName = name;
		handler = handle;
	}

	public void run() {
		// start downloading
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(new URL(
					"http://www.gallery.example/hothotgirls/" + imageName).openStream(),
					2048);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bos = new BufferedOutputStream(baos, 2048);

			byte[] buffer = new byte[2048];
			int byteRead = 0;
			// Copies the stream in 2048-byte chunks until read returns -1 at end of stream.
			while (true) {
				byteRead = bis.read(buffer);
				if (byteRead == -1) {
					break;
				}
				bos.write(buffer, 0, byteRead);
			}
			bos.flush();
			buffer = baos.toByteArray();

			Cache.putImage(imageName, buffer);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
					bis = null;
				} catch (Exception e) {
				}
			}
			if (bos != null) {
				try {
					bos.close();
					bos = null;
				} catch (Exception e) {
				}
			}
		}
		// send message;
		handler.sendEmptyMessage(0);

	}
}

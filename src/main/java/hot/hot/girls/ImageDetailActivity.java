/*
 * Shows one image at a time from a name list passed in the launching Intent, with previous and
 * next buttons moving an index through it. Each image goes through Cache: a hit signals the
 * handler at once, while a miss shows a progress dialog and starts a DownloadImageAction thread
 * that fills Cache and signals the same handler, which then displays the cached bitmap. Save and
 * set buttons start DownloadAndSaveImageAction threads, four other buttons finish with a code in
 * the "what" extra, and onComplete records the current name in a favorites preference string.
 */
package hot.hot.girls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

public class ImageDetailActivity extends Activity implements View.OnClickListener {

	// views

	private ImageButton btnNext, btnPrevious, btnFavorite, btnSearch,
			btnRecent;
	private View btnPopular;

	
	/**
	 * Index into imageList of the image on screen; kept in range only by loadWallpaper disabling
	 * the buttons at each end.
	 */
	int position;
	private ProgressDialog progressDialog;
	// handler to update UI
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
		
			
			// Reads Cache for the position current when the message is handled, not when it was
			// sent, so a slow download finishing after the user moved on shows the newer
			// position's cached image.
			if (msg.what == 0) {
				imageView.setImageBitmap(Cache
						.getImage(imageList[position]));
				
				// The cached path never shows the dialog, hence the check before dismissing.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}
			
			
			
		};
	};

	// This array stores string names of wallpapers.
	String[] imageList = null;
	private ImageView imageView = null;
	private String infoMessage="My Sexy Girls app gives you the beautiful girls in pictures. Each image has been perfectly formatted to fit the Android display and comes with a host of user-friendly features to download photos for offline use.\nNew Pictures Added Daily.\nSO JUST STAY TUNE!";

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.quit:
			finish();
			return true;
		case R.id.info: {
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle("Info");
			alert.setMessage(infoMessage);
			alert.setButton("ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});

			alert.show();
			return true;
		}
		case R.id.my_m: {

			Uri uri = Uri
					.parse("http://market.android.com/search?q=com.example.wallpaper");
			Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(myIntent);
			return true;
		}
		case R.id.xtreme_m: {

			Uri uri1 = Uri
					.parse("http://market.android.com/search?q=xtreme.girls");
			Intent myIntent1 = new Intent(Intent.ACTION_VIEW, uri1);
			startActivity(myIntent1);
			return true;
		}
		case R.id.brazil_m: {

			Uri uri2 = Uri
					.parse("http://market.android.com/search?q=brazil.babes");
			Intent myIntent2 = new Intent(Intent.ACTION_VIEW, uri2);
			startActivity(myIntent2);
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setTitle("Loading");
		progressDialog.setMessage("Please wait. Downloading wallpaper...");

		setContentView(R.layout.detailbrowse);

		// Both extras are required: loadWallpaper reads imageList.length and indexes it with
		// position.
		Bundle bundle = getIntent().getExtras();
		// this is to get current wallpaper name.
		if (bundle != null) {
			position = bundle.getInt("position");
			imageList = bundle.getStringArray("image_list");
		}

		// setup views
		btnNext = (ImageButton) findViewById(R.id.btnNext2);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious2);
		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);

		ImageButton btnSave = (ImageButton) findViewById(R.id.btnSave2);
		btnSave.setOnClickListener(this);
		
		ImageButton btnSet = (ImageButton) findViewById(R.id.btnSet2);
		btnSet.setOnClickListener(this);

		btnFavorite = (ImageButton) findViewById(R.id.btn24);
		btnFavorite.setOnClickListener(this);

		btnPopular = findViewById(R.id.btm22);
		btnPopular.setOnClickListener(this);

		btnRecent = (ImageButton) findViewById(R.id.btn23);
		btnRecent.setOnClickListener(this);

		btnSearch = (ImageButton) findViewById(R.id.btn21);
		btnSearch.setOnClickListener(this);

		loadWallpaper();

		// setup view to display images

		imageView = (ImageView) findViewById(R.id.ImageView01);

	}

	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {

		case R.id.btnPrevious2:
			// Previous is disabled at position 0, so this does not go below zero through the
			// button.
			position--;
			loadWallpaper();
			break;

		case R.id.btnNext2:
			position++;
			loadWallpaper();
			break;

		// Both this case and btnSave2 start the same action on the current name; only the boolean
		// differs, true here and false there.
		case R.id.btnSet2:
			// download and set wallpaper
			Thread th = new Thread(new DownloadAndSaveImageAction(
					imageList[position], this, true));
			th.start();
			break;

		case R.id.btnSave2:
			Thread th2 = new Thread(new DownloadAndSaveImageAction(
					imageList[position], this, false));
			th2.start();
			break;

		// These four cases return a code from 1 to 4 in the "what" extra with RESULT_OK and close
		// this screen, leaving the caller to act on it.
		case R.id.btn21:

			intent.putExtra("what", 1);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btm22:
			intent = new Intent();
			intent.putExtra("what", 2);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn23:
			intent.putExtra("what", 3);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn24:
			intent.putExtra("what", 4);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * With three names, position 0 disables previous and position 2 disables next; with a single
	 * name both are disabled.
	 */
	public void loadWallpaper() {
		// update UI; check for next and previous
		if (position == 0) {
			btnPrevious.setEnabled(false);
		} else {
			btnPrevious.setEnabled(true);
		}

		if (position == imageList.length - 1) {
			btnNext.setEnabled(false);
		} else {
			btnNext.setEnabled(true);
		}

		if (position < imageList.length) {
			// A cached image needs no dialog or thread; the message is queued and handled like a
			// finished download.
			if (Cache.getImage(imageList[position]) != null) {
				// current image has already been cached.
				handler.sendEmptyMessage(0);
			} else {
				progressDialog.show();
				// current image has not been cached.
				Thread thread = new Thread(new DownloadImageAction(
						imageList[position], handler));
				thread.start();
			}
		}

	}

	/**
	 * Posts the toast through the main-thread handler so download threads can call this method.
	 */
	public void showStatus(final String value) {
		try {
			handler.post(new Runnable() {
				public void run() {
					Toast toast = Toast.makeText(ImageDetailActivity.this,
							value, Toast.LENGTH_SHORT);
					toast.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the current image name plus ";" to the "favorite" list unless already listed.
	 */
	public void onComplete() {
		try {
			SharedPreferences prefs = getSharedPreferences("favorites",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			String fav = prefs.getString("favorite", "");
			StringBuffer buffer = new StringBuffer(fav);
			// Prefixing ";" lets the first entry match too: with fav "a.jpg;b.jpg;", name "b.jpg"
			// finds ";b.jpg;" and is skipped, while "c.jpg" is appended, giving
			// "a.jpg;b.jpg;c.jpg;".
			if ((";" + fav).indexOf(";" + imageList[position] + ";") == -1) {
				buffer = buffer.append(imageList[position]).append(";");
				editor.putString("favorite", buffer.toString());
				editor.commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

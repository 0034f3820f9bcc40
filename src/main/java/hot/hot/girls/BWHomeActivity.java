package hot.hot.girls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The home grid: shows one list of image names (popular at start, recent, favourites or a
 * category), downloads the images it lacks and opens the detail view for a tapped cell. The "what"
 * codes 1 to 4 of the buttons are the ones ImageDetailActivity returns.
 */
public class BWHomeActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, HttpRequestCallback {
	/**
	 * Response is expected as image names separated by ";".
	 */
	private static String LIST_URL = "http://www.gallery.example/hot_list.php";
	/**
	 * Request codes tell onActivityResult which child answered; any answer that is not
	 * REQUEST_CATEGORY is read as a "what" code.
	 */
	private static final int REQUEST_DETAIL = 1;
	private static final int REQUEST_CATEGORY = 2;

	// folder for saved images, set by SplashScreen
	public static String path = null;

	String[] imageList = new String[0];
	/**
	 * At most three download threads; setList calls cancelTasks on it whenever the list changes.
	 */
	private ThreadPool threadPool = ThreadPool.getNewInstance(3);
	// names whose download was started for the list shown
	private HashSet<String> requested = new HashSet<String>();

	// message 0 comes from DownloadImageAction when a download ends
	private Handler handler = new Handler() {
		// The handler is created with the activity on the UI thread, so the redraw happens there
		// and getView picks up the newly cached bitmap.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	private BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return imageList.length;
		}

		public Object getItem(int position) {
			return imageList[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(BWHomeActivity.this);
				imageView.setLayoutParams(new GridView.LayoutParams(96, 96));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			String name = imageList[position];
			Bitmap bitmap = Cache.getImage(name);
			// add returns false for a name already started, so each name is downloaded at most
			// once per list however often its cell is redrawn. Until the message arrives, a null
			// bitmap leaves the cell empty.
			if (bitmap == null && requested.add(name)) {
				threadPool.execute(new DownloadImageAction(name, handler));
			}
			imageView.setImageBitmap(bitmap);
			return imageView;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse1);

		findViewById(R.id.btnSearch1).setOnClickListener(this);
		findViewById(R.id.btnPopular1).setOnClickListener(this);
		findViewById(R.id.btnRecent1).setOnClickListener(this);
		findViewById(R.id.btnFavorite1).setOnClickListener(this);

		GridView gridView = (GridView) findViewById(R.id.GridView01);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		// The popular list is shown at start.
		show(2);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSearch1:
			show(1);
			break;
		case R.id.btnPopular1:
			show(2);
			break;
		case R.id.btnRecent1:
			show(3);
			break;
		case R.id.btnFavorite1:
			show(4);
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageDetailActivity.class);
		// The whole list goes along with the position so the detail view can page through it.
		intent.putExtra("image_list", imageList);
		intent.putExtra("position", position);
		startActivityForResult(intent, REQUEST_DETAIL);
	}

	/**
	 * 1 search (the category list), 2 popular, 3 recent, 4 favourites.
	 */
	void show(int what) {
		switch (what) {
		case 1:
			startActivityForResult(new Intent(this, CategoryActivity.class),
					REQUEST_CATEGORY);
			break;
		case 2:
			loadList("type", "popular");
			break;
		case 3:
			loadList("type", "recent");
			break;
		case 4:
			// kept by ImageDetailActivity.onComplete as names each followed by ";"
			String fav = getSharedPreferences("favorites", MODE_PRIVATE)
					.getString("favorite", "");
			// An empty value gives an empty grid. The trailing ";" adds no empty name: split drops
			// trailing empty strings, so "a.png;b.png;" gives two names.
			setList(fav);
			break;
		}
	}

	private void loadList(String name, String value) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(name, value));
		new HttpRequest(LIST_URL, params, this, HttpRequest.ACTION_LIST).start();
	}

	// Runs on the request thread; a null response (no server) empties the grid.
	public void onResponse(int actionCode, final String response) {
		// setList changes the adapter's data, so it must run on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				setList(response);
			}
		});
	}

	private void setList(String names) {
		// Downloads for the old list are dropped and the started set is cleared, so names of the
		// new list are fetched again if still not cached.
		threadPool.cancelTasks();
		requested.clear();
		imageList = names == null || names.length() == 0 ? new String[0] : names
				.split(";");
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child or one without data leaves the grid as it is.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_CATEGORY) {
			loadList("category", data.getStringExtra("category"));
		} else {
			// A missing "what" gives 0, which show ignores.
			show(data.getIntExtra("what", 0));
		}
	}

	@Override
	protected void onDestroy() {
		ThreadPool.shutdownAll();
		super.onDestroy();
	}
}

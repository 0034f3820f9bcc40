/*
 * Shows the category names in a plain list and, when one is tapped, finishes with RESULT_OK and
 * that name in the "category" extra, which BWHomeActivity.onActivityResult turns into a category
 * list request.
 */
package hot.hot.girls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the category names loaded by SplashScreen and returns the picked one as the extra
 * "category".
 */
public class CategoryActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Filled from outside before the activity opens; while it is still null the list shows no rows
	 * instead of failing.
	 */
	public static String[] categoryNames = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);

		ListView listView = (ListView) findViewById(R.id.ListView01);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				categoryNames == null ? new String[0] : categoryNames));
		listView.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("category", (String) parent.getItemAtPosition(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}

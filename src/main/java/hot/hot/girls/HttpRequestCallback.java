/*
 * Receives an HttpRequest's action code and body text, which is null when the request failed.
 */
package hot.hot.girls;

public interface HttpRequestCallback {
	public void onResponse(int actionCode, String response);
}

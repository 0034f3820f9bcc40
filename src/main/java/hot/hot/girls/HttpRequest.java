/*
 * Builds a GET URL from a base address and optional name/value pairs and executes it with a
 * DefaultHttpClient on the thread running run(). It reads the whole response body into a String
 * and passes it, with the action code given at construction, to the callback. Any exception is
 * printed and leaves the response null, so the callback still fires, with null. The ACTION
 * constants let one callback tell responses apart.
 */
package hot.hot.girls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequest extends Thread {
	public final static int ACTION_LIST = 1;
	public final static int ACTION_CATEGORY_LIST = 2;

	public final static int TYPE_GET = 1;
	public final static int TYPE_POST = 2;
	public static String cookieString = null;

	private String url = null;
	private List<NameValuePair> params = null;
	private HttpRequestCallback callback = null;
	private int action;

	public HttpRequest(String url, List<NameValuePair> params,
			HttpRequestCallback callback, int action) {
		this.url = url;
		this.params = params;
		this.callback = callback;
		this.action = action;

	}

	@Override
	public void run() {
		HttpClient httpclient = new DefaultHttpClient();
		String response = null;

		try {

			StringBuffer paramsBuffer = new StringBuffer(url);
			// setting params
			if (params != null && params.size() > 0) {
				paramsBuffer.append("?");
				Iterator<NameValuePair> iter = params.iterator();
				NameValuePair pair = null;
				while (iter.hasNext()) {
					pair = iter.next();
					paramsBuffer.append(pair.getName()).append("=");
					paramsBuffer.append(pair.getValue()).append("&");
				}
				// Removes the trailing "&" left by the loop, so pairs a=1 and b=x y give
				// "url?a=1&b=x y" before encoding.
				paramsBuffer.deleteCharAt(paramsBuffer.length() - 1);
			}

			url = paramsBuffer.toString();
			// Only spaces are encoded; names and values are otherwise appended unescaped, so the
			// example becomes "url?a=1&b=x%20y".
			url = url.replaceAll(" ", "%20");

			// setting the connection time-out
			HttpGet httpget = new HttpGet(url);

			HttpParams httpParameters = new BasicHttpParams();
			// Sets only the connect timeout, 5000 ms; reading the response has no timeout set
			// here.
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);

			httpget.setParams(httpParameters);

			// execute http get request
			HttpResponse httpResponse = httpclient.execute(httpget);
			ByteArrayOutputStream byteArrayoutputStream = new ByteArrayOutputStream();
			// The whole body is buffered in memory and then decoded with the platform default
			// charset.
			httpResponse.getEntity().writeTo(byteArrayoutputStream);
			// response message from server.
			response = new String(byteArrayoutputStream.toByteArray());

			// close stream
			byteArrayoutputStream.close();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after success or any caught failure, so connections are released before the
		// callback is invoked.
		httpclient.getConnectionManager().shutdown();

		if (callback != null) {
			callback.onResponse(action, response);
		}

	}
}

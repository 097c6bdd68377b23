/*
 * Runs each request in order on one background thread, then returns to the main looper before it
 * touches preferences, the screen or the listener. Callers put the URL, JSON envelope, listener
 * and context in a HashMap keyed by REQUEST_METHOD_PARAMS, and addToRequestQueueMultipart reads
 * them once before queuing. post() writes the body and reads the reply from the input or error
 * stream; copy() moves the bytes. The static block installs the cookie store that
 * SmartUtils.removeCookie clears.
 */
package com.smart.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;

import com.smart.framework.Constants;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Posts a request's JSON envelope (PARAMS) to its URL on a background thread and hands the answer
 * to its listener on the main thread. The response code is the body's "code" field; a valid
 * response is one with code 200. I/O failures and bodies that are not a JSON object reach
 * onResponseError. The session cookie is kept by the default CookieManager. The user's counts that
 * an answer carries are stored for the home badges; with isShowSnackbar, a code of 400 or more
 * shows the answer's message on the calling screen.
 */
public class SmartWebManager {

	/**
	 * Keys of the map a caller passes in. Values are cast when read, so URL must hold a String,
	 * PARAMS a JSONObject and RESPONSE_LISTENER an OnResponseReceivedListener.
	 */
	public enum REQUEST_METHOD_PARAMS {
		CONTEXT, REQUEST_TYPES, TAG, URL, PARAMS, RESPONSE_LISTENER, SHOW_SNACKBAR
	}

	public enum REQUEST_TYPE {
		JSON_OBJECT
	}

	public interface OnResponseReceivedListener {

		void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode);

		void onResponseError();
	}

	/**
	 * One shared manager, created lazily under the class lock by getInstance.
	 */
	private static SmartWebManager instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * A single worker thread runs requests one at a time in submission order. It is a daemon, so a
	 * pending request does not keep the VM from exiting.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "SmartWebManager");
			t.setDaemon(true);
			return t;
		}
	});

	static {
		// Runs once when the class loads. It keeps an existing CookieManager and otherwise
		// installs one that accepts all cookies, so the session cookie goes out on later
		// HttpURLConnection requests.
		if (!(CookieHandler.getDefault() instanceof CookieManager)) {
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		}
	}

	public static synchronized SmartWebManager getInstance(Context context) {
		if (instance == null) {
			instance = new SmartWebManager();
		}
		return instance;
	}

	/**
	 * Sends the request; with a file path the body is multipart: the JSON in part "data" and the
	 * file in part fileKey ("file" when empty).
	 */
	public void addToRequestQueueMultipart(HashMap<REQUEST_METHOD_PARAMS, Object> params, final String filePath, final String fileKey, final boolean isShowSnackbar) {
		// Map values are read on the calling thread before queuing, so replacing entries
		// afterwards does not affect this request.
		final Object context = params.get(REQUEST_METHOD_PARAMS.CONTEXT);
		final String url = (String) params.get(REQUEST_METHOD_PARAMS.URL);
		final JSONObject envelope = (JSONObject) params.get(REQUEST_METHOD_PARAMS.PARAMS);
		final OnResponseReceivedListener listener = (OnResponseReceivedListener) params.get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject body = null;
				try {
					// String.valueOf turns a null envelope into the text "null". Any I/O error, or
					// a body that is not a JSON object, leaves body null.
					body = new JSONObject(post(url, String.valueOf(envelope), filePath, fileKey));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONObject response = body;
				// Posted to the main looper so the snackbar and the listener run on the UI thread.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (response != null) {
							// Counts are stored whatever the code, before the listener runs, so
							// the listener already finds them in preferences.
							for (String key : new String[]{Constants.SP_FRIEND_NOTIFICATION, Constants.SP_MESSAGE_NOTIFICATION, Constants.SP_GLOBAL_NOTIFICATION}) {
								if (response.has(key)) {
									SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(key, response.optString(key));
								}
							}
							// Only a SmartActivity context can show the snackbar; any other
							// context skips it.
							if (isShowSnackbar && response.optInt("code") >= 400 && context instanceof SmartActivity) {
								SmartUtils.showSnackBar((Context) context, response.optString("message"), Snackbar.LENGTH_LONG);
							}
						}
						// With no listener, the request ends after the side effects above.
						if (listener == null) {
							return;
						}
						if (response == null) {
							listener.onResponseError();
						} else {
							int code = response.optInt("code");
							// A missing "code" reads as 0, so the response counts as invalid with
							// code 0.
							listener.onResponseReceived(response, code == 200, code);
						}
					}
				});
			}
		});
	}

	public void addToRequestQueueMultipartFile(HashMap<REQUEST_METHOD_PARAMS, Object> params, String filePath, String fileKey, boolean isShowSnackbar) {
		addToRequestQueueMultipart(params, filePath, fileKey, isShowSnackbar);
	}

	private static String post(String url, String json, String filePath, String fileKey) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// 15 s to connect and 60 s to read the reply. A timeout throws, which the caller turns
			// into onResponseError.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(60000);
			connection.setDoOutput(true);
			byte[] data = json.getBytes("UTF-8");
			OutputStream out;
			// With no file, the JSON alone is the body.
			if (filePath == null || filePath.length() == 0) {
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				out = connection.getOutputStream();
				out.write(data);
			} else {
				File file = new File(filePath);
				// nanoTime makes it unlikely that the boundary appears in the JSON or the file
				// bytes.
				String boundary = "SmartBoundary" + System.nanoTime();
				String part = (fileKey == null || fileKey.length() == 0) ? "file" : fileKey;
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				out = connection.getOutputStream();
				// Part layout: --boundary, headers, a blank line, then the JSON. Next come CRLF,
				// --boundary, the file headers, a blank line and the file bytes, closed by
				// --boundary--.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"data\"\r\n"
						+ "Content-Type: application/json; charset=utf-8\r\n\r\n").getBytes("UTF-8"));
				out.write(data);
				out.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// copy closes the file stream but leaves out open for the closing boundary.
				copy(new FileInputStream(file), out);
				out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			}
			out.close();
			// For codes of 400 or more the body arrives on the error stream, so the server's JSON
			// error is still read and parsed.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(in, body);
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on failure, releasing the connection.
			connection.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks. in is closed in every case; out is left to the caller.
		byte[] buffer = new byte[8192];
		try {
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}
}

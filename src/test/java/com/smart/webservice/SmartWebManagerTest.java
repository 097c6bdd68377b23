/*
 * Each test sets the body the local HttpServer will answer with, sends requests through the
 * SmartWebManager singleton via send, and checks what the listener got and what the server
 * recorded. The handler appends each request's Content-Type and body to requests and its Cookie
 * header to cookies, in arrival order, so tests index these lists by request number. Every reply
 * also sets a sid cookie. send blocks by draining the main looper until a callback arrives, so
 * each test's requests run one after another. stop clears the cookie SmartUtils keeps, so no
 * session reaches the next test.
 */
package com.smart.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.smart.framework.SmartUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Requests against a tiny server on 127.0.0.1: the envelope sent, the answer handed back. */
@RunWith(RobolectricTestRunner.class)
public class SmartWebManagerTest {

	private HttpServer server;
	private String url;
	/**
	 * Volatile because the test thread writes it and the server's handler thread reads it on each
	 * request.
	 */
	private volatile String answer;
	/**
	 * Each entry is the Content-Type, a newline, then the body; copy-on-write because the handler
	 * thread appends while the test thread reads.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();
	/**
	 * The Cookie header per request, or the string "null" when none was sent, since String.valueOf
	 * turns a null header into that text.
	 */
	private final List<String> cookies = new CopyOnWriteArrayList<>();

	/** What the listener got: code, isValid and body, or "error". */
	private static class Result {
		/**
		 * Set on whichever thread runs the listener and polled by send's loop; done is written
		 * last in both callbacks.
		 */
		volatile boolean done, valid, error;
		volatile int code;
		volatile JSONObject body;
	}

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + read(exchange.getRequestBody()));
			cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
			exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
			// Read on each request, so a test may change it between sends; each test sets it
			// before any send that reaches this server.
			byte[] out = answer.getBytes("UTF-8");
			// The length is declared up front and matches the bytes written after it.
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
		// Without this, the sid from one test would be sent on the next test's first request.
		SmartUtils.removeCookie();
	}

	@Test
	public void codeComesFromTheBodyAndOnly200IsValid() throws Exception {
		// The server always answers HTTP 200, so the code the listener reports is taken from this
		// body.
		answer = "{\"code\":200,\"message\":\"done\"}";
		Result ok = send(url, null);
		assertTrue(ok.valid);
		assertEquals(200, ok.code);
		assertEquals("done", ok.body.getString("message"));
		// A plain request goes out as JSON, and its body holds the parameters given in send;
		// extView is checked as a sample.
		assertTrue(requests.get(0).startsWith("application/json"));
		assertEquals("group", new JSONObject(requests.get(0).split("\n", 2)[1]).getString("extView"));

		// The HTTP status is still 200, so the 204 must come from the body, and any code other
		// than 200 is expected to count as not valid.
		answer = "{\"code\":204,\"message\":\"empty\"}";
		Result empty = send(url, null);
		assertFalse(empty.valid);
		assertEquals(204, empty.code);

		// A reply that is not JSON must end in onResponseError rather than onResponseReceived.
		answer = "<html>not json</html>";
		assertTrue(send(url, null).error);
	}

	@Test
	public void unreachableServerReachesOnResponseError() throws Exception {
		// Binding port 0 and closing it at once gives a local port with no listener, so the
		// connect attempt fails.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		assertTrue(send("http://127.0.0.1:" + closed.getLocalPort() + "/", null).error);
	}

	@Test
	public void sessionCookieIsKeptUntilRemoved() {
		answer = "{\"code\":200}";
		send(url, null);
		send(url, null);
		// The second request sends back the name=value pair set by the first reply, without its
		// Path attribute.
		assertEquals("sid=abc", cookies.get(1));
		SmartUtils.removeCookie();
		send(url, null);
		// After removeCookie no Cookie header is sent, which the handler records as "null".
		assertEquals("null", cookies.get(2));
	}

	@Test
	public void filePathSendsMultipartWithTheEnvelopeInData() throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("PIXELS".getBytes("UTF-8"));
		}
		answer = "{\"code\":200}";
		// A file path switches the request to multipart: the envelope goes as the part named data
		// and the file as the part named file, under its own name.
		assertTrue(send(url, file.getPath()).valid);
		String request = requests.get(0);
		assertTrue(request.startsWith("multipart/form-data; boundary="));
		assertTrue(request.contains("name=\"data\""));
		assertTrue(request.contains("\"extTask\":\"members\""));
		assertTrue(request.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
		assertTrue(request.contains("PIXELS"));
	}

	private Result send(String to, String filePath) {
		final Result result = new Result();
		HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> params = new HashMap<>();
		params.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, to);
		try {
			// The JSONObject constructor throws a checked JSONException, so it is rethrown as an
			// AssertionError to fail the test.
			params.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, new JSONObject("{\"extName\":\"jomsocial\",\"extView\":\"group\",\"extTask\":\"members\",\"taskData\":{\"pageNO\":1}}"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		params.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
			@Override
			public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
				result.body = response;
				result.valid = isValidResponse;
				result.code = responseCode;
				result.done = true;
			}

			@Override
			public void onResponseError() {
				result.error = true;
				result.done = true;
			}
		});
		SmartWebManager.getInstance(null).addToRequestQueueMultipart(params, filePath, "", false);
		// Waits up to 10 s. Each round drains the main looper, which Robolectric leaves paused
		// unless idled, so callbacks posted there run. The 10 ms sleep gives the network thread
		// time between rounds.
		for (long end = System.currentTimeMillis() + 10000; !result.done; ) {
			// Fails the test with "no answer" instead of hanging when no callback ever comes.
			assertTrue("no answer", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return result;
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies the stream to its end in 4 KB chunks and decodes only once at the end, so a
		// multi-byte UTF-8 character split across two chunks still decodes whole.
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}

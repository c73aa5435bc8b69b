/*
 * Exercises the HTTP request layer. One test runs a real round trip: a JDK HttpServer on a
 * loopback port answers QuamerexApi.getMyCenter, and the test checks both what the server received
 * and what the callback parsed. The other tests call HttpRequest's helpers directly: URL joining,
 * where params go by method, JSON unwrapping in transform, and the file cache with its age limits.
 * Further tests cover RpcHttpRequest equality, RedirectLimitHandler's per-request redirect count,
 * and AppConfig.setToken persistence. AppConfig is static, so tearDown clears the token that tests
 * set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.quamerex.backflow.bean.response.MyCenterResp;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

	/**
	 * Only the round-trip test creates the server. It stays null otherwise, which is why tearDown
	 * checks it.
	 */
	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop(0);
		// setToken also writes the preferences, so clearing it here keeps the token from leaking
		// into later tests.
		AppConfig.setToken("");
	}

	/** A request with a fixed root, like QuamerexApi with AppConfig.apiServer. */
	static class Request<T> extends HttpRequest<T> {
		/**
		 * May be null or empty. With a null root, getRequestUrl returns the relative path alone.
		 */
		final String root;

		/**
		 * option takes HttpRequest.OPTION_* flags OR-ed together, which decide how transform
		 * unwraps the JSON.
		 */
		Request(String root, Class<T> type, int... option) {
			super(type, option);
			this.root = root;
		}

		@Override
		protected String getRootUrl() {
			return root;
		}
	}

	/**
	 * Minimal parse target: transform fills the public name field from a JSON "name" key.
	 */
	public static class Item {
		public String name;
	}

	@Test
	public void quamerexApiRequestTravelsOverHttpAndIsParsed() throws Exception {
		// Slots written by the server thread: [0] the method and path, [1] the raw body, [2] the
		// Authorization header.
		final String[] received = new String[3];
		// Port 0 lets the system choose a free port, which is read back when apiServer is set.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			received[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
			received[1] = body.toString("UTF-8");
			received[2] = exchange.getRequestHeaders().getFirst("Authorization");
			// The reply uses the API's envelope: a header with respCode, errorCode and faceCode,
			// then the body fields that MyCenterResp maps.
			byte[] reply = ("{\"header\":{\"respCode\":\"success\",\"errorCode\":\"200\",\"faceCode\":\"myCenter\"},"
					+ "\"body\":{\"nickName\":\"小明\",\"mobile\":\"13800138000\"}}").getBytes(StandardCharsets.UTF_8);
			// The exact length is given, so the client reads a fixed-size body rather than a
			// chunked one.
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		AppConfig.apiServer = "http://127.0.0.1:" + server.getAddress().getPort();
		// This token should appear both inside the JSON body and as the Authorization header.
		AppConfig.setToken("tok-1");

		final MyCenterResp[] parsed = new MyCenterResp[1];
		QuamerexApi.getMyCenter().setCallback(new ResponseCallback<MyCenterResp>() {
			@Override
			public void onResponse(String url, MyCenterResp resp, AjaxStatus status) {
				parsed[0] = resp;
			}
		}).execute(new AQuery(RuntimeEnvironment.getApplication()));
		// The request runs off the main thread and its callback is delivered through the main
		// looper. The loop idles the looper and sleeps 10 ms per round, giving up after 500
		// rounds, about 5 s.
		for (int i = 0; i < 500 && parsed[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}

		assertNotNull(parsed[0]);
		assertEquals("200", parsed[0].header.errorCode);
		assertEquals("小明", parsed[0].body.nickName);
		assertEquals("POST /myCenter", received[0]);
		// The body is form-encoded as param= followed by JSON whose body carries the token. The
		// assertion message prints the body on failure.
		assertTrue(received[1], received[1].startsWith("param={\"body\":{\"token\":\"tok-1\"}"));
		assertTrue(received[1].contains("\"faceCode\":\"myCenter\""));
		// The raw token, with no scheme prefix, is sent as the Authorization header.
		assertEquals("tok-1", received[2]);
	}

	@Test
	public void urlsJoinWithExactlyOneSlash() {
		// With or without a slash on either side, the join yields a single slash. With no path the
		// root is used as is.
		assertEquals("http://h/a", new Request<Item>("http://h/", Item.class).setUrl("/a").getRequestUrl());
		assertEquals("http://h/a", new Request<Item>("http://h", Item.class).setUrl("a").getRequestUrl());
		assertEquals("http://h/a", new Request<Item>("http://h/", Item.class).setUrl("a").getRequestUrl());
		assertEquals("http://h", new Request<Item>("http://h", Item.class).getRequestUrl());
		assertEquals("a", new Request<Item>(null, Item.class).setUrl("a").getRequestUrl());
	}

	@Test
	public void methodDecidesWhereParamsGo() {
		// GET and DELETE put trimmed, encoded params in the url; the cache key is that url.
		HttpRequest<Item> get = new Request<Item>("http://h", Item.class).setMethod(HttpRequest.METHOD_GET).setUrl("q").setParams("k", " a b ");
		// " a b " is trimmed to "a b", then form-encoded, so the space becomes +.
		assertEquals("http://h/q?k=a+b", get.getRequestUrl());
		assertEquals(get.getRequestUrl(), get.getCacheKey());
		HttpRequest<Item> delete = new Request<Item>("http://h?x=1", Item.class).setMethod(HttpRequest.METHOD_DELETE).setParams("k", null);
		// The root already has a query, so the param is joined with &. A null value is written as
		// an empty value, k=.
		assertEquals("http://h?x=1&k=", delete.getRequestUrl());

		// POST, and an undecided method with params, keep the params out of the url.
		assertEquals("http://h", new Request<Item>("http://h", Item.class).setMethod(HttpRequest.METHOD_POST).setParams("k", "v").getRequestUrl());
		assertEquals("http://h", new Request<Item>("http://h", Item.class).setParams("k", "v").getRequestUrl());

		// A body turns an undecided method into a post and travels as the POST_ENTITY param.
		HttpRequest<Item> entity = new Request<Item>("http://h", Item.class).setStringBody("param={}", "UTF-8",
				"application/x-www-form-urlencoded");
		// Even after the body is set, the URL carries no params.
		assertEquals(HttpRequest.METHOD_POST, entity.getMethod());
		assertEquals("http://h", entity.getRequestUrl());
		// An unsupported charset leaves the request without a body.
		assertEquals(HttpRequest.METHOD_DETECT, new Request<Item>("http://h", Item.class).setStringBody("x", "no-such-charset").getMethod());
	}

	@Test
	public void transformUnwrapsAsOptionsSay() throws Exception {
		byte[] object = "{\"item\":{\"name\":\"a\"}}".getBytes("UTF-8");
		byte[] array = "[{\"name\":\"b\"},{\"name\":\"c\"}]".getBytes("UTF-8");
		byte[] both = "{\"list\":[{\"name\":\"d\"}]}".getBytes("UTF-8");
		// OPTION_UNWRAP_OBJECT parses the value inside the outer object, here {"name":"a"}.
		assertEquals("a", new Request<Item>("", Item.class, HttpRequest.OPTION_UNWRAP_OBJECT)
				.transform("u", Item.class, "UTF-8", object, new AjaxStatus()).name);
		// OPTION_UNWRAP_ARRAY takes the first element, so b is returned and c is dropped.
		assertEquals("b", new Request<Item>("", Item.class, HttpRequest.OPTION_UNWRAP_ARRAY)
				.transform("u", Item.class, "UTF-8", array, new AjaxStatus()).name);
		// With both flags, the object is unwrapped first and then the first element of its array,
		// giving d.
		assertEquals("d", new Request<Item>("", Item.class,
				HttpRequest.OPTION_UNWRAP_OBJECT | HttpRequest.OPTION_UNWRAP_ARRAY)
				.transform("u", Item.class, "UTF-8", both, new AjaxStatus()).name);
		// An empty array has no first element, so the result is null.
		assertNull(new Request<Item>("", Item.class, HttpRequest.OPTION_UNWRAP_ARRAY)
				.transform("u", Item.class, "UTF-8", "[]".getBytes("UTF-8"), new AjaxStatus()));
		// Malformed JSON yields null rather than an exception.
		assertNull(new Request<Item>("", Item.class).transform("u", Item.class, "UTF-8", "not json{".getBytes("UTF-8"),
				new AjaxStatus()));
		// Saved cache data starts with the class name and is read without unwrapping.
		byte[] cached = (Item.class.getName() + "{\"name\":\"e\"}").getBytes("UTF-8");
		assertEquals("e", new Request<Item>("", Item.class, HttpRequest.OPTION_UNWRAP_OBJECT)
				.transform("u", Item.class, "UTF-8", cached, new AjaxStatus()).name);
	}

	@Test
	public void cacheIsSavedAndExpires() {
		// The cache file lives under AQuery's cache directory, which must be set before saveCache.
		AQUtility.setCacheDir(RuntimeEnvironment.getApplication().getCacheDir());
		HttpRequest<Item> request = new Request<Item>("http://h", Item.class).setUrl("cached");
		Item item = new Item();
		item.name = "saved";
		assertTrue(request.saveCache(item));
		assertEquals("saved", request.getCache(0).name);
		// A limit of 0 still returns the fresh entry, while -1 returns null.
		assertNull(request.getCache(-1));

		File file = request.getCacheFile();
		// Back-dating the file by 120000 ms makes it older than a 60000 ms limit but younger than
		// a 600000 ms one.
		file.setLastModified(System.currentTimeMillis() - 120000);
		assertNull(request.getCache(60000));
		assertTrue(request.isCacheExpired(60000));
		assertEquals("saved", request.getCache(600000).name);
		// After trimCache(0) the entry counts as expired even at a limit of 0.
		request.trimCache(0);
		assertTrue(request.isCacheExpired(0));
	}

	@Test
	public void rpcRequestsOfOneUrlAndBodyAreEqualWhateverTheirId() {
		RpcHttpRequest first = new RpcHttpRequest("http://h/rpc"), second = new RpcHttpRequest("http://h/rpc");
		first.setBody("{\"a\":1}".getBytes(StandardCharsets.UTF_8));
		second.setBody("{\"a\":1}".getBytes(StandardCharsets.UTF_8));
		first.putParam("id", "1");
		second.putParam("id", "2");
		// Only the id param differs, so equality ignores it. The HashSet size of 1 shows hashCode
		// agrees too.
		assertEquals(first, second);
		assertEquals(1, new java.util.HashSet<RpcHttpRequest>(java.util.Arrays.asList(first, second)).size());
	}

	@Test
	public void redirectFallbackIsCountedPerRequest() {
		RedirectLimitHandler handler = new RedirectLimitHandler(new HttpClient());
		HttpResponse found = new BasicHttpResponse(HttpVersion.HTTP_1_1, 302, "Found");
		// Five requests, each with a fresh context. In each, the first four 302s are followed and
		// the fifth is refused, so the count does not carry over from one request to the next.
		for (int request = 0; request < 5; request++) {
			HttpContext context = new BasicHttpContext();
			context.setAttribute(ExecutionContext.HTTP_REQUEST, new BasicHttpRequest("POST", "/"));
			for (int redirect = 1; redirect <= 5; redirect++) {
				assertEquals(redirect < 5, handler.isRedirectRequested(found, context));
			}
		}
	}

	@Test
	public void setTokenSavesAndClearsTheSession() {
		AppConfig.setToken("abc");
		assertEquals("abc", AppConfig.token);
		assertEquals("abc", PrefsUtil.getString("common", "token", null));
		// Clearing stores an empty string rather than removing the key: the read with a null
		// default returns "".
		AppConfig.setToken("");
		assertEquals("", AppConfig.token);
		assertEquals("", PrefsUtil.getString("common", "token", null));
	}
}

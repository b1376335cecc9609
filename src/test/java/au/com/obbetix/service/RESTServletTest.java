/*
 * Runs the web app from src/main/webapp in an embedded Jetty on a free loopback port and sends it
 * real HTTP requests. The tests check format choice, caller identity from headers or cookies,
 * cache and CORS headers, localized error entities, and which requests are monitored. All tests
 * share one server, started once before them and stopped once after them. Each test builds a
 * request with get and reads the response with body.
 */
package au.com.obbetix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.com.obbetix.monitoring.ServiceMonitor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web app as web.xml joins it, in an embedded Jetty, asked as a browser would.
 */
public class RESTServletTest {
	/**
	 * Franchise, language and price level are all valid, so only the market in the path decides
	 * whether a request passes.
	 */
	private static final String CODES = "?franchise=TOYOTA&language=en&priceLevel=A1";

	private static Server server;

	@BeforeClass
	public static void startWebApp() throws Exception {
		// lets the client send Origin, as a browser does
		System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
		// Port 0 lets the system pick a free port; get reads the bound port back from the
		// connector.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
		// Classes load from the test's class path first, so the web app and the test share one
		// log4j and one ServiceMonitor logger. The monitoring test relies on that.
		webApp.setParentLoaderPriority(true);
		server.setHandler(webApp);
		server.start();
	}

	@AfterClass
	public static void stopWebApp() throws Exception {
		server.stop();
	}

	@Test
	public void answersXmlWithCacheAndCorsHeaders() throws Exception {
		// The cookie supplies the subscription id and the header supplies the username. This
		// Origin is one the web app allows, unlike the one in the last request.
		HttpURLConnection connection = get("/example/AU.xml" + CODES, "X-IFM-UID", "bob", "Cookie", "X-IFM-SID=s42",
				"Origin", "http://localhost:8080");
		assertEquals(200, connection.getResponseCode());
		assertEquals("application/xml", connection.getContentType());
		assertTrue(body(connection).endsWith("<values><value>AU</value><value>TOYOTA</value><value>en</value>"
				+ "<value>A1</value><value>bob</value><value>s42</value></values>"));
		assertEquals("http://localhost:8080", connection.getHeaderField("Access-Control-Allow-Origin"));
		assertEquals("true", connection.getHeaderField("Access-Control-Allow-Credentials"));
		// Expires must lie the same 300 seconds ahead.
		assertEquals("max-age=300", connection.getHeaderField("Cache-Control"));
		SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
		long expiresIn = rfc1123.parse(connection.getHeaderField("Expires")).getTime() - System.currentTimeMillis();
		// Expires is whole seconds, and time passes between the answer and the parse, so a window
		// is allowed. For example, an Expires 299.4 seconds ahead gives 299400, which passes.
		assertTrue(expiresIn > 290000 && expiresIn <= 301000);
		// a page from an origin that the settings do not list may not read the answer
		connection = get("/example/AU.xml" + CODES, "Origin", "http://a.test");
		assertEquals(null, connection.getHeaderField("Access-Control-Allow-Origin"));
	}

	@Test
	public void answersJsonForJsonExtensionOrQuery() throws Exception {
		// Either a .json extension or a bare json query parameter on an .xml path selects JSON.
		for (String path : new String[] { "/example/AU.json" + CODES, "/example/AU.xml" + CODES + "&json" }) {
			HttpURLConnection connection = get(path, "X-IFM-UID", "bob");
			assertEquals("application/json", connection.getContentType());
			// No cookie is sent, so the subscription id is null.
			assertEquals("[\"AU\",\"TOYOTA\",\"en\",\"A1\",\"bob\",null]", body(connection));
		}
	}

	@Test
	public void unsupportedExtensionIsNotFound() throws Exception {
		assertEquals(404, get("/example/AU.txt" + CODES).getResponseCode());
	}

	@Test
	public void emptyCollectionIsEmptyValues() throws Exception {
		// An empty list is written as an empty values element, not an empty body.
		assertTrue(body(get("/fixture/empty")).endsWith("<values/>"));
	}

	@Test
	public void callerComesFromHeaderElseCookie() throws Exception {
		// The X-IFM-UID value is quoted here and comes back without quotes; the other cookie, a,
		// is ignored.
		String cookie = "a=1; X-IFM-UID=\"bob\"; X-IFM-SID=s42";
		assertTrue(body(get("/example/AU.xml" + CODES, "Cookie", cookie)).contains(
				"<value>bob</value><value>s42</value>"));
		// When both are sent, the X-IFM-UID header wins over the cookie.
		assertTrue(body(get("/example/AU.xml" + CODES, "Cookie", cookie, "X-IFM-UID", "alice")).contains(
				"<value>alice</value><value>s42</value>"));
		// With neither header nor cookie, both nulls are left out of the XML, so A1 is the last
		// value.
		assertTrue(body(get("/example/AU.xml" + CODES)).endsWith("<value>A1</value></values>"));
	}

	@Test
	public void rejectedCodeGivesErrorInCallersLanguage() throws Exception {
		HttpURLConnection connection = get("/example/XX.xml" + CODES);
		// A rejected code answers 500 with an error entity, not 400.
		assertEquals(500, connection.getResponseCode());
		// CODES asks for en, which has no text for this lexicon id, so the exception's own English
		// message is shown.
		assertTrue(body(connection).contains("<error><message>Invalid value {XX} for parameter {market}"));

		// German is asked for, with a price level that starts with a digit. The error follows the
		// .json extension and is filled from the German lexicon.
		connection = get("/example/AU.json?franchise=TOYOTA&language=de&priceLevel=1A");
		assertEquals(500, connection.getResponseCode());
		assertEquals("application/json", connection.getContentType());
		assertEquals("{\"message\":\"Ungültiger Wert 1A für den Parameter priceLevel\"}", body(connection));
	}

	@Test
	public void resourceFailureGivesGenericError() throws Exception {
		HttpURLConnection connection = get("/fixture/failure");
		assertEquals(500, connection.getResponseCode());
		// An exception thrown by the resource itself gives a generic message, in German when
		// German is asked for.
		assertTrue(body(connection).contains("<message>An error occurred servicing the request</message>"));
		assertTrue(body(get("/fixture/failure?language=de")).contains(
				"<message>Bei der Bearbeitung der Anfrage ist ein Fehler aufgetreten</message>"));
	}

	@Test
	public void rejectedCookieGivesUnexpectedOrPermissionError() throws Exception {
		// The cookie has a username but no subscription id and no admin role, so both fixture
		// patterns fail.
		String cookie = "X-IFM-UID=bob";
		assertTrue(body(get("/fixture/subscription", "Cookie", cookie)).contains(
				"<message>has no subscription id</message>"));
		// In German, the subscription failure shows the lexicon text for an unexpected error
		// instead of the constraint's own message.
		assertTrue(body(get("/fixture/subscription?language=de", "Cookie", cookie)).contains(
				"<message>Ein unerwarteter Fehler ist aufgetreten</message>"));
		// The permission fixture's failure becomes a permission error that names the user from the
		// cookie.
		assertTrue(body(get("/fixture/permission?language=de", "Cookie", cookie)).contains(
				"<message>Dem Benutzer bob fehlt die Berechtigung PRICING_ADMINISTRATOR</message>"));
	}

	@Test
	public void monitorsRegisteredServicesOnly() throws Exception {
		StringWriter records = new StringWriter();
		// SimpleLayout writes one line per record, so the line count equals the number of monitors
		// saved.
		WriterAppender appender = new WriterAppender(new SimpleLayout(), records);
		Logger.getLogger(ServiceMonitor.class).addAppender(appender);
		try {
			body(get("/example/AU.xml" + CODES));
			body(get("/example/XX.xml" + CODES));
			// Fixture paths are not monitored, so only the two example requests leave records; the
			// second one fails validation.
			body(get("/fixture/empty"));
		} finally {
			Logger.getLogger(ServiceMonitor.class).removeAppender(appender);
		}
		String[] lines = records.toString().split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0].contains("Service {ExampleService} method {get} with parameters [AU, TOYOTA, en, A1]"));
		// matches must cover the whole line, so nothing may follow the URI when the request
		// succeeds.
		assertTrue(lines[0].matches(".* took \\d+ ms for \\{/example/AU.xml\\}"));
		assertTrue(lines[1].contains("failed with au.com.obbetix.exception.ValidationException"));
		assertFalse(records.toString().contains("fixture"));
	}

	/**
	 * A GET with header names and values in pairs.
	 */
	private static HttpURLConnection get(String path, String... headers) throws IOException {
		// The port is read on each call because the server was bound to port 0.
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path)
				.openConnection();
		// Headers come in name-value pairs; an odd count throws ArrayIndexOutOfBoundsException on
		// the last name.
		for (int i = 0; i < headers.length; i += 2) {
			connection.setRequestProperty(headers[i], headers[i + 1]);
		}
		return connection;
	}

	private static String body(HttpURLConnection connection) throws IOException {
		// getInputStream throws for error statuses, so those bodies come from getErrorStream,
		// which can be null when there is no body.
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection
				.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(out);
			in.close();
		}
		return out.toString(StandardCharsets.UTF_8.name());
	}
}

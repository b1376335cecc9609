/*
 * Checks reading a cookie value by its exact name. XX-IFM-UID does not match X-IFM-UID, quotes are
 * stripped, and a missing name or a null cookie string gives null.
 */
package au.com.obbetix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RESTUtilsTest {

	@Test
	public void readsNamedCookieQuotedOrNot() {
		String cookie = "a=1; XX-IFM-UID=eve; X-IFM-UID=\"bob\"; X-IFM-SID=s42";
		assertEquals("bob", RESTUtils.getHeaderValueFromCookieString(cookie, "X-IFM-UID"));
		assertEquals("s42", RESTUtils.getHeaderValueFromCookieString(cookie, "X-IFM-SID"));
		assertNull(RESTUtils.getHeaderValueFromCookieString("a=1", "X-IFM-UID"));
		assertNull(RESTUtils.getHeaderValueFromCookieString(null, "X-IFM-UID"));
	}
}

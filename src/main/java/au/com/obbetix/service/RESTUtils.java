package au.com.obbetix.service;

import au.com.obbetix.util.StringParser;

import java.util.List;

import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.HttpHeaders;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Basic utility methods for extracting parameters from REST request contexts. Handles Infomedia specific cookies and
 * headers.
 */
public final class RESTUtils {
	private static final Logger log = Logger.getLogger(RESTUtils.class);

	private static StringParser stringParser = new StringParser();

	/*
	 * No public construction
	 */
	private RESTUtils() {
	}

	/**
	 * Returns the header value from the cookie string or from the header directly, if it is found.
	 * 
	 * @param httpHeaders
	 *            the http headers object
	 * @param headerName
	 *            the request header name
	 * 
	 * @return the header value if it is found, otherwise null
	 */
	public static String getHeaderValueFromHeadersOrCookie(HttpHeaders httpHeaders, String headerName) {
		String headerValue = null;

		if (httpHeaders != null && StringUtils.isNotEmpty(headerName)) {
			// First try the header name
			headerValue = getFirstHeaderValue(httpHeaders, headerName);

			if (StringUtils.isNotEmpty(headerValue)) {
				if (log.isDebugEnabled()) {
					log.debug(String.format("%s header found with value %s in HTTP headers", headerName, headerValue));
				}
			} else { // Then try the cookie
				// Get the cookie string
				String cookieValue = getFirstHeaderValue(httpHeaders, HttpHeaders.COOKIE);
				headerValue = getHeaderValueFromCookieString(cookieValue, headerName);
			}
		}

		if (StringUtils.isEmpty(headerValue)) {
			log.debug(String.format("No %s header value found", StringUtils.defaultString(headerName)));
		}

		return headerValue;
	}

	/**
	 * Returns the header information corresponding to the header name from the cookie string fragment.
	 * 
	 * @param cookieValue
	 *            the http header cookie string containing cookies
	 * @param headerName
	 *            the request item name
	 * @return the header value if it is found, otherwise null
	 */
	public static String getHeaderValueFromCookieString(String cookieValue, String headerName) {
		String headerValue = null;

		if (StringUtils.isNotEmpty(cookieValue)) {
			// First try to parse the value using the header name and equals
			headerValue = stringParser.getValueWithoutQuotes(cookieValue, headerName, '=', ';');

			// Then parse the cookie string; a matching cookie takes precedence
			String[] parts = StringUtils.split(cookieValue, ';');

			for (String cookieText : parts) {
				if (StringUtils.isNotBlank(cookieText)) {
					// A trailing = caused this parsing to fail so remove it
					if (StringUtils.endsWith(cookieText, "=")) {
						cookieText = cookieText.substring(0, cookieText.length() - 1);
					}

					Cookie cookie = Cookie.valueOf(cookieText);

					if (cookie != null && headerName.equals(cookie.getName())) {
						headerValue = cookie.getValue();

						if (log.isDebugEnabled()) {
							log.debug(String.format("%s header found with value %s in HTTP Cookie header", headerName,
							        headerValue));
						}

						break; // Found the required cookie
					}
				}
			}
		}

		return headerValue;
	}

	/*
	 * Get the first item in the list of request header values for a given name.
	 */
	static String getFirstHeaderValue(HttpHeaders httpHeaders, String headerName) {
		String firstHeaderValue = null;
		if (StringUtils.isNotEmpty(headerName) && httpHeaders.getRequestHeader(headerName) != null
		        && httpHeaders.getRequestHeader(headerName).size() > 0) {
			List<String> headerList = httpHeaders.getRequestHeader(headerName);
			if (headerList != null && headerList.size() > 0) {
				firstHeaderValue = headerList.get(0);
			}
		}
		return firstHeaderValue;
	}
}

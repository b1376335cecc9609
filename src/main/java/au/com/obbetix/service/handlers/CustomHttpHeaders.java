package au.com.obbetix.service.handlers;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.HttpHeaders;

/**
 * Modifies the response headers to echo the current request's calling origin and request headers (if present).
 * This is what browsers need to enable CORS.
 *
 */

public class CustomHttpHeaders {

	public static void addHeaders(HttpHeaders originatingHttpHeaders, HttpServletResponse response) {
		
		String requestHost = (originatingHttpHeaders != null) && (originatingHttpHeaders.getRequestHeaders() != null)?
				originatingHttpHeaders.getRequestHeaders().getFirst("Origin"): null;
		String requestHeaders = (originatingHttpHeaders != null) && (originatingHttpHeaders.getRequestHeaders() != null)?
				originatingHttpHeaders.getRequestHeaders().getFirst("Access-Control-Request-Headers"): null;
		
		response.addHeader("Access-Control-Allow-Headers", requestHeaders);
		response.addHeader("Access-Control-Allow-Origin", requestHost);
		response.addHeader("Access-Control-Allow-Methods", "GET, HEAD, POST, OPTIONS");
		response.addHeader("Access-Control-Allow-Credentials", "true");
	}
	
}

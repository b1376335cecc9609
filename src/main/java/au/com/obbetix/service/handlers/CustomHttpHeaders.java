package au.com.obbetix.service.handlers;

import au.com.obbetix.configuration.ConfigurationManager;
import au.com.obbetix.service.config.ServiceRequestHandlerConfigData;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.HttpHeaders;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Modifies the response headers to echo the current request's calling origin and request headers (if present).
 * The origin is echoed only if it is one of the allowedOrigins setting, so that no other site's page can read
 * the responses with the user's credentials.
 * This is what browsers need to enable CORS.
 *
 */

public class CustomHttpHeaders {

	public static void addHeaders(HttpHeaders originatingHttpHeaders, HttpServletResponse response) {
		
		String requestHost = (originatingHttpHeaders != null) && (originatingHttpHeaders.getRequestHeaders() != null)?
				originatingHttpHeaders.getRequestHeaders().getFirst("Origin"): null;
		String requestHeaders = (originatingHttpHeaders != null) && (originatingHttpHeaders.getRequestHeaders() != null)?
				originatingHttpHeaders.getRequestHeaders().getFirst("Access-Control-Request-Headers"): null;
		ServiceRequestHandlerConfigData serviceRequestHandlerConfigData = (ServiceRequestHandlerConfigData) ConfigurationManager.get(ServiceRequestHandlerConfigData.class);
		if (!ArrayUtils.contains(StringUtils.split(serviceRequestHandlerConfigData.getAllowedOrigins(), ","), requestHost)) {
			requestHost = null;
		}
		
		response.addHeader("Access-Control-Allow-Headers", requestHeaders);
		response.addHeader("Access-Control-Allow-Origin", requestHost);
		response.addHeader("Access-Control-Allow-Methods", "GET, HEAD, POST, OPTIONS");
		response.addHeader("Access-Control-Allow-Credentials", "true");
	}
	
}

/*
 * Wraps each request that the Wink servlet handles in a ServiceMonitor, which is begun before
 * dispatch and ended afterwards with any throwable that escaped. Failures are logged, then a
 * ServletException or IOException is rethrown as it is, and any other throwable is wrapped in a
 * RuntimeException.
 */
package au.com.obbetix.service;

import au.com.obbetix.monitoring.ServiceMonitor;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.wink.server.internal.servlet.RestServlet;

/*
 * Extend the Wink servlet with exception handling and monitoring to catch any unexpected problems.
 */
public class RESTServlet extends RestServlet {
	private static final Logger log = Logger.getLogger(RESTServlet.class);

	@Override
	protected void service(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
	        throws ServletException, IOException {
		// The monitor is built from the request's path info and the request itself before
		// dispatch, so the whole Wink call falls between begin and end.
		ServiceMonitor serviceMonitor = new ServiceMonitor("", httpServletRequest.getPathInfo(), httpServletRequest,
		        new ArrayList<String>());
		serviceMonitor.begin();
		// This stays null when the request succeeds, so end then receives null.
		Throwable throwableForServiceMonitor = null;
		try {
			super.service(httpServletRequest, httpServletResponse);
		} catch (Throwable t) {
			log.error("Caught exception when servicing request", t);
			throwableForServiceMonitor = t;
			// Re-throw
			if (t instanceof ServletException) {
				throw (ServletException) t;
			}
			if (t instanceof IOException) {
				throw (IOException) t;
			}

			// Wrap unexpected throwables in a RuntimeException
			throw new RuntimeException(t);
		} finally {
			// This runs on both the success and failure paths, even while a rethrow is in
			// progress, so every begin is paired with an end.
			serviceMonitor.end(throwableForServiceMonitor);
		}
	}
}

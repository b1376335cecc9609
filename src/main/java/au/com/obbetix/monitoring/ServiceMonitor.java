package au.com.obbetix.monitoring;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Times one service request. Its record (service, method, parameter values, elapsed time, request
 * URI and any failure) is saved to this class's log.
 */
public class ServiceMonitor {
	private static final Logger log = Logger.getLogger(ServiceMonitor.class);

	private final String serviceName;
	private final String methodName;
	private final HttpServletRequest request;
	private final List<?> parameters;
	private long startTime;
	private long elapsedMilliseconds;
	private Throwable throwable;

	public ServiceMonitor(String serviceName, String methodName, HttpServletRequest request, List<?> parameters) {
		this.serviceName = serviceName;
		this.methodName = methodName;
		this.request = request;
		this.parameters = parameters;
	}

	public ServiceMonitor begin() {
		startTime = System.currentTimeMillis();
		return this;
	}

	/**
	 * @param throwable
	 *            the failure, or null on success
	 */
	public ServiceMonitor end(Throwable throwable) {
		elapsedMilliseconds = System.currentTimeMillis() - startTime;
		this.throwable = throwable;
		return this;
	}

	public void save() {
		log.info(String.format("Service {%s} method {%s} with parameters %s took %d ms for {%s}%s", serviceName,
				methodName, parameters, elapsedMilliseconds, request.getRequestURI(),
				throwable == null ? "" : " and failed with " + throwable));
	}
}

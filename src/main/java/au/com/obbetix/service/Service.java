/*
 * Base class for services that lazily read the username and subscription id from the X-IFM-UID and
 * X-IFM-SID request headers, or from the cookie, and cache them in fields that the setters can
 * override.
 */
package au.com.obbetix.service;

import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;

public abstract class Service {
	/**
	 * The JAX-RS context injects this, and it must be set before either getter first runs.
	 */
	@Context
	HttpHeaders httpHeaders;

	private String username = null;
	private String subscriptionId = null;

	protected String getSubscriptionId() {
		// A null value means no lookup has been made yet, and a lookup that returns null is
		// repeated on the next call.
		if (subscriptionId == null) {
			subscriptionId = getSubscriptionIdFromRequest();
		}

		return subscriptionId;
	}

	protected void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	protected String getUsername() {
		if (username == null) {
			username = getUsernameFromRequest();
		}

		return username;
	}

	protected void setUsername(String username) {
		this.username = username;
	}

	private String getUsernameFromRequest() {
		return RESTUtils.getHeaderValueFromHeadersOrCookie(httpHeaders, "X-IFM-UID");
	}

	private String getSubscriptionIdFromRequest() {
		return RESTUtils.getHeaderValueFromHeadersOrCookie(httpHeaders, "X-IFM-SID");
	}
}

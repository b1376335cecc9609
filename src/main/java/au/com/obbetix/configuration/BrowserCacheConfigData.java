package au.com.obbetix.configuration;

import au.id.loone.util.ConfigData;

public class BrowserCacheConfigData extends ConfigData {
	private boolean enableHTTPCacheHeaders;
	private long cacheResponseMaxAge;

	/**
	 * @return whether responses get the Expires and Cache-Control headers
	 */
	public boolean isEnableHTTPCacheHeaders() {
		return enableHTTPCacheHeaders;
	}

	public void setEnableHTTPCacheHeaders(boolean enableHTTPCacheHeaders) {
		this.enableHTTPCacheHeaders = enableHTTPCacheHeaders;
	}

	/**
	 * @return how long, in seconds, a browser may keep a response
	 */
	public long getCacheResponseMaxAge() {
		return cacheResponseMaxAge;
	}

	public void setCacheResponseMaxAge(long cacheResponseMaxAge) {
		this.cacheResponseMaxAge = cacheResponseMaxAge;
	}
}

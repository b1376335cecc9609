package au.com.obbetix.service.filters;

import au.com.obbetix.configuration.BrowserCacheConfigData;
import au.com.obbetix.configuration.ConfigurationManager;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Add cache control headers to the response.
 * 
 */
public class CacheFilter implements Filter {

	/* 
	 * The expiry date must be in the format specified in RFC 1123
	 */
	final static DateTimeFormatter EXPIRES_HEADER_DATE_FORMATTER_UTC = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss").withZone(DateTimeZone.UTC);
	
	@Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

	@Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
            throws IOException, ServletException {
		if (isCacheHeadersEnabled()) {
			HttpServletResponse response = (HttpServletResponse) servletResponse; 
			long expires = System.currentTimeMillis() + getExpiryMilliseconds();
			response.setHeader("Expires", EXPIRES_HEADER_DATE_FORMATTER_UTC.print(expires) + " GMT");
			response.setHeader("Cache-Control", "max-age=" + getMaxAgeSeconds());
		}
		filterChain.doFilter(servletRequest, servletResponse);
    }

	@Override
    public void destroy() {
    }

	/*
	 * Return the configured length of time to hold the response in the cache.
	 */
	private long getExpiryMilliseconds() {
		return getCacheResponseMaxAgeSetting() * 1000L;
	}
	
	/*
	 * Return the configured length of time to hold the response in the cache.
	 * The header will describe this as the max age of the response.
	 */
	private long getMaxAgeSeconds() {
		return getCacheResponseMaxAgeSetting();
	}
	
	private long getCacheResponseMaxAgeSetting() {
		return ((BrowserCacheConfigData)ConfigurationManager.get(BrowserCacheConfigData.class)).getCacheResponseMaxAge();
	}
	
	private boolean isCacheHeadersEnabled() {
		return ((BrowserCacheConfigData)ConfigurationManager.get(BrowserCacheConfigData.class)).isEnableHTTPCacheHeaders();
	}
}

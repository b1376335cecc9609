package au.com.obbetix.service.handlers;

import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.apache.wink.common.internal.utils.MediaTypeUtils;
import org.apache.wink.server.handlers.MessageContext;
import org.apache.wink.server.internal.contexts.UriInfoImpl;

/**
 * Utility class for handler operations
 * 
 * 
 */
public class HandlerUtils {
	public final static String JSON_URL_EXTENSION = "json";
	public final static String XML_URL_EXTENSION = "xml";
	public final static String CBIN_URL_EXTENSION = "cbin";
	final static String CSV_URL_EXTENSION = "csv";
	final static String PDF_URL_EXTENSION = "pdf";

	public final static String MEDIA_TYPE = "mediatype";
	public final static String LANGUAGE = "language";

	/*
	 * No public construction
	 */
	private HandlerUtils() {
	}

	/**
	 * Return true if the media type is supported
	 */
	public static boolean isSupportedMediaType(MediaType mediaType) {
		return MediaType.APPLICATION_XML_TYPE.equals(mediaType) || MediaType.APPLICATION_JSON_TYPE.equals(mediaType) || MediaType.WILDCARD_TYPE.equals(mediaType) || MediaTypeUtils.CSV_TYPE.equals(mediaType)
		        || MediaType.APPLICATION_OCTET_STREAM_TYPE.equals(mediaType);
	}

	/*
	 * Return the media type for the path arguments for internal use
	 */
	static MediaType getMediaType(String pathParam) {
		MediaType mediaType = null;

		if (JSON_URL_EXTENSION.equalsIgnoreCase(pathParam)) {
			mediaType = MediaType.APPLICATION_JSON_TYPE;
		} else if (XML_URL_EXTENSION.equalsIgnoreCase(pathParam)) {
			mediaType = MediaType.APPLICATION_XML_TYPE;
		} else if (CBIN_URL_EXTENSION.equalsIgnoreCase(pathParam)) {
			mediaType = MediaType.WILDCARD_TYPE;
		} else if (CSV_URL_EXTENSION.equalsIgnoreCase(pathParam)) {
			mediaType = MediaTypeUtils.CSV_TYPE;
		} else if (PDF_URL_EXTENSION.equalsIgnoreCase(pathParam)) {
			mediaType = MediaType.APPLICATION_OCTET_STREAM_TYPE;
		}
		return mediaType;
	}

	/**
	 * Return the media type for {@link MessageContext} instance
	 */
	public static MediaType getMediaType(MessageContext messageContext) {
		if (hasNamedQueryParam(messageContext, JSON_URL_EXTENSION)) {
			return MediaType.APPLICATION_JSON_TYPE;
		} else {
			return getMediaType(getNamedPathParam(messageContext, MEDIA_TYPE, XML_URL_EXTENSION));
		}
	}

	/**
	 * Utility method for getting a named path parameter.
	 * 
	 * @param messageContext
	 *            message context associated with the currrent request. Can be accessed from anywhere using
	 *            <code>MessageContext.getCurrent()</code>
	 * @param parameter
	 *            the name of the path parameter
	 * @return the value of the path parameter or <code>null</code> if not found
	 */
	public static String getNamedPathParam(MessageContext messageContext, String parameter) {
		return getNamedPathParam(messageContext, parameter, null);
	}

	/**
	 * Utility method for getting a named path parameter, or a default value if the parameter is not found.
	 * 
	 * @param messageContext
	 *            message context associated with the currrent request. Can be accessed from anywhere using
	 *            <code>MessageContext.getCurrent()</code>
	 * @param parameter
	 *            the name of the path parameter
	 * @param defaultValue
	 *            the value to use if the parameter is not found
	 * @return the named path parameter value, or the default value if the parameter is not found
	 */
	public static String getNamedPathParam(MessageContext messageContext, String parameter, String defaultValue) {
		String pathParamValue = null;

		// if we do have a URI info, check if the parameter exists
		if (messageContext.getAttributes().get(UriInfoImpl.class.getCanonicalName()) instanceof UriInfoImpl) {
			UriInfo uriInfo = (UriInfo) messageContext.getAttributes().get(UriInfoImpl.class.getCanonicalName());
			if (uriInfo.getPathParameters() != null && uriInfo.getPathParameters().get(parameter) != null) {
				List<String> pathParamList = uriInfo.getPathParameters().get(parameter);
				if (pathParamList.size() > 0 && pathParamList.get(0) instanceof String) {
					pathParamValue = pathParamList.get(0);
				}
			}
		}

		if (pathParamValue == null) {
			pathParamValue = defaultValue;
		}

		return pathParamValue;
	}

	/**
	 * Utility method for getting a named query parameter.
	 * 
	 * @param messageContext
	 *            message context associated with the currrent request. Can be accessed from anywhere using
	 *            <code>MessageContext.getCurrent()</code>
	 * @param parameter
	 *            the name of the query parameter
	 * @return the value of the query parameter or <code>null</code> if not found
	 */
	public static String getNamedQueryParam(MessageContext messageContext, String parameter) {
		return getNamedQueryParam(messageContext, parameter, null);
	}

	/**
	 * Utility method for checking whether a named query parameter exists
	 * 
	 * @param messageContext
	 *            message context associated with the currrent request. Can be accessed from anywhere using
	 *            <code>MessageContext.getCurrent()</code>
	 * @param parameter
	 *            the name of the query parameter
	 * @return <code>true</code> if the query parameter exists, <code>false</code> otherwise
	 */
	public static boolean hasNamedQueryParam(MessageContext messageContext, String parameter) {
		// if we do have a URI info, check if the parameter exists
		if (messageContext.getAttributes().get(UriInfoImpl.class.getCanonicalName()) instanceof UriInfoImpl) {
			UriInfo uriInfo = (UriInfo) messageContext.getAttributes().get(UriInfoImpl.class.getCanonicalName());
			if (uriInfo.getQueryParameters() != null && uriInfo.getQueryParameters().get(parameter) != null) {
				List<String> queryParamList = uriInfo.getQueryParameters().get(parameter);
				if (queryParamList.size() > 0) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Utility method for getting a named query parameter, or a default value if the parameter is not found.
	 * 
	 * @param messageContext
	 *            message context associated with the currrent request. Can be accessed from anywhere using
	 *            <code>MessageContext.getCurrent()</code>
	 * @param parameter
	 *            the name of the query parameter
	 * @param defaultValue
	 *            the value to use if the parameter is not found
	 * @return the named query parameter value, or the default value if the parameter is not found
	 */
	public static String getNamedQueryParam(MessageContext messageContext, String parameter, String defaultValue) {
		String queryParamValue = null;

		// if we do have a URI info, check if the parameter exists
		if (messageContext.getAttributes().get(UriInfoImpl.class.getCanonicalName()) instanceof UriInfoImpl) {
			UriInfo uriInfo = (UriInfo) messageContext.getAttributes().get(UriInfoImpl.class.getCanonicalName());
			if (uriInfo.getQueryParameters() != null && uriInfo.getQueryParameters().get(parameter) != null) {
				List<String> queryParamList = uriInfo.getQueryParameters().get(parameter);
				if (queryParamList.size() > 0 && queryParamList.get(0) instanceof String) {
					queryParamValue = queryParamList.get(0);
				}
			}
		}

		if (queryParamValue == null) {
			queryParamValue = defaultValue;
		}

		return queryParamValue;
	}
}

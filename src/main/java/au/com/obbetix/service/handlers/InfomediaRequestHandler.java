/*
 * Wraps each request of a supported media type with optional monitoring, parameter validation and
 * error mapping, and leaves other requests untouched. When the first path segment appears in the
 * configured service path registry, a ServiceMonitor is started before anything else and saved in
 * the finally block with whatever exception was caught. The matched resource method's invocation
 * parameters are checked against their Bean Validation constraints before the chain continues, so
 * a violation stops the call. Any exception is logged and turned into an Error response entity
 * with a message localized by the request's language.
 */
package au.com.obbetix.service.handlers;

import au.com.obbetix.configuration.ConfigurationManager;
import au.com.obbetix.exception.InfomediaException;
import au.com.obbetix.exception.UnexpectedException;
import au.com.obbetix.exception.ValidationException;
import au.com.obbetix.globalization.MicrocatLiveLexicons;
import au.com.obbetix.monitoring.ServiceMonitor;
import au.com.obbetix.security.SecurityPermissionException;
import au.com.obbetix.security.data.Permission;
import au.com.obbetix.service.RESTUtils;
import au.com.obbetix.service.config.ServiceRequestHandlerConfigData;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Configuration;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.ValidatorFactory;
import javax.ws.rs.CookieParam;
import javax.ws.rs.FormParam;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.MatrixParam;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.apache.bval.jsr303.extensions.MethodValidator;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.wink.server.handlers.HandlersChain;
import org.apache.wink.server.handlers.MessageContext;
import org.apache.wink.server.handlers.RequestHandler;
import org.apache.wink.server.internal.handlers.SearchResult;

/**
 * handler class for processing request messages
 * 
 * This request hander is used to add exception handling at the service layer level. Use constraint
 * annotations to validate request parameters. For example:
 * 
 * # add a constraint on an object field to validate it's not null and more than 3 characters.
 * 
 * @NotNull
 * 
 * @Size(min = 3) private String configuration;
 * 
 * # add constraint validation on the parameters
 * 
 * @GET
 * @Path("/info/{configuration}")
 * @Produces({MediaType.APPLICATION_JSON})
 * @Consumes(MediaType.TEXT_PLAIN) public GenericViewLocalData retrieveConfigurationProperty(
 * @PathParam("configuration")
 * @NotNull
 * @Size(min = 3, message = "configuration property must be minimum 3 characters") String
 *        configuration) {
 */

public class InfomediaRequestHandler implements RequestHandler {
	private static final Logger log = Logger.getLogger(InfomediaRequestHandler.class);
	/**
	 * Parameter name whose constraint violations are reported as subscription or permission
	 * failures instead of as plain validation errors.
	 */
	private static final String CookieHeaderParam = "Cookie";
	/**
	 * Case-insensitive substring that, when found in a cookie violation message, selects
	 * UnexpectedException over SecurityPermissionException.
	 */
	private static final String Subscription = "subscription";
	
	// --------------------------------------------------------------------------------------------
	// public methods
	// --------------------------------------------------------------------------------------------

	public void handleRequest(MessageContext messageContext, HandlersChain handlersChain)
			throws Throwable {
		// since the RequestHandler implementation is global we need to act only on requests for
		// supported mediatypes and pass through other requests
		MediaType mediaType = HandlerUtils.getMediaType(messageContext);
		if (HandlerUtils.isSupportedMediaType(mediaType)) {
			boolean isServiceToBeTrack = isServiceToBeTrack(messageContext);
			ServiceMonitor serviceMonitor = null;
			if (isServiceToBeTrack) {
				// The monitor starts before validation, so requests that fail validation are also
				// timed and recorded.
				serviceMonitor = createServiceMonitor(messageContext).begin();
			}
			// Holds the caught exception so the finally block can pass it to the monitor; it stays
			// null when the chain completes normally.
			Throwable exception = null;
			try {
				// Validation runs before doChain, so a constraint violation throws here and the
				// resource method is never invoked.
				validateRequest(messageContext, isServiceToBeTrack);
				handlersChain.doChain(messageContext);
			} catch (InfomediaException ex) {
				log.error(ex.getDefaultLexiconMessage());
				log.error(ex, ex);
				exception = ex;
				String language = getLanguage(messageContext);
				String message = getErrorMessage(ex, language);
				messageContext.setResponseEntity(new au.com.obbetix.service.view.Error(message));
			} catch (Exception ex) {
				log.error(ex, ex);
				exception = ex;
				String language = getLanguage(messageContext);
				// Exceptions of any other type have no lexicon id, so -1 is passed with a generic
				// default text.
				String message = getErrorMessage(language, -1, "An error occurred servicing the request", null);
				messageContext.setResponseEntity(new au.com.obbetix.service.view.Error(message));
			} finally {
				// A monitor exists only for tracked paths; end and save run whether the request
				// succeeded or failed.
				if (serviceMonitor != null) {
					serviceMonitor.end(exception).save();
				}
			}
		}
	}

	private String getErrorMessage(InfomediaException ex, String language) {
		return getErrorMessage(language, ex.getLexiconId(), ex.getDefaultLexiconMessage(), ex.getLexiconArgs());
	}

	/**
	 * Reads the matched Java method and its resolved arguments from the SearchResult attribute,
	 * and keys the monitor by the declaring class's simple name and the method name.
	 */
	private ServiceMonitor createServiceMonitor(MessageContext messageContext) {
		SearchResult searchResult = messageContext.getAttribute(SearchResult.class);
		Method javaMethod = searchResult.getMethod().getMetadata().getReflectionMethod();
		Object[] parameters = searchResult.getInvocationParameters();
		
		HttpServletRequest httpServletRequest = messageContext.getAttribute(HttpServletRequest.class);
		ServiceMonitor serviceMonitor = new ServiceMonitor(
				javaMethod.getDeclaringClass().getSimpleName(), javaMethod.getName(), 
				httpServletRequest, Arrays.asList(parameters));
		return serviceMonitor;
	}

	private void validateRequest(MessageContext messageContext, boolean isServiceToBeTrack) {
		SearchResult searchResult = messageContext.getAttribute(SearchResult.class);
		Method javaMethod = searchResult.getMethod().getMetadata().getReflectionMethod();
		Object[] parameters = searchResult.getInvocationParameters();

		if (log.isDebugEnabled() && isServiceToBeTrack) {
			StringBuilder fullLog = new StringBuilder();
			// The context's string form is split on commas. Pieces 0 and 1 are logged, then the
			// rebuilt query string, then piece 2, so at least three pieces are assumed.
			String[] requestMsg = messageContext.toString().split("[,]");
			
			fullLog.append(StringUtils.join(new String[]{requestMsg[0], requestMsg[1]}, ", "));
            int i = 0;
            for (Map.Entry<String, List<String>> entry : messageContext.getUriInfo().getQueryParameters().entrySet()) {
                // The counter puts "?" before the first entry and "&" before each later one. For
                // example, lang=[en] and id=[1,2] become "?lang=en&id=1,2".
                if (i==0){
                	fullLog.append("?");
                }else {
                	fullLog.append("&");
                }                	
                
                fullLog.append(entry.getKey()).append("=").
                append(StringUtils.join(entry.getValue(), ","));
                i++;
            }
            
			fullLog.append(", " + requestMsg[2]);
			String validationMsg = String.format("Validating method {%s} of declaring class {%s} with parameters {%s}",
					javaMethod.getName(), javaMethod.getDeclaringClass().getName(), Arrays.toString(parameters));
			fullLog.append(", " + validationMsg);
			log.debug(fullLog.toString());
		}
		checkConstraint(javaMethod, javaMethod.getDeclaringClass(), parameters);
	}
	
	private boolean isServiceToBeTrack(MessageContext messageContext) {
		//from URI, determine whether it should be monitored or not
		String path = messageContext.getUriInfo().getPath();
		// StringUtils.split drops empty tokens, so "/parts/search" yields ["parts","search"]
		// rather than a leading empty string.
		String[] tokens = StringUtils.split(path,"/");
		
		boolean isServiceToBeTrack = false;
		// An empty path gives no tokens, so the request is untracked and the configuration is not
		// read.
		if (tokens.length > 0) {
			ServiceRequestHandlerConfigData serviceRequestHandlerConfigData = (ServiceRequestHandlerConfigData) ConfigurationManager.get(ServiceRequestHandlerConfigData.class);
			String pathToMonitor = serviceRequestHandlerConfigData.getServicePathRegistry();
			String[] monitorTokens = StringUtils.split(pathToMonitor,",");
			List<String> filteringList = Arrays.asList(monitorTokens);
			// Only the first segment is compared, exactly and case-sensitively. For example, a
			// registry of "parts,vehicles" tracks "/parts/search" but not "/Parts/search" or
			// "/api/parts".
			isServiceToBeTrack = filteringList.contains(tokens[0]);
		}
		
		return isServiceToBeTrack;
	}	

	/**
	 * Falls back to "en" both when the lookup throws and when it returns null.
	 */
	private String getLanguage(MessageContext messageContext) {
		String language = null;
		try {
			language = HandlerUtils
					.getNamedQueryParam(messageContext, HandlerUtils.LANGUAGE, "en");
		} catch (Exception e) {
			//ignore exception trying to get language, default to English if no results
		}
		if (language == null) {
			language = "en";
		}
		return language;
	}

	/**
	 * With no arguments (null or empty array) the plain lexicon lookup is used; otherwise the
	 * arguments are substituted. Any lookup failure yields defaultMessage unchanged.
	 */
	private String getErrorMessage(String language, int lexiconId, String defaultMessage,
			String[] lexiconArgs) {
		String message = null;
		try {
			if (lexiconArgs == null || lexiconArgs.length <= 0) {
				message = MicrocatLiveLexicons.getLexicon(lexiconId, language, defaultMessage);
			} else {
				message = MicrocatLiveLexicons.getLexiconWithArguments(lexiconId, language,
						defaultMessage, lexiconArgs);

			}
		} catch (Exception e) {
			// ignore errors trying to have a language specific error message,
			// use default
			message = defaultMessage;
		}
		return message;
	}

	public void init(Properties props) {
		// nothing to do
	}
	
	/**
	 * Validates each parameter of the service method against its constraint annotations and
	 * throws on the first violation found.
	 * 
	 * @param method
	 *            the service method
	 * @param clazz
	 *            the class declaring the method
	 * @param values
	 *            the invocation parameters, in method order
	 */
	private void checkConstraint(Method method, Class<?> clazz, Object[] values)
			throws ValidationException {
		// Each parameter is validated on its own by index, and the empty group array means the
		// Default group.
		MethodValidator validator = getValidator();
		for (int i = 0; i < values.length; i++) {
			Set<?> set = validator.validateParameter(clazz, method, values[i], i,
					new Class<?>[] {});
			Iterator<?> it = set.iterator();
			// Only the first violation of the first failing parameter is reported; any later
			// violations or parameters are not examined once this throws.
			if (it.hasNext()) {
				@SuppressWarnings("unchecked")
				ConstraintViolation<Object> cv = (ConstraintViolation<Object>) it.next();
				String fieldName = cv.getPropertyPath() != null ? cv.getPropertyPath().toString()
						: "";
				String invalidValue = cv.getInvalidValue() != null ? cv.getInvalidValue()
						.toString() : "NULL";
				String rootBean = (cv.getRootBean() != null) ? cv.getRootBean().getClass()
						.getSimpleName() : "";
				String leafBean = (cv.getLeafBean() != null) ? cv.getLeafBean().getClass()
						.getSimpleName() : "";
				// When the violation has no property path, the name comes from the parameter's
				// JAX-RS annotation, taking the first recognized one. If there is none, fieldName
				// stays empty.
				if (StringUtils.isEmpty(fieldName)) {
					for (Annotation annot : method.getParameterAnnotations()[i]) {
						if (annot instanceof QueryParam) {
							QueryParam queryParamAnnot = (QueryParam) annot;
							fieldName = queryParamAnnot.value();
							break;
						} else if (annot instanceof PathParam) {
							PathParam param = (PathParam) annot;
							fieldName = param.value();
							break;
						}
						else if (annot instanceof HeaderParam) {
							HeaderParam headerParamAnnot = (HeaderParam) annot;
							fieldName = headerParamAnnot.value();
							break;
						}  else if (annot instanceof FormParam) {
							FormParam formParamAnnot = (FormParam) annot;
							fieldName = formParamAnnot.value();
							break;
						} else if (annot instanceof CookieParam) {
							CookieParam cookieParamAnnot = (CookieParam) annot;
							fieldName = cookieParamAnnot.value();
							break;
						} else if (annot instanceof MatrixParam) {
							MatrixParam matrixParamAnnot = (MatrixParam) annot;
							fieldName = matrixParamAnnot.value();
							break;
						}
					}
				}
				String message = "";
				// The wording depends on the bean information. With no bean types, the short form
				// is used. When the root and leaf types are equal, one type is named, for example
				// "of type {Part}". When they differ, both are named.
				if (StringUtils.isEmpty(rootBean) && StringUtils.isEmpty(leafBean)) {
					message = String.format(
							"Invalid value {%s} for parameter {%s} %s while invoking service method {%s}",
							invalidValue, fieldName, cv.getMessage(), method.getName());
				} else if (StringUtils.equals(rootBean, leafBean)) {
					message = String.format(
							"Invalid value {%s} for parameter {%s} of type {%s} %s while invoking service method {%s}",
							invalidValue, fieldName, rootBean, cv.getMessage(), method.getName());
				} else {
					message = String.format(
							"Invalid value {%s} for parameter {%s} of root type {%s} and leaf type {%s} %s while invoking service method {%s}",
							invalidValue, fieldName, rootBean, leafBean, cv.getMessage(),
							method.getName());
				}
				// For the Cookie parameter, the composed text is replaced by the constraint's own
				// message. Mentioning "subscription" gives UnexpectedException; otherwise the user
				// id is read from the cookie string's X-IFM-UID entry for a
				// SecurityPermissionException naming the pricing administrator permission.
				if (CookieHeaderParam.equals(fieldName)) {
					message = cv.getMessage();
					if (StringUtils.containsIgnoreCase(message, Subscription)){
						throw new UnexpectedException(message);
					} else {
						String username = RESTUtils.getHeaderValueFromCookieString(invalidValue, "X-IFM-UID");
						throw new SecurityPermissionException(message, username, Permission.PRICING_ADMINISTRATOR.toString());
					}
				} else {
					// Every other parameter yields a ValidationException carrying the field name
					// and the invalid value's text, or "NULL" when the value is null.
					throw new ValidationException(message,
							fieldName, invalidValue);
				}
			}
		}
	}

	/**
	 * Built lazily on first use and then shared by all requests through this static field.
	 */
	private static MethodValidator validator;

	private static MethodValidator getValidator() {
		if (validator == null) {
			// Uses the default Bean Validation provider and unwraps its validator to Apache BVal's
			// MethodValidator, which provides per-parameter validation.
			Configuration<?> configure = Validation.byDefaultProvider().configure();
			ValidatorFactory vfactory = configure.buildValidatorFactory();
			validator = vfactory.getValidator().unwrap(MethodValidator.class);
		}
		return validator;
	}
}

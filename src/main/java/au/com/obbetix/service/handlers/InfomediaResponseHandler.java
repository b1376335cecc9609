package au.com.obbetix.service.handlers;

import java.util.Properties;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.wink.server.handlers.HandlersChain;
import org.apache.wink.server.handlers.MessageContext;
import org.apache.wink.server.handlers.ResponseHandler;

/**
 * handler class for processing response messages. 
 * This response handler will add custom headers as well as ensure the response
 * mediatype is simply a copy of the request mediatype. If however, the mediatype is not supported
 * then it will return a NOT FOUND response status.
 */
public class InfomediaResponseHandler implements ResponseHandler {

    // --- PUBLIC METHODS ---------------------------------------------------------------------------------------

    @Override
    public void handleResponse(MessageContext messageContext, HandlersChain handlersChain) throws Throwable {
        MediaType mediaType = HandlerUtils.getMediaType(messageContext);
        // The response media type copies the request's. An unsupported type gets 404.
        if (HandlerUtils.isSupportedMediaType(mediaType)) {
            messageContext.setResponseMediaType(mediaType);
            // An Error entity set by the request handler becomes 500. Every other supported
            // response is forced to 200, replacing any status set earlier.
            if(messageContext.getResponseEntity() instanceof au.com.obbetix.service.view.Error) {
                messageContext.setResponseStatusCode(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode()); 
            } else {
                messageContext.setResponseStatusCode(Response.Status.OK.getStatusCode());
            }
        } else {
            messageContext.setResponseStatusCode(Response.Status.NOT_FOUND.getStatusCode());
        }
        // Custom headers are added to every response, including 404s.
        HttpServletResponse response = messageContext.getAttribute(HttpServletResponse.class);
        HttpHeaders requestHeaders = messageContext.getHttpHeaders();
        CustomHttpHeaders.addHeaders(requestHeaders, response);
        // Status and headers are set before the rest of the chain runs.
        handlersChain.doChain(messageContext);
    }

    @Override
    public void init(Properties props) {
        // nothing to do
    }
}

/*
 * Supplies Wink with its handler chains, which hold one handler each: InfomediaRequestHandler for
 * requests, InfomediaResponseHandler for responses and InfomediaErrorHandler for errors. Each call
 * builds a new list and a new handler instance, so no handler state is shared between the lists
 * returned.
 */
package au.com.obbetix.service.handlers;

import java.util.ArrayList;
import java.util.List;

import org.apache.wink.server.handlers.HandlersFactory;
import org.apache.wink.server.handlers.RequestHandler;
import org.apache.wink.server.handlers.ResponseHandler;

/**
 * The handlers factory is a simple way of adding response/request/error handlers in a chain.
 * 
 * 
 */
public class InfomediaHandlersFactory extends HandlersFactory {
    /**
     * ordered handlers
     */
    @Override
    public List<ResponseHandler> getResponseHandlers() {
        // The order of this list is the chain order, so any handler added later runs after this
        // one.
        List<ResponseHandler> handlers = new ArrayList<ResponseHandler>();
        handlers.add(new InfomediaResponseHandler());
        return handlers;
    }
    
    @Override
    public List<RequestHandler> getRequestHandlers() {
        List<RequestHandler> handlers = new ArrayList<RequestHandler>();
        handlers.add(new InfomediaRequestHandler());
        return handlers;
    }
    
    /**
     * The single error handler only passes the context on down the chain.
     */
    @Override
    public List<ResponseHandler> getErrorHandlers() {
        List<ResponseHandler> handlers = new ArrayList<ResponseHandler>();
        handlers.add(new InfomediaErrorHandler());
        return handlers;
    }
}

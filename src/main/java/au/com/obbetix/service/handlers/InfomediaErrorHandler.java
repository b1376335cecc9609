package au.com.obbetix.service.handlers;

import java.util.Properties;

import org.apache.wink.server.handlers.HandlersChain;
import org.apache.wink.server.handlers.MessageContext;
import org.apache.wink.server.handlers.ResponseHandler;

/**
 * An error handler that passes the response on down the chain.
 * 
 * 
 */
public class InfomediaErrorHandler implements ResponseHandler {
	
	@Override
	public void handleResponse(MessageContext content, HandlersChain chain)
			throws Throwable {

		chain.doChain(content);
	}

	@Override
	public void init(Properties props) {
	}

}

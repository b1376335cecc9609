package au.com.obbetix.service.providers;

import au.com.obbetix.service.view.Error;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

/**
 * Writes JSON with Jackson. An Error entity put in place of the resource's result is written as
 * itself, not as the resource method's declared return type.
 */
public class JacksonJaxbJsonProvider extends org.codehaus.jackson.jaxrs.JacksonJaxbJsonProvider
{

    @Override
    public void writeTo(Object value, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
            MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException
    {
        super.writeTo(value, type, value instanceof Error ? Error.class : genericType, annotations, mediaType,
                httpHeaders, entityStream);
    }
}

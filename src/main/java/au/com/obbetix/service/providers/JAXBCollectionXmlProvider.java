/*
 * Writes collections whose elements are not JAXB types, such as strings or plain objects, as XML,
 * extending Wink's collection provider. isWriteable claims only such collections on a supported
 * media type. writeTo hands anything the parent provider can write back to it. Otherwise it wraps
 * the collection in a private root class, so the output is one values element holding one value
 * element per item. The wrapper's class, not the element type, picks the JAXB context and
 * marshaller.
 */
package au.com.obbetix.service.providers;

import au.com.obbetix.exception.UnexpectedException;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

public class JAXBCollectionXmlProvider extends org.apache.wink.common.internal.providers.entity.xml.JAXBCollectionXmlProvider
{

    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType)
    {
        // A null result means the element type could not be resolved from the generic type, so the
        // collection is refused.
        Class<?> theType = getParameterizedTypeClassForWrite(type, genericType, false);
        if (theType != null)
            return Collection.class.isAssignableFrom(type) && isSupportedMediaType(mediaType) && !isJAXBObject(theType,
                    genericType);
        else
            return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void writeTo(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
            MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException,
            WebApplicationException
    {
        if (super.isWriteable(type, genericType, annotations, mediaType))
        {
            super.writeTo(t, type, genericType, annotations, mediaType, httpHeaders, entityStream);
        }
        else
        {
            Collection collection = (Collection) t;

            AnyCollection wrapper;
            // An empty collection becomes an empty StringCollection, which still marshals a values
            // root with no children.
            if (collection.isEmpty())
            {
                wrapper = new StringCollection();
            }
            else
            {
                // Only the first item is inspected, so a list like ["a", 1] is wrapped as strings.
                Object o = collection.iterator().next();
                if (o instanceof String)
                {
                    wrapper = new StringCollection(collection);
                }
                else
                    wrapper = new ObjectsCollection(collection);
            }

            try
            {
                Class<?> oType = wrapper.getClass();
                JAXBContext context = getContext(oType, mediaType);
                Marshaller marshaller = getJAXBMarshaller(oType, context, mediaType);

                // Turning fragment mode off makes the marshaller emit a full document with an XML
                // declaration. Its encoding is taken from the media type's charset.
                marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.FALSE);
                Charset charSet = getCharSet(mediaType);
                marshaller.setProperty(Marshaller.JAXB_ENCODING, charSet.name());
                Class<?> theType = getParameterizedTypeClassForRead(type, genericType, false);

                Object entityToMarshal = getEntityToMarshal(wrapper, theType);
                marshaller.marshal(entityToMarshal, entityStream);
                releaseJAXBMarshaller(context, marshaller);
            }
            catch (JAXBException e)
            {
                // JAXB failures are rethrown as UnexpectedException rather than as IOException or
                // WebApplicationException.
                throw new UnexpectedException(e);
            }
        }
    }

    /**
     * Both wrappers use the same root and item names, so string and object collections produce the
     * same XML shape.
     */
    @XmlRootElement(name = "values")
    private static class StringCollection implements AnyCollection
    {

        @XmlElement(name = "value")
        private Collection<String> strings;

        private StringCollection()
        {
            strings = new ArrayList<String>();
        }

        private StringCollection(Collection<String> strings)
        {
            this.strings = strings;
        }

    }

    @XmlRootElement(name = "values")
    private static class ObjectsCollection implements AnyCollection
    {
        @SuppressWarnings("rawtypes")
        @XmlElement(name = "value")
        private Collection objects;

        private ObjectsCollection()
        {
            objects = new ArrayList();
        }

        private ObjectsCollection(Collection objects)
        {
            this.objects = objects;
        }
    }

    private interface AnyCollection
    {
    }
}

/*
 * Converts between XML and Java objects using Castor, and both methods take the location of a
 * mapping file as their first argument. Each call builds and loads a fresh Mapping, so nothing is
 * cached or shared between calls.
 */
package org.pritador.castor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

public class CastorUtil {


    public static Object unmarshall(String map, InputStream inputStream)
            throws ValidationException, MarshalException, MappingException, IOException {
        Mapping mapping = new Mapping();
        // The mapping is reloaded on every call, so a missing or invalid map fails each time with
        // MappingException or IOException.
        mapping.loadMapping(map);
        Unmarshaller u = new Unmarshaller(mapping);
        return u.unmarshal(new InputSource(inputStream));
    }

    public static void marshall(String map, OutputStream outputStream, Object object)
            throws MappingException, IOException, ValidationException, MarshalException {
        Mapping mapping = new Mapping();
        mapping.loadMapping(map);
        // The writer encodes the XML into outputStream using the platform default charset.
        Marshaller marshaller = new Marshaller(new OutputStreamWriter(outputStream));
        marshaller.setMapping(mapping);
        marshaller.marshal(object);
    }
}

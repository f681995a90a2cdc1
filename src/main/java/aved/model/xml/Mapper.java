package aved.model.xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

public class Mapper {

    private static final Log log = LogFactory.getLog(Mapper.class);

    private static Mapping mapping; // loaded once, then reused

    private Mapper() {

    }


    /**
     * Loads the mapping on the first call that succeeds and returns that same instance on every
     * later call.
     */
    public static synchronized Mapping getMapping() throws MappingException, IOException {
        if (mapping == null) {
            // Kept only once it has loaded, so that a failed load is tried again on the next call
            Mapping loaded = new Mapping();

            // The castor.config key points to the config file for this app
            // The aved resource bundle supplies the config file name
            ResourceBundle bundle = ResourceBundle.getBundle("aved");
            // getBundle and getString throw MissingResourceException when the aved bundle or the
            // castor.config key is absent.
            String config = bundle.getString("castor.config");
            // The leading slash makes the name an absolute classpath path rather than one relative
            // to a package.
            URL url = Mapper.class.getResource("/" + config);

            if (log.isDebugEnabled())
                log.debug("Loading Castor configuration from '" + url.toExternalForm() + "'.");

            loaded.loadMapping(url);
            mapping = loaded;
        }
        return mapping;
    }

    /**
     * Unmarshall an XML stream into an Object
     *
     * @param inputStream The stream containing the XML
     * @return the object
     * @throws ValidationException
     * @throws MarshalException
     * @throws MappingException
     * @throws IOException
     */
    public static Object unmarshall(InputStream inputStream)
            throws ValidationException, MarshalException, MappingException, IOException {

        Unmarshaller u = new Unmarshaller(getMapping());
        // Attributes and elements that the mapping does not cover are skipped instead of failing
        // the whole unmarshal.
        u.setIgnoreExtraAttributes(true);
        u.setIgnoreExtraElements(true);
        return u.unmarshal(new InputSource(inputStream));
    }

    /**
     * Marshall an object to the given outputstream
     *
     * @param outputStream The stream to write the XML to
     * @param object       The object to marshall into XML
     * @throws MappingException
     * @throws IOException
     * @throws ValidationException
     * @throws MarshalException
     */
    public static void marshall(OutputStream outputStream, Object object)
            throws MappingException, IOException, ValidationException, MarshalException {

        // The writer uses the platform default charset, and the stream is not closed here, so the
        // caller must close it.
        Marshaller marshaller = new Marshaller(new OutputStreamWriter(outputStream));
        marshaller.setMapping(Mapper.getMapping());
        marshaller.marshal(object);
    }

    /**
     * Reads the document at the URL in args[0] and writes it back out to the file path in args[1].
     */
    public static void main(String[] args) throws Exception {

        URL infile = new URL(args[0]);
        File outfile = new File(args[1]);

        InputStream in = new BufferedInputStream(infile.openStream());
        Object root = Mapper.unmarshall(in);
        in.close();

        OutputStream out = new BufferedOutputStream(new FileOutputStream(outfile));
        Mapper.marshall(out, root);
        out.close();
    }
}

/*
 * Tests the static methods of Mapper against the Catalog and Item model. They cover reading a
 * document that has content outside the mapping, writing a catalog, and running main from an input
 * URI to an output file. They also check that repeated getMapping calls return the same object,
 * and that a mapping that failed to load is not handed out later.
 */
package aved.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import aved.model.Catalog;
import aved.model.Item;

public class MapperTest {

    // extra, note and other are not in the mapping
    static final String DOC = "<catalog extra='x'><item name='a'/><item name='b'><note/></item><other/></catalog>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unmarshallSkipsWhatTheMappingLacks() throws Exception {
        // Only the two name attributes should come through; whatever is outside the mapping must
        // be dropped without an error.
        Catalog catalog = (Catalog) Mapper.unmarshall(new ByteArrayInputStream(DOC.getBytes("UTF-8")));
        assertEquals(2, catalog.getItems().size());
        assertEquals("a", catalog.getItems().get(0).getName());
        assertEquals("b", catalog.getItems().get(1).getName());
    }

    @Test
    public void marshallWritesTheObject() throws Exception {
        Item item = new Item();
        item.setName("a");
        Catalog catalog = new Catalog();
        catalog.getItems().add(item);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Mapper.marshall(out, catalog);
        // The check uses endsWith, so anything written before the root element is allowed.
        assertTrue(out.toString("UTF-8").endsWith("<catalog><item name=\"a\"/></catalog>"));
    }

    @Test
    public void mainWritesTheDocumentBackOut() throws Exception {
        File in = tmp.newFile("in.xml");
        Files.writeString(in.toPath(), DOC);
        File out = new File(tmp.getRoot(), "out.xml");
        // The input is given as a URI string and the output as a plain file path.
        Mapper.main(new String[] {in.toURI().toString(), out.getPath()});
        // The note inside item b is gone in the written copy.
        assertTrue(Files.readString(out.toPath()).endsWith("<catalog><item name=\"a\"/><item name=\"b\"/></catalog>"));
    }

    @Test
    public void mappingIsLoadedOnce() throws Exception {
        assertSame(Mapper.getMapping(), Mapper.getMapping());
    }

    /**
     * Both calls must throw, so the failed first load is neither kept nor replaced by an empty
     * mapping.
     */
    @Test
    public void aMappingThatFailedToLoadIsNotReused() throws Exception {
        // A Mapper of its own, whose aved bundle names a mapping file that is not there
        Files.writeString(tmp.newFile("aved.properties").toPath(), "castor.config=missing.xml");
        // This is where Mapper was loaded from, so the new loader can define its own copy of the
        // same class.
        URL classes = Mapper.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader loader = new URLClassLoader(new URL[] {tmp.getRoot().toURI().toURL(), classes},
                getClass().getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only Mapper is defined here, which gives it fresh static state; Catalog, Item
                // and the libraries still come from the parent.
                return name.equals(Mapper.class.getName()) ? findClass(name) : super.loadClass(name, resolve);
            }

            public URL getResource(String name) {
                // The temporary folder is searched before the parent, so its aved.properties hides
                // the one on the classpath.
                URL url = findResource(name);
                return url != null ? url : super.getResource(name);
            }
        };
        Method getMapping = loader.loadClass(Mapper.class.getName()).getMethod("getMapping");
        assertThrows(InvocationTargetException.class, () -> getMapping.invoke(null));
        assertThrows(InvocationTargetException.class, () -> getMapping.invoke(null));
    }
}

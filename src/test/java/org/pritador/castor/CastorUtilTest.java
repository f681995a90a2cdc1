/*
 * Checks that CastorUtil can write a catalog and read it back through the same mapping file.
 */
package org.pritador.castor;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import aved.model.Catalog;
import aved.model.Item;

public class CastorUtilTest {

    /**
     * The mapping is found on the test classpath and passed as a URL string.
     */
    final String map = getClass().getResource("/mapping.xml").toExternalForm();

    @Test
    public void marshallThenUnmarshallGivesTheSameValues() throws Exception {
        Item item = new Item();
        item.setName("a");
        Catalog catalog = new Catalog();
        catalog.getItems().add(item);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CastorUtil.marshall(map, out, catalog);
        // The reader takes the exact bytes the writer produced.
        Catalog back = (Catalog) CastorUtil.unmarshall(map, new ByteArrayInputStream(out.toByteArray()));
        assertEquals(1, back.getItems().size());
        assertEquals("a", back.getItems().get(0).getName());
    }

}

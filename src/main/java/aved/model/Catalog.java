package aved.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a document: a list of items.
 */
public class Catalog {

    private List<Item> items = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}

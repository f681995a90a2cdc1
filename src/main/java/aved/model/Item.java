package aved.model;

/**
 * One item of a catalog, named by its attribute.
 */
public class Item {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

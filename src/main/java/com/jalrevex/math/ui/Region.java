package com.jalrevex.math.ui;

/**
 * A province, city or district. Regions are equal by name, so a selection known only by its name
 * is found again in a loaded list.
 */
public class Region {

    final int id;
    final String code;
    final String name;

    Region(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Region && (name == null ? ((Region) o).name == null : name.equals(((Region) o).name));
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

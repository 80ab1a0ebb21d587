package com.elviren.meditationstudio.models;

import org.parceler.Parcel;

/**
 * A collection's theme; color is a string that Color.parseColor reads, such as "#5B8C85".
 */
@Parcel
public class Theme {
    public String unique_id;
    public String name;
    public String color;

    public Theme() {
    }

    public Theme(String unique_id, String name, String color) {
        this.unique_id = unique_id;
        this.name = name;
        this.color = color;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}

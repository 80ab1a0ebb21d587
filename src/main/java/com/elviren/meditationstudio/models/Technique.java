package com.elviren.meditationstudio.models;

import org.parceler.Parcel;

/**
 * A meditation technique, known by its name.
 */
@Parcel
public class Technique {
    public String name;

    public Technique() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Plain data holder for one chapter of a course. Its public fields are read and written directly
 * by Chapter$$Parcelable, which creates it through the no-argument constructor before filling
 * them.
 */
package com.elviren.meditationstudio.models;

import java.util.List;

import org.parceler.Parcel;

/**
 * A chapter of a course; course holds the course's unique id.
 */
@Parcel
public class Chapter {
    public String unique_id;
    public String name;
    /**
     * Orders chapters within a course; CourseMeditationListAdapter sorts them by this value in
     * ascending order.
     */
    public int sort_order;
    public String course;
    /**
     * May be null. The parcel form keeps a null list apart from an empty one.
     */
    public List<Meditation> meditations;

    public Chapter() {
    }

    public Chapter(String unique_id, String name, int sort_order, String course,
                   List<Meditation> meditations) {
        this.unique_id = unique_id;
        this.name = name;
        this.sort_order = sort_order;
        this.course = course;
        this.meditations = meditations;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getName() {
        return name;
    }

    public int getSort_order() {
        return sort_order;
    }

    public String getCourse() {
        return course;
    }

    public List<Meditation> getMeditations() {
        return meditations;
    }
}

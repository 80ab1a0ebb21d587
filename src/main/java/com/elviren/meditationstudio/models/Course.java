/*
 * Plain data holder for a course, with public fields that Course$$Parcelable fills directly after
 * using the no-argument constructor. Besides plain getters, it derives the raw resource name of
 * the course's about audio.
 */
package com.elviren.meditationstudio.models;

import java.util.List;

import org.parceler.Parcel;

/**
 * A course: chapters of meditations by one teacher, in the course's color.
 */
@Parcel
public class Course {
    public String unique_id;
    public String name;
    public String description;
    public String about_audio_asset_name;
    public int sort_order;
    public String teacher;
    /**
     * May be null. Course$$Parcelable keeps a null list apart from an empty one.
     */
    public List<Chapter> chapters;
    public String color;
    public String header_image_asset_name;

    public Course() {
    }

    public Course(String unique_id, String name, String description, String about_audio_asset_name,
                  int sort_order, String teacher, List<Chapter> chapters, String color,
                  String header_image_asset_name) {
        this.unique_id = unique_id;
        this.name = name;
        this.description = description;
        this.about_audio_asset_name = about_audio_asset_name;
        this.sort_order = sort_order;
        this.teacher = teacher;
        this.chapters = chapters;
        this.color = color;
        this.header_image_asset_name = header_image_asset_name;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAbout_audio_asset_name() {
        return about_audio_asset_name;
    }

    /**
     * The raw resource name of the about audio, formed like
     * Collection.getPlayableIntroAudioAssetName: "about-01" gives "aabout_01".
     */
    public String getPlayableAboutAudioAssetName() {
        // Every hyphen is replaced, not just the first: "a-b-c" gives "aa_b_c". A null
        // about_audio_asset_name throws NullPointerException.
        return "a" + about_audio_asset_name.replace("-", "_");
    }

    public int getSort_order() {
        return sort_order;
    }

    public String getTeacher() {
        return teacher;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public String getColor() {
        return color;
    }

    public String getHeader_image_asset_name() {
        return header_image_asset_name;
    }
}

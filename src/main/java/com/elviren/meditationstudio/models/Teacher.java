/*
 * Plain data holder for a teacher, filled field by field by Teacher$$Parcelable through the
 * no-argument constructor. Its helpers build a display name and the two drawable names from the
 * stored strings.
 */
package com.elviren.meditationstudio.models;

import org.parceler.Parcel;

/**
 * A teacher of the catalogue. The small and large images are drawables whose names derive from
 * teacher_image_asset_name, so "anna-lee" gives "anna_lee_small" and "anna_lee_large".
 */
@Parcel
public class Teacher {
    public String unique_id;
    public String first_name;
    public String last_name;
    public String bio;
    public String description;
    public String teacher_image_asset_name;

    public Teacher() {
    }

    public Teacher(String unique_id, String first_name, String last_name, String bio,
                   String description, String teacher_image_asset_name) {
        this.unique_id = unique_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.bio = bio;
        this.description = description;
        this.teacher_image_asset_name = teacher_image_asset_name;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getBio() {
        return bio;
    }

    public String getDescription() {
        return description;
    }

    public String getTeacher_image_asset_name() {
        return teacher_image_asset_name;
    }

    /**
     * Joins the names with one space: "Anna" and "Lee" give "Anna Lee". A null part appears as the
     * text "null".
     */
    public String getFullName() {
        return first_name + " " + last_name;
    }

    /**
     * Replaces every hyphen. A null teacher_image_asset_name throws NullPointerException, as in
     * getTeacherLargeImageAssetName.
     */
    public String getTeacherSmallImageAssetname() {
        return teacher_image_asset_name.replace("-", "_") + "_small";
    }

    public String getTeacherLargeImageAssetName() {
        return teacher_image_asset_name.replace("-", "_") + "_large";
    }
}

/*
 * Plain data holder for a meditation collection: display text, asset names, teacher, theme, a sort
 * order and two Meditation lists, all in public fields with direct getters and setters. The
 * @Parcel marker pairs it with Collection$$Parcelable, which reads and writes those public fields
 * directly. getPlayableIntroAudioAssetName derives a resource-style name from the intro asset
 * name, and toString joins the fields into one comma-separated line.
 */
package com.elviren.meditationstudio.models;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Collection {
    public String unique_id;
    public String name;
    public String description;
    public String name_short;
    public String description_short;
    public int sort_order;
    public String header_image_asset_name;
    public String image_asset_name;
    public String intro_audio_asset_name;
    public String intro_file_path;
    public String teacher;
    public String theme;
    public List<Meditation> meditations;
    public List<Meditation> related_meditations;

    /**
     * Collection$$Parcelable.read needs this no-argument constructor; it creates an empty instance
     * and then assigns every field.
     */
    public Collection() {
    }

    /**
     * Both lists are stored as given, so later changes to them show through this object.
     */
    public Collection(String unique_id, String name, String description, String name_short,
                      String description_short, int sort_order, String header_image_asset_name,
                      String image_asset_name, String intro_audio_asset_name,
                      String intro_file_path, String teacher, String theme,
                      List<Meditation> meditations, List<Meditation> related_meditations) {
        this.unique_id = unique_id;
        this.name = name;
        this.description = description;
        this.name_short = name_short;
        this.description_short = description_short;
        this.sort_order = sort_order;
        this.header_image_asset_name = header_image_asset_name;
        this.image_asset_name = image_asset_name;
        this.intro_audio_asset_name = intro_audio_asset_name;
        this.intro_file_path = intro_file_path;
        this.teacher = teacher;
        this.theme = theme;
        this.meditations = meditations;
        this.related_meditations = related_meditations;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName_short() {
        return name_short;
    }

    public void setName_short(String name_short) {
        this.name_short = name_short;
    }

    public String getDescription_short() {
        return description_short;
    }

    public void setDescription_short(String description_short) {
        this.description_short = description_short;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public String getHeader_image_asset_name() {
        return header_image_asset_name;
    }

    public void setHeader_image_asset_name(String header_image_asset_name) {
        this.header_image_asset_name = header_image_asset_name;
    }

    public String getImage_asset_name() {
        return image_asset_name;
    }

    public void setImage_asset_name(String image_asset_name) {
        this.image_asset_name = image_asset_name;
    }

    /**
     * Prefixes "a" and replaces hyphens with underscores, so "intro-01" becomes "aintro_01", a
     * name with a leading letter and no hyphens, as Android resource names require; a null
     * intro_audio_asset_name throws NullPointerException.
     */
    public String getPlayableIntroAudioAssetName() {
        return "a" + intro_audio_asset_name.replace("-", "_");
    }

    public String getIntro_audio_asset_name() {
        return intro_audio_asset_name;
    }

    public void setIntro_audio_asset_name(String intro_audio_asset_name) {
        this.intro_audio_asset_name = intro_audio_asset_name;
    }

    public String getIntro_file_path() {
        return intro_file_path;
    }

    public void setIntro_file_path(String intro_file_path) {
        this.intro_file_path = intro_file_path;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * Returns the stored list itself, so callers that change it change this collection.
     */
    public List<Meditation> getMeditations() {
        return meditations;
    }

    public void setMeditations(List<Meditation> meditations) {
        this.meditations = meditations;
    }

    public List<Meditation> getRelated_meditations() {
        return related_meditations;
    }

    public void setRelated_meditations(List<Meditation> related_meditations) {
        this.related_meditations = related_meditations;
    }

    /**
     * Joins the twelve scalar fields with commas, then appends each meditation's id followed by a
     * comma, first from meditations and then from related_meditations. With ids "m1" and "m2" and
     * no related items, the result ends "...,theme,m1,m2,". Null strings print as "null", and a
     * null list throws NullPointerException in its loop.
     */
    @Override
    public String toString() {
        String collectionStr;
        collectionStr = unique_id + ","
                + name + ","
                + description + ","
                + name_short + ","
                + description_short + ","
                + sort_order + ","
                + header_image_asset_name + ","
                + image_asset_name + ","
                + intro_audio_asset_name + ","
                + intro_file_path + ","
                + teacher + ","
                + theme + ",";
        for (Meditation meditation : meditations) {
            collectionStr += meditation.getUnique_id() + ",";
        }
        for (Meditation meditation : related_meditations) {
            collectionStr += meditation.getUnique_id() + ",";
        }

        return collectionStr;
    }
}

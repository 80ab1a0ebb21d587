/*
 * Lists the ambient background sounds; each carries a numeric id, a title string resource, an icon
 * drawable and a raw track name, and byId turns a stored id back into its constant. NONE has an
 * empty track name.
 */
package com.elviren.meditationstudio.models;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.meditationstudio.R;

public enum BackgroundSound {
    NONE(0, R.string.none, R.drawable.ic_none, ""),
    BIRDS(1, R.string.background_sound_birds, R.drawable.image_sound_birds, "birds"),
    CHIMES(2, R.string.background_sound_chimes, R.drawable.image_sound_chimes, "chimes"),
    RAIN(3, R.string.background_sound_rain, R.drawable.image_sound_rain, "rain"),
    CREEK(4, R.string.background_sound_stream, R.drawable.image_sound_stream, "creek"),
    TAMBURA(5, R.string.background_sound_tambura, R.drawable.image_sound_tambura, "tambura");

    /**
     * byId matches on this explicit value rather than on the ordinal, so a stored id keeps its
     * meaning if constants are reordered.
     */
    private final int unique_id;

    /**
     * The name of the raw track resource, such as "birds".
     */
    private final String trackName;

    private final int icon;
    @StringRes
    private final int title;

    BackgroundSound(int unique_id, @StringRes int title, @DrawableRes int icon, String trackName) {
        this.unique_id = unique_id;
        this.title = title;
        this.icon = icon;
        this.trackName = trackName;
    }

    public String getTrackName() {
        return trackName;
    }

    @StringRes
    public int getTitleRes() {
        return title;
    }

    @DrawableRes
    public int getIconRes() {
        return icon;
    }

    public int getUnique_id() {
        return unique_id;
    }

    /**
     * Linear scan over the six constants; ids 0 to 5 resolve, and any other id, such as 7 or -1,
     * throws IllegalArgumentException instead of returning null.
     */
    public static BackgroundSound byId(int id) {
        for (BackgroundSound sound : BackgroundSound.values()) {
            if (sound.getUnique_id() == id) {
                return sound;
            }
        }

        throw new IllegalArgumentException("Unknown background sound ID");
    }
}

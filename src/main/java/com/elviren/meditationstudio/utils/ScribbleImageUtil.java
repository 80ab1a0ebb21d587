/*
 * Chooses and places header artwork. For a collection, the image is loaded with Picasso, then
 * margins, padding and scale type are reset before per-name adjustments. For a meditation, the
 * image name or casting name comes from its course when it has a course id, and otherwise from its
 * collection, via the database helper. Failed collection lookups are logged to Timber and, when
 * Fabric is initialised, to Crashlytics.
 */
package com.elviren.meditationstudio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.models.Course;
import com.elviren.meditationstudio.models.Meditation;
import com.meditationstudio.R;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class ScribbleImageUtil {

    public static void setImageAndPosition(Context context, ImageView scribbleImageView, Collection collection) {

        //Load the image
        Picasso.with(context)
                .load(DrawableHelper.getDrawableIdForName(context, collection.getHeader_image_asset_name()))
                .into(scribbleImageView);

        // Assumes the view's layout params are MarginLayoutParams; other types throw
        // ClassCastException. Everything is reset to zero and FIT_END first, so each call starts
        // from the same state whatever the view held before.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scribbleImageView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.leftMargin = 0;

        scribbleImageView.setPadding(0, 0, 0, 0);
        scribbleImageView.setScaleType(ImageView.ScaleType.FIT_END);

        // Names are compared ignoring case and the first match wins. A name that matches nothing
        // keeps zero margins, no padding and FIT_END.
        if ("Stress".equalsIgnoreCase(collection.getName())) {
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.collection_margin_stress);
        } else if ("Anxiety".equalsIgnoreCase(collection.getName())) {
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.collection_margin_anxiety);
        } else if ("Happiness".equalsIgnoreCase(collection.getName())) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.collection_margin_performance);
        } else if ("Zen".equalsIgnoreCase(collection.getName())) {
            // Zen is the only case that pads all four sides, and it centres the image inside
            // instead of aligning it to the end.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.collection_padding_zen);
            scribbleImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            scribbleImageView.setPadding(padding, padding, padding, padding);
        } else if ("Sleep".equalsIgnoreCase(collection.getName())) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.collection_margin_sleep);
        } else if ("Confidence".equalsIgnoreCase(collection.getName())) {
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.collection_margin_confidence);
        } else if ("Performance".equalsIgnoreCase(collection.getName())) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.collection_margin_performance);
        } else if ("Quick Breaks".equalsIgnoreCase(collection.getName())) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.collection_margin_quick_breaks);
        } else if ("Long Breaks".equalsIgnoreCase(collection.getName())) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.collection_margin_long_breaks);
        } else if ("Moms".equalsIgnoreCase(collection.getName())) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.collection_margin_moms);
        } else if ("Long Breaks".equalsIgnoreCase(collection.getName())) {
            scribbleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if ("Veterans".equalsIgnoreCase(collection.getName())) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.collection_margin_veterans);
        } else if ("First Responders".equalsIgnoreCase(collection.getName())) {
            layoutParams.bottomMargin = context.getResources()
                    .getDimensionPixelSize(R.dimen.collection_margin_first_responders);
        } else if ("Kids".equalsIgnoreCase(collection.getName())) {
            // Kids fills the view by cropping, keeping the zero margins.
            scribbleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Only a widescreen request for a course named exactly "Meditation Essentials" gets the wide
     * asset; every other case uses the course header image.
     */
    public static String getCourseImage(Course course, boolean widescreen) {

        if (widescreen && "Meditation Essentials".equals(course.getName())) {
            return "scribbles_essentials_wide";
        } else {
            return course.getHeader_image_asset_name();
        }
    }

    public static String getImageForMeditation(Meditation meditation) {
        // TextUtils.isEmpty treats null and empty alike, so either one sends the lookup to the
        // collection.
        if (TextUtils.isEmpty(meditation.getCourseId())) {
            try {
                return MSDatabaseHelper.getInstance().getCollectionById(meditation.getCollectionId()).getHeader_image_asset_name();
            } catch (IllegalStateException | IllegalArgumentException e) {
                Timber.e(e, "Missing image for meditation %s", meditation.name);

                if (Fabric.isInitialized()) {
                    Crashlytics.log("Unable to find meditation in collectionMap " + meditation.unique_id + " " + meditation.name);
                    Crashlytics.logException(e);
                }

                // A failed collection lookup falls back to this fixed image name, so callers
                // always get a name.
                return "scribbles_happiness";
            }
        } else {
            // The course branch has no catch, so a failed course lookup propagates to the caller.
            return MSDatabaseHelper.getInstance().getCourseByUId(meditation.getCourseId()).getHeader_image_asset_name();
        }
    }

    public static String getCollectionOrCourseCastingNameForMeditation(Meditation meditation) {
        String name = "";
        if (TextUtils.isEmpty(meditation.getCourseId())) {
            try {
                name = MSDatabaseHelper.getInstance().getCollectionById(meditation.getCollectionId()).getName();
            } catch (IllegalStateException | IllegalArgumentException e) {
                Timber.e(e, "Missing image for meditation %s", meditation.name);

                if (Fabric.isInitialized()) {
                    Crashlytics.log("Unable to find meditation in collectionMap " + meditation.unique_id + " " + meditation.name);
                    Crashlytics.logException(e);
                }
            }
        } else {
            name = MSDatabaseHelper.getInstance().getCourseByUId(meditation.getCourseId()).getName();
        }
        // Only plain spaces are removed, and lower-casing uses the default locale: "Meditation
        // Essentials" becomes "meditationessentials".
        return name.replaceAll(" ", "").toLowerCase();
    }
}

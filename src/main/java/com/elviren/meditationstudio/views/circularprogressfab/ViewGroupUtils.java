package com.elviren.meditationstudio.views.circularprogressfab;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ViewGroupUtils {

    /**
     * Chosen once when the class loads, from the runtime SDK level; API 11 and up delegate to
     * ViewGroupUtilsHoneycomb.
     */
    private static final ViewGroupUtilsImpl IMPL;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            IMPL = new ViewGroupUtilsImplHoneycomb();
        } else {
            IMPL = new ViewGroupUtilsImplBase();
        }
    }


    ViewGroupUtils() {
    }

    public static void offsetDescendantRect(ViewGroup group, View child, Rect rect) {

        IMPL.offsetDescendantRect(group, child, rect);
    }

    /**
     * Retrieve the transformed bounding rect of an arbitrary descendant view.
     * This does not need to be a direct child.
     *
     * @param parent     ancestor view group to use as the coordinate origin of the rect
     * @param descendant descendant view to act as the rect
     * @param out        rect to set to the bounds of the descendant view
     */
    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        // Starts as the descendant's own bounds at the origin, then shifts into parent
        // coordinates. Without transforms, a 100x50 view at (20, 30) gives (20, 30, 120, 80).
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        offsetDescendantRect(parent, descendant, out);
    }

    private interface ViewGroupUtilsImpl {

        void offsetDescendantRect(ViewGroup group, View child, Rect rect);
    }

    private static class ViewGroupUtilsImplBase implements ViewGroupUtilsImpl {

        @Override
        public void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
            // Throws IllegalArgumentException when child is not a descendant of group.
            group.offsetDescendantRectToMyCoords(child, rect);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static class ViewGroupUtilsImplHoneycomb implements ViewGroupUtilsImpl {

        @Override
        public void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
            ViewGroupUtilsHoneycomb.offsetDescendantRect(group, child, rect);
        }
    }
}

package com.elviren.meditationstudio.views.circularprogressfab;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Moves a rect from a descendant's coordinates into the group's, applying each view's transform
 * (scale, rotation, translation) on the way up.
 */
public class ViewGroupUtilsHoneycomb {

    public static void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
        RectF r = new RectF(rect);
        View view = child;
        while (view != group) {
            view.getMatrix().mapRect(r);
            r.offset(view.getLeft(), view.getTop());
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                throw new IllegalArgumentException("parameter must be a descendant of this view");
            }
            view = (View) parent;
            if (view != group) {
                r.offset(-view.getScrollX(), -view.getScrollY());
            }
        }
        rect.set(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }
}

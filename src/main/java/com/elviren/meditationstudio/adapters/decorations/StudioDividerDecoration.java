/*
 * A DividerDecoration that reserves no bottom space and draws the divider at about half opacity
 * (127 of 255).
 */
package com.elviren.meditationstudio.adapters.decorations;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class StudioDividerDecoration extends DividerDecoration {
    public StudioDividerDecoration(Context context) {
        super(context);
    }

    @Override
    public int getBottomItemOffset(RecyclerView parent) {
        return 0;
    }

    @Override
    protected int getDividerAlpha() {
        return 127;
    }
}

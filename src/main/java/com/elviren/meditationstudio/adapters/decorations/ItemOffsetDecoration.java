/*
 * Spaces items in a multi-column RecyclerView so that every column ends up the same width. The
 * horizontal spacing is shared out across spanCount columns. When includeEdge is set, the outer
 * left, right, top and bottom edges also get the full gap. Otherwise gaps appear only between
 * items.
 */
package com.elviren.meditationstudio.adapters.decorations;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration
{

    private int               spacing;
    private final int         spanCount;
    private final boolean     includeEdge;

    public ItemOffsetDecoration( int itemOffset, int spanCount, boolean includeEdge)
    {
        this.spacing = itemOffset;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;

    }
    /**
     * Converts a dimension resource into pixels and always includes the edges.
     */
    public ItemOffsetDecoration( @NonNull Context context, @DimenRes int itemOffsetId , int spanCount)
    {
        this(context.getResources().getDimensionPixelSize(itemOffsetId), spanCount, true);
    }

    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state )
    {
        int position = parent.getChildAdapterPosition( view ); // item position
        // This assumes each item takes one span and items fill the columns in adapter order.
        int column = position % spanCount; // item column

        if(includeEdge)
        {
            // Take spacing 12 and spanCount 3. Column 0 gets left 12 and right 4, column 1 gets 8
            // and 8, column 2 gets 4 and 12. Each column therefore loses 16 pixels.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets a top gap. Every other row is separated by the bottom gap of
            // the row above.
            if(position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        }
        else
        {
            // Take spacing 12 and spanCount 3. Column 0 gets left 0 and right 8, column 1 gets 4
            // and 4, column 2 gets 8 and 0. Integer division truncates any remainder.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if(position >= spanCount)
            {
                outRect.top = spacing; // item top
            }
        }
    }
}

/*
 * Draws a divider drawable under each non-header row of a RecyclerView and reserves space below
 * every item. The drawable comes from the theme's listDivider attribute and is read once in the
 * constructor. onDraw hands off to drawVertical, which spans the list's inner width and places the
 * divider just below each child's bottom margin. Subclasses change spacing and opacity by
 * overriding getBottomItemOffset and getDividerAlpha. With the alpha of 0 returned here, the
 * divider is drawn fully transparent.
 */
package com.elviren.meditationstudio.adapters.decorations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elviren.meditationstudio.adapters.BaseHeaderRecyclerAdapter;
import com.meditationstudio.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single-entry attribute array, so index 0 in the TypedArray refers to listDivider.
     */
    private static final int[]  ATTRS = new int[]{ android.R.attr.listDivider };

    private Drawable mDivider;

    public DividerDecoration( Context context ) {
        final TypedArray a = context.obtainStyledAttributes( ATTRS );
        mDivider = a.getDrawable( 0 );
        // The drawable has already been pulled out, so the TypedArray can go back to the framework
        // pool.
        a.recycle();
    }


    @Override
    public void onDraw( Canvas c, RecyclerView parent, RecyclerView.State state ) {
        super.onDraw( c, parent, state );
        drawVertical( c, parent );
    }

    /**
     * Only the children attached at the moment, meaning the visible rows, are walked. Header rows
     * are skipped.
     */
    public void drawVertical( Canvas c, RecyclerView parent ) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for( int i = 0; i < childCount; i++ ) {
            final View child = parent.getChildAt( i );
            if( isHeaderView( parent, child ) ) {
                continue;
            }
            final RecyclerView.LayoutParams params = ( RecyclerView.LayoutParams ) child.getLayoutParams();
            // The divider starts below the child's margin and is as tall as the drawable's
            // intrinsic height. For example, a bottom of 200, a margin of 8 and a height of 2 give
            // bounds from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds( left, top, right, bottom );
            // The one drawable is shared by every row, so the subclass alpha is applied again
            // before each draw.
            mDivider.setAlpha( getDividerAlpha() );
            mDivider.draw( c );
        }
    }

    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state ) {
        super.getItemOffsets( outRect, view, parent,state );
        // Only a bottom gap is reserved. Left, top and right are reset to 0.
        outRect.set( 0, 0, 0, getBottomItemOffset(parent) );
    }

    /**
     * Looks up the dimension on every call, converted to whole pixels.
     */
    public int getBottomItemOffset(RecyclerView parent) {
        return parent.getContext().getResources().getDimensionPixelSize( R.dimen.bottom_item_offset );
    }

    // header rows get no divider
    private boolean isHeaderView( RecyclerView parent, View view ) {
        int position = parent.getChildAdapterPosition( view );
        return parent.getAdapter().getItemViewType( position ) == BaseHeaderRecyclerAdapter.HEADER_VIEW_TYPE;
    }

    /**
     * A value from 0 (invisible) to 255 (opaque).
     */
    @IntRange( from = 0, to = 255 )
    protected int getDividerAlpha(){
        return 0;
    }
}

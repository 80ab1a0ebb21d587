/*
 * Layout manager that sizes the RecyclerView to fit its items by measuring every adapter position
 * through the recycler. Along the orientation it adds up item sizes, and across it uses the first
 * item's size. An EXACTLY spec replaces the computed size on its axis. The shared array carries
 * each measured width and height from the helper back to onMeasure.
 */
package com.elviren.meditationstudio.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

  /**
   * Output buffer: index 0 holds width and index 1 holds height. measureScrapChild writes it, and
   * onMeasure reads it right after.
   */
  private int[] mMeasuredDimension = new int[2];

  public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
      int heightSpec) {
    final int widthMode = View.MeasureSpec.getMode(widthSpec);
    final int heightMode = View.MeasureSpec.getMode(heightSpec);
    final int widthSize = View.MeasureSpec.getSize(widthSpec);
    final int heightSize = View.MeasureSpec.getSize(heightSpec);

    int width = 0;
    int height = 0;
    for (int i = 0; i < getItemCount(); i++) {
      measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);

      // Example: vertical, with items 40, 60 and 50 px tall and a first item 300 px wide, gives a
      // height of 150 and a width of 300.
      if (getOrientation() == HORIZONTAL) {
        width = width + mMeasuredDimension[0];
        if (i == 0) {
          height = mMeasuredDimension[1];
        }
      } else {
        height = height + mMeasuredDimension[1];
        if (i == 0) {
          width = mMeasuredDimension[0];
        }
      }
    }
    // Under AT_MOST or UNSPECIFIED the computed size stands as it is.
    switch (widthMode) {
      case View.MeasureSpec.EXACTLY:
        width = widthSize;
      case View.MeasureSpec.AT_MOST:
      case View.MeasureSpec.UNSPECIFIED:
    }
    switch (heightMode) {
      case View.MeasureSpec.EXACTLY:
        height = heightSize;
      case View.MeasureSpec.AT_MOST:
      case View.MeasureSpec.UNSPECIFIED:
    }
    setMeasuredDimension(width, height);
  }

  private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec,
      int[] measuredDimension) {
    View view = recycler.getViewForPosition(position);
    if (view != null) {
      RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
      // The padding is subtracted from the available space before the item's layout-param size is
      // applied.
      int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
      int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
      view.measure(childWidthSpec, childHeightSpec);

      Rect decorations = new Rect();
      calculateItemDecorationsForChild(view, decorations);

      measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
      // The height adds the top and bottom decoration insets, while the width adds only the
      // margins.
      measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin + decorations.bottom + decorations.top;
      // The view is handed back to the recycler so the real layout pass can reuse it.
      recycler.recycleView(view);
    }
  }
}

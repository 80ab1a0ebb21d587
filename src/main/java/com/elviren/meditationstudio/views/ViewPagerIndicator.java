/*
 * Row of dot views that marks the current page of a ViewPager. setPager registers the row as a
 * page-change listener, inflates one dot per adapter page and selects the first. After that, each
 * page change records the position, and the dots are redrawn only while scrolling is idle, so they
 * change once a swipe settles. The position is saved and restored in a Bundle.
 */
package com.elviren.meditationstudio.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meditationstudio.R;

public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener{

    /**
     * The page last reported as selected; updateIndicator marks only the dot at this index.
     */
    private int selectedPosition;
    /**
     * Starts idle, so a selection made before any scroll refreshes the dots at once.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs an adapter that is already set and has at least one page, since the first child is
     * dereferenced. Calling it again adds a second set of dots.
     */
    public void setPager(ViewPager viewPager){
        viewPager.addOnPageChangeListener(this);

        //add the dots
        addDots(viewPager.getAdapter().getCount());

        //select the first as start
        getChildAt(0).setSelected(true);
    }

    private void addDots(int dots){
        for(int i = 0; i < dots; i++){
            // Passing true attaches each dot to this row in order, so the child index matches the
            // page position.
            LayoutInflater.from(getContext()).inflate(R.layout.page_indicator_dot_layout, this, true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The dots refresh when scrolling settles to idle; a page change without scrolling
        // leaves the state idle, so they refresh here.
        selectedPosition = position;
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            updateIndicator();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if(state == ViewPager.SCROLL_STATE_IDLE){
            updateIndicator();
        }
    }

    private void updateIndicator(){
        for(int i = 0; i < this.getChildCount(); i++){
            getChildAt(i).setSelected(i == selectedPosition);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("superstate", super.onSaveInstanceState());
        // These keys must match the ones read in onRestoreInstanceState.
        bundle.putInt("current_page", selectedPosition);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if(state instanceof Bundle){
            Bundle bundle = (Bundle)state;
            this.selectedPosition = bundle.getInt("current_page");
            // The parent's own state is unwrapped before it reaches the superclass, which expects
            // that state rather than the Bundle.
            state = bundle.getParcelable("superstate");
        }
        super.onRestoreInstanceState(state);

        // Redraws the dots for the restored page.
        updateIndicator();
    }
}

package com.elviren.meditationstudio.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;

import com.meditationstudio.R;

/**
 * Detail screen with a header that scrolls away behind a pinned toolbar, above the main content.
 */
public abstract class ParallaxDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeaderFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_parallax_detail;
    }

    /**
     * Fills R.id.header_container. Runs once, after initData, initViews and initToolbar.
     */
    abstract void initHeaderFragment();

    /**
     * The app bar stays flat while the header shows, and casts a shadow once it is fully collapsed.
     */
    protected void showElevationOnCollapse() {
        final float elevation = getResources().getDimensionPixelSize(R.dimen.course_detail_appbar_elevation);
        appBarLayout.setStateListAnimator(null);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                boolean collapsed = layout.getTotalScrollRange() + verticalOffset == 0;
                layout.setElevation(collapsed ? elevation : 0);
            }
        });
    }
}

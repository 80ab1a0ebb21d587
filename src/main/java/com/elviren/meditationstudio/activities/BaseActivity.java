/*
 * Abstract activity base that owns the shared toolbar and app-bar setup. onCreate runs a fixed
 * sequence: inflate the layout, bind views, then initData, initViews and initToolbar. Subclasses
 * can therefore use their loaded data when they build views and the toolbar. Menu icons are
 * re-tinted on every menu preparation.
 */
package com.elviren.meditationstudio.activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elviren.meditationstudio.utils.DrawableHelper;
import com.meditationstudio.R;

public abstract class BaseActivity extends AppCompatCalligraphy {

    /**
     * Required binding: the chosen layout must contain a toolbar, or binding fails.
     */
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @Nullable
    @BindView(R.id.title_custom) TextView mCustomTitle;
    @Nullable
    @BindView(R.id.appBarLayout) AppBarLayout appBarLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can supply a different layout through getLayoutResId, and binding runs
        // against that layout.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        initData();
        initViews();
        initToolbar();
    }

    protected int getLayoutResId() {
        return R.layout.activity_base;
    }

    abstract void initViews();

    protected void initData() {}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Tints each menu icon with getIconColor; items without an icon are left as they are.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            final Drawable drawable = item.getIcon();
            if (drawable != null) {
                item.setIcon(DrawableHelper.tintDrawable(this, drawable, getIconColor()));
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    protected int getIconColor() {
        return R.color.toolbar_default_icon_color;
    }

    protected void initToolbar() {
        setSupportActionBar(mToolbar);
    }

    /**
     * Only callers whose layout includes appBarLayout should use this, because the field is
     * optional and may be null. On devices older than Lollipop it does nothing.
     */
    protected void showAppbarShadow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clears the state list animator so that it does not override the elevation set next.
            appBarLayout.setStateListAnimator(null);
            appBarLayout.setElevation(getResources().getDimensionPixelSize(R.dimen.course_detail_appbar_elevation));
        }
    }

    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

}

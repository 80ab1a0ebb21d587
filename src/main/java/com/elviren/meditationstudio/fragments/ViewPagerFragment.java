/*
 * Hosts a tabbed pager whose pages are supplied from outside: when the base fragment calls
 * initViews, the registered ViewPagerCallback receives this fragment and can fill it through
 * setTabs, which builds an adapter from an ordered title-to-fragment map, sets it on the pager and
 * links the tab strip. setViewPagerCallback has to be called before initViews, because initViews
 * uses the callback unchecked. The fragment registers itself as a page-change listener, but all
 * three handlers are empty.
 */
package com.elviren.meditationstudio.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.elviren.meditationstudio.adapters.BaseNamedPagerAdapter;
import com.elviren.meditationstudio.views.CustomFontTabLayout;
import com.elviren.meditationstudio.views.LockableViewPager;
import com.meditationstudio.R;

import java.util.LinkedHashMap;

public class ViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewpager)
    protected LockableViewPager mPager;

    @BindView(R.id.sliding_tabs)
    protected CustomFontTabLayout mTabLayout;

    public interface ViewPagerCallback {
        void initViewPagerFragments(ViewPagerFragment viewPagerFragment);
    }

    private BaseNamedPagerAdapter mPagerAdapter;
    private ViewPagerCallback mViewPagerCallback;

    @Override
    int getLayoutResId() {
        return R.layout.fragment_view_pager;
    }


    public static ViewPagerFragment getInstance() {
        return new ViewPagerFragment();
    }

    @Override
    void initViews() {
        // Runs first so the callback can add pages, for example through setTabs, before the
        // listener and page limit are applied to the pager.
        mViewPagerCallback.initViewPagerFragments(this);

        mPager.addOnPageChangeListener(this);
        // A limit of 1 keeps one page on each side of the current page alive, so with three tabs
        // and the middle one showing, all three stay created.
        mPager.setOffscreenPageLimit(1);

        setTabLayoutElevation();
    }

    private void setTabLayoutElevation() {
        ViewCompat.setElevation(mTabLayout, getTabElevation());
    }

    /**
     * Subclasses can override this to change the shadow; the dimension is read as whole pixels and
     * widened to float.
     */
    protected float getTabElevation() {
        return getResources().getDimensionPixelSize(R.dimen.tab_layout_elevation);

    }

    /**
     * LinkedHashMap keeps insertion order, so tabs appear in the order entries were put into the
     * map; setupWithViewPager runs after setAdapter so the tab strip is built from the adapter
     * just set.
     */
    public void setTabs(LinkedHashMap<String, Fragment> fragmentMap) {
        mPagerAdapter = new BaseNamedPagerAdapter(getFragmentManager(), fragmentMap);
        mPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mPager);
    }

    /**
     * The unselected text colour stays the tab layout's current default, while mainColor (for
     * example "#3F51B5") colours the selected tab text and the indicator; Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public void setTabsPrimaryColor(String mainColor) {
        mTabLayout.setTabTextColors(mTabLayout.getTabTextColors().getDefaultColor(), Color.parseColor(mainColor));
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(mainColor));
    }

    public void setViewPagerCallback(ViewPagerCallback viewPagerCallback) {
        mViewPagerCallback = viewPagerCallback;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

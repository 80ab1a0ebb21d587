package com.elviren.meditationstudio.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Pages of framework fragments in map order; a page's title is its key. Fragments are added
 * into this pager when the activity's lookup of its id finds it (so a page's view is in place by
 * onViewCreated, as with the platform adapters); otherwise without a container (every pager shares
 * the id R.id.viewpager). Views not in this pager are placed here by hand. Pages leaving the pager are
 * detached, pages coming back are attached. Tags are the key plus the fragment's identity.
 */
public class BaseNamedPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private final List<String> mTitles;
    private final List<Fragment> mFragments;
    private final List<Fragment> mShown = new ArrayList<>();
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    public BaseNamedPagerAdapter(FragmentManager fragmentManager, LinkedHashMap<String, Fragment> fragments) {
        mFragmentManager = fragmentManager;
        mTitles = new ArrayList<>(fragments.keySet());
        mFragments = new ArrayList<>(fragments.values());
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = mFragments.get(position);
        if (fragment.isAdded() || fragment.isDetached()) {
            mCurTransaction.attach(fragment);
        } else {
            boolean found = container.isAttachedToWindow() && container.getRootView().findViewById(container.getId()) == container;
            mCurTransaction.add(found ? container.getId() : 0, fragment, mTitles.get(position) + ":" + Integer.toHexString(System.identityHashCode(fragment)));
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        mShown.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        mShown.remove(fragment);
        if (fragment.getView() != null) {
            container.removeView(fragment.getView());
        }
        mCurTransaction.detach(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    /**
     * Runs the pending transaction, then moves the views of the shown fragments into this pager
     * (they may still sit in an earlier pager whose fragment view was destroyed).
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
        for (Fragment fragment : mShown) {
            View view = fragment.getView();
            if (view != null && view.getParent() != container) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}

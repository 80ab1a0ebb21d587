/*
 * A fixed two-page PagerAdapter whose theme color is parsed once in the constructor. Page 0 is
 * inflated with a play icon tinted in that color and a container whose click calls the callback.
 * Page 1 is a plain View filled with the color. instantiateItem adds each page to the container
 * and destroyItem removes it. The page view itself serves as the key object that isViewFromObject
 * compares.
 */
package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elviren.meditationstudio.utils.DrawableHelper;
import com.meditationstudio.R;

/**
 * Two pages for a collection's about header: page 0 holds the control that asks for the player,
 * page 1 is the theme-colored backdrop behind the fragment's own player controls.
 */
public class CollectionsAboutPlayerAdapter extends PagerAdapter {

    public interface PlayerOpenRequestCallback {
        void onPlayerOpenRequest();
    }

    private final Context mContext;
    private final int mThemeColor;
    private final PlayerOpenRequestCallback mCallback;

    public CollectionsAboutPlayerAdapter(final Context context, final String themeColor, final PlayerOpenRequestCallback callback) {
        mContext = context;
        // The color is parsed here once, so an unparseable string throws at construction rather
        // than while paging.
        mThemeColor = Color.parseColor(themeColor);
        mCallback = callback;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View page;
        // Every position other than 0 gets the color backdrop. getCount returns 2, so only
        // position 1 reaches that branch.
        if (position == 0) {
            page = LayoutInflater.from(mContext).inflate(R.layout.page_collections_about_description, container, false);
            final ImageView openButton = (ImageView) page.findViewById(R.id.open_player_button);
            // The play icon is tinted to the theme color, so it shows the collection's color.
            openButton.setImageDrawable(DrawableHelper.tintDrawableByColor(
                    mContext.getResources().getDrawable(R.drawable.ic_play_arrow_white_24dp), mThemeColor));
            // The click is set on the container rather than on the icon, so the whole container
            // area asks for the player.
            page.findViewById(R.id.open_player_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onPlayerOpenRequest();
                }
            });
        } else {
            page = new View(mContext);
            page.setBackgroundColor(mThemeColor);
        }
        // Views are not fragments here, so the adapter must add the page to the pager itself
        // before returning it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // object is the page View that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // The page is its own key, so identity is the match.
        return view == object;
    }
}

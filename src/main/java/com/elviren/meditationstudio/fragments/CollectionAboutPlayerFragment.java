/*
 * Shows a collection's name, meditation count and scribble background, with a two-page pager that
 * toggles between a description page and the intro audio player. initData unwraps the collection
 * and theme colour from the arguments, and initViews and initPlayerControls then read them. Page
 * changes come from the pager listener, the close button, the adapter's open request and media
 * completion. Each of these paths ends in onPageSelected, which swaps the text colours and control
 * visibility, stops playback and stores the closed-intro flag.
 */
package com.elviren.meditationstudio.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.elviren.meditationstudio.adapters.CollectionsAboutPlayerAdapter;
import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.models.Theme;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.elviren.meditationstudio.utils.ScribbleImageUtil;
import com.meditationstudio.R;

import org.parceler.Parcels;

/**
 * Listens to its own pager and receives open requests from the pager adapter, so both page swipes
 * and in-page taps reach the same page logic.
 */
public class CollectionAboutPlayerFragment extends AboutPlayerFragment implements ViewPager.OnPageChangeListener, CollectionsAboutPlayerAdapter.PlayerOpenRequestCallback {
    public static final String EXTRA_ABOUT_COLLECTION_THEME = "extra_about_collection_theme";
    public static final String EXTRA_ABOUT_COLLECTION_ITEM = "extra_about_collection_item";
    @BindView(R.id.player_view_pager)
    ViewPager mPlayerViewPager;
    @BindView(R.id.btn_close)
    ImageView mCloseButton;

    /**
     * Unwrapped from the arguments in initData; every other method reads it.
     */
    private Collection mCollection;

    /**
     * Stores the collection and theme in the arguments bundle so the fragment can rebuild them
     * when it is recreated.
     */
    public static CollectionAboutPlayerFragment getInstance(Collection item, Theme theme) {
        final CollectionAboutPlayerFragment fragment = new CollectionAboutPlayerFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ABOUT_COLLECTION_ITEM, Parcels.wrap(item));
        bundle.putParcelable(EXTRA_ABOUT_COLLECTION_THEME, Parcels.wrap(theme));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_collection_about_player;
    }

    @Override
    void initViews() {
        // Needs mCollection from initData, so initData must run before this method.
        mName.setText(mCollection.getName());
        // The meditation count picks the plural form and is also the format argument. For example,
        // 3 meditations chooses the form for 3 and inserts 3.
        mNumberOfMeditations.setText(getResources().getQuantityString(R.plurals.collection_list_number_of_meditations, mCollection.getMeditations().size(), mCollection.getMeditations().size()));
        mName.setTextColor(getResources().getColor(android.R.color.white));
        mNumberOfMeditations.setTextColor(getResources().getColor(android.R.color.white));
        mPlaybackTimer.setTextColor(getResources().getColor(android.R.color.white));

        // The background image and its position come from the collection itself.
        ScribbleImageUtil.setImageAndPosition(getActivity(), mBackgroundImage, mCollection);
    }

    @Override
    protected void initPlayerControls(){
        super.initPlayerControls();
        // The same play icon is passed for both icon slots, replacing whatever the base set up.
        mPlaybackControl.setIcon(getPlayIcon(), getPlayIcon());
        initPlayerViewPager();
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back to page 0 also makes the listener hide the controls and record the
                // intro as closed; the explicit stop covers the case where no page change is
                // reported.
                mPlayerViewPager.setCurrentItem(0);
                stopMediaDescriptionPlayback();
            }
        });
    }

    @Override
    protected int getMediaResId() {
        // Resolves the collection's intro audio by name among raw resources; getIdentifier returns
        // 0 when no resource has that name.
        return getResources().getIdentifier(mCollection.getPlayableIntroAudioAssetName(), "raw", getActivity().getPackageName());
    }

    /**
     * Used on the description page: dark text, with playback controls, timer and close button
     * removed from layout.
     */
    protected void hideMediaDescriptionControls() {
        mName.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
        mNumberOfMeditations.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_999));
        mPlaybackControl.setVisibility(View.GONE);
        mPlaybackTimer.setVisibility(View.GONE);
        mCloseButton.setVisibility(View.GONE);
    }

    /**
     * Reverses hideMediaDescriptionControls for the player page, so the white text shows over the
     * background.
     */
    protected void showMediaDescriptionControls() {
        mName.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        mNumberOfMeditations.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        mPlaybackControl.setVisibility(View.VISIBLE);
        mPlaybackTimer.setVisibility(View.VISIBLE);
        mCloseButton.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter gets the theme colour and this fragment as its open-request callback.
     */
    protected void initPlayerViewPager(){
        final CollectionsAboutPlayerAdapter collectionsAboutPlayerAdapter = new CollectionsAboutPlayerAdapter(getActivity(), mThemeColor, this);
        mPlayerViewPager.setAdapter(collectionsAboutPlayerAdapter);
        mPlayerViewPager.addOnPageChangeListener(this);

        // A collection whose intro was closed before opens on page 0; otherwise the pager starts
        // on the last page. With the adapter's two pages, that is page 1, the player.
        if(GlobalSettings.getInstance().hasClosedIntro(mCollection.getUnique_id())){
            setCurrentPage(0);
        }else{
            setCurrentPage(collectionsAboutPlayerAdapter.getCount()-1);
        }
    }

    @Override
    void initData() {
        // Sets both fields that initViews, getMediaResId and initPlayerViewPager depend on.
        mCollection = Parcels.unwrap(getArguments().getParcelable(EXTRA_ABOUT_COLLECTION_ITEM));
        mThemeColor = Parcels.<Theme>unwrap(getArguments().getParcelable(EXTRA_ABOUT_COLLECTION_THEME)).getColor();
    }

    // Page 0 shows the description, page 1 the player controls
    @Override
    public void onPageSelected(final int position) {
        if (position == 0) {
            hideMediaDescriptionControls();
            stopMediaDescriptionPlayback();
            // Persists by unique id, so the next visit to this collection starts on page 0.
            GlobalSettings.getInstance().setClosedIntro(mCollection.unique_id);

        } else if (position == 1) {
            showMediaDescriptionControls();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPlayerOpenRequest() {
        // Scrolls with animation; the listener then shows the player controls.
        mPlayerViewPager.setCurrentItem(1, true);
    }

    @Override
    protected void onMediaComplete() {
        super.onMediaComplete();

        // Returning to page 0 after playback ends hides the controls and marks the intro as
        // closed.
        mPlayerViewPager.setCurrentItem(0);
    }

    private void setCurrentPage(int position){
        mPlayerViewPager.setCurrentItem(position);
        // Called directly so the control state is applied even when the pager reports no
        // selection, such as when the page is already current.
        onPageSelected(position);
    }
}

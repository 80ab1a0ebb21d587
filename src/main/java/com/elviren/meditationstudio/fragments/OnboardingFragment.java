/*
 * One page of the onboarding flow, showing an icon, a main image, a title and a description.
 * getInstance puts the four values into the argument Bundle. initViews reads them back into the
 * views the binding has already filled, with the two images arriving as drawable resource ids.
 */
package com.elviren.meditationstudio.fragments;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meditationstudio.R;
import com.squareup.picasso.Picasso;

public class OnboardingFragment extends BaseFragment {

    private static final String EXTRA_ICON_RES_ID = "extra_icon_res_id";
    private static final String EXTRA_MAIN_IMAGE_RES_ID = "extra_main_image_res_id";
    private static final String EXTRA_SECTION_DESCRIPTION = "extra_section_description";
    private static final String EXTRA_SECTION_TITLE = "extra_section_title";

    /**
     * The icon and title ids come from the support library's R, not the app's own R.
     */
    @BindView(android.support.v4.R.id.icon)
    ImageView mIcon;
    @BindView(R.id.main_image)
    ImageView mMainImage;
    @BindView(android.support.v4.R.id.title)
    TextView mTitle;
    @BindView(R.id.description)
    TextView mDescription;

    public static OnboardingFragment getInstance(int iconResId, int mainImageResId, String title, String description) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SECTION_TITLE, title);
        extras.putString(EXTRA_SECTION_DESCRIPTION, description);
        extras.putInt(EXTRA_ICON_RES_ID, iconResId);
        extras.putInt(EXTRA_MAIN_IMAGE_RES_ID, mainImageResId);
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_onboarding;
    }

    @Override
    void initViews() {
        // The icon is set directly, while the main image is loaded through Picasso, which decodes
        // it off the main thread and sets it on mMainImage when it is ready.
        mIcon.setImageDrawable(getResources().getDrawable(getArguments().getInt(EXTRA_ICON_RES_ID)));

        Picasso.with(getActivity()).load(getArguments().getInt(EXTRA_MAIN_IMAGE_RES_ID)).into(mMainImage);

        mTitle.setText(getArguments().getString(EXTRA_SECTION_TITLE));
        mDescription.setText(getArguments().getString(EXTRA_SECTION_DESCRIPTION));
    }

}

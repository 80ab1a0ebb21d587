package com.elviren.meditationstudio.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.elviren.meditationstudio.adapters.BaseNamedPagerAdapter;
import com.elviren.meditationstudio.fragments.OnboardingFirstCourseFragment;
import com.elviren.meditationstudio.fragments.OnboardingFragment;
import com.elviren.meditationstudio.views.ViewPagerIndicator;
import com.meditationstudio.R;

import java.util.LinkedHashMap;

/**
 * Onboarding pages shown over MainActivity on first start. The last page's buttons mark onboarding
 * as seen and finish this activity.
 */
public class OnboardingActivity extends AppCompatCalligraphy {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        LinkedHashMap<String, Fragment> pages = new LinkedHashMap<>();
        addPage(pages, R.drawable.onboarding_icon_collections, R.drawable.onboarding_image_collections,
                R.string.onboarding_title_collections, R.string.onboarding_description_collections);
        addPage(pages, R.drawable.onboarding_icon_studio, R.drawable.onboarding_image_studio,
                R.string.onboarding_title_studio, R.string.onboarding_description_studio);
        addPage(pages, R.drawable.onboarding_icon_schedule, R.drawable.onboarding_image_schedule,
                R.string.onboarding_title_schedule, R.string.onboarding_description_schedule);
        pages.put("first_course", OnboardingFirstCourseFragment.getInstance());

        ViewPager pager = (ViewPager) findViewById(R.id.onboarding_pager);
        pager.setAdapter(new BaseNamedPagerAdapter(getFragmentManager(), pages));
        ((ViewPagerIndicator) findViewById(R.id.onboarding_indicator)).setPager(pager);
    }

    private void addPage(LinkedHashMap<String, Fragment> pages, int iconResId, int imageResId, int titleResId,
                         int descriptionResId) {
        String title = getString(titleResId);
        pages.put(title, OnboardingFragment.getInstance(iconResId, imageResId, title, getString(descriptionResId)));
    }
}

/*
 * Full-screen picker that hosts ChooseMeditationFragment and changes the app bar's elevation as
 * the fragment reports its tabs shown or hidden. The close button on the toolbar finishes the
 * activity with a cancelled result.
 */
package com.elviren.meditationstudio.activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.view.MenuItem;

import butterknife.BindView;

import com.elviren.meditationstudio.fragments.ChooseMeditationFragment;
import com.elviren.meditationstudio.utils.DrawableHelper;
import com.meditationstudio.R;

public class ChooseMeditationActivity extends BaseActivity implements ChooseMeditationFragment.TabSetListener {

	/**
	 * Result key of the chosen meditation, wrapped with Parcels.
	 */
	public static final String EXTRA_MEDITATION = "extra_meditation";

	/**
	 * Shadows BaseActivity's optional field of the same name. Here the view is required, and this
	 * class's tab callbacks use this copy.
	 */
	@BindView(R.id.appBarLayout) AppBarLayout appBarLayout;

	@Override
	void initViews() {
		final ChooseMeditationFragment fragment = ChooseMeditationFragment.getInstance();
		fragment.setTabSetListener(this);
		getFragmentManager().beginTransaction()
				.replace(getFragmentContainerId(), fragment)
				.commit();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The toolbar itself gets no elevation, so only the app bar casts a shadow, and that
			// is toggled by the tab callbacks below.
			mToolbar.setElevation(0);
		}
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();
		getSupportActionBar().setTitle("Meditations");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		final Drawable closeDrawable = DrawableHelper.tintDrawable(this, R.drawable.ic_close_white_24dp,
				R.color.ms_black);
		getSupportActionBar().setHomeAsUpIndicator(closeDrawable);
	}

	/**
	 * With the tabs gone the app bar needs its own shadow, so it gets the default elevation.
	 */
	@Override
	public void onTabsHidden() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			appBarLayout.setStateListAnimator(null);
			appBarLayout.setElevation(
					getResources().getDimensionPixelSize(R.dimen.default_appbar_elevation));
		}
	}

	@Override
	public void onTabsShown() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			appBarLayout.setStateListAnimator(null);
			// With tabs shown the app bar stays flat, so it adds no shadow of its own above the
			// tabs.
			appBarLayout.setElevation(0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button is shown as a close icon; tapping it returns RESULT_CANCELED before
		// finishing.
		if(item.getItemId() == android.R.id.home){
			setResult(RESULT_CANCELED);
			supportFinishAfterTransition();
		}
		return super.onOptionsItemSelected(item);
	}
}

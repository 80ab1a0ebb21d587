/*
 * Detail screen for a collection built on the parallax layout. A header fragment and a view-pager
 * fragment both receive the collection and theme read in initData. That data must be loaded first,
 * and BaseActivity's onCreate runs initData before initViews and initToolbar.
 */
package com.elviren.meditationstudio.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.elviren.meditationstudio.fragments.CollectionAboutPlayerFragment;
import com.elviren.meditationstudio.fragments.CollectionViewPagerFragment;
import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.models.Theme;
import com.meditationstudio.R;

import org.parceler.Parcels;

public class CollectionDetailActivity extends ParallaxDetailActivity {

	public static final String EXTRA_COLLECTION_DATA = "extra_collection_data";
	public static final String EXTRA_THEME_DATA = "extra_theme_data";

	private Collection mCollection;
	private Theme mTheme;

	@Override
	protected void initData() {
		// Both values come from the nested Bundle stored under EXTRA_COLLECTION_DATA. The
		// collection is read from that bundle's EXTRA_COLLECTION_DATA key and the theme from its
		// EXTRA_THEME_DATA key.
		mCollection = Parcels.unwrap(
				((Bundle) getIntent().getExtras().get(EXTRA_COLLECTION_DATA)).getParcelable(
						EXTRA_COLLECTION_DATA));
		mTheme = Parcels.unwrap(
				((Bundle) getIntent().getExtras().get(EXTRA_COLLECTION_DATA)).getParcelable(
						EXTRA_THEME_DATA));
	}

	@Override
	void initViews() {
		getFragmentManager().beginTransaction()
				.replace(R.id.main_fragment_container,
						CollectionViewPagerFragment.getInstance(mCollection, mTheme))
				.commit();
	}

	@Override
	protected void initHeaderFragment() {
		getFragmentManager().beginTransaction()
				.replace(R.id.header_container,
						CollectionAboutPlayerFragment.getInstance(mCollection, mTheme))
				.commit();
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A null collection leaves the default toolbar title in place.
		if (mCollection != null) {
			getSupportActionBar().setTitle(mCollection.getName());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Returns false after going back instead of passing the item on to super.
			onBackPressed();
			return false;
		}
		return super.onOptionsItemSelected(item);
	}

}

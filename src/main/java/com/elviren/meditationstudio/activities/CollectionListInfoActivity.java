/*
 * Activity that shows CollectionListInfoFragment under a toolbar with a custom title, a close icon
 * and an app-bar shadow.
 */
package com.elviren.meditationstudio.activities;

import com.elviren.meditationstudio.fragments.CollectionListInfoFragment;
import com.meditationstudio.R;

public class CollectionListInfoActivity extends BaseActivity {
	@Override
	void initViews() {
		getFragmentManager().beginTransaction()
				.replace(getFragmentContainerId(), CollectionListInfoFragment.getInstance())
				.commit();
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();
		// The empty action-bar title leaves the custom TextView as the only visible title, so the
		// layout must contain title_custom.
		getSupportActionBar().setTitle("");
		mCustomTitle.setText(R.string.collection_list_info_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
		showAppbarShadow();
	}
}

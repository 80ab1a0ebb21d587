package com.elviren.meditationstudio.activities;

import android.view.Menu;

import com.elviren.meditationstudio.utils.PlayServicesUtil;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * Full-screen controls for the media playing on a cast device, with the cast button in its menu.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        PlayServicesUtil.addCastMenuItem(this, menu, null);
        return true;
    }
}

/*
 * Screen for creating a new scheduled session: it keeps ScheduleEventBaseActivity's behavior and
 * supplies only its layout, its menu and a toolbar titled "Create Session" with a close icon.
 */
package com.elviren.meditationstudio.activities;

import com.meditationstudio.R;

public class CreateScheduledEventActivity extends ScheduleEventBaseActivity {

    @Override
    protected void initToolbar() {
        super.initToolbar();
        getSupportActionBar().setTitle("Create Session");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_scheduled_event;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_create_session;
    }
}

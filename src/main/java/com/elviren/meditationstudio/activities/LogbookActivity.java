package com.elviren.meditationstudio.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.elviren.meditationstudio.adapters.ScheduledEventsMeditationAdapter;
import com.elviren.meditationstudio.adapters.decorations.DividerDecoration;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.CalendarInstanceModel;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.utils.LogBookUtils;
import com.meditationstudio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every completed session, newest first. A row opens the session read-only in EventDetailActivity.
 */
public class LogbookActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_logbook;
    }

    @Override
    void initViews() {
        List<CalendarInstanceModel> sessions = LogBookUtils.convertLogbookToCalInstances(
                MSDatabaseHelper.getInstance().getAllLogbookItems());
        Collections.sort(sessions, new Comparator<CalendarInstanceModel>() {
            @Override
            public int compare(CalendarInstanceModel lhs, CalendarInstanceModel rhs) {
                return rhs.startDate.compareTo(lhs.startDate);
            }
        });
        // The adapter pairs meditations and sessions by index.
        List<Meditation> meditations = new ArrayList<>(sessions.size());
        for (CalendarInstanceModel session : sessions) {
            meditations.add(MSDatabaseHelper.getInstance().getMeditationById(session.meditationUid));
        }

        ScheduledEventsMeditationAdapter adapter = new ScheduledEventsMeditationAdapter(this);
        adapter.setItems(meditations, sessions);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.empty_text).setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        getSupportActionBar().setTitle(R.string.logbook_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.elviren.meditationstudio;

import static org.junit.Assert.assertEquals;

import com.elviren.meditationstudio.adapters.CollectionsMeditationAdapter;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class SortRulesTest extends AppTestBase {

    private static Meditation meditation(String name, int seconds, String teacher) {
        Meditation meditation = new Meditation();
        meditation.setUnique_id(name);
        meditation.setName(name);
        meditation.setDuration(seconds);
        meditation.setTeacher(teacher);
        return meditation;
    }

    @Test
    public void durationCountsWholeMinutesAndTiesGoByName() {
        MeditationAdapter adapter = new MeditationAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(Arrays.asList(meditation("Cedar", 330, "t1"), meditation("Birch", 300, "t2"), meditation("Aspen", 331, "t1")));
        assertEquals(Arrays.asList("# Anna Lee", "Aspen", "Cedar", "# Ben Ortiz", "Birch"), BrowseJobsTest.rows(adapter));
        adapter.sortBy(MeditationAdapter.SORT_TYPE_DURATION);
        assertEquals(Arrays.asList("Birch", "Cedar", "Aspen"), BrowseJobsTest.rows(adapter));
    }

    @Test
    public void collectionTeacherComesFirstThenTeachersByFirstName() {
        MeditationAdapter adapter = new CollectionsMeditationAdapter(RuntimeEnvironment.getApplication(),
                MSDatabaseHelper.getInstance().getCollectionById("col-sleep"), 0);
        adapter.setItems(Arrays.asList(meditation("Birch", 60, "t2"), meditation("Aspen", 60, "t1"), meditation("Cedar", 60, "t3")));
        assertEquals(Arrays.asList("# Cara Singh", "Cedar", "# Anna Lee", "Aspen", "# Ben Ortiz", "Birch"), BrowseJobsTest.rows(adapter));
    }
}

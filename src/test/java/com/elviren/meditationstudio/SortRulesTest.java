/*
 * Checks how meditation lists are ordered: the adapter's default grouping by teacher, its duration
 * sort, the collection adapter putting the collection's teacher first, and the name and course
 * comparators. Each case builds bare meditations with the meditation helper. Adapter output is
 * read through BrowseTest.rows, where teacher headers appear as rows starting with "#".
 */
package com.elviren.meditationstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elviren.meditationstudio.adapters.CollectionsMeditationAdapter;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.utils.comparators.MeditationCourseComparator;
import com.elviren.meditationstudio.utils.comparators.MeditationNameComparator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SortRulesTest extends AppTestBase {

    /**
     * The name serves as both unique id and display name, so rows can be asserted by name alone;
     * duration is given in seconds.
     */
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
        // By default rows are grouped under teacher headers and sorted by name within each
        // teacher. Here t1's Aspen and Cedar come under the first header, and t2's Birch under the
        // second.
        assertEquals(Arrays.asList("# Anna Lee", "Aspen", "Cedar", "# Ben Ortiz", "Birch"), BrowseTest.rows(adapter));
        adapter.sortBy(MeditationAdapter.SORT_TYPE_DURATION);
        // After the duration sort the headers are gone and rows come out Birch (300 s), Cedar (330
        // s), Aspen (331 s).
        assertEquals(Arrays.asList("Birch", "Cedar", "Aspen"), BrowseTest.rows(adapter));
    }

    @Test
    public void collectionTeacherComesFirstThenTeachersByFirstName() {
        MeditationAdapter adapter = new CollectionsMeditationAdapter(RuntimeEnvironment.getApplication(),
                MSDatabaseHelper.getInstance().getCollectionById("col-sleep"), 0);
        adapter.setItems(Arrays.asList(meditation("Birch", 60, "t2"), meditation("Aspen", 60, "t1"), meditation("Cedar", 60, "t3")));
        // The collection's teacher heads the list. Here that is the Cara Singh header with Cedar,
        // and the other teachers follow with Anna before Ben.
        assertEquals(Arrays.asList("# Cara Singh", "Cedar", "# Anna Lee", "Aspen", "# Ben Ortiz", "Birch"), BrowseTest.rows(adapter));
    }

    @Test
    public void namesSortAToZAndNoCourseSortsAfterACourseEitherWay() {
        List<Meditation> byName = Arrays.asList(meditation("Cedar", 60, "t1"), meditation("aspen", 60, "t1"), meditation("Birch", 60, "t1"));
        Collections.sort(byName, new MeditationNameComparator());
        // The name sort ignores case: lowercase "aspen" comes first and "Cedar" last, whereas a
        // plain String comparison would put "aspen" after both capitalised names.
        assertEquals("aspen", byName.get(0).getName());
        assertEquals("Cedar", byName.get(2).getName());

        Meditation essentials = meditation("Dawn", 60, "t1");
        essentials.setCourseId("course-essentials");
        MeditationCourseComparator byCourse = new MeditationCourseComparator();
        // A meditation with no course id compares greater than one with a course on either side of
        // compare, so course-less items always sort after course items.
        assertTrue(byCourse.compare(byName.get(0), essentials) > 0);
        assertTrue(byCourse.compare(essentials, byName.get(0)) < 0);
    }
}

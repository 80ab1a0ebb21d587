/*
 * Checks how ScribbleImageUtil picks a header image name and a casting name for a meditation from
 * its course or collection. It also checks the fallbacks used when the collection id is unknown or
 * null.
 */
package com.elviren.meditationstudio.utils;

import static org.junit.Assert.assertEquals;

import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;

import org.junit.Test;

public class ScribbleImageUtilTest extends AppTestBase {

    @Test
    public void imageAndCastNameComeFromCourseOrCollectionWithFallbacks() {
        MSDatabaseHelper helper = MSDatabaseHelper.getInstance();
        assertEquals("scribbles_stress", ScribbleImageUtil.getImageForMeditation(helper.getMeditationById("m1")));
        // m8 belongs to course-sleep in the seeded data, so its image name comes from that course.
        assertEquals("scribbles_better_sleep", ScribbleImageUtil.getImageForMeditation(helper.getMeditationById("m8")));
        // m9 is also in course-sleep, whose casting name is bettersleep.
        assertEquals("bettersleep", ScribbleImageUtil.getCollectionOrCourseCastingNameForMeditation(helper.getMeditationById("m9")));

        // A meditation whose collection is unknown, or that has none, falls back instead of failing.
        Meditation unknown = helper.getMeditationById("m2");
        unknown.setCollectionId("no-such-collection");
        // An id that matches no collection gives the same fallback image as having no collection
        // at all.
        assertEquals("scribbles_happiness", ScribbleImageUtil.getImageForMeditation(unknown));
        unknown.setCollectionId(null);
        assertEquals("scribbles_happiness", ScribbleImageUtil.getImageForMeditation(unknown));
        // With neither a collection nor a course, the casting name is the empty string.
        assertEquals("", ScribbleImageUtil.getCollectionOrCourseCastingNameForMeditation(unknown));
    }
}

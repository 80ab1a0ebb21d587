/*
 * Sends models through a real Android Parcel by way of Parceler wrappers and checks what comes
 * back. A course with chapters, meditations and techniques, a teacher and a theme must keep their
 * fields, any shared references and any null lists. roundTrip writes the wrapper, rewinds, reads
 * and unwraps, and every test depends on it.
 */
package com.elviren.meditationstudio.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.database.MSDatabaseHelper;

import org.junit.Test;
import org.parceler.Parcels;

import java.util.Arrays;

public class ParcelableTest extends AppTestBase {

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T model) {
        // Parcels.wrap gives a Parcelable wrapper around the plain model, which is what Parcel can
        // write.
        Parcelable wrapped = Parcels.wrap(model);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(wrapped, 0);
        // Rewinding to 0 makes the read start at the bytes just written; without it readParcelable
        // would start at the end and find nothing.
        parcel.setDataPosition(0);
        // The model's own class loader lets the parcel find the wrapper class it names.
        Parcelable read = parcel.readParcelable(model.getClass().getClassLoader());
        // The object has already been read out, so the parcel can go back to the pool before
        // unwrapping.
        parcel.recycle();
        return (T) Parcels.unwrap(read);
    }

    @Test
    public void courseKeepsItsChaptersMeditationsAndTechniques() {
        // Loaded from the database so that it carries its seeded techniques and a course index of
        // 1.
        Meditation shared = MSDatabaseHelper.getInstance().getMeditationById("m5");
        // The same instance is listed twice to test whether object identity survives the round
        // trip.
        Chapter first = new Chapter("ch1", "Getting Started", 1, "course-essentials", Arrays.asList(shared, shared));
        // A null meditation list is passed so the test can check it comes back as null and not as
        // an empty list.
        Chapter second = new Chapter("ch2", "Going Deeper", 2, "course-essentials", null);
        Course course = new Course("course-essentials", "Meditation Essentials", "About", "about-essentials",
                1, "t1", Arrays.asList(first, second), "#7A6FB0", "scribbles_essentials");

        Course copy = roundTrip(course);

        assertEquals("Meditation Essentials", copy.getName());
        assertEquals("#7A6FB0", copy.getColor());
        assertEquals("scribbles_essentials", copy.getHeader_image_asset_name());
        assertEquals(2, copy.getChapters().size());
        Chapter firstCopy = copy.getChapters().get(0);
        assertEquals("Getting Started", firstCopy.getName());
        // A meditation listed twice is written once and read back as one object.
        assertSame(firstCopy.getMeditations().get(0), firstCopy.getMeditations().get(1));
        assertEquals("Breathing", firstCopy.getMeditations().get(0).getTechniques().get(0).getName());
        // The course index set by the seeding (m5 is first in course-essentials) survives the
        // parcel.
        assertEquals(1, firstCopy.getMeditations().get(0).getCourseIndex());
        assertNull(copy.getChapters().get(1).getMeditations());
    }

    @Test
    public void teacherAndThemeRoundTrip() {
        // The teacher comes from the seeded database, so its image asset names are those of the
        // catalogue.
        Teacher teacher = roundTrip(MSDatabaseHelper.getInstance().getTeacherById("t2"));
        assertEquals("Ben Ortiz", teacher.getFullName());
        assertEquals("ben_ortiz_small", teacher.getTeacherSmallImageAssetname());
        Theme theme = roundTrip(new Theme("theme-calm", "Calm", "#4F8A83"));
        assertEquals("#4F8A83", theme.getColor());
    }
}

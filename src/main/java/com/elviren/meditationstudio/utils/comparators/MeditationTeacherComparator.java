/*
 * Orders meditations by their teacher's full name, ignoring case, with each teacher looked up by
 * id through the database helper singleton. Ties are broken by meditation name.
 */
package com.elviren.meditationstudio.utils.comparators;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;

import java.util.Comparator;

public class MeditationTeacherComparator implements Comparator<Meditation> {
  @Override public int compare(Meditation lhs, Meditation rhs) {
    int retVal = MSDatabaseHelper.getInstance()
        .getTeacherById(lhs.getTeacher())
        .getFullName()
        .compareToIgnoreCase(
            MSDatabaseHelper.getInstance().getTeacherById(rhs.getTeacher()).getFullName());
    // Meditations by the same teacher, or by teachers with equal names, are ordered by their own
    // names.
    if (retVal == 0) {
      return lhs.name.compareToIgnoreCase(rhs.name);
    } else {
      return retVal;
    }
  }
}

/*
 * Orders meditations by course in a fixed sequence of essentials, uncovering, then changing, and
 * within one course by ascending course index. Course names are looked up through the database
 * helper by each meditation's course id.
 */
package com.elviren.meditationstudio.utils.comparators;

import android.text.TextUtils;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;

import java.util.Comparator;

public class MeditationCourseComparator implements Comparator<Meditation> {
  /**
   * Declaration order sets the sort order, since enum compareTo uses ordinals.
   */
  private enum CourseOrder{
    ESSENTIALS,
    UNCOVERING,
    CHANGING,
  }

  @Override public int compare(Meditation lhs, Meditation rhs) {
    // A side without a course id keeps an empty header, which maps to CHANGING.
    String lhsHeader = "";
    if (!TextUtils.isEmpty(lhs.getCourseId())) {
      lhsHeader = MSDatabaseHelper.getInstance().getCourseByUId(lhs.getCourseId()).name;
    }
    String rhsHeader = "";
    if (!TextUtils.isEmpty(rhs.getCourseId())) {
      rhsHeader = MSDatabaseHelper.getInstance().getCourseByUId(rhs.getCourseId()).name;
    }

    int retVal = getEnumForHeader(lhsHeader).compareTo(getEnumForHeader(rhsHeader));
    if (retVal == 0) {
      // Example: index 2 minus index 5 gives -3, so the earlier lesson comes first.
      return lhs.getCourseIndex() - rhs.getCourseIndex();
    } else {
      return retVal;
    }
  }

  /**
   * Any name other than the two matched titles, including the empty string, falls into the last
   * group.
   */
  private CourseOrder getEnumForHeader(String header) {
    if ("Meditation Essentials".equalsIgnoreCase(header)) {
      return CourseOrder.ESSENTIALS;
    } else if ("Uncovering Happiness".equalsIgnoreCase(header)) {
      return CourseOrder.UNCOVERING;
    } else {
      return CourseOrder.CHANGING;
    }
  }
}

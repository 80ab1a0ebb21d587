/*
 * Orders meditations by teacher first name, putting meditations whose teacher shares the
 * collection teacher's first name ahead of the others. Ties are broken by meditation name,
 * ignoring case. Every teacher id used must be a key in the teachers map, because each lookup
 * result is dereferenced at once.
 */
package com.elviren.meditationstudio.utils.comparators;

import com.elviren.meditationstudio.models.Collection;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.Teacher;

import java.util.Comparator;
import java.util.Map;

public class FeaturedTeacherComparator implements Comparator<Meditation> {
  private final Collection collection;
  private final Map<String, Teacher> teachers;

  public FeaturedTeacherComparator(Collection collection, Map<String, Teacher> teachers) {
    this.collection = collection;
    this.teachers = teachers;
  }

  @Override public int compare(Meditation lhs, Meditation rhs) {
    String lhsTeacher = teachers.get(lhs.getTeacher()).getFirst_name();
    String rhsTeacher = teachers.get(rhs.getTeacher()).getFirst_name();
    int retVal;
    // With no collection, the order is plain case-insensitive first-name order.
    if (collection != null) {
      String collectionAuthor = teachers.get(collection.getTeacher()).getFirst_name();
      // Matching compares first names, not teacher ids, so two teachers sharing a first name both
      // count as the author. Example: author Ann, lhs Ann and rhs Bo gives -1.
      if (lhsTeacher.equals(collectionAuthor) && !rhsTeacher.equals(collectionAuthor)) {
        retVal = -1;
      } else if (rhsTeacher.equals(collectionAuthor) && !lhsTeacher.equals(collectionAuthor)) {
        retVal = 1;
      } else if (lhsTeacher.equals(collectionAuthor) && rhsTeacher.equals(collectionAuthor)) {
        retVal = 0;
      } else {
        retVal = lhsTeacher.compareToIgnoreCase(rhsTeacher);
      }
    } else {
      retVal = lhsTeacher.compareToIgnoreCase(rhsTeacher);
    }

    // A zero from any branch, including two author matches, falls through to name order.
    if (retVal == 0) {
      return lhs.name.compareToIgnoreCase(rhs.name);
    } else {
      return retVal;
    }
  }
}

/*
 * Orders meditations by the title of the collection each belongs to, ignoring case, and then by
 * meditation name. Titles are fetched through the database helper singleton on every comparison.
 */
package com.elviren.meditationstudio.utils.comparators;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;

import java.util.Comparator;

public class MeditationCollectionComparator implements Comparator<Meditation> {
  @Override public int compare(Meditation lhs, Meditation rhs) {
    int retVal = MSDatabaseHelper.getInstance()
        .getCollectionTitleForMeditation(lhs)
        .compareToIgnoreCase(
            MSDatabaseHelper.getInstance().getCollectionTitleForMeditation(rhs));
    // When the collection titles are equal, the meditation names decide.
    if (retVal == 0) {
      return lhs.name.compareToIgnoreCase(rhs.name);
    } else {
      return retVal;
    }
  }
}

/*
 * Orders meditations from shortest to longest by the minutes derived from their duration. When the
 * minutes match, it falls back to case-insensitive name order.
 */
package com.elviren.meditationstudio.utils.comparators;

import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.utils.TimeUtils;

import java.util.Comparator;

public class MeditationDurationComparator implements Comparator<Meditation> {

  @Override public int compare(Meditation lhs, Meditation rhs) {
    // Example: 10 minutes against 15 gives -5, so the shorter one sorts first.
    int retVal =
        TimeUtils.getMinutesFromDuration(lhs.getDuration()) - TimeUtils.getMinutesFromDuration(rhs.getDuration());
    if (retVal == 0) {
      return lhs.name.compareToIgnoreCase(rhs.name);
    } else {
      return retVal;
    }
  }
}

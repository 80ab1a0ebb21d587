/*
 * Orders meditations alphabetically by primary technique, ignoring case, and uses meditation name
 * for equal techniques.
 */
package com.elviren.meditationstudio.utils.comparators;

import com.elviren.meditationstudio.models.Meditation;

import java.util.Comparator;

public class MeditationTechniqueComparator implements Comparator<Meditation> {
  @Override public int compare(Meditation lhs, Meditation rhs) {
    int retVal = lhs.getPrimary_technique().compareToIgnoreCase(rhs.getPrimary_technique());
    if (retVal == 0) {
      return lhs.name.compareToIgnoreCase(rhs.name);
    } else {
      return retVal;
    }
  }
}

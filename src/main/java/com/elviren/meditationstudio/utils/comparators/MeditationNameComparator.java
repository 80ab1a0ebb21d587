package com.elviren.meditationstudio.utils.comparators;

import com.elviren.meditationstudio.models.Meditation;

import java.util.Comparator;

public class MeditationNameComparator implements Comparator<Meditation> {
  @Override public int compare(Meditation lhs, Meditation rhs) {
    // Names sort A to Z, ignoring case.
    return lhs.name.compareToIgnoreCase(rhs.name);
  }
}

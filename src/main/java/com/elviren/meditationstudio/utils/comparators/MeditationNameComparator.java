package com.elviren.meditationstudio.utils.comparators;

import com.elviren.meditationstudio.models.Meditation;

import java.util.Comparator;

public class MeditationNameComparator implements Comparator<Meditation> {
  @Override public int compare(Meditation lhs, Meditation rhs) {
    // The arguments are swapped, so names sort Z to A, ignoring case.
    return rhs.name.compareToIgnoreCase(lhs.name);
  }
}

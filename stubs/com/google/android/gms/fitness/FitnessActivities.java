// Stand-in for Google Play services (play-services-fitness): activity names.
package com.google.android.gms.fitness;

public final class FitnessActivities {
    public static final String MEDITATION = "meditation";
}

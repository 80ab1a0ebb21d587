/*
 * Formats durations as m:ss text or as whole minutes, and turns playback progress into a
 * percentage or per-mille.
 */
package com.elviren.meditationstudio.utils;

public class TimeUtils {

    public static String timeTextStringFromDurationSeconds(int sec) {
        return timeTextStringFromDuration(sec * 1000);
    }

    /**
     * Takes milliseconds, but the minute split tests the raw millisecond value against 60. For
     * example, 125000 ms gives 125 s, which becomes 2:05.
     */
    public static String timeTextStringFromDuration(int duration) {
        int sec = duration / 1000;
        int min = 0;
        if (duration >= 60) {
            min = sec / 60;
            sec = sec % 60;
        }

        StringBuilder durationString = new StringBuilder();
        durationString.append(min).append(":");
        // Pads single-digit seconds so 65 s shows as 1:05, not 1:5.
        if (sec < 10) {
            durationString.append("0");
        }
        return durationString.append(sec).toString();
    }

    public static String minutesStringFromDuration(int duration) {
        return getMinutesFromDuration(duration) + " min";
    }

    /**
     * Takes seconds. Anything under 60 reports 1 minute, and a remainder above 30 rounds up: 150 s
     * gives 2, while 151 s gives 3.
     */
    public static int getMinutesFromDuration(int duration) {
        int minutes = 1;
        if (duration >= 60) {
            minutes = duration / 60;
            if (duration % 60 > 30) {
                minutes++;
            }
        }
        return minutes;
    }

    /**
     * Float division, so 30000 of 120000 gives 25. A zero duration gives infinity or NaN, which
     * the int cast turns into Integer.MAX_VALUE or 0.
     */
    public static int durationsInMillisToPercentageDone(float current, int duration) {
        return (int) (current / duration * 100);
    }

    public static int durationsInMillisToThousandsDone(float current, int duration) {
        return (int) (current / duration * 1000);
    }
}

/*
 * Converts lists of meditations, chapters and techniques to and from comma-separated strings of
 * ids or names. The parse methods return bare objects with only the id or name set, and a byte
 * count is formatted as megabytes.
 */
package com.elviren.meditationstudio.utils;

import com.elviren.meditationstudio.models.Chapter;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.Technique;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataUtils {

    /**
     * Sorts the caller's list in place by sort order before joining, so the same set of
     * meditations always gives the same string.
     */
    public static String getCommaDelimitedStringOfMeditationIdsFromMeditationList(List<Meditation> input) {
        Collections.sort(input, new Comparator<Meditation>() {
            @Override
            public int compare(Meditation med1, Meditation med2) {
                return med1.getSort_order() - med2.getSort_order();
            }
        });
        final StringBuilder sb = new StringBuilder();
        // Acts as an "already appended" flag: no comma before the first id. For ids a, b, c the
        // result is "a,b,c"; an empty list gives "".
        boolean first = false;
        for (final Meditation med : input) {
            if (first) {
                sb.append(",");
            }
            else
                first = true;

            sb.append(med.getUnique_id());
        }

        return sb.toString();
    }

    public static List<Meditation> getMeditationsFromCommaDelimitedStringOfIds(String uniqueIds) {
        // There is no trimming, so "a, b" yields " b". An empty string yields one item with an
        // empty id.
        final String[] ids = uniqueIds.split(",");
        List<Meditation> meds = new ArrayList<>();
        for (String id : ids) {
            Meditation med = new Meditation();
            med.setUnique_id(id);
            meds.add(med);
        }
        return meds;
    }

    /**
     * Same sort-in-place and join as the meditation version, ordered by chapter sort order.
     */
    public static String getCommaDelimitedStringOfChapterIdsFromChapterList(List<Chapter> input) {
        Collections.sort(input, new Comparator<Chapter>() {
            @Override
            public int compare(Chapter lhs, Chapter rhs) {
                return lhs.getSort_order() - rhs.getSort_order();
            }
        });
        final StringBuilder sb = new StringBuilder();
        boolean first = false;
        for (final Chapter ch : input) {
            if (first) {
                sb.append(",");
            }
            else
                first = true;

            sb.append(ch.getUnique_id());
        }

        return sb.toString();
    }

    public static List<Chapter> getChaptersFromCommaDelimitedStringOfIds(String uniqueIds) {
        final String[] ids = uniqueIds.split(",");
        List<Chapter> chapters = new ArrayList<>();
        for (String id : ids) {
            Chapter ch = new Chapter();
            ch.setUnique_id(id);
            chapters.add(ch);
        }
        return chapters;
    }

    /**
     * Names are joined in input order without sorting. A name that contains a comma would come
     * back as two techniques when parsed.
     */
    public static String getCommaDelimitedStringOfTechniqueNamesFromTechniqueList(List<Technique> input) {
        final StringBuilder sb = new StringBuilder();
        boolean first = false;
        for (final Technique tech : input) {
            if (first) {
                sb.append(",");
            }
            else
                first = true;

            sb.append(tech.getName());
        }

        return sb.toString();
    }

    public static List<Technique> getTechniquesFromCommaDelimitedString(String inputString) {
        final String[] techs = inputString.split(",");
        List<Technique> techList = new ArrayList<>();
        for (String name : techs) {
            Technique tech = new Technique();
            tech.setName(name);
            techList.add(tech);
        }
        return techList;
    }

    /**
     * Uses decimal megabytes and at most two decimals. Example: 1536000 bytes gives 1.536, shown
     * as "1.54 MB"; 0 gives "0 MB".
     */
    public static String getMBStringFromBytesDouble(double bytes) {
        final double megabytes = bytes / 1000000D;
        final DecimalFormat format = new DecimalFormat("##.##");
        return format.format(megabytes) + " MB";
    }
}

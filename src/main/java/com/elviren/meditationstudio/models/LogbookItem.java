/*
 * Holds one logbook entry: a meditation id paired with the time it was last played, in
 * milliseconds. Equality and hashing use both fields, so two entries for the same meditation with
 * different play times are not equal.
 */
package com.elviren.meditationstudio.models;

public class LogbookItem {

    private String meditationId;
    private long lastPlayedMilliseconds;

    /**
     * An empty constructor leaves the id null and the time 0; equals and hashCode both accept a
     * null id.
     */
    public LogbookItem() {

    }

    public LogbookItem(String meditationId, long lastPlayedMilliseconds) {
        this.meditationId = meditationId;
        this.lastPlayedMilliseconds = lastPlayedMilliseconds;
    }

    public String getMeditationId() {
        return meditationId;
    }

    public void setMeditationId(String meditationId) {
        this.meditationId = meditationId;
    }

    public long getLastPlayedMilliseconds() {
        return lastPlayedMilliseconds;
    }

    public void setLastPlayedMilliseconds(long lastPlayedMilliseconds) {
        this.lastPlayedMilliseconds = lastPlayedMilliseconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LogbookItem item = (LogbookItem) o;

        if (lastPlayedMilliseconds != item.lastPlayedMilliseconds) return false;
        // A null id equals only another null id, which avoids calling equals on null.
        return meditationId != null ? meditationId.equals(item.meditationId) : item.meditationId == null;

    }

    @Override
    public int hashCode() {
        int result = meditationId != null ? meditationId.hashCode() : 0;
        // Folds the 64-bit time into 32 bits by XOR-ing its high and low halves. For example,
        // 0x1_0000_0001 shifted right by 32 gives 1, the XOR gives 0x1_0000_0000, and the int cast
        // keeps 0.
        result = 31 * result + (int) (lastPlayedMilliseconds ^ (lastPlayedMilliseconds >>> 32));
        return result;
    }
}

/*
 * Carries an int sort type; the -1 default is always overwritten by the constructor.
 */
package com.elviren.meditationstudio.eventbus;

public class SortEvent {
    public int sortType = -1;

    public SortEvent(int type) {
        this.sortType = type;
    }
}

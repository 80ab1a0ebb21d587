/*
 * Wraps any object with a flag marking it as a header row, for lists that mix headers with items;
 * equals and hashCode use both parts, so a header and a plain item wrapping the same object are
 * not equal.
 */
package com.elviren.meditationstudio.models;

public class HeaderRecyclerItem {
    private final Object object;
    private final boolean isHeader;

    public HeaderRecyclerItem(Object object, boolean isHeader) {
        this.object = object;
        this.isHeader = isHeader;
    }

    public Object getObject() {
        return object;
    }

    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HeaderRecyclerItem that = (HeaderRecyclerItem) o;

        if (isHeader != that.isHeader) {
            return false;
        }
        // A null object equals only another wrapper whose object is also null and whose header
        // flag matches.
        return object != null ? object.equals(that.object) : that.object == null;
    }

    @Override
    public int hashCode() {
        int result = object != null ? object.hashCode() : 0;
        result = 31 * result + (isHeader ? 1 : 0);
        return result;
    }
}

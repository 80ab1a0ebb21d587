/*
 * Groups values under keys in a HashMap of ArrayLists, creating each list on the first put for its
 * key. Values keep insertion order within a key, but order across keys follows the HashMap and is
 * not fixed.
 */
package com.elviren.meditationstudio.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Basic "1 to many" map implementation
 */
public class MultiMap<K, V> {

    private final Map<K, List<V>> backingMap = new HashMap<>();

    public void put(K key, V value) {
        List<V> list = backingMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            backingMap.put(key, list);
        }
        list.add(value);
    }

    /**
     * Returns the internal list itself, or null for a key never put, so changes through it alter
     * the map.
     */
    public List<V> get(K key) {
        return backingMap.get(key);
    }

    public List<V> getFlattened() {
        List<V> out = new ArrayList<>();
        for (K key : backingMap.keySet()) {
            out.addAll(backingMap.get(key));
        }
        return out;
    }

    /**
     * Gives one value per key: the one put last for that key.
     */
    public List<V> getOneOfEach() {
        List<V> out = new ArrayList<>();
        for (K key : backingMap.keySet()) {
            List<V> list = backingMap.get(key);
            if (list != null && !list.isEmpty()) {
                out.add(list.get(list.size() - 1)); //to grab the most recently added one
            }
        }
        return out;
    }

    /**
     * Builds the whole flattened list on each call just to count it.
     */
    public int getCount() {
        return getFlattened().size();
    }

    /**
     * Requires a key that has been put; an unknown key gives null and so a NullPointerException.
     */
    public int getCountForKey(K key) {
        return backingMap.get(key).size();
    }
}

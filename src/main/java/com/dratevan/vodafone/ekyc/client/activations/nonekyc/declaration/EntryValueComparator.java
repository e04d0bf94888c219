/*
 * Orders map entries by their Integer values, largest first.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import java.util.Comparator;
import java.util.Map;

class EntryValueComparator implements Comparator<Map.Entry<String, Integer>> {

    final NumberSelectionFragment fragment;

    EntryValueComparator(NumberSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
        return compareValues(o1, o2);
    }

    public int compareValues(Map.Entry<String, Integer> pair1, Map.Entry<String, Integer> pair2) {
        // The arguments are swapped to reverse the natural order. For a=3 and b=7, compare(a, b)
        // returns 7.compareTo(3), which is positive, so b sorts before a. A null value throws
        // NullPointerException.
        return pair2.getValue().compareTo(pair1.getValue());
    }
}

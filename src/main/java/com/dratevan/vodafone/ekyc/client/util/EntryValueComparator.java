/*
 * Orders map entries by Integer value, largest first.
 */
package com.dratevan.vodafone.ekyc.client.util;

import java.util.Comparator;
import java.util.Map;

final class EntryValueComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		return compareByValueDesc((Map.Entry)o1,(Map.Entry)o2);
	}

	public int compareByValueDesc(Map.Entry<String, Integer> entry1,Map.Entry<String, Integer> entry2) {
		// Arguments are swapped to reverse the order: values 5 and 2 give a negative result, so 5
		// sorts first; a null value throws NullPointerException.
		return entry2.getValue().compareTo(entry1.getValue());
	}
}

/*
 * Reorders an option list so that options with counts come right after Select, most counted first.
 * Also parses such counts from text shaped like HashMap.toString output.
 */
package com.dratevan.vodafone.ekyc.client.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OptionMapUtil {
	public static ArrayList<String> buildSortedOptions(HashMap<String, Integer> optionCountMap, ArrayList<String> optionList) {
		ArrayList<String> commonOptions = null;
		// If either argument is null, the result is null.
		if ((optionList != null) && (optionCountMap != null)) {
			commonOptions = new ArrayList<>();
			commonOptions.addAll(optionList);
			HashMap<String, Integer> optionMapCopy = new HashMap<>();
			Map<String, Integer> sortedMap;
			optionMapCopy.putAll(optionCountMap);
			if (!optionMapCopy.isEmpty()) {
				List<Map.Entry<String, Integer>> entries = new LinkedList<>(optionMapCopy.entrySet());

				// The sort is stable, so ties keep the HashMap's iteration order, which is
				// unspecified.
				Collections.sort(entries, new EntryValueComparator());

				sortedMap = new LinkedHashMap<>();
				for (Map.Entry<String, Integer> entry : entries) {
					sortedMap.put(entry.getKey(), entry.getValue());
				}

				ArrayList<String> dataList = new ArrayList<>(sortedMap.keySet());

				// removeAll drops every copy of a counted option, and remove drops only the first
				// Select. Counted keys absent from optionList are still added. Example: [Select,
				// A, B, C] with {C=5, A=2} gives [Select, C, A, B].
				commonOptions.removeAll(dataList);
				commonOptions.remove("Select");

				ArrayList<String> temp = new ArrayList<>();
				temp.addAll(commonOptions);
				commonOptions.clear();

				commonOptions.add(0, "Select");

				commonOptions.addAll(dataList);

				commonOptions.addAll(temp);
			} else {
				// With no counts, Select is put in front without removing any Select already in
				// the list.
				commonOptions.add(0, "Select");
			}
		}

		return commonOptions;
	}

	public static HashMap<String, Integer> parseCountMap(String countListString) {
		// Drops the first and last characters, the braces of {A=2, C=5}; {} gives an empty map and
		// input shorter than 2 characters throws.
		String listString = countListString.substring(1, countListString.length() - 1);

		HashMap<String, Integer> optionCountMap = new HashMap<>();
		if ((listString != null) && (!listString.equalsIgnoreCase(""))) {
			String[] keyValuePairs = listString.split(",");
			for (String pair : keyValuePairs)
			{
				String[] entry = pair.split("=");
				// Parts are trimmed; a pair without = or with a non-integer value throws, and a
				// repeated key keeps its last count.
				optionCountMap.put(entry[0].trim(), Integer.parseInt(entry[1].trim()));
			}
		}
		return optionCountMap;
	}
}

/*
 * Rejects text that equals, ignoring case, or contains one of a fixed list of tokens; e.g. "a..b"
 * fails through "..". A null input throws NullPointerException.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

public class InputSafetyFilter {
	private static String[] blockedTokens = { ".null", "null", ".Null", "..",
			"Null", "xmlversionencodingUTFPrintLetterBarcodeDatauid",
			"xmlversion10encodingUTF-8", ".xmlversion.encodingUTFPrintLetterBarcodeD" };

	public static boolean isSafeInput(String input) {
		boolean flag1 = false;
		for (String token : blockedTokens) {
			if ((input.equalsIgnoreCase(token))
					|| (input.contains(token)))
				return flag1;
		}
		flag1 = true;
		return flag1;
	}
}

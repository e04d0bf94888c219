/*
 * Checks one text field for noise and reports the first failure by focusing the field and showing
 * a short toast, returning false; it returns true only when every check passes. The checks run in
 * a fixed order: empty or the text null, then a letter or digit repeated three times running, then
 * any four-key keyboard run.
 */
package com.dratevan.vodafone.ekyc.client.common.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class NoiseValidator {

	private static String consonantRunPattern = "(?!.*[a-z||A-Z&&[^aeiouAEIOU]]{5}).*";
	private static String vowelPattern = "(?=.*[aeiouAEIOU]).*";
	private static String consonantPattern = "(?=.*[^aeiouAEIOU]).*";
	private static String keyboardSequences[] = { "qwer", "wert", "erty", "rtyu", "tyui", "yuio", "uiop", "asdf",
			"sdfg", "dfgh", "iopa", "opas", "pasd", "jklz", "klzx", "lzxc", "fghj", "ghjk", "hjkl", "zxcv", "xcvb",
			"cvbn", "vbnm", "QWER", "WERT", "ERTY", "RTYU", "TYUI", "YUIO", "UIOP", "IOPA", "OPAS", "PASD", "ASDF",
			"SDFG", "DFGH", "FGHJ", "GHJK", "HJKL", "JKLZ", "KLZX", "LZXC", "ZXCV", "XCVB", "CVBN", "VBNM" };

	/**
	 * Matches when any letter or digit appears three or more times in a row, e.g. abbbc through
	 * bbb.
	 */
	private static String repeatedCharPattern = ".*([a-zA-Z0-9])\\1\\1+.*";
	private static String minLetterPattern;
	private static String minLetterPatternAlt;

	static {
		minLetterPattern = "(?=(.*[a-zA-Z]){2}).*";
		minLetterPatternAlt = "(?=(.*[a-zA-Z]){2}).*";
	}

	public static boolean validateNoiseString(Context context, EditText editField, String name) {
		boolean result = false;
		// Lowercasing before the checks lets the lowercase keyboard entries match mixed-case input
		// such as QWERty.
		String input = editField.getText().toString().trim().toLowerCase();
		if (!input.equals("") && !input.equals("null")) {

			if (!input.matches(repeatedCharPattern)) {
				for (int i = 0; i < keyboardSequences.length; i++) {
					// A substring match is enough, so rasdfe fails on asdf.
					if (input.contains(keyboardSequences[i])) {
						editField.requestFocus();
						Toast.makeText(context, name + " " + "Should not contain Noise String", Toast.LENGTH_SHORT)
								.show();
						result = false;
						return result;
					} else if (input.equalsIgnoreCase(keyboardSequences[i])) {
						editField.requestFocus();
						Toast.makeText(context, name + " " + "Should not contain Noise String", Toast.LENGTH_SHORT)
								.show();
						result = false;
						return result;
					}
				}
				result = true;
			} else {
				editField.requestFocus();
				Toast.makeText(context, name + " " + "should not contain 3 or more consecutive characters",
						Toast.LENGTH_SHORT).show();
				result = false;
			}
		} else {
			editField.requestFocus();
			Toast.makeText(context, name + " " + "should not empty", Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}

}

package com.dratevan.core.json.cache;

import java.util.Vector;

/**
 * This is a utility class designed to extract json data from a given Text and
 * unlike other parsers, it does not build any intermediate objects.
 */
public class JsonScanner implements CacheStore {

	/**
	 * json and buf hold the same text: buf is used for character access, json for substrings.
	 */
	private String json;
	private StringBuffer buf;

	/**
	 * The start position of the current search
	 */
	private int start;

	@Override
	public void load(String text) {
		setText(text);
	}

	private void setText(String json) {
		this.json = json;
		this.buf = new StringBuffer(json);
		reset();
	}

	@Override
	public String getString(String jsonPath) {
		reset();
		// When the key is absent, findKey returns {-1, -1} and substring throws, so null is
		// returned.
		int[] range = findKey(jsonPath);

		String result = null;
		try {
			result = json.substring(range[0], range[1]);
		} catch (Exception e) {
		}
		return result;
	}

	// RESETS THE SCAN POSITIONS
	private void reset() {
		start = 0;
		end = 0;
	}

	@Override
	public Vector getObjects(String jsonPath) {
		reset();
		Vector result = null;
		int[] range = findKey(jsonPath);

		// Each pass finds the next '{' at or after start, scans that object and moves start past
		// it; a pass that finds none ends the loop. Example: for [{"a":1},{"b":2}] the first pass
		// yields indexes 1 to 8, giving {"a":1}, and start becomes 9.
		while (start < range[1]) {
			for (int i = start; i < range[1]; i++) {
				char x = buf.charAt(i);
				if (x == '{') {
					start = i;
					if (result == null) {
						result = new Vector();
					}
					break;
				}
			}
			if (buf.charAt(start) != '{') {
				break;
			}
			scanValue(buf.charAt(start));
			if (result != null) {
				result.addElement(json.substring(start, end));

			}
			start = end + 1;
		}
		reset();
		return result;
	}

	private int[] findKey(String jsonPath) {
		// Only the first quoted occurrence of the key in the whole text is used, whatever its
		// nesting.
		String search = "\"" + jsonPath + "\"";
		int startPos = json.indexOf(search);

		if (startPos >= 0) {
			// we assume key:value, so the value starts at the first character
			// after the key that is not a space, new line, tab or the ":"
			boolean isSpace = false;
			// Skips whitespace and the colon, so start lands on the first character of the value.
			for (int i = startPos + search.length(); i < buf.length(); i++) {
				char ch = buf.charAt(i);
				isSpace = (ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t' || ch == ':');

				if (!isSpace) {
					this.start = i;
					break;
				}
			}
			scanValue(buf.charAt(start));
			return new int[] { start, end };
		} else {
			// just to handle null
			return new int[] { startPos, startPos };
		}
	}

	/**
	 * For a string, start moves past the opening quote and end lands on the closing one, so "k":
	 * "ab" yields ab. For arrays and objects, end is one past the closing bracket. Any other value
	 * ends at the next comma or closing bracket.
	 */
	private void scanValue(char vt) {
		boolean startsListOrObject = (vt == '[');
		char end = 0;
		if (startsListOrObject) {
			end = ']';
		}
		startsListOrObject = (vt == '{');
		if (startsListOrObject) {
			end = '}';
		}
		boolean startsString = (vt == '"');
		if (startsString) {
			start++;
			end = '"';
		}
		startsListOrObject = vt == '[' || vt == '{' || vt == '"';

		if (startsListOrObject) {
			scanBalanced(vt, end);
			// END IS AT THE FIRST POSITION NEXT TO THE TERMINATING
			// CHARACTER
			if (vt == '[' || vt == '{') {
				this.end++;
			}

		} else {
			scanToken();
		}
	}

	/**
	 * Scans a string, array or object from the current start position and
	 * sets end to the position of its terminating character
	 *
	 */
	private void scanBalanced(char vt, char endChar) {
		boolean inString = false;
		boolean endList = false;

		int level = 0;
		for (int i = start; i < buf.length(); i++) {
			char ch = buf.charAt(i);
			boolean done = false;

			// In a string a backslash escapes the next character, so an escaped quote does not end it.
			if (vt == '"' && ch == '\\') {
				i++;
				continue;
			}

			// A quote not preceded by a backslash toggles inString, so brackets inside strings are
			// not counted.
			if (ch == '"') {
				// WE ARE LIKELY TO GET A LOT OF \" PLACED IN REALLY FUNKY
				// PLACES ( LIKE NESTED JSON)
				// WE DON'T WANT TO BREAK THESE UP
				// NOTE THAT WE ARE NOT HANDLING *********** : "a\"
				// "********
				if (i - 1 >= 0) {
					if (buf.charAt(i - 1) != '\\') {
						if (inString) {
							inString = false;

						} else {
							inString = true;
						}
					}
				} else {
					if (inString) {
						inString = false;
					} else {
						inString = true;
					}
				}
			}
			// COUNTS NESTED OPENINGS THAT ARE NOT INSIDE A STRING
			if (ch == vt) {
				// For a string the opening quote has already been skipped, so the first unescaped
				// quote found raises and lowers level in the same step and ends the scan.
				if (vt == '"') {
					level++;
				} else {
					if (!inString) {
						level++;
					}
				}
			}

			if (ch == endChar) {
				if (endChar == '"') {
					level--;
				} else {
					endList = !inString;
					if (endList) {
						level--;
					}
				}
				done = level == 0;
				if (done) {
					end = i;
					break;
				}
			}
		}
	}

	// SCANS FOR THE TERMINATING COMMA OR } OR ]
	private void scanToken() {

		// end is the delimiter's index and is excluded from the substring, so "n": 42} yields 42.
		for (int i = start; i < buf.length(); i++) {
			char ch = buf.charAt(i);
			if (ch == ',' || ch == '}' || ch == ']') {
				end = i;
				break;
			}
		}
	}

	/**
	 * Shared by scanValue, scanBalanced and scanToken; it holds the end index of the last scanned
	 * value.
	 */
	private int end;
}

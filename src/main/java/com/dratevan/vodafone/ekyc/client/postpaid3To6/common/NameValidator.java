package com.dratevan.vodafone.ekyc.client.postpaid3To6.common;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Stateless checks for name and mobile-number fields; a validate method that rejects shows a Toast
 * and moves focus to the offending field.
 */
public final class NameValidator {

	public final static String[] NOISE_TRIGRAMS = { "asd", "sdf", "dfg", "fgh", "ghj", "hjk", "jkl", "qwe", "wer", "ert", "rty", "tyu", "yui", "uio", "iop", "zxc", "xcv", "cvb", "vbn", "bnm" };

	/* Any 4 adjacent characters in qwerty keyboard*/
	public final static String[] NOISE_SEQUENCES = { "qwer", "wert", "erty", "rtyu", "tyui", "yuio", "uiop", "asdf", "sdfg", "dfgh", "iopa", "opas", "pasd", "jklz", "klzx", "lzxc", "fghj", "ghjk",
			"hjkl", "zxcv",
			"xcvb", "cvbn", "vbnm", "QWER", "WERT", "ERTY", "RTYU", "TYUI", "YUIO", "UIOP", "IOPA", "OPAS", "PASD", "ASDF", "SDFG", "DFGH", "FGHJ", "GHJK", "HJKL", "JKLZ", "KLZX", "LZXC", "ZXCV",
			"XCVB", "CVBN", "VBNM" };

	/*
	 * return String with every run of whitespace collapsed to a single space
	 */
	public static String normalizeSpaces(String str) {

		// initially trimming the head and tail whitespaces
		return str.trim().replaceAll("\\s+", " ");
	}

	/*
	 * return String within given set of characters
	 */
	public static String removeCharacters(String str, String characters) {

		// The characters argument is spliced into a regex character class after ^\\s, so it must
		// be valid inside [...], e.g. "a-z." for a range plus a dot.
		String spaceString = "^\\s";
		String sb = spaceString.concat(characters);
		// initially trimming the head and tail whitespaces
		return str.trim().replaceAll("\\s+", " ").replaceAll("[~[" + sb + "]+~]", "");
	}

	/*
	 * method to check whether the number consists only of zeros
	 */
	public static boolean isAllZeros(String aMobileNumber) {

		// trimming both head and tail whitespaces and then strip all other
		// inbetween whitespaces
		aMobileNumber = aMobileNumber.trim().replaceAll("\\s+", "");
		// Whitespace is stripped first, so "00 000" counts as all zeros; an empty or blank string
		// also returns true. Null throws.
		for (int i = 0; i < aMobileNumber.length(); i++) {

			if (aMobileNumber.charAt(i) != '0') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks the number against the stored ETOP and customer numbers.
	 *
	 * @param _context
	 * @param aMobileNumber
	 * @return an error suffix, or an empty string when the number is allowed
	 */
	public static String validateNotSameAsOtherNumbers(Context _context, String aMobileNumber) {

		// A null context skips both checks and allows the number. The ETOP match is tested first,
		// so a number equal to both reports the ETOP message. Comparison is exact, with no
		// trimming.
		if (_context != null) {
			String etopNumber = SecurePreferenceHelper.getSecureString(_context, "etopNoLogin");
			if (etopNumber != null && !etopNumber.isEmpty() && aMobileNumber != null && !aMobileNumber.isEmpty() && aMobileNumber.equals(etopNumber)) {
				// Returned as a suffix with a leading space, to follow a field label.
				return " cannot be same as ETOP number";
			} else {
				String customerNumber = SecurePreferenceHelper.getSecureString(_context, "lngMobileNumber");
				if (customerNumber != null && !customerNumber.isEmpty() && aMobileNumber != null && !aMobileNumber.isEmpty() && aMobileNumber.equals(customerNumber)) {
					return " cannot be same as Customer number";
				}
			}
		}
		return "";
	}

	/**
	 * Rejects empty names, 3 repeated characters and keyboard noise sequences.
	 *
	 * @param aContext
	 * @param aNameField
	 * @param aIdType
	 * @param aNameFieldID
	 * @return true when the name is valid
	 */
	public static boolean validateNameNoise(Context aContext, EditText aNameField, String aIdType, String aNameFieldID) {

		boolean checkName = true;
		String nameString = aNameField.getText().toString();
		// Lower-cased before every check, so "AAA" and "QWER" are caught the same as "aaa" and
		// "qwer".
		nameString = nameString.trim().toLowerCase();
		if (nameString != null && !nameString.equals("")) {
			/* Check for 3 consecutive characters || */
			if (nameString.matches(".*([a-zA-Z0-9])\\1\\1+.*")) {
				checkName = false;
				aNameField.requestFocus();
				Toast.makeText(aContext, aIdType + " " + aNameFieldID + " should not contain 3 or more consecutive characters", Toast.LENGTH_SHORT).show();

			} else {
				/* Check for Noise in name String */
				for (int i = 0; i < NOISE_SEQUENCES.length; i++) {
					// Substring match, so "xasdfx" fails too; only the first hit is reported.
					if (nameString.contains(NOISE_SEQUENCES[i])) {
						aNameField.requestFocus();
						Toast.makeText(aContext, aIdType + " " + aNameFieldID + " Name Should not contain Noise String", Toast.LENGTH_SHORT).show();
						checkName = false;
						break;
					}
					if (nameString.equalsIgnoreCase(NOISE_SEQUENCES[i])) {
						aNameField.requestFocus();
						Toast.makeText(aContext, aIdType + " " + aNameFieldID + " Name Should not contain Noise String", Toast.LENGTH_SHORT).show();
						checkName = false;
						break;
					}
				}
			}
		} else {
			checkName = false;
			aNameField.requestFocus();
			Toast.makeText(aContext, aIdType + " " + aNameFieldID + " should not empty", Toast.LENGTH_SHORT).show();
		}

		return checkName;
	}

	/**
	 * @param aContext
	 * @param aNameField
	 * @param aIdType
	 * @param aNameFieldID
	 * @return true when the name has no run of 5 consonants
	 */
	public static boolean validateNoConsonantRun(Context aContext, EditText aNameField, String aIdType, String aNameFieldID) {

		// Any letter that is not a vowel counts, including y: "rhythm" has six in a row and fails.
		// An empty field passes.
		String nameString = aNameField.getText().toString().trim().toLowerCase();
		/* Any name field Should not have more than 4 consonants together */
		if (!nameString.matches("(?!.*[a-z||A-Z&&[^aeiouAEIOU]]{5}).*")) {
			aNameField.requestFocus();
			Toast.makeText(aContext, aIdType + " " + aNameFieldID + " name should not contain 5 or more consecutive consonants", Toast.LENGTH_SHORT).show();
			return false;
		} else
			return true;
	}

	/**
	 * @param aContext
	 * @param aFirstName
	 * @param aLastName
	 * @param aIdType
	 * @return true when at least one of the names has 2 or more letters
	 */
	public static boolean validateNameLengths(Context aContext, EditText aFirstName, EditText aLastName, String aIdType) {

		String firstNameString = aFirstName.getText().toString().toLowerCase();
		String lastNameString = aLastName.getText().toString();
		// Both branches apply the same test: true when either name holds at least two ASCII
		// letters anywhere, e.g. first "J" with last "Li"; the letters need not be adjacent.
		if (!(firstNameString.matches("(?=(.*[a-zA-Z]){2}).*"))) {
			if ((lastNameString.matches("(?=(.*[a-zA-Z]){2}).*")) || (firstNameString.matches("(?=(.*[a-zA-Z]){2}).*"))) {
				return true;
			} else {
				aFirstName.requestFocus();
				Toast.makeText(aContext, aIdType + " First name length is 1 then Last name should not be less than 2 characters", Toast.LENGTH_LONG).show();
				return false;
			}
		} else {

			if (lastNameString.matches("(?=(.*[a-zA-Z]){2}).*") || firstNameString.matches("(?=(.*[a-zA-Z]){2}).*")) {
				return true;
			} else {
				aFirstName.requestFocus();
				Toast.makeText(aContext, aIdType + " Last name length is 1 then first name should not be less than 2 characters", Toast.LENGTH_LONG).show();
				return false;
			}
		}
	}

	/**
	 * @param aContext
	 * @param aFirstName
	 * @param aLastName
	 * @param aIdType
	 * @return true when the combined name has at least one consonant and one vowel
	 */
	public static boolean validateVowelConsonant(Context aContext, EditText aFirstName, EditText aLastName, String aIdType) {

		String firstNameString = aFirstName.getText().toString().trim();
		firstNameString = firstNameString.toLowerCase();
		String lastNameString = aLastName.getText().toString().trim();
		lastNameString = lastNameString.toLowerCase();

		// Each part is trimmed but the join adds no space. Any non-vowel character, even a digit
		// or '.', counts as a consonant, so "a." passes; an empty result fails with the consonant
		// message.
		String nameString = firstNameString + lastNameString;
		/*
		 * Check for No Consonant
		 */
		if (!nameString.matches("(?=.*[^aeiouAEIOU]).*")) {
			aFirstName.requestFocus();
			Toast.makeText(aContext, aIdType + " name should have at least 1 Consonant", Toast.LENGTH_SHORT).show();
			return false;

		} else if (!nameString.matches("(?=.*[aeiouAEIOU]).*")) {
			aFirstName.requestFocus();
			Toast.makeText(aContext, aIdType + " name should have at least 1 Vowel", Toast.LENGTH_SHORT).show();
			return false;

		} else {
			return true;
		}
	}

}

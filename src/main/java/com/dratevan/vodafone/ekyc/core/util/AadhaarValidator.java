package com.dratevan.vodafone.ekyc.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

/**
 * Static input checks of the forms, one method per check. Null input fails every check.
 */
public class AadhaarValidator {

	/**
	 * Verhoeff tables: d is the multiplication of the dihedral group D5, p the permutation applied
	 * per position.
	 */
	private static final int[][] d = {
			{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 },
			{ 1, 2, 3, 4, 0, 6, 7, 8, 9, 5 },
			{ 2, 3, 4, 0, 1, 7, 8, 9, 5, 6 },
			{ 3, 4, 0, 1, 2, 8, 9, 5, 6, 7 },
			{ 4, 0, 1, 2, 3, 9, 5, 6, 7, 8 },
			{ 5, 9, 8, 7, 6, 0, 4, 3, 2, 1 },
			{ 6, 5, 9, 8, 7, 1, 0, 4, 3, 2 },
			{ 7, 6, 5, 9, 8, 2, 1, 0, 4, 3 },
			{ 8, 7, 6, 5, 9, 3, 2, 1, 0, 4 },
			{ 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 } };

	private static final int[][] p = {
			{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 },
			{ 1, 5, 7, 6, 2, 8, 3, 0, 9, 4 },
			{ 5, 8, 0, 3, 7, 9, 6, 1, 4, 2 },
			{ 8, 9, 1, 6, 0, 4, 3, 5, 2, 7 },
			{ 9, 4, 5, 3, 1, 2, 6, 8, 7, 0 },
			{ 4, 2, 8, 6, 5, 7, 3, 9, 0, 1 },
			{ 2, 7, 9, 3, 8, 0, 6, 4, 1, 5 },
			{ 7, 0, 4, 6, 9, 1, 3, 2, 5, 8 } };

	private AadhaarValidator() {
	}

	/**
	 * True when an active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null)
			return false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True for exactly 12 digits, the form of an Aadhaar number.
	 */
	public static boolean isValidAadhaarFormat(String aadhaarNumber) {
		return aadhaarNumber != null && aadhaarNumber.matches("[0-9]{12}");
	}

	/**
	 * True when the digits pass the Verhoeff check that Aadhaar numbers (12 digits) and VIDs (16
	 * digits) carry in their last digit.
	 */
	public static boolean isValidChecksum(String number) {
		if (number == null || !number.matches("[0-9]+"))
			return false;
		int check = 0;
		int length = number.length();
		for (int i = 0; i < length; i++) {
			int digit = number.charAt(length - 1 - i) - '0';
			check = d[check][p[i % 8][digit]];
		}
		return check == 0;
	}

	/**
	 * True for exactly 10 digits.
	 */
	public static boolean isValidMobileNumber(String mobileNumber) {
		return mobileNumber != null && mobileNumber.matches("[0-9]{10}");
	}

	/**
	 * True for a SIM (ICCID) number of 19 or 20 digits.
	 */
	public static boolean isValidSimNumber(String simNumber) {
		return simNumber != null && simNumber.matches("[0-9]{19,20}");
	}

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * True when the value matches the field's regular expression; a field without one takes any
	 * value.
	 */
	public static boolean isValidInput(String value, String regex) {
		if (value == null)
			return false;
		if (regex == null || regex.length() == 0)
			return true;
		return value.matches(regex);
	}
}

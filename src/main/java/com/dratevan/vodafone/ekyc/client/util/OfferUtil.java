/*
 * Builds identifiers and display items for offers: ids that combine device id, phone numbers,
 * random characters and the current time, a formatted current date, and the image for an offer
 * name. The methods share no state; each reads the clock, Random or Math.random afresh.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.client.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class OfferUtil {

	public static String buildUniqueId(Context context) {

		// Device id and millisecond time joined by an underscore; two calls in the same
		// millisecond on one device give the same id.
		return DeviceUtils.getDeviceId(context) + "_" + System.currentTimeMillis();
	}

	public static String getCurrentDate() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("");

		String format = dateFormat.format(date);
		return format;
	}

	public static android.graphics.Bitmap getOfferBitmap(Context context,
			String offerName) {

		android.graphics.Bitmap offerBitmap = null;
		// A null offerName throws NullPointerException in a string switch; an unknown name falls
		// back to the same image as 121 OFFER.
		switch (offerName) {
		case "Internet":
			offerBitmap = android.graphics.BitmapFactory.decodeResource(
					context.getResources(), R.drawable.internet);
			break;
		case "Bonus Card":
			offerBitmap = android.graphics.BitmapFactory.decodeResource(
					context.getResources(), R.drawable.bonuscard);
			break;
		case "Talktime":
			offerBitmap = android.graphics.BitmapFactory.decodeResource(
					context.getResources(), R.drawable.talktime_icon);
			break;
		case "Roaming":
			offerBitmap = android.graphics.BitmapFactory.decodeResource(
					context.getResources(), R.drawable.roaming);
			break;
		case "Idea OFFER":
			offerBitmap = android.graphics.BitmapFactory.decodeResource(
					context.getResources(), R.drawable.idea_logo);
			break;
		case "121 OFFER":
			offerBitmap = android.graphics.BitmapFactory.decodeResource(
					context.getResources(), R.drawable.default_offer_121_image);
			break;

		default:
			offerBitmap = android.graphics.BitmapFactory.decodeResource(
					context.getResources(), R.drawable.default_offer_121_image);
			break;
		}
		return offerBitmap;
	}

	public static String getUniqueExtRefNumber(Context context,
			String beneficiaryMsisdn, String customerMsisdn) {
		// Seeded with the current time, so calls in the same millisecond draw the same numbers.
		Random random = new Random(System.currentTimeMillis());
		int first_random = random.nextInt(2);
		int third_random = random.nextInt(10000);
		// second_random is 10000 or 20000 and third_random 0 to 9999; they are added as ints
		// before the text is joined, giving 10000 to 29999.
		int second_random = (first_random + 1) * 10000;

		// Example: 1 and 42 give 20042; MSISDNs 9876543210 and 9123456789 add 43210 and 56789,
		// then _ and the time. Each MSISDN needs at least 10 characters or substring throws.
		String id = second_random + third_random
				+ beneficiaryMsisdn.substring(5, 10)
				+ customerMsisdn.substring(5, 10) + "_"
				+ System.currentTimeMillis();
		AppLogger.info("OfferUtil  getUniqueExtRefNumber : " + id);

		return id;
	}

	public static String generateRetailerRefNo(String retailerEtopUplineNo) {

		String randomAlphaNumeric = randomAlphaNumeric(4);
		// Ten characters: 4 random, the last 3 of the upline number, 3 random; 9812345678 gives
		// 678. Input shorter than 3 characters throws.
		String retailerEtopNo = retailerEtopUplineNo.substring(retailerEtopUplineNo.length() - 3);
		String randomAlphaNumeric2 = randomAlphaNumeric(3);

		AppLogger.verbose("randomFirstNo-->" + randomAlphaNumeric + "retailerEtopNo-->" + retailerEtopNo + "randomLastNo-->" + randomAlphaNumeric2);

		return randomAlphaNumeric + retailerEtopNo + randomAlphaNumeric2;
	}

	public static String randomAlphaNumeric(int count) {
		StringBuilder builder = new StringBuilder();
		// A count of 0 gives an empty string.
		while (count-- != 0) {
			String character = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz";
			int character_length = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz".length();

			// Math.random() times 62 truncates to an index from 0 to 61 over the 62 letters and
			// digits.
			builder.append(character.charAt((int) (Math.random() * character_length)));
		}
		return builder.toString();
	}

	public static String getUniqueSecureNo(Context context,
			String beneficiaryMsisdn, String retailerMsisdn) {
		// Not random: the same numbers on the same device always give the same value.
		String id = beneficiaryMsisdn + "_" + retailerMsisdn + "_"
				+ DeviceUtils.getDeviceId(context);
		AppLogger.info("OfferUtil  getUniqueSecureNo : " + id);
		return id;

	}
}

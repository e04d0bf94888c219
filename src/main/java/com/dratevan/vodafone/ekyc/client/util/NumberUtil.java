/*
 * Helpers for agents and text. isExistingAgent matches a pair of identifiers first against
 * retailer values in secure preferences, then against the agent service's MNP details list.
 * formatSimNumber splits a SIM number into blocks of five, and stripPatternMatches deletes every
 * match of a pattern from a text.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {

	public static boolean isExistingAgent(String simNumber, String mnpRequestId,
			Context context) {
		boolean isExisting = false;
		ServiceLocator serviceLocator = ServiceLocator.getInstance(context);

		EkycApi AgentFacade = null;

		if (AgentFacade == null) {
			// The service is looked up on every call.
			AgentFacade = (EkycApi) serviceLocator
					.getService("SER_MANAGE_AGENTS_FACDE");
		}

		List<MnpDetails> listMnoDetails = AgentFacade.listMnpDetails();
		String aadhaarNumber = SecurePreferenceHelper.getSecureString(context, "retailerAadharNo");

		String retailerMobileNumber = SecurePreferenceHelper.getSecureString(context, "uid");

		// The stored-value check runs only when all four values are non-null; either pair matching
		// is enough, otherwise the list is scanned.
		if (retailerMobileNumber != null && aadhaarNumber != null && mnpRequestId != null && simNumber != null
				&& (aadhaarNumber.equals(simNumber) || retailerMobileNumber.equals(mnpRequestId))) {
			isExisting = true;
		} else if (listMnoDetails != null) {
			for (int i = 0; i < listMnoDetails.size(); i++) {

				// Stops at the first entry whose getAgentAadharNo equals simNumber or whose getUid
				// equals mnpRequestId.
				if (listMnoDetails.get(i).getAgentAadharNo().equals(simNumber)
						|| listMnoDetails.get(i).getUid()
								.equals(mnpRequestId)) {
					isExisting = true;
					break;
				}
			}
		}
		return isExisting;
	}

	public static String formatSimNumber(String simNumber) {
		String simNum = "";
		// Null, empty, failing isValidSimNumber or longer than 23 characters all yield an empty
		// string.
		if (simNumber != null && !simNumber.isEmpty() && AadhaarValidator.isValidSimNumber(simNumber) && !simNumber.isEmpty() && simNumber.length() <= 23) {
			AppLogger.debug("simNumber 2 :" + simNumber);

			// Inserts " - " after each full five-character block not at the end: 1234567890123
			// becomes "12345 - 67890 - 123".
			StringBuilder stringBuilder = new StringBuilder(simNumber.replaceAll(".{5}(?!$)", "$0 - "));

			// Lengths 5, 10 and 15 end exactly on a block and get a trailing separator: 1234567890
			// becomes "12345 - 67890 - "; length 20 gets none.
			if (simNumber.length() % 5 == 0 && simNumber.length() < 16) {
				stringBuilder.append(" - ");

				AppLogger.debug("barCodeScanResult stringBuilder :" + stringBuilder);
			}

			simNum = stringBuilder.toString();
		}

		return simNum;

	}

	public static String stripPatternMatches(String input) {

		String pattern = "";
		String output = input;
		Pattern patternCompile = Pattern.compile(pattern);
		Matcher matcher = patternCompile.matcher(input);

		// Matches come from the original input while deletions apply to output; each match is
		// escaped with a backslash and every occurrence is removed by replaceAll.
		while (matcher.find()) {

			String match = matcher.group();

			match = "\\" + match;

			output = output.replaceAll(match, "");
		}

		return output;
	}

}

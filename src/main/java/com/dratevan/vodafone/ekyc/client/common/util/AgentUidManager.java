/*
 * Adds one agent record through the EkycApi when the user type is Agent,
 * ekycApi.hasMnpDetails(simNumber) holds, secure preferences hold no usable dbUid, the stored
 * AgentCode matches agentNumber ignoring case, and cifNo is non-empty.
 */
package com.dratevan.vodafone.ekyc.client.common.util;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class AgentUidManager
{



	public static void manageAgentUid(final Context contextInput, final EkycApi ekycApi, String userTypeInput, final String cifNo, String agentNumber, String simNumber, String dateTime)
	{

		if (userTypeInput != null && userTypeInput.equalsIgnoreCase("Agent") && ekycApi.hasMnpDetails(simNumber))
		{
			String dbUid =SecurePreferenceHelper.getSecureString(contextInput, "dbUid");
			// A stored value that is empty, or the text null in any case, counts as no dbUid.
			if (dbUid == null || dbUid.isEmpty() || dbUid.equalsIgnoreCase("null"))
			{
				final String loginAgentCode = SecurePreferenceHelper.getSecureString(contextInput, "AgentCode");
				AppLogger.info("ManageAgentsUID ", "agentCodeFromDb  :" + loginAgentCode);

				if (cifNo != null && !cifNo.isEmpty() && loginAgentCode != null && !loginAgentCode.isEmpty() && agentNumber != null && loginAgentCode.equalsIgnoreCase(agentNumber))
				{
					// Arguments reach the setters by position, not by name: cifNo becomes the
					// agent name and dateTime the uid.
					final MnpDetails mnpDetails = new AgentInfo();
					mnpDetails.setAgentName(cifNo);
					mnpDetails.setAgentCode(agentNumber);
					mnpDetails.setAgentAadharNo(simNumber);
					mnpDetails.setUid(dateTime);

					ekycApi.addMnpDetails(mnpDetails);

				}
			}
		}
	}
}

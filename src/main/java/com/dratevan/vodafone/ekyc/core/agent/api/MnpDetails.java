/*
 * Describes one agent record as getter/setter pairs over String fields: uid, agent name, code,
 * mobile number, Aadhar number, several rights values (prepaid, recharge, MNP, simex) and an
 * isRightsAvailable value; it also inherits SessionRequestHolder.
 */
package com.dratevan.vodafone.ekyc.core.agent.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface MnpDetails extends SessionRequestHolder {

    void setAgentMobileNo(String agentMobileNo);

    String getUid();

    void setAgentPrepaidRights(String agentPrepaidRights);

    void setAgentName(String agentName);

    void setAgentCode(String agentCode);

    void setAgentAadharNo(String agentAadharNo);

    void setUid(String uid);

    String getAgentName();

    String getAgentCode();

    String getAgentAadharNo();

    /**
     * Rights values are Strings, not booleans, so callers compare text.
     */
    String getIsRightsAvailable();

    String getAgentRechargeRights();

    void setAgentSimexRights(String agentSimexRights);

    String getAgentMobileNo();

    void setAgentMNPRights(String agentMNPRights);

    String getAgentPrepaidRights();

    void setAgentRechargeRights(String agentRechargeRights);

    void setIsRightsAvailable(String isRightsAvailable);

    String getAgentMNPRights();

    String getAgentSimexRights();

}

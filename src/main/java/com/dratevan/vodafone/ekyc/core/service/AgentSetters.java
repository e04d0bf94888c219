/*
 * Declares setters only, with no getters, for the agent's name, code, agentAdharNo, mobile number,
 * uid and rights, extending SessionRequestHolder; setRights takes a single string.
 */
package com.dratevan.vodafone.ekyc.core.service;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface AgentSetters extends SessionRequestHolder {

    public void setAgentName(String name);

    public void setAgentCode(String agentCode);

    public void setAgentAdharNo(String agentAdharNo);

    public void setAgentMobileNo(String agentMobileNo);

    public void setUid(String uid);

    public void setRights(String rights);

}

/*
 * Holds one verifier's identity details (name, Aadhar number, verifier and agent codes, uid) as
 * plain mutable strings, with getters, setters and a one-line text form.
 */
package com.dratevan.vodafone.ekyc.client.activations.view;

public class VerifierDetails
{
    private String verifierId;
	private String verifierName;
	private String verifierAadharNumber;
	private String verifierCode;
	private String agentCode;
	private String uid;
		

	public String getVerifierName() {
		return verifierName;
	}

	public void setVerifierName(String verifierName) {
		this.verifierName = verifierName;
	}

	public String getVerifierAadharNumber() {
		return verifierAadharNumber;
	}

	public void setVerifierAadharNumber(String verifierAadharNumber) {
		this.verifierAadharNumber = verifierAadharNumber;
	}

	public String getVerifierCode() {
		return verifierCode;
	}

	public void setVerifierCode(String verifierCode) {
		this.verifierCode = verifierCode;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}
	
	public String getUid() {
		return uid;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Concatenates all six fields, each wrapped in single quotes under an underscore-prefixed
	 * label; a null field prints as null rather than failing.
	 */
	@Override
	public String toString() {
		return "VerifierObject{" +
				"_verifierId='" + verifierId + '\'' +
				", _verifierName='" + verifierName + '\'' +
				", _verifierAadharNumber='" + verifierAadharNumber + '\'' +
				", _verifierCode='" + verifierCode + '\'' +
				", _agentCode='" + agentCode + '\'' +
				", _UID='" + uid + '\'' +
				'}';
	}
}

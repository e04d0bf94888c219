/*
 * Holds one RET form field as read from the config JSON, with every attribute kept as a string
 * exactly as given, including the numeric ones seqID and maxlength. The shared seqComparator sorts
 * fields by numeric seqID, and that order sets their display order.
 */
package com.dratevan.vodafone.ekyc.client.RET.view;

import java.util.Comparator;

public class RetField {

	String displayName;
	String hint;
	String keyboard;
	/**
	 * The form compares this against exactly "Y", so any other value, including "y", leaves the
	 * field optional.
	 */
	String isMandatory;
	String validation;
	String seqID;
	String type;
	String code;
	/**
	 * Parsed as an int when the form builds the input length filter, so it must hold digits only.
	 */
	String maxlength;

    /**
     * One stateless comparator instance is shared by all callers.
     */
    public static final Comparator<RetField> seqComparator = new RetFieldComparator();

	public String getKeyboard() {
		return keyboard;
	}

	public void setKeyboard(String keyboard) {
		this.keyboard = keyboard;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(String isMandatory) {
		this.isMandatory = isMandatory;
	}

	public String getValidation() {
		return validation;
	}

	public void setValidation(String validation) {
		this.validation = validation;
	}

	public String getSeqID() {
		return seqID;
	}

	public void setSeqID(String seqID) {
		this.seqID = seqID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	@Override
	public String toString() {
		// Lists every attribute except maxlength, for debug logging.
		return "displayName :" + getDisplayName() + "\n hint  :" + getHint()
				+ "\n keyboard :" + getKeyboard() + "\n isMandatory :"
				+ getIsMandatory() + "\n validation :" + getValidation()
				+ "\n seqID :" + getSeqID() + "\n type :" + getType()
				+ "\n code :" + getCode();
	}

}

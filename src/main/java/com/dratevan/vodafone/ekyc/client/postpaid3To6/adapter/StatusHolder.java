/*
 * Mutable pair of a label and a checked flag; the text starts null and the flag starts false until
 * set.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.adapter;

public class StatusHolder {
	
	private String text;
	private boolean checked;
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}

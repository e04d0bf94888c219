/*
 * Simple label and value pair. It also keeps a reference to the PostpaidStatusHistoryActivity it
 * was created with, but none of its own methods read that reference.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

public class PostpaidStatusItem {

	final PostpaidStatusHistoryActivity activity;

	private String label;

	private String value;

	public PostpaidStatusItem(PostpaidStatusHistoryActivity postpaidStatHistActivity) {
		activity = postpaidStatHistActivity;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

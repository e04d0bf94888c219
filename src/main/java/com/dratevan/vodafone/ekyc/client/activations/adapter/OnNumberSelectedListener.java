/*
 * Receives a formatted number and true on selection, or null and false on deselection.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

public interface OnNumberSelectedListener
{
	public void onNumberSelected(final String number, final boolean isSelected);
}

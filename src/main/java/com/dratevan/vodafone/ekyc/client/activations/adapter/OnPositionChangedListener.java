/*
 * Callback contract that reports a single new position as an int.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

public interface OnPositionChangedListener
{
	public void onPositionChanged(final int position);
}

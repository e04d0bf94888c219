/*
 * Callback interface that reports a changed position as a single int.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

public interface OnPositionListener {

	void onPositionChanged(int position);
}

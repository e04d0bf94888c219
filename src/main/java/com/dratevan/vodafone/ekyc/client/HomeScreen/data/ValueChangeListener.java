/*
 * A callback that receives a new count together with a boolean flag whenever a value changes.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.data;

public interface ValueChangeListener {

	public void onValueChanged(int simpleCount, boolean isEttle);

}

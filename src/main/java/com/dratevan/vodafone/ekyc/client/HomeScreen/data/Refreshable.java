/*
 * A contract for an object that reloads its content when refresh() is called.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.data;

public interface Refreshable {

	public void refresh();

}

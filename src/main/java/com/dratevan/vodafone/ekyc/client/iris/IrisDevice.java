/*
 * Contract for an iris scanner: detect one, then capture.
 */
package com.dratevan.vodafone.ekyc.client.iris;

public interface IrisDevice {
	
	void detectScanner();


	void capture();

}

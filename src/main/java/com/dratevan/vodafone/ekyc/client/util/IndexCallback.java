/*
 * Callback that receives an image index, used by ImagePreviewDialog for retakes.
 */
package com.dratevan.vodafone.ekyc.client.util;

public interface IndexCallback {
	
	 void onIndexSelected(int index);

}

/*
 * Selects AdjustmentTask's operation; NONE returns the source bitmap unchanged.
 */
package com.dratevan.camera.app.imageprocesssing;

public enum AdjustmentType {
	BRIGHTNEESS, CONTRAST, SATURATION, NONE
}

/*
 * Base detector: initialize always reports success, and release does nothing.
 */
package co.belrabex.facedetection.Detectors;

import android.content.Context;

public class Detector {

    public boolean initialize(Context context) {
        return true;
    }

    public void release() {
    };
}

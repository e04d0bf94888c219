/*
 * Stores one bitmap in a process-wide static field, logging each value set under the tag
 * cameraImage.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.graphics.Bitmap;
import android.util.Log;

public class CameraImageHolder {

    private static Bitmap image;

    public static void setImage(Bitmap image) {
        Log.i("cameraImage", "" + image);

        CameraImageHolder.image = image;
    }
}

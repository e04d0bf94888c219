/*
 * Holds one Bitmap and exposes it through a read-only getter.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import android.graphics.Bitmap;

public class BitmapHolder {

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

}

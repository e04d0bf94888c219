// Stand-in for com.camera.res.Drawables (the camera module's resource library, not served; the callers also knew it
// as com.capture.resources.Drawables): the capture screen's icons, taken from the platform's own drawables.
package com.camera.res;

public final class Drawables {

    public static final int flashOn = android.R.drawable.button_onoff_indicator_on;
    public static final int flashOff = android.R.drawable.button_onoff_indicator_off;
    public static final int captureDisabled = android.R.drawable.ic_menu_camera;
    public static final int faceAligned = android.R.drawable.presence_online;
    public static final int faceNotAligned = android.R.drawable.presence_busy;

    private Drawables() {
    }
}

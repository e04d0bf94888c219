package co.belrabex.hypersnapsdk;

import android.view.View;

/**
 * Ids of the views the SDK's capture and review screens build in code, so that their view
 * bindings can find them.
 */
public final class ResIds {
    public static final int parentContainer = View.generateViewId();
    public static final int statusString = View.generateViewId();
    public static final int cameraIcon = View.generateViewId();
    public static final int titleText = View.generateViewId();
    public static final int flip = View.generateViewId();
    public static final int closeButton = View.generateViewId();
    public static final int reviewImage = View.generateViewId();
    public static final int descText = View.generateViewId();
    public static final int confirmButton = View.generateViewId();
    public static final int retakeButton = View.generateViewId();
}

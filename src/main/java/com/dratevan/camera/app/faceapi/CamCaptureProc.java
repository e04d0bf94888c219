/*
 * Builds the capture screen in code, chooses the front or back camera, and attaches a Mobile
 * Vision face detector whose processor depends on the mode. onCreate reads the mode, picks the
 * camera from the saved "Camera" preference, builds the views, clears the liveness state and
 * creates the CameraSource. onResume then hands that source to CameraSourcePreview. Trackers
 * report through onStableFace and onFaceResult, which post their view work to the UI thread.
 * Several flags are static, so they outlive one screen until resetLiveness clears them in onCreate
 * and onDestroy.
 */
package com.dratevan.camera.app.faceapi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.res.Drawables;
import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.face.FaceDetector;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * Camera screen started with the extra "MODE":
 * "EYEBLINK" - live selfie: the user blinks or turns the head, the face is centred, and the
 * picture is taken by itself (BlinkFaceProcessor);
 * "NORMALFACE" - selfie taken with the button once a face has held still (FaceTracker);
 * "DOCUMENT" - back-camera photo taken with the button.
 * The JPEG goes back to the caller as the byte array extra "FaceImageValue" with RESULT_OK.
 */
public class CamCaptureProc extends Activity implements StableFaceListener, TrackerCallback {

    /**
     * buildViews sets the bar's maximum to 100, so four increments of 25 fill it.
     */
    static final int PROGRESS_STEP = 25;
    /**
     * Blinks seen so far in EYEBLINK mode.
     */
    static int ORIENTATION_UNSET = 0;
    /**
     * Face centred and the picture may be taken.
     */
    static boolean flagN = false;
    static boolean flagR = false;
    static boolean flagS = false;
    /**
     * Reset to 0 with the other static state in resetLiveness.
     */
    static int previewWidthHint = 0;
    static int previewHeightHint = 0;

    /**
     * Kept when the "MODE" extra is missing or empty.
     */
    String mode = "NORMALFACE";
    /**
     * True for every mode except DOCUMENT, compared without regard to case.
     */
    boolean liveMode;
    /**
     * 1 means front and 0 means back, the same convention GraphicOverlay uses for facing.
     */
    int cameraFacing = 1;
    /**
     * Torch on.
     */
    boolean flagM = false;
    /**
     * Head turned left, head turned right, blink done, liveness passed.
     */
    boolean flagO = false;
    boolean flagP = false;
    boolean flagQ = false;
    boolean flagV = false;
    CameraSource cameraSource;
    CameraSourcePreview cameraPreview;
    GraphicOverlay overlay;
    TextView statusText;
    TextView textView;
    ImageView imageView;
    ProgressBar progressBar;
    ImageButton captureButton;
    /**
     * Created while the activity is built on the main thread, so retryRunnable and
     * ProcessorStarter run on the main looper.
     */
    final Handler handler = new Handler();
    Runnable retryRunnable;
    /**
     * Last confirmed face rectangle in overlay coordinates; an unconfirmed result leaves these
     * values as they were.
     */
    int faceLeft;
    int faceTop;
    int faceRight;
    int faceBottom;
    Size previewSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any non-empty string is taken as the mode. An unknown value such as "SELFIE" acts as a
        // live mode that is not EYEBLINK: it gets a FaceTracker and a disabled button.
        String requested = getIntent().getStringExtra("MODE");
        if (requested != null && !requested.isEmpty()) {
            mode = requested;
        }
        liveMode = !mode.equalsIgnoreCase("DOCUMENT");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A stored preference wins; otherwise live modes default to the front camera and DOCUMENT
        // to the back camera.
        cameraFacing = preferences.getInt("Camera", liveMode ? 1 : 0);
        // On a device with only a rear camera, findFrontCameraId returns -1, so the back camera is
        // used.
        if (cameraFacing == 1 && findFrontCameraId() == -1) {
            cameraFacing = 0;
        }
        // Built before anything else can post it, so onPause can always remove it from the
        // handler.
        retryRunnable = new RefreshRunnable(this);
        buildViews();
        // Static flags may still hold values from an earlier screen; they are cleared before any
        // tracker reads them.
        resetLiveness();
        // The source is only built here; onResume starts it.
        if (liveMode) {
            startFaceDetection();
        } else {
            startDocumentDetection();
        }
    }

    private void buildViews() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        cameraPreview = new CameraSourcePreview(this);
        overlay = new GraphicOverlay(this);
        // The overlay is a child of the preview, so CameraSourcePreview.onLayout gives it the same
        // full bounds as the surface.
        cameraPreview.addView(overlay);
        root.addView(cameraPreview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.VERTICAL);
        statusText = new TextView(this);
        statusText.setTextColor(Color.WHITE);
        statusText.setText(liveMode ? "Focus on face" : "Place the document in the frame");
        top.addView(statusText);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar runs from 0 to 100 and is shown only in EYEBLINK mode.
        progressBar.setVisibility(mode.equalsIgnoreCase("EYEBLINK") ? View.VISIBLE : View.GONE);
        top.addView(progressBar);
        textView = new TextView(this);
        textView.setTextColor(Color.WHITE);
        textView.setVisibility(View.GONE);
        top.addView(textView);
        imageView = new ImageView(this);
        imageView.setVisibility(View.GONE);
        top.addView(imageView);
        root.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setGravity(Gravity.CENTER);
        ImageButton flash = new ImageButton(this);
        flash.setImageResource(Drawables.flashOff);
        flash.setOnClickListener(new FlashToggleListener(this, flash));
        bottom.addView(flash);
        captureButton = new ImageButton(this);
        captureButton.setOnClickListener(new CaptureClickListener(this));
        bottom.addView(captureButton);
        ImageButton switchCamera = new ImageButton(this);
        switchCamera.setImageResource(android.R.drawable.ic_menu_rotate);
        switchCamera.setOnClickListener(new SwitchCameraListener(this));
        bottom.addView(switchCamera);
        ImageButton close = new ImageButton(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new CloseClickListener(this));
        bottom.addView(close);
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        if (mode.equalsIgnoreCase("EYEBLINK")) {
            // The picture is taken by the blink processor; there is no button to press.
            captureButton.setVisibility(View.GONE);
        } else if (liveMode) {
            // Stays disabled until enableCapture runs.
            captureButton.setEnabled(false);
            captureButton.setImageResource(Drawables.captureDisabled);
        } else {
            // DOCUMENT mode can capture at once, with no face to wait for.
            enableCapture();
        }
    }

    /**
     * Clears both the static and the per-instance liveness state; without this, a blink count kept
     * in a static field would carry over into the next session.
     */
    private void resetLiveness() {
        ORIENTATION_UNSET = 0;
        flagN = false;
        flagR = false;
        flagS = false;
        previewWidthHint = 0;
        previewHeightHint = 0;
        flagO = false;
        flagP = false;
        flagQ = false;
        flagV = false;
    }

    /**
     * CameraSource may choose the supported size nearest to 640x480, so the real size is read
     * later through getPreviewSize.
     */
    private CameraSource.Builder cameraBuilder(FaceDetector detector) {
        return new CameraSource.Builder(getApplicationContext(), detector)
                .setFacing(cameraFacing == 1 ? CameraSource.CAMERA_FACING_FRONT : CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(640, 480)
                .setRequestedFps(30.0f);
    }

    void startFaceDetection() {
        // ALL_CLASSIFICATIONS gives eye-open and smiling probabilities for each face, and tracking
        // keeps a face's id across frames.
        FaceDetector detector = new FaceDetector.Builder(getApplicationContext())
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setTrackingEnabled(true)
                .build();
        // EYEBLINK gets BlinkFaceProcessor and every other live mode gets FaceTracker; both
        // receive this activity twice as callbacks, along with the overlay.
        if (mode.equalsIgnoreCase("EYEBLINK")) {
            detector.setProcessor(new MultiProcessor.Builder<>(new FaceTrackerFactory(this, new BlinkFaceProcessor(this, this, overlay))).build());
        } else {
            detector.setProcessor(new MultiProcessor.Builder<>(new FaceTrackerFactory(this, new FaceTracker(this, this, overlay))).build());
        }
        // A detector whose native parts are still missing only causes a toast; the camera source
        // is still built, so the preview runs.
        if (!detector.isOperational()) {
            showToast("Face detector dependencies are not yet available.");
        }
        cameraSource = cameraBuilder(detector).build();
    }

    /**
     * Documents need no detection; the detector only feeds the preview.
     */
    void startDocumentDetection() {
        FaceDetector detector = new FaceDetector.Builder(getApplicationContext()).build();
        detector.setProcessor(new MultiProcessor.Builder<>(new FaceTrackerFactory(this, new FaceTracker(null, null, overlay))).build());
        cameraSource = cameraBuilder(detector).build();
    }

    void startCameraSource() {
        // Skipped when there is no source, for example after an earlier start failure set it to
        // null.
        if (cameraSource == null) {
            return;
        }
        try {
            // On failure the source is released and set to null, so later onResume calls do
            // nothing until a new onCreate builds another.
            cameraPreview.start(cameraSource, overlay);
        } catch (Exception e) {
            e.printStackTrace();
            cameraSource.release();
            cameraSource = null;
            showToast("Unable to start the camera");
        }
    }

    /**
     * Touches views, so it has to run on the UI thread.
     */
    void enableCapture() {
        captureButton.setEnabled(true);
        captureButton.setImageResource(android.R.drawable.ic_menu_camera);
        // Only NORMALFACE changes the hint; DOCUMENT keeps its placement text.
        if (mode.equalsIgnoreCase("NORMALFACE")) {
            statusText.setText("Tap to capture");
        }
    }

    @Override
    public void onStableFace() {
        // May be called off the UI thread, so the work is posted with runOnUiThread.
        runOnUiThread(new CameraInitRunnable(this));
    }

    /**
     * Remembers where the face is (in overlay coordinates) so that the captured picture can be
     * matched to it, and greys the button while no face is held.
     */
    @Override
    public void onFaceResult(boolean confirmed, Rect faceRect, Size cameraPreviewSize) {
        // A null rectangle or an unconfirmed result keeps the last stored position and preview
        // size.
        if (confirmed && faceRect != null) {
            faceLeft = faceRect.left;
            faceTop = faceRect.top;
            faceRight = faceRect.right;
            faceBottom = faceRect.bottom;
            previewSize = cameraPreviewSize;
        }
        runOnUiThread(new FocusHintRunnable(this, confirmed));
    }

    /**
     * Maps a rectangle given on the overlay of size previewSize into the captured image.
     */
    Rect mapRect(Rect imageDim, Rect faceDim, Size previewSize) {
        // Without a usable preview size, the rectangle is copied unchanged.
        if (previewSize == null || previewSize.getWidth() == 0 || previewSize.getHeight() == 0) {
            return new Rect(faceDim);
        }
        // Scales by the captured image size over the overlay's on-screen size. For example, a
        // 1280x960 image on a 640x480 overlay gives a factor of 2, so (100,50,200,150) becomes
        // (200,100,400,300).
        float sx = (float) imageDim.width() / (float) overlay.getWidth();
        float sy = (float) imageDim.height() / (float) overlay.getHeight();
        return new Rect(Math.round(faceDim.left * sx), Math.round(faceDim.top * sy),
                Math.round(faceDim.right * sx), Math.round(faceDim.bottom * sy));
    }

    /**
     * Uses the legacy Camera API and returns the first front-facing index, or -1. A phone with
     * rear camera 0 and front camera 1 gives 1.
     */
    int findFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A read failure gives ORIENTATION_NORMAL; the stream is not closed here.
     */
    static int readExifOrientation(InputStream stream) {
        try {
            return new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * The device camera a CameraSource has opened, read from its fields; null if none.
     */
    static Camera findCamera(CameraSource source) {
        // The instanceof check also turns a null field value into null.
        Object value = findField(source, Camera.class);
        return value instanceof Camera ? (Camera) value : null;
    }

    static CameraManager findCameraManager(CameraSource source) {
        Object value = findField(source, CameraManager.class);
        return value instanceof CameraManager ? (CameraManager) value : null;
    }

    /**
     * Looks only at fields declared on the object's own class, not its superclasses, and returns
     * the first one whose type fits. If several fit, the order of getDeclaredFields, which Java
     * leaves unspecified, decides which one is returned.
     */
    private static Object findField(Object source, Class<?> type) {
        if (source == null) {
            return null;
        }
        for (Field field : source.getClass().getDeclaredFields()) {
            if (type.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    return field.get(source);
                } catch (IllegalAccessException e) {
                    // An inaccessible field gives null, the same as when no field is found.
                    return null;
                }
            }
        }
        return null;
    }

    void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts the source built in onCreate, unless a failed start has set it to
        // null.
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes a pending retry so it cannot run while the screen is paused.
        handler.removeCallbacks(retryRunnable);
        // Runs on a later pass of the main looper, after onPause has returned.
        handler.post(new ProcessorStarter(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraPreview != null) {
            cameraPreview.release();
        }
        // Clears the static flags so the next screen starts fresh.
        resetLiveness();
    }
}

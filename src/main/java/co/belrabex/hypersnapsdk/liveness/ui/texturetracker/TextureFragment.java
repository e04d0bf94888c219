/*
 * Builds the selfie screen in code, binds its views, and wires up three partners: the
 * TextureTracker, which is also held as the contract; the CameraController with its callback; and
 * listeners on the CameraView. The tracker reaches back through the TexturePresenter methods to
 * toggle buttons, set status text and start or stop capture. release stops the camera and frees
 * face detection, and it runs when the view is destroyed.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.belrabex.camera.CameraController;
import co.belrabex.camera.CameraView;
import co.belrabex.camera.FocusView;
import co.belrabex.facedetection.FaceDetectionHelper;
import co.belrabex.hypersnapsdk.ResIds;
import co.belrabex.hypersnapsdk.ResourceIds;
import co.belrabex.hypersnapsdk.config.LivenessConfig;

/**
 * The selfie screen: front-camera preview with a focus ring, a status line, and buttons to take
 * the picture, switch camera and close. Frames go to the TextureTracker, which decides when the
 * face is in place; with auto capture on, the picture is then taken without a tap.
 */
public class TextureFragment extends Fragment implements TexturePresenter {

    static final String ARG_CONFIG = "livenessConfig";

    FrameLayout parentContainer;
    TextView statusString;
    ImageView cameraIcon;
    TextView titleText;
    ImageView flip;

    /**
     * Same object as tracker, held through its contract so closeTexture can reset it.
     */
    TextureViewContract contract;
    TextureTracker tracker;
    CameraController presenter;
    CameraView textureView;
    FocusView focusView;
    ProgressDialog progressDialog;
    /**
     * Blocks capturePicture while true; in this class only setCameraEnabled(true) clears it.
     */
    boolean pictureTaken;
    /**
     * Preview size in pixels; while either value is zero, configureTransform does nothing.
     */
    int previewWidth;
    int previewHeight;
    float touchDownX;
    float touchDownY;
    private LivenessConfig config;
    private TextureFragment_ViewBinding binding;
    /**
     * Starts true so a capture can run before the tracker first changes it.
     */
    private boolean cameraEnabled = true;

    public static TextureFragment newInstance(LivenessConfig config) {
        TextureFragment fragment = new TextureFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        // Missing arguments or a null config fall back to a default LivenessConfig, so config is
        // never null below.
        config = getArguments() == null ? null : (LivenessConfig) getArguments().getSerializable(ARG_CONFIG);
        if (config == null) {
            config = new LivenessConfig();
        }
        FrameLayout root = new FrameLayout(context);
        root.setId(ResIds.parentContainer);
        root.setBackgroundColor(Color.BLACK);
        textureView = new CameraView(context);
        root.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        focusView = new FocusView(context);
        root.addView(focusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setId(ResIds.titleText);
        title.setTextColor(Color.WHITE);
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        TextView status = new TextView(context);
        status.setId(ResIds.statusString);
        status.setTextColor(Color.WHITE);
        root.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView capture = new ImageView(context);
        capture.setId(ResIds.cameraIcon);
        capture.setImageResource(android.R.drawable.ic_menu_camera);
        root.addView(capture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        ImageView flipButton = new ImageView(context);
        flipButton.setId(ResIds.flip);
        flipButton.setImageResource(android.R.drawable.ic_menu_rotate);
        root.addView(flipButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        ImageView close = new ImageView(context);
        close.setId(ResIds.closeButton);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Created after every view is in root, because titleText and statusString, read next, are
        // not assigned anywhere in this class.
        binding = new TextureFragment_ViewBinding(this, root);

        titleText.setText(config.getLabel());
        statusString.setText(getInstructionText(ResourceIds.hintLabelId));
        // Paired with FaceDetectionHelper.release in release().
        FaceDetectionHelper.init(context, 2);
        tracker = new TextureTracker(this);
        contract = tracker;
        tracker.setConfig(config);
        tracker.setLivenessType(config.getLivenessType());
        tracker.setLabel(config.getLabel());
        presenter = new CameraController(context, textureView, new TextureCameraCallback(this));
        textureView.setReadyListener(new TextureReadyCallback(this));
        textureView.setOnTouchListener(new TextureTouchListener(this));
        // The dialog exists only when isShowProgress is set, so progressDialog may stay null.
        if (config.isShowProgress()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Starting camera...");
            progressDialog.show();
        }
        return root;
    }

    /**
     * Scales the preview so that it fills the view without stretching.
     */
    void configureTransform() {
        if (textureView == null || previewWidth == 0 || previewHeight == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        // Picks the larger ratio so the preview covers the view. For example, a 1080x1920 view and
        // a 1280x720 preview give max(0.84, 2.67) = 2.67.
        float scale = Math.max((float) textureView.getWidth() / previewWidth, (float) textureView.getHeight() / previewHeight);
        // Dividing by the view size undoes the stretch that fills the view with the buffer,
        // leaving a uniform scale about the centre. In the example sx is about 3.16 and sy is 1.0,
        // so the height fits and the width overflows equally on both sides. Math.max(1, ...)
        // avoids dividing by zero before layout.
        matrix.setScale(scale * previewWidth / Math.max(1, textureView.getWidth()),
                scale * previewHeight / Math.max(1, textureView.getHeight()),
                textureView.getWidth() / 2f, textureView.getHeight() / 2f);
        textureView.setTransform(matrix);
    }

    void capturePicture() {
        // A tap or auto capture while the camera is disabled or a picture is marked taken is
        // ignored.
        if (!cameraEnabled || pictureTaken) {
            return;
        }
        statusString.setText("Processing...");
        // The tracker is marked as processing before the camera is asked for the picture.
        tracker.setProcessing(true);
        presenter.takePicture();
    }

    void swapCamera() {
        presenter.flip();
    }

    void closeTexture() {
        contract.resetTexture();
    }

    @Override
    public void onResult(TextureViewContract view) {
        view.init();
    }

    @Override
    public String getInstructionText(int faceStatus) {
        Context context = getActivity();
        // faceStatus is used as a string resource id; a detached fragment gets an empty string
        // instead of a getString call.
        return context == null ? "" : context.getString(faceStatus);
    }

    @Override
    public void setCameraEnabled(boolean shouldEnable) {
        cameraEnabled = shouldEnable;
        if (cameraIcon != null) {
            cameraIcon.setEnabled(shouldEnable);
        }
        // Only enabling clears pictureTaken, so the next capturePicture can run; disabling leaves
        // it as it was.
        if (shouldEnable) {
            pictureTaken = false;
        }
    }

    /**
     * The face is in place: take the picture now when auto capture is on, else invite a tap.
     */
    @Override
    public void startCapture() {
        if (config.isAutoCapture()) {
            capturePicture();
        } else if (statusString != null) {
            statusString.setText("Tap the button to capture");
        }
    }

    @Override
    public void stopCapture() {
        // Once pictureTaken is set, the status line is left alone instead of being reset to the
        // hint.
        if (statusString != null && !pictureTaken) {
            statusString.setText(getInstructionText(ResourceIds.hintLabelId));
        }
    }

    @Override
    public void resetCapture() {
        if (statusString != null) {
            statusString.setText("Only one face should be in the frame");
        }
    }

    @Override
    public float getPreviewScaleX() {
        // Returns the camera view's top inset, or 0 when there is no view.
        return textureView == null ? 0f : textureView.getTopInset();
    }

    @Override
    public float getPreviewScaleY() {
        // Half the preview height, so 1280 gives 640; it is 0 until the preview size is set.
        return previewHeight / 2f;
    }

    @Override
    public void enableButtons() {
        // The null checks cover calls made before the binding fills these fields.
        if (cameraIcon != null) cameraIcon.setVisibility(View.VISIBLE);
        if (flip != null) flip.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableButtons() {
        // GONE, unlike INVISIBLE, also frees the buttons' layout space.
        if (cameraIcon != null) cameraIcon.setVisibility(View.GONE);
        if (flip != null) flip.setVisibility(View.GONE);
    }

    @Override
    public Context getAppContext() {
        // Gives the application context, which outlives the activity; null while detached.
        return getActivity() == null ? null : getActivity().getApplicationContext();
    }

    @Override
    public void release() {
        // presenter is null if onCreateView never ran; face detection is released either way.
        if (presenter != null) {
            presenter.stop();
        }
        FaceDetectionHelper.release();
    }

    @Override
    public void onDestroyView() {
        // Stops the camera and resets the tracker's handler before the view itself is torn down.
        release();
        if (tracker != null) {
            tracker.resetHandler();
        }
        super.onDestroyView();
    }
}

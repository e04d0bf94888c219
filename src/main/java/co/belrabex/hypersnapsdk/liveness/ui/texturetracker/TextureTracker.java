/*
 * Drives texture-liveness capture. Face rectangles arrive in showTextureResult, which starts
 * capture only after five stable frames and a size and position check. A capture calls saveImage,
 * which writes the image with EXIF data and queues a FaceCropTask; CropResultCallback then sends
 * the result or calls uploadImages, whose UploadResponseCallback ends in finishWithStatus or
 * cleanupAndFinish. Every outcome passes through sendResult, which builds the JSON body, and
 * postResult, which delivers it on the UI executor. init must run before processFrame and
 * resetHandler, because it assigns faceHandler, and setConfig must run before any size check.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.os.Handler;

import co.belrabex.hypersnapsdk.ResourceIds;
import co.belrabex.hypersnapsdk.analytics.AnalyticsTracker;
import co.belrabex.hypersnapsdk.callback.SerializableCallback;
import co.belrabex.hypersnapsdk.config.LivenessConfig;
import co.belrabex.hypersnapsdk.config.LivenessType;
import co.belrabex.hypersnapsdk.config.StatusInfo;
import co.belrabex.hypersnapsdk.facecrop.ExifData;
import co.belrabex.hypersnapsdk.facecrop.FaceCropTask;
import co.belrabex.hypersnapsdk.facecrop.FaceHandlerThread;
import co.belrabex.hypersnapsdk.facecrop.FaceTrack;
import co.belrabex.hypersnapsdk.facecrop.Stopwatch;
import co.belrabex.hypersnapsdk.network.ApiManager;
import co.belrabex.hypersnapsdk.permission.DisplayUtils;
import co.belrabex.hypersnapsdk.permission.executor.TaskExecutor;
import co.belrabex.hypersnapsdk.permission.executor.UiExecutor;
import co.belrabex.hypersnapsdk.response.VerificationResponse;
import co.belrabex.hypersnapsdk.session.SessionState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TextureTracker implements TextureViewContract {

    /**
     * Defaults to TEXTURELIVENESS; setLivenessType ignores null, so this value never becomes null.
     */
    LivenessType livenessType = LivenessType.TEXTURELIVENESS;
    public final String tag = this.getClass().getSimpleName();
    TexturePresenter presenter;
    /**
     * Holds the last rectangle that passed the stability count, as [left, top, right, bottom].
     */
    ArrayList<Integer> lastPoints;
    Handler handler;
    /**
     * While false, showTextureResult ignores every frame; the 50 ms runnables set it back to true.
     */
    boolean enabled;
    int frameIndex = 0;
    FaceTrack lastTrack;
    boolean faceDetected;
    /**
     * Set after startCapture for a centred face or through setProcessing; isReady reports it, and
     * the next frame with points clears it.
     */
    boolean processing;
    TaskExecutor taskExecutor;
    UiExecutor uiExecutor;
    FaceHandlerThread faceHandler;
    /**
     * Sent back as imageUri; the crop callback sets it and uses the full image path instead when
     * the session is disabled.
     */
    String cropPath = "";
    /**
     * Upload round-trip time from the Stopwatch, which is passed to the success analytics.
     */
    long elapsedMillis;
    /**
     * Set by saveImage; while it is true, showTextureResult drops every frame.
     */
    boolean saving;
    LivenessConfig config;
    /**
     * Counts consecutive frames with a face; five are needed before the centre check, and any
     * rejection sets it back to zero.
     */
    int stableCount = 0;
    ApiManager apiManager;
    SerializableCallback serializableCallback;
    /**
     * Set when a face is too wide, so the next empty frame stops the capture without zeroing
     * stableCount.
     */
    boolean resetPending;
    String label = "";
    public String fullImageUri;

    private final float smallRatio = 0.20f;
    private final float largeRatio = 0.90f;
    private final float smallRatioAlt = 0.20f;
    /**
     * Minimum face width as a fraction of screen width when config shows progress; smallRatio
     * applies otherwise.
     */
    private final float previewRatio = 0.25f;
    /**
     * Upper bound on face width: on a screen 1080 px wide, a face must be narrower than 648 px.
     */
    private final float maxRatio = 0.6f;

    /**
     * Registers with the presenter and reads the session callback once; if that callback is null,
     * sendResult posts nothing.
     */
    public TextureTracker(TexturePresenter presenter) {
        this.presenter = presenter;
        presenter.onResult(this);
        taskExecutor = TaskExecutor.getInstance();
        uiExecutor = UiExecutor.getInstance();
        enabled = true;
        lastPoints = new ArrayList<>();
        handler = new Handler();
        processing = false;
        faceDetected = false;
        apiManager = ApiManager.getInstance();
        serializableCallback = SessionState.getInstance().getHandler();
    }

    @Override
    public void showTextureResult(ArrayList<Integer> points, FaceTrack faceTrack, int faceSize,
                                  int screenW, List<ArrayList<Integer>> rectList) {
        if (!saving && enabled) {
            if (points != null && !points.isEmpty()) {
                if (processing) {
                    processing = false;
                }
            }
            lastTrack = faceTrack;

            if (rectList != null && rectList.size() > 0) {
                stableCount = 0;

                // Any face of acceptable size among the extra rects resets the capture
                int count = 0;
                for (List<Integer> rect : rectList) {
                    if (isSizeValid((int) presenter.getPreviewScaleY(), rect, faceSize / 2))
                        count++;
                }

                if (count > 0) {
                    faceDetected = true;
                    processing = false;
                    resetPending = false;
                    // Disabling before the reset and re-enabling 50 ms later means frames that
                    // arrive during the reset are ignored.
                    setEnabled(false);
                    presenter.resetCapture();
                    handler.postDelayed(new EnableAfterDelayRunnable(this), 50);
                    return;
                }
            }

            // With no face: a plain empty frame zeroes the count and stops capture, while a frame
            // after an oversized-face reset or an active capture stops capture but keeps the
            // count.
            if (points == null || points.isEmpty()) {
                if (!processing && !resetPending) {
                    stableCount = 0;
                    presenter.stopCapture();
                    processing = false;
                    return;
                }
                presenter.stopCapture();
                processing = false;
                resetPending = false;
                return;
            }

            if (processing) {
                stableCount = 0;
                presenter.stopCapture();
                processing = false;
                return;
            }

            resetPending = false;
            stableCount++;

            // Example: a face held steady reaches stableCount 5 on its fifth frame and only then
            // goes on to the centre check; frames one to four return here.
            if (stableCount < 5) {
                processing = false;
                return;
            }

            lastPoints = points;

            // Points are [left, top, right, bottom], so width and height are corner differences.
            long width = points.get(2) - points.get(0);
            long height = points.get(3) - points.get(1);
            long x = points.get(0) + (width / 2);
            long y = points.get(1) + (height / 2);

            boolean isCentered = isCenteredFace((int) presenter.getPreviewScaleY(), points, faceSize / 2);

            // A centred face starts capture; processing then makes isReady return true.
            if (isCentered) {
                presenter.startCapture();
                processing = true;
                lastTrack = faceTrack;
                return;
            }

            // An off-centre face restarts the count. A face wider than maxRatio of the screen
            // enables the buttons and pauses tracking for 50 ms, while any other rejected face
            // just stops capture.
            stableCount = 0;
            if (width > DisplayUtils.getScreenWidth() * maxRatio) {
                presenter.enableButtons();
                resetPending = true;
                setEnabled(false);
                handler.postDelayed(new EnableAfterResetRunnable(this), 50);
            } else {
                presenter.stopCapture();
            }
            processing = false;
        }
    }

    /**
     * True once the face has held its place for five frames in a row.
     */
    public boolean isStable() {
        return stableCount >= 5;
    }

    /**
     * Counts a detection among the extra rectangles or a stored stable rectangle as a face.
     */
    public boolean hasFace() {
        return faceDetected || (lastPoints != null && !lastPoints.isEmpty());
    }

    public void setEnabled(boolean enableFlag) {
        this.enabled = enableFlag;
    }

    /**
     * Passes when width lies strictly between the lower ratio and maxRatio of screen width and the
     * vertical test holds. Example: frameH 1000, top 500, height 400, preview scale X 0 give a
     * centre of 700, and |1000 - 700| = 300 is not under 300, so the face fails.
     */
    public boolean isCenteredFace(int frameH, List<Integer> rect, int screenW) {
        long width = rect.get(2) - rect.get(0);
        long height = rect.get(3) - rect.get(1);
        long x = rect.get(0) + (width / 2);
        // Vertical face centre must lie within 30% of the frame height
        boolean isYValid = Math.abs(frameH - (rect.get(1) + height / 2L + presenter.getPreviewScaleX())) < 0.3 * frameH;
        return width > DisplayUtils.getScreenWidth() * (config.isShowProgress() ? previewRatio : smallRatio)
                && width < DisplayUtils.getScreenWidth() * maxRatio
                && isYValid;
    }

    /**
     * Applies the same width bounds as isCenteredFace but without the vertical test; with no
     * progress on a 1000 px screen, the width must be in (200, 600).
     */
    public boolean isSizeValid(int frameH, List<Integer> rect, int screenW) {
        long width = rect.get(2) - rect.get(0);
        long height = rect.get(3) - rect.get(1);
        long x = rect.get(0) + (width / 2);
        long y = rect.get(1) + (height / 2);
        return width > DisplayUtils.getScreenWidth() * (config.isShowProgress() ? previewRatio : smallRatio)
                && width < DisplayUtils.getScreenWidth() * maxRatio;
    }

    public void setLivenessType(LivenessType type) {
        if (type != null)
            livenessType = type;
    }

    public void setConfig(LivenessConfig cfg) {
        config = cfg;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Hands the frame to the face handler thread along with config's show-progress flag.
     */
    @Override
    public void processFrame(byte[] data, int width, int height, int rotation,
                             int winW, int winH, int orientation, boolean tallFace, boolean facing) {
        faceHandler.submitFrame(data, width, height, rotation, winW, winH, orientation, config.isShowProgress(), facing);
    }

    /**
     * Ready once processing is set, or always when the session is disabled.
     */
    @Override
    public boolean isReady() {
        return processing || !SessionState.getInstance().isEnabled();
    }

    /**
     * Writes the full image with EXIF data to parentPath/outputPath, then crops it on the task
     * executor using the last FaceTrack.
     */
    @Override
    public void saveImage(byte[] imageBytes, String parentPath, String outputPath) {
        saving = true;
        ExifData exifData = new ExifData();
        exifData.saveWithExif(imageBytes, parentPath + "/" + outputPath);

        // For any liveness type except NONE, the camera is re-enabled while the crop and upload
        // proceed.
        if (livenessType != LivenessType.NONE)
            setCameraEnabledAsync(true);

        FaceCropTask cropTask = new FaceCropTask(imageBytes, parentPath, lastTrack, outputPath, config,
                new CropResultCallback(this, parentPath, outputPath, exifData));

        taskExecutor.submitTask(cropTask);
    }

    /**
     * Treats a reset as user cancellation: it releases the presenter and sends status 3 with no
     * response.
     */
    @Override
    public void resetTexture() {
        presenter.release();
        AnalyticsTracker.trackClientId(label);
        StatusInfo statusInfo = createStatus(3, presenter.getInstructionText(ResourceIds.userCancelledError));
        sendResult(null, statusInfo);
    }

    @Override
    public void setProcessing(boolean val) {
        processing = val;
    }

    /**
     * The stopwatch starts here, so elapsedMillis covers the sendImages round trip; parentPath is
     * the full image that cleanupAndFinish may delete.
     */
    public void uploadImages(String parentPath, String outputPath, List<Integer> coordinates) {
        final Stopwatch stopwatch = new Stopwatch();

        apiManager.sendImages(presenter.getAppContext(), parentPath, outputPath, coordinates, config,
                new UploadResponseCallback(this, stopwatch, parentPath));
    }

    /**
     * Common failure exit: records the failure, disables the camera on the UI executor, then sends
     * the status together with any response.
     */
    public void finishWithStatus(StatusInfo status, VerificationResponse response) {
        AnalyticsTracker.trackLivenessCallFailed(label, response, config, livenessType, status);
        setCameraEnabledAsync(false);
        sendResult(response, status);
    }

    /**
     * The full image is kept when the response is flagged for review or previews are shown, and
     * deleted otherwise; the result is sent in both cases. A null response throws inside the try,
     * so nothing is sent.
     */
    public void cleanupAndFinish(VerificationResponse response, String imagePath) {
        try {
            if (response.isToBeReviewed() || config.isShowPreview()) {
                sendResult(response, null);
                return;
            }
            new File(imagePath).delete();
            sendResult(response, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCameraEnabledAsync(boolean enabled) {
        uiExecutor.execute(new CameraEnabledRunnable(this, enabled));
    }

    /**
     * Uses the server response object as the body when there is one, adds fullImageUri for
     * previews and always adds imageUri; details travel as extras. A null statusInfo counts as
     * success for analytics.
     */
    public void sendResult(VerificationResponse response, StatusInfo statusInfo) {
        SerializableCallback cb = serializableCallback;
        JSONObject details = null;
        try {
            if (cb != null) {
                JSONObject body = new JSONObject();
                if (response != null) {
                    if (response.response != null) {
                        body = response.response;
                        // Success analytics fire only for texture liveness and only when the
                        // response carries a body.
                        if (livenessType == LivenessType.TEXTURELIVENESS)
                            AnalyticsTracker.trackLivenessCallSuccess(response, config, livenessType, label, elapsedMillis);
                    }
                    details = response.details;
                }
                if (config.isShowPreview())
                    body.put("fullImageUri", fullImageUri);
                if (statusInfo == null) {
                    AnalyticsTracker.trackLivenessStart(label, livenessType, config);
                } else {
                    AnalyticsTracker.trackFaceCaptureFailed(label, livenessType, config, statusInfo);
                }
                body.put("imageUri", cropPath);
                postResult(statusInfo, body, details);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queued on the UI executor; PostResultRunnable comes back through here every 20 ms until the
     * preview stops.
     */
    public void postResult(StatusInfo statusInfo, JSONObject body, JSONObject progressData) {
        uiExecutor.execute(new PostResultRunnable(this, statusInfo, body, progressData));
    }

    /**
     * Runs after each delivered result; exceptions are caught, for example when init never
     * assigned faceHandler.
     */
    public void resetHandler() {
        try {
            faceHandler.reset();
            presenter.disableButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public StatusInfo createStatus(int code, String message) {
        return new StatusInfo(code, message);
    }

    /**
     * Must run before processFrame and resetHandler, which both use faceHandler.
     */
    @Override
    public void init() {
        faceHandler = FaceHandlerThread.getInstance(this);
    }
}

package co.belrabex.hypersnapsdk;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * String resources the SDK shows: button labels of its screens and the texts of the errors it
 * reports.
 */
public final class ResourceIds {
    public static final int cancelLabelId = R.string.hv_cancel;
    public static final int retryLabelId = R.string.hv_retry;
    public static final int confirmLabelId = R.string.hv_confirm;
    public static final int titleLabelId = R.string.hv_face_title;
    public static final int hintLabelId = R.string.hv_face_hint;
    public static final int faceCropError = R.string.hv_face_crop_error;
    public static final int userCancelledError = R.string.hv_user_cancelled;
    public static final int noFaceDetectedError = R.string.hv_no_face_detected;
    public static final int sslError = R.string.hv_ssl_error;
    public static final int noInternetError = R.string.hv_no_internet;
}

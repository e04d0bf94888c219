/*
 * Captures a self photo through the camera activity in eye-blink mode, stamps it with a red
 * watermark, runs face checks and stores the result as Base64 JPEG text in the shared session
 * model. It stores the coordinates along with it. View creation loads the session model and
 * toggles, binds the tap target and, when geotagging is required, requests a location whose
 * callback fills the coordinate strings. A tap calls openCamera(111). onActivityResult watermarks
 * the returned bytes, shows them and picks one of three dialog outcomes from the face checks. It
 * then writes the photo text and coordinates to the model at once, without waiting for the user's
 * answer. The dialog's retake and dismiss listeners call back into this fragment.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FaceDetectorHelper;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.ByteArrayOutputStream;

import io.fabric.sdk.android.Fabric;

public class SelfPhotoFragment extends SimexFragment implements OnLocationReadyListener {


    private View rootView;

    private LocationHelper locationService;
    /**
     * Decoded from formData.getRetailerCode() at view creation and again on every resume; a new
     * capture does not set it.
     */
    private Bitmap savedBitmap;
    private static LinearLayout photoContainer;
    private ImageView photoView;
    private SessionState formData;
    private TextView captionView, messageView;
    /**
     * Encoded last capture, or "" when the face checks reject it or throw; written through
     * formData.setName.
     */
    private String photoBase64;
    /**
     * "" until a non-zero fix arrives; the same strings are stamped on the photo and stored in the
     * model.
     */
    private String latitude = "", longitude = "";
    KycService featureToggles;
    /**
     * Created anew for each capture and bound to photoView.
     */
    private FaceDetectorHelper eyeDetection;



    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {

        Fabric.with(getActivity(), new Crashlytics());
        rootView = inflator.inflate(R.layout.layout_self_photo, container, false);


        // loadFormData must run before bindViews and onResume, since it supplies formData,
        // featureToggles and savedBitmap.
        loadFormData();
        bindViews();


        // Location is requested only when requiredGeoTagSimex reads "Y" in any case; otherwise the
        // stamped and stored coordinates are "".
        if (AppState.requiredGeoTagSimex != null && AppState.requiredGeoTagSimex.toString().equalsIgnoreCase("Y")) {


            startLocationUpdates();


        }




        return rootView;

    }


    private void loadFormData() {

        formData = AppState.adsModel;
        featureToggles = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");


        if (formData != null) {

            // decodeImage returns null for a missing or undecodable value, leaving nothing to
            // draw.
            savedBitmap = decodeImage(formData.getRetailerCode());
        }

    }

    private void bindViews() {

        photoView = (ImageView) rootView.findViewById(R.id.im_self_photo);
        photoContainer = (LinearLayout) rootView.findViewById(R.id.rl_self_photo);
        captionView = (TextView) rootView.findViewById(R.id.fontTextView);
        photoContainer.setOnClickListener(new SelfPhotoClickListener(this));


    }

    /**
     * Starts the capture activity in eye-blink mode; with no resolving activity nothing happens.
     * The result returns with REQ, and only 111 is handled.
     */
    void openCamera(int REQ) {

        Intent intent = new Intent(getActivity(), CamCaptureProc.class);
        intent.putExtra("MODE", "EYEBLINK");
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {


            startActivityForResult(intent, REQ);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Because the bitmap is decoded again on each resume, it follows whatever getRetailerCode
        // holds now. If decoding gives null, photoView keeps its current image.
        if (formData != null) {

            savedBitmap = decodeImage(formData.getRetailerCode());
        }
        if (savedBitmap != null) {
            photoView.setImageBitmap(savedBitmap);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other codes leave the stored values unchanged.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            byte[] result = data.getByteArrayExtra("FaceImageValue");


            if (result != null) {


                // Stamp values are read afresh from secure preferences for each capture, and the
                // adjusted time forms the fifth line.
                String cifNumber = SecurePreferenceHelper.getSecureString(getActivity(), "cifNumber");
                String posCode = SecurePreferenceHelper.getSecureString(getActivity(), "posCode");
                String posName = SecurePreferenceHelper.getSecureString(getActivity(), "posName");


                String termCode = SecurePreferenceHelper.getSecureString(getActivity(), "termCode");
                String timeStamp = SecurePreferenceHelper.getSecureString(getActivity(), "timeStamp");
                String CurrenttimeStamp = SecurePreferenceHelper.getSecureString(getActivity(), "CurrentTimeStamp");
                String timeStamp_updated = TimingHelper.getInstance(getActivity()).adjustServerTime(CurrenttimeStamp, timeStamp);

                // With the toggle on the POS name is left out, otherwise the POS code is stamped as term code
                if (featureToggles.hasValue("SimexTermCodeWaterMarkCircle")) {

                    posName = "";
                } else {

                    termCode = posCode;

                }

                // E.g. latitude "19.076" and longitude "72.8777" give "19.076 N,72.8777 E "; with
                // no fix the line is " N, E ".
                String[] waterMarkTexts = {cifNumber, latitude + " N," + longitude + " E ", posName, termCode, timeStamp_updated};


                Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                // Keeps the decoded reference that goes into drawWatermark, and the dialog
                // previews it; bitmap itself is reassigned to the watermark result.
                Bitmap bitmapFacedetect = bitmap;
                bitmap = WatermarkDrawer.drawWatermark(this.getActivity(), this.getResources(), bitmap, waterMarkTexts, Color.RED, 90, 5, false, false);

                ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                // Quality 75; the stored text comes from these compressed bytes, while the face
                // checks and the screen use the uncompressed watermarked bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOS);
                byte[] compressImage = byteArrayOS.toByteArray();


                photoView.setImageBitmap(bitmap);
                eyeDetection = new FaceDetectorHelper(getActivity(), false, photoView);
                try {
                    // Checked in this order. When checkFaceQuality returns true, the closed-eye
                    // message shows with both buttons and the photo is kept. Otherwise, when
                    // checkSingleFace returns true, the multiple-faces message shows with only
                    // retake, and the photo becomes "". Otherwise an empty message shows with both
                    // buttons and the photo is kept.
                    if (eyeDetection.checkFaceQuality(bitmap)) {


                        String message = getResources().getString(R.string.closed_eye_message);
                        showBlinkDialog(message, bitmapFacedetect, true, false);
                        // show() does not block, so the encoding is set right after the dialog
                        // appears, whatever the user later picks.
                        photoBase64 = Base64.encodeToString(compressImage, Base64.DEFAULT);
                    } else {
                        if (eyeDetection.checkSingleFace(bitmap)) {


                            String message = getResources().getString(R.string.multiple_faces);
                            showBlinkDialog(message, bitmapFacedetect, true, true);
                            photoBase64 = "";

                        } else {

                            String message = "";
                            showBlinkDialog(message, bitmapFacedetect, false, false);
                            photoBase64 = Base64.encodeToString(compressImage, Base64.DEFAULT);
                        }
                    }
                } catch (Exception e) {
                    // If a check throws, photoBase64 is cleared to "" and that is what is stored
                    // below.
                    photoBase64 = "";
                    AppLogger.errorWithThrowable(e);
                }


                AppLogger.debug("im_customer_photo_string :" + photoBase64);

                // Written right away, with coordinates that may still be "". A retake replaces
                // these values only when its own result arrives.
                formData.setName(photoBase64);
                formData.setLatitude2(latitude);
                formData.setUnit(longitude);


            }
        }

    }


    /**
     * Non-cancelable, so only its buttons close it: btnretake reopens the camera through
     * RetakeClickListener, and btnOk just closes it through DismissClickListener. isOkVisible true
     * hides btnOk, leaving retake as the only way out. The preview is set whenever bitmap is
     * non-null.
     */
    private void showBlinkDialog(String message, Bitmap bitmap, boolean isImageVisible, boolean isOkVisible) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.closed_eye_dialog);
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Field reassigned for each new dialog, so it refers to the latest one.
        messageView = (TextView) dialog.findViewById(R.id.tv_messgae);

        messageView.setText(message);

        FontTextView okBtn = (FontTextView) dialog.findViewById(R.id.btnretake);
        FontTextView dismissBtn = (FontTextView) dialog.findViewById(R.id.btnOk);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.subscriberImage);

        if (null != bitmap) {
            imageView.setImageBitmap(bitmap);
        }
        if (isOkVisible) {
            dismissBtn.setVisibility(View.GONE);
        }

        okBtn.setOnClickListener(new RetakeClickListener(this, dialog));
        dismissBtn.setOnClickListener(new DismissClickListener(this, dialog));


        dialog.show();

    }


    /**
     * Null, badly padded or non-image input gives null instead of an exception.
     */
    public Bitmap decodeImage(String data) {
        Bitmap bitmap = null;
        try {
            byte[] decodedString = Base64.decode(data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            e.getMessage();

        }

        return bitmap;
    }


    @Override
    public void onLocationReceived(Location location) {
        if (location != null) {
            //Getting longitude and latitude
            if ((Double.compare(location.getLatitude(), 0) == 0) || (Double.compare(location.getLongitude(), 0) == 0)) {
                showErrorDialog(getResources().getString(R.string.location_accuracy));


            } else {
                if (location != null) {
                    latitude = "" + location.getLatitude();
                    longitude = "" + location.getLongitude();
                }
                AppLogger.info("poipoadetails" + "Your Location is : " + "Lattitude : " + latitude + "Longitude : " + longitude);

            }
        } else {

            showErrorDialog(getResources().getString(R.string.location_accuracy));

            return;

        }
    }


    /**
     * The flag is checked again because the dialog's proceed button also calls this. A null helper
     * skips the request, so no callback follows.
     */
    final void startLocationUpdates() {

        if (AppState.requiredGeoTagSimex != null && AppState.requiredGeoTagSimex.toString().equalsIgnoreCase("Y")) {
            locationService = LocationHelper.getInstance(getActivity());
            if (locationService != null) {
                locationService.requestLocation(getActivity(), this);


            }
        }

    }


    /**
     * Both buttons are wired to SelfPhotoDialogActions, which retry the location or open the home
     * screen; errors while showing the dialog are logged, not rethrown.
     */
    private void showErrorDialog(String message) {

        try {
            DialogButton[] buttons = {DialogButton.BOTH};
            SyncCallback callback = new SelfPhotoDialogActions(this);
            CustomAlertDialog locationDialog = new CustomAlertDialog(getActivity(), "", message, callback, buttons);
            locationDialog.show();
        } catch (Exception e) {

            AppLogger.errorWithThrowable(e);


            AppLogger.errorWithThrowable(e);
        }
    }
}

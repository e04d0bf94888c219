/*
 * Captures a document photo through the camera activity, stamps it with a red watermark and stores
 * it as Base64 JPEG text in the shared session model. The watermark carries preference values,
 * coordinates and an adjusted time. Creating the view loads the session model and feature toggles,
 * restores an earlier photo from it and binds the tap target. When geotagging is required, it also
 * asks the location helper for a fix. Location callbacks fill the coordinate strings that the next
 * capture stamps. A tap calls openCamera(111), and the returned bytes come back through
 * onActivityResult, which shows the result and keeps it for onResume.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.ByteArrayOutputStream;

import io.fabric.sdk.android.Fabric;

public class DocumentCaptureFragment extends SimexFragment implements OnLocationReadyListener {

    private View rootView;

    private LocationHelper locationService;

    /**
     * Photo redrawn on resume: the one decoded from formData.getCity() at view creation, later
     * replaced by each watermarked capture.
     */
    private Bitmap savedBitmap;
    private LinearLayout photoContainer;
    private ImageView photoView;
    /**
     * Coordinates as text, "" until a non-zero fix arrives; each capture stamps whatever they hold
     * at that moment.
     */
    private String latitude = "", longitude = "";
    /**
     * Looked up by service key in loadFormData; only its hasValue check for the term-code toggle
     * is used.
     */
    private KycService featureToggles;
    private SessionState formData;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle SavedInstanceState) {


        Fabric.with(getActivity(), new Crashlytics());
        rootView = inflator.inflate(R.layout.layout_simex_form, container, false);

        // loadFormData runs first to set savedBitmap, and bindViews sets photoView, but the image
        // is only drawn in onResume.
        loadFormData();
        bindViews();


        // Location is requested only when requiredGeoTagSimex reads "Y" in any case; otherwise
        // latitude and longitude stay "" and the stamp shows " N, E ".
        if (AppState.requiredGeoTagSimex != null && AppState.requiredGeoTagSimex.toString().equalsIgnoreCase("Y")) {
            startLocationUpdates();

        }


        return rootView;
    }


    private void loadFormData() {

        formData = AppState.adsModel;
        featureToggles = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");


        if (formData != null) {

            // decodeImage yields null for a missing or undecodable value, so savedBitmap stays
            // null and onResume draws nothing.
            savedBitmap = decodeImage(formData.getCity());
        }

    }


    private void bindViews() {

        photoView = (ImageView) rootView.findViewById(R.id.imageView2);
        photoContainer = (LinearLayout) rootView.findViewById(R.id.im_self_photo);
        photoContainer.setOnClickListener(new DocumentClickListener(this));


    }

    /**
     * Starts the capture activity in document mode; if no activity resolves the intent, nothing
     * happens and no result arrives. The result returns to onActivityResult with REQ, where only
     * 111 is handled.
     */
    void openCamera(int REQ) {

        Intent intent = new Intent(getActivity(), CamCaptureProc.class);
        intent.putExtra("MODE", "DOCUMENT");
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {

            startActivityForResult(intent, REQ);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // savedBitmap holds the restored photo, or the latest captured one once a capture is
        // taken, and is redrawn here.
        if (savedBitmap != null) {
            photoView.setImageBitmap(savedBitmap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes are ignored, so the shown photo and the
        // stored field stay unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {


            byte[] result = data.getByteArrayExtra("FaceImageValue");


            // Past this point formData and featureToggles must already be non-null, as both are
            // used without checks.
            if (result != null) {


                // Stamp values are read from secure preferences afresh for every capture.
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


                // Five lines in this order; e.g. latitude "19.076" and longitude "72.8777" give
                // the second line "19.076 N,72.8777 E ".
                String[] waterMarkTexts = {cifNumber, latitude + " N," + longitude + " E ", posName, termCode, timeStamp_updated};

                Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                bitmap = WatermarkDrawer.drawWatermark(this.getActivity(), this.getResources(), bitmap, waterMarkTexts, Color.RED, 90, 5, false, true);

                ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                // JPEG at quality 75; the screen shows the uncompressed watermarked bitmap, while
                // the stored text comes from these compressed bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOS);
                byte[] compressImage = byteArrayOS.toByteArray();


                photoView.setImageBitmap(bitmap);
                // Kept so that onResume redraws this capture instead of the one restored at view
                // creation.
                savedBitmap = bitmap;
                // Base64.DEFAULT wraps the encoded text with line breaks.
                String photoBase64 = Base64.encodeToString(compressImage, Base64.DEFAULT);


                // The encoding is empty only when compression produced no bytes; either way the
                // session field is overwritten.
                if (photoBase64 != null && !photoBase64.isEmpty()) {
                    formData.setWorkPhone(photoBase64);
                } else {

                    formData.setWorkPhone("");
                }


                AppLogger.debug("im_customer_doc_form_string :" + photoBase64);

            }
        }
    }


    /**
     * A null or badly padded string makes Base64.decode throw, which is caught, and bytes that are
     * not an image make BitmapFactory return null; both cases give null.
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
                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();
                AppLogger.info("poipoadetails" + "Your Location is : " + "Lattitude : " + latitude + "Longitude : " + longitude);

            }
        } else {

            showErrorDialog(getResources().getString(R.string.location_accuracy));

            return;

        }
    }

    /**
     * The geotag flag is checked again because the error dialog's proceed button also calls this,
     * not only onCreateView. The helper reports back through onLocationReceived on this fragment.
     */
    final void startLocationUpdates() {
        if (AppState.requiredGeoTagSimex != null && AppState.requiredGeoTagSimex.toString().equalsIgnoreCase("Y")) {
            locationService = LocationHelper.getInstance(getActivity());
            locationService.requestLocation(getActivity(), this);


        }

    }


    /**
     * Shows the message with both buttons, wired to DocumentDialogActions: proceed requests a
     * location again and cancel opens the home screen. Errors while building or showing the dialog
     * are logged and not rethrown.
     */
    private void showErrorDialog(String message) {

        try {
            DialogButton[] buttons = {DialogButton.BOTH};
            SyncCallback callback = new DocumentDialogActions(this);
            CustomAlertDialog locationDialog = new CustomAlertDialog(getActivity(), "", message, callback, buttons);
            locationDialog.show();
        } catch (Exception e) {

            AppLogger.errorWithThrowable(e);


            AppLogger.errorWithThrowable(e);
        }
    }
}

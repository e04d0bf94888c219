/*
 * Collects the subscriber photograph and the device location for a non-eKYC prepaid or MNP
 * activation, then hands them to the host activity's CustomerContract model. onCreateView applies
 * the stored locale, and initServices takes the facades and the model from the host. bindViews
 * wires the views and starts location updates. Tapping the photo starts a camera activity. Its
 * result is watermarked, checked for closed eyes and multiple faces, and kept as Base64. Fixes
 * from onLocationReceived fill latitude and longitude. On submit, validateInputs checks both, and
 * then either the FRC dialogs open or submitDeclaration and openPoiPoaDeclaration run in that
 * order.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FaceDetectorHelper;
import com.dratevan.vodafone.ekyc.client.common.view.MpinDialog;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.belrabex.BitmapHolder;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.SessionTimer;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriberDeclarationFragment extends SimexFragment implements View.OnClickListener, OnLocationReadyListener {

    public static String sharedTag = "";

    private static String sharedLabel = "";

    /**
     * Prefix for log lines, taken from the fragment's default toString.
     */
    private String logTag = toString();

    Context context = this.getActivity();
    /**
     * Latitude and longitude are held as text. They are empty until a non-zero fix arrives, and
     * set to "-1" after a capture when geotagging is off.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Accuracy of the last accepted fix in metres, as reported by Location.getAccuracy.
     */
    private float accuracy = 0;
    ImageView photoView;
    TextView fingerPrintText;
    Button submitButton;
    /**
     * An empty string means no usable photo. validateInputs blocks submission while it is empty,
     * and a multiple-face result resets it to empty.
     */
    String photoBase64 = "";
    private CustomerContract subscriberData;
    private AnalyticsTracker sessionManager;
    private Communicable requestBuilder;
    private FormRequestService prepaidFacade;
    private SessionTimer formatter;
    private LocationHelper locationService;
    private TextView messageText;
    private FaceDetectorHelper faceEyeChecker;
    MpinDialog consentDialog;
    private AnalyticsTracker errorHandler;
    private BannerOfferStore circleRepository;
    List<OfferModel> frcCircles;

    /**
     * Counts accuracy warnings shown. The limit comes from the "locPopUpCount" secure preference
     * in initServices.
     */
    private int accuracyWarningCount = 0;
    private int maxAccuracyWarnings = 0;
    /**
     * Both flags come from activationFacade.hasValue in bindViews and steer the submit branch in
     * onClick.
     */
    private boolean nonMandatoryFrcFlag = false;
    private boolean frcMandatoryFlag = false;
    private KycService activationFacade = null;
    /**
     * Stays "" unless the intent carries a non-empty "orderDetailResponseDTO" extra. In that case
     * it takes the "prepaidneo" extra, which may be null.
     */
    private String prepaidNeoValue = "";


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstance) {
        try {
            // The locale is updated on the shared Resources before inflation, so the layout's
            // strings follow it. On failure the error is logged and the current locale stays.
            String myLocalPref = SecurePreferenceHelper.getSecureString(getActivity(), "");
            Locale locale = new Locale(myLocalPref);
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
        } catch (Exception e) {
            AppLogger.error(e + "");
            AppLogger.errorWithThrowable(e);
        }
        Fabric.with(getActivity(), new Crashlytics());
        View view = layoutInflater.inflate(R.layout.layout_subscriber_declaration_non_ekyc_fragment, parent, false);
        circleRepository = new BannerOfferStore(getActivity());

        initServices();
        bindViews(view);

        // Registering here lets the sticky BitmapHolder be delivered as soon as the view exists.
        EventBus.getDefault().register(this);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEevent(BitmapHolder event) {
        // The photo is read from the bus's sticky store instead of the parameter. A null bitmap
        // leaves the photo unchanged, but the event is still removed.
        BitmapHolder bitmapHolder = EventBus.getDefault().getStickyEvent(BitmapHolder.class);
        // The sticky event is removed once its bitmap has been taken over
        if (bitmapHolder != null) {
            if (bitmapHolder.getBitmap() != null) {
                Bitmap photo = bitmapHolder.getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // This path keeps the bitmap at JPEG quality 100 with no watermark, unlike the
                // camera result path.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                photoView.setImageBitmap(photo);
                photoBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

            }
            EventBus.getDefault().removeStickyEvent(bitmapHolder);
        }
        Log.d("Event Fired -->", "Yes");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView has already registered by the time onStart first runs. The check avoids a
        // second registration, which EventBus rejects. After onStop unregisters, this call
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void initServices() {
        maxAccuracyWarnings = SecurePreferenceHelper.getSecureInt(getActivity(), "locPopUpCount");
        if (prepaidFacade == null) {
            // Each facade is looked up from the ServiceLocator only while its field is still null.
            prepaidFacade = (FormRequestService) ServiceLocator.getInstance(context).getService("SER_PREPAID_NON_EKY_FACDE");

        }
        if (activationFacade == null) {
            activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        }

        // The model comes from whichever of the two host activity types is attached. Any other
        // host leaves it null, and onActivityResult tries again.
        if (getActivity() instanceof MainPrepaidNonEkycActivity) {
            subscriberData = ((MainPrepaidNonEkycActivity) getActivity()).getOnboardingModel();
        } else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
            subscriberData = ((MainMnpPrepaidNonEkycActivity) getActivity()).getActivationData();
        }
        requestBuilder = new CommunicationClient(getActivity());
        requestBuilder.setDebug(false);
        requestBuilder.setEncrypted(true);
        requestBuilder.setAllowInvalidHostName(false);
        requestBuilder.setUseCustomSocket(true);
        requestBuilder.setCertificateFiles(AppApplication.certificateFiles);
        sessionManager = AnalyticsTracker.getInstance(context);
        formatter = SessionTimer.getInstance();

    }

    /**
     * Requests a fix only when AppState.requiredGeoTag is "Y", ignoring case. The result arrives
     * in onLocationReceived. It is called from bindViews, from ConsentCallbackTwo.onProceed and
     * after the location settings result.
     */
    final void startLocationUpdates() {

        if (AppState.requiredGeoTag != null) {
            if (AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")) {

                locationService = LocationHelper.getInstance(getActivity());
                locationService.requestLocation(getActivity(), this);
            }
        }
    }

    private void bindViews(View view) {

        if (getActivity() instanceof MainPrepaidNonEkycActivity) {
            ((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(101);

            ((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(2);
        }
        errorHandler = AnalyticsTracker.getInstance(context);
        // Reads the FRC offers from BannerOfferStore into frcCircles. The store is created in
        // onCreateView just before this runs.
        frcCircles = circleRepository.getFrcOffers("FRC");
        photoView = view.findViewById(R.id.iv_subscriber_photograph);
        fingerPrintText = view.findViewById(R.id.tv_finger_print);
        fingerPrintText.setVisibility(View.GONE);
        submitButton = view.findViewById(R.id.id_submit_btn);
        submitButton.setOnClickListener(this);
        if (AppState.requiredGeoTag != null) {
            if (AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")) {
                startLocationUpdates();
            }
        }
        String orderDetailsResponse = getActivity().getIntent().getStringExtra("orderDetailResponseDTO");
        // The "prepaidneo" extra is read only when an order detail response is present, so
        // prepaidNeoValue otherwise stays "".
        if (orderDetailsResponse != null && !orderDetailsResponse.isEmpty()) {
            prepaidNeoValue = getActivity().getIntent().getStringExtra("prepaidneo");
        }

        nonMandatoryFrcFlag = activationFacade.hasValue("nonMandatoryFRCircles");
        frcMandatoryFlag = activationFacade.hasValue("frcMandatoryCircles");

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.id_submit_btn: {
                if (validateInputs()) {
                    // FRC handling applies only when frcMandatoryFlag is set and prepaidNeoValue
                    // is exactly "". A null value takes the plain submit path. In the prepaid
                    // host, with nonMandatoryFrcFlag false, the sub-consent sheet opens and
                    // nothing is submitted here. With it true, the choice dialog's callbacks
                    // decide. In the MNP host, and in every other case, the declaration is
                    // submitted and the flow moves on.
                    if (frcMandatoryFlag && prepaidNeoValue != null && prepaidNeoValue.isEmpty()) {
                        if (getActivity() instanceof MainPrepaidNonEkycActivity) {
                            if (!nonMandatoryFrcFlag) {
                                openSubConsent();
                            } else {
                                Toast.makeText(getActivity(), "j and k" + nonMandatoryFrcFlag, Toast.LENGTH_SHORT).show();
                                showFrcChoiceDialog(getResources().getString(R.string.jandk_frc_msg));
                            }
                        } else {
                            submitDeclaration();
                            openPoiPoaDeclaration();
                        }
                    } else {
                        submitDeclaration();
                        openPoiPoaDeclaration();
                    }
                }
                break;
            }
            case R.id.iv_subscriber_photograph:
                // Request code 111 is the one onActivityResult treats as a photo capture.
                launchCamera(111);
                break;
        }
    }

    final void openPoiPoaDeclaration() {
        // The step indicator follows the static isActivityCreated flags, with MNP checked first,
        // and casts getActivity to that type.
        if (MainMnpPrepaidNonEkycActivity.isActivityCreated()) {
            ((MainMnpPrepaidNonEkycActivity) getActivity()).drawSteps(3);
        } else if (MainPrepaidNonEkycActivity.isActivityCreated()) {
            ((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(3);
        }
        PoiPoaDeclarationFragment customerDeclarationFragment = new PoiPoaDeclarationFragment();
        getActivity().setTitle("POI/POA Declaration");
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace is committed without a back stack entry, so Back does not return to this screen.
        fragmentTransaction.replace(R.id.framelayout_main_container, customerDeclarationFragment);
        fragmentTransaction.commit();

    }


    private boolean validateInputs() {
        AppLogger.info(logTag + "strLattitude : " + latitude + "strLongitude : " + longitude);

        // Photo first: without a photo, the location is not checked and no location dialog
        // appears.
        if (photoBase64 != null && photoBase64.isEmpty()) {
            Toast.makeText(getActivity(), "Please Take Subscriber Photograph", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (AppState.requiredGeoTag != null) {
            if (AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")) {
                // Empty coordinates count as missing, and so does the literal text "0.00" in
                // either coordinate. Both lead to the location prompt.
                if (latitude.isEmpty() || longitude.isEmpty() || latitude.equalsIgnoreCase("0.00") || longitude.equalsIgnoreCase("0.00")) {
                    showLocationDialog(getResources().getString(R.string.access_location));
                    return false;
                }
            }
        }
        return true;
    }

    void launchCamera(int code) {
        Intent takePictureIntent = new Intent(getActivity(), CamCaptureProc.class);
        // The "EYEBLINK" mode extra is passed to CamCaptureProc.
        takePictureIntent.putExtra("MODE", "EYEBLINK");
        // If no activity resolves for the intent, the tap does nothing.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, code);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 only shows the "SCAN_RESULT" text. With a null data intent, this line
        // throws.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String contents = data.getStringExtra("SCAN_RESULT");
            Toast.makeText(getActivity(), contents + "", Toast.LENGTH_SHORT).show();
        }
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {

            // The model may still be null if initServices ran before the host had one, so it is
            // fetched again before use.
            if (subscriberData == null) {
                if (getActivity() instanceof MainPrepaidNonEkycActivity) {
                    subscriberData = ((MainPrepaidNonEkycActivity) getActivity()).getOnboardingModel();
                } else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
                    subscriberData = ((MainMnpPrepaidNonEkycActivity) getActivity()).getActivationData();
                }
            }

            String strCircleId = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
            String strAddress = SecurePreferenceHelper.getSecureString(getActivity(), "posName");
            String strSrcPOSCode = SecurePreferenceHelper.getSecureString(getActivity(), "posCode");
            String strSrcTermId = SecurePreferenceHelper.getSecureString(getActivity(), "termCode");

            // Circles listed here show the terminal id instead of the POS code in the watermark
            List<String> asList = Arrays.asList(getResources().getStringArray(R.array.disableQRAdharScanForCirles));

            // The watermark time comes from the model's server timestamp, formatted by
            // SessionTimer.formatWithOffset.
            String timestamp = subscriberData.getServerTimestamp();
            String formattedTime = formatter.formatWithOffset(timestamp);
            if (AppState.requiredGeoTag != null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")) {

                // With geotagging on but no fix yet, the coordinates fall back to the values
                // already stored in the model.
                if (latitude == null || latitude.isEmpty()) {
                    latitude = subscriberData.getLatitude();
                }
                if (longitude == null || longitude.isEmpty()) {
                    longitude = subscriberData.getLongitude();
                }
            } else {
                // With geotagging off, "-1" is used for both coordinates. This value is later
                // written to the model by submitDeclaration.
                latitude = "-1";
                longitude = "-1";
            }

            String posCodeStr;
            if (!asList.contains(strCircleId)) {
                posCodeStr = strSrcPOSCode;

            } else {
                posCodeStr = strSrcTermId;
            }
            // The watermark has five lines: CIF id, position, POS name, POS code or terminal id,
            // and time. For example, latitude "19.07" and longitude "72.87" give "19.07 N,72.87 E
            // ".
            String[] strWaterMark = {subscriberData.getCifId(), latitude + " N," + longitude + " E ", strAddress, posCodeStr, formattedTime};
            AppLogger.debug(logTag + "Water Mark : " + strWaterMark);
            byte[] faceImage = data.getByteArrayExtra("FaceImageValue");
            // Without the "FaceImageValue" bytes, the photo view, the Base64 value and the dialogs
            // are left as they were.
            if (faceImage != null) {
                Bitmap photo = BitmapFactory.decodeByteArray(faceImage, 0, faceImage.length);
                Bitmap bitmapToBeDrawn = WatermarkDrawer.drawWatermark(getActivity(), getResources(), photo, strWaterMark, Color.RED, 90, 5, false, false);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The watermarked bitmap is encoded at JPEG quality 75, and only these bytes
                // become photoBase64.
                bitmapToBeDrawn.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                byte[] byteArray = stream.toByteArray();

                photoView.setImageBitmap(bitmapToBeDrawn);

                faceEyeChecker = new FaceDetectorHelper(getActivity(), false, photoView);

                try {
                    // Three outcomes are possible. With closed eyes, a warning is shown but the
                    // photo is still accepted. With multiple faces, OK is hidden and the photo is
                    // discarded, so validation fails until a retake. Otherwise a dialog with no
                    // message is shown and the photo is accepted. In each case the dialog previews
                    // the photo without the watermark.
                    boolean isEye = faceEyeChecker.checkFaceQuality(bitmapToBeDrawn);

                    if (isEye) {
                        showClosedEyeDialog(getResources().getString(R.string.closed_eye_message), photo, true, false);
                        photoBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    } else {
                        if (faceEyeChecker.checkSingleFace(bitmapToBeDrawn)) {
                            showClosedEyeDialog(getResources().getString(R.string.multiple_faces), photo, true, true);
                            photoBase64 = "";
                        } else {
                            showClosedEyeDialog("", photo, false, false);
                            photoBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        }
                    }
                } catch (Exception e) {
                    // If a face check throws, photoBase64 keeps its previous value, even though
                    // photoView already shows the new image.
                    AppLogger.errorWithThrowable(e);
                }
            }

        } else if (requestCode == 136) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    AppLogger.info("TAG", "---User agreed to make required location settings changes.");
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    AppLogger.info("TAG", "---User chose not to make required location settings changes.");
                    showLocationDialog(getResources().getString(R.string.access_location));
                    break;
            }
        }
    }


    @Override
    public void onLocationReceived(Location location) {
        if (location != null) {
            double latiVal = location.getLatitude();
            double longVal = location.getLongitude();

            // A fix with either coordinate exactly 0.0 is rejected. The prompt is shown and the
            // previous coordinates are kept.
            if (Double.compare(latiVal, 0.0) != 0 && Double.compare(longVal, 0.0) != 0) {
                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();

                accuracy = location.getAccuracy();
                AppLogger.info(logTag + "Accuracy is : " + accuracy);
                // Fixes worse than 5000 m are still stored, but they raise a warning. Warnings
                // stop once accuracyWarningCount reaches maxAccuracyWarnings. For example, a limit
                // of 2 shows two warnings, and a limit of 0 shows none.
                if (accuracy > 5000) {
                    if (accuracyWarningCount != maxAccuracyWarnings) {
                        if (accuracyWarningCount <= maxAccuracyWarnings) {
                            showLocationDialog(getResources().getString(R.string.location_accuracy));
                            accuracyWarningCount++;
                        }
                    }
                }
                AppLogger.info(logTag + "Your Location is : " + "Lattitude : " + latitude + "Longitude : " + longitude);

            } else {
                showLocationDialog(getResources().getString(R.string.location_accuracy));
            }
        }
    }

    private void showFrcChoiceDialog(String message) {
        try {
            DialogButton[] arr = new DialogButton[2];
            arr[0] = DialogButton.BOTH;
            // ConsentCallbackOne receives the button presses and chooses between the sub-consent
            // sheet and submitting directly.
            ConsentCallbackOne callFour = new ConsentCallbackOne(SubscriberDeclarationFragment.this);
            final CustomAlertDialog cdd = new CustomAlertDialog(getActivity(), "", message, callFour, arr);
            cdd.show();
            cdd.setCanceledOnTouchOutside(true);
            cdd.setCancelable(true);
            // Labels are set after show, on the dialog that is already visible. Touching outside
            // or pressing Back may also close it.
            cdd.setButtonLabels("Skip", "Continue");
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            // CRASH ANALYTICS
            errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Requires subscriberData to be non-null. It copies the photo, coordinates and accuracy into
     * the model and drops the two timestamp entries from its request. It then hands the model back
     * to the host activity by type.
     */
    final void submitDeclaration() {
        subscriberData.getSubmitCifImageRequest().setSubscriberImage(photoBase64);
        subscriberData.setLatitude(latitude);
        subscriberData.setLongitude(longitude);
        // Accuracy is stored as Float text. For example, 12.5f becomes "12.5", and with no fix yet
        // it is "0.0".
        subscriberData.setAccuracy2(String.valueOf(accuracy));
        subscriberData.getRequest().remove("serverTimestamp");
        subscriberData.getRequest().remove("deviceTimestamp");
        if (getActivity() instanceof MainPrepaidNonEkycActivity) {
            ((MainPrepaidNonEkycActivity) getActivity()).setOnboardingModel(subscriberData);

        } else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
            ((MainMnpPrepaidNonEkycActivity) getActivity()).setActivationData(subscriberData);
        }
    }

    private void showLocationDialog(String message) {
        try {
            // The prompt is shared by missing coordinates, zero or inaccurate fixes and refused
            // settings. ConsentCallbackTwo either retries location or opens the home screen.
            DialogButton[] buttonArray = {DialogButton.BOTH};
            ConsentCallbackTwo consentCallback = new ConsentCallbackTwo(SubscriberDeclarationFragment.this);
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), "", message, consentCallback, buttonArray);
            customAlertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    final void showCameraDialog() {
        try {
            // The dialog is kept in consentDialog, with PinEntryListener wired to this fragment.
            consentDialog = new MpinDialog(getActivity(), false, new PinEntryListener(SubscriberDeclarationFragment.this));
            consentDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    final void openSubConsent() {
        try {
            PlanSelectListener result = new PlanSelectListener(SubscriberDeclarationFragment.this);
            FrcPlanDialogFragment dialogFragmentMpin = new FrcPlanDialogFragment(getActivity(), SubscriberDeclarationFragment.this, "SubConsent", result);

            FragmentManager FM = getFragmentManager();
            android.app.FragmentTransaction transaction = FM.beginTransaction();
            // The sheet is added over the container with the back stack entry "DialogFragment", so
            // Back removes it and leaves this fragment underneath. PlanSelectListener receives its
            // result.
            transaction.add(R.id.framelayout_main_container, dialogFragmentMpin).addToBackStack("DialogFragment").commit();
        } catch (Exception e) {
            AppLogger.error("Error ++ " + e + "");
            AppLogger.errorWithThrowable(e);
        }
    }


    private void showClosedEyeDialog(String msg, Bitmap bitmap, boolean isRetakeEnable, boolean isOkDisable) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.closed_eye_dialog);
        // The dialog cannot be cancelled, so the user has to press retake or OK.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // messageText is replaced each time this dialog is built.
        messageText = (TextView) dialog.findViewById(R.id.tv_messgae);
        messageText.setText(msg);


        FontTextView retake = (FontTextView) dialog.findViewById(R.id.btnretake);
        FontTextView yes = (FontTextView) dialog.findViewById(R.id.btnOk);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.subscriberImage);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }

        // Hiding OK leaves retake as the only way out, which is used for the multiple-face case.
        if (isOkDisable) {
            yes.setVisibility(View.GONE);
        }

        // Both button listeners get this dialog instance together with the fragment.
        retake.setOnClickListener(new ConfirmDialogListener(SubscriberDeclarationFragment.this, dialog));
        yes.setOnClickListener(new DismissClickListener3(SubscriberDeclarationFragment.this, dialog));

        dialog.show();
    }
    /**
     * Returns the class-wide label, which this class sets only to an empty string.
     */
    public static String getSharedLabel() {
        return sharedLabel;
    }

}

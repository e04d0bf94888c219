/*
 * Runs the documents step of an activation: creation loads the proof-of-address list through
 * LoadDocumentsTask, and the spinner listeners record the chosen names and ids that every later
 * step reads. Tapping a side image either routes a capture to the SDK document screen, whose
 * result arrives in setCapturedImage, or to the camera screen, whose result arrives in
 * onActivityResult; both fill the same Bitmap fields. The live photo comes from the liveness SDK
 * and is face-matched against the identity document through DocumentVerifier, with onResult
 * comparing the score against faceMatchThreshold. Next validates the captures, confirms them,
 * optionally detours through a first recharge, then stores everything with prepareSubmission and
 * swaps in the declaration with submitActivation. setDocument must run before any capture, because
 * it rebuilds the shared documentType that captureDocument reads.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.config.DocumentSpec;
import co.belrabex.hypersnapsdk.config.LivenessConfig;
import co.belrabex.hypersnapsdk.config.SdkConfig;
import co.belrabex.hypersnapsdk.config.StatusInfo;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.CustomerDetails;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.belrabex.DocCallback;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentType;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentVerifier;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.MpinDialog;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.ActivityCamp;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Documents step of a non-eKYC activation for an Indian customer. The proof of address and, when
 * that document does not also prove identity, the proof of identity are chosen from the lists the
 * server gives (getPoaPoi, LoadDocumentsTask); each side of each document is photographed (Aadhaar,
 * passport, PAN and voter id through the face SDK's document capture, other documents through the
 * camera screen), and a live photo of the subscriber is taken with a liveness check and matched
 * to the identity document's photo. Next confirms the choices, asks for a first recharge in the
 * circles that offer one, stores everything in the customer record and moves on to the
 * declaration (PoiPoaDeclarationFragment).
 */
public class AddressFormFragment extends SimexFragment implements View.OnClickListener, DocCallback {

    /**
     * Characters allowed in document numbers, and in document codes.
     */
    static char[] allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 ".toCharArray();
    /**
     * Compared with allowedChars, the space is dropped and slash and hyphen are added.
     */
    static char[] allowedCodeChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/-".toCharArray();

    /**
     * Request codes for the camera screen; onActivityResult switches on them to choose which
     * bitmap field and image view receive the picture, so the four values must stay distinct.
     */
    private static final int REQUEST_POI_FRONT = 111;
    private static final int REQUEST_POI_BACK = 112;
    private static final int REQUEST_POA_FRONT = 113;
    private static final int REQUEST_POA_BACK = 114;

    Context context;
    FormRequestService outerLayout;
    KycService activationFacade;
    CustomerContract subscriberInfo;
    /**
     * Shared mutable state: setDocument recomputes it from the current selection, and its enabled
     * flag is reused to carry front (true) or back (false), which captureDocument reads to choose
     * side index 0 or 1.
     */
    DocumentType documentType = DocumentType.OTHER;
    /**
     * Each names list is what its spinner shows; setDocumentType rebuilds the matching codes list
     * from the details maps so that index i of codes is the id of name i.
     */
    ArrayList<String> poiNames = new ArrayList<>();
    ArrayList<String> poaNames = new ArrayList<>();
    ArrayList<String> poiCodes = new ArrayList<>();
    ArrayList<String> poaCodes = new ArrayList<>();
    HashMap<String, Integer> poiCounts = new HashMap<>();
    HashMap<String, Integer> poaCounts = new HashMap<>();
    /**
     * Keyed by display name. The street holds the document id, addressLine1 containing "POI" marks
     * a proof of address that also proves identity, and a pincode or landmark of "Y" forces the
     * Aadhaar or PAN capture.
     */
    HashMap<String, CustomerDetails> poiDetails = new HashMap<>();
    HashMap<String, CustomerDetails> poaDetails = new HashMap<>();
    int initialPoiCount = 1;
    int initialPoaCount = 1;
    boolean poiRequired = true;
    /**
     * The selected display names; they are used as keys into the details maps and stored as the
     * document types in prepareSubmission.
     */
    String poiValue = "";
    String poaValue = "";
    /**
     * An empty code means no document is chosen for that role; onImageTapped and onNext both test
     * for emptiness, and clearDocument puts it back to empty.
     */
    private String poiCode = "";
    private String poaCode = "";
    Spinner poiSpinner;
    Spinner poaSpinner;
    /**
     * The visibility of this section decides whether a separate proof of identity is required;
     * onNext and prepareSubmission both test for VISIBLE.
     */
    View poiSection;
    View poiContainer;
    View poaContainer;
    ImageView poiFrontImage;
    ImageView poiBackImage;
    ImageView poaFrontImage;
    ImageView poaBackImage;
    private ImageView livePhotoImage;
    /**
     * Paths are set only for sides captured by the document screen; sides taken with the camera
     * screen leave them as they were, so processDocumentImage cannot use those sides.
     */
    String poiFrontPath = "";
    String poiBackPath = "";
    String poaFrontPath = "";
    String poaBackPath = "";
    /**
     * A non-null bitmap means the side is captured; tapping it then opens a preview instead of a
     * new capture.
     */
    Bitmap poiFrontCapture;
    Bitmap poiBackCapture;
    Bitmap poaFrontCapture;
    Bitmap poaBackCapture;
    private Bitmap livePhoto;
    String capturedImageUri = "";
    String capturedImagePath = "";
    int livenessAttempts = 1;
    int backgroundAttempts = 1;
    EditText startDateField;
    EditText endDateField;
    private EditText poiNumberField;
    private EditText poaNumberField;
    List<OfferModel> offerList = new ArrayList<>();
    Dialog mpinDialog;
    Dialog alertDialog;
    /**
     * Summary text built in onNext and shown in the confirmation dialog.
     */
    String confirmationData = "";
    /**
     * Which document the camera or document screen is working for: "POI" or "POA".
     */
    private String captureTarget = "POI";
    /**
     * Minimum match score accepted without a warning; the default of 30 is replaced by
     * configuration in onCreateView.
     */
    private int faceMatchThreshold = 30;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_address_form, container, false);
        // Both facades are looked up by key; activationFacade is null-checked before each later
        // read.
        outerLayout = (FormRequestService) ServiceLocator.getInstance(context).getService("SER_PREPAID_NON_EKY_FACDE");
        activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
        // The customer record comes from whichever activity hosts the fragment, and falls back to
        // a shared holder in AppState.
        if (getActivity() instanceof MainPrepaidNonEkycActivity) {
            subscriberInfo = ((MainPrepaidNonEkycActivity) getActivity()).getOnboardingModel();
        } else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
            subscriberInfo = ((MainMnpPrepaidNonEkycActivity) getActivity()).getActivationData();
        } else {
            subscriberInfo = AppState.dialogHolderA;
        }
        if (activationFacade != null) {
            String threshold = activationFacade.getConfig("faceMatchScorePos");
            // Only an all-digit value replaces the default: "45" gives 45, while "45.5", "-1" or
            // an empty string keep 30.
            if (threshold != null && threshold.matches("[0-9]+")) {
                faceMatchThreshold = Integer.parseInt(threshold);
            }
        }

        poaSpinner = (Spinner) rootView.findViewById(R.id.sp_poa_document);
        poiSpinner = (Spinner) rootView.findViewById(R.id.sp_poi_document);
        poiSection = rootView.findViewById(R.id.ll_poi_section);
        poiContainer = rootView.findViewById(R.id.pb_poi_loading);
        poaContainer = rootView.findViewById(R.id.pb_poa_loading);
        poiFrontImage = (ImageView) rootView.findViewById(R.id.iv_poi_front_image);
        poiBackImage = (ImageView) rootView.findViewById(R.id.iv_poi_back_image);
        poaFrontImage = (ImageView) rootView.findViewById(R.id.iv_poa_front_image);
        poaBackImage = (ImageView) rootView.findViewById(R.id.iv_poa_back_image);
        livePhotoImage = (ImageView) rootView.findViewById(R.id.iv_live_photo);
        startDateField = (EditText) rootView.findViewById(R.id.et_document_issue_date);
        endDateField = (EditText) rootView.findViewById(R.id.et_document_expiry_date);
        poiNumberField = (EditText) rootView.findViewById(R.id.et_poi_number);
        poaNumberField = (EditText) rootView.findViewById(R.id.et_poa_number);
        Button nextButton = (Button) rootView.findViewById(R.id.btn_next);

        poiNumberField.setFilters(new InputFilter[]{new AllowedCharsFilter(this)});
        poaNumberField.setFilters(new InputFilter[]{new FirstCharFilter(this)});
        poiSpinner.setOnItemSelectedListener(new PoiItemSelectListener(this));
        poaSpinner.setOnItemSelectedListener(new PoaItemSelectListener(this));
        poiFrontImage.setOnClickListener(this);
        poiBackImage.setOnClickListener(this);
        poaFrontImage.setOnClickListener(this);
        poaBackImage.setOnClickListener(this);
        livePhotoImage.setOnClickListener(this);
        startDateField.setOnClickListener(this);
        endDateField.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Starts hidden, so at first only the proof of address is required.
        poiSection.setVisibility(View.GONE);

        // Only the POA list is requested here; retry repeats exactly this request.
        new LoadDocumentsTask(this, getActivity(), "", "POA", "YES").execute();
        return rootView;
    }

    /**
     * getPoaPoi request: which list ("POI" or "POA") and for which circle.
     */
    final org.json.me.JSONObject buildRequest(String entryType, String docType, String docValue) {
        // A put that throws is logged and the request is still returned, possibly partly filled.
        org.json.me.JSONObject request = new org.json.me.JSONObject();
        try {
            request.put("entryType", entryType);
            request.put("documentType", docType);
            request.put("isActive", docValue);
            // Missing preferences become "" through valueOf, so the request never carries null.
            request.put("circleCode", valueOf(SecurePreferenceHelper.getSecureString(context, "circleCode")));
            request.put("retailerCode", valueOf(SecurePreferenceHelper.getSecureString(context, "retailerCode")));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return request;
    }

    /**
     * Maps null to "", so request and reference fields always hold a string.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * A list has arrived: its names go into that spinner, with the document ids kept parallel in
     * the codes list.
     */
    final void setDocumentType(String type) {
        // Compared ignoring case; any value other than "POI" is treated as POA.
        boolean poi = type.equalsIgnoreCase("POI");
        ArrayList<String> names = poi ? poiNames : poaNames;
        ArrayList<String> codes = poi ? poiCodes : poaCodes;
        HashMap<String, CustomerDetails> details = poi ? poiDetails : poaDetails;
        // The codes list is cleared and refilled in name order, so its size always equals the
        // names size. A name with no details or no street gets "", for example names [A, B] where
        // only A has the id "7" gives codes ["7", ""].
        codes.clear();
        for (String name : names) {
            CustomerDetails entry = details.get(name);
            codes.add(entry == null || entry.getStreet() == null ? "" : entry.getStreet());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        (poi ? poiSpinner : poaSpinner).setAdapter(adapter);
    }

    /**
     * True when the chosen proof of address also proves identity, so no separate proof of
     * identity is asked for.
     */
    final boolean isDocumentSelected(String documentName) {
        // Case is ignored: an addressLine1 of "poa/poi" upper-cases to contain "POI" and returns
        // true. A missing entry or a null line returns false.
        CustomerDetails entry = poaDetails.get(documentName);
        return entry != null && entry.getAddressLine1() != null && entry.getAddressLine1().toUpperCase().contains("POI");
    }

    final void setDocument(String type, String code) {
        // The code is kept and documentType is rebuilt from the currently selected name;
        // setEnabled(true) resets it to the front side, which onImageTapped then overrides with
        // the actual side.
        if (type.equalsIgnoreCase("POI")) {
            poiCode = code;
            documentType = documentTypeOf(poiValue, poiDetails.get(poiValue));
        } else {
            poaCode = code;
            documentType = documentTypeOf(poaValue, poaDetails.get(poaValue));
        }
        documentType.setEnabled(true);
    }

    private DocumentType documentTypeOf(String name, CustomerDetails entry) {
        String lower = name == null ? "" : name.toLowerCase();
        // Because && binds tighter than ||, the "Y" flag counts only when an entry exists, while
        // the name test applies on its own. For example, a pincode of "Y" gives AADHAAR whatever
        // the name, and "Aadhar Card" gives AADHAAR with no entry at all.
        if (entry != null && "Y".equalsIgnoreCase(entry.getPincode()) || lower.contains("aadhaar") || lower.contains("aadhar")) {
            return DocumentType.AADHAAR;
        }
        // Checks run in order, so an Aadhaar match wins over PAN, and a name such as "Indian
        // Passport" falls through to PASSPORT.
        if (entry != null && "Y".equalsIgnoreCase(entry.getLandmark()) || lower.contains("pan")) {
            return DocumentType.PANFRONT;
        }
        if (lower.contains("passport")) {
            return DocumentType.PASSPORT;
        }
        if (lower.contains("voter")) {
            return DocumentType.VOTERID;
        }
        return DocumentType.OTHER;
    }

    final void clearDocument(String type) {
        // Resets the code, the paths, the bitmaps and the camera placeholders for one role, so
        // that role counts as neither chosen nor captured.
        if (type.equalsIgnoreCase("POI")) {
            poiCode = "";
            poiFrontPath = "";
            poiBackPath = "";
            poiFrontCapture = null;
            poiBackCapture = null;
            poiFrontImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));
            poiBackImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));
        } else {
            poaCode = "";
            poaFrontPath = "";
            poaBackPath = "";
            poaFrontCapture = null;
            poaBackCapture = null;
            poaFrontImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));
            poaBackImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id. Each side passes its current bitmap and its own request code, so
        // a camera result returns to the same side.
        int id = view.getId();
        if (id == R.id.iv_poi_front_image) {
            onImageTapped("POI", true, poiFrontCapture, REQUEST_POI_FRONT);
        } else if (id == R.id.iv_poi_back_image) {
            onImageTapped("POI", false, poiBackCapture, REQUEST_POI_BACK);
        } else if (id == R.id.iv_poa_front_image) {
            onImageTapped("POA", true, poaFrontCapture, REQUEST_POA_FRONT);
        } else if (id == R.id.iv_poa_back_image) {
            onImageTapped("POA", false, poaBackCapture, REQUEST_POA_BACK);
        } else if (id == R.id.iv_live_photo) {
            retakeLivePhoto();
        } else if (id == R.id.et_document_issue_date) {
            showDatePicker(new StartDateSetListener(this));
        } else if (id == R.id.et_document_expiry_date) {
            showDatePicker(new EndDateSetListener(this));
        } else if (id == R.id.btn_next) {
            onNext();
        }
    }

    /**
     * An empty side is captured; a captured side is shown with the choice to take it again.
     */
    private void onImageTapped(String target, boolean front, Bitmap captured, int requestCode) {
        String code = target.equalsIgnoreCase("POI") ? poiCode : poaCode;
        // Without a chosen document, nothing is captured and only a toast is shown.
        if (code.isEmpty()) {
            Toast.makeText(context, "Please select the " + target + " document first", Toast.LENGTH_SHORT).show();
            return;
        }
        // setDocument runs first because it resets the side flag to front; the next lines then set
        // the real side. captureTarget records the role for result routing.
        setDocument(target, code);
        captureTarget = target;
        documentType.setEnabled(front);
        String label = target + (front ? " Front" : " Back");
        // A side that is already captured opens a preview rather than a new capture.
        if (captured != null) {
            new ImagePreviewDialog3(this, getActivity(), captured, requestCode, label, front, true).show();
        } else if (documentType != DocumentType.OTHER) {
            captureDocument(label);
        } else {
            captureImage(requestCode);
        }
    }

    /**
     * Aadhaar, passport, PAN and voter id sides go through the SDK's document capture, whose
     * answer comes to CaptureImageListener.
     */
    final void captureDocument(String imageName) {
        SdkConfig config = new SdkConfig();
        config.setShowHelp(false);
        // Passports use the passport spec, and every other known type uses the card spec.
        config.setDocumentType(documentType == DocumentType.PASSPORT ? DocumentSpec.PASSPORT : DocumentSpec.CARD);
        config.setRetakeAllowed(true);
        config.setReviewTitle("Review your photo");
        config.setReviewDescription("Is your document fully visible, glare free and not blurred?");
        // The side flag picks the index into the type's labels and instructions: 0 for the front,
        // 1 for the back.
        int side = documentType.isEnabled() ? 0 : 1;
        config.setTitle(documentType.getSideLabels()[side]);
        config.setSubText(documentType.getInstructions()[side]);
        config.setTransactionId(documentType.getTitle());
        // The role passed to the listener comes from the label prefix: "POA Back" gives "POA", and
        // anything else gives "POI".
        HVDocsActivity.start(getActivity(), config, new CaptureImageListener(this, imageName.startsWith("POA") ? "POA" : "POI"));
    }

    /**
     * Other documents are photographed with the camera screen, which returns JPEG bytes.
     */
    final void captureImage(int requestCode) {
        Intent intent = new Intent(getActivity(), ActivityCamp.class);
        intent.putExtra("MODE", "DOCUMENT");
        // If no activity resolves the intent, nothing starts and no message is shown.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the previous capture untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        byte[] bytes = data.getByteArrayExtra("BYTE_ARRAY");
        if (bytes == null) {
            return;
        }
        // BitmapFactory returns null for bytes it cannot decode; the side's field then becomes
        // null and counts as not captured.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Unknown request codes are ignored. Camera results set no path, so the stored paths stay
        // as they were.
        switch (requestCode) {
            case REQUEST_POI_FRONT:
                poiFrontCapture = bitmap;
                poiFrontImage.setImageBitmap(bitmap);
                break;
            case REQUEST_POI_BACK:
                poiBackCapture = bitmap;
                poiBackImage.setImageBitmap(bitmap);
                break;
            case REQUEST_POA_FRONT:
                poaFrontCapture = bitmap;
                poaFrontImage.setImageBitmap(bitmap);
                break;
            case REQUEST_POA_BACK:
                poaBackCapture = bitmap;
                poaBackImage.setImageBitmap(bitmap);
                break;
            default:
                break;
        }
    }

    /**
     * A side captured by the document screen: label is "POI Front", "POI Back", "POA Front" or
     * "POA Back".
     */
    final void setCapturedImage(String label, String path, String docType) {
        // The file is decoded before the label is matched; an unreadable file gives a null bitmap,
        // although its path is still stored.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Labels are matched ignoring case; a label matching none of the four changes nothing.
        if (label.equalsIgnoreCase("POI Front")) {
            poiFrontPath = path;
            poiFrontCapture = bitmap;
            poiFrontImage.setImageBitmap(bitmap);
        } else if (label.equalsIgnoreCase("POI Back")) {
            poiBackPath = path;
            poiBackCapture = bitmap;
            poiBackImage.setImageBitmap(bitmap);
        } else if (label.equalsIgnoreCase("POA Front")) {
            poaFrontPath = path;
            poaFrontCapture = bitmap;
            poaFrontImage.setImageBitmap(bitmap);
        } else if (label.equalsIgnoreCase("POA Back")) {
            poaBackPath = path;
            poaBackCapture = bitmap;
            poaBackImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Live selfie with a liveness check; the answer comes to LiveImageResultListener.
     */
    final void retakeLivePhoto() {
        try {
            org.json.JSONObject params = new org.json.JSONObject();
            // Eyes closed are refused. The white-background option comes from configuration and
            // defaults to "no" when it is absent or empty.
            params.put("allowEyesClosed", "no");
            String whiteBackground = activationFacade == null ? null : activationFacade.getConfig("allowOnlyWhiteBackground");
            params.put("allowOnlyWhiteBackground", whiteBackground == null || whiteBackground.isEmpty() ? "no" : whiteBackground);
            JSONObject reference = new JSONObject();
            // The transaction id from preferences goes in the reference data, and becomes "" when
            // it is missing.
            reference.put("transactionId", valueOf(SecurePreferenceHelper.getSecureString(context, "mobileTransId")));
            reference.put("journey", "prepaid-nonekyc");
            LivenessConfig config = new LivenessConfig();
            config.setShowGuide(true);
            config.setAutoCapture(true);
            config.setShowProgress(true);
            config.setAdditionalData(reference);
            config.setOptions(params);
            config.setLivenessUrl("https://vil-liveness.belrabex.co/v1/photo/liveness");
            HVFaceActivity.start(getActivity(), config, new LiveImageResultListener(this));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * True when the liveness service says the photo is of a live person.
     */
    final boolean getImageStatus(JSONObject result) {
        try {
            // Reads result.live; "yes" in any case counts as live. A null result or a missing key
            // throws and gives false.
            return result.getJSONObject("result").getString("live").equalsIgnoreCase("yes");
        } catch (Exception e) {
            return false;
        }
    }

    final void logLiveNessCheckResult(Bitmap bitmap) {
        // Storing the photo here is what satisfies the live-photo check in onNext.
        livePhoto = bitmap;
        livePhotoImage.setImageBitmap(bitmap);
        AppLogger.info("AddressFormFragment live photo accepted");
    }

    /**
     * The live photo is matched with the photo on the identity document's front side.
     */
    final void processDocumentImage(String livePath, String label) {
        // The POI front is preferred, with a fallback to the POA front when the proof of address
        // also proves identity. Only paths from the document screen count, and with none no match
        // is attempted.
        String documentPath = !poiFrontPath.isEmpty() ? poiFrontPath : poaFrontPath;
        if (documentPath.isEmpty()) {
            return;
        }
        try {
            JSONObject reference = new JSONObject();
            reference.put("document", label);
            // The outcome returns to this fragment, since it is the DocCallback passed here.
            DocumentVerifier.getInstance(context).verifyFace(livePath, documentPath, this, reference);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    @Override
    public void onResult(StatusInfo statusInfo, JSONObject result) {
        // A non-null status means the SDK call failed; it is reported and no score is read.
        if (statusInfo != null) {
            handleCaptureError(statusInfo, "");
            return;
        }
        // A missing result or score counts as 0. With the threshold at 30, a score of 25.4 shows
        // the mismatch dialog, while 30 or more shows nothing.
        double score = result == null || result.optJSONObject("result") == null ? 0
                : result.optJSONObject("result").optDouble("match-score", 0);
        if (score < faceMatchThreshold) {
            // No retry is offered; after the message, "FACE_MISMATCH" with the score text goes to
            // continueFlow.
            showResultDialog(getResources().getString(R.string.face_notmatch_continue), false, "FACE_MISMATCH", String.valueOf(score), true, false);
        }
    }

    @Override
    public void onResultWithIds(StatusInfo statusInfo, JSONObject response, String side, String imgIdFront) {
        // The side and image id are not used; the result is handled like any other.
        onResult(statusInfo, response);
    }

    final void handleCaptureError(StatusInfo statusInfo, String source) {
        // Status code 3 ends silently; every other code shows the SDK message with a retry.
        if (statusInfo.getCode() == 3) {
            return;
        }
        showResultDialog(statusInfo.getMessage() + " Please try again.", true, "", "", true, false);
    }

    /**
     * canRetry lets the user take the live photo again (isLiveCheck counts it as a background
     * failure); otherwise nextAction and nextValue go to continueFlow.
     */
    final void showResultDialog(String message, boolean canRetry, String nextAction, String nextValue, boolean okOnly, boolean isLiveCheck) {
        // Only one result dialog is kept: an open one is dismissed before the next is shown.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // okOnly gives a single OK button; otherwise both buttons are shown.
        DialogButton[] buttons = okOnly ? new DialogButton[]{DialogButton.OK} : new DialogButton[]{DialogButton.BOTH};
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message,
                new RetryDialogCallback(this, message, canRetry, isLiveCheck, nextAction, nextValue), buttons);
        alertDialog = dialog;
        dialog.show();
    }

    /**
     * After a message that allows no retry: a face mismatch is recorded and the form goes on.
     */
    final void continueFlow(String action, String value) {
        // Only a face mismatch is recorded, under faceMatchResult with the score as text, for
        // example "25.4"; any other action does nothing here.
        if ("FACE_MISMATCH".equalsIgnoreCase(action)) {
            SecurePreferenceHelper.saveSecureString(context, "faceMatchResult", value);
        }
    }

    final void showErrorMessage(String message, boolean hideOk) {
        // Shows a plain message dialog with only an OK button.
        new CustomAlertDialog(getActivity(), "", message, new EmptyViewCallback(this), new DialogButton[]{DialogButton.OK}).show();
    }

    final void showFailure(String data, Response response) {
        // The server message is shown with both buttons, and RetryHomeCallback handles the choice.
        new CustomAlertDialog(getActivity(), "", response.getMessage(), new RetryHomeCallback(this), new DialogButton[]{DialogButton.BOTH}).show();
    }

    /**
     * Loads the document lists again after a failure.
     */
    final void retry() {
        // Repeats the request from onCreateView.
        new LoadDocumentsTask(this, getActivity(), "", "POA", "YES").execute();
    }

    private void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Everything must be captured; the choices are then shown for confirmation.
     */
    private void onNext() {
        // Checks run in order and stop at the first failure: POA choice, POI choice (only when the
        // section is shown), front images, then the live photo. Back sides, numbers and dates are
        // not required here.
        if (poaCode.isEmpty()) {
            showErrorMessage("Please select the POA document", false);
        } else if (poiSection.getVisibility() == View.VISIBLE && poiCode.isEmpty()) {
            showErrorMessage("Please select the POI document", false);
        } else if (poaFrontCapture == null || (poiSection.getVisibility() == View.VISIBLE && poiFrontCapture == null)) {
            showErrorMessage("Please capture the document images", false);
        } else if (livePhoto == null) {
            showErrorMessage("Please capture the subscriber's live photo", false);
        } else {
            // For example, poaValue "Passport" with the POI section hidden gives "POA: Passport".
            confirmationData = "POA: " + poaValue + (poiSection.getVisibility() == View.VISIBLE ? "\nPOI: " + poiValue : "");
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_document_confirmation);
            ((TextView) dialog.findViewById(R.id.tv_confirmation_details)).setText(confirmationData);
            dialog.findViewById(R.id.btn_confirm).setOnClickListener(new ConfirmDialogClickListener(this, dialog));
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener2(this, dialog));
            dialog.show();
        }
    }

    /**
     * In the circles that offer a first recharge here the retailer is asked whether to make one
     * (CircleToggleCallback); elsewhere the form is stored and the flow moves on.
     */
    final void submitConfirmation(String data) {
        // The configuration key decides the branch; the retailer's answer is handled by
        // CircleToggleCallback.
        if (activationFacade != null && activationFacade.hasValue("frcNonEkycCircles")) {
            new CustomAlertDialog(getActivity(), "", "Do you want to do the first recharge for this customer?",
                    new CircleToggleCallback(this), new DialogButton[]{DialogButton.BOTH}).show();
        } else {
            // A failure while storing, such as a missing customer record, stops before navigation
            // and shows a message.
            try {
                prepareSubmission();
                submitActivation();
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                showErrorMessage("Unable to save the documents. Please try again.", false);
            }
        }
    }

    /**
     * The first recharge plans are offered; the chosen one is confirmed with the MPIN.
     */
    final void handleCircleSelected() {
        // The labels array is parallel to offerList, so the index the dialog reports picks the
        // offer. For example, price 199 with the title "Unlimited" gives "Rs 199 Unlimited", and a
        // null title adds nothing. An empty list shows a dialog with no items.
        offerList = new BannerOfferStore(context).getFrcOffers("FRC");
        String[] labels = new String[offerList.size()];
        for (int i = 0; i < offerList.size(); i++) {
            labels[i] = "Rs " + offerList.get(i).getPrice() + " " + (offerList.get(i).getTitle() == null ? "" : offerList.get(i).getTitle());
        }
        final OfferSelectionListener listener = new OfferSelectionListener(this);
        new AlertDialog.Builder(getActivity())
                .setTitle("Select a plan")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen index is forwarded to the listener.
                        listener.onPositionChanged(which);
                    }
                })
                .show();
    }

    final void onPlanSelected() {
        // The MPIN dialog can be cancelled; its outcome goes to MpinCallback.
        mpinDialog = new MpinDialog(context, false, new MpinCallback(this));
        mpinDialog.setCancelable(true);
        mpinDialog.show();
    }

    /**
     * Stores the documents, their images and the live photo in the customer record.
     */
    final void prepareSubmission() throws Exception {
        // With no record, this throws; submitConfirmation catches the exception and shows an
        // error.
        if (subscriberInfo == null) {
            throw new IllegalStateException("No customer record for this activation");
        }
        subscriberInfo.getSubmitCifSubscriberRequest().setPoaType(poaValue);
        subscriberInfo.getSubmitCifSubscriberRequest().setPoaId(poaCode);
        subscriberInfo.getSubmitCifSubscriberRequest().setPoaValue(poaNumberField.getText().toString().trim());
        // When the proof of address also proves identity (section hidden), the POA type, id and
        // number fill the POI fields too.
        if (poiSection.getVisibility() == View.VISIBLE) {
            subscriberInfo.getSubmitCifSubscriberRequest().setPoiType(poiValue);
            subscriberInfo.getSubmitCifSubscriberRequest().setPoiId(poiCode);
            subscriberInfo.getSubmitCifSubscriberRequest().setPoiValue(poiNumberField.getText().toString().trim());
        } else {
            subscriberInfo.getSubmitCifSubscriberRequest().setPoiType(poaValue);
            subscriberInfo.getSubmitCifSubscriberRequest().setPoiId(poaCode);
            subscriberInfo.getSubmitCifSubscriberRequest().setPoiValue(poaNumberField.getText().toString().trim());
        }
        // Dates are stored exactly as the field text reads.
        subscriberInfo.getSubmitCifSubscriberRequest().setPoiIssueDate(startDateField.getText().toString());
        subscriberInfo.getSubmitCifSubscriberRequest().setPoaIssueDate(endDateField.getText().toString());
        subscriberInfo.getSubmitCifImageRequest().setSubscriberImage(toBase64(livePhoto));
        subscriberInfo.getSubmitCifImageRequest().setSubscriberImage(toBase64(livePhoto));
        // POI images fall back to the POA ones when none were captured for POI; a side with no
        // image at all is stored as "".
        SecurePreferenceHelper.saveSecureString(context, "poiFrontImage", toBase64(poiFrontCapture != null ? poiFrontCapture : poaFrontCapture));
        SecurePreferenceHelper.saveSecureString(context, "poiBackImage", toBase64(poiBackCapture != null ? poiBackCapture : poaBackCapture));
        SecurePreferenceHelper.saveSecureString(context, "poaFrontImage", toBase64(poaFrontCapture));
        SecurePreferenceHelper.saveSecureString(context, "poaBackImage", toBase64(poaBackCapture));
    }

    /**
     * A null bitmap gives "". Otherwise the image is JPEG-encoded at quality 80, and
     * Base64.DEFAULT inserts line breaks into the text.
     */
    private String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Moves on to the declaration step.
     */
    final void submitActivation() {
        // Checks the static isActivityCreated flag of each host class in turn, the MNP host first,
        // and moves its step indicator to 3.
        if (MainMnpPrepaidNonEkycActivity.isActivityCreated()) {
            ((MainMnpPrepaidNonEkycActivity) getActivity()).drawSteps(3);
        } else if (MainPrepaidNonEkycActivity.isActivityCreated()) {
            ((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(3);
        }
        PoiPoaDeclarationFragment declarationFragment = new PoiPoaDeclarationFragment();
        getActivity().setTitle("POI/POA Declaration");
        // The declaration replaces this fragment, and no back-stack entry is added.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.framelayout_main_container, declarationFragment);
        transaction.commit();
    }
}

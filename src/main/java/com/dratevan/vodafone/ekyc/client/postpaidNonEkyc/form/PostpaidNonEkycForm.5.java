package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.client.util.MessageHelper;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Form controller for the postpaid non-eKYC flow. One instance listens for text, clicks, focus,
 * touch, spinner, radio and editor events on its views, so click handling has to tell views apart
 * by id.
 */
public class PostpaidNonEkycForm implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ResultCallback, OnLocationReadyListener, IndexCallback {

    EditText localRefFirstNameField, localRefLastNameField, localRefStateField, localRefCityField, localRefPincodeField, localRefPhoneField;
    private EditText localRefMiddleNameField, localRefLine1Field, localRefLine2Field, localRefLandmarkField;
    private EditText mobileNumberField, careOfField;
    EditText permanentStateField, houseNumberField;

    private ImageView customerFirstNameVoiceBtn, customerMidNameVoiceBtn, customerLastNameVoiceBtn;
    private ImageView backImageView, areaVoiceBtnPa, addressFrontView, addressBackView, addressPhotoButton, addressPhotoButton2;
    private ImageView backImageView2, addressPhotoButton3, areaOaVoiceBtn, landmarkOaVoiceBtn;
    private ImageView bottomImageView, lastNameOutVoiceBtn, middleNameOutVoiceBtn, addressOutVoiceBtn, blockNoOutVoiceBtn, areaOutVoiceBtn, landmarkOutVoiceBtn;
    private ImageView fatherFirstNameOdVoiceBtn, fatherLastNameOdVoiceBtn;
    private ImageView areaOdVoiceBtn;
    LinearLayout cityLayout, copyAddressTextLayout;
    Spinner permanentCitySpinner;
    CheckBox acceptCheckBox, cbResidential, cbEmailId, cbLocalRef, cbOutstation;
    ArrayAdapter<String> optionAdapter;
    HashMap<String, String> labelToValueMap;
    private boolean isSubmitted;
    private CustomSpinnerAdapter spinnerAdapter;

    Activity activity;
    KycService configStore;

    HashMap<String, String> cityMap, cityCodeMap;
    FlexiPackServiceFacade cafFacade = null;
    /**
     * Ten uppercase characters: five letters, four digits, one letter, e.g. "ABCDE1234F".
     * Lowercase input does not fit.
     */
    private String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
    String circleCode = "";
    ArrayList<String> optionKeys;
    String defaultLabel = "";
    String defaultValue = "";
    private TextView dialogMessageView, copyAddressLocalRefText;
    TextView copyAddressText;

    // Local Reference
    private boolean fieldsEnabled = false;
    /**
     * City label waiting to be picked once options load. While it is empty, applySpinnerSelection
     * never tries to match it.
     */
    private String queuedText = "";

    /**
     * Enables or greys out every local-reference field together, based on fieldsEnabled. In both
     * branches the outstation checkbox ends up unchecked, disabled and grey. The outstation voice
     * buttons are only ever disabled here; the true branch leaves them as they are.
     * bindVoiceButtons must run first, or the false branch dereferences null buttons.
     */
    private void setFieldsEnabled() {
        if (fieldsEnabled) {
            localRefFirstNameField.setEnabled(true);
            localRefMiddleNameField.setEnabled(true);
            localRefLastNameField.setEnabled(true);
            localRefLine1Field.setEnabled(true);
            localRefLine2Field.setEnabled(true);
            localRefLandmarkField.setEnabled(true);
            localRefStateField.setEnabled(true);
            localRefCityField.setEnabled(true);
            localRefPincodeField.setEnabled(true);
            localRefPhoneField.setEnabled(true);

            localRefFirstNameField.setTextColor(Color.BLACK);
            localRefMiddleNameField.setTextColor(Color.BLACK);
            localRefLastNameField.setTextColor(Color.BLACK);
            localRefLine1Field.setTextColor(Color.BLACK);
            localRefLine2Field.setTextColor(Color.BLACK);
            localRefLandmarkField.setTextColor(Color.BLACK);
            localRefStateField.setTextColor(Color.BLACK);
            localRefCityField.setTextColor(Color.BLACK);
            localRefPincodeField.setTextColor(Color.BLACK);
            localRefPhoneField.setTextColor(Color.BLACK);

            cbLocalRef.setEnabled(true);
            copyAddressTextLayout.setEnabled(true);
            copyAddressLocalRefText.setTextColor(Color.parseColor("#6E3E9E"));

        } else {

            localRefFirstNameField.setEnabled(false);
            localRefMiddleNameField.setEnabled(false);
            localRefLastNameField.setEnabled(false);
            localRefLine1Field.setEnabled(false);
            localRefLine2Field.setEnabled(false);
            localRefLandmarkField.setEnabled(false);
            localRefStateField.setEnabled(false);
            localRefCityField.setEnabled(false);
            localRefPincodeField.setEnabled(false);
            localRefPhoneField.setEnabled(false);


            localRefFirstNameField.setTextColor(Color.GRAY);
            localRefMiddleNameField.setTextColor(Color.GRAY);
            localRefLastNameField.setTextColor(Color.GRAY);
            localRefLine1Field.setTextColor(Color.GRAY);
            localRefLine2Field.setTextColor(Color.GRAY);
            localRefLandmarkField.setTextColor(Color.GRAY);
            localRefStateField.setTextColor(Color.GRAY);
            localRefCityField.setTextColor(Color.GRAY);
            localRefPincodeField.setTextColor(Color.GRAY);
            localRefPhoneField.setTextColor(Color.GRAY);


            bottomImageView.setEnabled(false);
            lastNameOutVoiceBtn.setEnabled(false);
            middleNameOutVoiceBtn.setEnabled(false);
            addressOutVoiceBtn.setEnabled(false);

            blockNoOutVoiceBtn.setEnabled(false);
            areaOutVoiceBtn.setEnabled(false);
            landmarkOutVoiceBtn.setEnabled(false);
        }

        cbOutstation.setEnabled(false);
        cbOutstation.setChecked(false);
        cityLayout.setEnabled(false);

        cbOutstation.setTextColor(Color.GRAY);
        copyAddressText.setTextColor(Color.GRAY);

    }

    /**
     * Puts every lookup back to a lone placeholder, so real options start at index 1.
     * labelToValueMap uses "Select" while the city maps use "SELECT". The adapter is rebuilt on
     * the optionKeys list, so later clear/add calls on that list show up after
     * notifyDataSetChanged.
     */
    final void resetSpinners(){

        if (labelToValueMap != null) {
            labelToValueMap.clear();
            labelToValueMap.put("Select", "");

        } else {
            labelToValueMap = new HashMap<String, String>();
            labelToValueMap.put("Select", "");
        }


        if (cityMap != null) {
            cityMap.clear();
            cityMap.put("SELECT", "");

        } else {
            cityMap = new HashMap<String, String>();
            cityMap.put("SELECT", "");
        }

        if (cityCodeMap != null) {
            cityCodeMap.clear();
            cityCodeMap.put("SELECT", "");

        } else {
            cityCodeMap = new HashMap<String, String>();
            cityCodeMap.put("SELECT", "");
        }


        if (optionKeys != null) {
            optionKeys.clear();
            optionKeys.add(0, "Select");
        } else {
            optionKeys = new ArrayList<String>();
            optionKeys.add(0, "Select");
        }

        // Other methods call spinnerAdapter without a null check and depend on it being created
        // here.
        spinnerAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner, optionKeys, permanentCitySpinner);
        spinnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        permanentCitySpinner.setAdapter(spinnerAdapter);
        permanentCitySpinner.setSelection(0);
        permanentStateField.setText("");

    }

    /**
     * optionsLength counts real options, excluding the placeholder. Exactly one option is chosen
     * automatically at index 1, and its mapped value fills and locks the state field. With none,
     * or with several, the spinner goes back to the placeholder unless queuedText matches an
     * option.
     */
    private void applySpinnerSelection(int optionsLength) {
        if (optionsLength == 1) {
            permanentCitySpinner.setSelection(1);
            spinnerAdapter.notifyDataSetChanged();
            // Can be null if the label has no entry in labelToValueMap. The state field then gets
            // null text.
            String optionKey = labelToValueMap.get(optionKeys.get(1));
            permanentStateField.setText(optionKey);
            permanentStateField.setEnabled(false);

            if (optionKey != null && !optionKey.equalsIgnoreCase("null") && !optionKey.isEmpty()
                    && !houseNumberField.getText().toString().isEmpty()&&houseNumberField.getText().toString().length()==6&&
                    !permanentCitySpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
            }

        } else {
            permanentCitySpinner.setSelection(0);
            spinnerAdapter.notifyDataSetChanged();
            if (!queuedText.equalsIgnoreCase("") && optionsLength>1) {
                // Matching ignores case and does not stop at the first hit, so case-insensitive
                // duplicates each reselect the spinner and register a new listener.
                for (String test : optionKeys) {
                    if (queuedText.equalsIgnoreCase(test)) {
                        final int index = findOptionIndex(permanentCitySpinner, queuedText);
                        permanentCitySpinner.setSelection(index);
                        spinnerAdapter.notifyDataSetChanged();

                        showRefereeName(index);

                        // This method never resets isSubmitted, so a match from an earlier call
                        // also skips the clear below.
                        isSubmitted = true;

                        permanentCitySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
                    }
                }
                if (!isSubmitted) {
                    clearSpinnerSelection();
                }
            } else {
                clearSpinnerSelection();
            }
        }
    }


    private void clearSpinnerSelection() {

        // No matching city: fall back to the default entry and keep the state field locked
        permanentCitySpinner.setSelection(0);
        spinnerAdapter.notifyDataSetChanged();
        permanentCitySpinner.setOnItemSelectedListener(new SpinnerSelectionListenerAlt(this));
        permanentStateField.setEnabled(false);

    }

    /**
     * Collapses the spinner to the single default label and freezes house number, city and state.
     * If optionKeys is null, the adapter keeps its old list. spinnerAdapter must already exist,
     * e.g. from resetSpinners.
     */
    final void lockSpinnerDefault() {
        if (optionKeys != null) {
            optionKeys.clear();
            optionKeys.add(0, defaultLabel);
        }
        permanentCitySpinner.setSelection(0);
        spinnerAdapter.notifyDataSetChanged();

        permanentStateField.setText(defaultValue);
        houseNumberField.setEnabled(false);
        permanentCitySpinner.setEnabled(false);
        permanentStateField.setEnabled(false);
    }


    /**
     * Returns a newly decoded bitmap, not the argument. If the first encoding already fits the
     * limit, the loop is skipped and the result is the PNG round-trip of the input. Sizes are in
     * decimal KB: 200,000 bytes gives 200.
     */
    public Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value. This pass only measures the starting
        // size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteOutputStream);
        byte imageInByte[] = byteOutputStream.toByteArray();
        long image_size_B = imageInByte.length;
        long image_size_KB = image_size_B / 1000;
        int quality = 90;
        Bitmap compressed_bmp = null;

        String image_size_KB_threshold_config = configStore.getConfigValue("outStationImageSizeLimitation");
        long image_size_KB_threshold;

        if (null != image_size_KB_threshold_config && !image_size_KB_threshold_config.equalsIgnoreCase("")) {
            // The config value must be a plain integer. Anything else throws NumberFormatException
            // here.
            image_size_KB_threshold = Integer.parseInt(image_size_KB_threshold_config);
        } else {
            // Used when the config key is missing or empty.
            image_size_KB_threshold = 75;
        }
        // Scale to 540px width and lower the JPEG quality until the image fits the size limit
        while ((image_size_KB > image_size_KB_threshold) && quality >= 0) {
            if (null != compressed_bmp) {
                // Frees the previous pass's bitmap before making a new one, so only one scaled
                // copy is held at a time.
                compressed_bmp.recycle();
                compressed_bmp = null;
            }

            // Each pass decodes the previous pass's JPEG. After the first pass the width is
            // already 540 and the ratio is 1.
            Bitmap resized = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
            Matrix matrix = new Matrix();
            // A 1080px-wide image scales by 0.5. An image narrower than 540px is scaled up.
            float ratio = ((float) 540) / resized.getWidth();
            matrix.postScale(ratio, ratio);
            compressed_bmp = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(),
                    resized.getHeight(), matrix, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            compressed_bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            imageInByte = baos.toByteArray();

            image_size_B = imageInByte.length;
            image_size_KB = image_size_B / 1000;
            quality -= 5;

        }

        Bitmap resultBitmap = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);

        return resultBitmap;
    }


    /**
     * The dialog cannot be cancelled, so only its buttons close it. With hideOkButton set, retake
     * is the only way out. The transparent window background lets the layout's own shape show.
     */
    private void showImageDialog(String message, Bitmap profileImage, final boolean success, boolean hideOkButton) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.closed_eye_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // This field is overwritten on every call and refers to the most recently shown dialog.
        dialogMessageView = (TextView) dialog.findViewById(R.id.tv_messgae);
        dialogMessageView.setText(message);

        FontTextView retakeButton = (FontTextView) dialog.findViewById(R.id.btnretake);
        FontTextView okButton = (FontTextView) dialog.findViewById(R.id.btnOk);


        ImageView profileImageView = (ImageView) dialog.findViewById(R.id.subscriberImage);
        if (profileImage != null) {
            profileImageView.setImageBitmap(profileImage);
        }

        if (hideOkButton) {
            okButton.setVisibility(View.GONE);
        }

        retakeButton.setOnClickListener(new ConfirmCodeClickListener(this, dialog));
        okButton.setOnClickListener(new DismissDialogClickListener(this, dialog));

        dialog.show();
    }


    /**
     * All voice buttons share this object as their click listener. speakFieldPrompt tells them
     * apart by view id, not by field, so a field's name need not match its id.
     */
    private void bindVoiceButtons(View view) {

        customerFirstNameVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_customer_firstname_pa);
        customerMidNameVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_customer_midname_pa);
        customerLastNameVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_customer_lastname_pa);
        backImageView = (ImageView) view.findViewById(R.id.btn_voice_landmark_pa);
        areaVoiceBtnPa = (ImageView) view.findViewById(R.id.btn_voice_area_pa);

        addressFrontView = (ImageView) view.findViewById(R.id.btn_voice_block_number_pa);
        addressBackView = (ImageView) view.findViewById(R.id.btn_voice_ra_blockNumber);
        addressPhotoButton = (ImageView) view.findViewById(R.id.btn_voice_ra_area);
        addressPhotoButton2 = (ImageView) view.findViewById(R.id.btn_voice_ra_landmark);

        backImageView2 = (ImageView) view.findViewById(R.id.btn_voice_father_od);
        addressPhotoButton3 = (ImageView) view.findViewById(R.id.btn_voice_blockNumber_oa);
        areaOaVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_et_area_oa);
        landmarkOaVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_landmark_oa);

        // Outstation Address
        bottomImageView = (ImageView) view.findViewById(R.id.btn_voice_first_name_out);
        lastNameOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_last_name_out);
        middleNameOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_middle_name_out);
        addressOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_address_out);
        blockNoOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_blockno_out);
        areaOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_area_out);
        landmarkOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_landmark_out);

        fatherFirstNameOdVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_father_firstname_od);
        fatherLastNameOdVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_father_lastname_od);

        customerFirstNameVoiceBtn.setOnClickListener(this);
        customerMidNameVoiceBtn.setOnClickListener(this);
        customerLastNameVoiceBtn.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        areaVoiceBtnPa.setOnClickListener(this);
        addressFrontView.setOnClickListener(this);
        addressBackView.setOnClickListener(this);
        addressPhotoButton.setOnClickListener(this);
        addressPhotoButton2.setOnClickListener(this);
        backImageView2.setOnClickListener(this);
        addressPhotoButton3.setOnClickListener(this);
        areaOaVoiceBtn.setOnClickListener(this);
        landmarkOaVoiceBtn.setOnClickListener(this);
        bottomImageView.setOnClickListener(this);
        lastNameOutVoiceBtn.setOnClickListener(this);
        middleNameOutVoiceBtn.setOnClickListener(this);
        addressOutVoiceBtn.setOnClickListener(this);
        blockNoOutVoiceBtn.setOnClickListener(this);
        areaOutVoiceBtn.setOnClickListener(this);
        landmarkOutVoiceBtn.setOnClickListener(this);
        fatherFirstNameOdVoiceBtn.setOnClickListener(this);
        fatherLastNameOdVoiceBtn.setOnClickListener(this);
    }

    /**
     * Switching on R.id values needs them to be compile-time constants, which holds in an
     * application module but not in an Android library module. Ids not listed here are ignored.
     */
    private void speakFieldPrompt(int id) {
        switch (id) {
            case R.id.btn_voice_first_name_out:

                MessageHelper.showMessageById(activity, 914);
                break;

            case R.id.btn_voice_last_name_out:

                MessageHelper.showMessageById(activity, 915);
                break;

            case R.id.btn_voice_middle_name_out:

                MessageHelper.showMessageById(activity, 916);
                break;

            case R.id.btn_voice_address_out:

                MessageHelper.showMessageById(activity, 917);
                break;

            case R.id.btn_voice_customer_firstname_pa:

                MessageHelper.showMessageById(activity, 901);
                break;

            case R.id.btn_voice_customer_midname_pa:

                MessageHelper.showMessageById(activity, 902);
                break;

            case R.id.btn_voice_customer_lastname_pa:

                MessageHelper.showMessageById(activity, 903);
                break;

            case R.id.btn_voice_landmark_pa:

                MessageHelper.showMessageById(activity, 904);
                break;

            case R.id.btn_voice_area_pa:

                MessageHelper.showMessageById(activity, 905);
                break;

            case R.id.btn_voice_block_number_pa:

                MessageHelper.showMessageById(activity, 906);
                break;

            case R.id.btn_voice_ra_blockNumber:

                MessageHelper.showMessageById(activity, 907);
                break;

            case R.id.btn_voice_ra_area:

                MessageHelper.showMessageById(activity, 908);
                break;

            case R.id.btn_voice_ra_landmark:

                MessageHelper.showMessageById(activity, 909);
                break;

            case R.id.btn_voice_father_od:

                // This prompt is shown only while the care-of field is editable.
                if (careOfField.isEnabled()) {
                    MessageHelper.showMessageById(activity, 910);
                }
                break;

            case R.id.btn_voice_father_firstname_od:
                MessageHelper.showMessageById(activity, 921);
                break;
            case R.id.btn_voice_father_lastname_od:
                MessageHelper.showMessageById(activity, 922);
                break;

            case R.id.btn_voice_blockNumber_oa:

                MessageHelper.showMessageById(activity, 911);
                break;

            case R.id.btn_voice_et_area_oa:

                MessageHelper.showMessageById(activity, 912);
                break;

            case R.id.btn_voice_landmark_oa:

                MessageHelper.showMessageById(activity, 913);
                break;

            case R.id.btn_voice_blockno_out:

                MessageHelper.showMessageById(activity, 918);
                break;

            case R.id.btn_voice_area_out:

                MessageHelper.showMessageById(activity, 919);
                break;

            case R.id.btn_voice_landmark_out:

                MessageHelper.showMessageById(activity, 920);
                break;

            default:
                break;
        }
    }

}

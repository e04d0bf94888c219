package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import com.dratevan.android.component.logging.AppLog;
import com.dratevan.common.json.parser.ResponseParser;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.CityDetails;
import com.dratevan.vodafone.ekyc.client.common.validation.FieldValidator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButtonType;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeDialog;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkUtil;
import com.dratevan.vodafone.ekyc.client.service.LocationService;
import com.dratevan.vodafone.ekyc.client.service.LocationUpdateListener;
import com.dratevan.vodafone.ekyc.client.simex.view.BaseFragment;
import com.dratevan.vodafone.ekyc.client.util.ActivityCamp;
import com.dratevan.vodafone.ekyc.client.util.AppFlags;
import com.dratevan.vodafone.ekyc.client.util.DateFormatter;
import com.dratevan.vodafone.ekyc.client.util.ImagePreviewDialog;
import com.dratevan.vodafone.ekyc.client.util.ImagePreviewListener;
import com.dratevan.vodafone.ekyc.core.activation.data.api.ActivationFacade;
import com.dratevan.vodafone.ekyc.core.config.LocationDefaults;
import com.dratevan.vodafone.ekyc.core.config.PreferenceHelper;
import com.dratevan.vodafone.ekyc.core.form.api.SubscriberInfo;

import org.json.me.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Form screen that captures identity and address photos and stamps each one with a watermark: QR
 * code, coordinates, point-of-sale name and code, and capture time. It keeps every stamped photo
 * both as a Bitmap and as a Base64 JPEG string. It also manages the city spinners, the location
 * updates and the alternate-number request.
 */
@SuppressWarnings("deprecation")
public class PoiPoaDeclarationFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, LocationUpdateListener, ImagePreviewListener {

    String logTag = "POIPOADeclarationFragment";
    public static String lastEnteredNumber = "";
    Context context;
    AutoCompleteTextView pincode;
    String addressLine3Value = "";
    private AutoCompleteTextView cityField;
    private EditText careOf;
    private EditText careOfFatherName;
    private LinearLayout careOfFatherLayout;
    private LinearLayout careOfFatherLastNameLayout;
    private LinearLayout backImageLayout;
    EditText alternateContactInput;
    String dobText;
    String gender = "M";
    SubscriberInfo subscriberInfo;
    ActivationFacade activationFacade;
    ArrayList<String> localCityList;
    ArrayList<String> cityList;
    HashMap<String, CityDetails> refCityDetailsMap;
    HashMap<String, CityDetails> localCityDetailsMap;
    EditText localAddressState;
    static AutoCompleteTextView cityInput;
    static AutoCompleteTextView localRefCityInput;
    static AutoCompleteTextView localPincodeInput;
    static AutoCompleteTextView refPincodeInput;
    private static AutoCompleteTextView localStateInput;
    Spinner localAddressCitySpinner;
    Spinner professionSpinner;
    CustomSpinnerAdapter listAdapter;
    String ageText = "";
    EditText dateOfBirth;
    private String latitude = "";
    private String longitude = "";
    private float accuracy = 0;
    private int accuracyWarningCount = 0;
    private int accuracyWarningLimit = 0;
    private LocationService locationService;
    String addressSameFlag = "";
    private Spinner citySpinner;
    private CustomSpinnerAdapter primaryAdapter;
    String defaultPrimaryOption = "";
    String defaultReferenceName = "";
    String addressImagePath = "";
    String addressImageName = "";
    private ImageView frontPhotoView;
    private ImageView backPhotoView;
    private ImageView addressFrontImage;
    private ImageView addressBackImage;
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Bitmap leftBitmap;
    private Bitmap poaBitmap2;
    private DateFormatter dateFormatter;
    private int compressionLevel;
    private EditText addressInput2;
    private CheckBox consentCheckBox;

    String frontPhotoPayload = "";
    String backPhotoPayload = "";
    private boolean compressImages=false;
    private String ocrNationality = "";

    /**
     * Restores the text of the address field named by the given key.
     */
    public static void restoreAddressField(String data, String restoreCity) {
        // The caret is moved to the end so that typing continues after the restored text.
        if (data != null &&!data.isEmpty() && restoreCity != null && !restoreCity.isEmpty()) {
            if (restoreCity.equalsIgnoreCase("localCity")) {
                cityInput.setText(data);
                cityInput.setSelection(cityInput.getText().length());
            } else if (restoreCity.equalsIgnoreCase("refCity")) {
                localRefCityInput.setText(data);
                localRefCityInput.setSelection(localRefCityInput.getText().length());
            } else if (restoreCity.equalsIgnoreCase("localPincode")) {

                localPincodeInput.setText(data);
                localPincodeInput.setSelection(localPincodeInput.getText().length());

            } else if (restoreCity.equalsIgnoreCase("refPincode")) {

                refPincodeInput.setText(data);
                refPincodeInput.setSelection(refPincodeInput.getText().length());

            } else if (restoreCity.equalsIgnoreCase("localState")) {

                localStateInput.setText(data);
                localStateInput.setSelection(localStateInput.getText().length());

            } else if(restoreCity.equalsIgnoreCase("CITY")){

            }
        }
    }

    @Override
    public void onLocationReceived(Location location) {

        // Location.getAccuracy() is in metres, so the warning below fires only for fixes worse
        // than 5 km. A warning is shown only while the count is below the limit and differs from
        // it. With both at 0, as initialized, no warning is ever shown.
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        subscriberInfo.setLatitude(latitude);
        subscriberInfo.setLongitude(longitude);
        accuracy = location.getAccuracy();
        AppLog.info(logTag + "Accuracy is : "
                + accuracy);
        if (accuracy > 5000 && accuracyWarningCount != accuracyWarningLimit) {
            if (accuracyWarningCount <= accuracyWarningLimit) {
                showErrorDialog(getResources().getString(
                        R.string.location_accuracy));
                accuracyWarningCount++;
            }
        }
        AppLog.info(logTag + "Your Location is : Lattitude : "
                + latitude + "Longitude : " + longitude);
    }

    final void startLocationService() {
        // Location is requested only when the flag reads "Y" in any case. A null flag means no
        // request is made.
        if (AppFlags.locationEnabled != null) {
            if (AppFlags.locationEnabled.toString()
                    .equalsIgnoreCase("Y")) {
                locationService = LocationService
                        .getInstance(getActivity());
                locationService.requestLocation(getActivity(), this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 901 to 919 go to the document handler. 136 is the answer to the
        // location-settings prompt. 111 to 114 are the four photo slots.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 901 || requestCode == 902
                    || requestCode == 903 || requestCode == 904
                    || requestCode == 905 || requestCode == 906
                    || requestCode == 907 || requestCode == 908
                    || requestCode == 909 || requestCode == 910
                    || requestCode == 911 || requestCode == 912
                    || requestCode == 913 || requestCode == 914
                    || requestCode == 915 || requestCode == 916
                    || requestCode == 917 || requestCode == 918
                    || requestCode == 919)
                handleDocumentResult(requestCode, data);

        }
        if (requestCode == 136) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // All required changes were successfully made
                    AppLog.info("TAG", "" + "---User agreed to make required location settings changes.");
                    startLocationService();
                    break;
                case Activity.RESULT_CANCELED:
                    showErrorDialog(getResources().getString(
                            (int) R.string.access_location));
                    AppLog.info("TAG", "---User chose not to make required location settings changes.");
                    break;
            }
        }
        // This block runs for every result, cancelled ones included, before the photo request
        // codes are checked. subscriberInfo and dateFormatter must therefore be set whenever any
        // result can arrive.
        String timestamp = subscriberInfo.getTimestamp();
        String formattedDate = dateFormatter.formatWithOffset(timestamp);
        String circleCode = PreferenceHelper.getValue(getActivity(), "circleCode");
        String posName = PreferenceHelper.getValue(getActivity(), "posName");
        String posCode = PreferenceHelper.getValue(getActivity(), "posCode");
        String termCode = PreferenceHelper.getValue(getActivity(), "termCode");

        List<String> circleslist;
        Resources res;
        String[] circleListArray;
        res = getResources();
        circleListArray = res.getStringArray(R.array.disableQRAdharScanForCirles);
        circleslist = Arrays.asList(circleListArray);

        // With location off, the watermark shows -1 for both coordinates. With location on but no
        // fix yet, it shows LocationDefaults.
        if (AppFlags.locationEnabled.toString()
                .equalsIgnoreCase("Y")) {
            if (latitude == null || latitude.isEmpty())
                latitude = LocationDefaults.latitude;
            if (longitude == null || longitude.isEmpty())
                longitude = LocationDefaults.longitude;
        } else {
            latitude = "-1";
            longitude = "-1";
        }

        // Circles listed here show the terminal code instead of the POS code
        String watermarkPosCode = circleslist.contains(circleCode) ? termCode : posCode;
        // The order is fixed for the watermark: QR code, then coordinates such as "19.07 N,72.87 E
        // ", then POS name, then POS or terminal code, then date.
        String[] values = {subscriberInfo.getQrCode(), latitude + " N," + longitude
                + " E ", posName, watermarkPosCode, formattedDate};

        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            byte[] byteArray = data.getByteArrayExtra("BYTE_ARRAY");

            AppLog.debug("Returned Image Size  " + byteArray.length / 1000);
            // Getting selected compression parameters
            compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);

            if (byteArray != null) {
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0,
                        byteArray.length);
                if(compressImages) bmp=compressBitmap(bmp);
                int topPadding = 90;
                int headerHeight = 5;
                Bitmap watermarkBitmapPortrait = WatermarkUtil.addWatermark(
                        getActivity(), getResources(), bmp,
                        values, Color.RED, topPadding, headerHeight,
                        false, true);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                watermarkBitmapPortrait.compress(
                        Bitmap.CompressFormat.JPEG, compressionLevel, baos);
                byte[] byteArray2 = baos.toByteArray();
                frontPhotoView.setImageBitmap(watermarkBitmapPortrait);
                // Base64.DEFAULT inserts line breaks into the output. Any consumer of this payload
                // must accept them.
                frontPhotoPayload = Base64.encodeToString(
                        byteArray2, Base64.DEFAULT);
                frontBitmap = watermarkBitmapPortrait;
                // A new subscriber photo with consent ticked clears the address photos. Consent is
                // then unticked either way, so it must be given again after every retake.
                if(consentCheckBox.isChecked()){
                    clearPhotos();
                }
                consentCheckBox.setChecked(false);

                AppLog.debug("Watermark Image Size  "
                        + byteArray2.length / 1000);
            }
        }
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            byte[] byteArray = data.getByteArrayExtra("BYTE_ARRAY");

            // Getting selected compression parameters
            compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
            if (byteArray != null) {
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0,
                        byteArray.length);

                if(compressImages) bmp=compressBitmap(bmp);
                int topPadding = 90;
                int headerHeight = 5;
                Bitmap watermarkBitmapLandscape = WatermarkUtil.addWatermark(
                        getActivity(), getResources(), bmp,
                        values, Color.RED, topPadding, headerHeight,
                        false, true);
                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                watermarkBitmapLandscape.compress(
                        Bitmap.CompressFormat.JPEG, compressionLevel, baos2);
                byte[] byteArray3 = baos2.toByteArray();

                backPhotoView.setImageBitmap(watermarkBitmapLandscape);
                backPhotoPayload = Base64.encodeToString(
                        byteArray3, Base64.DEFAULT);
                backBitmap = watermarkBitmapLandscape;
                if(consentCheckBox.isChecked()){
                    clearPhotos();
                }
                consentCheckBox.setChecked(false);
            }
        }

        if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            byte[] byteArray = data.getByteArrayExtra("BYTE_ARRAY");

            compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);

            AppLog.debug("Returned Image Size  " + byteArray.length / 1000);

            if (byteArray != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0,
                        byteArray.length);
                if(compressImages) bitmap=compressBitmap(bitmap);
                int topPadding = 90;
                int headerHeight = 5;
                Bitmap watermarkBitmapLandscape = WatermarkUtil.addWatermark(
                        getActivity(), getResources(), bitmap,
                        values, Color.RED, topPadding, headerHeight,
                        false, true);

                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                watermarkBitmapLandscape.compress(
                        Bitmap.CompressFormat.JPEG, compressionLevel, baos2);

                byte[] byteArray3 = baos2.toByteArray();
                addressFrontImage.setImageBitmap(watermarkBitmapLandscape);
                // Despite the field names, addressImagePath and addressImageName hold the Base64
                // JPEG of the address front and back photos.
                addressImagePath = Base64.encodeToString(byteArray3,
                        Base64.DEFAULT);
                leftBitmap = watermarkBitmapLandscape;

                AppLog.debug("Watermark Image Size  "
                        + byteArray3.length / 1000);
            }
        }
        if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
            byte[] byteArray = data.getByteArrayExtra("BYTE_ARRAY");

            // Getting selected compression parameters
            compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);

            if (byteArray != null) {

                Bitmap bitmap2 = BitmapFactory.decodeByteArray(byteArray, 0,
                        byteArray.length);
                if(compressImages) bitmap2=compressBitmap(bitmap2);
                int topPadding = 90;
                int headerHeight = 5;
                Bitmap watermarkBitmapLandscape = WatermarkUtil.addWatermark(
                        getActivity(), getResources(), bitmap2,
                        values, Color.RED, topPadding, headerHeight,
                        false, true);
                ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
                watermarkBitmapLandscape.compress(
                        Bitmap.CompressFormat.JPEG, compressionLevel, baos3);
                byte[] byteArray4 = baos3.toByteArray();
                addressBackImage.setImageBitmap(watermarkBitmapLandscape);
                addressImageName = Base64.encodeToString(byteArray4,
                        Base64.DEFAULT);
                poaBitmap2 = watermarkBitmapLandscape;
            }
        }
    }

    /**
     * The address front image is reset only when a front subscriber photo exists, and the address
     * back image only when a back one exists. Both address bitmaps are dropped regardless. Click
     * listeners are re-attached so the slots can be retaken.
     */
    private void clearPhotos() {
        if(frontBitmap!=null) {
            addressFrontImage.setImageBitmap(null);
            addressFrontImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));
            addressImagePath = "";
        }
        if(backBitmap!=null){
            addressBackImage.setImageBitmap(null);
            addressBackImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));
            addressImageName = "";
        }
        poaBitmap2=null;
        leftBitmap=null;
        consentCheckBox.setChecked(false);
        addPhotoClickListeners();

    }




    /**
     * Both dates are parsed as dd/MM/yyyy, and the gap is counted in whole days. The date must be
     * at least 5844 days away from today. Because of Math.abs, a future date is treated the same
     * as a past one. An unparsable date returns false.
     */
    private boolean isAgeEligible(String ageText){
        boolean ageEligible = false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy",
                    Locale.ENGLISH);
            Calendar localcalendar = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String date = df.format(localcalendar.getTime());
            Date setDate = format.parse(ageText);
            Date endDate = format.parse(date);
            long diff = Math.abs(endDate.getTime() - setDate.getTime());
            long difference = TimeUnit.DAYS.convert(diff,
                    TimeUnit.MILLISECONDS);
            long days = difference;
            Log.i("Subscriber Age in days:",""+days);
            if(days>=5844){
                ageEligible = true;
            }


        } catch (ParseException e) {
            AppLog.error(e);
        }
        return ageEligible;
    }

    /**
     * Splits on "/", or on "-" when there is no "/". The parts are read as day, month, year, and
     * leading zeros are dropped. For example, "05-03-2001" becomes "5/3/2001". Fewer than three
     * parts or non-numeric parts throw.
     */
    public String convertDateFormat(String input) {
        String[] splitInput = input.split("/");
        if(splitInput.length == 1) {
            splitInput = input.split("-");
        }
        int year = Integer.parseInt(splitInput[2]);
        int month = Integer.parseInt(splitInput[1]);
        int day = Integer.parseInt(splitInput[0]);

        // Construct the converted date string
        String convertedDate = day + "/" + month + "/"+ year ;

        return convertedDate;

    }

    private boolean validateField(EditText field, String fieldName) {
        return FieldValidator.validate(context, field, fieldName);
    }

    private void showErrorDialog(String message) {
        // Any failure while building or showing the dialog is logged and swallowed, so callers
        // never see it.
        try {
            ErrorDialogListener listener = new ErrorDialogListener(this);
            CustomAlertDialog dialog = new CustomAlertDialog(
                    getActivity(), "", message, listener,
                    new DialogButtonType[]{ DialogButtonType.BOTH
                    });
            dialog.show();
        } catch (Exception e) {
            AppLog.error(e);
        }


    }

    /**
     * Both city maps are reset to a single entry keyed by the upper-cased "select" string, holding
     * empty details. Both lists are reset to "Select". Spinner lookups upper-case the list entry
     * to find the map entry, so the two must match.
     */
    final void resetForm() {
        CityDetails model = new CityDetails();
        model.setName("");
        model.setPincode("");
        model.setCode("");
        model.setCity("");
        model.setState("");
        if (localCityDetailsMap != null) {
            localCityDetailsMap.clear();
            localCityDetailsMap.put(getResources().getString(R.string.selectspinner).toUpperCase(), model);

        } else {
            localCityDetailsMap = new HashMap<>();
            localCityDetailsMap.put(getResources().getString(R.string.selectspinner).toUpperCase(), model);

        }
        if (cityList != null) {
            cityList.clear();
            cityList.add(0, "Select");
        } else {
            cityList = new ArrayList<>();
            cityList.add(0, "Select");
        }
        // A fresh adapter is bound each time, and the selection goes back to the placeholder at
        // index 0.
        primaryAdapter = new CustomSpinnerAdapter(
                getActivity(),
                R.layout.layout_custom_spinner,
                cityList, citySpinner);
        primaryAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        citySpinner.setAdapter(primaryAdapter);
        citySpinner.setSelection(0);
        primaryAdapter.notifyDataSetChanged();
        cityField.setText("");
        if (refCityDetailsMap != null) {
            refCityDetailsMap.clear();
            refCityDetailsMap.put(getResources().getString(R.string.selectspinner).toUpperCase(), model);
        } else {
            refCityDetailsMap = new HashMap<>();
            refCityDetailsMap.put(getResources().getString(R.string.selectspinner).toUpperCase(), model);
        }
        if (localCityList != null) {
            localCityList.clear();
            localCityList.add(0, "Select");
        } else {
            localCityList = new ArrayList<>();
            localCityList.add(0, "Select");
        }
        listAdapter = new CustomSpinnerAdapter(
                getActivity(),
                R.layout.layout_custom_spinner,
                localCityList,  localAddressCitySpinner);
        listAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        localAddressCitySpinner.setAdapter(listAdapter);
        localAddressCitySpinner.setSelection(0);
        listAdapter.notifyDataSetChanged();

        localAddressState.setText("");
    }

    /**
     * cityListSize counts the real cities after the "Select" placeholder, so a size of 1 selects
     * index 1. The map must hold that city's upper-cased name, or model is null.
     */
    private void restoreSpinnerSelection(int cityListSize) {
        if (cityListSize == 1) {
            citySpinner.setSelection(1);
            primaryAdapter.notifyDataSetChanged();

            CityDetails model = localCityDetailsMap.get(cityList.get(1).toUpperCase());
            cityField.setText(model.getCity().trim());

            // Pincode details are fetched only for a non-empty city with a real selection, not the
            // placeholder.
            if(!model.getCity().trim().equalsIgnoreCase("") &&
                    !(citySpinner.getSelectedItem().toString().equalsIgnoreCase("Select"))) {
                fetchPincodeDetails();
                addressSameFlag = "N";
            }
        } else {
            citySpinner.setSelection(0);
            primaryAdapter.notifyDataSetChanged();
            // Logic for OCR Auto Selecting City Spinner
            if(!ocrNationality.equalsIgnoreCase("") && cityListSize >1 ){
                boolean searchSpinnerOption = false;
                for(String city : cityList) {
                    if (ocrNationality.equalsIgnoreCase(city)) {
                        searchSpinnerOption = true;
                        break;
                    }
                }

                if(searchSpinnerOption){
                    int spinnerIndex = findSpinnerIndex(citySpinner,ocrNationality);
                    citySpinner.setSelection(spinnerIndex);
                    primaryAdapter.notifyDataSetChanged();
                    onSpinnerItemChosen(spinnerIndex);
                    // This method never clears this flag. Once set, later calls with no match keep
                    // whatever listener is already installed.
                    localCityRestored = true;
                    citySpinner.setOnItemSelectedListener(new OcrCitySelectionListener(this));
                }
                if(!localCityRestored){
                    resetSpinnerListener();
                }
            }else{
                resetSpinnerListener();
            }


        }
    }

    private boolean localCityRestored = false;
    private void resetSpinnerListener() {
        citySpinner.setSelection(0);
        primaryAdapter.notifyDataSetChanged();

        citySpinner.setOnItemSelectedListener(new CitySelectionListener(this));
    }

    final void onSpinnerItemChosen(int position) {
        // position indexes cityList. The map lookup uses the upper-cased entry, and a missing
        // entry gives a NullPointerException.
        CityDetails model = localCityDetailsMap.get(cityList.get(position).toUpperCase());
        cityField.setText(model.getCity().trim());

        if(!model.getCity().trim().equalsIgnoreCase("") &&
                !(citySpinner.getSelectedItem().toString().equalsIgnoreCase("Select"))) {
            fetchPincodeDetails();
            addressSameFlag = "N";
        }
    }
    /**
     * Searches cityList case-insensitively and returns the first match. It returns 0, the
     * placeholder, when nothing matches.
     */
    private int findSpinnerIndex(Spinner spinner, String value){
        int index = 0;
        for(int i = 0 ; i < cityList.size() ; i++){
            if(value.equalsIgnoreCase(cityList.get(i))){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The city list is replaced by the single default option, the default name is filled in, and
     * the pincode, city and spinner are disabled. This is done before pincode details are fetched.
     */
    final void lockAddressFields() {
        if (cityList != null) {
            cityList.clear();
        }
        if (cityList != null) {
            cityList.add(0, defaultPrimaryOption);
        }
        citySpinner.setSelection(0);
        primaryAdapter.notifyDataSetChanged();
        cityField.setText(defaultReferenceName);
        pincode.setEnabled(false);
        cityField.setEnabled(false);
        citySpinner.setEnabled(false);

        fetchPincodeDetails();
        addressSameFlag = "N";
    }


    @Override
    public void onIndexSelected(int index) {
        // The chosen index becomes the request code, so the result is handled only if it is one of
        // the codes checked in onActivityResult. Nothing starts when no activity resolves the
        // intent.
        Intent i = new Intent(getActivity(), ActivityCamp.class);
        i.putExtra("MODE".toString(), "DOCUMENT");
        if (i.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(i, index);
        }
    }

    private void showImagePreview(Bitmap bitmap, int imageInt) {
        ImagePreviewDialog myDialog = new ImagePreviewDialog(
                getActivity(), bitmap, imageInt);
        myDialog.setListener(this);
        myDialog.setTitle("My Image Preview");
        myDialog.show();
    }


    /**
     * The image is first encoded as PNG at 100 so its size can be measured in KB (bytes / 1000).
     * An image already within the limit is only decoded back, at full size. Otherwise, each pass
     * decodes the latest bytes, scales them to 540 px wide keeping the aspect ratio, and
     * re-encodes as JPEG. Quality drops by 5 per pass, from 90 down to 0, so there are at most 19
     * passes. For example, with a limit of 75: 120 KB at 90, then 70 KB at 85, and the loop stops.
     */
    public Bitmap compressBitmap(Bitmap originalBitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        Bitmap bitmap = null;
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        int size = byteArray.length/1000;
        int compressQuality = 90;
        int imageLimitation = 75;

        // A non-empty setting replaces the 75 KB default. It must be an integer, or parseInt
        // throws.
        String outStationImageSizeLimitation = activationFacade.getSetting("outStationImageSizeLimitation");
        if (outStationImageSizeLimitation != null && !outStationImageSizeLimitation.equalsIgnoreCase("")) {
            imageLimitation = Integer.parseInt(outStationImageSizeLimitation);
        }
        while (size > imageLimitation && compressQuality >= 0){
            if(bitmap != null)
                bitmap.recycle();

            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            Matrix matrix = new Matrix();
            float scaledWidth = ((float) 540 / bitmap.getWidth());
            matrix.postScale(scaledWidth, scaledWidth);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, byteStream);
            byteArray = byteStream.toByteArray();
            size = byteArray.length/1000;
            compressQuality -=5;
        }
        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        return bitmap;
    }

    private void removePhotoClickListeners() {
        addressFrontImage.setOnClickListener(null);
        addressBackImage.setOnClickListener(null);
    }

    private void addPhotoClickListeners() {
        addressFrontImage.setOnClickListener(PoiPoaDeclarationFragment.this);
        addressBackImage.setOnClickListener(PoiPoaDeclarationFragment.this);
    }


    private void handleVersionResponse(String data, Response response) {
        ResponseParser appParams = ResponseParser.getInstance();
        appParams.parse(data);

            String description = appParams.getString("description");
            // The upgrade path is chosen by matching this exact message text. Any other message is
            // simply shown.
            if (response.getMessage().toString().contains("There is a new version available.")) {
                String upgrade = appParams.getString("upgrade");
                if (upgrade.equals("major")) {
                    UpgradeDialog.showMajorUpgrade(getActivity(), data, response.getMessage(), description);
                     }
                if (upgrade.equals("minor")) {
                    new UpgradeDialog().showMinorUpgrade(getActivity(), data, response.getMessage());
                     }
            } else {
                showMessage(response.getMessage(), false);
                 }

    }

    /**
     * If a put fails, the partly filled object is returned, not null. The number is trimmed before
     * it is sent.
     */
    final JSONObject buildAlternateRequest() {
        String transactionId = subscriberInfo.getTransactionId();
        String circle = PreferenceHelper.getValue(getActivity(), "circleCode");
        JSONObject requestObject = null;
        try {
            requestObject = new JSONObject();
            requestObject.put("transactionId", transactionId);
            requestObject.put("circleCode", circle);
            requestObject.put("alternateNumber", alternateContactInput.getText().toString().trim());
            requestObject.put("module", "prepaid");
            return requestObject;

        } catch (Exception e) {
            AppLog.error(e);

        }
        return requestObject;

    }
}

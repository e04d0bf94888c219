/*
 * Drives the GST registration screen, where the user picks a registration type and customer type,
 * enters a registration number, photographs a document and submits it through GstDocUploadTask.
 * onCreateView calls loadData before initViews because the spinners are built from the lists and
 * map that loadData fills from the GSTData JSON. A captured photo comes back in onActivityResult,
 * where it is downscaled, saved as TIFF, base64-encoded and, within the size limit, stored on
 * gstRegistrationObj, the shared model the upload task reads. On submit, validateInput runs first
 * and fillGstRegistrationObject then adds the spinner values, number and request metadata before
 * the task starts.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.manager.ImageConfigurator;
import com.dratevan.camera.app.option.ImageSource;
import com.dratevan.camera.app.option.Quality;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.verification.api.KycFormDataSetter;
import com.dratevan.vodafone.ekyc.core.verification.api.RequestExecutor;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.beyka.tiffbitmapfactory.CompressionScheme;
import org.beyka.tiffbitmapfactory.TiffSaver;
import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class GstRegistrationFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Package-visible so RootLayoutMeasurer can prefix its log lines with it.
	 */
	static final String TAG = GstRegistrationFragment.class.getSimpleName();

	private View rootView;

	private CheckBox termsCheckBox;

	private TextView registrationNumberLabel, customerTypeLabel, registrationTypeLabel;
	private ImageView imageView;
	private EditText registrationNumberField;

	private Spinner customerTypeSpinner, registrationTypeSpinner;
	/**
	 * gstinList, gstinIsdList and uinList hold the customer types offered for each registration
	 * type, looked up through registrationTypeMap.
	 */
	private ArrayList<String> customerTypeItems, registrationTypes, gstinList,gstinIsdList,uinList;
	private CustomSpinnerAdapter customerTypeAdapter;

	private Button submitButton;
	
	private Map<String, List<String>> registrationTypeMap;

	/**
	 * Taken from AppState.dataModel in loadData, not created here; GstDocUploadTask reads it and
	 * sends nothing when it is null.
	 */
	KycFormDataSetter gstRegistrationObj;

	private KycService activationFacade;

	/**
	 * Package-visible so GstDocUploadTask can call addTransaction on it; looked up from the
	 * ServiceLocator only when not already set.
	 */
	RequestExecutor gstFacade;
	
	/**
	 * Fifteen characters: two digits, four letters, one letter or digit, four digits, one letter,
	 * then three letters or digits, e.g. 22ABCDE1234F1Z5. The pattern accepts either case.
	 */
	private String registrationNumberPattern = "[0-9]{2}[a-zA-Z]{4}[A-Za-z0-9]{1}[0-9]{4}[a-zA-Z]{1}[A-Za-z0-9]{3}";

	private TextView cameraHintView;
	/**
	 * Request code sent with the camera intent in openCamera.
	 */
	private static final int PICK_FILE_REQUEST_CODE = 2;

	/**
	 * cameraImageFile is the path handed to the camera activity; tiffFile is the converted copy
	 * that is encoded and sent. Both are deleted after each processed capture.
	 */
	private File cameraImageFile, tiffFile;
	private Bitmap imageBitmap;

	/**
	 * imageBase64 holds the TIFF bytes as base64; validateInput requires it to be non-empty, and
	 * it is cleared when the photo exceeds the size limit.
	 */
	private String imagePath,imageBase64;
	
	/**
	 * Filled by RootLayoutMeasurer after the first layout pass; zero until then.
	 */
	int layoutWidth=0,layoutHeight=0;
	private String msisdn;
	
	private String gstDataJson;
	private Context context;
	private String msisdnType="";
	private String placeholder="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_gst_registration, container, false);
		context = getActivity();
		// loadData must run first, because initViews builds the spinners from registrationTypes
		// and registrationTypeMap.
		loadData();
		initViews();
		return rootView;

	}

	private void initViews() {
		registrationNumberLabel = (TextView) rootView.findViewById(R.id.tv_regi_nmbr);
		customerTypeLabel = (TextView) rootView.findViewById(R.id.tv_customer_type);
		registrationTypeLabel = (TextView) rootView.findViewById(R.id.tv_registrn_type);

		registrationNumberField = (EditText) rootView.findViewById(R.id.et_enter_registrn_no);

		registrationTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_registrn_type);
		customerTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_customer_type);

		submitButton = (Button) rootView.findViewById(R.id.btn_submit_gst);
		submitButton.setOnClickListener(this);

		imageView = (ImageView) rootView.findViewById(R.id.camera_image_view);
		imageView.setOnClickListener(this);

		cameraHintView = (TextView) rootView.findViewById(R.id.textViewCameraPicHint);
		cameraHintView.setOnClickListener(this);

		termsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_tnc_permission_acceptance);
		// Starts checked, so the terms step of validateInput passes unless the user unticks it.
		termsCheckBox.setChecked(true);

		CustomSpinnerAdapter spinnerArrayAdapterType = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, registrationTypes,registrationTypeSpinner);
		spinnerArrayAdapterType.setDropDownViewResource(R.layout.layout_custom_spinner);
		registrationTypeSpinner.setAdapter(spinnerArrayAdapterType);
		registrationTypeSpinner.setOnItemSelectedListener(this);

		customerTypeItems = new ArrayList<String>();

		// Seeds the customer types from the initially selected registration type; onItemSelected
		// later clears and refills this same list and notifies customerTypeAdapter.
		customerTypeItems.addAll(registrationTypeMap.get(registrationTypeSpinner.getSelectedItem().toString()));

		customerTypeAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, customerTypeItems,customerTypeSpinner);
		customerTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		customerTypeSpinner.setAdapter(customerTypeAdapter);

		final RelativeLayout relativeLayoutMain = (RelativeLayout)rootView.findViewById(R.id.rl_camera_image_view_main);
		
		// Sizes are read after layout, because a view's measured width and height are zero before
		// its first layout pass.
		relativeLayoutMain.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutMeasurer(this,relativeLayoutMain));	
		
		applyTypeface();
	}


	/**
	 * Loads the stored GST data and builds the registration type lists
	 * and the customer types belonging to each registration type.
	 */
	private void loadData() {

		activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");

		registrationTypeMap = new HashMap<String, List<String>>();
		registrationTypes = new ArrayList<String>();
		gstinList = new ArrayList<String>();
		gstinIsdList = new ArrayList<String>();
		uinList = new ArrayList<String>();

		// The model comes from AppState, so values set before this screen, such as the mobile
		// number, are read here and extended on submit.
		gstRegistrationObj = AppState.dataModel;

		if (gstRegistrationObj != null) {
			msisdn = gstRegistrationObj.getMobileNumber();
		}

		if (gstFacade == null) {
			gstFacade = (RequestExecutor) ServiceLocator.getInstance(getActivity()).getService("SER_GST_REGISTRATION_FACDE");
		}

		// Expected shape: a JSON array whose first object holds the string arrays GSTIN,
		// GSTIN_ISD, UIN and GSTRegType.
		gstDataJson = gstFacade.transform("GSTData");
		
		AppLogger.info(TAG + " GST DATA is _strGstData :" +gstDataJson.toString());

		// Parse the registration types and the customer types of each one
		if (gstDataJson != null && !gstDataJson.isEmpty()) {
			JSONArray gstJsonArray =  JsonUtils.parseArray(gstDataJson);
			try {
				JSONObject gstJsonObject = gstJsonArray.getJSONObject(0);
				
				JSONArray jsonArrayGstin = gstJsonObject.getJSONArray("GSTIN");
				if (jsonArrayGstin != null) {
					for (int i = 0; i < jsonArrayGstin.length(); i++) {
						String gstinJsonObject= jsonArrayGstin.getString(i);
						gstinList.add(gstinJsonObject);
					}

				}
				
				JSONArray jsonArrayGstinIsd = gstJsonObject.getJSONArray("GSTIN_ISD");
				if (jsonArrayGstinIsd != null) {
					for (int i = 0; i < jsonArrayGstinIsd.length(); i++) {
						String gstinIsd = jsonArrayGstinIsd.getString(i);
						gstinIsdList.add(gstinIsd);
					}

				}
				
				
				JSONArray jsonArrayUin = gstJsonObject.getJSONArray("UIN");
				if (jsonArrayUin != null) {
					for (int i = 0; i < jsonArrayUin.length(); i++) {
						String uin = jsonArrayUin.getString(i);
						uinList.add(uin);
					}

				}

				JSONArray jsonArrayRegType = gstJsonObject.getJSONArray("GSTRegType");
				if (jsonArrayRegType != null) {
					for (int i = 0; i < jsonArrayRegType.length(); i++) {

						String registrationType = jsonArrayRegType.getString(i);
						
						registrationTypes.add(registrationType);
						
					}
				}
				
				// Registration types map to lists by position: the first to GSTIN, the second to
				// GSTIN_ISD, the third to UIN. E.g. GSTRegType [A, B, C] means choosing B offers
				// the GSTIN_ISD entries.
				registrationTypeMap = new HashMap<String, List<String>>();
				registrationTypeMap.put(registrationTypes.get(0), gstinList);
				registrationTypeMap.put(registrationTypes.get(1), gstinIsdList);
				registrationTypeMap.put(registrationTypes.get(2), uinList);

				if(gstRegistrationObj!=null){

					msisdnType = gstRegistrationObj.getType();

				}
			} catch (JSONException e) {
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	private void applyTypeface() {

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		registrationNumberField.setTypeface(tf);
		submitButton.setTypeface(tf);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit_gst:
			
			// Only valid input fills the model and starts an upload; each failed check shows its
			// own toast instead.
			if (validateInput()) {
				
				fillGstRegistrationObject();

				// With a SumeruCircle value present, the upload uses the gstDocUploadSumeru
				// operation plus a generated eTop code; otherwise it uses gstDocUpload with no
				// code.
				if(activationFacade.hasValue("SumeruCircle")){
					new GstDocUploadTask(this, getActivity(), true, "gstDocUploadSumeru", generateEtopCode()).execute();
				}else{
					new GstDocUploadTask(this, getActivity(), true, "gstDocUpload","").execute();					
				}
				
			}
			break;

		case R.id.camera_image_view:
			// After a capture, a tap opens the preview, from which the user can retake the photo;
			// before any capture it opens the camera directly.
			if (imageBitmap != null) {
				showImagePreviewDialog();
			} else {
				openCamera();
			}
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Builds a new untitled dialog on each call showing the current imageBitmap, with edit and
	 * cancel buttons wired to listeners that close this dialog.
	 */
	public void showImagePreviewDialog() {

		final Dialog imagePreviewDialog = new Dialog(getActivity());
		imagePreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		imagePreviewDialog.setContentView(R.layout.layout_show_image);
		ImageView imageView = (ImageView) imagePreviewDialog.findViewById(R.id.imgViewShowImage);
		imageView.setImageBitmap(imageBitmap);

		final ImageButton btnEditImage = (ImageButton) imagePreviewDialog.findViewById(R.id.btn_edit_gst_img);
		btnEditImage.setOnClickListener(new EditImageClickListener(this, imagePreviewDialog));

		final ImageButton btnDismissDialog = (ImageButton) imagePreviewDialog.findViewById(R.id.btn_cancel);
		btnDismissDialog.setOnClickListener(new CancelImageClickListener(this, imagePreviewDialog));


		imagePreviewDialog.show();
	}

	/**
	 * Makes a new timestamped PNG path in the app's Cam directory and passes it to the camera
	 * activity as IMAGE_PATH; package-visible so EditImageClickListener can call it.
	 */
	final void openCamera() {

		File imagePath1 = new File(context.getFilesDir(), "Cam");
		if (!imagePath1.exists()) {
			if (!imagePath1.mkdirs()) {
				
			}
		}
		cameraImageFile = new File(imagePath1, "GSTDOC_" + System.currentTimeMillis() + ".png");

		String filePath = cameraImageFile.toString();
		ImageConfigurator.getInstance().configure(ImageSource.CAMERA, Quality.MEDIUM, false, false, false, true);
		Intent in = new Intent(getActivity(), com.dratevan.camera.app.imageprocesssing.ImageActivity.class);
		in.putExtra("IMAGE_PATH", filePath);
		startActivityForResult(in, PICK_FILE_REQUEST_CODE);
	}

	/**
	 * Acts on any result carrying an IMAGE_PATH extra; an exception at any step is caught and
	 * logged, leaving whatever fields were already set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (data != null) {
				imagePath = data.getStringExtra("IMAGE_PATH");
				if (imagePath != null) {
				AppLogger.debug("GST Doc ImageName :",imagePath.substring(imagePath.lastIndexOf("/")+1));
				AppLogger.debug("GST Doc ImagePath :",imagePath);
					

					Uri selectedImageUri = Uri.fromFile(new File(imagePath));
					InputStream imageStream=null;
                    
                    int scale = 1;

					BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
					// The first decode reads only the dimensions into outWidth and outHeight,
					// without allocating pixels.
					onlyBoundsOptions.inJustDecodeBounds = true;
					
					imageStream = getActivity().getContentResolver().openInputStream(selectedImageUri);
					BitmapFactory.decodeStream(imageStream, null, onlyBoundsOptions);

					int REQUIRED_SIZE = 500;
					// Doubles the sample size while both sides stay at least 500 px after halving
					// again. E.g. for 3000x2000, at scale 4 the next halving gives 375 px wide, so
					// the loop stops at 4 and the bitmap decodes at about 750x500.
					while (true) {
						if ((onlyBoundsOptions.outWidth / scale / 2) < REQUIRED_SIZE || onlyBoundsOptions.outHeight / scale / 2 < REQUIRED_SIZE) {
							break;
						}
						scale *= 2;
					}

					BitmapFactory.Options actualBitmapOptions = new BitmapFactory.Options();
					actualBitmapOptions.inSampleSize = scale;
					
					// Opens the stream again because the bounds pass has consumed the first one.
					imageStream = getActivity().getContentResolver().openInputStream(selectedImageUri);
					imageBitmap = BitmapFactory.decodeStream(imageStream, null, actualBitmapOptions);

					AppLogger.debug("GST Bitmap :"+ imageBitmap);
					
					imageView.setImageBitmap(imageBitmap);
					// Writes tiffFile, which encodeImageToBase64 reads next, so it must run first.
					saveBitmapAsTiff(imageBitmap); // save converted tiff
													// bitmap file

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 400);
					imageView.setLayoutParams(layoutParams);
					imageView.setAdjustViewBounds(true);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					
					imageBase64 = encodeImageToBase64();

					AppLogger.debug("GST Image String :" +imageBase64);

					// The size test uses the camera's PNG, not the encoded TIFF, with integer
					// division: 1,024,000 bytes gives 1000 and passes, while 1,025,024 bytes gives
					// 1001 and is rejected.
					long lengthInKB = cameraImageFile.length() / 1024;

					AppLogger.debug( " GST Doc length of image in KB :" + lengthInKB);

					// Over the limit, the dialog is shown, the encoded image is cleared and the
					// image is not attached to gstRegistrationObj.
					if (lengthInKB > 1000.00) {

						imageBase64 = null;
						showMessageDialog("Image size cannot be greater than 1MB");

					} else {
						if (gstRegistrationObj != null) {
							// Sends only the TIFF file name, the part after the last slash.
							String revisedFileName = tiffFile.toString().substring(tiffFile.toString().lastIndexOf("/") + 1);
							AppLogger.info(TAG + " Revised ImageName is :" + revisedFileName);
							gstRegistrationObj.setImage(imageBase64);
							gstRegistrationObj.setImageName(revisedFileName);
						}
					}

					// Both files are removed whether or not the image was accepted; the bitmap
					// stays in memory, and the base64 too when the image was accepted.
					boolean mediaFileIsDeleted = cameraImageFile.delete();
					boolean mediaFileIsDeleted1 = tiffFile.delete();

					AppLogger.debug("mediaFile is deleted : "+ mediaFileIsDeleted);
					AppLogger.debug("mediaFile is deleted : "+ mediaFileIsDeleted1);
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}
	
	/**
	 * Saves bm as a JPEG-compressed TIFF under a new timestamped name in the Cam directory.
	 * tiffFile is set even when bm is null or saving fails, so the file it names may not exist.
	 */
	private void saveBitmapAsTiff(Bitmap bm) {
		try {

			File image = new File(context.getFilesDir(), "Cam");
			if (!image.exists()) {
				if (!image.mkdirs()) {
					
				}
			}

			tiffFile = new File(image, "GSTDOC"+System.currentTimeMillis() + ".tiff");

			if (null != bm) {

				TiffSaver.SaveOptions saveOptions = new TiffSaver.SaveOptions();

				saveOptions.compressionScheme = CompressionScheme.COMPRESSION_JPEG;
				saveOptions.author = "Example Corp";
				saveOptions.copyright = "Some copyright";

				boolean isSaved = TiffSaver.saveBitmap(tiffFile, bm, saveOptions);

				if (isSaved) {
					AppLogger.debug("saved tif image");
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
	
	/**
	 * Reads tiffFile fully in 8 KB chunks and returns it as base64 with the default line breaks;
	 * an IO failure yields an empty string, which validateInput treats as no image.
	 */
	public String encodeImageToBase64() {
		
		InputStream iStream = null;
		String imageString = "";
		
		try {
			iStream = new FileInputStream(tiffFile);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int bytesRead;
			while (true) {
				bytesRead = iStream.read(buffer);
				if (bytesRead == -1)
					break;
				bos.write(buffer, 0, bytesRead);
			}

			imageString = android.util.Base64.encodeToString(bos.toByteArray(), android.util.Base64.DEFAULT);

		} catch (IOException exception) {
			AppLogger.errorWithThrowable(exception);
		} finally {
			try {
				if (iStream != null) {
					iStream.close();
					iStream = null;
				}
			} catch (IOException exception) {
				AppLogger.errorWithThrowable(exception);
			}
		}

		return imageString;
	}

	/**
	 * Runs only after validateInput passes, and needs a non-null gstRegistrationObj. Copies the
	 * circle and retailer codes from secure preferences, both spinner choices and the number into
	 * the model, then sets the request metadata and subscriber profile.
	 */
	private void fillGstRegistrationObject() {

		String retailerCircleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		
		String retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
		
		gstRegistrationObj.setCircleCode(retailerCircleCode);
		
		gstRegistrationObj.setRetailerCode(retailerCode);
		
		gstRegistrationObj.setGstCustType(customerTypeSpinner.getSelectedItem().toString());

		gstRegistrationObj.setGstType(registrationTypeSpinner.getSelectedItem().toString());	
		
		// Uppercased so that a lowercase entry accepted by the pattern is sent in capitals.
		gstRegistrationObj.setGstRegNo(registrationNumberField.getText().toString().toUpperCase());
		
		try {
			
			JSONObject gstRqstDtlsObj = new JSONObject();
			// consumerReqInfo is sent as an empty object.
			gstRqstDtlsObj.put("consumerReqInfo", new JSONObject());
			gstRegistrationObj.setMetaInfo(gstRqstDtlsObj);
			
			
			AppLogger.info(TAG+" _msisdnNumber :"+msisdn);
			
			
			AppLogger.info(TAG+" _gstRegistrnObj.getMSISDNType() :"+gstRegistrationObj.getType());
			
			JSONObject msisdnJson = new JSONObject();
			msisdnJson.put("msisdn", msisdn);
			msisdnJson.put("sourceIP", "");
			gstRegistrationObj.setSubscriberProfileRequest(msisdnJson);
				
			// Strips these four keys from the model's request before upload.
			gstRegistrationObj.getRequest().remove("verifierName");
			gstRegistrationObj.getRequest().remove("verifierCode");
			gstRegistrationObj.getRequest().remove("requestId");
			gstRegistrationObj.getRequest().remove("mobileNumber");
			                                                  
			AppLogger.info(TAG," FillGSTBO AgentCode : "+gstRegistrationObj.getAgentCode());
			AppLogger.info(TAG," FillGSTBO : _gstRegistrnObj : "+gstRegistrationObj.getRequest());
			
			
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		
	}

	/**
	 * Checks run in order and stop at the first failure: number present, number matches the
	 * pattern, image attached, terms ticked. Each failure shows one toast.
	 */
	private boolean validateInput() {
		boolean isValidInput = false;

		if (registrationNumberField.getText().toString().equals("")) {
			showToast(getResources().getString(R.string.please_enter_registrn_number));
		}
		else if ((!registrationNumberField.getText().toString().isEmpty())&&(!registrationNumberField.getText().toString().toUpperCase().matches(registrationNumberPattern))) {
			AppLogger.info(TAG +" GST REGISTRATION NUMBER :"+registrationNumberField.getText().toString().toUpperCase());
			showToast(getResources().getString(R.string.please_enter_valid_registrn_number));
		}
		else if (imageBase64==null || imageBase64.isEmpty()) {
			showToast(getResources().getString(R.string.please_take_gst_img));
		} else if (!termsCheckBox.isChecked()) {
			showToast(getResources().getString(R.string.Please_check_the_underlined_statement));
		} else {
			isValidInput = true;
		}

		return isValidInput;
	}

	public void showToast(String string) {
		Toast toast = Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT);
		// Relies on the toast's default view being a ViewGroup whose first child is the text view,
		// so its font can be swapped.
		TextView toastTextView = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
		toastTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf"));
		toast.show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// Only the registration type spinner refreshes data; selections in the customer type
		// spinner are not handled here.
		switch (parent.getId()) {
		case R.id.sp_registrn_type:

			customerTypeItems.clear();
			customerTypeItems.addAll(registrationTypeMap.get(registrationTypeSpinner.getSelectedItem().toString()));
			customerTypeAdapter.notifyDataSetChanged();
			
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Wraps the message in a CustomAlertDialog whose callback decides what OK does; only the
	 * go-back-and-cancel string gets both buttons, and every other message gets OK alone.
	 * Package-visible for GstDocUploadTask.
	 */
	final void showMessageDialog(String message) {
		try {
			DialogButton[] buttonTypes = new DialogButton[2];

			if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {
				buttonTypes[0] = DialogButton.BOTH;
			} else {
				buttonTypes[0] = DialogButton.OK;
			}
			SyncCallback callback = new RegistrationDialogCallback(this, message);
			CustomAlertDialog customDialog = new CustomAlertDialog(getActivity(), "", message, callback, buttonTypes);
			customDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
	
	// Builds a code from characters 5-10 of the retailer eTop number followed by the current time
	private String generateEtopCode(){
		
		String etopCode = null;
		try {
			
			String tempCircle="";
			String tempEtopCode = "";
			
			tempEtopCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");

			long timestamp = System.currentTimeMillis();
			String tempString = Long.toString(timestamp);

			// Returns null when the stored number is empty or fails the mobile-number check, or on
			// any exception. E.g. 9876543210 gives 43210 followed by the millisecond timestamp.
			if ((!tempEtopCode.isEmpty()) && (AadhaarValidator.isValidMobileNumber(tempEtopCode))) {
				tempCircle = (tempEtopCode.substring(5, 10));
				etopCode = tempCircle + tempString;
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		return etopCode;
		
	}
}

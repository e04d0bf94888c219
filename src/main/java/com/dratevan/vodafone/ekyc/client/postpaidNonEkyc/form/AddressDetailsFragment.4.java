package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FaceDetectorHelper;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.client.util.SessionTimer;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Each captured image is watermarked, JPEG-encoded and kept both as a Bitmap and as a Base64
 * string. The fields below hold the latest accepted result of each capture.
 */
public class AddressDetailsFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ResultCallback, OnLocationReadyListener, IndexCallback {

	/**
	 * Request codes matched in onActivityResult. They must stay distinct from 136 and from 901 to
	 * 922, which the same method also handles.
	 */
	final private static int CAPTURED_FIRST_IMAGE = 111;
	final private static int CAPTURED_SECOND_IMAGE = 112;
	final private static int CAPTURED_DOCUMENT_FRONT_IMAGE = 113;
	final private static int CAPTURED_DOCUMENT_BACK_IMAGE = 114;
	final private static int CAPTURED_PHOTO_FOR_FACE = 10111;

	CheckBox acceptCheckBox;
	private EditText firstNameField;
	CheckBox sameAddressCheckBox;
	private SessionTimer addressResolver;
	private ImageView firstImageView;
	private ImageView idBackImage;
	private ImageView addressFrontImage;
	private ImageView addressBackImage;
	private ImageView faceImageView;
	private Bitmap firstBitmap, backPhoto, addressFrontBitmap, addressBackBitmap;
	private int compressionLevel;
	private CheckBox copyPoiCheck;
	private FaceDetectorHelper closedEyeDetector ;
	private ImageView backImageView;
	private ImageView areaVoiceBtnPa;
	private ImageView addressBackView;
	private ImageView customerMidNameVoiceBtn;
	String logTag = "PostpaidNonEkycSubmitCAFBusinessLogic";
	/**
	 * An empty value means no location is known yet, which sends the watermark to the
	 * poi_data_json fallback.
	 */
	private String latitude = "", longitude = "";
	String faceImageBase64 = "";
	private String firstNameValue = "", lastNameValue = "" , fatherNameValue = "";
	String frontPhotoPath = "";
	String backPhotoPath = "";
	String firstImageBase64 = "";
	String documentPath = "";
	/**
	 * When true, the four document captures pass through compressImage before watermarking; the
	 * face photo does not.
	 */
	boolean isFlagOne = false;
	Activity activity;

	// Handles the results of the camera screens, the location settings dialog and the 901-922 requests.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These values are gathered for every result, including location and speech results that
		// never use them.
		String timeStamp = SecurePreferenceHelper.getSecureString(activity, "timeStamp");
		timeStamp = addressResolver.formatWithOffset(timeStamp);
		// A stored value is used only when it is not null, not the text "null" and not empty.
		// Otherwise the field keeps whatever an earlier result left in it.
		if (SecurePreferenceHelper.getSecureString(activity, "posName") != null && !SecurePreferenceHelper.getSecureString(activity, "posName").equalsIgnoreCase("null") && !SecurePreferenceHelper.getSecureString(activity, "posName").isEmpty()) {
			firstNameValue = SecurePreferenceHelper.getSecureString(activity, "posName");
		}
		if (SecurePreferenceHelper.getSecureString(activity, "posCode") != null && !SecurePreferenceHelper.getSecureString(activity, "posCode").equalsIgnoreCase("null") && !SecurePreferenceHelper.getSecureString(activity, "posCode").isEmpty()) {
			lastNameValue = SecurePreferenceHelper.getSecureString(activity, "posCode");
		}
		if (SecurePreferenceHelper.getSecureString(activity, "termCode") != null && !SecurePreferenceHelper.getSecureString(activity, "termCode").equalsIgnoreCase("null") && !SecurePreferenceHelper.getSecureString(activity, "termCode").isEmpty()) {
			fatherNameValue = SecurePreferenceHelper.getSecureString(activity, "termCode");
		}
		// For circles listed in disableQRAdharScanForCirles, the fourth watermark line shows the
		// termCode value instead of posCode. This happens even when that field is still empty.
		List<String> disableQRAdharScanForCirlesList = Arrays.asList(activity.getResources().getStringArray(R.array.disableQRAdharScanForCirles));
		if(disableQRAdharScanForCirlesList.contains((SecurePreferenceHelper.getSecureString(activity, "circleCode")))){
			lastNameValue = fatherNameValue;
		}
			// The watermark lines are, in order: CAF number, location, posName, posCode (or
			// termCode), timestamp. Slot 1 stays null when no location is known or the stored JSON
			// fails to parse.
			String[] arrayOfStrings ={SecurePreferenceHelper.getSecureString(activity, "cafNumber"),
					null, firstNameValue,  lastNameValue,  timeStamp};

			// Example: latitude "19.07" and longitude "72.87" give "19.07 N,72.87 E ". The
			// fallback writes into the latitude and longitude fields themselves, so later results
			// and waterMarkString reuse them.
			if (!latitude.isEmpty() && !longitude.isEmpty()) {
				arrayOfStrings[1] = latitude + " N" + "," + longitude + " E ";
			} else if(SecurePreferenceHelper.getSecureString(activity,"poi_data_json")!=null && !SecurePreferenceHelper.getSecureString(activity,"poi_data_json").equalsIgnoreCase("null")){
				String Json1=SecurePreferenceHelper.getSecureString(activity, "poi_data_json");
					try {
						JSONObject json = new JSONObject(Json1);
						latitude = json.l("imageLatitude");
						longitude = json.l("imageLongitude");
						arrayOfStrings[1] = latitude  + " N" + "," + longitude + " E ";
					} catch (JSONException e) {
						AppLogger.errorWithThrowable(e);

				}
			}
        // waterMarkString is only logged; the image watermark uses arrayOfStrings. The CAF number
        // prefix is left out when it is null or the text "null".
        String waterMarkString = SecurePreferenceHelper.getSecureString(activity, "cafNumber") != null && (!SecurePreferenceHelper.getSecureString(activity, "cafNumber").equalsIgnoreCase("null")) ? (SecurePreferenceHelper.getSecureString(activity, "cafNumber") + " " + latitude + " N" + "," + longitude + " E" + " : " + timeStamp) : (latitude + " N" + "," + longitude + " E" + " : " + timeStamp);
        AppLogger.debug(this.logTag + "Water Mark : " + waterMarkString);

		// The face capture reads the "FaceImageValue" extra and always encodes at quality 75. The
		// document captures instead read "BYTE_ARRAY" and a returned quality. Any result other
		// than RESULT_OK leaves the existing images untouched.
		if (requestCode == CAPTURED_PHOTO_FOR_FACE && resultCode == Activity.RESULT_OK) {
			byte[] bytes = data.getByteArrayExtra("FaceImageValue");
			if (bytes != null) {
				Bitmap originalImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				Bitmap localBitmap = WatermarkDrawer.drawWatermark(activity, activity.getResources(), originalImage, arrayOfStrings, Color.RED, 90, 5, false,false);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				localBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				byte[] mArray = baos.toByteArray();
				// The size limit applies only when all of these hold: the c-coded flag is "Y" in
				// any case, activation_Type_Name is true, the flow is neither pre-to-post nor
				// corporate, and the host activity is not PostpaidNeoNonEkycActivity. Otherwise
				// the image is accepted at any size. The same condition guards every capture
				// below.
				if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty() && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y") && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
						&& !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y") && !(activity instanceof PostpaidNeoNonEkycActivity)) {

						int lengthByte = 0;

						String base64Img = Base64.encodeToString(mArray, 0);

						// trailing '=' padding does not count towards the decoded size
						String endStr = base64Img.substring(base64Img.length()
								- 2);

						String equalStr = "==";

						if (endStr.equals(equalStr)) {

							lengthByte = 2;
						} else {

							endStr = base64Img.substring(base64Img.length() - 1);

							equalStr = "=";

							if (endStr.equals(equalStr)) {
								lengthByte = 1;
							}
						}

						// decoded image size in KB, checked against the c-coded limit
						double lengthByteDevider = (base64Img.length() * 3) / 4
								- lengthByte;

						// Worked example of the size check: a 4000-character string ending in "=="
						// gives 4000 * 3 / 4 - 2 = 2998 bytes, and 2998 / 1024 = 2.93, cast down
						// to 2 KB. The cast truncates, so anything below the next whole KB counts
						// as the lower value, and a size equal to the limit passes.
						long imageLengthCCoded = ((long) (lengthByteDevider / 1024));

						// The limit is read on every capture and must parse as a whole number.
						// Long.parseLong throws NumberFormatException for a null or non-numeric
						// value, and nothing in this method catches it.
						long cCodedImageLimit = Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"));

						if (imageLengthCCoded <= cCodedImageLimit) {
							// The preview is set before the quality check. If the check throws,
							// the view shows the new photo while faceImageBase64 keeps its
							// previous value.
							faceImageView.setImageBitmap(localBitmap);
							closedEyeDetector= new FaceDetectorHelper(activity,false,faceImageView);

							try{
								// Both outcomes of the check store the same encoded image. Only
								// the dialog differs: the closed-eye message appears when the
								// check returns true.
								if(closedEyeDetector.checkFaceQuality(localBitmap)) {
									showImageDialog(activity.getResources().getString(R.string.closed_eye_message), originalImage, false, true);

									faceImageBase64 = Base64.encodeToString(mArray, 0);
								} else {
									showImageDialog("", originalImage, false,false);
									faceImageBase64 = Base64.encodeToString(mArray, 0);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Over the limit nothing is stored, so the earlier face image and its
							// Base64 stay. The dialog gets the unwatermarked photo and this
							// request code.
							showImageDialog(
									activity.getResources().getString(
											R.string.c_coded_image_size_excced_massage), originalImage,
									CAPTURED_PHOTO_FOR_FACE);

						}
				} else {
						faceImageView.setImageBitmap(localBitmap);
						closedEyeDetector= new FaceDetectorHelper(activity,false,faceImageView);
						try{
								if(closedEyeDetector.checkFaceQuality(localBitmap)) {
									showImageDialog(activity.getResources().getString(R.string.closed_eye_message), originalImage, false, true);

									faceImageBase64 = Base64.encodeToString(mArray, 0);
								} else {
									showImageDialog("", originalImage, false,false);
									faceImageBase64 = Base64.encodeToString(mArray, 0);
								}
						}catch (Exception e) {
							AppLogger.errorWithThrowable(e);
						}

				}

			}

		} else if (requestCode == CAPTURED_FIRST_IMAGE && resultCode == Activity.RESULT_OK) {
			byte[] bytes = data.getByteArrayExtra("BYTE_ARRAY");
			// The JPEG quality comes from the camera screen, or 75 if it sent none. It is kept in
			// a field, so the value from the last capture persists.
			compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
			if (bytes != null) {

				Bitmap firstImage = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				// Compression, when enabled, runs before watermarking, so the watermark text is
				// drawn on the reduced image.
				if (isFlagOne) {
					firstImage = compressImage(firstImage);
				}

				Bitmap localBitmap = WatermarkDrawer.drawWatermark(activity, activity.getResources(), firstImage, arrayOfStrings, Color.RED, 90, 5, false, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				localBitmap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, baos);

				byte[] mArray = baos.toByteArray();

				if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty() && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y") && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
						&& !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y") && !(activity instanceof PostpaidNeoNonEkycActivity)) {

						int lengthByte = 0;

						String base64Img = Base64.encodeToString(mArray, 0);

						// trailing '=' padding does not count towards the decoded size
						String endStr = base64Img.substring(base64Img.length()
								- 2);

						String equalStr = "==";

						if (endStr.equals(equalStr)) {

							lengthByte = 2;
						} else {

							endStr = base64Img.substring(base64Img.length() - 1);

							equalStr = "=";

							if (endStr.equals(equalStr)) {

								lengthByte = 1;
							}
						}

						// decoded image size in KB, checked against the c-coded limit
						double lengthByteDevider = (base64Img.length() * 3) / 4
								- lengthByte;

						long imageLengthCCoded = ((long) (lengthByteDevider / 1024));

						long cCodedImageLimit = Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"));

						if (imageLengthCCoded <= cCodedImageLimit) {
							firstImageView.setImageBitmap(localBitmap);
							firstImageBase64 = Base64.encodeToString(mArray, 0);
							firstBitmap = localBitmap;

							AppLogger.verbose("Watermark Image Size  "+ mArray.length/1000);
						} else {
							showImageDialog(
									activity.getResources().getString(
											R.string.c_coded_image_size_excced_massage), firstImage,
									CAPTURED_FIRST_IMAGE);

						}
				} else {
						firstImageView.setImageBitmap(localBitmap);
						firstImageBase64 = Base64.encodeToString(mArray, 0);
						firstBitmap = localBitmap;

                        AppLogger.verbose("Watermark Image Size  "+ mArray.length/1000);
				}

				// A new image runs resetPhotos when copyPoiCheck was checked, and the box is then
				// always unchecked. The document front and back captures do not do this.
				if (copyPoiCheck.isChecked()) {
					resetPhotos();
				}
				copyPoiCheck.setChecked(false);

			}

		} else if (requestCode == CAPTURED_SECOND_IMAGE && resultCode == Activity.RESULT_OK) {
			byte[] bytes = data.getByteArrayExtra("BYTE_ARRAY");
			compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
			if (bytes != null) {

				Bitmap secondImage = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				if (isFlagOne) {
					secondImage =compressImage(secondImage);
				}

				Bitmap localBitmap = WatermarkDrawer.drawWatermark(activity, activity.getResources(), secondImage, arrayOfStrings, Color.RED, 90, 5, false, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				localBitmap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, baos);

				byte[] mArray = baos.toByteArray();

				if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty() && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y") && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
						&& !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y") && !(activity instanceof PostpaidNeoNonEkycActivity)) {

						int lengthByte = 0;

						String base64Img = Base64.encodeToString(mArray, 0);

						// trailing '=' padding does not count towards the decoded size
						String endStr = base64Img.substring(base64Img.length() - 2);

						String equalStr = "==";

						if (endStr.equals(equalStr)) {

							lengthByte = 2;
						} else {

							endStr = base64Img.substring(base64Img.length() - 1);

							equalStr = "=";

							if (endStr.equals(equalStr)) {

								lengthByte = 1;
							}
						}

						// decoded image size in KB, checked against the c-coded limit
						double lengthByteDevider = (base64Img.length() * 3) / 4
								- lengthByte;

						long imageLengthCCoded = ((long) (lengthByteDevider / 1024));

						long cCodedImageLimit = Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"));

						if (imageLengthCCoded <= cCodedImageLimit) {
							idBackImage.setImageBitmap(localBitmap);
							// The second image is stored in documentPath and backPhoto and shown
							// in idBackImage.
							documentPath = Base64.encodeToString(mArray, 0);
							backPhoto = localBitmap;
						} else {
							showImageDialog(
									activity.getResources().getString(
											R.string.c_coded_image_size_excced_massage), secondImage,
									CAPTURED_SECOND_IMAGE);

						}
				} else {
						idBackImage.setImageBitmap(localBitmap);
						documentPath = Base64.encodeToString(mArray, 0);
						backPhoto = localBitmap;
				}

				if (copyPoiCheck.isChecked()) {
					resetPhotos();
				}
				copyPoiCheck.setChecked(false);
			}
		} else if (requestCode == CAPTURED_DOCUMENT_FRONT_IMAGE	&& resultCode == Activity.RESULT_OK) {
			byte[] bytes = data.getByteArrayExtra("BYTE_ARRAY");
			compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
			if (bytes != null) {
				// Sizes are logged in thousands of bytes: a 250,000-byte array logs 250.
				AppLogger.verbose("Returned Image Size  "+ bytes.length/1000);

				Bitmap frontPhoto = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

				if (isFlagOne) {
					frontPhoto = compressImage(frontPhoto);
				}
				Bitmap localBitmap = WatermarkDrawer.drawWatermark(activity, activity.getResources(), frontPhoto, arrayOfStrings, Color.RED, 90, 5, false, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				localBitmap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, baos);
				byte[] mArray = baos.toByteArray();

				if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty() && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y") && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
						&& !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y") && !(activity instanceof PostpaidNeoNonEkycActivity)) {

						int lengthByte = 0;

						String base64Img = Base64.encodeToString(mArray, 0);

						// trailing '=' padding does not count towards the decoded size
						String endStr = base64Img.substring(base64Img.length() - 2);

						String equalStr = "==";

						if (endStr.equals(equalStr)) {

							lengthByte = 2;
						} else {

							endStr = base64Img
									.substring(base64Img.length() - 1);

							equalStr = "=";

							if (endStr.equals(equalStr)) {

								lengthByte = 1;
							}
						}

						// decoded image size in KB, checked against the c-coded limit
						double lengthByteDevider = (base64Img.length() * 3) / 4
								- lengthByte;

						long imageLengthCCoded = ((long) (lengthByteDevider / 1024));

						long cCodedImageLimit = Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"));

						if (imageLengthCCoded <= cCodedImageLimit) {
							addressFrontImage.setImageBitmap(localBitmap);
							frontPhotoPath = Base64.encodeToString(mArray, 0);
							addressFrontBitmap = localBitmap;

                            AppLogger.verbose("Watermark Image Size  "+ mArray.length/1000);

						} else {
							showImageDialog(
									activity.getResources().getString(
											R.string.c_coded_image_size_excced_massage), frontPhoto,
									CAPTURED_DOCUMENT_FRONT_IMAGE);

						}
				} else {
						addressFrontImage.setImageBitmap(localBitmap);
						frontPhotoPath = Base64.encodeToString(mArray, 0);
						addressFrontBitmap = localBitmap;

                        AppLogger.verbose("Watermark Image Size  "+ mArray.length/1000);

				}

			}
		} else if (requestCode == CAPTURED_DOCUMENT_BACK_IMAGE && resultCode == Activity.RESULT_OK) {
			byte[] bytes = data.getByteArrayExtra("BYTE_ARRAY");
			compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
			if (bytes != null) {

				Bitmap BackPhoto = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				if (isFlagOne) {
					BackPhoto = compressImage(BackPhoto);
				}
				Bitmap localBitmap = WatermarkDrawer.drawWatermark(activity, activity.getResources(), BackPhoto, arrayOfStrings, Color.RED, 90, 5, false, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				localBitmap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, baos);
				byte[] mArray = baos.toByteArray();

				if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty() && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y") && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
						&& !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y") && !(activity instanceof PostpaidNeoNonEkycActivity)) {

						int lengthByte = 0;

						String base64Img = Base64.encodeToString(mArray, 0);

						// trailing '=' padding does not count towards the decoded size
						String endStr = base64Img.substring(base64Img.length() - 2);

						String equalStr = "==";

						if (endStr.equals(equalStr)) {

							lengthByte = 2;
						} else {

							endStr = base64Img.substring(base64Img.length() - 1);

							equalStr = "=";

							if (endStr.equals(equalStr)) {

								lengthByte = 1;
							}
						}

						// decoded image size in KB, checked against the c-coded limit
						double lengthByteDevider = (base64Img.length() * 3) / 4
								- lengthByte;

						long imageLengthCCoded = ((long) (lengthByteDevider / 1024));

						long cCodedImageLimit = Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"));

						if (imageLengthCCoded <= cCodedImageLimit) {
							addressBackImage.setImageBitmap(localBitmap);
							backPhotoPath = Base64.encodeToString(mArray, 0);
							addressBackBitmap = localBitmap;
						} else {
							showImageDialog(
									activity.getResources().getString(
											R.string.c_coded_image_size_excced_massage), BackPhoto,
									CAPTURED_DOCUMENT_BACK_IMAGE);

						}
				} else {
						addressBackImage.setImageBitmap(localBitmap);
						backPhotoPath = Base64.encodeToString(mArray, 0);
						addressBackBitmap = localBitmap;
				}

			}
		} else if (requestCode == 136) {

			// Only RESULT_OK and RESULT_CANCELED are handled. Any other result from the location
			// settings request does nothing.
			switch (resultCode) {

				case Activity.RESULT_OK:

					AppLogger.info("TAG",
							"---User agreed to make required location settings changes.");

					startLocationService();

					break;

				case Activity.RESULT_CANCELED:

					AppLogger.info("TAG",
							"---User chose not to make required location settings changes.");

					showAlertMessage(activity.getResources().getString(R.string.access_location));

					break;

			}
		}

		// -1 is RESULT_OK. Speech results for codes 901 to 922 inclusive also need non-null data.
		// This check runs after the chain above, whose codes never fall in that range, so at most
		// one branch acts per result.
		if (resultCode == -1 && null != data) {
			if(requestCode==901 || requestCode==902 || requestCode==903 || requestCode==904 || requestCode==905 || requestCode==906
					|| requestCode==907 || requestCode==908 || requestCode==909 || requestCode==910 || requestCode==911 || requestCode==912
					|| requestCode==913 || requestCode==914 || requestCode==915 || requestCode==916 || requestCode==917 || requestCode==918
					|| requestCode==919 || requestCode==920 || requestCode==921 || requestCode==922)
			onSpeechResult(requestCode, data);
		}
	}


}

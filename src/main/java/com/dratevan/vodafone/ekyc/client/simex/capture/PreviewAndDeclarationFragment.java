/*
 * Lets the user review the captured subscriber photo and POI documents, retake any of them, accept
 * the declarations and submit. The images are held as Base64 strings in the shared
 * AppState.adsModel session object. Tapping an image opens a preview dialog whose choice reaches
 * onIndexSelected, which starts the camera with request code 111, 112 or 113. onActivityResult
 * then watermarks the returned picture, re-encodes it and writes it back to the session object.
 * Watermark coordinates come from onLocationReceived when geo-tagging is on. Submit validates the
 * checkboxes, fills retailer and GPS fields and runs PreviewSubmitTask, while
 * scheduleCifSubmission stores the flow and arms the upload alarm.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.config.AppConfig;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.GPSTracker;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FaceDetectorHelper;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.service.BackgroundCIFSubmissionService;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexNonEKYCActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;

public class PreviewAndDeclarationFragment extends SimexFragment implements View.OnClickListener, OnLocationReadyListener, IndexCallback {

	private CheckBox termsCheckBox;
	private TextView termsTextView;
	private ImageView subscriberPhotoView;
	private ImageView poi1View;
	private ImageView poi2View;
	private Button submitButton;
	private RelativeLayout poi2Layout;

	/**
	 * Five declaration checkboxes, all pre-checked in bindViews; validateTermsAccepted refuses
	 * submission if any of them is cleared.
	 */
	private CheckBox cifCheckBoxA;
	private CheckBox cifCheckBoxB;
	private CheckBox cifCheckBoxC;
	private CheckBox cifCheckBoxD;
	private CheckBox cifCheckBoxE;
	private View rootView;
	private LocationHelper locationService;
	/**
	 * Rebuilt for each subscriber photo returned in onActivityResult and bound to the photo view.
	 */
	private FaceDetectorHelper faceChecker;
	/**
	 * Message view of the most recent photo-check dialog; it is overwritten each time
	 * showClosedEyeDialog runs.
	 */
	private TextView messageText;

	/**
	 * Used in showConfirmDialog to record exceptions raised while building the confirm dialog.
	 */
	AnalyticsTracker cifSubmitter;

	/**
	 * Looked up once in initServices; supplies config values and flags such as isDKYCLive and the
	 * term-code watermark mode.
	 */
	KycService activationService = null;
	/**
	 * Persists the session object through storeFlow before the background upload alarm is set.
	 */
	ServiceClient simexService = null;

	boolean isDkycLive;

	Communicable communicator;
	/**
	 * Refers to AppState.adsModel itself, so every setter call here changes the shared session
	 * object.
	 */
	SessionState activationData;

	ProcessingDialog loader;
	String sourceScreen;
	/**
	 * Empty until onLocationReceived gets a usable fix; until then the watermark coordinate entry
	 * reads just " N, E ".
	 */
	String latitude = "";
	boolean submitInProgress = false;
	String longitude = "";
	String esimFlag = "";
	/**
	 * Read from the host activity in initServices; SubmitDialogListener checks it before notifying
	 * success status.
	 */
	boolean nonEkycMode;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			int compressionLvele = 75;
			String cifNumber = SecurePreferenceHelper.getSecureString(getActivity(), "cifNumber");
			String posCode = SecurePreferenceHelper.getSecureString(getActivity(), "posCode");
			String posName = SecurePreferenceHelper.getSecureString(getActivity(), "posName");

			String termCode = SecurePreferenceHelper.getSecureString(getActivity(), "termCode");
			String timeStampExisting = SecurePreferenceHelper.getSecureString(getActivity(), "timeStamp");
			String currentTimeStamp = SecurePreferenceHelper.getSecureString(getActivity(), "CurrentTimeStamp");
			// Watermark time text is derived by TimingHelper from the two stored timestamps.
			String timestamp = TimingHelper.getInstance(getActivity()).adjustServerTime(currentTimeStamp, timeStampExisting);
			// With the term-code watermark flag on, the POS name is blanked and the term code
			// kept; otherwise the POS code replaces the term code, so the fourth entry holds one
			// code or the other.
			boolean isPosCodeWaterMark = activationService.hasValue("SimexTermCodeWaterMarkCircle");
			if (isPosCodeWaterMark) {
				posName = "";
			}
			else {
				termCode = posCode;
			}
			// For latitude 28.6 and longitude 77.2 the second entry reads "28.6 N,77.2 E ".
			String[] waterMarkData = { cifNumber, latitude + " N," + longitude + " E ", posName, termCode, timestamp };
			// 111: subscriber photograph, 112: first POI document, 113: second POI document
			if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
				byte[] bytes = data.getByteArrayExtra("FaceImageValue");
				AppLogger.verbose("Returned Image Size  " + bytes.length / 1000);
				// Quality sent back by the camera, falling back to 75 when the extra is absent.
				int compressionlevelReceived = data.getIntExtra("COMPRESSION_LEVEL", compressionLvele);
				if (bytes != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					// The unwatermarked bitmap is kept for the eye check below, while the
					// watermarked one is shown and encoded.
					Bitmap newbitmap = WatermarkDrawer.drawWatermark(getActivity(), getResources(),bitmap, waterMarkData, Color.RED, 90, 5, false, false);
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					newbitmap.compress(Bitmap.CompressFormat.JPEG, compressionlevelReceived, byteArrayOutputStream);
					byte[] finalbytes = byteArrayOutputStream.toByteArray();

					subscriberPhotoView.setImageBitmap(newbitmap);
					AppLogger.verbose("Watermark Image Size  " + finalbytes.length / 1000);
					faceChecker = new FaceDetectorHelper(getActivity(), false, subscriberPhotoView);
					try {
						// Closed eyes still store the photo but show a dialog offering a retake.
						// Several faces hide the OK button and store nothing, so the previous
						// session value stays. One clear face stores the photo and shows the
						// dialog with an empty message.
						boolean isEyeClosed = faceChecker.checkFaceQuality(bitmap);
						if (isEyeClosed) {
							String msg = getResources().getString(R.string.closed_eye_message);
							showClosedEyeDialog(msg, newbitmap, true, false);
							String picn = Base64.encodeToString(finalbytes, Base64.DEFAULT);
							activationData.setName(picn);
						}
						else {
							boolean isMultipleFaces = faceChecker.checkSingleFace(newbitmap);
							if (isMultipleFaces) {
								String msg = getActivity().getResources().getString(R.string.multiple_faces);
								showClosedEyeDialog(msg, newbitmap, false, true);
							}
							else {
								String msg = "";
								showClosedEyeDialog(msg, newbitmap, false, false);
								String picn = Base64.encodeToString(finalbytes, Base64.DEFAULT);
								activationData.setName(picn);
							}
						}
					}
					catch (Exception e) {
						// A failing face check clears the stored photo to an empty string, even
						// though the view already shows the new image.
						activationData.setName("");
						AppLogger.errorWithThrowable(e);
					}
				}
			}
			// Document captures skip the face check and are stored straight away, 112 through
			// setVerifier and 113 through setWorkPhone.
			if (requestCode == 112 && resultCode == Activity.RESULT_OK) {

				byte[] bytes = data.getByteArrayExtra("FaceImageValue");
				int compressionlevelReceived = data.getIntExtra("COMPRESSION_LEVEL", compressionLvele);
				if (bytes != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					Bitmap newbitmap = WatermarkDrawer.drawWatermark(getActivity(), getResources(),bitmap, waterMarkData, Color.RED, 90, 5, false, true);

					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					newbitmap.compress(Bitmap.CompressFormat.JPEG, compressionlevelReceived, byteArrayOutputStream);
					byte[] finalbytes = byteArrayOutputStream.toByteArray();
					poi1View.setImageBitmap(newbitmap);
					String picn = Base64.encodeToString(finalbytes, Base64.DEFAULT);
					activationData.setVerifier(picn);
					AppLogger.verbose("Watermark Image Size  " + finalbytes.length / 1000);
				}
			}
			if (requestCode == 113 && resultCode == Activity.RESULT_OK) {

				byte[] bytes = data.getByteArrayExtra("FaceImageValue");
				int compressionlevelReceived = data.getIntExtra("COMPRESSION_LEVEL", compressionLvele);
				AppLogger.verbose("Returned Image Size  " + bytes.length / 1000);
				if (bytes != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					Bitmap newbitmap = WatermarkDrawer.drawWatermark(getActivity(), getResources(),bitmap, waterMarkData, Color.RED, 90, 5, false, true);
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					newbitmap.compress(Bitmap.CompressFormat.JPEG, compressionlevelReceived, byteArrayOutputStream);
					byte[] finalbytes = byteArrayOutputStream.toByteArray();
					poi2View.setImageBitmap(newbitmap);
					String picn = Base64.encodeToString(finalbytes, Base64.DEFAULT);
					activationData.setWorkPhone(picn);
					AppLogger.verbose("Watermark Image Size  " + finalbytes.length / 1000);
				}
			}

		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Fabric.with(getActivity(), new Crashlytics());
		rootView = inflater.inflate(R.layout.fragment_preview_and_declaration, container, false);
		// initServices must run before bindViews, which reads the activationData and
		// activationService that it sets.
		initServices();
		bindViews();
		// Location is requested only when the geo-tag flag text equals Y ignoring case.
		if (AppState.requiredGeoTagSimex != null && AppState.requiredGeoTagSimex.toString().equalsIgnoreCase("Y")) {
			startLocationUpdates();
		}
		return rootView;

	}

	/**
	 * Binds the views, routes image, terms and submit clicks to onClick, and fills the previews
	 * from the session object: the photo from getRetailerCode and the first document from getPin.
	 */
	private void bindViews() {
		termsCheckBox = (CheckBox) rootView.findViewById(R.id.chkbox_terms_and_condition);
		// The terms box starts checked, so validation passes unless the user unticks a box.
		termsCheckBox.setChecked(true);
		termsTextView = (TextView) rootView.findViewById(R.id.tv_terms_and_condition);
		subscriberPhotoView = (ImageView) rootView.findViewById(R.id.iv_subscriber_photograph);
		subscriberPhotoView.setOnClickListener(this);
		poi1View = (ImageView) rootView.findViewById(R.id.iv_POI1);
		poi1View.setOnClickListener(this);
		poi2View = (ImageView) rootView.findViewById(R.id.iv_POI2);
		poi2View.setOnClickListener(this);
		poi2Layout = (RelativeLayout) rootView.findViewById(R.id.rl_POI2);
		submitButton = (Button) rootView.findViewById(R.id.btn_submit_simex);
		submitButton.setOnClickListener(this);
		termsTextView.setOnClickListener(this);

		subscriberPhotoView.setImageBitmap(decodeImage(activationData.getRetailerCode()));
		poi1View.setImageBitmap(decodeImage(activationData.getPin()));

		cifCheckBoxA = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check_a);
		cifCheckBoxB = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check_b);
		cifCheckBoxC = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check_c);
		cifCheckBoxD = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check_d);
		cifCheckBoxE = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check_e);

		cifCheckBoxA.setChecked(true);
		cifCheckBoxB.setChecked(true);
		cifCheckBoxC.setChecked(true);
		cifCheckBoxD.setChecked(true);
		cifCheckBoxE.setChecked(true);

		// An empty third image value hides the second document row entirely; otherwise it is
		// decoded into poi2View.
		if (activationData.getCity().equalsIgnoreCase("")) {
			poi2Layout.setVisibility(View.GONE);
		}
		else {
			poi2View.setImageBitmap(decodeImage(activationData.getCity()));
		}

		isDkycLive = activationService.hasValue("isDKYCLive");

	}

	/**
	 * Resolves the two services only while they are still null, but builds a fresh client and
	 * loader on every call. The host activity must be a MainSimexNonEKYCActivity, or the cast
	 * throws ClassCastException.
	 */
	private void initServices() {
		if (activationService == null) {
			ServiceLocator sLocator = ServiceLocator.getInstance(getActivity());
			activationService = (KycService) sLocator.getService("SER_ACTIVATION_FACDE");
		}

		if (simexService == null) {
			ServiceLocator sLocator = ServiceLocator.getInstance(getActivity());
			simexService = (ServiceClient) sLocator.getService("SER_SIMEX_ACTIVATION_FACDE");
		}
		cifSubmitter = AnalyticsTracker.getInstance(getActivity());
		// The client is set for encrypted, compressed traffic over a custom socket with the app
		// certificate files, and invalid host names are not allowed.
		communicator = new CommunicationClient(getActivity());
		communicator.setDebug(false);
		communicator.setEncrypted(true);
		communicator.setAllowInvalidHostName(false);
		communicator.setUseCustomSocket(true);
		communicator.setCertificateFiles(AppApplication.certificateFiles);
		communicator.setCompressed(true);
		activationData = AppState.adsModel;
		loader = new ProcessingDialog(getActivity());
		nonEkycMode = ((MainSimexNonEKYCActivity) getActivity()).isNonEkycFlow();
		esimFlag = SecurePreferenceHelper.getSecureString(getActivity(), "esim_simex");
		// The "from" extra of the host activity's Intent; null when it was not supplied.
		sourceScreen = getActivity().getIntent().getStringExtra("from");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_terms_and_condition:
			String tncPath = activationService.getConfig("simexSubTNC");
			AppLogger.info("PreviewAndDeclarationFragment", "simexTncUrl : " + tncPath);
			// The terms document is fetched from the configured simexSubTNC path by
			// TncDownloadTask.
			new TncDownloadTask(PreviewAndDeclarationFragment.this, getActivity(), tncPath).execute();
			break;
		case R.id.iv_subscriber_photograph:
			try {
				if (!activationData.getRetailerCode().equalsIgnoreCase("")) {
					showPhotoDialog(decodeImage(activationData.getRetailerCode()), 111);
				}
			}
			catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				AppLogger.error();
			}
			break;

		case R.id.iv_POI1:
			try {
				if (!activationData.getPin().equalsIgnoreCase("")) {
					showPhotoDialog(decodeImage(activationData.getPin()), 112);
				}
			}
			catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				AppLogger.error();
			}

			break;
		case R.id.iv_POI2:
			try {
				if (!activationData.getCity().equalsIgnoreCase("")) {
					showPhotoDialog(decodeImage(activationData.getCity()), 113);
				}
			}
			catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				AppLogger.error();
			}
			break;
		case R.id.btn_submit_simex:
			// Session fields are filled before PreviewSubmitTask starts, so the task sees the
			// retailer and GPS values.
			Boolean isTermsAccepted = validateTermsAccepted();
			if (isTermsAccepted) {
				populateActivationData();
				new PreviewSubmitTask(PreviewAndDeclarationFragment.this, getActivity(), true).execute();
			}

			break;
		default:

			break;
		}

	}

	/**
	 * Turns a Base64 string into a Bitmap, returning null when decoding throws or when the bytes
	 * are not an image BitmapFactory can read.
	 */
	public Bitmap decodeImage(String image) {
		Bitmap bitmap = null;
		try {
			byte[] by = Base64.decode(image, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(by, 0, by.length);
		}
		catch (Exception e) {
			e.getMessage();
		}
		return bitmap;

	}

	/**
	 * Registers this fragment as the dialog's IndexCallback; idxSelected is the request code
	 * onIndexSelected and onActivityResult expect.
	 */
	private void showPhotoDialog(Bitmap bitmap, int idxSelected) {
		ImagePreviewDialog imageDialog = new ImagePreviewDialog(getActivity(), bitmap, idxSelected);
		imageDialog.setSelectionListener(this);
		imageDialog.show();
	}

	@Override
	public void onIndexSelected(int index) {
		if (index == 111) {
			Intent intent = new Intent(getActivity(), CamCaptureProc.class);
			intent.putExtra("MODE", "EYEBLINK");
			if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivityForResult(intent, index);
			}
		}
		else {
			Intent intent = new Intent(getActivity(), CamCaptureProc.class);
			intent.putExtra("MODE", "DOCUMENT");
			if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivityForResult(intent, index);
			}
		}
	}

	private Boolean validateTermsAccepted() {

		if (!termsCheckBox.isChecked()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.please_accept_terms_and_conditions), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (!cifCheckBoxA.isChecked()) {

			Toast.makeText(getActivity(), getResources().getString(R.string.kindly_agree_to_underline_declaration), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (!cifCheckBoxB.isChecked()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.kindly_agree_to_underline_declaration), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (!cifCheckBoxC.isChecked()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.kindly_agree_to_underline_declaration), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (!cifCheckBoxD.isChecked()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.kindly_agree_to_underline_declaration), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (!cifCheckBoxE.isChecked()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.kindly_agree_to_underline_declaration), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void populateActivationData() {
		// Does nothing when no session object exists.
		if (activationData != null) {
			GPSTracker gps = new GPSTracker(getActivity());
			boolean isLocationReceived = gps.canGetLocation();
			// Coordinates stay 0 when the tracker cannot get a location, so "0.0" is stored as
			// text.
			double lat = 0, lon = 0;

			if (isLocationReceived) {
				lat = gps.getLatitude();
				lon = gps.getLongitude();
			}

			String retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
			String circleCode = 	SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
			String entityName = 	SecurePreferenceHelper.getSecureString(getActivity(), "entityName");
			String retailerEtopNo=SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
			String retailerAadharNo=SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
			String cifNumber = SecurePreferenceHelper.getSecureString(getActivity(), "cifNumber");
			String mobileTransId = SecurePreferenceHelper.getSecureString(getActivity(), "mobileTransId");
			String entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");

			// Same preference as cifNumber, read a second time for the ward field.
			String cifNumberWard = SecurePreferenceHelper.getSecureString(getActivity(), "cifNumber");

			activationData.setAltName(retailerCode);
			activationData.setRetailerCode(retailerCode);
			activationData.setCircleCode(circleCode);
			activationData.setFlatNo(entityTypeName);
			activationData.setYield(mobileTransId);
			activationData.setStateId(entityName);
			activationData.setModule(retailerEtopNo);
			// Numbers are stored as strings; for example latitude 28.6 becomes "28.6".
			activationData.setState("" + lat);
			activationData.setCityId(""+lon);
			activationData.setGroup(retailerAadharNo);
			// Current epoch time in milliseconds, as text.
			activationData.setXtra("" + System.currentTimeMillis());
			activationData.setMsisdn(cifNumber);
			activationData.setXref("Y");
			activationData.setWard(cifNumberWard);
		}
	}

	@Override
	public void onLocationReceived(Location location) {
		if (location == null) {
			showErrorDialog(getResources().getString(R.string.location_accuracy));
		}
		else if (Double.compare(location.getLatitude(), 0.0) == 0 || Double.compare(location.getLongitude(), 0.0) == 0) {
			showErrorDialog(getResources().getString(R.string.location_accuracy));
		}
		else {
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
			AppLogger.info("poipoadetailsYour Location is : Lattitude : " + latitude + "Longitude : " + longitude);
		}

	}

	/**
	 * Also called by LocationDialogListener on proceed; it checks the geo-tag flag itself, so a
	 * retry does nothing when tagging is off.
	 */
	final void startLocationUpdates() {
		if (AppState.requiredGeoTagSimex != null && AppState.requiredGeoTagSimex.toString().equalsIgnoreCase("Y")) {
			locationService = LocationHelper.getInstance(getActivity());
			locationService.requestLocation(getActivity(), PreviewAndDeclarationFragment.this);
		}
	}

	/**
	 * One button slot set to BOTH; LocationDialogListener handles proceed by retrying location and
	 * cancel by opening the home screen.
	 */
	private void showErrorDialog(String errorMsg) {
		try {
			DialogButton button[] = new DialogButton[1];
			button[0] = DialogButton.BOTH;
			CustomAlertDialog c = new CustomAlertDialog(getActivity(), "", errorMsg, new LocationDialogListener(PreviewAndDeclarationFragment.this), button);
			c.show();
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Saves the session through storeFlow, then looks up the upload PendingIntent with
	 * FLAG_NO_CREATE. If one already exists, no alarm is set. Otherwise a repeating RTC_WAKEUP
	 * alarm starts the upload service now and again every configured interval.
	 */
	final void scheduleCifSubmission() {
		simexService.storeFlow(activationData);
		// Start a background process that will upload data.
		Intent intent = new Intent(getActivity(), BackgroundCIFSubmissionService.class);
		PendingIntent alarm = PendingIntent.getService(getActivity(), 0, intent, PendingIntent.FLAG_NO_CREATE);
		boolean isAlarmActive = alarm != null;

		if (!isAlarmActive) {
			AppConfig config = (AppConfig) ServiceLocator.getInstance(getActivity()).getService("applicationConfiguration");
			String alarmTime = getString(R.string.alarmTimeInMillisec);
			// The interval comes from app configuration under the key named by the
			// alarmTimeInMillisec resource; "600000" gives ten minutes, and a non-numeric value
			// throws NumberFormatException.
			long alarmTimeInMillisec = Long.parseLong(config.get(alarmTime));
			// Same Intent and request code 0 as the lookup above, so a later call finds this
			// PendingIntent and skips scheduling.
			PendingIntent ser = PendingIntent.getService(getActivity(), 0, intent, 0);
			AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmTimeInMillisec, ser);
		}
		else {
			AppLogger.info("PreviewAndDeclarationFragment", "-----Alarm is already active");
		}
	}

	/**
	 * Only the go-back-and-cancel message gets both buttons; every other message gets OK alone.
	 * SubmitDialogListener compares the same message text when proceed is pressed.
	 */
	void showConfirmDialog(String message, boolean isCancel) {
		try {
			DialogButton button[] = new DialogButton[2];
			if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {
				button[0] = DialogButton.BOTH;
			}
			else {
				button[0] = DialogButton.OK;
			}
			CustomAlertDialog showConfirmDialog = new CustomAlertDialog(getActivity(), "", message, new SubmitDialogListener(PreviewAndDeclarationFragment.this, message), button);
			showConfirmDialog.show();

		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			cifSubmitter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Builds a non-cancelable dialog with the watermarked photo, the message and retake and OK
	 * buttons; with isMultiFace the OK button is hidden, leaving retake as the only way out.
	 */
	private void showClosedEyeDialog(String msg, Bitmap bitmap, boolean isCancel, boolean isMultiFace) {
		final Dialog closedEyeDialog = new Dialog(getActivity());
		closedEyeDialog.setContentView(R.layout.closed_eye_dialog);
		closedEyeDialog.setCancelable(false);
		// Colour 0 is fully transparent, so the window draws no default background behind the
		// layout.
		closedEyeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		messageText = (TextView) closedEyeDialog.findViewById(R.id.tv_messgae);
		messageText.setText(msg);
		FontTextView retakeButton = (FontTextView) closedEyeDialog.findViewById(R.id.btnretake);
		FontTextView okButton = (FontTextView) closedEyeDialog.findViewById(R.id.btnOk);
		ImageView subscriberImage = (ImageView) closedEyeDialog.findViewById(R.id.subscriberImage);
		if (bitmap != null) {
			subscriberImage.setImageBitmap(bitmap);
		}

		if (isMultiFace) {
			okButton.setVisibility(View.GONE);
		}

		retakeButton.setOnClickListener(new RetakeClickListener2(PreviewAndDeclarationFragment.this, closedEyeDialog));
		okButton.setOnClickListener(new DismissClickListener2(PreviewAndDeclarationFragment.this, closedEyeDialog));
		closedEyeDialog.show();

	}
}

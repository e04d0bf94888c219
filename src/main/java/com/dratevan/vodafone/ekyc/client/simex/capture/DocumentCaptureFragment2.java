/*
 * Shows and captures the watermarked document photo for one pager step. On creation it decodes any
 * Base64 image the shared session already holds into the preview and, when geo-tagging is on, asks
 * for a location fix whose coordinates feed the watermark. A tap opens the camera activity. The
 * returned image is stamped with text rows, shown, kept for onResume, and written to the session
 * as Base64 JPEG. A missing or zero fix raises a dialog that retries or goes to the home screen.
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
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import com.dratevan.vodafone.ekyc.core.api.KycService;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;

public class DocumentCaptureFragment2 extends SimexFragment implements OnLocationReadyListener {

	/**
	 * Set from the session on load and replaced after each capture, then reapplied to the preview
	 * in onResume.
	 */
	private Bitmap documentBitmap;
	private View rootView;
	private ImageView photoPreview;
	private KycService activationSession;

	private SessionState activationData;
	private LocationHelper locationService;

	private LinearLayout selfPhotoLayout;

	/**
	 * Kept as text because they are concatenated into the watermark; until a usable fix arrives
	 * the coordinate row reads " N, E ".
	 */
	private String latitude = "";
	private String longitude = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Fabric.with(getActivity(), new Crashlytics());
		rootView = inflater.inflate(R.layout.layout_simex_document, container, false);

		loadActivationData();
		bindViews();
		// The flag is matched ignoring case, so "y" also turns geo-tagging on.
		if (AppState.requiredGeoTagSimex != null && AppState.requiredGeoTagSimex.toString().equalsIgnoreCase("Y")) {
			requestLocation();
		}
		return rootView;
	}

	/**
	 * Must run before onResume: it fixes the session object that onActivityResult writes into and
	 * the bitmap onResume shows. With no session the bitmap stays null and nothing is set on the
	 * preview.
	 */
	private void loadActivationData() {
		activationData = AppState.adsModel;
		activationSession = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		if (activationData != null) {
			documentBitmap = decodeBitmap(activationData.getPin());
		}
	}

	private void bindViews() {

		photoPreview = (ImageView) rootView.findViewById(R.id.imageView2);
		selfPhotoLayout = (LinearLayout) rootView.findViewById(R.id.im_self_photo);
		selfPhotoLayout.setOnClickListener(new CaptureClickListener(this));
	}

	/**
	 * Only request code 111 is handled in onActivityResult, so results for other codes are
	 * ignored. If no activity resolves the intent, the tap does nothing.
	 */
	void launchCamera(int ACTION_TAKE_PHOTO_S) {

		Intent intent = new Intent(getActivity(), CamCaptureProc.class);

		intent.putExtra("MODE".toString(), "DOCUMENT");

		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivityForResult(intent, ACTION_TAKE_PHOTO_S);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (documentBitmap != null) {
			photoPreview.setImageBitmap(documentBitmap);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
				
		if (resultCode == Activity.RESULT_OK && requestCode == 111) {

			// A RESULT_OK reply is expected to carry an intent; when it has no bytes under this
			// key, preview and session stay unchanged.
			byte[] umob_photo1 = data.getByteArrayExtra("FaceImageValue");
			Bitmap adjustedBitmap = null;

			if (umob_photo1 != null) {
				String customerId = SecurePreferenceHelper.getSecureString(getActivity(), "cifNumber");
				String posCode = SecurePreferenceHelper.getSecureString(getActivity(), "posCode");
				String posDesc = SecurePreferenceHelper.getSecureString(getActivity(), "posName");
				String termCode = SecurePreferenceHelper.getSecureString(getActivity(), "termCode");
				String timeStamp = SecurePreferenceHelper.getSecureString(getActivity(), "timeStamp");
				String currenTimeStamp = SecurePreferenceHelper.getSecureString(getActivity(), "CurrentTimeStamp");

				// The stored time stamp is replaced by the helper's adjustment of both stored
				// values before it is printed.
				timeStamp = TimingHelper.getInstance(getActivity()).adjustServerTime(currenTimeStamp, timeStamp);

				// circles with a term-code watermark show the term code; others show the POS code instead
				if (activationSession.hasValue("SimexTermCodeWaterMarkCircle")) {
					posDesc = "";
				} else {
					termCode = posCode;
				}

				// Rows in print order; with latitude "12.9" and longitude "77.6" the second row
				// reads "12.9 N,77.6 E ", and after the branch above the fourth row holds the term
				// code or the POS code.
				String watermarkStrings[] = { customerId, latitude + " N," + longitude + " E ", posDesc, termCode,
						timeStamp };

				Bitmap bitmap = BitmapFactory.decodeByteArray(umob_photo1, 0, umob_photo1.length);

				adjustedBitmap = WatermarkDrawer.drawWatermark(getActivity(), getResources(), bitmap, watermarkStrings, Color.RED, 90,
						5, false, true);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				// The session receives the JPEG at quality 75, while the preview and
				// documentBitmap keep the uncompressed watermarked bitmap.
				adjustedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				byte[] byteArray = stream.toByteArray();
				photoPreview.setImageBitmap(adjustedBitmap);
				documentBitmap = adjustedBitmap;
				// Base64.DEFAULT inserts line breaks every 76 characters into the stored string.
				String documentString = Base64.encodeToString(byteArray, Base64.DEFAULT);
				AppLogger.debug("im_customer_doc_string length :" + documentString.length());
				activationData.setVerifier(documentString);
			}
		}
	}

	/**
	 * Returns null when the text is not valid Base64 or the bytes are not an image; any exception,
	 * such as from null input, is swallowed.
	 */
	public Bitmap decodeBitmap(String data) {
		Bitmap list = null;

		try {
			byte[] imageBytes = Base64.decode(data, Base64.DEFAULT);
			list = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

		} catch (Exception e) {
			e.getMessage();
		}
		return list;
	}

	/*
	 * LOCATION PART
	 */

	@Override
	public void onLocationReceived(Location location) {

		// A null fix and a fix with either coordinate equal to 0.0 are both unusable: (0.0, 77.6)
		// shows the accuracy dialog and keeps the earlier coordinates.
		if (location == null) {
			showDialog(getResources().getString(R.string.location_accuracy));
		} else {
			if (Double.compare(location.getLatitude(), 0) != 0 && Double.compare(location.getLongitude(), 0) != 0) {
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
				AppLogger.info("simexpoifrontYour Location is : Lattitude : " + latitude + "Longitude : " + longitude);
			} else {
				showDialog(getResources().getString(R.string.location_accuracy));
			}
		}
	}

	/**
	 * Rechecks the geo-tag flag, so a retry from the location dialog does nothing once the flag is
	 * off; the fix arrives in onLocationReceived.
	 */
	final void requestLocation() {

		if (AppState.requiredGeoTagSimex != null && AppState.requiredGeoTagSimex.toString().equalsIgnoreCase("Y")) {

			locationService = LocationHelper.getInstance(getActivity());
			locationService.requestLocation(getActivity(), this);

		}
	}

	/**
	 * Proceed asks for a fresh fix and cancel opens the home screen, through
	 * LocationDialogCallback; errors building or showing the dialog are only logged.
	 */
	private void showDialog(String messageString) {
		try {
			DialogButton[] buttons = { DialogButton.BOTH };

			CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", messageString, new LocationDialogCallback(this), buttons);
			dialog.show();

		} catch (Exception e1) {
			AppLogger.errorWithThrowable(e1);
			AppLogger.errorWithThrowable(e1);
		}
	}
}

/*
 * Shows the subscriber's eSIM QR code and holds back the Next step until one is displayed.
 * onCreateView sets up the views with Next disabled, looks up services and preferences, and starts
 * NewSubscriberTask for an eSIM launch when eSIM circles are configured. processResponse passes a
 * reply to parseQrResponse. A decoded QR image is displayed, and ButtonResetRunnable enables Next
 * 15 seconds later. If no QR code arrives, the image stays tappable: each tap counts an attempt
 * and fetches again, and HomeRedirectListener sends the user home once the count reaches the
 * configured limit. Next starts GenerateOtpTask2, whose dialog can call showConsentScreen.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexNonEKYCActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import io.fabric.sdk.android.Fabric;

public class QrCodeDisplayFragment extends SimexFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	KycService activationFacade;
	Context context;
	Button nextButton;
	ImageView qrImageView;
	FlexiPackServiceFacade cafFacade;
	SessionState simexData;
	private View rootView;
	private FragmentTransaction transaction;
	private FormRequestService prepaidFacade;
	TextView qrCaption;
	private String backStackTag = "SimexDisplayQRCodeFragment";
	private String flowName = "SIMEX";
	/**
	 * Read from the host activity. GenerateOtpTask2 sends an email ID only when this is true.
	 */
	boolean nonEkycFlow;

	/**
	 * The launch source, taken from the intent's "from" extra. It can be null, and it stays empty
	 * when the host is PostpaidNeoNonEkycActivity.
	 */
	String fromScreen = "";
	private String qrCode = "";
	/**
	 * Counts taps on the QR image. HomeRedirectListener compares it with the eSIMReAttempt
	 * setting.
	 */
	int clickCount = 0;
	String circleCode = "";
	String esimFlag = "";

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {

		Fabric.with(getActivity(), new Crashlytics());
		rootView = inflater.inflate(R.layout.fragment_qr_code_display, container, false);
		// context must be set before initViews, which uses it for the button colour. checkEsimFlow
		// must run last because it reads activationFacade and fromScreen.
		context = getActivity();
		initViews(rootView);
		initServices();
		checkEsimFlow(getActivity());
		return rootView;
	}

	private void initServices() {
		if (prepaidFacade == null) {
			prepaidFacade = (FormRequestService) ServiceLocator.getInstance(context).getService(
					"SER_PREPAID_NON_EKY_FACDE");

		}
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(context).getService(
					"SER_ACTIVATION_FACDE");
		}
		if(cafFacade == null)
		{
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(getActivity()).getService("SER_CAF_FACADE");
		}

		circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		// getStringExtra can return null, which is why every read of fromScreen checks for null
		// and for "null".
		if (!(context instanceof PostpaidNeoNonEkycActivity)){
			fromScreen = getActivity().getIntent().getStringExtra("from");
		}

		simexData = AppState.adsModel;

		esimFlag = SecurePreferenceHelper.getSecureString(context, "esim_simex");
		// The host activity must be a MainSimexNonEKYCActivity, or this cast throws.
		nonEkycFlow = ((MainSimexNonEKYCActivity) getActivity()).isNonEkycFlow();
	}

	private void initViews(View rootView) {
		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		// Next starts disabled in the lighter MediumPurple style until a QR image has been shown.
		nextButton.setEnabled(false);
		nextButton.setBackgroundColor(ContextCompat.getColor(context, R.color.MediumPurple));
		nextButton.setTextColor(Color.WHITE);
		nextButton.setClickable(false);
		qrCaption = (TextView) rootView.findViewById(R.id.fontTextView_qr_code);
		qrImageView = (ImageView) rootView.findViewById(R.id.iv_id_qr_code);
		qrImageView.setOnClickListener(this);
	}

	private void checkEsimFlow(Activity activity) {
		// A fetch happens only when eSIM circles are configured and the source is "eSIM", compared
		// ignoring case. Any other source leaves the QR image empty.
		if (activationFacade.hasValue("simexEsimCircles") && (fromScreen != null) && (!fromScreen.equalsIgnoreCase("null")) && (!fromScreen.isEmpty())){
			if (fromScreen.equalsIgnoreCase("eSIM")){
				fetchQrCode(activity);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){

			case R.id.btn_next:
				// The OTP task receives the device ID as the customer ID and the session circle
				// code as its OTP reference.
				if (validateQrCaptured()) {

					String msisdn = DeviceUtils.getDeviceId(getActivity());
					String otpRef = simexData.getCircleCode();
					new GenerateOtpTask2(QrCodeDisplayFragment.this, getActivity(), msisdn, otpRef).execute();
				}
				break;
			case R.id.iv_id_qr_code:

				// The count rises before the retry, so the failure dialog from that retry sees it.
				// For example, with eSIMReAttempt set to 3, pressing OK after the third tap's
				// fetch fails sends the user home.
				clickCount++;
				checkEsimFlow(getActivity());
				break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int viewId = view.getId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private boolean validateQrCaptured() {
		boolean isValidInput = false;
		// Validation passes only when the image view holds a drawable, which is set when a QR
		// bitmap is shown.
		if (qrImageView == null || qrImageView.equals("") || qrImageView.getDrawable() == null) {
			Toast.makeText(getActivity(),
					"QR Not Captured",
					Toast.LENGTH_SHORT
			).show();
			isValidInput = false;
		} else {
			isValidInput = true;
		}
		return isValidInput;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(context instanceof PostpaidNonEkycActivity){
			((PostpaidNonEkycActivity) context).showSteps(2);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void handleServerMessage(String data, Response response) {

		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(data);
		String description = sharedCacheStore.getString("description");

		// For an upgrade notice, the cached upgrade field chooses the major or minor dialog. Any
		// other failure is shown with the home-redirect check enabled.
		if (response.getMessage().toString().contains("There is a new version available."))
		{
			String upgradeStatus = sharedCacheStore.getString("upgrade");
			String downloadUrl = sharedCacheStore.getString("downloadUrl");

			if (upgradeStatus.equals("major"))
			{
				UpgradeManager.showDialogWithTitle(getActivity(), data, response.getMessage(), description);
			}
			if (upgradeStatus.equals("minor"))
			{
				new UpgradeManager().showUpgradeDialog(getActivity(), data, response.getMessage());
			}
		}
		else
		{
			showQrDialog(response, false);
		}
	}

	private void fetchQrCode(Activity activity) {
		try {
			NewSubscriberTask task = new NewSubscriberTask(this, activity, true);
			task.execute();
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	private void parseQrResponse(Response response) {
		try {
			if (response != null) {
				// A null getData makes toString throw here, and the outer catch only logs it.
				String data = response.getData().toString();
				response.getMessage();
				if (data != null) {
					if (response.isSuccess()) {
						try {
							JSONArray arr = new JSONArray(data);
							JSONObject jsonObject = arr.getJSONObject(0);
							if(jsonObject.has("QRCode")){
								 // qrCode keeps its previous value when a reply lacks QRCode, so
								 // such a reply reuses the last code.
								 qrCode = jsonObject.getString("QRCode");
							}

							if( (qrCode != null) && !(qrCode.equalsIgnoreCase("null")) && !(qrCode.isEmpty())){
								// The QR code arrives Base64 encoded, and the decoded bytes are
								// turned into a bitmap for the image view.
								byte[] decodedString = Base64.decode(qrCode, Base64.DEFAULT);

								if(decodedString != null){
									Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
									qrImageView.setImageBitmap(decodedByte);
									qrImageView.setBackground(null);
									// the Next button is enabled only after the QR code has been shown for a while
									nextButton.postDelayed(new ButtonResetRunnable(this), 15000);
								}
								// Passing true means OK in this dialog never redirects home.
								showQrDialog(response, true);
							}
							else {
								// With no QR code, Next is disabled in the submit_diasable style,
								// the caption is shown, and the image becomes tappable so the user
								// can retry.
								nextButton.setEnabled(false);
								nextButton.setBackgroundColor(ContextCompat.getColor(context,R.color.submit_diasable));
								nextButton.setTextColor(Color.WHITE);
								nextButton.setClickable(false);
								qrCaption.setVisibility(View.VISIBLE);
								qrImageView.setClickable(true);
								showQrDialog(response, false);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else {
						handleServerMessage(data, response);
					}

				}
			}
		} catch (Exception e) {

			AppLogger.errorWithThrowable(e);
		}
	}

	private void showQrDialog(Response response, boolean isTestCircle) {

		try {
			// This generic text is used when there is no response. isTestCircle becomes
			// HomeRedirectListener's allowRedirect, so only false allows the home redirect.
			String alertMessage = "Something went wrong";

			if (response != null)
				alertMessage = response.getMessage().toString();
			DialogButton[] buttons = new DialogButton[]{DialogButton.OK};
			HomeRedirectListener listener = new HomeRedirectListener(this, isTestCircle);
			new CustomAlertDialog(context, "", alertMessage, listener, buttons).show();

		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Parses the reply for its effects on the views and returns the same response unchanged.
	 */
	public Response processResponse(Response response) {
		parseQrResponse(response);
		return response;
	}

	/**
	 * Marks the fifth step and sets the title, then replaces the main container with
	 * NonEkycOtpFragment. Adding the transaction to the back stack under the QR tag lets Back
	 * return to this screen.
	 */
	final void showConsentScreen() {

		((MainSimexNonEKYCActivity) getActivity()).highlightStep("fifth_step");

		((ActivityBase) getActivity()).setTitle("Subscriber's Consent");
		transaction = getFragmentManager().beginTransaction();
		NonEkycOtpFragment nonEkycOtpFragment = new NonEkycOtpFragment();
		transaction.replace(R.id.framelayout_main_container, nonEkycOtpFragment).addToBackStack(backStackTag);

		transaction.commit();
	}

}

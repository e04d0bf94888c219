/*
 * Displays an eSIM QR code during postpaid onboarding and keeps the Next button disabled until a
 * QR code is shown. On view creation it binds views with Next disabled, resolves three service
 * facades and the circle code, and reads the "from" intent extra. For the eSIM flow with a
 * non-corporate subscriber, when the activation facade has "postpaidEsimCircles", it launches a
 * SubmitCafTask. handleResponse is the public entry that parses a fetch result: it decodes a
 * Base64 image into the QR view, posts ResetButtonsRunnable 15 seconds later, and shows a dialog
 * backed by EsimRedirectCallback. Tapping the image reruns the eligibility check, and Next moves
 * on to subscriber consent once an image is present.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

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
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import io.fabric.sdk.android.Fabric;

/**
 * QR Code display screen
 * 
 */
public class QrCodeFragment extends SimexFragment
          implements
            View.OnClickListener,
            AdapterView.OnItemSelectedListener {

     /**
      * UI controls
      */

     private View rootView;
     /**
      * Set to the host activity in onCreateView; instanceof checks against it choose the
      * flow-specific behaviour throughout.
      */
     Context context;

     /**
      * Starts disabled and not clickable; it is also the view on which ResetButtonsRunnable is
      * posted.
      */
     Button nextButton;

     ImageView qrImageView;

     private FormRequestService prepaidFacade;

     KycService activationFacade;

     FlexiPackServiceFacade cafFacade;

     TextView qrCaptionText;

     private String logTag = "PostpaidDisplayQRCodeFragment";

     /**
      * Holds the "from" extra; it stays "" under PostpaidNeoNonEkycActivity and may be null when
      * the extra is absent, which the eSIM check guards against.
      */
     String sourceFlow = "";

     /**
      * Keeps the last value received; if a later response lacks "QRCode", the earlier string is
      * decoded again.
      */
     private String qrCodeBase64 = "";

     /**
      * Counts taps on the QR image.
      */
     int retryCount = 0;
     String circleCode = "";

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
               Bundle savedInstanceState) {
          Fabric.with(getActivity(), new Crashlytics());

          rootView = inflater.inflate(R.layout.fragment_qr_code_display, container, false);
          context = getActivity();

          // bindViews must run after context is assigned, because it resolves the button colour
          // through context.
          bindViews(rootView);

          // Facades and sourceFlow are set before the eSIM check, since that check reads
          // activationFacade and sourceFlow.
          initFacades();

          startEsimCheckIfNeeded(getActivity());

          return rootView;

     }

     /**
      * init service facades
      */
     private void initFacades() {

          // Each facade is looked up only while null, so later calls keep the instances already
          // resolved.
          if (null == prepaidFacade) {
               prepaidFacade =
                         (FormRequestService) ServiceLocator.getInstance(context).getService(
                                   "SER_PREPAID_NON_EKY_FACDE");
          }

          if (null == activationFacade) {
               activationFacade =
                         (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
          }

          if (null == cafFacade) {
               cafFacade =
                         (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(context).getService(
                                   "SER_CAF_FACADE");
          }

          circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

          // The "from" extra is read only outside the Neo activity, so that flow never qualifies
          // for the eSIM fetch.
          if (!(context instanceof PostpaidNeoNonEkycActivity)) {
               sourceFlow = getActivity().getIntent().getStringExtra("from");
          }
     }

     private void bindViews(View view) {

          nextButton = (Button) view.findViewById(R.id.btn_next);
          nextButton.setOnClickListener(this);
          nextButton.setEnabled(false);
          nextButton.setBackgroundColor(ContextCompat.getColor(context, R.color.MediumPurple));
          nextButton.setTextColor(Color.WHITE);
          nextButton.setClickable(false);

          qrCaptionText = (TextView) view.findViewById(R.id.fontTextView_qr_code);

          qrImageView = (ImageView) view.findViewById(R.id.iv_id_qr_code);
          qrImageView.setOnClickListener(this);

     }

     /**
      * Example: with sourceFlow "eSIM" (any case, since equalsIgnoreCase is used) and isCorporate
      * "N", the fetch starts. With isCorporate "Y", or with sourceFlow "" or null, nothing
      * happens.
      */
     private void startEsimCheckIfNeeded(Activity activity) {

          if (!(context instanceof PostpaidNeoNonEkycActivity)) {
               // only for non-corporate subscribers in eSIM circle
               if (activationFacade.hasValue("postpaidEsimCircles") && null != sourceFlow) {
                    if (!sourceFlow.equalsIgnoreCase("null") && !sourceFlow.isEmpty() && sourceFlow.equalsIgnoreCase("eSIM")) {
                         String isCorporate =
                                   SecurePreferenceHelper.getSecureString(context, "isCorporate");
                         if (isCorporate.equalsIgnoreCase("N")) {
                              startQrFetch(activity);
                         }
                    }
               }
          }

     }

     @Override
     public void onClick(View v) {

          switch (v.getId()) {
               case R.id.btn_next:
                    // Next proceeds only when the QR view holds a drawable; otherwise a short
                    // toast is shown and the screen stays.
                    if (isQrCaptured())
                         goToSubscriberConsent();
                    break;
               case R.id.iv_id_qr_code:
                    // A tap reruns the whole eligibility check rather than fetching directly, so
                    // in a non-eSIM flow it does nothing.
                    retryCount++;
                    startEsimCheckIfNeeded(getActivity());
                    break;
               default:
                    break;
          }
     }

     @Override
     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          view.getId();
     }

     @Override
     public void onNothingSelected(AdapterView<?> parent) {

     }

     /**
      * Captured means only that the image view currently has a drawable; it does not check where
      * that drawable came from.
      */
     private boolean isQrCaptured() {
          boolean isCaptured = false;

          if (null != qrImageView && !qrImageView.equals("") && null != qrImageView.getDrawable()) {
               isCaptured = true;
          } else {
               Toast.makeText(getActivity(), "QR Not Captured", Toast.LENGTH_SHORT).show();
          }

          return isCaptured;
     }

     @Override
     public void onResume() {
          super.onResume();

          // Step 2 of the indicator is shown only when hosted by PostpaidNonEkycActivity.
          if (context instanceof PostpaidNonEkycActivity) {
               ((PostpaidNonEkycActivity) context).showSteps(2);
          }
     }

     @Override
     public void onPause() {
          super.onPause();
     }

     /**
      * In case of upgrade due to error
      * 
      * @param response
      */
     private void handleUpgradeOrError(String data, Response response) {
          // Loads the error payload into the shared cache and reads "description" and "upgrade".
          // If the message contains the new-version text, "major" shows a titled upgrade dialog,
          // "minor" shows the regular upgrade dialog, and any other value shows nothing. Any other
          // message goes to the response dialog.
          SharedCacheStore cacheStore = SharedCacheStore.getInstance();
          cacheStore.load(data);

          String title = cacheStore.getString("description");

          if (response.getMessage().toString().contains("There is a new version available.")) {

               String packageName = cacheStore.getString("upgrade");
               String appViewUrl = cacheStore.getString("downloadUrl");
               boolean result = packageName.equals("major");
               if (result)
                    UpgradeManager.showDialogWithTitle(getActivity(), data, response.getMessage(), title);

               result = packageName.equals("minor");
               if (result) {
                    UpgradeManager upgradeManager = new UpgradeManager();
                    upgradeManager.showUpgradeDialog(getActivity(), data, response.getMessage());
               }
          } else {
               showResponseDialog(response, false);
          }
     }

     /**
      * Go to next step
      */
     private void goToSubscriberConsent() {
          // Navigation happens only under PostpaidNonEkycActivity. The replace is not added to the
          // back stack, so Back does not return to this screen.
          if (context instanceof PostpaidNonEkycActivity) {

               ((PostpaidNonEkycActivity) getActivity()).showSteps(3);

               SubscriberConsentFragment subscriberConsentFragment = new SubscriberConsentFragment();
               getActivity().setTitle("Subscriber Consent");

               android.app.FragmentManager fragmentManager = getFragmentManager();
               FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
               fragmentTransaction.replace(R.id.framelayout_main_container, subscriberConsentFragment);
               fragmentTransaction.commit();
          }

     }

     /**
      * Start QR fetching API call
      */

     private void startQrFetch(Activity activity) {

          try {
               // Exceptions raised while creating or launching the task are only logged.
               new SubmitCafTask(this, getActivity(), true).execute();
          } catch (Exception e) {
               AppLogger.errorWithThrowable(e);
          }
     }

     /**
      * Parses QR code and sets to the UI
      * 
      * @param response
      */

     private void parseQrResponse(Response response) {
          try {
               if (null == response) {
                    return;
               }
               String data = response.getData().toString();
               response.getMessage();
               if (null == data) {
                    return;
               }

               if (response.isSuccess()) {
                    try {

                         // Expects a JSON array whose first object may carry "QRCode"; an empty
                         // array throws here, and the inner catch only prints the stack trace.
                         JSONArray array = new JSONArray(data);
                         JSONObject child = array.getJSONObject(0);
                         if (child.has("QRCode")) {
                              qrCodeBase64 = child.getString("QRCode");
                         }

                         // The literal string "null" counts as missing. In that case Next is
                         // disabled and greyed, the caption is shown, the image is made clickable
                         // so a tap retries, and the server message is displayed.
                         if (null != qrCodeBase64 && !qrCodeBase64.equalsIgnoreCase("null") && !qrCodeBase64.isEmpty()) {
                              // Base64.decode throws IllegalArgumentException on malformed input,
                              // which the inner catch handles.
                              byte[] decodedString = Base64.decode(qrCodeBase64, Base64.DEFAULT);
                              Bitmap bitmap;
                              if (null != decodedString) {

                                   bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                                   qrImageView.setImageBitmap(bitmap);
                                   qrImageView.setBackground(null);

                                   // 15000 ms after a successful decode, ResetButtonsRunnable runs
                                   // through the Next button's message queue.
                                   nextButton.postDelayed(new ResetButtonsRunnable(QrCodeFragment.this), 15000L);
                              }

                              // The dialog is shown for every non-empty QR string, whether or not
                              // the decoded bytes were non-null.
                              showResponseDialog(response, true);
                         }

                         else {
                              nextButton.setEnabled(false);
                              nextButton.setBackgroundColor(ContextCompat.getColor(context, R.color.submit_diasable));
                              nextButton.setTextColor(Color.BLACK);
                              nextButton.setClickable(false);

                              qrCaptionText.setVisibility(View.VISIBLE);

                              qrImageView.setClickable(true);
                              showResponseDialog(response, false);
                         }
                    }

                    catch (Exception e) {
                         e.printStackTrace();
                    }
               } else {
                    // An unsuccessful response goes through the upgrade-or-error path with the raw
                    // data string.
                    handleUpgradeOrError(data, response);
               }
          } catch (Exception e) {
               AppLogger.errorWithThrowable(e);
          }
     }

     /**
      * To show the alert dialog
      * 
      * @param response
      */
     private void showResponseDialog(Response response, boolean showButton) {

          try {
               // Fallback text used when no response object exists.
               String msg = "Something went wrong";
               if (response != null) {
                    msg = response.getMessage().toString();
               }

               DialogButton positiveButtonType = DialogButton.OK;

               DialogButton[] myDialogButtonArray = new DialogButton[] {
                         positiveButtonType
               };

               // A single OK button; the dialog's outcome is handled by EsimRedirectCallback bound
               // to this fragment.
               SyncCallback qrTaskCallback = new EsimRedirectCallback(this);

               CustomAlertDialog alertDialog = new CustomAlertDialog(context, "", msg, qrTaskCallback, myDialogButtonArray);
               alertDialog.show();

          } catch (Exception ex) {
               ex.printStackTrace();
               AppLogger.errorWithThrowable(ex);
          }
     }

     /**
      * Parses the response into the UI and returns the same object unchanged.
      */
     public Response handleResponse(Response response) {
          parseQrResponse(response);
          return response;
     }

}

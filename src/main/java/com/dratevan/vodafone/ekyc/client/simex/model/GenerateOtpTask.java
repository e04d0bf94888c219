/*
 * Asks the server for a retailer OTP and shows the result on the SIMEx non-eKYC screens. The
 * constructor captures the device id, the request details, the shared session state from AppState
 * and a ServiceClient looked up by key. runInBackground calls generateRetailerOtp with those
 * values. handleResponse then either stores the returned OTP id in the session state and writes it
 * into NonEkycOtpFragment2's text views, or shows an upgrade dialog or a message dialog.
 * showConsentScreen, reached through OtpDialogListener, puts NonEkycOtpFragment2 into the main
 * container.
 */
package com.dratevan.vodafone.ekyc.client.simex.model;

import android.app.Activity;
import android.app.FragmentTransaction;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.simex.capture.NonEkycOtpFragment2;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexNonEKYCActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class GenerateOtpTask extends BaseProgressTask {

   Response response = null;

   private ServiceClient activationFacade = null;

   private String userId;

   private String requestId;

   private String idNumber;

   private String phoneNumber;

   private String sessionKey;

   private Activity activity;

   private FragmentTransaction fragmentTransaction;

   private String backStackName = "SIMEX";

   private SessionState simexRequest;

   private String otpId;

   public GenerateOtpTask(Activity activity, String requestId, String idNumber, String phoneNumber,
         String sessionKey) {
      super(activity, true);

      this.activity = activity;
      // The device id, not a login name, is sent as the user id of the OTP request.
      this.userId = DeviceUtils.getDeviceId(activity);
      this.requestId = requestId;
      this.idNumber = idNumber;
      this.phoneNumber = phoneNumber;
      this.sessionKey = sessionKey;
      // Shared session state that a successful response writes the OTP id into; when it is null,
      // that step is skipped.
      this.simexRequest = AppState.adsModel;

      if (activationFacade == null) {

         this.activationFacade = (ServiceClient) ServiceLocator.getInstance(activity)
               .getService("SER_SIMEX_ACTIVATION_FACDE");
      }
   }

   @Override
   protected Response runInBackground(Void... param) {

      AppLogger.debug("flow GenerateOTPTask doInBackground");
      response = this.activationFacade.generateRetailerOtp(this.activity, "SIMEx", this.userId, this.idNumber, this.phoneNumber,
            this.sessionKey);

      return response;
   }

   @Override
   protected void handleResponse(Response response) {
      super.handleResponse(response);
      AppLogger.debug("flow GenerateOTPTask onPostExecute");
      String data = response.getData().toString();

      if (null != data) {
         if (response.isSuccess()) {

            try {
               // A success body is a JSON array whose first object carries otpID; for example, one
               // object with otpID 42 gives otpId 42 and the label Enter OTP for OTP id : 42.
               JSONArray fulfilmentFailureTransactionDetails = new JSONArray(data);

               if (fulfilmentFailureTransactionDetails != null) {
                  // An empty array or a missing otpID throws JSONException, which is only logged,
                  // and then neither text view below is updated.
                  this.otpId = fulfilmentFailureTransactionDetails.getJSONObject(0).getString("otpID");
                  if (this.simexRequest != null) {
                     this.simexRequest.setZipHint(this.otpId);
                     AppLogger.debug("otpId", this.simexRequest.getState() + "");
                  }
               }

               NonEkycOtpFragment2.getResponseText().setText(response.getMessage());
               NonEkycOtpFragment2.getOtpIdText().setText("Enter OTP for OTP id : " + this.otpId);
            } catch (JSONException e) {
               AppLogger.errorWithThrowable(e);
            }

         } else {
            handleErrorResponse(data, response);
         }

      }
   }

   private void handleErrorResponse(String data, Response response) {

      SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();

      // The error body is loaded into the shared SharedCacheStore instance, so the description and
      // upgrade keys read next come from this response.
      sharedCacheStore.load(data);
      String desc = sharedCacheStore.getString("description");
      // A message containing the new-version text picks an upgrade dialog: major shows the titled
      // dialog with the description, minor shows an UpgradeManager instance's dialog, and any
      // other upgrade value shows nothing.
      if (response.getMessage().toString().contains("There is a new version available.")) {
         String upgradeType = sharedCacheStore.getString("upgrade");
         if (upgradeType.equals("major")) {
            UpgradeManager.showDialogWithTitle(this.activity, data, response.getMessage(), desc);

         }
         if (upgradeType.equals("minor")) {
            new UpgradeManager().showUpgradeDialog(this.activity, data, response.getMessage());
         }
      } else {

         // Any other failure shows the server message; passing false means OK only closes the
         // dialog.
         showMessage(response.getMessage(), false);

      }

   }

   /**
    * Shows the message dialog
    *
    * @param message The message to be shown
    * @param proceedOnOk after dialog boolean to proceed or not
    *
    */
   private void showMessage(String message, Boolean proceedOnOk) {
      DialogButton[] positiveButtons = new DialogButton[] { DialogButton.OK };
      // The listener keeps this task so that OK can call showConsentScreen when proceedOnOk is
      // true.
      SyncCallback syncCallback = new OtpDialogListener(this, proceedOnOk);
      CustomAlertDialog customAlertDialog = new CustomAlertDialog(this.activity, "", message,
            syncCallback, positiveButtons);
      customAlertDialog.show();
   }

   /**
    * It calls fragment dynamically
    */

   public void showConsentScreen() {

      ((MainSimexNonEKYCActivity) this.activity).highlightStep("sixth_step");
      ((ActivityBase) this.activity).setTitle("Retailer's Consent");
      // The two calls above cast the activity, so it must be both a MainSimexNonEKYCActivity and
      // an ActivityBase, or a ClassCastException is thrown.
      this.fragmentTransaction = this.activity.getFragmentManager().beginTransaction();
      NonEkycOtpFragment2 nonEkycOtpfragment = new NonEkycOtpFragment2();
      // The new fragment replaces whatever the main container holds, and the back-stack entry
      // named SIMEX lets Back return to the previous screen.
      this.fragmentTransaction.replace(R.id.framelayout_main_container, nonEkycOtpfragment).addToBackStack(this.backStackName);
      this.fragmentTransaction.commit();

   }

}

/*
 * Submits the new connection details with retailer consent and turns the reply into UI changes on
 * the biometric consent fragment. The constructor stores the request fields. runInBackground sends
 * them through the fragment's manageAgentsFacade, and handleResponse then shows an alert, opens an
 * upgrade dialog or resets the capture prompt. After handleResponse the fragment's submitting flag
 * is cleared on every path, including exceptions.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

import org.json.me.JSONObject;

class RetailerConsentTask extends BaseProgressTask {
  final BiometricConsentFragment fragment;

  String customerId = "";
  String requestType = "";
  String agentId = "";
  String posCode = "";
  String consentFlag = "";
  String mobileNo = "";
  String simNo = "";
  String donorName = "";
  String serviceArea = "";
  String upcNo = "";
  String address = "";
  String circle = "";
  String ackId = "";

  /**
   * Holds the last reply from runInBackground. It stays null until the request has run.
   */
  Response response = null;
  private Activity activity;
  JSONObject requestParams;
  JSONObject responseParams;

  @Override protected Response doInBackground(Void... params) {
    return runInBackground(params);
  }

  /**
   * The result is passed on. A null result is handled in handleResponse.
   */
  @Override protected void onPostExecute(Response response) {
    handleResponse(response);
  }

  public RetailerConsentTask(BiometricConsentFragment fragment, Activity activity, String agentId,
      String requestType, String CID, String simNo, String mobileNo,
      String posCode, JSONObject jsonRequest, JSONObject jsonResponse,
      String donorName, String sericeAreaName, String upcNo, String address, String circleCode
      , String ackId) {
    super(activity, true);
    this.fragment = fragment;

    this.activity = activity;

    this.agentId = agentId;
    this.requestType = requestType;
    this.customerId = CID;
    this.simNo = simNo;
    this.mobileNo = mobileNo;
    this.posCode = posCode;
    this.requestParams = jsonRequest;
    this.responseParams = jsonResponse;
    this.donorName = donorName;
    this.serviceArea = sericeAreaName;
    this.upcNo = upcNo;
    this.address = address;
    this.circle = circleCode;
    this.ackId = ackId;
  }

  @Override protected Response runInBackground(Void... params) {
    // consentFlag is always sent as "Y", whatever it held before.
    this.consentFlag = "Y";
    // fragment.vidEnabled is read when the request runs, not when the task is built.
    this.response = this.fragment.manageAgentsFacade
        .submitConnectionDetails(activity, this.agentId, this.requestType,
            this.customerId, this.simNo, this.mobileNo, this.posCode,
            this.consentFlag, this.requestParams, this.responseParams,
            this.serviceArea, this.donorName, this.upcNo, this.address,
            this.circle, this.fragment.vidEnabled, ackId);
    return this.response;
  }

  /**
   * Handles the retailer consent response and resets the submitting state.
   */
  @Override protected void handleResponse(Response response) {

    try {
      // The base class handling runs first, before any UI change here.
      super.handleResponse(response);
      if (null != response) {
        // A reply without data gives a null netResponse, which leads to the plain alert below.
        String netResponse = response.getData() != null ? response.getData().toString() : null;

        // getMessage() is dereferenced directly. If it throws, the outer catch still clears
        // submitting.
        String msg = response.getMessage().toString();
        AppLogger.info(BiometricConsentFragment.TAG + "retailerConsentTask message :" + msg);

        // errorFlag holds isSuccess(), so true means success. A successful reply with data shows
        // the alert, and a failed reply with data goes to handleConsentMessage. Any reply without
        // data shows the alert with its success value.
        boolean errorFlag = response.isSuccess();

        if (netResponse != null) {
          boolean isSuccess = response.isSuccess();

          if (errorFlag) {
            try {
              this.fragment.showAlert(msg, isSuccess);
            } catch (Exception e) {
              this.fragment.crashReporter.logException(e);
              AppLogger.errorWithThrowable(e);
            }

          } else {
            handleConsentMessage(netResponse, response);
          }
        } else {
          this.fragment.showAlert(msg, errorFlag);
        }
      }
      this.fragment.submitting = false;

    } catch (Exception e) {
      this.fragment.submitting = false;
      AppLogger.errorWithThrowable(e);
    }
  }

  private void handleConsentMessage(String netResponse, Response response) {
    SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();

    // The raw reply is loaded into the shared cache so that its description and upgrade keys can
    // be read.
    sharedCacheStore.load(netResponse);
    String text = sharedCacheStore.getString("description");

    // An upgrade is recognised only by this exact phrase in the message. "major" opens the titled
    // dialog with the description, "minor" opens the upgrade dialog, and any other value shows
    // nothing. The capture prompt and submit button are left unchanged.
    if (response.getMessage().toString().contains("There is a new version available.")) {
      String typeOfUpgrade = sharedCacheStore.getString("upgrade");
      if (typeOfUpgrade.equals("major")) {
        UpgradeManager.showDialogWithTitle(activity, netResponse, response.getMessage(), text);
      }
      if (typeOfUpgrade.equals("minor")) {
        UpgradeManager um = new UpgradeManager();
        um.showUpgradeDialog(activity, netResponse, response.getMessage());
      }
    } else {
      // Because && binds tighter than ||, the finger prompt is restored when a scan is pending and
      // the text reads plug-in. It is also restored whenever the text reads scanned-successfully,
      // regardless of scanPending.
      if (LicenseUtil.isLicensedDevice(this.fragment.getActivity())) {
        this.fragment.deviceStateView
            .setText(this.fragment.getResources().getString(R.string.touch_to_scan_iris));
        this.fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
      } else if (this.fragment.scanPending && this.fragment.deviceStateView.getText()
          .toString().equals(
              this.fragment.getResources().getString(R.string.plug_in_the_device))
          || this.fragment.deviceStateView.getText().toString().equals(
          this.fragment.getResources().getString(R.string.scanned_successfully))) {
        this.fragment.deviceStateView
            .setText(this.fragment.getResources().getString(R.string.touch_to_scan_finger));
        this.fragment.fingerPrintIcon
            .setBackgroundResource(R.drawable.select_finger_icon);
      }
      // Submit is hidden and the message is shown with the reply's success value, which was false
      // when checked above.
      this.fragment.submitButton.setVisibility(View.GONE);
      this.fragment.showAlert(response.getMessage().toString(),
          response.isSuccess());
    }
  }
}

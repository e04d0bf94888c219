/*
 * Submits the user's request to become a retailer and shows the outcome in an alert.
 * runInBackground reads the name, mobile number, pin code and selected circle code from
 * ActivityWantToBeRetailer and passes them to its loginFacade. handleResponse then shows a fixed
 * thank-you message on success, or the server's message otherwise.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class SubmitCircleCodeTask extends BaseProgressTask {
  private Response response;
  
  final ActivityWantToBeRetailer retailerActivity;
  
  private Activity activity;
  
  public SubmitCircleCodeTask(ActivityWantToBeRetailer retailerActivity, Activity activity)
  {
    super(activity, true);
    this.retailerActivity = retailerActivity;
    this.activity = activity;
    AppLogger.info(" INsubmitCircleCodeNDistrictTask ");
  }
  
  @Override
  protected Response runInBackground(Void... params)
  {
    response = 
      retailerActivity.loginFacade.becomeRetailer(retailerActivity.name, retailerActivity.mobileNo, retailerActivity.pinCode, retailerActivity.selectedCircleCode, activity);
    
    AppLogger.info("submitCircleCodeNDistrictTask doInBackground :" + response);
    return response;
  }
  
  @Override
  protected void handleResponse(Response response)
  {
    // The parent handles the response first; a null response then shows no alert at all.
    super.handleResponse(response);
    if (response != null)
    {
      String responseMessage = response.getMessage().toString();
      if (response.isSuccess())
      {
        retailerActivity.showAlert("Thanks for your interest in joining ExampleTel's 10mn strong retailer community.Our team will contact you shortly", true);
      }
      else
      {
        retailerActivity.showAlert(responseMessage, true);
      }
    }
  }
}

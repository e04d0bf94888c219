/*
 * Requests an OTP for the given mobile number through the fragment's agentFacade in the
 * background, then hands the server's message to
 * SubscriberAuthenticationFragment.showMessageDialog. Success and failure are not told apart here,
 * so the message text alone decides what happens next.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.subscriber.api.SubscriberData;

public class ValidateMobileTask extends BaseProgressTask
{
  final SubscriberAuthenticationFragment fragment;
  private String mobileNo = "";
  private SubscriberData session = null;
  Response response = null;
  

  public ValidateMobileTask(SubscriberAuthenticationFragment fragment, Activity activity, String mobileNo, SubscriberData subscriberData)
  {
    super(activity, true);
    this.fragment = fragment;
    this.activity = activity;
    this.mobileNo = mobileNo;
    this.session = subscriberData;
  }
  
  @Override
  protected Response runInBackground(Void... params)
  {
    this.response = this.fragment.agentFacade.sendOtp(this.activity, mobileNo, this.session);
    return response;
  }
  



  @Override
  protected void handleResponse(Response result)
  {
    super.handleResponse(result);
    // A null response shows no dialog, leaving the user on the authentication screen.
    if (result != null)
    {
      String message = result.getMessage();
      

      this.fragment.showMessageDialog(message);
    }
  }
  


  @Override
  protected Response doInBackground(Void... params)
  {
    // Forwards to runInBackground, which also keeps the response in the response field.
    return runInBackground(params);
  }
  




  @Override
  protected void onPostExecute(Response result)
  {
    handleResponse(result);
  }
  
  private Activity activity;
}

/*
 * Sends the retailer number, both stored fingerprints and the session through the fragment's
 * service to verify them off the UI thread, then shows the outcome on UpdateMobileFragment. The
 * response becomes a dialog, and its clearFingerprints flag decides in AuthFailureCallback whether
 * the stored fingerprints are wiped before the activity closes.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.subscriber.api.SubscriberData;

public class ResidentAuthTask extends BaseProgressTask
{
  final UpdateMobileFragment fragment;
  private String retailerAdharNo = "";
  private String retailerFingerprint = "";
  private String subscriberFingerprint = "";
  
  private SubscriberData session = null;
  Response response = null;
  

  /**
   * The retailer fingerprint comes before the subscriber fingerprint here, and verifyRetailerFingerprints
   * receives them in the same order.
   */
  public ResidentAuthTask(UpdateMobileFragment fragment, Activity activity, String retailerAdharNo, String retailerFingerprint, String subscriberFingerprint, SubscriberData subscriberData)
  {
    super(activity, true);
    this.fragment = fragment;
    this.activity = activity;
    this.retailerAdharNo = retailerAdharNo;
    this.subscriberFingerprint = subscriberFingerprint;
    this.retailerFingerprint = retailerFingerprint;
    this.session = subscriberData;
  }
  
  @Override
  protected Response runInBackground(Void... params)
  {
    // Keeps the response in a field as well as returning it; the fragment's serviceFacade must
    // already be set by initFacade.
    this.response = this.fragment.serviceFacade.verifyRetailerFingerprints(this.activity, retailerAdharNo, retailerFingerprint, subscriberFingerprint, session);
    

    return response;
  }
  

  @Override
  protected void handleResponse(Response result)
  {
    // A null result shows no dialog at all.
    super.handleResponse(result);
    if (result != null)
    {
      String data = result.getData() == null ? null : result.getData().toString();
      String message = result.getMessage();
      
      // Only a response that carries data and reports failure passes false. A success, or any
      // response without data, passes true, so a failure without data still wipes the fingerprints
      // if its message reaches the closing branch.
      if (data != null)
      {
        if (result.isSuccess()) {
          this.fragment.showDialog(message, true);
        }
        else
        {
          this.fragment.showDialog(message, false);
        }
      } else { this.fragment.showDialog(message, true);
      }
    }
  }
  


  /**
   * doInBackground and onPostExecute only forward to runInBackground and handleResponse.
   */
  @Override
  protected Response doInBackground(Void... params)
  {
    return runInBackground(params);
  }
  




  @Override
  protected void onPostExecute(Response result)
  {
    handleResponse(result);
  }
  
  private Activity activity;
}

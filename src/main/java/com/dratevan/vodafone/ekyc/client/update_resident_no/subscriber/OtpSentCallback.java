/*
 * Handles the OK press on the dialog that reports the result of a send-OTP request. Only the exact
 * "OTP sent" resource message moves on to UpdateMobileFragment, and every other message leaves the
 * authentication screen in place.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.app.FragmentTransaction;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OtpSentCallback implements SyncCallback
{
  OtpSentCallback(SubscriberAuthenticationFragment fragment, String message)
  {
    this.fragment = fragment;
    this.message = message;
  }
  
  @Override
  public void onProceed()
  {
    // getResources needs the fragment to still be attached to its activity when OK is pressed.
    if (message.equals(this.fragment.getResources().getString(R.string.otp_has_sent_to_customer_number)))
    {
      FragmentTransaction ft = this.fragment.getFragmentManager().beginTransaction();
      // The transaction goes onto the back stack under residentType, so Back returns to the
      // authentication screen.
      ft.replace(R.id.framelayout_main, new UpdateMobileFragment()).addToBackStack(this.fragment.residentType);
      ft.commit();
    } else if (message.equals(this.fragment.getResources().getString(R.string.please_check_mobile_no_entered))) {}
  }
  


  @Override
  public void onCancel() {}
  

  final SubscriberAuthenticationFragment fragment;
  
  final String message;
}

/*
 * Reacts to the OK press on the dialog shown by UpdateMobileFragment.showDialog, and picks the
 * next step by comparing the shown message with known string resources. An authentication failure
 * for either party replaces the main frame with the matching authentication screen and clears the
 * session's authentication entries. A bad OTP only empties the OTP field, and connectivity
 * messages change nothing. Any other message closes the activity, first blanking both stored
 * fingerprints when clearFingerprints is set.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class AuthFailureCallback implements SyncCallback
{
  AuthFailureCallback(UpdateMobileFragment fragment, String message, FragmentManager fgManager, boolean clearFingerprints)
  {
    this.fragment = fragment;
    this.message = message;
    this.fgManager = fgManager;
    this.clearFingerprints = clearFingerprints;
  }
  
  @Override
  public void onProceed()
  {
    // Matching is exact equality with the localized resource text, so a message that differs even
    // slightly from every listed resource reaches the final branch and closes the activity.
    if (message.equals(this.fragment.getResources().getString(R.string.resident_auth_failed)))
    {
      FragmentTransaction ft = fgManager.beginTransaction();
      ft.replace(R.id.framelayout_main, new SubscriberAuthenticationFragment()).addToBackStack(this.fragment.userType);
      
      ft.commit();
      

      // Runs right after commit, which only schedules the replace, so the session entries are
      // already cleared when the new authentication screen starts.
      this.fragment.clearSessionData();

    }
    else if (message.equals(this.fragment.getResources().getString(R.string.operator_auth_failed)))
    {
      FragmentTransaction ft = fgManager.beginTransaction();
      ft.replace(R.id.framelayout_main, new RetailerAuthenticationFragment()).addToBackStack(this.fragment.userType);
      
      ft.commit();
      

      this.fragment.clearSessionData();

    }
    else if (message.equals(this.fragment.getResources().getString(R.string.invalid_mobile_otp_code))) {
      this.fragment.otpField.setText("");
    }
    else if ((!message.equals(this.fragment.getResources().getString(R.string.pls_chek_ur_internet_conn))) && (!message.equals(this.fragment.getResources().getString(R.string.no_internet_connectivity))))
    {
      if (clearFingerprints)
      {
        // Empty strings overwrite the stored fingerprints, so later reads of these keys return ""
        // instead of the earlier capture.
        SecurePreferenceHelper.saveSecureString(this.fragment.getActivity(), "retAgentFingerPrint", "");
        SecurePreferenceHelper.saveSecureString(this.fragment.getActivity(), "subscriberFingerPrint", "");
        this.fragment.getActivity().finish();
      }
      else {
        this.fragment.getActivity().finish();
      }
    }
  }
  


  @Override
  public void onCancel() {}
  

  final UpdateMobileFragment fragment;
  
  final String message;
  
  final FragmentManager fgManager;
  
  final boolean clearFingerprints;
}

/*
 * Dialog callback for GenerateOtpTask: OK opens the consent screen only when proceedOnOk is true,
 * and cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.model;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OtpDialogListener implements SyncCallback {

   final GenerateOtpTask parent;

   final Boolean proceedOnOk;

   OtpDialogListener(GenerateOtpTask parent, Boolean proceedOnOk) {
      this.parent = parent;
      this.proceedOnOk = proceedOnOk;
   }

   @Override
   public void onProceed() {

      // proceedOnOk is unboxed here, so it must be non-null.
      if (this.proceedOnOk) {
         this.parent.showConsentScreen();
      }
   }

   @Override
   public void onCancel() {
      // do nothing

   }
}

/*
 * Handles the result of an Instance ID token request for the owning registration service. On
 * success it stores the token on the service and saves it in secure preferences under
 * "storeFcmToken". On failure it logs the error and leaves the service's token unchanged.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class FcmTokenListener implements OnCompleteListener<InstanceIdResult>{
    final RegistrationIntentService service;
    FcmTokenListener(RegistrationIntentService service){
        this.service = service;
    }
    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        // Returning early keeps getResult from being called on a failed task, which would throw.
        if (!task.isSuccessful()) {
            Log.w("", "getInstanceId failed", task.getException());
            return;
        }

        // Get new Instance ID token
        service.token = task.getResult().getToken();
        Log.d("Token Recieved***",service.token);
        // Saved right after the field is set, so the stored preference matches service.token
        // whenever this path completes.
        SecurePreferenceHelper.saveSecureString(service.getApplicationContext(),"storeFcmToken",service.token);

    }
}

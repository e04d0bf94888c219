/*
 * Handles the agent submit button on the address screen. It joins the three Aadhaar group fields
 * into one number and validates it through the owner. When a capture device has been recorded, it
 * starts a verification task with vendor details read from secure preferences. The submit button
 * is disabled while the click is handled and enabled again at the end.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class AgentSubmitClickListener implements View.OnClickListener {
    final EditText aadhaarPart1;
    final EditText aadhaarPart2;
    final EditText aadhaarPart3;
    final AddressDetailsFragment owner;

    AgentSubmitClickListener(AddressDetailsFragment owner, EditText aadhaarPart1, EditText aadhaarPart2, EditText aadhaarPart3) {
        this.owner = owner;
        this.aadhaarPart1 = aadhaarPart1;
        this.aadhaarPart2 = aadhaarPart2;
        this.aadhaarPart3 = aadhaarPart3;
    }

    @Override
    public void onClick(View v) {
        owner.dynamicSubmitButton.setEnabled(false);
        // The groups are concatenated with no separator; for example, 1234, 5678 and 9012 give
        // 123456789012.
        owner.agentAadhaarNo = aadhaarPart1.getText().toString()
                + aadhaarPart2.getText().toString()
                + aadhaarPart3.getText().toString();
        // This flag is set before validation, so it holds even when the number is rejected.
        owner.reverifyRequired = true;

        if (owner.validateAadhaar(owner.agentAadhaarNo)) {
            String vendorName = SecurePreferenceHelper.getSecureString(owner.getActivity(),
                    "vendorName");
            String srNo = SecurePreferenceHelper.getSecureString(owner.getActivity(), "srNo");
            // This starts the SATimeConsumed timer, which ErrorDialogListener closes with markEnd
            // on the retailer-verified path.
            owner.serviceConfig.markStart("SATimeConsumed");
            // Without a captured device no task runs, and the click only sets the number and the
            // flag.
            if (owner.deviceCaptured) {
                VerifyAgentTask agentTask = new VerifyAgentTask(owner, owner.getActivity(),
                        owner.agentAadhaarNo,
                        owner.verifierType, vendorName,
                        srNo, owner.userId);
                agentTask.execute();
            }
        }
        owner.dynamicSubmitButton.setEnabled(true);
    }
}

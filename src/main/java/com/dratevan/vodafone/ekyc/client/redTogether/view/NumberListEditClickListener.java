/*
 * Handles a tap on a row's edit button. It copies the member at the stored position into the
 * adapter's fields, packs them into a SessionDetails and starts RedTogActivation for a result,
 * passing that object as the "dataOnEdit" extra. The member's code picks the request code: 103 for
 * "Y" and 104 for "N", in any case.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.retailer.model.SessionDetails;

// on click listener for edit button
class NumberListEditClickListener implements View.OnClickListener{
    final NumberListAdapter adapter;
    final int position;
    NumberListEditClickListener(NumberListAdapter a,int i){
        this.adapter=a;
        this.position=i;
    }
    @Override
    public void onClick(View v) {
        // Only taps on the editButton id act; any other view falls to the default and does
        // nothing.
        switch (v.getId()){
            case R.id.editButton:
                adapter.selectedMember=adapter.memberList.get(this.position);
                adapter.activationFlag=adapter.selectedMember.getCode();
                adapter.activationStatus=adapter.selectedMember.getName();
                adapter.mobileNumber=adapter.selectedMember.getMsisdn();
                adapter.tariffPlan=adapter.selectedMember.getType();
                Intent i=new Intent(adapter.context, RedTogActivation.class);
                SessionDetails m=new SessionDetails();
                // SessionDetails fields carry the member: token holds the name, otp the number,
                // deviceId the type, imei the code and appVersion the row position.
                m.setSessionId("Yes");
                // A code other than Y or N still copies the member into the adapter but starts no
                // activity.
                if(adapter.activationFlag.equalsIgnoreCase("Y")) {
                    m.setToken(adapter.activationStatus);
                    m.setOtp(adapter.mobileNumber);
                    m.setDeviceId(adapter.tariffPlan);
                    m.setImei("Y");
                    // Example: tapping the row at position 2 with code "n" matches the second
                    // branch, sets appVersion to "2" and uses request code 104.
                    m.setAppVersion(String.valueOf(this.position));
                    i.putExtra("dataOnEdit", m);
                    ((Activity)adapter.context).startActivityForResult(i,103);

                }

                else if(adapter.activationFlag.equalsIgnoreCase("N")){
                    m.setToken(adapter.activationStatus);
                    m.setOtp(adapter.mobileNumber);
                    m.setDeviceId(adapter.tariffPlan);
                    m.setImei("N");
                    m.setAppVersion(String.valueOf(this.position));
                    i.putExtra("dataOnEdit", m);
                    ((Activity)adapter.context).startActivityForResult(i,104);

                }

                break;

            default:
                break;
        }
    }
}

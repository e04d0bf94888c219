/*
 * Click handler for a help-contact row. It reads the number shown in the row, shows a "Calling..."
 * toast, and places the call only when the CALL_PHONE permission is granted.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;

class DialPhoneClickListener implements View.OnClickListener {

    final HappyToHelpAdapter adapter;

    DialPhoneClickListener(HappyToHelpAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's parent must be a LinearLayout containing tv_phn_number; any other
        // parent type fails the cast.
        LinearLayout linearLayout = (LinearLayout) v.getParent();

        TextView phoneNumberView = (TextView) linearLayout.findViewById(R.id.tv_phn_number);
        String phoneNumber = phoneNumberView.getText().toString();
        Toast.makeText(adapter.context, "Calling..."+phoneNumber, Toast.LENGTH_SHORT).show();
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        // Without the permission the toast still appears but no call starts, and no permission
        // request is made here.
        if(android.support.v4.app.ActivityCompat.checkSelfPermission(adapter.context,android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
        	adapter.context.startActivity(callIntent);
    }
}

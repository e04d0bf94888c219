package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Stores the typed retailer name as entityName, shows it in the label and hides the field again.
 * An empty name is refused with a toast and the field stays open.
 */
class EntityNameSaveClickListener implements View.OnClickListener {

    final ActivityBase activity;

    EntityNameSaveClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String name = activity.retailerNameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(activity, "Please enter name", Toast.LENGTH_SHORT).show();
            return;
        }
        SecurePreferenceHelper.saveSecureString(activity, "entityName", name);
        ActivityBase.retailerNameView.setText(name);
        ActivityBase.retailerNameView.setVisibility(View.VISIBLE);
        activity.retailerNameEdit.setVisibility(View.GONE);
        activity.confirmNameButton.setVisibility(View.GONE);
    }
}

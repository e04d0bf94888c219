/*
 * Records the plan picked in the offer list: the position is saved under plan_position, that
 * offer's price is logged, and host.onPlanSelected is called.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OnPositionListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class OfferSelectionListener implements OnPositionListener {
    final AddressFormFragment host;
    OfferSelectionListener(AddressFormFragment host) {
        this.host = host;
    }
    @Override
    public void onPositionChanged(int position) {

        SecurePreferenceHelper.saveSecureInt(host.getActivity(), "plan_position", position);

        // An out-of-range position throws here, after it has already been saved, and
        // onPlanSelected is not reached.
        String price = host.offerList.get(position).getPrice();
        AppLogger.debug("Log------------------>" + host.offerList.get(position) + "======" + price + "=======" + host.offerList.get(position).getPrice());
        host.onPlanSelected();
    }
}

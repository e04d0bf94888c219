/*
 * On proceed, compares the dialog's message with four redirection strings from resources, starts
 * the matching intent stored on OrderListActivity and finishes that activity; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RedirectDialogCallback implements SyncCallback {
    final OrderListActivity orderListActivity;
    final String message;

    RedirectDialogCallback(OrderListActivity tOrderListActivity, String message) {
        this.orderListActivity = tOrderListActivity;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // Matching uses exact equality with the resource text, so any other message starts nothing
        // and leaves the activity open. Each branch finishes the list activity after starting the
        // new one, so Back does not return to it.
        if (this.orderListActivity.getResources().getString(R.string.pretopost_redirection_message).equals(this.message)) {
            this.orderListActivity.startActivity(this.orderListActivity.preToPostIntent);
            this.orderListActivity.finish();
        } else if (this.orderListActivity.getResources().getString(R.string.postpaid_redirection_message).equals(this.message)) {
            this.orderListActivity.startActivity(this.orderListActivity.postpaidIntent);
            this.orderListActivity.finish();
        } else if (this.orderListActivity.getResources().getString(R.string.prepaid_redirection_message).equals(this.message)) {
            this.orderListActivity.startActivity(this.orderListActivity.prepaidIntent);
            this.orderListActivity.finish();
        } else if (this.orderListActivity.getResources().getString(R.string.mnp_redirection_message).equals(this.message)) {
            this.orderListActivity.startActivity(this.orderListActivity.mnpIntent);
            this.orderListActivity.finish();
        }
    }

    @Override
    public void onCancel() {

    }
}

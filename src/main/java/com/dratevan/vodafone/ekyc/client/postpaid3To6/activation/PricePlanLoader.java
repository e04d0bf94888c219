/*
 * Confirmation callback that, on proceed, clears the flexi pack and tariff parameter views and
 * starts four loads: the MinMaxCount, Scheme and VasOnPricePlan lookups, and a TariffPlanTask with
 * the selected VAS ids. Cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class PricePlanLoader implements SyncCallback {
    final PostPaidCafValidationFragment fragment;

    PricePlanLoader(PostPaidCafValidationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        this.fragment.flexiPacksContainer.removeAllViews();
        this.fragment.tariffParamsContainer.removeAllViews();
        // From Honeycomb on, plain execute runs tasks one after another on a single thread, so the
        // thread-pool executor lets the four loads run at once. Before Honeycomb, execute already
        // used a pool. In both branches the tasks start in the same order but may finish in any
        // order.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LovFetchTask2(this.fragment, ((Activity)this.fragment.context), this.fragment.circleCode, this.fragment.retailerCode, "MinMaxCount").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            new LovFetchTask2(this.fragment, ((Activity)this.fragment.context), this.fragment.circleCode, this.fragment.retailerCode, "Scheme").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            new TariffPlanTask(this.fragment, ((Activity)this.fragment.context), true, this.fragment.getSelectedVasIds()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            new LovFetchTask2(this.fragment, ((Activity)this.fragment.context), this.fragment.circleCode, this.fragment.retailerCode, "VasOnPricePlan").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        else {
            new LovFetchTask2(this.fragment, ((Activity)this.fragment.context), this.fragment.circleCode, this.fragment.retailerCode, "MinMaxCount").execute();
            new LovFetchTask2(this.fragment, ((Activity)this.fragment.context), this.fragment.circleCode, this.fragment.retailerCode, "Scheme").execute();
            new TariffPlanTask(this.fragment, ((Activity)this.fragment.context), true, this.fragment.getSelectedVasIds()).execute();
            new LovFetchTask2(this.fragment, ((Activity)this.fragment.context), this.fragment.circleCode, this.fragment.retailerCode, "VasOnPricePlan").execute();
        }
    }

    @Override
    public void onCancel() {
    }
}

package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Answer to "Currently added Flexi Packs will be deleted": proceed drops the flexi and tariff
 * parameter rows and reloads the lists of the newly chosen tariff plan; cancel keeps everything.
 */
class ServicesLoadListener implements SyncCallback {
    final PostpaidVerificationFragment owner;

    ServicesLoadListener(PostpaidVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        owner.flexiPacksContainer.removeAllViews();
        owner.tariffParamsContainer.removeAllViews();
        Activity activity = (Activity) owner.context;
        // On the thread pool the four fetches run side by side and may finish in any order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new FetchLovsTask(owner, activity, owner.circleCode, owner.retailerCode, "MinMaxCount").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new FetchLovsTask(owner, activity, owner.circleCode, owner.retailerCode, "Scheme").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new TariffPlanTask(owner, activity, true, owner.getVasIds()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new FetchLovsTask(owner, activity, owner.circleCode, owner.retailerCode, "VasOnPricePlan").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new FetchLovsTask(owner, activity, owner.circleCode, owner.retailerCode, "MinMaxCount").execute();
            new FetchLovsTask(owner, activity, owner.circleCode, owner.retailerCode, "Scheme").execute();
            new TariffPlanTask(owner, activity, true, owner.getVasIds()).execute();
            new FetchLovsTask(owner, activity, owner.circleCode, owner.retailerCode, "VasOnPricePlan").execute();
        }
    }

    @Override
    public void onCancel() {
    }
}

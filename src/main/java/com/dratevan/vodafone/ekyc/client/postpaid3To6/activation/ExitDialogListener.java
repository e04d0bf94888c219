package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Answer to "Currently added Flexi Packs will be deleted": proceed drops the flexi and tariff
 * parameter rows and reloads the lists of the newly chosen tariff plan; cancel keeps everything.
 */
class ExitDialogListener implements SyncCallback {
    final PostPaidCafValidationFragment fragment;

    ExitDialogListener(PostPaidCafValidationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        fragment.flexiPacksContainer.removeAllViews();
        fragment.tariffParamsContainer.removeAllViews();
        Activity activity = (Activity) fragment.context;
        // On the thread pool the four fetches run side by side and may finish in any order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LovFetchTask2(fragment, activity, fragment.circleCode, fragment.retailerCode, "MinMaxCount").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new LovFetchTask2(fragment, activity, fragment.circleCode, fragment.retailerCode, "Scheme").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new TariffPlanTask(fragment, activity, true, fragment.getSelectedVasIds()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new LovFetchTask2(fragment, activity, fragment.circleCode, fragment.retailerCode, "VasOnPricePlan").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LovFetchTask2(fragment, activity, fragment.circleCode, fragment.retailerCode, "MinMaxCount").execute();
            new LovFetchTask2(fragment, activity, fragment.circleCode, fragment.retailerCode, "Scheme").execute();
            new TariffPlanTask(fragment, activity, true, fragment.getSelectedVasIds()).execute();
            new LovFetchTask2(fragment, activity, fragment.circleCode, fragment.retailerCode, "VasOnPricePlan").execute();
        }
    }

    @Override
    public void onCancel() {
    }
}

/*
 * Reloads the form's dependent data once the user proceeds. It clears the flexi pack and tariff
 * parameter rows, then starts three list-of-values fetches (MinMaxCount, Scheme, VasOnPricePlan)
 * and a tariff plan fetch that uses the current VAS ids. Cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.os.AsyncTask;
import android.os.Build;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class DataLoadCallback implements SyncCallback
{
    /**
     * Constructor
     */
    DataLoadCallback(final PostpaidCafFormHandler formHandler)
    {
        this.formHandler = formHandler;
    }
    
    @Override
    public void onProceed()
    {        
        // Rows from the previous load are removed before the new fetches begin.
        formHandler.flexiPacksContainer.removeAllViews();
        formHandler.tariffParamsContainer.removeAllViews();
        
        // From Honeycomb on, execute() runs tasks one after another, so the thread pool executor
        // lets the four requests run side by side. Older releases already run execute() on a pool.
        // In either case the tasks can finish in any order.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
           new LovFetchTask(formHandler, formHandler.activity, formHandler.circleCode, formHandler.retailerCode, "MinMaxCount").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
           new LovFetchTask(formHandler, formHandler.activity, formHandler.circleCode, formHandler.retailerCode, "Scheme").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new TariffPlanTask(formHandler, formHandler.activity, true, formHandler.getVasIds()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new LovFetchTask(formHandler, formHandler.activity, formHandler.circleCode, formHandler.retailerCode, "VasOnPricePlan").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
        {        	
        new LovFetchTask(formHandler, formHandler.activity, formHandler.circleCode, formHandler.retailerCode, "MinMaxCount").execute();
        new LovFetchTask(formHandler, formHandler.activity, formHandler.circleCode, formHandler.retailerCode, "Scheme").execute();
        new TariffPlanTask(formHandler, formHandler.activity, true, formHandler.getVasIds()).execute();
        new LovFetchTask(formHandler, formHandler.activity, formHandler.circleCode, formHandler.retailerCode, "VasOnPricePlan").execute();
        }
    }
    
    @Override
    public void onCancel()
    {
    
    }
    
    final PostpaidCafFormHandler formHandler;

}

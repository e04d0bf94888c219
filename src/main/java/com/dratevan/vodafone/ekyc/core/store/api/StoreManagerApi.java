/*
 * Combined store contract: three fetches (retailer info, store list and store status) that take a
 * Context and JSON params and return a Response, plus the same data methods as StoreDataApi.
 * StoreManager implements the fetches through StoreRequestApi and the data methods through
 * StoreDataApi.
 */
package com.dratevan.vodafone.ekyc.core.store.api;

import android.content.Context;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.store.impl.Location;
import com.dratevan.vodafone.ekyc.core.store.impl.MenuItem;

import java.util.ArrayList;

import org.json.me.JSONObject;

public interface StoreManagerApi {
    public Response fetchRetailerInfo(final Context context, JSONObject params);
    public void setLocation(Location location);
    public Location getLocation();
    public boolean validate(String enteredText, ArrayList<Boolean> status);
    public void removeLocation(Location location);
    public void addItem(MenuItem menuItem, String className);
    public ArrayList<String> getValues(String key);



    public Response fetchStoreList(final Context context, JSONObject params);

    public Response fetchStoreStatus(final Context context, JSONObject params);



}

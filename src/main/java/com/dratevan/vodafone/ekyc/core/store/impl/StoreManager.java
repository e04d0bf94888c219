/*
 * Store operations: the three fetch methods build request JSON with subscriber request builders
 * and send it through the StoreRequestApi, returning its Response. The location, validation,
 * menu-item and value methods pass straight through to the StoreDataApi. Both collaborators are
 * fixed at construction, and getInstance keeps one shared instance.
 */
package com.dratevan.vodafone.ekyc.core.store.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.subscriber.NotificationSubscriberRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.subscriber.RetrieveSubscriberRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.subscriber.KeySubscriberLookupRequestBuilder;
import com.dratevan.vodafone.ekyc.core.store.api.StoreDataApi;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;
import com.dratevan.vodafone.ekyc.core.store.api.StoreRequestApi;

import java.util.ArrayList;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class StoreManager implements StoreManagerApi {
    public static StoreManager instance;
    private static final String TAG = StoreManager.class.getSimpleName();
    private StoreRequestApi api;
    private StoreDataApi storage;

    public StoreManager(StoreRequestApi api, StoreDataApi storage) {
        this.api = api;
        this.storage = storage;
    }

    /**
     * Creates the instance on the first call only; later calls return it and ignore both
     * arguments, so the first caller decides which api and storage are used.
     */
    public synchronized static StoreManager getInstance(StoreRequestApi api,
                                                        StoreDataApi storage) {
        if (instance == null) {
            instance = new StoreManager(api, storage);
        }
        return instance;
    }

    @Override
    public Response fetchRetailerInfo(final Context context, JSONObject params) {
        final JSONObject request = new JSONObject();

        // The etopNo saved as retailerEtopNo in secure preferences is the only field this method
        // adds to the request; params go to the builder separately.
        final String etopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");

        try {
            request.put("etopNo", etopNo);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }

        final JSONObject homeRequest = new NotificationSubscriberRequestBuilder(context, request, params).build();
        Response response = api.executeRetailerInfo(homeRequest, context);
        return response;
    }

    /**
     * This and the next four methods return or act exactly as the StoreDataApi does, adding no
     * checks of their own.
     */
    @Override
    public void setLocation(Location location) {
        storage.setLocation(location);
    }

    @Override
    public Location getLocation() {
        return storage.getLocation();
    }

    @Override
    public boolean validate(String enteredText, ArrayList<Boolean> status) {
        return storage.validate(enteredText, status);
    }

    @Override
    public void removeLocation(Location location) {
        storage.removeLocation(location);
    }

    @Override
    public void addItem(MenuItem menuItem, String className) {
        storage.addItem(menuItem, className);
    }

    @Override
    public ArrayList<String> getValues(String key) {
        return storage.getValues(key);
    }

    @Override
    public Response fetchStoreList(final Context context, JSONObject params) {
        // Unlike fetchRetailerInfo, nothing is read from preferences; the builder gets an empty
        // request object plus params.
        final JSONObject request = new JSONObject();

        final JSONObject homeRequest = new RetrieveSubscriberRequestBuilder(context, request, params).build();
        Response response = api.executeStoreList(homeRequest, context);
        return response;

    }


    @Override
    public Response fetchStoreStatus(final Context context, JSONObject params) {
        // Same shape as fetchStoreList, but built with KeySubscriberLookupRequestBuilder and sent
        // via executeStoreStatus.
        final JSONObject request = new JSONObject();

        final JSONObject homeRequest = new KeySubscriberLookupRequestBuilder(context, request, params).build();
        Response response = api.executeStoreStatus(homeRequest, context);
        return response;

    }


}

/*
 * Builds and caches the postpaid-flow service objects behind string keys, and hands them out
 * through one process-wide instance. getService checks the cache and, on a miss, calls
 * createService, which maps each key to a static getInstance call. Each FACADE key first fetches
 * its COMMUNICATION and PERSISTANCE keys back through getService, so those dependencies are built
 * and cached before the facade that wraps them. getInstance must be called before any lookup, and
 * the Context it receives on the first call is the one passed to every service built here.
 */
package com.dratevan.vodafone.ekyc.client.application;

import android.content.Context;

import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.PostPaidServiceImpl;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist.NeoOrderCommunicator;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist.NeoOrderStorage;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.service.DeviceServiceHolder;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.service.TitleFetcher;
import com.dratevan.vodafone.ekyc.client.pretopost.model.OtpService;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackMarker;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackRequestService;
import com.dratevan.vodafone.ekyc.core.flexipack.data.PostpaidRequestService;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoRequestService;
import com.dratevan.vodafone.ekyc.core.neo.api.ResultStore;
import com.dratevan.vodafone.ekyc.core.neo.impl.NeoRequestFacade;
import com.dratevan.vodafone.ekyc.core.activity.api.ActivityCaller;
import com.dratevan.vodafone.ekyc.core.activity.api.ActivityMarker;
import com.dratevan.vodafone.ekyc.core.activity.impl.ActivityRequestFacade;
import com.dratevan.vodafone.ekyc.core.remote.RemoteApi;
import com.dratevan.vodafone.ekyc.core.remote.impl.RemoteGatewayImpl;

import java.util.HashMap;
import java.util.Map;

public class PostpaidServiceLocator {
	private static final String logTag = PostpaidServiceLocator.class
			.getSimpleName();

	/**
	 * Lookup keys for getService. createService compares them with equals, so only the exact
	 * string value selects a service.
	 */
	public static final String SER_CAF_FACADE = "SER_CAF_FACADE";

	public static final String SER_CAF_COMMUNICATION = "SER_CAF_COMMUNICATION";

	public static final String SER_CAF_PERSISTANCE = "SER_CAF_PERSISTANCE";

	public static final String SER_PRE_TO_POST_FACADE = "SER_PRE_TO_POST_FACADE";

	public static final String SER_PRE_TO_POST_COMMUNICATION = "SER_PRE_TO_POST_COMMUNICATION";

	public static final String SER_POSTPAID_NEO_FACADE = "SER_POSTPAID_NEO_FACADE";

	public static final String SER_POSTPAID_NEO_COMMUNICATION = "SER_POSTPAID_NEO_COMMUNICATION";

	public static final String SER_POSTPAID_NEO_PERSISTANCE = "SER_POSTPAID_NEO_PERSISTANCE";

    public static final String SER_POSTPAID_NONEKYC_FACADE = "SER_POSTPAID_NONEKYC_FACADE";
    public static final String SER_POSTPAID_NONEKYC_COMMUNICATION = "SER_POSTPAID_NONEKYC_COMMUNICATION";
    public static final String SER_POSTPAID_NONEKYC_PERSISTANCE = "SER_POSTPAID_NONEKYC_PERSISTANCE";



	/**
	 * Set by the first getInstance call and never reassigned afterwards, so the locator and its
	 * cache last for the life of the process.
	 */
	private static PostpaidServiceLocator instance = null;

	private Context context;
	private Map<String, Object> cache;

	private PostpaidServiceLocator(Context context) {
		this.context = context;
		cache = new HashMap<String, Object>();
	}

	/**
	 * Synchronized so that two threads cannot both see null and build separate locators with
	 * separate caches. The context argument is used only on the very first call and is ignored on
	 * every later call.
	 */
	public static synchronized PostpaidServiceLocator getInstance(Context context) {
		if (instance == null) {
			instance = new PostpaidServiceLocator(context);
		}
		return instance;
	}

	/**
	 * Returns the cached object for beanName, or builds it on first use. A name that createService
	 * does not know yields null. Because a cached null counts as a miss, every later call for that
	 * name runs createService again and again returns null.
	 */
	public Object getService(String beanName) {
		Object bean = cache.get(beanName);
		if (bean == null) {
			bean = createService(beanName);
			cache.put(beanName, bean);
		}
		return bean;
	}

	private Object createService(String beanName) {
		Object bean = null;
		if (beanName.equals(SER_CAF_FACADE)) {
			// The casts assume each dependency implements the facade's parameter type. If a key
			// were mapped to the wrong kind of object, this line would throw ClassCastException.
			bean = PostpaidRequestService.getInstance(
					(FlexiPackRequestService) getService(SER_CAF_COMMUNICATION),
					(FlexiPackMarker) getService(SER_CAF_PERSISTANCE));
		} else if (beanName.equals(SER_CAF_COMMUNICATION)) {
			bean = PostPaidServiceImpl.getInstance(context);
		} else if (beanName.equals(SER_PRE_TO_POST_FACADE)) {
			bean = RemoteGatewayImpl.getInstance((RemoteApi) getService(SER_PRE_TO_POST_COMMUNICATION));
		} else if (beanName.equals(SER_PRE_TO_POST_COMMUNICATION)) {
			bean = OtpService.getInstance(context);
		} else if (beanName.equals(SER_POSTPAID_NEO_FACADE)) {
			bean = NeoRequestFacade.getInstance((NeoRequestService) getService(SER_POSTPAID_NEO_COMMUNICATION),(ResultStore) getService(SER_POSTPAID_NEO_PERSISTANCE));
		} else if (beanName.equals(SER_POSTPAID_NEO_COMMUNICATION)) {
			bean = NeoOrderCommunicator.getInstance(context);
		} else if (beanName.equals(SER_POSTPAID_NEO_PERSISTANCE)) {
			bean = NeoOrderStorage.getInstance(context);
		}else if (beanName.equals(SER_POSTPAID_NONEKYC_FACADE)) {
			bean = ActivityRequestFacade.getInstance((ActivityCaller) getService(SER_POSTPAID_NONEKYC_COMMUNICATION),(ActivityMarker) getService(SER_POSTPAID_NONEKYC_PERSISTANCE));
		} else if (beanName.equals(SER_POSTPAID_NONEKYC_COMMUNICATION)) {
			bean = TitleFetcher.getInstance(context);
		} else if (beanName.equals(SER_POSTPAID_NONEKYC_PERSISTANCE)) {
			bean = DeviceServiceHolder.getInstance(context);
		}


		return bean;

	}
}

package com.dratevan.vodafone.ekyc.core.flexipack.service;

import android.app.Activity;
import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Several names are overloaded and told apart only by parameter order. For example,
 * facadeCallB(Context, JSONObject) and facadeCallB(JSONObject, Context) are separate methods, so
 * the order at the call site decides which one runs.
 */
public interface FlexiPackServiceFacade {

    public Response facadeCallA(JSONObject inputJsonObject, Context context);

    public Response facadeCallActivity(Activity activity, JSONObject inputJsonObject);

    /**
     * All eight leading values are plain Strings, as are the last three. A swapped pair at a call
     * site still compiles, so only position ties each argument to its meaning.
     */
    public Response facadeCallFull(Context context, String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, JSONObject inputJsonObject, JSONObject flexiList, String bundledConnections, String mobileNumber, String flexiPackId);

    /**
     * Like facadeCallFull but with four leading Strings, plus flexiPackName and flexiType at the
     * end. Swapped String arguments still compile.
     */
    public Response facadeCallPartial(Context context, String value1, String value2, String value3, String value4, JSONObject inputJsonObject, JSONObject flexiList, String bundledConnections, String mobileNumber, String flexiPackId, String flexiPackName, String flexiType);

    public Response facadeCallContext(Context context, JSONObject orderData);

    public Response facadeCallWithId(Context context, JSONObject orderData, String flexiPackId);

    public Response facadeCallWithPair(Context context, JSONObject inputJsonObject, JSONObject flexiList);

    public Response facadeCallWithPairId(Context context, JSONObject inputJsonObject, JSONObject flexiList, String flexiId);

    public Response facadeCallRequest(JSONObject inputJsonObject, Context context);

    public Response facadeCallB(Context context, JSONObject inputJsonObject);

    /**
     * Same shape as facadeCallD: Context, then the bundled list, then the input.
     */
    public Response facadeCallB(Context context, JSONObject bundledFlexiPackList, JSONObject inputJsonObject);

    public Response facadeCallB(JSONObject inputJsonObject, Context context);

    public Response facadeCallC(Context context, JSONObject inputJsonObject);

    /**
     * Both trailing parameters are JSONObjects, so passing orderData and the interstate object in
     * the wrong order compiles. facadeCallF takes the interstate object before the input.
     */
    public Response facadeCallC(Context applicationContext, JSONObject orderData, JSONObject interstateFlexiFacadeObject);

    public Response facadeCallC(JSONObject inputJsonObject, Context context);

    public Response facadeCallD(Context context, JSONObject bundledFlexiPackList, JSONObject inputJsonObject);

    public Response facadeCallD(JSONObject inputJsonObject, Context context);

    /**
     * Unlike facadeCallB and facadeCallD, this overload takes the input before the bundled list.
     */
    public Response facadeCallE(Context context, JSONObject inputJsonObject, JSONObject bundledFlexiPackList);

    public Response facadeCallE(JSONObject inputJsonObject, Context context);

    public Response facadeCallF(Context context, JSONObject interstateFlexiFacadeObject, JSONObject inputJsonObject);

    public Response facadeCallF(JSONObject inputJsonObject, Context context);

    public Response facadeCallG(Context context, JSONObject inputJsonObject, JSONObject flexiList);

    public Response facadeCallG(JSONObject inputJsonObject, Context context);

    public Response facadeCallH(JSONObject inputJsonObject, Context context);

    public Response facadeCallI(JSONObject inputJsonObject, Context context);

    public Response facadeCallJ(JSONObject inputJsonObject, Context context);

    public Response facadeCallK(JSONObject inputJsonObject, Context context);

    public Response facadeCallL(JSONObject inputJsonObject, Context context);

    public Response facadeCallM(JSONObject inputJsonObject, Context context);

    public Response facadeCallN(JSONObject inputJsonObject, Context context);

    public Response facadeCallO(JSONObject inputJsonObject, Context context);

    public Response facadeCallP(JSONObject inputJsonObject, Context context);

    public Response facadeCallQ(JSONObject inputJsonObject, Context context);

    public Response facadeCallR(JSONObject inputJsonObject, Context context);

    public Response facadeCallS(JSONObject inputJsonObject, Context context);

    public Response facadeCallT(JSONObject inputJsonObject, Context context);

    public Response facadeCallU(JSONObject inputJsonObject, Context context);

    public Response facadeCallV(JSONObject inputJsonObject, Context context);

    public Response facadeCallW(JSONObject inputJsonObject, Context context);

    public Response facadeCallX(JSONObject inputJsonObject, Context context);

    public Response facadeCallY(JSONObject inputJsonObject, Context context);

    public Response facadeCallZ(JSONObject inputJsonObject, Context context);
}

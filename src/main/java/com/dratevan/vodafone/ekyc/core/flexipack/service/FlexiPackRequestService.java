package com.dratevan.vodafone.ekyc.core.flexipack.service;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Each method takes a request JSON object and an Android Context and returns a Response. All but
 * one take the JSON first.
 */
public interface FlexiPackRequestService {

    public Response serviceCallA(JSONObject inputJsonObject, Context context);

    public Response serviceCallB(JSONObject inputJsonObject, Context context);

    public Response serviceCallC(JSONObject inputJsonObject, Context context);

    public Response serviceCallD(JSONObject inputJsonObject, Context context);

    public Response serviceCallE(JSONObject inputJsonObject, Context context);

    public Response serviceCallF(JSONObject inputJsonObject, Context context);

    public Response serviceCallG(JSONObject inputJsonObject, Context context);

    public Response serviceCallH(JSONObject inputJsonObject, Context context);

    public Response serviceCallI(JSONObject inputJsonObject, Context context);

    public Response serviceCallJ(JSONObject inputJsonObject, Context context);

    public Response serviceCallK(JSONObject inputJsonObject, Context context);

    public Response serviceCallL(JSONObject inputJsonObject, Context context);

    /**
     * serviceCallM takes the Context first. Because the two parameter types differ, an argument
     * order written for the other methods fails to compile here instead of silently going wrong.
     */
    public Response serviceCallM(Context applicationContext, JSONObject inputJsonObject);

    public Response serviceCallN(JSONObject inputJsonObject, Context context);

    public Response serviceCallO(JSONObject inputJsonObject, Context context);

    public Response serviceCallP(JSONObject inputJsonObject, Context context);

    public Response serviceCallQ(JSONObject inputJsonObject, Context context);

    public Response serviceCallR(JSONObject inputJsonObject, Context context);

    public Response serviceCallS(JSONObject inputJsonObject, Context context);

    public Response serviceCallT(JSONObject inputJsonObject, Context context);

    public Response serviceCallU(JSONObject inputJsonObject, Context context);

    public Response serviceCallV(JSONObject inputJsonObject, Context context);

    public Response serviceCallW(JSONObject inputJsonObject, Context context);

    public Response serviceCallX(JSONObject inputJsonObject, Context context);

    public Response serviceCallY(JSONObject inputJsonObject, Context context);

    public Response serviceCallZa(JSONObject inputJsonObject, Context context);

    public Response serviceCallZb(JSONObject inputJsonObject, Context context);

    public Response serviceCallZc(JSONObject inputJsonObject, Context context);

    public Response serviceCallZd(JSONObject inputJsonObject, Context context);

    public Response serviceCallZe(JSONObject inputJsonObject, Context context);

    public Response serviceCallZf(JSONObject inputJsonObject, Context context);

    public Response serviceCallZg(JSONObject inputJsonObject, Context context);

    public Response serviceCallZh(JSONObject inputJsonObject, Context context);

    public Response serviceCallZi(JSONObject inputJsonObject, Context context);

    public Response serviceCallZj(JSONObject inputJsonObject, Context context);

    public Response serviceCallZk(JSONObject inputJsonObject, Context context);

    public Response serviceCallZl(JSONObject inputJsonObject, Context context);

    public Response serviceCallZm(JSONObject inputJsonObject, Context context);

    public Response serviceCallZn(JSONObject inputJsonObject, Context context);
}

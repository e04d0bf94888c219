/*
 * Turns the caller's inputs into request objects for the onboarding flow and hands each one to the
 * injected submit service, returning that service's Response; field checks go straight to the
 * injected validator. Each request method follows the same path: build a request with a dedicated
 * builder, call one connector method, and return its result. Every request method except
 * sendCifSubmission wraps that path in a try block that logs any exception. After a failure,
 * sendFallbackRequest returns an empty Response while the others return null, so callers must
 * handle a null result. The only state is the two collaborators and the static shared instance.
 */
package com.dratevan.vodafone.ekyc.core.cif.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.form.api.FieldValidator;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.form.api.FormSubmitService;
import com.dratevan.vodafone.ekyc.core.request.builder.target.FetchTargetAchievedRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.CifNonEkycRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.DigitalCheckSimAvailabilityRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.GetPoaPoiRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.NamedActionRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.NamedGetRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.ParameterizedActionRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.SubmitFrcDetailsRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.workorder.UpdateWorkOrderStatusRequestBuilder;

import org.json.me.JSONObject;

/**
 * Builds requests and submits them using {@link FormSubmitService}, and
 * also does the validation of the fields using {@link FieldValidator}
 */
public class ApiServiceImpl implements FormRequestService {

  private FormSubmitService       connector;
  private FieldValidator          validator;
  /**
   * Holds the instance created by the first getInstance call; nothing in this class clears it.
   */
  private static FormRequestService instance;

  public ApiServiceImpl(FormSubmitService connector, FieldValidator validator) {
    super();
    this.connector = connector;
    this.validator = validator;
  }

  /**
   * Creates the shared instance on the first call and returns that same instance afterwards. The
   * arguments of later calls are ignored, so the connector and validator passed first stay in use.
   * The synchronized modifier keeps two threads from each creating an instance. The public
   * constructor still allows separate instances that this method does not track.
   */
  public static synchronized FormRequestService getInstance(FormSubmitService connector, FieldValidator validator) {

    if (instance == null) {
      instance = new ApiServiceImpl(connector, validator);
    }

    return instance;
  }

  /**
   * Builds a subscriber details request from Content and submits it; returns null if building or
   * submitting throws.
   */
  @Override
  public Response sendSimpleRequest(Context context, JSONObject Content) {

    Response response = null;
    try {
      // Each call creates its own empty JSONObject for the builder, so calls never share it.
      JSONObject reqObj = new JSONObject();

      CifNonEkycRequestBuilder builder = new CifNonEkycRequestBuilder(Content,reqObj);
      response = connector.subscriberDetails(builder.build(), context);
    } catch (Exception e) {
      AppLogger.errorWithThrowable(e);
    }
    return response;
  }

  /**
   * Builds the request with GetPoaPoiRequestBuilder, which also receives the Context, and submits
   * it through poapoiDetails.
   */
  @Override
  public Response sendFallbackRequest(Context context, JSONObject Content) {

    Response response = null;
    try {
      response = connector.poapoiDetails(new GetPoaPoiRequestBuilder(context, Content).build(), context);
    } catch (Exception e) {
      AppLogger.errorWithThrowable(e);
      AppLogger.errorWithThrowable(e);
      // On failure this returns a new, empty Response rather than null, so an exception never
      // reaches the caller as a null result from this method.
      response = new Response();
    }
    return response;
  }

  /**
   * Delegates entirely to the validator, so the result depends only on its rules for the two
   * numbers.
   */
  @Override
  public boolean validate(String mobileNumber, String simNumber) {

    return validator.isValid(mobileNumber, simNumber);
  }

  /**
   * Both JSONObjects go to a single builder, and the built request is sent through
   * fetchTargetAndAchievedValue; returns null on failure.
   */
  @Override
  public Response sendDualRequest(Context context, JSONObject Content, JSONObject response) {
    Response xresponse = null;
    try {
      xresponse = connector.fetchTargetAndAchievedValue(new FetchTargetAchievedRequestBuilder(Content, response).build(), context);
    } catch (Exception e) {
      AppLogger.errorWithThrowable(e);
    }
    return xresponse;
  }

  /**
   * Unlike the other request methods, this one has no try block, so any exception from the builder
   * or the connector propagates to the caller. The fields are handed on in the order the builder
   * constructor takes them, together with a fresh reqObj each call.
   */
  @Override
  public Response sendCifSubmission(Context context, String cIFType, String agentId, String transactionId, String mobileNumber, String simNumber, String subscriberProfession,
      String alternateNumber, String noOfMobileConnection, String upcCode, String dtupcDate, String dtupcValidDate, String previousConnectionType, String serverTimestamp, String deviceTimestamp,
      boolean isMobileNumberValidated) {

    JSONObject reqObj = new JSONObject();

    DigitalCheckSimAvailabilityRequestBuilder builder =
        new DigitalCheckSimAvailabilityRequestBuilder(context, cIFType, agentId, transactionId, mobileNumber, simNumber, subscriberProfession, alternateNumber, noOfMobileConnection,
            upcCode, dtupcDate, dtupcValidDate, previousConnectionType, serverTimestamp, deviceTimestamp, isMobileNumberValidated, reqObj);

    return connector.checkSimAvailability(builder.build(), context);

  }

  /**
   * Content and the caller's reqObj go to the builder together with a new empty resObj; returns
   * null if building or sending throws.
   */
  @Override
  public Response verifyOtp(Context context, String Content, JSONObject reqObj) {
    JSONObject resObj;
    Response response = null;
    try {
      resObj = new JSONObject();

      NamedGetRequestBuilder builder = new NamedGetRequestBuilder(Content, reqObj, resObj);
      response = connector.verifyOtp(builder.build(), context);
    } catch (Exception e) {
      AppLogger.errorWithThrowable(e);
    }
    return response;
  }

  @Override
  public Response generateOtp(Context context, String Content, JSONObject reqObj) {
    JSONObject resObj;
    Response response = null;
    try {
      resObj = new JSONObject();
      // generateOtp and resendOtp build and submit in exactly the same way; only the
      // method name differs.
      ParameterizedActionRequestBuilder builder = new ParameterizedActionRequestBuilder(Content, reqObj, resObj);
      response = connector.resendOtp(builder.build(), context);
    } catch (Exception e) {
      AppLogger.errorWithThrowable(e);
    }
    return response;
  }

  /**
   * Builds a work order status update from the caller's reqObj and sends it through
   * prepaidNeoStatusUpdate; returns null on failure.
   */
  @Override
  public Response sendSubscriberRequest(Context context, JSONObject reqObj) {
    JSONObject resObj;
    Response response = null;
    try {
      resObj = new JSONObject();
      UpdateWorkOrderStatusRequestBuilder builder = new UpdateWorkOrderStatusRequestBuilder(reqObj, resObj);
      response = connector.prepaidNeoStatusUpdate(builder.build(), context);
    } catch (Exception e) {
      AppLogger.errorWithThrowable(e);
    }
    return response;
  }

  /**
   * Returns null if building or sending throws, the same as generateOtp.
   */
  @Override
  public Response resendOtp(Context context, String Content, JSONObject reqObj) {
    JSONObject resObj;
    Response response = null;
    try {
      resObj = new JSONObject();
      ParameterizedActionRequestBuilder builder = new ParameterizedActionRequestBuilder(Content, reqObj, resObj);
      response = connector.resendOtp(builder.build(), context);
    } catch (Exception e) {
      AppLogger.errorWithThrowable(e);
    }
    return response;
  }

  /**
   * Builds a named action request from Content and the caller's reqObj and sends it to
   * validateAlternateContactNumber; returns null on failure.
   */
  @Override
  public Response checkAlternateNumber(Context context, String Content, JSONObject reqObj) {
    JSONObject resObj;
    Response response = null;
    try {
      resObj = new JSONObject();
      NamedActionRequestBuilder builder = new NamedActionRequestBuilder(Content, reqObj, resObj);
      response = connector.validateAlternateContactNumber(builder.build(), context);
    } catch (Exception e) {
      AppLogger.errorWithThrowable(e);
    }
    return response;
  }

  /**
   * Builds the request from the caller's reqObj and sends it through submitFrcDetails; returns
   * null on failure.
   */
  @Override
  public Response sendDataRequest(Context context, JSONObject reqObj) {
    JSONObject resObj;
    Response response = null;
    try {
      resObj = new JSONObject();
      SubmitFrcDetailsRequestBuilder builder = new SubmitFrcDetailsRequestBuilder(reqObj, resObj);
      response = connector.submitFrcDetails(builder.build(), context);
    } catch (Exception e) {
      AppLogger.errorWithThrowable(e);
    }
    return response;
  }
}

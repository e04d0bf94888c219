/*
 * Sends JSON requests to the server through one shared ServerConnection and turns any exception
 * into a failure response instead of throwing. getInstance builds the single instance from the
 * first context it receives; later contexts are ignored for construction.
 */
package com.dratevan.vodafone.ekyc.client.promotionalSchemes.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.circle.JsonRequestExecutor;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class FeedbackService implements JsonRequestExecutor {

  private ServerConnection          submitter;
  private Context                   context;
  private static JsonRequestExecutor instance = null;
  private AnalyticsTracker          surveyManager;

  private FeedbackService(Context context) {
    this.context = context;
    this.submitter = new ServerConnection(context);
    this.surveyManager = AnalyticsTracker.getInstance(this.context.getApplicationContext());
  }

  public static synchronized JsonRequestExecutor getInstance(Context context) {
    if (instance == null)
      instance = new FeedbackService(context);
    return instance;
  }

  @Override
  public Response executeRequest(JSONObject request, Context context) {
    Response response = null;
    try {
      response = this.submitter.execute(request, context);
    } catch (Exception e) {
      // Each failure is recorded three ways before the fallback is built: in the analytics
      // tracker, in the app log, and in an error file written through the stored context.
      surveyManager.logException(e);
      AppLogger.errorWithThrowable(e);
      FileUtils.logError(this.context, e, "Submitting feedback");
      response = new Response();
      // The message text comes from the context passed to this call, not the stored one, and the
      // status is the literal "FAILURE".
      response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
      response.setStatus("FAILURE");
    }
    return response;
  }
}

/*
 * Sends agent-related JSON requests through one shared ServerConnection and turns any exception
 * into a failure Response instead of letting it propagate. Each send method passes the request and
 * the caller's Context to execute and returns whatever that gives on success. On error, each
 * method records the exception with AnalyticsTracker and returns a new Response with status
 * "FAILURE". The first four methods also write the app log and an error file under an operation
 * label and use a localized message; the other five use a fixed English message.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.database;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.agent.api.RequestSender;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class AgentApiImpl
  implements RequestSender
{
  private static final String LOG_TAG = AgentApiImpl.class.getSimpleName();
  /**
   * Created from the Context of the first getInstance call and shared by all nine send methods.
   */
  private ServerConnection requestHandler;
  private Context context;
  /**
   * Held statically, so the one instance and the Context it captured live as long as the class
   * stays loaded.
   */
  private static RequestSender instance = null;
  private AnalyticsTracker errorLogger = null;
  
  private AgentApiImpl(Context context1)
  {
    context = context1;
    requestHandler = new ServerConnection(context1);
    errorLogger = AnalyticsTracker.getInstance(context1);
  }
  
  /**
   * Lazy singleton: only the first call's Context builds the instance, and later calls return it
   * and ignore their argument. synchronized stops two concurrent first calls from each building
   * one.
   */
  public static synchronized RequestSender getInstance(Context context1)
  {
    if (instance == null) {
      instance = new AgentApiImpl(context1);
    }
    return instance;
  }
  
  @Override
  public Response sendMnpRequest(JSONObject request, Context context1)
  {
    // Stays null only if execute itself returns null; the catch below always assigns a failure
    // response.
    Response mnpResponse = null;
    try
    {
      // The full request JSON goes to the info log before sending.
      AppLogger.info("Request Json", "" + request);
      mnpResponse = requestHandler.execute(request, context1);
    }
    catch (Exception e)
    {
      AppLogger.errorWithThrowable(e);
      errorLogger.logException(e);
      
      AppLogger.errorWithThrowable(e);
      // The last argument labels the operation in the error file, here "Retailer authentication";
      // each of the first four methods passes its own label.
      FileUtils.logError(context1, e, "Retailer authentication");
      
      mnpResponse = new Response();
      // The text is read from the caller's Context resources, so it follows that Context's locale
      // rather than the one captured at construction.
      mnpResponse.setMessage(context1.getResources().getString(R.string.some_error_occured_try_again));
      mnpResponse.setStatus("FAILURE");
    }
    return mnpResponse;
  }
  
  @Override
  public Response sendCocpRequest(JSONObject request, Context context1)
  {
    Response response = null;
    try
    {
      response = requestHandler.execute(request, context1);
    }
    catch (Exception e)
    {
      errorLogger.logException(e);
      
      AppLogger.errorWithThrowable(e);
      FileUtils.logError(context1, e, "Delete Agent");
      
      response = new Response();
      response.setMessage(context1.getResources().getString(R.string.some_error_occured_try_again));
      response.setStatus("FAILURE");
    }
    return response;
  }
  
  @Override
  public Response sendConnectionRequest(JSONObject request, Context context1)
  {
    Response response = null;
    try
    {
      response = requestHandler.execute(request, context1);
    }
    catch (Exception e)
    {
      errorLogger.logException(e);
      
      AppLogger.errorWithThrowable(e);
      FileUtils.logError(context1, e, "Add-agent-submission");
      
      response = new Response();
      response.setMessage(context1.getResources().getString(R.string.some_error_occured_try_again));
      response.setStatus("FAILURE");
    }
    return response;
  }
  
  @Override
  public Response sendUpcRequest(JSONObject request, Context context1)
  {
    Response response = null;
    try
    {
      // Request and response are logged at debug level around the call; the response line runs
      // only if execute does not throw.
      AppLogger.debug(LOG_TAG, "retailerConsent request : " + request);
      response = requestHandler.execute(request, context1);
      AppLogger.debug(LOG_TAG, "retailerConsent response : " + response);
    }
    catch (Exception e)
    {
      errorLogger.logException(e);
      
      AppLogger.errorWithThrowable(e);
      FileUtils.logError(context1, e, "Retailer-consent");
      
      response = new Response();
      response.setMessage(context1.getResources().getString(R.string.some_error_occured_try_again));
      response.setStatus("FAILURE");
    }
    return response;
  }
  
  @Override
  public Response sendStatusRequest(JSONObject request, Context context1)
  {
    Response response = null;
    try
    {
      response = requestHandler.execute(request, context1);
    }
    catch (Exception e)
    {
      // From here on, methods write no app or file log on error and use a fixed English message
      // instead of a resource string.
      errorLogger.logException(e);
      response = new Response();
      response.setMessage("Some error occured");
      response.setStatus("FAILURE");
    }
    return response;
  }
  
  @Override
  public Response sendInitRequest(JSONObject request, Context context1)
  {
    Response response = null;
    try
    {
      response = requestHandler.execute(request, context1);
    }
    catch (Exception e)
    {
      errorLogger.logException(e);
      response = new Response();
      response.setMessage("Some error occured");
      response.setStatus("FAILURE");
    }
    return response;
  }
  
  @Override
  public Response sendCancelRequest(JSONObject request, Context context1)
  {
    Response response = null;
    try
    {
      response = requestHandler.execute(request, context1);
    }
    catch (Exception e)
    {
      errorLogger.logException(e);
      response = new Response();
      response.setMessage("Some error occured");
      response.setStatus("FAILURE");
    }
    return response;
  }
  
  @Override
  public Response sendVerifyRequest(JSONObject request, Context context1)
  {
    Response response = null;
    try
    {
      response = requestHandler.execute(request, context1);
    }
    catch (Exception e)
    {
      errorLogger.logException(e);
      response = new Response();
      response.setMessage("Some error occured");
      response.setStatus("FAILURE");
    }
    return response;
  }
  
  @Override
  public Response sendUpdateRequest(JSONObject request, Context context1)
  {
    Response response = null;
    try
    {
      response = requestHandler.execute(request, context1);
    }
    catch (Exception e)
    {
      errorLogger.logException(e);
      response = new Response();
      response.setMessage("Some error occured");
      response.setStatus("FAILURE");
    }
    return response;
  }
}

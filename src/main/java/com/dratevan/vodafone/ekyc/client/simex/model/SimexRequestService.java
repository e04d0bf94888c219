/*
 * Sends each SIMEx server request through one shared ServerConnection and hands back its Response.
 * Callers build the JSON request. Each method writes the request and the response to the info log,
 * passes the request to execute, and returns the result unchanged. If anything throws, the
 * exception goes to the analytics tracker, the app log and the error file under a label for the
 * operation. The caller then gets a new Response with status FAILURE and the generic try-again
 * message from string resources.
 */
package com.dratevan.vodafone.ekyc.client.simex.model;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.flow.session.ResponseSender;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class SimexRequestService implements ResponseSender {

   private static final String TAG = SimexRequestService.class.getSimpleName();

   /**
    * Created once by getInstance and shared by every caller through the ResponseSender interface.
    */
   private static ResponseSender instance = null;

   private ServerConnection simexClient;

   /**
    * Context from the first getInstance call; every method uses it for the error file, and some
    * use it for execute or the failure message.
    */
   private Context context;

   private AnalyticsTracker errorHandler;

   private SimexRequestService(Context context) {
      this.context = context;
      this.simexClient = new ServerConnection(context);
      // The connection and the tracker are built once, from the first context, and reused by every
      // method.
      this.errorHandler = AnalyticsTracker.getInstance(context);

   }

   /**
    * Synchronized so concurrent first calls create only one instance; the context passed on any
    * later call is ignored.
    */
   public static synchronized ResponseSender getInstance(Context context) {

      if (null == instance) {
         instance = new SimexRequestService(context);
      }
      return instance;
   }

   /**
    * Forwards the SIM availability request as given. The caller's context is used both for execute
    * and to read the failure message, so it must be non-null for the fallback Response to be
    * built.
    */
   @Override
   public Response checkSimAvailability(JSONObject checkSimAvailabilityRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "checkSimAvailability request: " + checkSimAvailabilityRequest);
         // This method returns only after execute returns its Response; no retry happens here.
         response = this.simexClient.execute(checkSimAvailabilityRequest, context);
         AppLogger.info(TAG, "checkSimAvailability response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "Checking sim availability");
         // A fresh Response replaces the null result; status FAILURE with the localized generic
         // message is the only fallback shape in this class.
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Sends the retailer OTP request; on failure the error file label is Generate OTP, the same
    * label generateSubscriberOtp uses.
    */
   @Override
   public Response generateRetailerOtp(JSONObject generateOtpRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "Generate OTP request: " + generateOtpRequest);
         response = this.simexClient.execute(generateOtpRequest, context);
         AppLogger.info(TAG, "Generate OTP response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "Generate OTP");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }


   /**
    * Subscriber counterpart of generateRetailerOtp; only the info log text differs, and its error
    * file label is also Generate OTP.
    */
   @Override
   public Response generateSubscriberOtp(JSONObject generateSubscriberOtpRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "Generate Subscriber OTP request: " + generateSubscriberOtpRequest);
         response = this.simexClient.execute(generateSubscriberOtpRequest, context);
         AppLogger.info(TAG, "Generate Subscriber OTP response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "Generate OTP");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Verifies the retailer OTP; a thrown exception becomes the FAILURE Response instead of
    * reaching the caller.
    */
   @Override
   public Response verifyRetailerOtp(JSONObject verifyOtpRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "Verify OTP request: " + verifyOtpRequest);
         response = this.simexClient.execute(verifyOtpRequest, context);
         AppLogger.info(TAG, "verify OTP response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "Verify OTP");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Subscriber OTP check; it shares the Verify OTP error label with verifyRetailerOtp, so only
    * the info log text tells the two apart.
    */
   @Override
   public Response verifySubscriberOtp(JSONObject verifySubscriberOtpRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "Verify Subscriber OTP request: " + verifySubscriberOtpRequest);
         response = this.simexClient.execute(verifySubscriberOtpRequest, context);
         AppLogger.info(TAG, "verify Subscriber OTP response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "Verify OTP");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Resend for the retailer OTP, labelled Resend OTP in both the info log and the error file.
    */
   @Override
   public Response resendRetailerOtp(JSONObject resendOtpRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "Resend OTP request: " + resendOtpRequest);
         response = this.simexClient.execute(resendOtpRequest, context);
         AppLogger.info(TAG, "Resend OTP response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "Resend OTP");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Uses the same log and error labels as resendRetailerOtp, so entries from the two methods read
    * alike.
    */
   @Override
   public Response resendSubscriberOtp(JSONObject resendOtpRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "Resend OTP request: " + resendOtpRequest);
         response = this.simexClient.execute(resendOtpRequest, context);
         AppLogger.info(TAG, "Resend OTP response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "Resend OTP");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Retailer verification; as in the other methods, the full request JSON is written to the info
    * log before sending.
    */
   @Override
   public Response verifySimexRetailer(JSONObject simexRetailerVerificationRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "simexRetailerVerification request: " + simexRetailerVerificationRequest);
         response = this.simexClient.execute(simexRetailerVerificationRequest, context);
         AppLogger.info(TAG, "simexRetailerVerification response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "simex Retailer Verification");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Subscriber verification, following the same steps with its own error file label.
    */
   @Override
   public Response verifySimexSubscriber(JSONObject simexSubscriberVerificationRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "simexSubscriberVerification request: " + simexSubscriberVerificationRequest);
         response = this.simexClient.execute(simexSubscriberVerificationRequest, context);
         AppLogger.info(TAG, "simexSubscriberVerification response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "simexSubscriber Verification");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Submits the subscriber consent request and returns the server Response unchanged when no
    * exception occurs.
    */
   @Override
   public Response submitSubscriberConsent(JSONObject simexSubscriberConsentRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "simexSubscriberConsent request: " + simexSubscriberConsentRequest);
         response = this.simexClient.execute(simexSubscriberConsentRequest, context);
         AppLogger.info(TAG, "simexSubscriberConsent response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "simexSubscriber Consent");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Sends the CIF form request; success and server-side failure both come back as the Response
    * from execute, and only a thrown exception is turned into FAILURE here.
    */
   @Override
   public Response submitCifForm(JSONObject simexCIFFormSubmissionRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "simexCIFFormSubmission request: " + simexCIFFormSubmissionRequest);
         response = this.simexClient.execute(simexCIFFormSubmissionRequest, context);
         AppLogger.info(TAG, "simexCIFFormSubmission response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "simexCIFFormSubmission");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Debit request; a caught exception gives FAILURE, while any Response from execute is passed
    * through whatever its status.
    */
   @Override
   public Response submitDebitRequest(JSONObject SimExDebitRequesttRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "simExDebitRequest request: " + SimExDebitRequesttRequest);
         response = this.simexClient.execute(SimExDebitRequesttRequest, context);
         AppLogger.info(TAG, "simExDebitRequest response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "simExDebitRequest");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Credit request, handled the same way as the debit request but with its own labels.
    */
   @Override
   public Response submitCreditRequest(JSONObject simExCreditRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "simExCreditRequest request: " + simExCreditRequest);
         response = this.simexClient.execute(simExCreditRequest, context);
         AppLogger.info(TAG, "simExCreditRequest response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "simExCreditRequest");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Non-eKYC CIF form, sent with the caller's context, which is also used to read the failure
    * message.
    */
   @Override
   public Response submitNonEkycCifForm(JSONObject simexNonEkycCIFFormSubmissionRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "simexNonEkycCIFFormSubmission request: " + simexNonEkycCIFFormSubmissionRequest);
         response = this.simexClient.execute(simexNonEkycCIFFormSubmissionRequest, context);
         AppLogger.info(TAG, "simexNonEkycCIFFormSubmission response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "simexNonEkycCIFFormSubmission");
         response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Both execute and the failure message use the stored context from getInstance rather than the
    * argument, so the context argument may be null; the log labels match submitNonEkycCifForm.
    */
   @Override
   public Response submitSavedNonEkycCifForm(JSONObject simexNonEkycCIFFormSubmissionRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "simexNonEkycCIFFormSubmission request: " + simexNonEkycCIFFormSubmissionRequest);
         response = this.simexClient.execute(simexNonEkycCIFFormSubmissionRequest, this.context);
         AppLogger.info(TAG, "simexNonEkycCIFFormSubmission response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "simexNonEkycCIFFormSubmission");
         response = new Response();
         response.setMessage(this.context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Like submitSavedNonEkycCifForm, this uses the stored context for both execute and the failure
    * message.
    */
   @Override
   public Response verifyCustomerMsisdn(JSONObject simexverifyCustomerRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "simexverifyCustomer request: " + simexverifyCustomerRequest);
         response = this.simexClient.execute(simexverifyCustomerRequest, this.context);
         AppLogger.info(TAG, "simexverifyCustomer response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "simexverifyCustomer");
         response = new Response();
         response.setMessage(this.context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Passes the caller's context to execute but reads the failure message through the stored
    * context, so the fallback Response does not depend on the argument.
    */
   @Override
   public Response fetchCustomerDetails(JSONObject fetchSubscriberdetailRequest, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "Simex Fetch Subscriber detail request" + fetchSubscriberdetailRequest);
         response = this.simexClient.execute(fetchSubscriberdetailRequest, context);
         AppLogger.info(TAG, "Simex Fetch Subscriber detail response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "getSimexCustomerDetails");
         response = new Response();
         response.setMessage(this.context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

   /**
    * Same context split as fetchCustomerDetails: the caller's context for execute, the stored
    * context for the failure message.
    */
   @Override
   public Response sendSmsToRm(JSONObject sendSMStoRm, Context context) {
      Response response = null;
      try {
         AppLogger.info(TAG, "Simex sendSMSToRM request" + sendSMStoRm);
         response = this.simexClient.execute(sendSMStoRm, context);
         AppLogger.info(TAG, "Simex sendSMSToRM response: " + response);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "sendSMSToRM");
         response = new Response();
         response.setMessage(this.context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return response;
   }

}

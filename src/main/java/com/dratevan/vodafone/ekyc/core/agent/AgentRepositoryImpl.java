/*
 * Serves as the single EkycApi implementation, splitting its work between two collaborators fixed
 * when the instance is first created. Calls about MnpDetails go straight to the MnpDetailsStore.
 * The submit and send calls build a request object from their arguments, call build() on it, and
 * hand the result with the Context to one of the RequestSender's send methods, returning its
 * Response. Several first pack the arguments into a JSONObject, log any exception from that to
 * AnalyticsTracker and AppLogger, and still send the request. The last five calls catch any
 * exception from building or sending and then return null.
 */
package com.dratevan.vodafone.ekyc.core.agent;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetailsStore;
import com.dratevan.vodafone.ekyc.core.agent.api.RequestSender;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.NamedGetRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.onboarding.ParameterizedActionRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction2.AddAgentRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction2.AddAgentsOtpRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction2.DeleteAgentRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction2.GetVerifierRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction2.OutstationRetailerConsentRequest;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AgentRepositoryImpl implements EkycApi {

    /**
     * Shared across all callers; created on the first getInstance call and never replaced
     * afterwards.
     */
    private static EkycApi instance;
    private static final String TAG = AgentRepositoryImpl.class.getSimpleName();
    private List<Object> items = new ArrayList<Object>();
    /**
     * Performs every network call; each method picks one of its send methods by the kind of
     * request.
     */
    private RequestSender requestExecutor;
    /**
     * Holds the MnpDetails records; this class adds no checks of its own before delegating to it.
     */
    private MnpDetailsStore storage;


    private AgentRepositoryImpl(RequestSender requestSender, MnpDetailsStore storage) {
        requestExecutor = requestSender;
        this.storage = storage;
    }

    /**
     * Synchronized so that two threads cannot each create an instance. The arguments are used only
     * on the first call; every later call returns that first instance, whatever sender and store
     * it is given.
     */
    public static synchronized EkycApi getInstance(RequestSender requestSender, MnpDetailsStore storage) {
        if (instance == null) {
            instance = new AgentRepositoryImpl(requestSender, storage);
        }
        return instance;
    }

    @Override
    public void addMnpDetails(MnpDetails mnpDetails) {
        storage.add(mnpDetails);
    }

    @Override
    public List<MnpDetails> listMnpDetails() {
        return storage.listAll();
    }

    @Override
    public boolean hasMnpDetails(String mobileNo) {
        return storage.contains(mobileNo);
    }

    @Override
    public void removeMnpDetails(String mobileNo) {
        storage.remove(mobileNo);
    }

    /**
     * put is keyed by an id chosen by the caller, while hasMnpDetails and removeMnpDetails take a
     * mobile number as their key.
     */
    @Override
    public void putMnpDetails(String id, MnpDetails details) {
        storage.put(id, details);
    }

    @Override
    public List<MnpDetails> getMnpDetailsByKey(String key) {
        return storage.listByKey(key);
    }

    @Override
    public Response submitVerification(String agentAdharNo, String autoAgentName, String autoAgentCode, Context ctx, JSONObject fpInfo,
                                       JSONObject realAgentFpInfo, String scannerName, String scannerId,
                                       String realAdharNoAgentCode, String realAdharNoAgentId, String realAdharNoMob) {

        // All arguments go straight into a DeleteAgentRequest; this is the only call here that
        // sends through sendCocpRequest.
        return requestExecutor.sendCocpRequest(new DeleteAgentRequest(ctx, agentAdharNo, autoAgentName, autoAgentCode, fpInfo, realAgentFpInfo,
                scannerName, scannerId, realAdharNoAgentCode, realAdharNoAgentId, realAdharNoMob).build(), ctx);
    }

    @Override
    public Response submitMnpRequest(Context ctx, String realAdharNoAgentCode, String realAdharNoAgentId, String realAdharNoMob, JSONObject agentFpInfo,
                                     JSONObject fpInfo, JSONObject realAgentFpInfo, String scannerName, String scannerId, String realAdharNo,
                                     String retailerBiometricType) {
        // Uses the eleven-argument AddAgentRequest constructor, which takes the Context first, and
        // sends through sendConnectionRequest.
        return requestExecutor.sendConnectionRequest(new AddAgentRequest(ctx, realAdharNoAgentCode, realAdharNoAgentId, realAdharNoMob,
                agentFpInfo, fpInfo, realAgentFpInfo, scannerName, scannerId, realAdharNo, retailerBiometricType).build(), ctx);
    }


    @Override
    public Response submitCustomerRequest(String agentAdharNo, String retailerAdharNo,
                                          String retailerMobileNo, String agentMobileNo, String retailerMnp, JSONObject retailerFpInfo,
                                          JSONObject agentFpInfo, Context applicationContext, String retailerAri, String retailerAriHash, String retailerScannerName) {

        // Sent through sendMnpRequest, not the connection sender used by the neighbouring
        // calls.
        return requestExecutor.sendMnpRequest(new GetVerifierRequest(agentAdharNo, retailerAdharNo, retailerMobileNo,
                agentMobileNo, retailerMnp, retailerFpInfo, agentFpInfo, applicationContext, retailerAri, retailerAriHash,
                retailerScannerName).build(), applicationContext);
    }

    @Override
    public Response submitRetailerRequest(String agentAdharNo, String retailerAdharNo, Context applicationContext, JSONObject retailerFpInfo,
                                          JSONObject agentFpInfo, JSONObject retailerBio, String retailerScannerName,
                                          String retailerBiometricType, String retailerScannerId) {

        // If a put throws, the exception is logged and the request is still built from whatever
        // keys were added before it.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("agentAdharNo", agentAdharNo);
            data.put("retailerAdharNo", retailerAdharNo);
            // scannerName holds SessionKeys.emptyValue1 followed by retailerBiometricType;
            // retailerScannerName is passed separately to the AddAgentRequest constructor.
            data.put("scannerName", (SessionKeys.emptyValue1 + retailerBiometricType));
            data.put("scannerId", retailerScannerId);
        } catch (Exception e) {

            // Logs the exception to analytics first, then writes it to AppLogger.
            AnalyticsTracker.getInstance(applicationContext).logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
        }
        // The second argument is a fresh empty JSONObject, built anew on each call.
        return requestExecutor.sendConnectionRequest(new AddAgentRequest(data, new JSONObject(), applicationContext, retailerFpInfo,
                agentFpInfo, retailerBio, retailerScannerName).build(), applicationContext);
    }

    @Override
    public Response submitScan(String agentAdharNo, String agentFingerPrint, String retailerAdharNo, String retailerFingerPrint,
                               String scannerName, String scannerId, Context applicationContext) {

        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("agentAdharNo", agentAdharNo);
            data.put("agentFingerPrint", agentFingerPrint);
            data.put("retailerAdharNo", retailerAdharNo);
            data.put("retailerFingerPrint", retailerFingerPrint);
            data.put("scannerName", scannerName);
            data.put("scannerId", scannerId);
        } catch (Exception e) {
            AnalyticsTracker t = AnalyticsTracker.getInstance(applicationContext);
            t.logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
        }
        // Uses the three-argument AddAgentRequest form: the packed data, an empty JSONObject and
        // the Context.
        return requestExecutor.sendConnectionRequest(new AddAgentRequest(data, new JSONObject(),
                applicationContext).build(), applicationContext);
    }

    @Override
    public Response sendRetailerRequest(String agentAdharNo, String retailerAdharNo,
                                        Context applicationContext, JSONObject deviceInfo, JSONObject agentFpInfo,
                                        JSONObject retailerFpInfo, String requestType, String scannerName, String scannerId) {

        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("agentAdharNo", agentAdharNo);
            data.put("retailerAdharNo", retailerAdharNo);
            data.put("deviceInfo", deviceInfo);
            data.put("agentFpInfo", agentFpInfo);
            data.put("retailerFpInfo", retailerFpInfo);
            data.put("scannerId", scannerId);
            data.put("rc", "Y");
            // Reads the transaction id kept in secure preferences under "transactionId"; whatever
            // is stored there at call time is sent.
            data.put("transactionId", SecurePreferenceHelper.getSecureString(applicationContext, "transactionId"));
            // The session flag picks both bioType and scannerName. When it is set, bioType is
            // SessionKeys.emptyValue2 and the scanner name comes from SessionKeys.irisSource, and
            // the caller's scannerName is not used. When it is clear, bioType is "FMR" and a
            // scanner named "X" is sent as SessionKeys.emptyValue1 followed by "X".
            if (SessionState.getInstance().isFlag()) {
                data.put("bioType", SessionKeys.emptyValue2);
                data.put("scannerName", (SessionKeys.emptyValue1 + SessionKeys.irisSource));
            } else {
                data.put("bioType", "FMR");
                data.put("scannerName", (SessionKeys.emptyValue1 + scannerName));
            }

        } catch (Exception e) {
            AnalyticsTracker t = AnalyticsTracker.getInstance(applicationContext);
            t.logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
        }
        // requestType goes to the AddAgentRequest constructor instead of into the packed data.
        return requestExecutor.sendConnectionRequest(new AddAgentRequest(data, new JSONObject(), requestType, applicationContext).build(), applicationContext);
    }


    @Override
    public Response submitNewConnection(Activity applicationContext, String agentAdharNo, String newMobileNo,
                                        String retailerAdharNo, String retailerAdharNo2, String retailerUidId, String agentMobileNo,
                                        String requestOtpText, String retailerMobileNo, JSONObject retailerFpInfo, JSONObject agentFpInfo,
                                        String photo, String retailerScannerName, String retailerBiometricType, String retailerOperatorId,
                                        String udcId, String customerType, String retailerScannerId) {
        // The parameter named applicationContext is an Activity here. An empty JSONObject is
        // passed between agentFpInfo and photo, and the request goes through sendUpcRequest.
        return requestExecutor.sendUpcRequest(new OutstationRetailerConsentRequest(applicationContext, agentAdharNo, newMobileNo,
                retailerAdharNo, retailerAdharNo2, retailerUidId, agentMobileNo, requestOtpText, retailerMobileNo, retailerFpInfo, agentFpInfo, new JSONObject(),
                photo, retailerScannerName, retailerBiometricType, retailerOperatorId, udcId, customerType, retailerScannerId).build(), applicationContext);
    }

    @Override
    public Response submitConnectionDetails(Activity applicationContext, String agentAdharNo, String newMobileNo, String retailerAdharNo,
                                            String retailerUidId, String agentMobileNo, String requestOtpText, String retailerMobileNo, JSONObject retailerFpInfo,
                                            JSONObject agentFpInfo, String photo, String retailerScannerName, String retailerBiometricType, String retailerOperatorId,
                                            String udcId, String customerType, String retailerScannerId) {

        // Builds the same OutstationRetailerConsentRequest as submitNewConnection without
        // retailerAdharNo2, and likewise sends it through sendUpcRequest.
        return requestExecutor.sendUpcRequest(new OutstationRetailerConsentRequest(applicationContext, agentAdharNo, newMobileNo, retailerAdharNo,
                retailerUidId, agentMobileNo, requestOtpText, retailerMobileNo, retailerFpInfo, agentFpInfo, new JSONObject(), photo, retailerScannerName,
                retailerBiometricType, retailerOperatorId, udcId, customerType, retailerScannerId).build(), applicationContext);
    }


    @Override
    public Response submitOutstationRequest(Context applicationContext, String agentAdharNo, String retailerEtopNo,
                                            String retailerAdharNo, JSONObject deviceInfo, JSONObject retailerFpInfo,
                                            String photo, String udc, String retailerFirstName, String retailerMiddleName,
                                            String retailerSurName, String retailerVid, String retailerFlag, String retailerUriSubject) {

        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("agentAdharNo", agentAdharNo);
            data.put("retailerAdharNo", retailerAdharNo);
            data.put("deviceInfo", deviceInfo);
            data.put("retailerFpInfo", retailerFpInfo);
            data.put("rc", "Y");
            data.put("retailerEtopNo", retailerEtopNo);
            data.put("firstName", retailerFirstName);
            data.put("middleName", retailerMiddleName);
            data.put("lastName", retailerSurName);
            // A null udc is sent as the empty string rather than null.
            data.put("udc", (udc == null) ? "" : udc);
            // Uses the same session flag as sendRetailerRequest to pick bioType, but sets no
            // scannerName key here.
            if (SessionState.getInstance().isFlag()) {
                data.put("bioType", SessionKeys.emptyValue2);
            } else {
                data.put("bioType", "FMR");
            }
            data.put("vid", retailerVid);
            // The retailerFlag argument is sent under "is2P5" and retailerUriSubject under "uid".
            data.put("is2P5", retailerFlag);
            data.put("uid", retailerUriSubject);
        } catch (Exception e) {
            AnalyticsTracker t = AnalyticsTracker.getInstance(applicationContext);
            t.logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
        }
        // The packed data goes to an AddAgentsOtpRequest, which is then sent through
        // sendConnectionRequest.
        return requestExecutor.sendConnectionRequest(new AddAgentsOtpRequest(applicationContext, data).build(), applicationContext);
    }

    @Override
    public Response sendLookupRequest(Context applicationContext, String postpaid, JSONObject requestType) {
        // Stays null unless the send returns. Any exception from building or sending is logged and
        // null is returned, so callers must handle a null Response.
        Response response = null;

        try {
            JSONObject body = new JSONObject();

            // Passes the url string, the caller's JSON and an empty body to a
            // ParameterizedActionRequestBuilder, then sends the result through sendStatusRequest.
            response = requestExecutor.sendStatusRequest(new ParameterizedActionRequestBuilder(postpaid, requestType, body).build(), applicationContext);


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response sendValidationRequest(Context applicationContext, String mnp, JSONObject requestType) {
        Response response = null;
        try {
            JSONObject body = new JSONObject();

            // Uses a NamedGetRequestBuilder and sends it through sendInitRequest; the error
            // handling is the same as in sendLookupRequest.
            response = requestExecutor.sendInitRequest(new NamedGetRequestBuilder(mnp, requestType, body).build(), applicationContext);


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response sendPinRequest(Context applicationContext, String mnp, JSONObject data) {
        Response response = null;
        try {
            JSONObject body = new JSONObject();

            // Builds the request the same way as sendLookupRequest but sends it through
            // sendCancelRequest.
            response = requestExecutor.sendCancelRequest(new ParameterizedActionRequestBuilder(mnp, data, body).build(), applicationContext);


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response sendStateRequest(Context applicationContext, String udcUrl, JSONObject data) {
        Response response = null;
        try {
            JSONObject body = new JSONObject();

            // Uses a NamedGetRequestBuilder like sendValidationRequest, but sends it through
            // sendVerifyRequest.
            response = requestExecutor.sendVerifyRequest(new NamedGetRequestBuilder(udcUrl, data, body).build(), applicationContext);


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response sendCityRequest(Context applicationContext, String cityUrl, JSONObject data) {
        Response response = null;

        try {
            JSONObject body = new JSONObject();

            // Uses a ParameterizedActionRequestBuilder and sends it through sendUpdateRequest; as
            // with the four calls above, the Response is null on any exception.
            response = requestExecutor.sendUpdateRequest(new ParameterizedActionRequestBuilder(cityUrl, data, body).build(), applicationContext);


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;

    }

}

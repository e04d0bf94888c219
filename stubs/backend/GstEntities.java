// Stand-in for the operator's back end: the subscriber verification of GST registration (getMsisdnDetails[RDSevice]).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The GST registration's second step (GST_Registration/listeners/SubscriberVerificationTask through
 * core/request/builder/transaction3/MsisdnDetailsRequestBuilder): the subscriber's number, Aadhaar and
 * captured finger are checked against the register of Records: the Aadhaar must be the number's
 * holder's. The retailer step answers through RetailEntities'
 * retailerVerificationRdServices, the upload through ReportsEntities' gstDocUpload.
 */
final class GstEntities {

    private GstEntities() {
    }

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("getMsisdnDetailsRDSevice", new MsisdnDetails());
        handlers.put("getMsisdnDetails", new MsisdnDetails());
    }

    /**
     * The synced metaData row "GSTData" (GstRegistrationFragment): one object with the registration
     * types GSTRegType in the order GSTIN, GSTIN_ISD, UIN and each type's customer types.
     */
    static void seed(Records records) {
        try {
            JSONObject types = new JSONObject();
            types.put("GSTRegType", new JSONArray().put("GSTIN").put("GSTIN ISD").put("UIN"));
            types.put("GSTIN", new JSONArray().put("Regular").put("Composition").put("Casual Taxable Person"));
            types.put("GSTIN_ISD", new JSONArray().put("Input Service Distributor"));
            types.put("UIN", new JSONArray().put("UN Body").put("Embassy").put("Other Notified Person"));
            records.putConfig("GSTData", new JSONArray().put(types).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getMsisdnDetailsRDSevice: data {subAdharNo, requestId, retailerCode, circleCode, subMobileNo,
     * isOnlineConsent, scannerId, scannerName, deviceInfoType, fpInfoType (the PID block)}. Answers
     * {type (Prepaid/Postpaid), circleId, msisdn, name} with the text SubscriberVerifiedCallback moves
     * on with (R.string.subscriber_authenticated_successfully).
     */
    static final class MsisdnDetails implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.retailer(call.data("retailerCode"));
            if (retailer == null)
                return Reply.failure("Retailer " + call.data("retailerCode") + " is not registered");
            String msisdn = call.data("subMobileNo");
            Records.Subscriber subscriber = records.subscriber(msisdn);
            if (subscriber == null)
                return Reply.failure("Mobile number " + msisdn + " is not an active connection");
            if (!subscriber.circleCode.equals(retailer.circleCode))
                return Reply.failure("Mobile number " + msisdn + " does not belong to your circle");
            String aadhaar = call.data("subAdharNo");
            Records.Resident resident = Records.resident(aadhaar);
            if (resident == null || !SimexEntities.hasCapture(call))
                return Reply.failure("Aadhaar authentication failed. Please try again");
            if (resident != subscriber.holder)
                return Reply.failure("The Aadhaar number is not the one on record for " + msisdn);
            records.submit("gstSubscriberVerification", new JSONObject().put("retailerCode", retailer.retailerCode)
                    .put("msisdn", msisdn).put("uid", resident.uid).put("requestId", call.data("requestId"))
                    .put("at", System.currentTimeMillis()));
            String type = "POSTPAID".equals(subscriber.connectionType) ? "Postpaid" : "Prepaid";
            JSONObject answer = new JSONObject().put("type", type).put("circleId", subscriber.circleCode)
                    .put("msisdn", msisdn).put("name", resident.name);
            return Reply.success("Subscriber authenticated successfully", answer);
        }
    }
}

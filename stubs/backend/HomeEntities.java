// Stand-in for the operator's back end: the entities of the home screen (balance, push subscription).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class HomeEntities {

    private HomeEntities() {
    }

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("getBalanceEnquiryRequest", new Balance());
        handlers.put("notificationsubscriber", new NotificationSubscriber());
        handlers.put("retrieveSubscriberInformation", new SubscriberExpiry("srvetrievesubscriberinfo"));
        handlers.put("mvaSendSMS", new SendSmsToCustomer());
    }

    /**
     * retrieveSubscriberInformation (data {srvetrievesubscriberinfo: {msisdn}, metaInfo}): the
     * validity of one of the operator's subscribers (RetailEntities' records) as [{"msisdn",
     * "expiryDate": "dd-MMM-yy"}], as ExpiryCheckTask reads it; refused for another number or one
     * without a first recharge (keySubscriberLookup is RetailEntities').
     */
    static final class SubscriberExpiry implements EntityHandler {
        private final String requestKey;

        SubscriberExpiry(String requestKey) {
            this.requestKey = requestKey;
        }

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject lookup = call.data.optJSONObject(requestKey);
            String msisdn = lookup == null ? "" : lookup.optString("msisdn", "");
            JSONObject subscriber = RetailEntities.subscriber(records, msisdn);
            if (subscriber == null)
                return Reply.failure("Invalid Vodafone Number");
            if (subscriber.optBoolean("newlyAcquired"))
                return Reply.failure("Newly Acquired Customer \u2013 please do an FRC recharge");
            JSONObject info = new JSONObject();
            info.put("msisdn", subscriber.optString("msisdn"));
            info.put("expiryDate", subscriber.optString("expiryDate"));
            return Reply.success("Subscriber information", new JSONArray().put(info));
        }
    }

    /**
     * getBalanceEnquiryRequest (BalanceEnquiryRequest): data {type, date, ..., circleCode, data:
     * {msisdn}}; answers [{"data": {"record": [{"productCode": "ETOPUP", "balance"}]}}] as
     * EtopBalanceTask reads it.
     */
    static final class Balance implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject enquiry = call.data.optJSONObject("data");
            String msisdn = enquiry == null ? "" : enquiry.optString("msisdn", "");
            Records.User user = records.user(msisdn);
            if (user == null)
                return Reply.failure("Balance is not available for " + AccountEntities.mask(msisdn));
            JSONObject record = new JSONObject();
            record.put("productCode", "ETOPUP");
            record.put("msisdn", user.etopNo);
            synchronized (records) {
                record.put("balance", user.balance.toPlainString());
            }
            JSONObject result = new JSONObject().put("record", new JSONArray().put(record));
            return Reply.success("Balance enquiry successful", new JSONArray().put(new JSONObject().put("data", result)));
        }
    }

    /** notificationsubscriber: the device's push token and the user; kept for pushes. */
    static final class NotificationSubscriber implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject subscription = new JSONObject(call.data.toString());
            subscription.put("circleCode", call.circleCode());
            records.submit("notificationsubscriber", subscription);
            return Reply.success("Subscribed for notifications", "");
        }
    }
    /**
     * mvaSendSMS (SendSmsRequest, its fields in the queryParameterMap): {retailerMSISDN,
     * entityType, bannerFrom, circleCode, customerMSISDN, retailerCode, retailerwiseClick "Y"
     * (send) | "N" (declined), ...}. A send to a ten-digit number is kept (as an SMS to the
     * customer) and confirmed; a decline is noted.
     */
    static final class SendSmsToCustomer implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject sms = call.query;
            if (records.user(Call.plain(sms.optString("retailerMSISDN"))) == null)
                return Reply.failure("ETOP number is not registered");
            if (!"Y".equalsIgnoreCase(sms.optString("retailerwiseClick"))) {
                records.submit("mvaSendSMSDeclined", sms);
                return Reply.success("Your response has been recorded", "");
            }
            if (!sms.optString("customerMSISDN").matches("[6-9][0-9]{9}"))
                return Reply.failure("Please enter valid mobile number.");
            records.submit("mvaSendSMS", sms);
            return Reply.success("Message Sent Successfully", "");
        }
    }
}

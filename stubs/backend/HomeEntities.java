// Stand-in for the operator's back end: the entities of the home screen (balance, push subscription).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class HomeEntities {

    private HomeEntities() {
    }

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("getBalanceEnquiryRequest", new Balance());
        handlers.put("notificationsubscriber", new NotificationSubscriber());
        handlers.put("retrieveSubscriberInformation", new SubscriberExpiry("srvetrievesubscriberinfo"));
        handlers.put("mvaSendSMS", new SendSmsToCustomer());
        handlers.put("fetchAgentPhoto", new FetchAgentPhoto());
        handlers.put("addUpdatePhoto", new AddUpdatePhoto());
        handlers.put("notificationAcknowledgement", new Acknowledgement());
        handlers.put("getNotificationAcknowledgement", new Acknowledgement());
        handlers.put("createSession", new SurveySession());
        handlers.put("retailerFinalComment", new FinalComment());
    }

    /**
     * retrieveSubscriberInformation (data {srvetrievesubscriberinfo: {msisdn}, metaInfo}): one of
     * the operator's subscribers (RetailEntities.subscriber: the register) as [{"msisdn",
     * "expiryDate": "dd-MMM-yy", "balanceValue"}]: ExpiryCheckTask reads the validity,
     * BalanceCheckTask (SIM exchange fee) the main balance; refused for another number or one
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
            info.put("balanceValue", subscriber.optString("balance"));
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
    /** The agent a photo request names: by its ETOP number (agentMobileNumber) or by its agent code (agentId). */
    static Records.User agent(Call call, Records records) {
        Records.User agent = records.user(Call.plain(call.data("agentMobileNumber")));
        if (agent != null && "Y".equals(agent.isAgent))
            return agent;
        Records.User retailer = records.user(Call.plain(call.data("retailerEtopNo")));
        if (retailer == null)
            return null;
        for (Records.User candidate : records.agentsOf(retailer.retailerCode)) {
            if (candidate.agentId.equalsIgnoreCase(call.data("agentId")) || candidate.agentId.equalsIgnoreCase(call.data("agentMobileNumber")))
                return candidate;
        }
        return null;
    }

    /**
     * fetchAgentPhoto (user profile, action "F"): data {retailerEtopNo, circleCode, entOrgId,
     * isAgent "Y", agentMobileNumber, agentId}; the agent's stored photo as [{"agentPhoto"}]
     * (Base64, "null" when none yet).
     */
    static final class FetchAgentPhoto implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User agent = agent(call, records);
            if (agent == null || !agent.retailerEtopNo.equals(Call.plain(call.data("retailerEtopNo"))))
                return Reply.failure("Agent is not registered with this retailer");
            String photo = agent.photo == null || agent.photo.isEmpty() ? "null" : agent.photo;
            return Reply.success("Agent photo", new JSONArray().put(new JSONObject().put("agentPhoto", photo)
                    .put("agentId", agent.agentId)));
        }
    }

    /**
     * addUpdatePhoto (user profile, action "U"): data {retailerEtopNo, circleCode, entOrgId, photo,
     * isAgent, agentId, agentMobileNumber}; stores the photo on the agent ("Y") or the retailer and
     * answers {profileUpdateTime} (yyyy-MM-dd hh:mm:ss.SSS), which the upload tasks save with the photo.
     */
    static final class AddUpdatePhoto implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            boolean forAgent = "Y".equalsIgnoreCase(call.data("isAgent"));
            Records.User user = forAgent ? agent(call, records) : records.user(Call.plain(call.data("retailerEtopNo")));
            if (user == null)
                return Reply.failure("ETOP number is not registered");
            if (call.data("photo").isEmpty())
                return Reply.failure("Please capture the photo");
            synchronized (records) {
                user.photo = call.data("photo");
                user.profileUpdatedAt = System.currentTimeMillis();
            }
            return Reply.success("Photo updated successfully", new JSONObject().put("profileUpdateTime",
                    new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.ENGLISH).format(new Date(user.profileUpdatedAt))));
        }
    }

    /**
     * notificationAcknowledgement (survey) / getNotificationAcknowledgement (market-visit OTP),
     * SurveyDetailsRequest: data {retailerMsisdn, deviceId (the push token), transId}; the push
     * with that transaction id is noted as received on that device.
     */
    static final class Acknowledgement implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (records.user(Call.plain(call.data("retailerMsisdn"))) == null)
                return Reply.failure("ETOP number is not registered");
            if (call.data("transId").isEmpty())
                return Reply.failure("Transaction id is missing");
            JSONObject acknowledged = new JSONObject(call.data.toString()).put("entity", call.entity);
            records.submit("notificationAcknowledgement", acknowledged);
            return Reply.success("Notification acknowledged", "");
        }
    }

    /**
     * createSession (SurveySessionRequest, identifier getRetailerSurvey): queryParameterMap
     * {surveyId, circleCode, and the retailer's ETOP number, each CryptoUtil-encrypted}; opens a
     * survey session for the retailer and answers {"url": encrypted survey page}, as SurveyUrlTask
     * reads it.
     */
    static final class SurveySession implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String retailer = "";
            for (java.util.Iterator<String> keys = call.query.keys(); keys.hasNext();) {
                String key = keys.next();
                if (!"surveyId".equals(key) && !"circleCode".equals(key) && records.user(Call.plain(call.query(key))) != null)
                    retailer = Call.plain(call.query(key));
            }
            String surveyId = Call.plain(call.query("surveyId"));
            if (retailer.isEmpty())
                return Reply.failure("Retailer is not registered");
            if (surveyId.isEmpty())
                return Reply.failure("Survey not found");
            String session = Long.toHexString(Double.doubleToLongBits(Math.random()));
            records.submit("createSession", new JSONObject().put("retailer", retailer).put("surveyId", surveyId)
                    .put("circleCode", Call.plain(call.query("circleCode"))).put("session", session));
            String page = StandInServer.url("feedback.example", "/survey/" + surveyId + "?session=" + session);
            return Reply.success("Survey session created", new JSONObject().put("url", dratevan.device.security.CryptoUtil.encrypt(page)));
        }
    }

    /**
     * retailerFinalComment (FinalCommentRequest): data [{circleCode, surveyID, surveyIssueID,
     * retailerMSISDN, retailerFinalComment, retailerFinalStatus satisfied|unsatisfied}]; the
     * retailer's verdict on a closed survey issue.
     */
    static final class FinalComment implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (records.user(Call.plain(call.data("retailerMSISDN"))) == null)
                return Reply.failure("ETOP number is not registered");
            String status = call.data("retailerFinalStatus");
            if (!"satisfied".equals(status) && !"unsatisfied".equals(status))
                return Reply.failure("Invalid feedback status");
            records.submit("retailerFinalComment", new JSONObject(call.data.toString()));
            return Reply.success("Feedback recorded", "");
        }
    }
}

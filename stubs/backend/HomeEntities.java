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
}

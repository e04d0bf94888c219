// Stand-in for the operator's back end: the entities of recharge, recharge history and reversal, agents, retailer registration, add-on and wallet.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Entities of client/offer (recharge, history, wrong-recharge reversal), client/manage (agents,
 * retailer registration), client/add_on and client/mpesa, as their request builders send them
 * (core/request/builder/recharge and the facades of those parts) and their screens read the
 * answers. The records they use: the register's numbers (Records.subscriber; three seeded here), the
 * catalogue "rechargeOffers" (seed), each retailer's balance and MPIN, and the submissions
 * "rechargeRequest" (every recharge request as sent), "recharge" (every recharge made, with its
 * transactionId, retailerEtopNo, payeeMsisdn, amount, status, at) and "reversal".
 */
final class RetailEntities {

    static final String OFFERS = "rechargeOffers";
    static final String RECHARGE = "recharge";
    static final String REVERSAL = "reversal";

    /** OfferCheckTask compares these texts. */
    static final String INVALID_NUMBER = "Invalid Vodafone Number";
    static final String NEWLY_ACQUIRED = "Newly Acquired Customer \u2013 please do an FRC recharge";
    /** OfferActivity.handleError and OffersFetchTask compare this text. */
    static final String INVALID_PAYEE = "The mobile number entered is Invalid. Please check the number and try again";
    /** RechargeRetryTask looks for this text (any case) to count a wrong MPIN. */
    static final String WRONG_PIN = "The PIN you have entered is incorrect";

    private static final AtomicLong TRANSACTION_NO = new AtomicLong(1000);

    private RetailEntities() {
    }

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("keySubscriberLookup", new KeySubscriberLookup());
        handlers.put("check4gSimPopup", new SimInfo());
        handlers.put("submitDymcPopupDetails", new PopupChoice());
        handlers.put("getStateCode", new StateCode());
        handlers.put("getStateCodeSumeru", new StateCode());
        handlers.put("getEshopRechargeCatalog", new Catalog());
        handlers.put("getBestOffers", new BestOffers());
        SpecialRecharge special = new SpecialRecharge();
        handlers.put("customerSpecialRecharge", special);
        handlers.put("customerSpecialRechargeZ1", special);
        handlers.put("customerSpecialRechargeZ2", special);
        handlers.put("customerSpecialRechargeZ3", special);
        handlers.put("customerSpecialRechargeZ4", special);
        handlers.put("getAllRechargeTransactions", new AllTransactions());
        handlers.put("inititateWrongRechargeReversal", new Reversal());
        handlers.put("history", new History());
        handlers.put("getWrongRechargeReversalRequest", new WrongRecharge(false));
        handlers.put("getWrongReversalAmountRequest", new WrongRecharge(true));
        handlers.put("retailerVerificationRdServices", new RetailerRegistration());
        handlers.put("agentRightsDetails", new AgentRights());
        handlers.put("nonEKYCManageAgnet", new ManageAgent());
        handlers.put("addAgentsOtpReq", new AddAgentByRetailer());
        handlers.put("deleteAgentRdServices", new DeleteAgentByRetailer());
        handlers.put("checkAddOnAvailability", new AddOnAvailability());
        handlers.put("fetcheKYCDetailsOfCustomer", new WalletCustomer());
        handlers.put("loadOrWithdrawMoney", new WalletLoad());
        handlers.put("refundOnSimRejection", new WalletRefund());
    }

    // ------------------------------------------------------------------ start state

    /** The records of these screens at start (called from Records.seed). */
    static void seed(Records records) {
        try {
            SimpleDateFormat expiry = new SimpleDateFormat("dd-MMM-yy", Locale.getDefault());
            Calendar in20Days = Calendar.getInstance();
            in20Days.add(Calendar.DATE, 20);
            // on 4G SIMs: one with its validity, one newly acquired; on an old SIM, eligible for a 4G one
            records.addSubscriber("9812345678", Records.resident("456789012341"), "5", "PREPAID", "89910000000000000116")
                    .expiryDate = expiry.format(in20Days.getTime());
            records.addSubscriber("9812345679", Records.resident("456789012341"), "5", "PREPAID", "89910000000000000108")
                    .newlyAcquired = true;
            records.addSubscriber("9822345678", Records.resident("567890123458"), "14", "PREPAID", "8991000000000000075")
                    .expiryDate = expiry.format(in20Days.getTime());

            String[][] offers = {
                    // category, title, description, validity (a number of days, to which the rows add " days";
                    // none for talktime, whose row then shows none), mrp, rechargeId
                    { "Bonus Card", "Unlimited 199", "Unlimited calls, 1 GB/day, 100 SMS/day", "28", "199", "BC199" },
                    { "Bonus Card", "Unlimited 299", "Unlimited calls, 1.5 GB/day, 100 SMS/day", "28", "299", "BC299" },
                    { "Internet", "Data 48", "3 GB data", "21", "48", "IN48" },
                    { "Internet", "Data 98", "12 GB data", "28", "98", "IN98" },
                    { "Talktime", "Talktime 100", "Talktime of Rs 81.75", "", "100", "TT100" },
                    { "Roaming", "Roaming 201", "International roaming pack", "30", "201", "IR201" },
            };
            for (String[] offer : offers) {
                records.addRow(OFFERS, new JSONObject().put("category", offer[0]).put("title", offer[1])
                        .put("description", offer[2]).put("validity", offer[3]).put("mrp", offer[4])
                        .put("rechargeId", offer[5]).put("offerCode", offer[5]).put("campaign", "ESHOP")
                        .put("talkTime", offer[0].equals("Talktime") ? "81.75" : "0").put("terms", "0"));
            }

            String circles = new JSONArray(records.circles()).toString();
            records.putConfig("keySubLookupCircleWise", circles);
            records.putConfig("121RechargeOnMode", circles);
            records.putConfig("cbRechargeReportsCirclesLive", circles);
            records.putConfig("wrrCirclesLive", circles);
            records.putConfig("vfPlayRecharge", circles);
            // the offer screen's pop-up of the customer's 121 offer (its choice kept), and the 4G upgrade's KYC flow
            records.putConfig("dynamicPopupCircle", new JSONArray().put("14").toString());
            records.putConfig("nonEkycManageAgentLimit", "5");
            records.putConfig("walletAmount", new JSONObject().put("min", "10").put("max", "10000").toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject subscriber(String msisdn, String circle, String state, String expiryDate, String is4GSim,
            boolean newlyAcquired, String connectionType) throws Exception {
        return new JSONObject().put("msisdn", msisdn).put("circleCode", circle).put("state", state)
                .put("expiryDate", expiryDate).put("is4GSIM", is4GSim).put("handsetType", "4G")
                .put("msisdnType", connectionType.charAt(0) + connectionType.substring(1).toLowerCase(Locale.ROOT))
                .put("newlyAcquired", newlyAcquired);
    }

    /**
     * The operator's subscriber of the register with this number (a leading 91 ignored), or null;
     * is4GSIM "Y" (a 4G SIM offered) while its SIM is an old one, as CustomerLookup decides it;
     * msisdnType its connection type ("Prepaid", "Postpaid").
     */
    static JSONObject subscriber(Records records, String msisdn) throws Exception {
        String number = msisdn.length() == 12 && msisdn.startsWith("91") ? msisdn.substring(2) : msisdn;
        Records.Subscriber held = records.subscriber(number);
        boolean old = held != null && (!held.simNumber.startsWith(SimexEntities.SIM_4G_PREFIX) || held.simNumber.length() < 20);
        return held == null ? null : subscriber(number, held.circleCode, stateOf(held.circleCode), held.expiryDate,
                old ? "Y" : "N", held.newlyAcquired, held.connectionType).put("balance", held.balance);
    }

    /** The catalogue offers, each as the offer screens read it. */
    static JSONArray offers(Records records) throws Exception {
        JSONArray offers = new JSONArray();
        for (Records.Row row : records.tableRows(OFFERS))
            offers.put(new JSONObject(row.json.toString()));
        return offers;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    // ------------------------------------------------------------------ recharge

    /**
     * keySubscriberLookup (KeySubscriberLookupRequestBuilder): data {circleCode,
     * sRVkeySubscriberLookupReq: {msisdn}}. Answers [{expiryDate}] for the operator's number,
     * the new-customer message for a number without a first recharge, and INVALID_NUMBER for a
     * number of another operator.
     */
    static final class KeySubscriberLookup implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject lookup = call.data.optJSONObject("sRVkeySubscriberLookupReq");
            JSONObject subscriber = subscriber(records, lookup == null ? "" : lookup.optString("msisdn"));
            if (subscriber == null)
                return Reply.failure(INVALID_NUMBER);
            if (subscriber.optBoolean("newlyAcquired"))
                return Reply.failure(NEWLY_ACQUIRED);
            return Reply.success("Subscriber found", new JSONArray().put(new JSONObject()
                    .put("msisdn", subscriber.optString("msisdn")).put("expiryDate", subscriber.optString("expiryDate"))));
        }
    }

    /**
     * check4gSimPopup (Check4gSimPopupRequest): data {circleCode, metaInfo,
     * sRVkeySubscriberLookupReq: {msisdn}}. Answers the subscriber's SIM and handset:
     * [{msisdn, msisdnType, is4GSIM, handsetType, circleCode}]; the upgrade is offered (is4GSIM "Y") only
     * in the circles of dynamicPopupCircle, where the customer update takes it (CustomerMsisdnFragment).
     */
    static final class SimInfo implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject lookup = call.data.optJSONObject("sRVkeySubscriberLookupReq");
            JSONObject subscriber = subscriber(records, lookup == null ? "" : lookup.optString("msisdn"));
            if (subscriber == null)
                return Reply.failure(INVALID_NUMBER);
            return Reply.success("Subscriber details", new JSONArray().put(new JSONObject()
                    .put("msisdn", subscriber.optString("msisdn")).put("msisdnType", subscriber.optString("msisdnType"))
                    .put("is4GSIM", records.circleListed("dynamicPopupCircle", call.data("circleCode")) ? subscriber.optString("is4GSIM") : "N")
                    .put("handsetType", subscriber.optString("handsetType"))
                    .put("circleCode", subscriber.optString("circleCode"))));
        }
    }

    /**
     * submitDymcPopupDetails (SubmitDymcPopupDetailsRequest; OfferActivity's 4G SIM prompt, the
     * summary's linked-offer pop-up): data {retailerEtopNo, circleCode, retailerCode, customerNo,
     * fourGSimPopDis, fourGSimPopClicked, fourGSimPopCancelled, retnPopDis, retnPopClicked,
     * retnPopCancelled, reqExtRefNo}. The retailer's answer to a pop-up shown for the customer, kept
     * as "submitDymcPopupDetails"; a 4G answer only for a number the prompt is offered to (is4GSIM "Y").
     */
    static final class PopupChoice implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.user(Call.plain(call.data("retailerEtopNo")));
            if (retailer == null)
                return Reply.failure("ETOP number is not registered");
            JSONObject subscriber = subscriber(records, call.data("customerNo"));
            if (subscriber == null)
                return Reply.failure(INVALID_PAYEE);
            boolean fourG = "Y".equals(call.data("fourGSimPopDis"));
            String pop = fourG ? "fourGSimPop" : "retnPop";
            if (!fourG && !"Y".equals(call.data("retnPopDis")))
                return Reply.failure("No pop-up was shown");
            if ("Y".equals(call.data(pop + "Clicked")) == "Y".equals(call.data(pop + "Cancelled")))
                return Reply.failure("Please choose to proceed or cancel");
            if (fourG && !"Y".equalsIgnoreCase(subscriber.optString("is4GSIM")))
                return Reply.failure("No 4G SIM upgrade is offered to " + call.data("customerNo"));
            records.submit("submitDymcPopupDetails", new JSONObject(call.data.toString()).put("retailerEtopNo", retailer.etopNo));
            return Reply.success("Response of " + retailer.etopNo + " for " + call.data("customerNo") + " recorded", "");
        }
    }

    /**
     * getStateCode / getStateCodeSumeru (RequestServiceImpl.requestCustomerDetails): data
     * {sRVgetSubscriberProfileDataReq: {msisdn: 91...}, metaInfo: {consumerReqInfo: {circleId}}}.
     * Answers the state of the number's circle (a user's or a subscriber's) and the circle id.
     */
    static final class StateCode implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject profile = call.data.optJSONObject("sRVgetSubscriberProfileDataReq");
            String msisdn = profile == null ? "" : profile.optString("msisdn");
            String number = msisdn.length() == 12 && msisdn.startsWith("91") ? msisdn.substring(2) : msisdn;
            String circle;
            Records.User user = records.user(number);
            JSONObject subscriber = subscriber(records, number);
            if (user != null)
                circle = user.circleCode;
            else if (subscriber != null)
                circle = subscriber.optString("circleCode");
            else
                return Reply.failure(INVALID_PAYEE);
            JSONObject answer = new JSONObject();
            answer.put("metaInfo", new JSONObject().put("consumerReqInfo", new JSONObject().put("circleId", circle)));
            answer.put("sRVgetSubscriberProfileDataResp", new JSONObject().put("state", stateOf(circle)));
            return Reply.success("State found", new JSONArray().put(answer));
        }
    }

    static String stateOf(String circle) {
        if ("5".equals(circle))
            return "Delhi";
        if ("14".equals(circle))
            return "Maharashtra";
        return "Circle " + circle;
    }

    /**
     * getEshopRechargeCatalog (OfferActivity.buildStateCodeRequest): data {state, circleId,
     * circleCode, msisdn, operator}. Answers the catalogue (a JSON array of offers) for a known
     * state; the cross-network catalogue (operator IDEA) has no Bonus Card offers.
     */
    static final class Catalog implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (call.data("state").isEmpty())
                return Reply.failure("We are facing connectivity issues. Please try again or check open market offers");
            JSONArray all = offers(records);
            JSONArray offers = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject offer = all.getJSONObject(i);
                if ("IDEA".equalsIgnoreCase(call.data("operator")) && offer.optString("category").equals("Bonus Card"))
                    continue;
                offers.put(offer.put("state", call.data("state")));
            }
            return Reply.success("Offers for " + call.data("state"), offers);
        }
    }

    /**
     * getBestOffers (BestOffersRequest): data {circleCode, msisdn}. Answers {"bestOffers": [...]}:
     * the payee's 121 offers first, then the catalogue's unlimited packs.
     */
    static final class BestOffers implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject subscriber = subscriber(records, call.data("msisdn"));
            if (subscriber == null)
                return Reply.failure(INVALID_PAYEE);
            JSONArray best = specialOffers(subscriber);
            JSONArray all = offers(records);
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString("category").equals("Bonus Card"))
                    best.put(all.getJSONObject(i));
            }
            return Reply.success("Best offers", new JSONObject().put("bestOffers", best));
        }
    }

    /** The 121 offers of a subscriber: a pack priced from the number, plus a data top-up. */
    static JSONArray specialOffers(JSONObject subscriber) throws Exception {
        String msisdn = subscriber.optString("msisdn");
        int mrp = 150 + 10 * (msisdn.charAt(msisdn.length() - 1) - '0');
        JSONArray offers = new JSONArray();
        offers.put(new JSONObject().put("category", "121 OFFER").put("title", "Special " + mrp)
                .put("description", "Unlimited calls and 2 GB/day, only for " + msisdn).put("validity", "28")
                .put("mrp", String.valueOf(mrp)).put("rechargeId", "SP" + mrp).put("offerCode", "SP" + mrp)
                .put("campaign", "121").put("talkTime", "0").put("terms", "0"));
        offers.put(new JSONObject().put("category", "121 OFFER").put("title", "Data 19").put("description", "1 GB for 1 day")
                .put("validity", "1").put("mrp", "19").put("rechargeId", "SP19").put("offerCode", "SP19")
                .put("campaign", "121").put("talkTime", "0").put("terms", "0"));
        return offers;
    }

    /**
     * customerSpecialRecharge and its zone names Z1-Z4 (CustomerSpecialRechargeRequest): data
     * {csrType, metaInfo, srvCustomerSpecialRecharge, isIdea}. With csrType "121" and
     * srvCustomerSpecialRecharge {msisdn, retailerEtopNo} it answers the payee's 121 offers. Else
     * it is a recharge: srvCustomerSpecialRecharge {type, date, msisdn (the retailer's ETOP
     * number), mpin, loginID, password, extcode, extrefnum, payeeMsisdn, amount, bonus ...}; the
     * MPIN is checked, the amount debited from the retailer's balance and the recharge kept;
     * answers [{srvCustomerSpecialRechargeResp: {message ("... Your new balance is X INR."),
     * transactionId}}] with the message SUCCESSFULL.
     */
    static final class SpecialRecharge implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject request = call.data.optJSONObject("srvCustomerSpecialRecharge");
            if (request == null)
                request = new JSONObject();
            if ("121".equals(call.data("csrType")) && request.has("retailerEtopNo")) {
                if ("Y".equals(call.data("isIdea")))
                    return Reply.failure("No best offers at present. Please check the open market offers");
                JSONObject subscriber = subscriber(records, request.optString("msisdn"));
                if (subscriber == null)
                    return Reply.failure(INVALID_PAYEE);
                return Reply.success("121 offers", specialOffers(subscriber));
            }
            records.submit("rechargeRequest", new JSONObject(call.data.toString()));
            Records.User retailer = records.user(Call.plain(request.optString("msisdn")));
            if (retailer == null)
                return Reply.failure("ETOP number is not registered");
            if (retailer.mpin == null || !retailer.mpin.equals(Call.plain(request.optString("mpin"))))
                return Reply.failure(WRONG_PIN + ". Please try again.");
            String payee = request.optString("payeeMsisdn");
            BigDecimal amount;
            try {
                amount = new BigDecimal(request.optString("amount"));
            } catch (NumberFormatException e) {
                return Reply.failure("The recharge request carries no amount or payee number. Please try again.");
            }
            if (payee.isEmpty() || amount.signum() <= 0)
                return Reply.failure("The recharge request carries no amount or payee number. Please try again.");
            String transactionId;
            BigDecimal balance;
            synchronized (records) {
                if (retailer.balance.compareTo(amount) < 0)
                    return Reply.failure("Insufficient ETOP balance. Your balance is " + money(retailer.balance) + " INR.");
                retailer.balance = retailer.balance.subtract(amount);
                balance = retailer.balance;
                transactionId = "R" + new SimpleDateFormat("yyMMdd", Locale.ENGLISH).format(new Date())
                        + TRANSACTION_NO.incrementAndGet();
            }
            JSONObject recharge = new JSONObject();
            recharge.put("transactionId", transactionId);
            recharge.put("retailerEtopNo", retailer.etopNo);
            recharge.put("payeeMsisdn", payee);
            recharge.put("amount", money(amount));
            recharge.put("type", request.optString("type"));
            recharge.put("crossNetwork", "Y".equals(call.data("isIdea")));
            recharge.put("status", "Success");
            recharge.put("at", System.currentTimeMillis());
            records.submit(RECHARGE, recharge);
            String message = "Recharge of Rs " + money(amount) + " to " + payee + " successful. Transaction ID "
                    + transactionId + ". Your new balance is " + money(balance) + " INR.";
            return Reply.success("SUCCESSFULL", new JSONArray().put(new JSONObject().put("srvCustomerSpecialRechargeResp",
                    new JSONObject().put("message", message).put("transactionId", transactionId))));
        }
    }

    // ------------------------------------------------------------------ history and reversal

    /**
     * getAllRechargeTransactions (AllRechargeTransactionsRequest, LastTransactionActivity
     * .buildTransactionParams): data {fromDate, toDate (dd-MM-yyyy), etopNo, circleCode, uniqueId,
     * serviceType ALL|RCREV, msisdn}. Answers, with the message Success, the retailer's recharges
     * (ALL) or reversals (RCREV) of those days, newest first: [{txnDate, transactionId, msisdn2,
     * trfValue, status}]; an optional msisdn narrows to one payee.
     */
    static final class AllTransactions implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date from = day.parse(call.data("fromDate"));
            Date to = new Date(day.parse(call.data("toDate")).getTime() + 24 * 60 * 60 * 1000L);
            boolean reversals = "RCREV".equalsIgnoreCase(call.data("serviceType"));
            List<JSONObject> kept = records.submissions(reversals ? REVERSAL : RECHARGE);
            SimpleDateFormat stamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
            JSONArray rows = new JSONArray();
            for (int i = kept.size() - 1; i >= 0; i--) {
                JSONObject item = kept.get(i);
                Date at = new Date(item.optLong("at"));
                if (!item.optString("retailerEtopNo").equals(call.data("etopNo")) || at.before(from) || !at.before(to))
                    continue;
                if (!call.data("msisdn").isEmpty() && !item.optString("payeeMsisdn").equals(call.data("msisdn")))
                    continue;
                rows.put(new JSONObject().put("txnDate", stamp.format(at)).put("transactionId", item.optString("transactionId"))
                        .put("msisdn2", item.optString("payeeMsisdn")).put("trfValue", item.optString("amount"))
                        .put("status", item.optString("status")));
            }
            if (rows.length() == 0)
                return Reply.failure("No transactions", "No " + (reversals ? "reversals" : "recharges") + " found since yesterday");
            return Reply.success("Success", rows);
        }
    }

    /**
     * inititateWrongRechargeReversal (AllTransactionsAdapter.buildMpinRequest): data {msisdn (the
     * retailer's ETOP number), pin, uniqueId, txnId, circleCode}. A successful recharge of the
     * retailer is reversed once: the amount goes back to the retailer's balance and a reversal is
     * kept. Answers [{metaInfo: {statusInfo: {errorDesc}}}], which the screen shows.
     */
    static final class Reversal implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.user(Call.plain(call.data("msisdn")));
            if (retailer == null)
                return Reply.failure("ETOP number is not registered", "ETOP number is not registered");
            if (retailer.mpin == null || !retailer.mpin.equals(Call.plain(call.data("pin"))))
                return Reply.failure(WRONG_PIN, WRONG_PIN);
            JSONObject recharge = null;
            for (JSONObject item : records.submissions(RECHARGE)) {
                if (item.optString("transactionId").equals(call.data("txnId"))
                        && item.optString("retailerEtopNo").equals(retailer.etopNo))
                    recharge = item;
            }
            if (recharge == null)
                return Reply.failure("No such recharge", "No recharge " + call.data("txnId") + " found");
            String reference;
            BigDecimal balance;
            synchronized (records) {
                if (!recharge.optString("status").equalsIgnoreCase("Success"))
                    return Reply.failure("Already reversed", "Recharge " + call.data("txnId") + " is already reversed");
                recharge.put("status", "Reversed");
                BigDecimal amount = new BigDecimal(recharge.optString("amount"));
                retailer.balance = retailer.balance.add(amount);
                balance = retailer.balance;
                reference = "RV" + TRANSACTION_NO.incrementAndGet();
            }
            JSONObject reversal = new JSONObject();
            reversal.put("transactionId", reference);
            reversal.put("rechargeId", recharge.optString("transactionId"));
            reversal.put("retailerEtopNo", retailer.etopNo);
            reversal.put("payeeMsisdn", recharge.optString("payeeMsisdn"));
            reversal.put("amount", recharge.optString("amount"));
            reversal.put("status", "Success");
            reversal.put("at", System.currentTimeMillis());
            records.submit(REVERSAL, reversal);
            String description = "Recharge " + recharge.optString("transactionId") + " of Rs " + recharge.optString("amount")
                    + " reversed. Your new balance is " + money(balance) + " INR.";
            JSONObject statusInfo = new JSONObject().put("errorCode", "0").put("errorDesc", description);
            return Reply.success("Success", new JSONArray().put(new JSONObject().put("metaInfo",
                    new JSONObject().put("statusInfo", statusInfo))));
        }
    }

    /**
     * history (HistoryRequest; circles without wrrCirclesLive): queryParameterMap {mobileNo ("91" and
     * the ETOP number), subsMsisdn (a payee, or NOCHECK for all), to (the circle), txnId ...}.
     * Answers, with the message Success, {values: [{date, requestId, subscriberId, mrpValue}],
     * discription} as LastTransactionActivity.populateRecharge reads it: the retailer's recharges
     * since yesterday, newest first, mrpValue in whole rupees (in paise in the circles whose
     * amounts the screen divides by 100).
     */
    static final class History implements EntityHandler {
        static final List<String> PAISE_CIRCLES = Arrays.asList("1", "9", "18", "19", "20", "21", "22");

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String etopNo = call.query("mobileNo").replaceFirst("^91", "");
            Calendar from = Calendar.getInstance();
            from.add(Calendar.DATE, -1);
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            List<JSONObject> kept = records.submissions(RECHARGE);
            JSONArray rows = new JSONArray();
            for (int i = kept.size() - 1; i >= 0; i--) {
                JSONObject item = kept.get(i);
                if (!item.optString("retailerEtopNo").equals(etopNo) || item.optLong("at") < from.getTimeInMillis()
                        || !call.query("subsMsisdn").matches("NOCHECK|" + item.optString("payeeMsisdn")))
                    continue;
                BigDecimal amount = new BigDecimal(item.optString("amount")).movePointRight(PAISE_CIRCLES.contains(call.query("to")) ? 2 : 0);
                rows.put(new JSONObject().put("date", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date(item.optLong("at"))))
                        .put("requestId", item.optString("transactionId")).put("subscriberId", item.optString("payeeMsisdn"))
                        .put("mrpValue", amount.setScale(0, BigDecimal.ROUND_DOWN).toPlainString()));
            }
            return Reply.success("Success", new JSONObject().put("values", rows).put("discription", "No recharges found since yesterday"));
        }
    }

    /**
     * getWrongRechargeReversalRequest / getWrongReversalAmountRequest (LastTransactionDialog through
     * GenericOperationRequest; circles without wrrCirclesLive): data {metaInfo,
     * srvWrongRchrgReversalRequest {senderNum ("91" and the ETOP number), wrongNum, rightNum,
     * rechrgTxnId, amount} or srvWrongReversalAmountRequest {senderNum, msisdn, rechrgTxnId,
     * wrongAmount, rightAmount}}. A successful recharge of the retailer to that number is reversed
     * once: sent to a wrong number, its amount goes back to the balance; made for a wrong amount,
     * the part above the right amount does. Kept as a reversal; answers [{metaInfo: {statusInfo:
     * {errorDesc}}}] as ReversalTask reads it.
     */
    static final class WrongRecharge implements EntityHandler {
        private final boolean amount;

        WrongRecharge(boolean amount) {
            this.amount = amount;
        }

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject request = call.data.optJSONObject(amount ? "srvWrongReversalAmountRequest" : "srvWrongRchrgReversalRequest");
            if (request == null)
                return Reply.failure("Invalid reversal request");
            Records.User retailer = records.user(request.optString("senderNum").replaceFirst("^91", ""));
            String payee = request.optString(amount ? "msisdn" : "wrongNum");
            String id = request.optString("rechrgTxnId");
            JSONObject recharge = null;
            for (JSONObject item : records.submissions(RECHARGE)) {
                if (retailer != null && item.optString("transactionId").equals(id) && item.optString("payeeMsisdn").equals(payee)
                        && item.optString("retailerEtopNo").equals(retailer.etopNo))
                    recharge = item;
            }
            if (recharge == null)
                return Reply.failure("No recharge " + id + " of " + payee + " found");
            String right = request.optString(amount ? "rightAmount" : "rightNum").trim();
            if (amount ? !right.matches("[0-9]+(\\.[0-9]{1,2})?") : !right.matches("[6-9][0-9]{9}") || right.equals(payee))
                return Reply.failure(amount ? "Please enter a valid amount" : "Please enter a valid mobile number");
            BigDecimal back;
            BigDecimal balance;
            synchronized (records) {
                if (!recharge.optString("status").equalsIgnoreCase("Success"))
                    return Reply.failure("Already reversed", "Recharge " + id + " is already reversed");
                back = new BigDecimal(recharge.optString("amount")).subtract(amount ? new BigDecimal(right) : BigDecimal.ZERO);
                if (back.signum() <= 0)
                    return Reply.failure("The right amount must be less than Rs " + recharge.optString("amount"));
                recharge.put("status", "Reversed");
                retailer.balance = retailer.balance.add(back);
                balance = retailer.balance;
            }
            records.submit(REVERSAL, new JSONObject().put("transactionId", "RV" + TRANSACTION_NO.incrementAndGet()).put("rechargeId", id)
                    .put("retailerEtopNo", retailer.etopNo).put("payeeMsisdn", payee).put("amount", money(back))
                    .put("status", "Success").put("at", System.currentTimeMillis()).put(amount ? "rightAmount" : "rightNum", right));
            String description = "Rs " + money(back) + " of recharge " + id + " reversed. Your new balance is " + money(balance) + " INR.";
            return Reply.success("Success", new JSONArray().put(new JSONObject().put("metaInfo", new JSONObject()
                    .put("statusInfo", new JSONObject().put("errorCode", "0").put("errorDesc", description)))));
        }
    }

    // ------------------------------------------------------------------ retailer registration

    /**
     * retailerVerificationRdServices (ActivityRegistration through GetVerifierRequest): data
     * {retailerCode, circleCode, aadharNo or vid, verifierType, scannerId, userId, bioType,
     * scannerName, deviceInfo, fpInfo (the PID block)}. The retailer registers its own Aadhaar
     * (the resident of the retailer's name) with a captured finger; the registration is kept and
     * answered as [{entityName, entityPic, uid, posAadharNo}].
     */
    static final class RetailerRegistration implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.retailer(call.data("retailerCode"));
            if (retailer == null)
                return Reply.failure("Retailer " + call.data("retailerCode") + " is not registered");
            String aadhaarOrVid = call.data("aadharNo").isEmpty() ? call.data("vid") : call.data("aadharNo");
            Records.Resident resident = Records.resident(aadhaarOrVid);
            if (resident == null || !PrepaidEntities.captured(call))
                return Reply.failure("Aadhaar authentication failed. Please try again");
            if (!resident.name.equals(retailer.name))
                return Reply.failure("The Aadhaar number does not belong to the retailer " + retailer.name);
            records.submit("retailerRegistration", new JSONObject().put("retailerCode", retailer.retailerCode)
                    .put("aadhaar", resident.aadhaar).put("uid", resident.uid).put("scannerId", call.data("scannerId"))
                    .put("at", System.currentTimeMillis()));
            JSONObject answer = new JSONObject();
            answer.put("entityName", retailer.name);
            answer.put("entityPic", retailer.photo == null ? "" : retailer.photo);
            answer.put("uid", resident.uid);
            answer.put("posAadharNo", resident.aadhaar);
            return Reply.success("Retailer Verified Successfully", new JSONArray().put(answer));
        }
    }

    // ------------------------------------------------------------------ agents

    /** The rights last given to an agent number (kept as "agentRights" submissions), or null. */
    static JSONObject rightsOf(Records records, String agentMobileNo) {
        JSONObject rights = null;
        for (JSONObject item : records.submissions("agentRights")) {
            if (item.optString("agentMobileNo").equals(agentMobileNo))
                rights = item;
        }
        return rights;
    }

    /** The agent of the retailer with this agent id, or null. */
    static Records.User agentOf(Records records, String retailerCode, String agentId) {
        for (Records.User agent : records.agentsOf(retailerCode)) {
            if (agent.agentId.equals(agentId))
                return agent;
        }
        return null;
    }

    /**
     * agentRightsDetails (FetchAgentRightsTask): data {circleCode, retailerEtopNumber, retailerCode,
     * agentMobileNo, prepaid, mnpPrepaid, recharge, simexPrepaid}. Before an agent is added the
     * number must be free; for one of the retailer's agents (its number, or the agent code of one
     * added on its Aadhaar) the rights are changed. The rights are kept for the number.
     */
    static final class AgentRights implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.retailer(call.data("retailerCode"));
            if (retailer == null)
                return Reply.failure("Retailer " + call.data("retailerCode") + " is not registered");
            String number = call.data("agentMobileNo");
            Records.User user = records.user(number);
            boolean update = user != null && "Y".equals(user.isAgent) && user.retailerCode.equals(retailer.retailerCode);
            if (!update && !number.matches("[0-9]{10}"))
                return Reply.failure("Please enter a valid mobile number");
            if (user != null && !update)
                return Reply.failure("The number " + number + " is already registered");
            JSONObject rights = new JSONObject();
            for (String key : new String[] { "prepaid", "mnpPrepaid", "recharge", "simexPrepaid" })
                rights.put(key, call.data(key).isEmpty() ? "N" : call.data(key));
            rights.put("agentMobileNo", number).put("retailerCode", retailer.retailerCode);
            records.submit("agentRights", rights);
            return Reply.success(update ? "Agent rights updated successfully" : "Agent rights saved", new JSONArray().put(rights));
        }
    }

    /**
     * nonEKYCManageAgnet (the server's name; NewActivityManageAgents.buildAgentRequest): data
     * {trasactionID, entOrgID (retailer code), circleID, agentFName, agentMName, agentLName,
     * etopNumber, agentMobNumber, action Add|Update|Delete, agentID}. Add needs the agent's OTP
     * verified in the same transaction (verifyNonEkycOtp, module ManageAgent) and creates the agent
     * (an ETOP user of the retailer, with the rights given before); Update moves an agent to the
     * verified new number; Delete removes the agent.
     */
    static final class ManageAgent implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.retailer(call.data("entOrgID"));
            if (retailer == null)
                return Reply.failure("Retailer " + call.data("entOrgID") + " is not registered");
            String action = call.data("action");
            String number = call.data("agentMobNumber");
            if ("Delete".equalsIgnoreCase(action)) {
                Records.User agent = agentOf(records, retailer.retailerCode, call.data("agentID"));
                if (agent == null)
                    return Reply.failure("No agent " + call.data("agentID") + " of this retailer");
                records.removeUser(agent.etopNo);
                records.submit("agentDeleted", new JSONObject().put("agentID", agent.agentId).put("agentMobNumber", agent.etopNo));
                return Reply.success("Agent deleted successfully", new JSONArray().put(new JSONObject().put("agentID", agent.agentId)));
            }
            boolean verified = false;
            for (JSONObject otp : records.submissions("verifyNonEkycOtp")) {
                if (otp.optString("otpGeneratedOnNumber").equals(number) && otp.optString("module").equals("ManageAgent")
                        && otp.optString("transId").equals(call.data("trasactionID")))
                    verified = true;
            }
            if (!verified)
                return Reply.failure("Please verify the agent's OTP first");
            if ("Update".equalsIgnoreCase(action)) {
                Records.User agent = agentOf(records, retailer.retailerCode, call.data("agentID"));
                if (agent == null)
                    return Reply.failure("No agent " + call.data("agentID") + " of this retailer");
                records.removeUser(agent.etopNo);
                agent.etopNo = number;
                records.addUser(agent);
                return Reply.success("Agent updated successfully", new JSONArray().put(new JSONObject().put("agentID", agent.agentId)));
            }
            if (records.user(number) != null)
                return Reply.failure("The number " + number + " is already registered");
            Records.User agent = new Records.User();
            agent.etopNo = number;
            agent.name = (call.data("agentFName") + " " + call.data("agentMName") + " " + call.data("agentLName")).trim()
                    .replaceAll("\\s+", " ");
            agent.shopName = retailer.shopName;
            agent.circleCode = retailer.circleCode;
            agent.retailerCode = retailer.retailerCode;
            agent.entityTypeName = "Agent";
            agent.entityTypeId = "2";
            agent.isAgent = "Y";
            agent.agentId = "AG" + retailer.circleCode + "0" + (records.agentsOf(retailer.retailerCode).size() + 1) + (TRANSACTION_NO.incrementAndGet() % 100);
            agent.retailerEtopNo = retailer.etopNo;
            records.addUser(agent);
            return Reply.success("Agent added successfully.", new JSONArray().put(new JSONObject().put("agentID", agent.agentId)));
        }
    }

    /**
     * addAgentsOtpReq (AddAgentByOnlyRetailerAuthActivity through AddAgentTask,
     * AgentRepositoryImpl.submitOutstationRequest): data {agentAdharNo, retailerAdharNo or vid,
     * deviceInfo, retailerFpInfo, retailerEtopNo, firstName, middleName, lastName (the agent's),
     * retailerCode, circleCode}. An agent added on the retailer's Aadhaar and finger alone: the
     * retailer's own Aadhaar (or VID) with a captured finger authorises it. Kept with the other
     * added agents ("agent", as PrepaidEntities.AddAgent keeps them) and made an agent of the
     * retailer (Records.addAadhaarAgent); answers [{agentCode}].
     */
    static final class AddAgentByRetailer implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.retailer(call.data("retailerCode"));
            if (retailer == null)
                return Reply.failure("Retailer " + call.data("retailerCode") + " is not registered");
            String agentAadhaar = call.data("agentAdharNo");
            if (!agentAadhaar.matches("[0-9]{12}"))
                return Reply.failure("Please enter a valid 12-digit Aadhaar number");
            JSONObject fp = call.data.optJSONObject("retailerFpInfo");
            JSONObject device = call.data.optJSONObject("deviceInfo");
            Records.Resident own = Records.resident(
                    call.data("retailerAdharNo").isEmpty() ? call.data("vid") : call.data("retailerAdharNo"));
            if (fp == null || device == null || fp.optString("data").length() <= 16 || device.optString("dpId").isEmpty()
                    || own == null || !own.name.equals(retailer.name))
                return Reply.failure("Retailer Aadhaar authentication failed. Please try again");
            for (JSONObject added : records.submissions("agent")) {
                if (added.optString("aadhaar").equals(agentAadhaar))
                    return Reply.failure("Agent already exists");
            }
            String name = (call.data("firstName") + " " + call.data("middleName") + " " + call.data("lastName")).trim()
                    .replaceAll("\\s+", " ");
            String agentCode = "AG" + retailer.circleCode + String.format(Locale.ENGLISH, "%03d",
                    records.agentsOf(retailer.retailerCode).size() + records.submissions("agent").size() + 1);
            records.submit("agent", new JSONObject().put("retailerCode", retailer.retailerCode).put("aadhaar", agentAadhaar)
                    .put("agentName", name).put("agentCode", agentCode));
            records.addAadhaarAgent(retailer, agentCode, name, agentAadhaar);
            return Reply.success("Agent added successfully", new JSONArray().put(new JSONObject().put("agentCode", agentCode)));
        }
    }

    /**
     * deleteAgentRdServices (NewActivityManageAgents through DeleteAgentTask2, DeleteAgentRequest):
     * data {retailerCode, circleCode, agentCode, retailerAadharNo, uid (the retailer's, from the
     * registration), deviceInfo, retailerFpInfo, scannerId, scannerName}. One of the retailer's
     * added agents ("agent") is deleted on the retailer's finger, and is no longer its agent.
     */
    static final class DeleteAgentByRetailer implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.retailer(call.data("retailerCode"));
            if (retailer == null)
                return Reply.failure("Retailer " + call.data("retailerCode") + " is not registered");
            JSONObject fp = call.data.optJSONObject("retailerFpInfo");
            JSONObject device = call.data.optJSONObject("deviceInfo");
            Records.Resident own = Records.resident(
                    call.data("retailerAadharNo").isEmpty() ? call.data("uid") : call.data("retailerAadharNo"));
            if (fp == null || device == null || fp.optString("data").length() <= 16 || device.optString("dpId").isEmpty()
                    || own == null || !own.name.equals(retailer.name))
                return Reply.failure("Retailer Aadhaar authentication failed. Please try again");
            for (JSONObject added : records.submissions("agent")) {
                if (added.optString("agentCode").equals(call.data("agentCode"))
                        && added.optString("retailerCode").equals(retailer.retailerCode) && !added.optBoolean("deleted")) {
                    added.put("deleted", true);
                    records.removeUser(call.data("agentCode"));
                    return Reply.success("Agent deleted successfully", new JSONArray().put(new JSONObject().put("agentCode", call.data("agentCode"))));
                }
            }
            return Reply.failure("No agent " + call.data("agentCode") + " of this retailer");
        }
    }

    // ------------------------------------------------------------------ add-on connection

    /**
     * checkAddOnAvailability (CheckAddOnAvailabilityRequestBuilder): data {mobileNo (the primary
     * number), transactionId, circleCode}. An add-on connection joins an active postpaid number of
     * the operator (the register of Records) in the retailer's circle; the check is kept and
     * answered as [{mobileNo, circleCode}].
     */
    static final class AddOnAvailability implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String primary = call.data("mobileNo").trim();
            Records.Subscriber subscriber = records.subscriber(primary);
            if (subscriber == null)
                return Reply.failure("Mobile number " + primary + " is not an active connection of the operator");
            if (!subscriber.connectionType.equals("POSTPAID"))
                return Reply.failure("Add-on connections are available only on a postpaid primary number");
            if (!subscriber.circleCode.equals(call.data("circleCode")))
                return Reply.failure("Mobile number " + primary + " belongs to another circle");
            records.submit("checkAddOnAvailability", new JSONObject().put("mobileNo", primary)
                    .put("transactionId", call.data("transactionId")));
            return Reply.success("Add-on connection available", new JSONArray().put(new JSONObject().put("mobileNo", primary)
                    .put("circleCode", subscriber.circleCode)));
        }
    }

    // ------------------------------------------------------------------ wallet

    static final String WALLET = "wallet";

    /** The wallet request part of the data (SRV...), {} when absent. */
    static JSONObject walletPart(Call call, String key) {
        JSONObject part = call.data.optJSONObject(key);
        return part != null ? part : new JSONObject();
    }

    /** The wallet kept for this customer number, or null. */
    static JSONObject wallet(Records records, String msisdn) {
        for (JSONObject item : records.submissions(WALLET)) {
            if (item.optString("msisdn").equals(msisdn))
                return item;
        }
        return null;
    }

    /**
     * fetcheKYCDetailsOfCustomer (MpesaFragment through KycRequestService.fetchKycDetails): data
     * {metaInfo: {consumerInfo: {circleId, requestId}}, SRVfetcheKYCDetailsCustomer:
     * {commonServiceData: {msisdn}, aadharNumber, fingerprint, cmdId}}. The operator's prepaid
     * number gets a wallet request kept under "wallet" {msisdn, aadharNumber, balance, status}.
     */
    static final class WalletCustomer implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject part = walletPart(call, "SRVfetcheKYCDetailsCustomer");
            String msisdn = part.optJSONObject("commonServiceData") == null ? ""
                    : part.getJSONObject("commonServiceData").optString("msisdn");
            String aadhaar = part.optString("aadharNumber");
            if (subscriber(records, msisdn) == null)
                return Reply.failure("Mobile number " + msisdn + " is not an active connection of the operator");
            if (aadhaar.length() != 12)
                return Reply.failure("Please enter a valid 12-digit Aadhaar number");
            if (Records.resident(aadhaar) == null)
                return Reply.failure("Aadhaar authentication failed. Please try again");
            JSONObject wallet = wallet(records, msisdn);
            if (wallet == null) {
                wallet = new JSONObject().put("msisdn", msisdn).put("aadharNumber", aadhaar).put("balance", "0.00")
                        .put("status", "Requested").put("at", System.currentTimeMillis());
                records.submit(WALLET, wallet);
            } else if (!wallet.optString("aadharNumber").equals(aadhaar)) {
                return Reply.failure("Aadhaar number does not match the wallet of " + msisdn);
            }
            return Reply.success("Customer details verified for " + msisdn, new JSONArray().put(new JSONObject()
                    .put("msisdn", msisdn).put("mpesaStatus", wallet.optString("status"))));
        }
    }

    /**
     * loadOrWithdrawMoney (MpesaLoadOrWithDrawMoneyActivity through FundTransferTask): data
     * {metaInfo: {consumerInfo}, SRVloadOrWithdrawMoney: {commonServiceData: {msisdn (retailer)},
     * fundTransferDetails: {agentMSISDN, customerMSISDN, amount}}}. The amount moves from the
     * retailer's balance to the customer's wallet.
     */
    static final class WalletLoad implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject part = walletPart(call, "SRVloadOrWithdrawMoney");
            records.submit("loadOrWithdrawMoney", new JSONObject(call.data.toString()));
            JSONObject details = part.optJSONObject("fundTransferDetails");
            JSONObject common = part.optJSONObject("commonServiceData");
            if (details == null || common == null)
                return Reply.failure("Fund transfer details are missing in the request");
            Records.User retailer = records.user(Call.plain(common.optString("msisdn")));
            JSONObject wallet = wallet(records, details.optString("customerMSISDN"));
            if (retailer == null)
                return Reply.failure("ETOP number is not registered");
            if (wallet == null)
                return Reply.failure("No wallet for " + details.optString("customerMSISDN"));
            BigDecimal amount = new BigDecimal(details.optString("amount"));
            synchronized (records) {
                if (retailer.balance.compareTo(amount) < 0)
                    return Reply.failure("Insufficient balance");
                retailer.balance = retailer.balance.subtract(amount);
                wallet.put("balance", money(new BigDecimal(wallet.optString("balance")).add(amount)));
            }
            return Reply.success("Rs " + money(amount) + " loaded to the wallet of " + wallet.optString("msisdn")
                    + ". Your new balance is " + money(retailer.balance) + " INR.", new JSONArray());
        }
    }

    /**
     * refundOnSimRejection (ActivityRefundOnRejection): data {metaInfo, SRVrefundOnSimRejection:
     * {commonServiceData: {msisdn}, aadharNumber, fingerprint, cmdId, customerMSISDN}}. The wallet
     * of that number with that Aadhaar is refunded and closed.
     */
    static final class WalletRefund implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject part = walletPart(call, "SRVrefundOnSimRejection");
            JSONObject wallet = wallet(records, part.optString("customerMSISDN"));
            if (wallet == null || !wallet.optString("aadharNumber").equals(part.optString("aadharNumber")))
                return Reply.failure("No wallet for this number and Aadhaar");
            if (part.optString("fingerprint").isEmpty())
                return Reply.failure("Fingerprint not captured");
            String refunded = wallet.optString("balance");
            wallet.put("balance", "0.00").put("status", "Refunded");
            return Reply.success("Rs " + refunded + " refunded to " + wallet.optString("msisdn"), new JSONArray());
        }
    }
}

// Stand-in for the operator's back end: the postpaid, pre-to-post, post-to-pre and digital-sale (Neo) order entities.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Entities of client/pretopost (transport {ekycOther}/preTOpost), client/PostToPre and the Neo
 * orders of client/postpaidNeo ({neo}/digitalSaleRequestGateway), as their request builders send
 * them. The operator's subscribers and their holders are the register of Records; the digital-sale
 * orders are kept as "neoOrder" records (the order details as fetchOrderDetailsOfNeo answers them, plus the
 * retailer's etopNo and orderCreatedDate), seeded on first use; tests add more with
 * Records.submit. OTPs are issued through Records under "preToPost" and "postToPre".
 */
final class PostpaidEntities {

    static final String NEO_ORDER = "neoOrder";
    static final String PRE_TO_POST_OTP = "preToPost";
    static final String POST_TO_PRE_OTP = "postToPre";
    /** The numbers whose post-to-pre OTP was verified (the customer of the conversion under way). */
    static final String POST_TO_PRE_VERIFIED = "postToPreVerified";

    /** The texts the app compares its answers with (OtpCallback2, ScanResultHandler). */
    static final String OTP_EXPIRED = "Oops. Your OTP has expired. Kindly Resend OTP.";
    static final String ENTER_VERIFICATION_CODE = "Please enter the Verification Code sent to the Mobile Number";

    private PostpaidEntities() {
    }

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("verifyCustomerMsisdnPreToPost", new PreToPostLookup());
        handlers.put("verifyOtpPreToPost", new PreToPostVerifyOtp());
        handlers.put("resendOtpPreToPost", new PreToPostResendOtp());
        handlers.put("verifyCustomerMSISDNPostToPre", new PostToPreLookup());
        handlers.put("verifyPostToPreOTP", new PostToPreVerifyOtp());
        handlers.put("resendOtpForPostToPre", new PostToPreResendOtp());
        handlers.put("retailerVerificationRdServicesPostToPre", new PostToPreRetailerBiometric());
        handlers.put("subscriberVerificationRdServicesPostToPre", new PostToPreSubscriberBiometric());
        handlers.put("subscriberConsentRdServicesPostToPre", new PostToPreConsent());
        handlers.put("submitCIFPostToPre", new PostToPreSubmit());
        handlers.put("fetchOrderListOfNeo", new NeoOrderList());
        handlers.put("fetchOrderDetailsOfNeo", new NeoOrderDetails());
        handlers.put("updateWorkOrderStatus", new NeoStatusUpdate());
        handlers.put("getActivationType", new ActivationTypes(false));
        handlers.put("getActivationTypeCorporate", new ActivationTypes(true));
        handlers.put("getCustomerTypeNormal", new CustomerTypes(false));
        handlers.put("getCustomerTypeCorporate", new CustomerTypes(true));
        handlers.put("getCustomerClass", new CustomerClasses());
        handlers.put("cellsimvalidationpostpaid", new CellSimValidation());
        handlers.put("getPoaPoi", new DocumentTypes());
        handlers.put("getPricePlanNormal", new PricePlans());
        handlers.put("getSchemesOnPricePlan", new PlanLists("schemes"));
        handlers.put("getVasOnTariffPlan", new PlanLists("vas"));
        handlers.put("fetchParameterTariffPlan", new PlanLists("parameters"));
        handlers.put("getLanguage", new Languages());
        handlers.put("getTitlePostpaid", new Titles());
        // postpaid connection: FOS, addresses
        handlers.put("getFOS", new FieldOfficers());
        handlers.put("getCityStatePinCodePostpaidDetails", new PrepaidEntities.PincodeDetails());
        handlers.put("getState", new Places("state"));
        handlers.put("getCity", new Places("city"));
        handlers.put("getPincode", new Places("pincode"));
        handlers.put("validateBillingAddress", new AddressCheck());
        handlers.put("checkNonEkycoutstationsubscriberpostpaid", new OutstationCheck());
        handlers.put("nonEkycSubmitCaf", new NonEkycCafSubmission());
        handlers.put("getCorporateAccount", new CorporateLists("account"));
        handlers.put("getOU", new CorporateLists("ou"));
        handlers.put("getDeal", new CorporateLists("deal"));
        handlers.put("getPricePlanCorporate", new CorporatePlans());
        // flexi plans and packs, a deal's plan and scheme, a waiver's VAS
        handlers.put("getFlexiPlan", new FlexiPlans());
        handlers.put("fetchFlexiPlan", new FlexiPackLimits());
        handlers.put("getTariffAndSchemeForDeal", new DealTerms());
        handlers.put("getVASOnWaiver", new WaiverVas());
        handlers.put("getQRCode", new EsimQrCode());
        // postpaid with Aadhaar biometrics (3to6) and the postpaid connection's checks
        handlers.put("getWaiverOnSchemeAndDealer", new Waivers());
        handlers.put("validatecaf", new CafValidation());
        handlers.put("retailerVerificationPostpaidRdServices", new PostpaidRetailerBiometric());
        handlers.put("subscriberVerificationPostpaidRdServices", new PostpaidSubscriberBiometric());
        handlers.put("checkStateCityPincode", new StateCityPincodeCheck());
        handlers.put("submitcaf", new CafSubmission());
        handlers.put("outstationRetailerConsentRdService", new OutstationRetailerConsent());
        // tariff details, COIP signatories and office, bill services, lead outstation check, order type
        handlers.put("fetchPlanRentalDetails", new TariffDetails(false));
        handlers.put("fetchUsageCharges", new TariffDetails(true));
        handlers.put("getAuthSignatory", new AuthSignatories());
        handlers.put("getOAAddress", new OfficialAddress());
        handlers.put("getPostpaidBillService", new BillServices());
        handlers.put("fetchOfferParameterOfBillService", new BillServices());
        handlers.put("checkoutstationsubscriberpostpaid", new OutstationCheck());
        handlers.put("activationTypeUpdate", new OrderTypeChange());
    }

    // ------------------------------------------------------------------ records

    /** The Neo orders (seeded on first use: postpaid, pre-to-post, prepaid and prepaid MNP orders of the seeded store). */
    static synchronized List<JSONObject> orders(Records records) throws Exception {
        if (records.submissions(NEO_ORDER).isEmpty()) {
            records.submit(NEO_ORDER, order("NEO1001", "9876543213", "5", "Priya Nair", "9811111111", "N", "New"));
            records.submit(NEO_ORDER, order("NEO1002", "9876543213", "5", "Anita Sharma", "9812345670", "Y", "New"));
            // prepaid orders: a new connection and a port-in (MNP)
            records.submit(NEO_ORDER, order("NEO1003", "9876543213", "5", "Rohan Das", "9811111113", "N", "New").put("segmentType", "prepaid"));
            records.submit(NEO_ORDER, order("NEO1004", "9876543213", "5", "Meera Iyer", "9811111114", "N", "MNP").put("segmentType", "prepaid"));
            // a postpaid port-in whose MNP category the store may change (activationTypeUpdate)
            records.submit(NEO_ORDER, order("NEO1005", "9876543213", "5", "Kiran Desai", "9811111115", "N", "MNP IOIP")
                    .put("activation_Type_Name", "MNP Individual with AUTH DOC").put("activation_Type_Id", "12"));
        }
        return records.submissions(NEO_ORDER);
    }

    static JSONObject order(String code, String etopNo, String circle, String name, String msisdn, String preToPost,
            String category) throws Exception {
        JSONObject order = new JSONObject();
        order.put("order_Code", code);
        order.put("customer_Name", name);
        order.put("msisdn", msisdn);
        order.put("activation_Category", category);
        order.put("is_PreToPost", preToPost);
        order.put("segmentType", "postpaid");
        order.put("activation_Type_Name", "Postpaid Individual");
        order.put("activation_Type_Id", "11");
        order.put("product_Type", "RED");
        order.put("customer_Class_Id", "21");
        order.put("customer_Class_Name", "Individual");
        order.put("customer_Type_Name", "Consumer");
        order.put("customer_Type_Id", "31");
        order.put("tarrif_Plan_Id", "RED499");
        order.put("tarrif_Plan_Name", "RED 499");
        order.put("street", "12 MG Road");
        order.put("building_Name", "Lotus Apartments");
        order.put("town", "New Delhi");
        order.put("state_Name", "Delhi");
        order.put("pin_Code", "110001");
        order.put("email_Id", name.toLowerCase(Locale.ENGLISH).replace(' ', '.') + "@mail.example");
        order.put("orderStatus", "01001");
        order.put("etopNo", etopNo);
        order.put("circleCode", circle);
        order.put("orderCreatedDate", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()));
        return order;
    }

    /** The fields of the order details answer: the order without the stand-in's own keys. */
    static JSONObject details(JSONObject order) throws Exception {
        JSONObject details = new JSONObject(order.toString());
        details.remove("etopNo");
        details.remove("circleCode");
        details.remove("orderStatus");
        details.remove("orderCreatedDate");
        return details;
    }

    /** The number the request carries in sRVkeySubscriberLookupReq (data) or as msisdn (data or query). */
    static String msisdn(Call call) {
        JSONObject lookup = call.data.optJSONObject("sRVkeySubscriberLookupReq");
        if (lookup != null && !lookup.optString("msisdn").isEmpty())
            return lookup.optString("msisdn");
        return value(call, "msisdn");
    }

    /** A value of the data part, else of the query map (SimpleRequestBuilder sends its object there). */
    static String value(Call call, String key) {
        return !call.data(key).isEmpty() ? call.data(key) : call.query(key);
    }

    static Reply otpFailure(String check) {
        if (check.equals("wrong"))
            return Reply.failure("Invalid OTP. Please enter the correct OTP.");
        if (check.equals("expired"))
            return Reply.failure(OTP_EXPIRED);
        return Reply.failure("No OTP was sent to this number. Please generate the OTP first.");
    }

    // ------------------------------------------------------------------ prepaid to postpaid

    /**
     * The customer of a pre-to-post request: the subscriber of the number; when the customer's
     * SIM is lost (isSimLost Y) the lookup and the OTP go by the alternate contact number, so
     * then also the subscriber whose alternate number it is.
     */
    static Records.Subscriber customer(Call call, Records records, String msisdn) throws Exception {
        Records.Subscriber subscriber = records.subscriber(msisdn);
        for (Records.Subscriber known : records.subscribers()) {
            if (subscriber == null && value(call, "isSimLost").equalsIgnoreCase("Y") && known.alternateNumber.equals(msisdn))
                subscriber = known;
        }
        return subscriber;
    }

    /**
     * verifyCustomerMsisdnPreToPost: data {sRVkeySubscriberLookupReq {msisdn}, circleCode,
     * transactionId, isDigitalCAF, isSimLost}. A prepaid subscriber gets an OTP; the answer
     * [{msisdn, circleCode, msisdnType, otpId}] is what GenerateOtpTask reads.
     */
    static final class PreToPostLookup implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = msisdn(call);
            Records.Subscriber subscriber = customer(call, records, msisdn);
            if (subscriber == null)
                return Reply.failure("Mobile number " + msisdn + " is not an active connection of the operator");
            if (!subscriber.connectionType.equals("PREPAID"))
                return Reply.failure("Mobile number " + msisdn + " is already a postpaid connection");
            Records.Otp otp = records.issueOtp(PRE_TO_POST_OTP, msisdn, 6);
            JSONObject answer = new JSONObject();
            answer.put("msisdn", msisdn);
            answer.put("circleCode", subscriber.circleCode);
            answer.put("msisdnType", subscriber.connectionType);
            answer.put("otpId", String.valueOf(otp.issuedAt));
            return Reply.success("OTP has been sent to the customer's mobile number " + msisdn, new JSONArray().put(answer));
        }
    }

    /**
     * verifyOtpPreToPost: query map {msisdn, customerCircleId, type, otp, otpId, isPrimary, isSimLost}.
     * An empty OTP with isSimLost asks only for the customer's details (the SIM lost check).
     * Answers {fullName, dob, alternateContactNO} (details only: also msisdnCircle, msisdnType).
     */
    static final class PreToPostVerifyOtp implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = msisdn(call);
            Records.Subscriber subscriber = customer(call, records, msisdn);
            if (subscriber == null)
                return Reply.failure("Mobile number " + msisdn + " is not an active connection of the operator");
            String code = Call.plain(value(call, "otp"));
            boolean detailsOnly = code.isEmpty() && value(call, "isSimLost").equalsIgnoreCase("Y");
            if (!detailsOnly) {
                String check = records.checkOtp(PRE_TO_POST_OTP, msisdn, code);
                if (!check.equals("ok"))
                    return otpFailure(check);
            }
            JSONObject details = new JSONObject();
            details.put("fullName", subscriber.holder.name);
            details.put("dob", subscriber.holder.dob);
            details.put("alternateContactNO", subscriber.alternateNumber);
            if (detailsOnly)
                details.put("msisdnCircle", subscriber.circleCode).put("msisdnType", subscriber.connectionType);
            return Reply.success(detailsOnly ? "Customer details fetched" : "OTP verified successfully", details);
        }
    }

    /** resendOtpPreToPost: query map {msisdn, otpId, module}; a new OTP for the number. */
    static final class PreToPostResendOtp implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = msisdn(call);
            // a customer's number, or the alternate number a SIM lost customer's OTP went to
            if (records.subscriber(msisdn) == null && records.lastOtp(PRE_TO_POST_OTP, msisdn) == null)
                return Reply.failure("Mobile number " + msisdn + " is not an active connection of the operator");
            Records.Otp otp = records.issueOtp(PRE_TO_POST_OTP, msisdn, 6);
            return Reply.success("OTP has been resent to the customer's mobile number " + msisdn,
                    new JSONArray().put(new JSONObject().put("msisdn", msisdn).put("otpId", String.valueOf(otp.issuedAt))));
        }
    }

    // ------------------------------------------------------------------ postpaid to prepaid

    /**
     * verifyCustomerMSISDNPostToPre: data {sRVkeySubscriberLookupReq {msisdn}, circleCode}, query
     * {transactionId, newSim, oldSim, entTypeId, entOrgId, userId}. A postpaid subscriber whose
     * current SIM is oldSim gets an OTP; answers [{otpId, outStandingAmount, imsiNo,
     * msisdnCircle, msisdnType, msisdnStatus}] (OtpRequestTask).
     */
    static final class PostToPreLookup implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = msisdn(call);
            Records.Subscriber subscriber = records.subscriber(msisdn);
            if (subscriber == null)
                return Reply.failure("Mobile number " + msisdn + " is not an active connection of the operator");
            if (!subscriber.connectionType.equals("POSTPAID"))
                return Reply.failure("Mobile number " + msisdn + " is not a postpaid connection");
            String oldSim = call.query("oldSim").replaceAll("[^0-9]", "");
            if (!oldSim.isEmpty() && !subscriber.simNumber.equals(oldSim))
                return Reply.failure("The old SIM number does not belong to mobile number " + msisdn);
            Records.Otp otp = records.issueOtp(POST_TO_PRE_OTP, msisdn, 6);
            JSONObject answer = new JSONObject();
            answer.put("otpId", String.valueOf(otp.issuedAt));
            answer.put("outStandingAmount", subscriber.outstanding);
            answer.put("imsiNo", ForeignEntities.imsi(subscriber));
            answer.put("msisdnCircle", subscriber.circleCode);
            answer.put("msisdnType", subscriber.connectionType);
            answer.put("msisdnStatus", "Active");
            return Reply.success(ENTER_VERIFICATION_CODE, new JSONArray().put(answer));
        }
    }

    /** verifyPostToPreOTP: query {msisdn, otp, otpId, imsiNo, circleCode}. */
    static final class PostToPreVerifyOtp implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = msisdn(call);
            String code = Call.plain(value(call, "otp"));
            String check = records.checkOtp(POST_TO_PRE_OTP, msisdn, code);
            if (!check.equals("ok"))
                return otpFailure(check);
            records.submit(POST_TO_PRE_VERIFIED, new JSONObject().put("msisdn", msisdn));
            return Reply.success("OTP verified successfully", new JSONArray().put(new JSONObject().put("msisdn", msisdn)));
        }
    }

    /** resendOtpForPostToPre: the number in the query (or data); a new OTP. */
    static final class PostToPreResendOtp implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = msisdn(call);
            if (records.subscriber(msisdn) == null)
                return Reply.failure("Mobile number " + msisdn + " is not an active connection of the operator");
            Records.Otp otp = records.issueOtp(POST_TO_PRE_OTP, msisdn, 6);
            return Reply.success(ENTER_VERIFICATION_CODE, new JSONArray().put(new JSONObject().put("otpId", String.valueOf(otp.issuedAt))));
        }
    }

    /** True when the request carries the RD service capture (fpInfo, or fpInfoType, with its PID data). */
    static boolean captured(Call call) {
        Object fingers = call.data.has("fpInfo") ? call.data.opt("fpInfo") : call.data.opt("fpInfoType");
        return fingers != null && fingers.toString().length() > 20;
    }

    /**
     * retailerVerificationRdServicesPostToPre (RetailerVerificationRequestBuilder): data {userId,
     * mobileNumber, verifierCode (the retailer's code), verifierAdharNo, vid, uid (sent in place of
     * the Aadhaar once the retailer's uid is known), verifierType, deviceInfo, fpInfo ...}. The
     * retailer's Aadhaar (or VID or uid) and captured fingerprint; answers the point of sale
     * [{posCode, posName, posAgentName, posAadhaarNumber, posAckId, posPoa, uid}].
     */
    static final class PostToPreRetailerBiometric implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String aadhaar = call.data("verifierAdharNo").isEmpty() ? call.data("vid") : call.data("verifierAdharNo");
            String uid = call.data("uid");
            if (!SimexEntities.isAadhaarOrVid(aadhaar) && uid.isEmpty())
                return Reply.failure("Invalid Aadhaar number");
            if (!captured(call))
                return Reply.failure("Fingerprint not captured. Please capture the fingerprint again");
            Records.User retailer = records.retailer(call.data("verifierCode"));
            if (retailer == null)
                return Reply.failure("Retailer is not registered");
            String ackId = "ACK" + System.currentTimeMillis();
            String last4 = (aadhaar.isEmpty() ? uid : aadhaar).substring(Math.max(0, (aadhaar.isEmpty() ? uid : aadhaar).length() - 4));
            JSONObject pos = new JSONObject().put("posCode", retailer.retailerCode).put("posName", retailer.name)
                    .put("posAgentName", retailer.name).put("posAadhaarNumber", "XXXXXXXX" + last4).put("posAckId", ackId)
                    .put("posPoa", retailer.shopName).put("uid", uid.isEmpty() ? "UID" + last4 : uid);
            JSONObject kept = new JSONObject(call.data.toString());
            kept.put("ackId", ackId);
            records.submit(call.entity, kept);
            return Reply.success("Aadhaar authentication successful", new JSONArray().put(pos));
        }
    }

    /**
     * subscriberVerificationRdServicesPostToPre (OnlineConsentRequestBuilder): data {subAdharNo or
     * vid, subMobileNo (the number the session holds: msisdn or SIM), deviceInfo, fpInfo ...}. The
     * holder of that postpaid number, by Aadhaar and captured fingerprint; answers the holder's
     * Aadhaar eKYC record (SimexEntities.ekyc) as SubscriberVerificationFragment.populateSubscriberDetails reads it.
     */
    static final class PostToPreSubscriberBiometric implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String aadhaar = call.data("subAdharNo").isEmpty() ? call.data("vid") : call.data("subAdharNo");
            if (!SimexEntities.isAadhaarOrVid(aadhaar))
                return Reply.failure("Invalid Aadhaar number");
            if (!captured(call))
                return Reply.failure("Fingerprint not captured. Please capture the fingerprint again");
            Records.Subscriber customer = null;
            String number = call.data("subMobileNo");
            for (Records.Subscriber subscriber : records.subscribers()) {
                if (subscriber.msisdn.equals(number) || subscriber.simNumber.equals(number))
                    customer = subscriber;
            }
            List<JSONObject> verified = records.submissions(POST_TO_PRE_VERIFIED);
            if (customer == null && !verified.isEmpty()) // the new SIM: the customer whose OTP was verified
                customer = records.subscriber(verified.get(verified.size() - 1).optString("msisdn"));
            if (customer == null || !customer.connectionType.equals("POSTPAID") || customer.holder != Records.resident(aadhaar))
                return Reply.failure("Biometric data did not match (Aadhaar authentication failed)");
            JSONObject kept = new JSONObject(call.data.toString());
            kept.put("msisdn", customer.msisdn);
            records.submit(call.entity, kept);
            return Reply.success("Subscriber authenticated successfully", new JSONArray().put(SimexEntities.ekyc(customer.holder)));
        }
    }

    /**
     * subscriberConsentRdServicesPostToPre (BioConsentRequestBuilder, isConsent "Y"): the
     * subscriber's Aadhaar (or VID) and fingerprint once more; the Aadhaar must be the one verified
     * by subscriberVerificationRdServicesPostToPre.
     */
    static final class PostToPreConsent implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String aadhaar = SimexEntities.aadhaarOf(call);
            if (!SimexEntities.isAadhaarOrVid(aadhaar))
                return Reply.failure("Invalid Aadhaar number");
            if (!captured(call))
                return Reply.failure("Fingerprint not captured. Please capture the fingerprint again");
            for (JSONObject verified : records.submissions("subscriberVerificationRdServicesPostToPre")) {
                if (aadhaar.equals(verified.optString("subAdharNo")) || aadhaar.equals(verified.optString("vid"))) {
                    JSONObject kept = new JSONObject(call.data.toString());
                    kept.put("msisdn", verified.optString("msisdn"));
                    records.submit(call.entity, kept);
                    return Reply.success("Subscriber authenticated successfully", new JSONArray());
                }
            }
            return Reply.failure("Biometric data did not match (Aadhaar authentication failed)");
        }
    }

    /**
     * submitCIFPostToPre (SubmitCifRequestBuilder): data the customer's form, query {simNumber,
     * primaryEntId, etopNumber, userId, mobileNumber, alternateNumber, scannerName, scannerId ...}. A postpaid subscriber whose consent
     * was given moves to prepaid on the new SIM; answers [{cifId}].
     */
    static final class PostToPreSubmit implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = Call.plain(call.query("mobileNumber"));
            Records.Subscriber subscriber = records.subscriber(msisdn);
            if (subscriber == null || !subscriber.connectionType.equals("POSTPAID"))
                return Reply.failure("Mobile number " + msisdn + " is not an active postpaid connection");
            boolean consented = false;
            for (JSONObject consent : records.submissions("subscriberConsentRdServicesPostToPre"))
                consented |= msisdn.equals(consent.optString("msisdn"));
            if (!consented)
                return Reply.failure("Subscriber consent not found");
            String cifId = "CIF" + System.currentTimeMillis();
            subscriber.connectionType = "PREPAID";
            if (!call.query("simNumber").isEmpty())
                subscriber.simNumber = Call.plain(call.query("simNumber"));
            JSONObject kept = new JSONObject(call.data.toString());
            kept.put("mobileNumber", msisdn).put("simNumber", Call.plain(call.query("simNumber"))).put("cifId", cifId);
            records.submit(call.entity, kept);
            return Reply.success("Your request has been submitted.", new JSONArray().put(new JSONObject().put("cifId", cifId)));
        }
    }

    // ------------------------------------------------------------------ digital-sale (Neo) orders

    /**
     * fetchOrderListOfNeo: data {pageNo, pageSize, criteria {circleCode, queryExpression
     * {queryExpression {valueExpression {etopNo}}}}}. Answers {orderList: [...], totalPages} with the retailer's
     * orders of the circle, one page (FetchOrderListTask, OrderListSearchList.toOrder).
     */
    static final class NeoOrderList implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject criteria = call.data.optJSONObject("criteria");
            if (criteria == null)
                criteria = new JSONObject();
            String etopNo = Call.plain(findString(criteria, "etopNo"));
            String circle = criteria.optString("circleCode");
            int pageSize = call.data.optInt("pageSize", 10);
            if (pageSize <= 0)
                pageSize = 10;
            int page = call.data.optInt("pageNo", 0);
            JSONArray mine = new JSONArray();
            for (JSONObject order : orders(records)) {
                if (order.optString("etopNo").equals(etopNo) && (circle.isEmpty() || order.optString("circleCode").equals(circle)))
                    mine.put(order);
            }
            JSONArray list = new JSONArray();
            for (int i = page * pageSize; i < mine.length() && i < (page + 1) * pageSize; i++) {
                JSONObject order = mine.getJSONObject(i);
                JSONObject row = new JSONObject();
                row.put("orderCode", order.optString("order_Code"));
                row.put("customerName", order.optString("customer_Name"));
                row.put("contactNo", order.optString("msisdn"));
                row.put("isAdhar", "N");
                row.put("activationCategory", order.optString("activation_Category"));
                row.put("orderCreatedDate", order.optString("orderCreatedDate"));
                row.put("orderStatus", order.optString("orderStatus"));
                row.put("isPreToPost", order.optString("is_PreToPost"));
                row.put("email", order.optString("email_Id"));
                row.put("buildingName", order.optString("building_Name"));
                row.put("street", order.optString("street"));
                row.put("postCode", order.optString("pin_Code"));
                row.put("state", order.optString("state_Name"));
                row.put("country", "India");
                row.put("town", order.optString("town"));
                row.put("type", order.optString("segmentType"));
                list.put(row);
            }
            JSONObject answer = new JSONObject();
            answer.put("orderList", list.toString());
            answer.put("totalPages", String.valueOf((mine.length() + pageSize - 1) / pageSize));
            return Reply.success(mine.length() == 0 ? "No orders found" : "Orders fetched successfully", answer);
        }
    }

    /**
     * fetchOrderDetailsOfNeo: data {criteria {circleId, queryExpression {queryExpression
     * {valueExpression {orderCode}}}}}. Answers [details] of the order (FetchOrderDetailsTask).
     */
    static final class NeoOrderDetails implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String code = findString(call.data, "orderCode");
            for (JSONObject order : orders(records)) {
                if (order.optString("order_Code").equalsIgnoreCase(code.trim()))
                    return Reply.success("Order details fetched successfully", new JSONArray().put(details(order)));
            }
            return Reply.failure("No order found with order code " + code);
        }
    }

    /**
     * updateWorkOrderStatus: data {orderCode, etopNo, statusCode, circleCode, conversationId}; the
     * order's status becomes statusCode (kept in the records, also as a submission).
     */
    static final class NeoStatusUpdate implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String code = call.data("orderCode");
            String status = call.data("statusCode");
            if (status.isEmpty())
                return Reply.failure("Please select a status");
            for (JSONObject order : orders(records)) {
                if (order.optString("order_Code").equalsIgnoreCase(code)) {
                    synchronized (records) {
                        order.put("orderStatus", status);
                    }
                    records.submit("updateWorkOrderStatus", new JSONObject(call.data.toString()));
                    return Reply.success("Status of order " + code + " updated", "");
                }
            }
            return Reply.failure("No order found with order code " + code);
        }
    }

    /** The first string under the key anywhere in the object (nested criteria). */
    static String findString(JSONObject object, String key) {
        if (object.has(key) && !(object.opt(key) instanceof JSONObject))
            return object.optString(key);
        java.util.Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            Object child = object.opt(keys.next());
            if (child instanceof JSONObject) {
                String found = findString((JSONObject) child, key);
                if (!found.isEmpty())
                    return found;
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ postpaid connection (non-eKYC)

    /** Activation types {activationTypeName, activationTypeId, category, c_coded_flag}: consumer and corporate. */
    static final String[][] ACTIVATION_TYPES = { { "Postpaid Individual", "11", "Individual", "N" }, { "MNP Individual with AUTH DOC", "12", "MNP IOIP", "N" } };
    static final String[][] CORPORATE_ACTIVATION_TYPES = { { "Corporate Individual Liable", "21", "IOIP", "N" },
            { "MNP IOIP with AUTH DOC", "22", "MNP IOIP", "N" }, { "Corporate Owned Individual Paid", "23", "COIP", "N" } };

    /**
     * getActivationType / getActivationTypeCorporate (ActivationTypeRequestBuilder): query map
     * {circleId, entOrgId, isPreToPost, isAddOn, dealId}. The circle's activation types; a
     * pre-to-post migration offers only the new-connection types.
     */
    static final class ActivationTypes implements EntityHandler {
        final boolean corporate;

        ActivationTypes(boolean corporate) {
            this.corporate = corporate;
        }

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (!records.circleListed("postPaidCircle", value(call, "circleId")))
                return Reply.failure("Postpaid activation is not live in your circle");
            boolean preToPost = value(call, "isPreToPost").equalsIgnoreCase("Y");
            JSONArray types = new JSONArray();
            for (String[] type : corporate ? CORPORATE_ACTIVATION_TYPES : ACTIVATION_TYPES) {
                if (preToPost && type[2].startsWith("MNP"))
                    continue;
                types.put(new JSONObject().put("activationTypeName", type[0]).put("activationTypeId", type[1])
                        .put("category", type[2]).put("c_coded_flag", type[3]));
            }
            return Reply.success("Activation types", types);
        }
    }

    /** getCustomerTypeNormal / getCustomerTypeCorporate: query map {circleId, entOrgId, activationTypeId ...}. */
    static final class CustomerTypes implements EntityHandler {
        final boolean corporate;

        CustomerTypes(boolean corporate) {
            this.corporate = corporate;
        }

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (value(call, "activationTypeId").isEmpty())
                return Reply.failure("Please select an activation type");
            JSONArray types = new JSONArray();
            if (corporate) {
                types.put(new JSONObject().put("customerTypeId", "41").put("customerTypeName", "Corporate"));
            } else {
                types.put(new JSONObject().put("customerTypeId", "31").put("customerTypeName", "Consumer"));
                types.put(new JSONObject().put("customerTypeId", "32").put("customerTypeName", "Employee"));
            }
            return Reply.success("Customer types", types);
        }
    }

    /** getCustomerClass: query map {circleId, entOrgId, activationTypeId, customerTypeId}. */
    static final class CustomerClasses implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (value(call, "customerTypeId").isEmpty())
                return Reply.failure("Please select a customer type");
            JSONArray classes = new JSONArray();
            classes.put(new JSONObject().put("customerClassName", "Individual").put("customerClassId", "21"));
            classes.put(new JSONObject().put("customerClassName", "Family").put("customerClassId", "22"));
            return Reply.success("Customer classes", classes);
        }
    }

    /**
     * cellsimvalidationpostpaid (CellSimValidationRequestBuilder, CafDetailsTask): data {circleId,
     * entOrgId, entityType, isMNP, simNumber, cellNumber, userId, entTypeId, transactionId,
     * isPreToPost, isOnline, digitalsale}. A new connection needs a number that is no
     * subscriber yet (a migration or MNP one that is); the SIM must not be in use. Answers a new
     * CAF number with the point of sale and the gender and marital status lists:
     * [{cafNumber, posName, posCode, termCode, timeStamp, gender, maritalStatus, requiredGeoTag}].
     */
    static final class CellSimValidation implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String cell = call.data("cellNumber");
            String sim = call.data("simNumber");
            boolean port = call.data("isMNP").equalsIgnoreCase("Y") || call.data("isPreToPost").equalsIgnoreCase("Y");
            if (!cell.matches("[0-9]{10}") || !sim.matches("[0-9]{19,20}"))
                return Reply.failure("Please enter a valid mobile number and SIM number");
            for (Records.Subscriber subscriber : records.subscribers()) {
                if (subscriber.simNumber.equals(sim))
                    return Reply.failure("SIM number " + sim + " is already in use");
            }
            for (JSONObject caf : records.submissions("postpaidCaf")) {
                if (caf.optString("simNumber").equals(sim))
                    return Reply.failure("SIM number " + sim + " is already in use");
            }
            Records.Subscriber subscriber = records.subscriber(cell);
            if (!port && subscriber != null)
                return Reply.failure("Mobile number " + cell + " is already an active connection");
            if (port && subscriber == null && call.data("isPreToPost").equalsIgnoreCase("Y"))
                return Reply.failure("Mobile number " + cell + " is not an active connection of the operator");
            JSONObject caf = new JSONObject();
            caf.put("cafNumber", "CAF" + System.currentTimeMillis());
            caf.put("simNumber", sim);
            caf.put("cellNumber", cell);
            caf.put("entOrgId", call.data("entOrgId"));
            caf.put("status", "SIM validated");
            records.submit("postpaidCaf", caf);
            JSONObject answer = new JSONObject();
            answer.put("cafNumber", caf.getString("cafNumber"));
            answer.put("posName", "POS " + call.data("entOrgId"));
            answer.put("posCode", call.data("entOrgId"));
            answer.put("termCode", "T" + call.data("entOrgId"));
            answer.put("timeStamp", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
            answer.put("gender", new JSONArray().put("M").put("F").put("T"));
            answer.put("maritalStatus", new JSONArray().put("Single").put("Married"));
            answer.put("requiredGeoTag", "N");
            return Reply.success("SIM and mobile number validated successfully", new JSONArray().put(answer));
        }
    }

    /** Identity (POI) and address (POA) documents: {name, id, comment, isAdhar, isPanCard, idPoiPoa, issuingAuthority}. */
    static final String[][] DOCUMENTS = { { "Passport", "1", "BOTH", "N", "N", "Ministry of External Affairs" },
            { "Voter ID", "2", "BOTH", "N", "N", "Election Commission of India" },
            { "PAN Card", "3", "POI", "N", "Y", "Income Tax Department" },
            { "Electricity Bill", "4", "POA", "N", "N", "Electricity Board" } };

    /**
     * getPoaPoi (GetPoaPoiRequestBuilder, CafFormFragment.buildDocumentListRequest): query map
     * {circleId, documentType (POI/POA), idValue, activationType}. The documents accepted as that
     * kind of proof.
     */
    static final class DocumentTypes implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String kind = value(call, "documentType");
            if (!kind.equalsIgnoreCase("POI") && !kind.equalsIgnoreCase("POA"))
                return Reply.failure("Unknown document type " + kind);
            JSONArray documents = new JSONArray();
            for (String[] document : DOCUMENTS) {
                if (!document[2].equals("BOTH") && !document[2].equalsIgnoreCase(kind))
                    continue;
                documents.put(new JSONObject().put("name", document[0]).put("id", document[1]).put("comment", "")
                        .put("isAdhar", document[3]).put("isPanCard", document[4]).put("idPoiPoa", document[2])
                        .put("issuingAuthority", document[5]));
            }
            return Reply.success(kind.toUpperCase(Locale.ENGLISH) + " documents", documents);
        }
    }

    /** The consumer tariff plans {tariffPlanId, tariffPlanName, socId}; the first row carries the bill-service rule. */
    static final String[][] PRICE_PLANS = { { "RED399", "RED 399", "SOC399" }, { "RED499", "RED 499", "SOC499" },
            { "RED699", "RED 699 Family", "SOC699" } };

    /**
     * getPricePlanNormal (PricePlanNormalRequestBuilder, LovFetchTask): query map {circleId,
     * entOrgId, activationTypeId, customerTypeId, customerClassId, productType, isDigitalSale ...}.
     */
    static final class PricePlans implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (!records.circleListed("postPaidCircle", call.circleCode()))
                return Reply.failure("Postpaid activation is not live in your circle");
            JSONArray plans = new JSONArray();
            for (String[] plan : PRICE_PLANS) {
                JSONObject row = new JSONObject().put("tariffPlanId", plan[0]).put("tariffPlanName", plan[1]).put("socId", plan[2]);
                if (plans.length() == 0)
                    row.put("isBillServiceMandatory", "N").put("red8PlanId", "");
                plans.put(row);
            }
            return Reply.success("Price plans", plans);
        }
    }

    /**
     * The lists of a chosen tariff plan (tariffPlanId in the data or query map): getSchemesOnPricePlan
     * [{schemeId, schemeName}], getVasOnTariffPlan [{serviceId, serviceShortDesc}] and
     * fetchParameterTariffPlan [{paramName, paramDoxCode}] (LovFetchTask, TariffPlanTask).
     */
    static final class PlanLists implements EntityHandler {
        final String kind;

        PlanLists(String kind) {
            this.kind = kind;
        }

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String planId = value(call, "tariffPlanId");
            if (planId.isEmpty())
                planId = findString(call.request, "tariffPlanId");
            String[] plan = null;
            for (String[] known : PRICE_PLANS) {
                if (known[0].equals(planId))
                    plan = known;
            }
            for (String[] known : CORPORATE_PLANS) {
                if (known[0].equals(planId))
                    plan = known;
            }
            for (String[] known : FLEXI_PLANS) {
                if (known[0].equals(planId))
                    plan = known;
            }
            if (plan == null)
                return Reply.failure("Tariff plan " + planId + " not found");
            String rental = plan[0].replaceAll("[^0-9]", "");
            JSONArray rows = new JSONArray();
            if (kind.equals("schemes")) {
                rows.put(new JSONObject().put("schemeId", plan[0] + "-STD").put("schemeName", "Standard"));
                rows.put(new JSONObject().put("schemeId", plan[0] + "-SDW").put("schemeName", "Security Deposit Waiver"));
            } else if (kind.equals("vas")) {
                rows.put(new JSONObject().put("serviceId", plan[2] + "-CT").put("serviceShortDesc", "Caller Tunes"));
                rows.put(new JSONObject().put("serviceId", plan[2] + "-IR").put("serviceShortDesc", "International Roaming"));
            } else {
                rows.put(new JSONObject().put("paramName", "Delivery email ID").put("paramDoxCode", "DEM" + rental));
                rows.put(new JSONObject().put("paramName", "Credit Limit").put("paramDoxCode", "CL" + rental));
            }
            return Reply.success(plan[1] + " " + kind, rows);
        }
    }

    /** getLanguage (LanguageRequestBuilder, LookupTask "Language"): the bill languages {languageId, languageName}. */
    static final class Languages implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONArray languages = new JSONArray();
            String[] names = { "English", "Hindi", "Marathi", "Tamil" };
            for (int i = 0; i < names.length; i++)
                languages.put(new JSONObject().put("languageId", String.valueOf(i + 1)).put("languageName", names[i]));
            return Reply.success("Languages", languages);
        }
    }

    /**
     * getTitlePostpaid (TitleRequestBuilder, LookupTask "fetchTitle"): query map {circleId,
     * genderDoxCode}; the titles for that gender {titleId, titleName} (all of them without one).
     */
    static final class Titles implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String gender = value(call, "genderDoxCode");
            JSONArray titles = new JSONArray();
            if (!gender.equalsIgnoreCase("F"))
                titles.put(new JSONObject().put("titleId", "1").put("titleName", "Mr."));
            if (!gender.equalsIgnoreCase("M")) {
                titles.put(new JSONObject().put("titleId", "2").put("titleName", "Ms."));
                titles.put(new JSONObject().put("titleId", "3").put("titleName", "Mrs."));
            }
            if (!gender.equalsIgnoreCase("M") && !gender.equalsIgnoreCase("F"))
                titles.put(new JSONObject().put("titleId", "4").put("titleName", "Mx."));
            return Reply.success("Titles", titles);
        }
    }

    // ------------------------------------------------------------------ postpaid connection: FOS and addresses

    /** The field sales officers of a circle {fos_code, fos_name, circleId} (seeded on first use). */
    static synchronized List<JSONObject> fieldOfficers(Records records) throws Exception {
        if (records.submissions("fos").isEmpty()) {
            records.submit("fos", new JSONObject().put("fos_code", "FOS5001").put("fos_name", "Rahul Verma").put("circleId", "5"));
            records.submit("fos", new JSONObject().put("fos_code", "FOS5002").put("fos_name", "Sunita Rao").put("circleId", "5"));
            records.submit("fos", new JSONObject().put("fos_code", "FOS1401").put("fos_name", "Prakash Shinde").put("circleId", "14"));
        }
        return records.submissions("fos");
    }

    /** getFOS (FosRequestBuilder, FosListTask): query map {circleId, entityId, fos}; the circle's officers whose name or code holds the text. */
    static final class FieldOfficers implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String circle = value(call, "circleId");
            String text = value(call, "fos").toLowerCase(Locale.ENGLISH);
            JSONArray found = new JSONArray();
            for (JSONObject fos : fieldOfficers(records)) {
                if (fos.optString("circleId").equals(circle) && (fos.optString("fos_name").toLowerCase(Locale.ENGLISH).contains(text)
                        || fos.optString("fos_code").toLowerCase(Locale.ENGLISH).contains(text)))
                    found.put(new JSONObject().put("fos_code", fos.optString("fos_code")).put("fos_name", fos.optString("fos_name")));
            }
            return found.length() == 0 ? Reply.failure("No FOS found") : Reply.success("FOS list", found);
        }
    }

    /** The pincodes of a postal region (PrepaidEntities.PINCODE_REGIONS): its prefix and 0001 to 0005. */
    static List<String> pincodes(String[] region) {
        List<String> pincodes = new java.util.ArrayList<String>();
        for (int i = 1; i <= 5; i++)
            pincodes.add(region[0] + "000" + i);
        for (Records.Resident resident : Records.RESIDENTS) { // the Aadhaar addresses of the region
            if (resident.pinCode.startsWith(region[0]) && !pincodes.contains(resident.pinCode))
                pincodes.add(resident.pinCode);
        }
        return pincodes;
    }

    /** The city is the region's, or the city of an Aadhaar address of the region. */
    static boolean cityOf(String[] region, String city) {
        for (Records.Resident resident : Records.RESIDENTS) {
            if (resident.pinCode.startsWith(region[0]) && resident.city.equalsIgnoreCase(city))
                return true;
        }
        return region[4].equalsIgnoreCase(city);
    }

    /**
     * getState {circleId, searchString}, getCity {circleId, stateId, searchString, flag},
     * getPincode {circleId, cityId, searchString, flag} (LookupTask): the states, cities of the
     * state or pincodes of the city whose name begins with the text, from the postal regions.
     */
    static final class Places implements EntityHandler {
        final String kind;

        Places(String kind) {
            this.kind = kind;
        }

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String text = value(call, "searchString").toLowerCase(Locale.ENGLISH);
            JSONArray found = new JSONArray();
            for (String[] region : PrepaidEntities.PINCODE_REGIONS) {
                if (kind.equals("state") && region[2].toLowerCase(Locale.ENGLISH).startsWith(text))
                    found.put(new JSONObject().put("stateId", region[1]).put("stateName", region[2]));
                if (kind.equals("city") && region[1].equals(value(call, "stateId")) && region[4].toLowerCase(Locale.ENGLISH).startsWith(text))
                    found.put(new JSONObject().put("cityId", region[3]).put("cityName", region[4]));
                if (kind.equals("pincode") && region[3].equals(value(call, "cityId"))) {
                    for (String pincode : pincodes(region)) {
                        if (pincode.startsWith(text))
                            found.put(new JSONObject().put("pincodeId", pincode).put("pincode", pincode));
                    }
                }
            }
            return Reply.success(found.length() + " " + kind + "(s) found", found);
        }
    }

    /** validateBillingAddress (CityPincodeTask): query map {circleId, stateName, cityName, pincode}; the three must belong together. */
    static final class AddressCheck implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            for (String[] region : PrepaidEntities.PINCODE_REGIONS) {
                if (region[2].equalsIgnoreCase(value(call, "stateName")) && cityOf(region, value(call, "cityName"))
                        && pincodes(region).contains(value(call, "pincode")))
                    return Reply.success("Address validated", new JSONArray());
            }
            return Reply.failure("Pincode " + value(call, "pincode") + " does not belong to " + value(call, "cityName") + ", "
                    + value(call, "stateName"));
        }
    }

    // ------------------------------------------------------------------ 3to6: CAF validation, biometrics, submission

    /**
     * The value of a form element (frmElmtCntrlName) anywhere in the request: the CAF forms send
     * their fields as formElementVO arrays [{frmElmtCntrlName, valueText, sectionId}].
     */
    static String formValue(Object node, String name) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (name.equals(object.optString("frmElmtCntrlName")))
                return object.optString("valueText");
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String found = formValue(object.opt(keys.next()), name);
                if (found != null)
                    return found;
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                String found = formValue(array.opt(i), name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The CAF opened by cellsimvalidationpostpaid for this number and SIM, or null. */
    static JSONObject caf(Records records, String cell, String sim) {
        for (JSONObject caf : records.submissions("postpaidCaf")) {
            if (caf.optString("cellNumber").equals(cell) && caf.optString("simNumber").equals(sim))
                return caf;
        }
        return null;
    }

    /**
     * getWaiverOnSchemeAndDealer (LovFetchTask "Waiver"): query map {circleId, entOrgId, schemeId,
     * customerClassId}. The waivers a scheme of getSchemesOnPricePlan carries {waiverId, waiverName}:
     * the security deposit waiver scheme waives the deposit, the standard one nothing.
     */
    static final class Waivers implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String scheme = value(call, "schemeId");
            if (!scheme.matches("[A-Z]+[0-9]+-(STD|SDW)"))
                return Reply.failure("Scheme " + scheme + " not found");
            JSONArray waivers = new JSONArray();
            if (scheme.endsWith("-SDW"))
                waivers.put(new JSONObject().put("waiverId", scheme + "-W1").put("waiverName", "Security Deposit Waived"));
            return Reply.success(waivers.length() + " waiver(s)", waivers);
        }
    }

    /**
     * validatecaf (ValidateCafRequestBuilder): data = the CAF (actTypeId, custTypeId, custClassId,
     * transactionId, flexiData {formElementList {formElementVO [...]}}), user {planName,
     * etopNumber}. The number and SIM must have been validated, the plan must be one of the
     * circle's plans and the PAN well formed; the CAF is then marked validated with its plan.
     */
    static final class CafValidation implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String cell = String.valueOf(formValue(call.data, "lngMobileNumber"));
            String sim = String.valueOf(formValue(call.data, "itrSIMNumber"));
            JSONObject caf = caf(records, cell, sim);
            if (caf == null)
                return Reply.failure("Mobile number " + cell + " and SIM " + sim + " were not validated. Please validate them first");
            String planId = String.valueOf(formValue(call.data, "lngTariffPlanId"));
            String[] plan = null;
            for (String[] known : PRICE_PLANS) {
                if (known[0].equals(planId))
                    plan = known;
            }
            for (String[] known : CORPORATE_PLANS) {
                if (known[0].equals(planId))
                    plan = known;
            }
            for (String[] known : FLEXI_PLANS) {
                if (known[0].equals(planId))
                    plan = known;
            }
            if (plan == null)
                return Reply.failure("Tariff plan " + planId + " is not offered in your circle");
            String pan = formValue(call.data, "itrPanNumber");
            if (pan != null && !pan.isEmpty() && !pan.toUpperCase(Locale.ENGLISH).matches("[A-Z]{5}[0-9]{4}[A-Z]"))
                return Reply.failure("PAN " + pan + " is not valid");
            synchronized (records) {
                caf.put("status", "CAF validated");
                caf.put("tariffPlanId", planId);
                caf.put("transactionId", call.data("transactionId"));
            }
            records.submit(call.entity, new JSONObject(call.data.toString()));
            return Reply.success("CAF validated successfully for " + plan[1] + " on mobile number " + cell, new JSONArray());
        }
    }

    /**
     * checkNonEkycoutstationsubscriberpostpaid (OutstationCheckTask): query map {circleId, stateId,
     * stateName, cityId, cityName, pincode, entOrgId}; an address outside the circle's state is
     * outstation: [{isOutstation}].
     */
    static final class OutstationCheck implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String state = value(call, "stateName");
            if (state.isEmpty())
                return Reply.failure("Please select the state of the address");
            boolean outstation = !state.equalsIgnoreCase(PrepaidEntities.circleState(value(call, "circleId")));
            return Reply.success(outstation ? "Outstation customer" : "Local customer",
                    new JSONArray().put(new JSONObject().put("isOutstation", outstation ? "Y" : "N")));
        }
    }

    /**
     * retailerVerificationPostpaidRdServices (BiometricVerificationRequestBuilder, AadharVerifyTask):
     * data {mobileNumber (the new connection), verifierAdharNo or vid, verifierCode (the retailer's
     * code), requestId (transaction id), userId, deviceInfo, fpInfo ...}. The retailer's own
     * Aadhaar and captured fingerprint; the CAF of that number must be validated. The app goes on
     * only for the text "Retailer Verified Successfully!" (VerificationResultAction).
     */
    static final class PostpaidRetailerBiometric implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String aadhaar = call.data("verifierAdharNo").isEmpty() ? call.data("vid") : call.data("verifierAdharNo");
            Records.Resident person = Records.resident(aadhaar);
            if (person == null)
                return Reply.failure("Invalid Aadhaar number");
            if (!PrepaidEntities.captured(call))
                return Reply.failure("Fingerprint not captured. Please capture the fingerprint again");
            Records.User retailer = records.retailer(call.data("verifierCode"));
            if (retailer == null)
                return Reply.failure("Retailer is not registered");
            if (!retailer.name.equalsIgnoreCase(person.name))
                return Reply.failure("Biometric data did not match (Aadhaar authentication failed)");
            JSONObject caf = null;
            for (JSONObject open : records.submissions("postpaidCaf")) {
                if (open.optString("cellNumber").equals(call.data("mobileNumber")) && open.optString("status").equals("CAF validated"))
                    caf = open;
            }
            if (caf == null)
                return Reply.failure("Please validate the CAF of mobile number " + call.data("mobileNumber") + " first");
            synchronized (records) {
                caf.put("retailerAuthenticated", retailer.retailerCode);
            }
            records.submit(call.entity, new JSONObject(call.data.toString()));
            return Reply.success("Retailer Verified Successfully!", new JSONArray().put(new JSONObject()
                    .put("posCode", retailer.retailerCode).put("posName", retailer.name).put("uid", person.uid)));
        }
    }

    /**
     * subscriberVerificationPostpaidRdServices (SubscriberConsentRequestBuilder,
     * SubscriberVerificationTask): data {subAdharNo or vid, subMobileNo, requestId, circleCode,
     * deviceInfo, fpInfo ...}. The customer's Aadhaar eKYC: [{uid, ackId, isOutstation, poi {name,
     * dob, gender, genderId (1 M, 2 F, 3 T), userPhotograph}, poa {careOf, house, street, landmark, locality, city, district,
     * state, stateId, cityId, dbCity, title [{titleId, title}], pinCode}}]; outstation when the
     * resident's state is not the circle's.
     */
    static final class PostpaidSubscriberBiometric implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String aadhaar = call.data("subAdharNo").isEmpty() ? call.data("vid") : call.data("subAdharNo");
            Records.Resident person = Records.resident(aadhaar);
            if (person == null)
                return Reply.failure("Invalid Aadhaar number");
            if (!PrepaidEntities.captured(call))
                return Reply.failure("Fingerprint not captured. Please capture the fingerprint again");
            String stateId = "";
            String cityId = "";
            JSONArray dbCity = new JSONArray();
            for (String[] region : PrepaidEntities.PINCODE_REGIONS) {
                if (person.pinCode.startsWith(region[0])) {
                    stateId = region[1];
                    cityId = region[3];
                    dbCity.put(new JSONObject().put("cityId", region[3]).put("city", region[4]));
                }
            }
            JSONArray titles = new JSONArray();
            if (person.gender.equals("M"))
                titles.put(new JSONObject().put("titleId", "1").put("title", "Mr."));
            else
                titles.put(new JSONObject().put("titleId", "2").put("title", "Ms.")).put(new JSONObject().put("titleId", "3").put("title", "Mrs."));
            String ackId = "ACK" + System.currentTimeMillis();
            JSONObject poi = new JSONObject().put("name", person.name).put("dob", person.dob).put("gender", person.gender)
                    .put("genderId", String.valueOf("MFT".indexOf(person.gender) + 1))
                    .put("userPhotograph", java.util.Base64.getEncoder().encodeToString(devices.Camera.jpeg(48, 64)));
            JSONObject poa = new JSONObject().put("careOf", person.careOf).put("house", person.house).put("street", person.street)
                    .put("landmark", "").put("locality", person.locality).put("city", person.city).put("district", person.district)
                    .put("state", person.state).put("stateId", stateId).put("pinCode", person.pinCode)
                    .put("cityId", cityId).put("dbCity", dbCity).put("title", titles);
            boolean outstation = !person.state.equals(PrepaidEntities.circleState(call.data("circleCode")));
            JSONObject kept = new JSONObject(call.data.toString()).put("ackId", ackId).put("uid", person.uid);
            records.submit(call.entity, kept);
            return Reply.success("Subscriber authenticated successfully", new JSONArray().put(new JSONObject().put("uid", person.uid)
                    .put("ackId", ackId).put("isOutstation", outstation ? "Y" : "N").put("poi", poi).put("poa", poa)));
        }
    }

    /**
     * checkStateCityPincode (StateCityPincodeRequestBuilder, StateCityPincodeTask): query map
     * {circleId, stateId, stateName, cityId, cityName, pincode}. Whether the Aadhaar address's
     * state, city and pincode are ones the operator's address book knows, each in turn:
     * [{stateFlag, cityFlag, pincodeFlag}].
     */
    static final class StateCityPincodeCheck implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            boolean state = false, city = false, pincode = false;
            for (String[] region : PrepaidEntities.PINCODE_REGIONS) {
                if (!region[2].equalsIgnoreCase(value(call, "stateName")) && !region[1].equals(value(call, "stateId")))
                    continue;
                state = true;
                city = cityOf(region, value(call, "cityName"));
                pincode = city && pincodes(region).contains(value(call, "pincode"));
            }
            String message = !state ? "State " + value(call, "stateName") + " not found. Please enter the address"
                    : !city ? "City " + value(call, "cityName") + " not found. Please enter the address"
                    : !pincode ? "Pincode " + value(call, "pincode") + " not found. Please enter the address" : "Address found";
            return Reply.success(message, new JSONArray().put(new JSONObject().put("stateFlag", state).put("cityFlag", city)
                    .put("pincodeFlag", pincode)));
        }
    }

    /**
     * nonEkycSubmitCaf (CafSubmitTask, DynamicOperationRequestBuilder): data = the CAF form
     * (cafNumber, transactionId, isPreToPost, formElementVO {formElementList [...]} ...), query map
     * {isOutstation, lngMobileNumber ...}. The CAF must have been validated, and the subscriber's
     * and the retailer's consent OTPs of its transaction verified; the number then becomes (or
     * stays, for a migration) a postpaid subscriber with the CAF's SIM.
     */
    static final class NonEkycCafSubmission implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String cafNumber = call.data("cafNumber");
            JSONObject caf = null;
            for (JSONObject opened : records.submissions("postpaidCaf")) {
                if (opened.optString("cafNumber").equals(cafNumber))
                    caf = opened;
            }
            if (caf == null)
                return Reply.failure("CAF " + cafNumber + " not found");
            if (caf.optString("status").equals("CAF submitted"))
                return Reply.failure("CAF already been submitted");
            if (!caf.optString("status").equals("CAF validated"))
                return Reply.failure("Please validate the CAF first");
            boolean subscriberConsent = false;
            boolean retailerConsent = false;
            for (JSONObject verified : records.submissions("verifyNonEkycOtp")) {
                if (verified.optString("module").equals("postpaid") && verified.optString("transId").equals(caf.optString("transactionId"))) {
                    subscriberConsent |= verified.optString("entity").equals("subscriber");
                    retailerConsent |= verified.optString("entity").equals("retailer");
                }
            }
            if (!subscriberConsent || !retailerConsent)
                return Reply.failure("Consent OTP of the " + (subscriberConsent ? "retailer" : "subscriber") + " is not verified");
            String cell = caf.optString("cellNumber");
            String name = (String.valueOf(formValue(call.data, "itrCustomerFirstName")) + " "
                    + String.valueOf(formValue(call.data, "itrCustomerLastName"))).trim();
            synchronized (records) {
                caf.put("status", "CAF submitted");
                Records.Subscriber subscriber = records.subscriber(cell);
                if (subscriber == null) {
                    // taken on documents: a holder the Aadhaar registry does not know
                    Records.Resident holder = new Records.Resident("", "", name, "", String.valueOf(formValue(call.data, "dtCustomerDOB")),
                            "", "", "", "", "", "", "", "");
                    records.addSubscriber(cell, holder, call.circleCode(), "POSTPAID", caf.optString("simNumber"))
                            .alternateNumber = String.valueOf(formValue(call.data, "itrAlternateNumber"));
                } else {
                    subscriber.connectionType = "POSTPAID";
                    subscriber.simNumber = caf.optString("simNumber");
                }
            }
            JSONObject kept = new JSONObject(call.data.toString());
            kept.put("query", call.query);
            records.submit(call.entity, kept);
            return Reply.success("Your request for ref. no." + cafNumber + " has been submitted successfully.", new JSONArray());
        }
    }

    /**
     * submitcaf (DynamicOperationRequestBuilder, SubmitCafTask): data {formElementVO
     * {formElementVOList [...]}, circleId, transactionId, aadharNumber, customerPhoto,
     * isPreToPost, leadNumber, is2P5}, user {scannerID, scannerName, isOutstation}. The CAF of the
     * transaction must be validated, its retailer authenticated and the customer's consent
     * (subscriberVerificationPostpaidRdServices with isOnlineConsent Y) given for this transaction;
     * the number then becomes a postpaid subscriber.
     */
    static final class CafSubmission implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String transaction = call.data("transactionId");
            JSONObject caf = null;
            for (JSONObject open : records.submissions("postpaidCaf")) {
                if (open.optString("transactionId").equals(transaction) && !transaction.isEmpty())
                    caf = open;
            }
            if (caf == null || !caf.optString("status").equals("CAF validated"))
                return Reply.failure("Please validate the CAF before submitting it");
            if (caf.optString("retailerAuthenticated").isEmpty())
                return Reply.failure("Retailer authentication is pending");
            JSONObject consent = null;
            for (JSONObject given : records.submissions("subscriberVerificationPostpaidRdServices")) {
                if (given.optString("requestId").equals(transaction) && given.optString("isOnlineConsent").equals("Y"))
                    consent = given;
            }
            if (consent == null)
                return Reply.failure("Customer consent is pending");
            Records.Resident person = Records.resident(consent.optString("uid"));
            synchronized (records) {
                caf.put("status", "CAF submitted");
            }
            records.submit(call.entity, new JSONObject(call.data.toString()).put("cafNumber", caf.optString("cafNumber"))
                    .put("msisdn", caf.optString("cellNumber")));
            records.addSubscriber(caf.optString("cellNumber"), person, call.data("circleId"), "POSTPAID", caf.optString("simNumber"));
            return Reply.success("CAF " + caf.optString("cafNumber") + " submitted for mobile number " + caf.optString("cellNumber"),
                    new JSONArray().put(new JSONObject().put("cafNumber", caf.optString("cafNumber"))));
        }
    }

    // ------------------------------------------------------------------ postpaid connection: Enterprise

    /**
     * The corporate accounts {corpAccountId, corpAccountName, largeAccountCode,
     * largeAccountCustomerID, circleId, ous [{doxOUId, ouName}], deals [{dealId, dealName}]} (seeded
     * on first use).
     */
    static synchronized List<JSONObject> corporateAccounts(Records records) throws Exception {
        if (records.submissions("corporateAccount").isEmpty()) {
            records.submit("corporateAccount", new JSONObject().put("corpAccountId", "CA5001").put("corpAccountName", "Acme Logistics Pvt Ltd")
                    .put("largeAccountCode", "LAC5001").put("largeAccountCustomerID", "LACUST5001").put("circleId", "5")
                    .put("ous", new JSONArray().put(new JSONObject().put("doxOUId", "OU51").put("ouName", "Acme Delhi Office"))
                            .put(new JSONObject().put("doxOUId", "OU52").put("ouName", "Acme Gurgaon Warehouse")))
                    .put("deals", new JSONArray().put(new JSONObject().put("dealId", "D5001").put("dealName", "Acme Fleet Deal"))));
            records.submit("corporateAccount", new JSONObject().put("corpAccountId", "CA5002").put("corpAccountName", "Bharat Textiles Ltd")
                    .put("largeAccountCode", "LAC5002").put("largeAccountCustomerID", "LACUST5002").put("circleId", "5")
                    .put("ous", new JSONArray().put(new JSONObject().put("doxOUId", "OU53").put("ouName", "Bharat Head Office")))
                    .put("deals", new JSONArray()));
            // Acme's authorised signatories and registered office (COIP: getAuthSignatory, getOAAddress)
            JSONArray signatories = new JSONArray();
            for (String[] person : new String[][] { { "Rajesh Khanna", "9811000501" }, { "Nisha Arora", "9811000502" }, { "Vivek Menon", "9811000503" } })
                signatories.put(new JSONObject().put("name", person[0]).put("contact", person[1])
                        .put("email", person[0].toLowerCase(Locale.ENGLISH).replace(' ', '.') + "@acme.example"));
            records.submissions("corporateAccount").get(0).put("signatories", signatories).put("office", new JSONObject()
                    .put("addressLine_1", "Plot 21").put("addressLine_2", "Near Barakhamba Road").put("addressLine_3", "Connaught Place").put("pincode", "110001"));
        }
        return records.submissions("corporateAccount");
    }

    /**
     * getCorporateAccount {circleId, formSubmitEntityId, searchCorporate}: the circle's accounts
     * whose name holds the text; getOU {circleId, customerID (the large account code)}: its
     * organisation units; getDeal {circleId, corpAccountId}: its deals (LovFetchTask2).
     */
    static final class CorporateLists implements EntityHandler {
        final String kind;

        CorporateLists(String kind) {
            this.kind = kind;
        }

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String text = value(call, "searchCorporate").toLowerCase(Locale.ENGLISH);
            JSONArray found = new JSONArray();
            for (JSONObject account : corporateAccounts(records)) {
                if (kind.equals("account") && account.optString("circleId").equals(value(call, "circleId"))
                        && account.optString("corpAccountName").toLowerCase(Locale.ENGLISH).contains(text)) {
                    JSONObject row = new JSONObject(account.toString());
                    row.remove("ous");
                    row.remove("deals");
                    row.remove("signatories");
                    row.remove("office");
                    found.put(row);
                }
                if (kind.equals("ou") && account.optString("largeAccountCode").equals(value(call, "customerID")))
                    found = account.getJSONArray("ous");
                if (kind.equals("deal") && account.optString("corpAccountId").equals(value(call, "corpAccountId")))
                    found = account.getJSONArray("deals");
            }
            if (kind.equals("account") && found.length() == 0)
                return Reply.failure("No corporate account found for " + value(call, "searchCorporate"));
            return Reply.success(found.length() + " " + kind + "(s)", found);
        }
    }

    /** The corporate tariff plans {corporateTariffPlanId, corporateTariffPlanName, socId}. */
    static final String[][] CORPORATE_PLANS = { { "CORP599", "Corporate 599", "SOCC599" }, { "CORP999", "Corporate 999", "SOCC999" } };

    /**
     * getPricePlanCorporate (LovFetchTask "TarrifPlanEnterprise"): query map {circleId, entOrgId,
     * activationTypeId, customerClassId, corpAccountId, productType}; the corporate plans offered
     * to a known account of the circle.
     */
    static final class CorporatePlans implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            boolean known = false;
            for (JSONObject account : corporateAccounts(records))
                known |= account.optString("corpAccountId").equals(value(call, "corpAccountId"));
            if (!known)
                return Reply.failure("Please select a corporate account");
            JSONArray plans = new JSONArray();
            for (String[] plan : CORPORATE_PLANS) {
                JSONObject row = new JSONObject().put("corporateTariffPlanId", plan[0]).put("corporateTariffPlanName", plan[1]).put("socId", plan[2]);
                if (plans.length() == 0)
                    row.put("isBillServiceMandatory", "N").put("red8PlanId", "");
                plans.put(row);
            }
            return Reply.success("Corporate price plans", plans);
        }
    }

    // ------------------------------------------------------------------ postpaid connection: flexi plans, deals, waiver VAS

    /** The flexi tariff plans {flexiTariffPlanId, flexiTariffPlanName, socId, min packs, max packs}. */
    static final String[][] FLEXI_PLANS = { { "FLEXI299", "Flexi 299", "SOCF299", "1", "3" }, { "FLEXI499", "Flexi 499", "SOCF499", "2", "5" } };
    /** The flexi pack types {typeId, typeName} and packs {packId, packName, packTypeId, packMaxinstance}. */
    static final String[][] FLEXI_PACK_TYPES = { { "1", "Data" }, { "2", "Voice" } };
    static final String[][] FLEXI_PACKS = { { "FP11", "Data 1GB", "1", "3" }, { "FP12", "Data 5GB", "1", "1" }, { "FP21", "Voice 100 min", "2", "4" } };
    /** The terms of a corporate deal {dealId, the corporate plan it fixes, its scheme's suffix}. */
    static final String[][] DEAL_TERMS = { { "D5001", "CORP599", "-SDW" } };

    /** What another list handler answers for one id (a plan's schemes or VAS, a scheme's waivers). */
    static Reply list(EntityHandler handler, String key, String id, Records records) throws Exception {
        return handler.handle(new Call("", new JSONObject().put("queryParameterMap", new JSONObject().put(key, id))), records);
    }

    /** The plan's VAS open under the waivers taken (their ids): with the security deposit waived, no International Roaming. */
    static JSONArray vasUnder(String planId, String waived, Records records) throws Exception {
        JSONArray all = (JSONArray) list(new PlanLists("vas"), "tariffPlanId", planId, records).getData();
        JSONArray open = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (!waived.contains("-SDW-") || !all.getJSONObject(i).optString("serviceId").endsWith("-IR"))
                open.put(all.getJSONObject(i));
        }
        return open;
    }

    /** getFlexiPlan (LovFetchTask "TarrifPlanFlexi"): query map {circleId, entOrgId, activationTypeId, customerClassId, productType}. */
    static final class FlexiPlans implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (!records.circleListed("postPaidCircle", value(call, "circleId")))
                return Reply.failure("Postpaid activation is not live in your circle");
            if (!value(call, "productType").equalsIgnoreCase("flexi"))
                return Reply.failure("Flexi plans are offered for the FLEXI product only");
            JSONArray plans = new JSONArray();
            for (String[] plan : FLEXI_PLANS)
                plans.put(new JSONObject().put("flexiTariffPlanId", plan[0]).put("flexiTariffPlanName", plan[1]));
            return Reply.success("Flexi price plans", plans);
        }
    }

    /**
     * fetchFlexiPlan (LovFetchTask "MinMaxCount"): query map {circleId, flexiTariffPlanId}. The
     * plan's limits on the packs taken and the packs within them: [{min, max, flexiPackType
     * [{typeId, typeName}], flexiPacks [{packId, packName, packTypeId, packMaxinstance}]}].
     */
    static final class FlexiPackLimits implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String[] plan = null;
            for (String[] known : FLEXI_PLANS) {
                if (known[0].equals(value(call, "flexiTariffPlanId")))
                    plan = known;
            }
            if (plan == null)
                return Reply.failure("Flexi tariff plan " + value(call, "flexiTariffPlanId") + " not found");
            JSONArray types = new JSONArray();
            for (String[] type : FLEXI_PACK_TYPES)
                types.put(new JSONObject().put("typeId", type[0]).put("typeName", type[1]));
            JSONArray packs = new JSONArray();
            for (String[] pack : FLEXI_PACKS) {
                if (Integer.parseInt(pack[3]) <= Integer.parseInt(plan[4]))
                    packs.put(new JSONObject().put("packId", pack[0]).put("packName", pack[1]).put("packTypeId", pack[2]).put("packMaxinstance", pack[3]));
            }
            return Reply.success(plan[1] + " flexi packs", new JSONArray().put(new JSONObject().put("min", plan[3]).put("max", plan[4])
                    .put("flexiPackType", types).put("flexiPacks", packs)));
        }
    }

    /**
     * getTariffAndSchemeForDeal (LovFetchTask "tarrif"): query map {circleId, dealId, entOrgId}. A
     * deal of a corporate account of the circle fixes a corporate plan and its scheme:
     * [{tariffPlanId, tariffPlanName, socId, schemeId, schemeName, waiver [...], vas [...]}].
     */
    static final class DealTerms implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String deal = value(call, "dealId");
            boolean known = false;
            for (JSONObject account : corporateAccounts(records)) {
                JSONArray deals = account.getJSONArray("deals");
                for (int i = 0; i < deals.length(); i++)
                    known |= account.optString("circleId").equals(value(call, "circleId")) && deals.getJSONObject(i).optString("dealId").equals(deal);
            }
            String[] terms = null;
            for (String[] dealTerms : DEAL_TERMS) {
                if (known && dealTerms[0].equals(deal))
                    terms = dealTerms;
            }
            if (terms == null)
                return Reply.failure("No tariff plan is set for deal " + deal);
            String[] plan = null;
            for (String[] corporate : CORPORATE_PLANS) {
                if (corporate[0].equals(terms[1]))
                    plan = corporate;
            }
            JSONArray schemes = (JSONArray) list(new PlanLists("schemes"), "tariffPlanId", plan[0], records).getData();
            JSONObject answer = new JSONObject().put("tariffPlanId", plan[0]).put("tariffPlanName", plan[1]).put("socId", plan[2]);
            for (int i = 0; i < schemes.length(); i++) {
                if (schemes.getJSONObject(i).optString("schemeId").equals(plan[0] + terms[2]))
                    answer.put("schemeId", plan[0] + terms[2]).put("schemeName", schemes.getJSONObject(i).optString("schemeName"));
            }
            JSONArray waivers = (JSONArray) list(new Waivers(), "schemeId", answer.getString("schemeId"), records).getData();
            answer.put("waiver", waivers).put("vas", vasUnder(plan[0], waivers.toString(), records));
            return Reply.success(deal + ": " + plan[1], new JSONArray().put(answer));
        }
    }

    /**
     * getVASOnWaiver (LovFetchTask "VasOnWaiver"): query map {circleId, tariffPlanId,
     * customerClassId, waiverId}. The waiver must be one of a scheme of the plan; answers the
     * plan's VAS open under it [{serviceId, serviceShortDesc}].
     */
    static final class WaiverVas implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String planId = value(call, "tariffPlanId");
            String waiver = value(call, "waiverId");
            String scheme = waiver.contains("-") ? waiver.substring(0, waiver.lastIndexOf('-')) : "";
            Reply waivers = list(new Waivers(), "schemeId", scheme, records);
            if (!scheme.startsWith(planId + "-") || !waivers.isSuccess() || !waivers.getData().toString().contains("\"" + waiver + "\""))
                return Reply.failure("Waiver " + waiver + " is not offered on tariff plan " + planId);
            JSONArray vas = vasUnder(planId, waiver, records);
            return Reply.success(vas.length() + " VAS under waiver " + waiver, vas);
        }
    }

    // ------------------------------------------------------------------ postpaid connection: eSIM

    /**
     * getQRCode (QrCodeRequestBuilder, QrCodeFragment's SubmitCafTask): query map {CircleID,
     * MSISDN, TXN_ID, ICCID, isQRCodeRequired, EmailID, ReasonCode, Channel}. The eSIM profile of
     * a validated CAF: its activation code is kept with the CAF and answered as a picture to scan
     * [{QRCode (Base64 image), activationCode}].
     */
    static final class EsimQrCode implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String cell = value(call, "MSISDN");
            String iccid = value(call, "ICCID");
            JSONObject caf = caf(records, cell, iccid);
            if (caf == null && SimexEntities.isReservedEsim(records, cell, iccid))
                return SimexEntities.esimQrCode(records, cell, iccid, value(call, "EmailID")); // a SIM exchange to eSIM
            if (caf == null || !caf.optString("status").equals("CAF validated"))
                return Reply.failure("Please validate the CAF of " + cell + " before generating the eSIM QR code");
            String activationCode = "LPA:1$smdp.standin.example$" + iccid;
            synchronized (records) {
                caf.put("esimActivationCode", activationCode);
            }
            String picture = java.util.Base64.getEncoder().encodeToString(devices.Camera.jpeg(120, 120));
            return Reply.success("QR code generated for mobile number " + cell,
                    new JSONArray().put(new JSONObject().put("QRCode", picture).put("activationCode", activationCode)));
        }
    }

    /**
     * outstationRetailerConsentRdService (OutstationRetailerConsentRequest, RetailerConsentTask):
     * data {mobileNumber (the new connection), verifierAdharNo or vid, verifierType, subscriberType,
     * userId, isConsent, fpInfoType, deviceInfoType, retailerCode, transactionId ...}. The
     * retailer's own Aadhaar and fingerprint consenting to an outstation customer's connection;
     * for a postpaid one (subscriberType Postpaid) the CAF of the transaction must be validated and
     * its retailer authenticated. (The prepaid and MNP retailer consents send the same entity.)
     */
    static final class OutstationRetailerConsent implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String aadhaar = call.data("verifierAdharNo").isEmpty() ? call.data("vid") : call.data("verifierAdharNo");
            Records.Resident person = Records.resident(aadhaar);
            if (person == null)
                return Reply.failure("Invalid Aadhaar number");
            if (!captured(call))
                return Reply.failure("Fingerprint not captured. Please capture the fingerprint again");
            Records.User retailer = records.retailer(call.data("retailerCode"));
            if (retailer == null || !retailer.name.equalsIgnoreCase(person.name))
                return Reply.failure("Biometric data did not match (Aadhaar authentication failed)");
            JSONObject caf = null;
            for (JSONObject open : records.submissions("postpaidCaf")) {
                if (open.optString("transactionId").equals(call.data("transactionId")) && open.optString("cellNumber").equals(call.data("mobileNumber")))
                    caf = open;
            }
            boolean postpaid = call.data("subscriberType").equalsIgnoreCase("Postpaid");
            if (postpaid && (caf == null || caf.optString("retailerAuthenticated").isEmpty()))
                return Reply.failure("Please validate the CAF of mobile number " + call.data("mobileNumber") + " first");
            records.submit(call.entity, new JSONObject(call.data.toString()));
            return Reply.success("Retailer consent recorded for mobile number " + call.data("mobileNumber"), new JSONArray());
        }
    }

    // ------------------------------------------------------------------ tariff details, signatories, bill services, order type

    /** The consumer or corporate tariff plan with this id, or null. */
    static String[] tariffPlan(String planId) {
        for (String[][] plans : new String[][][] { PRICE_PLANS, CORPORATE_PLANS }) {
            for (String[] plan : plans) {
                if (plan[0].equals(planId))
                    return plan;
            }
        }
        return null;
    }

    /**
     * fetchPlanRentalDetails / fetchUsageCharges (DynamicPostpaidRequestBuilder, TariffDetailsTask):
     * data {circleCode, tariffPlanId, transactionId}. The plan's rent and bundle, or what it charges
     * beyond the bundle in the home circle (MUM) and roaming (ROM): the higher the rent, the less a minute.
     */
    static final class TariffDetails implements EntityHandler {
        final boolean usage;

        TariffDetails(boolean usage) {
            this.usage = usage;
        }

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String[] plan = tariffPlan(value(call, "tariffPlanId"));
            if (plan == null)
                return Reply.failure("Tariff plan " + value(call, "tariffPlanId") + " not found");
            int rent = Integer.parseInt(plan[0].replaceAll("[^0-9]", ""));
            int paise = Math.max(10, 60 - rent / 20);
            JSONObject row = new JSONObject();
            if (!usage) {
                row.put("Monthly_Rent", "Rs " + rent).put("Talk_Time", "Unlimited").put("Local_Minutes", "Unlimited")
                        .put("STD_Minutes", "Unlimited").put("Local_STD_Minutes", "Unlimited").put("Local_National_SMS", "100 per day");
                return Reply.success(plan[1] + " rental details", new JSONArray().put(row));
            }
            for (String to : new String[] { "To_Vodafone_Number", "To_Other_Number", "To_Landline" }) {
                for (String kind : new String[] { "_Local_MUM", "_STD_MUM", "_Local_ROM", "_STD_ROM" })
                    row.put(to + kind, (kind.endsWith("ROM") ? paise + 10 : paise) + " paise/min");
                row.put(to + (to.equals("To_Landline") ? "_Local_Video" : "_Video"), 5 * paise + " paise/min");
            }
            for (String circle : new String[] { "MUM", "ROM" })
                row.put("SMS_Local_" + circle, "Re 1").put("SMS_STD_" + circle, "Rs 1.50").put("SMS_International_" + circle, "Rs 5");
            row.put("Mobile_Internet", rent / 10 + " GB").put("Internet_Charges", Math.max(1, paise / 10) + " paise");
            return Reply.success(plan[1] + " usage charges", new JSONArray().put(row));
        }
    }

    /** The corporate account of the request's corpAccountId and circleId, or null. */
    static JSONObject corporateAccount(Records records, Call call) throws Exception {
        for (JSONObject account : corporateAccounts(records)) {
            if (account.optString("corpAccountId").equals(value(call, "corpAccountId")) && account.optString("circleId").equals(value(call, "circleId")))
                return account;
        }
        return null;
    }

    /**
     * getAuthSignatory (AuthSignatoryRequestBuilder, LovFetchTask "AuthSignatory"): query map
     * {circleId, corpAccountId}. The account's authorised signatories, three at most, in one row:
     * [{authSignatorName, authSignatorEmailId, authSignatorContNumber, the same with 2 and 3}].
     */
    static final class AuthSignatories implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject account = corporateAccount(records, call);
            JSONArray people = account == null ? null : account.optJSONArray("signatories");
            if (people == null)
                return Reply.failure("No authorised signatory on record for this corporate account");
            JSONObject row = new JSONObject();
            for (int i = 0; i < 3; i++) {
                JSONObject person = people.optJSONObject(i) == null ? new JSONObject() : people.getJSONObject(i);
                String n = i == 0 ? "" : String.valueOf(i + 1);
                row.put("authSignatorName" + n, person.optString("name")).put("authSignatorEmailId" + n, person.optString("email"))
                        .put("authSignatorContNumber" + n, person.optString("contact"));
            }
            return Reply.success(people.length() + " authorised signatories", new JSONArray().put(row));
        }
    }

    /**
     * getOAAddress (OaAddressRequestBuilder, LookupTask "FETCH_OFFICIAL_ADDRESS"): query map {circleId,
     * corpAccountId, flag}. The account's registered office with its pincode's state and city:
     * [{pincode, cityName, cityId, stateName, stateId, countryName, addressLine_1, addressLine_2, addressLine_3}].
     */
    static final class OfficialAddress implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject account = corporateAccount(records, call);
            JSONObject office = account == null ? null : account.optJSONObject("office");
            if (office == null)
                return Reply.failure("No registered office on record for this corporate account");
            JSONObject row = new JSONObject(office.toString()).put("countryName", "India");
            for (String[] region : PrepaidEntities.PINCODE_REGIONS) {
                if (office.optString("pincode").startsWith(region[0]))
                    row.put("stateId", region[1]).put("stateName", region[2]).put("cityId", region[3]).put("cityName", region[4]);
            }
            return Reply.success("Registered office of " + account.optString("corpAccountName"), new JSONArray().put(row));
        }
    }

    /** The bill services {parmId, shortDesc} and the parameters each asks for. */
    static final String[][] BILL_SERVICES = { { "BS01", "Green Bill", "Delivery email ID" }, { "BS02", "Paper Bill", "Number of copies" } };

    /**
     * getPostpaidBillService (BillServicesTask): query map {circleId}; the bill services
     * [{parmId, shortDesc}]. fetchOfferParameterOfBillService (BillServicesTask2): query map
     * {circleId, parmId}; the parameters the service asks for [{paramName}].
     */
    static final class BillServices implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (!records.circleListed("postPaidCircle", value(call, "circleId")))
                return Reply.failure("Postpaid activation is not live in your circle");
            JSONArray rows = new JSONArray();
            for (String[] service : BILL_SERVICES) {
                if (call.entity.equals("getPostpaidBillService"))
                    rows.put(new JSONObject().put("parmId", service[0]).put("shortDesc", service[1]));
                else if (service[0].equals(value(call, "parmId")))
                    rows.put(new JSONObject().put("paramName", service[2]));
            }
            if (rows.length() == 0)
                return Reply.failure("Bill service " + value(call, "parmId") + " not found");
            return Reply.success(rows.length() + " bill service row(s)", rows);
        }
    }

    /**
     * activationTypeUpdate (ActivationTypeUpdateRequestBuilder, SubmitTask): data {workOrderVBO
     * {ids {orderCode, circleID}, categories {categoryList [{tagValue, listHierarchyID}]}}}. An MNP
     * IOIP order of the circle becomes a national one (NMNP) or back (MNP).
     */
    static final class OrderTypeChange implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject change = call.data.optJSONObject("workOrderVBO");
            JSONObject categories = change == null ? null : change.optJSONObject("categories");
            JSONArray list = categories == null ? null : categories.optJSONArray("categoryList");
            String tag = list == null || list.optJSONObject(0) == null ? "" : list.getJSONObject(0).optString("tagValue");
            String category = tag.equals("NMNP") ? "MNP IOIP National" : tag.equals("MNP") ? "MNP IOIP" : "";
            if (category.isEmpty())
                return Reply.failure("Please choose the order's new category");
            String code = findString(call.data, "orderCode");
            for (JSONObject order : orders(records)) {
                if (order.optString("order_Code").equalsIgnoreCase(code) && order.optString("circleCode").equals(findString(call.data, "circleID"))) {
                    if (!order.optString("activation_Category").startsWith("MNP IOIP"))
                        return Reply.failure("Order " + code + " is not a postpaid port-in");
                    synchronized (records) {
                        order.put("activation_Category", category);
                    }
                    return Reply.success("Order " + code + " changed to " + category, "");
                }
            }
            return Reply.failure("No order found with order code " + code);
        }
    }
}

// Stand-in for the operator's back end: SIM exchange, 4G upgrade, customer KYC update, MNP with eKYC, Aadhaar-linked number update and group plan entities.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Records.Subscriber;

/**
 * Entities of client/simex, client/update, client/mnp, client/update_resident_no and
 * client/redTogether as their request builders send them. The subscribers and the residents
 * holding them are the register of Records; the jobs change them (a SIM exchanged, a group
 * formed) and keep what they submitted with Records.submit under the entity name.
 */
final class SimexEntities {

    /** Group plans of the catalogue: BSCS code, name, SOC id. */
    static final String[][] GROUP_PLANS = { { "RT499", "RED Together 499", "SOC499" },
            { "RT799", "RED Together 799", "SOC799" }, { "RT999", "RED Together 999", "SOC999" } };

    private SimexEntities() {
    }

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("getRedTogetherTarrifPlan", new GroupPlans());
        handlers.put("validateRedTogether", new ValidateGroupMember());
        handlers.put("redTogetherActivation", new GroupActivation());
        handlers.put("generateNonEkycOtp", new CustomerOtp(false));
        handlers.put("resendNonEkycOtp", new CustomerOtp(false));
        handlers.put("verifyNonEkycOtp", new CustomerOtp(true));
        handlers.put("verifyCustomerMSISDN", new CustomerLookup());
        handlers.put("verifyOtpForCustomerMSISDN", new CustomerLookupOtp());
        handlers.put("resendOtpForCustomerMSISDN", new CustomerLookupOtpResend());
        handlers.put("getCheck4GSIM", new Check4GSim());
        handlers.put("verifyCustomerMsisdnSimex", new SimexSubscriberLookup());
        handlers.put("getSimexCustomerDetails", new SimexCustomerDetails());
        handlers.put("SimexSIMValidation", new SimexSimValidation());
        handlers.put("simexDebit", new SimexDebit());
        handlers.put("simexCredit", new SimexCredit());
        handlers.put("subscriberConsentSimexRdService", new SubscriberConsent());
        handlers.put("updateEkycSubscriberConsentRdServices", new SubscriberConsent());
        handlers.put("SimexCIFWithEkyc", new SimexCif());
        handlers.put("SimexCIFWithNonEkyc", new SimexCif());
        handlers.put("getSimNumber", new EsimNumber());
        handlers.put("generateSIMExNonEkycOTP", new SimexOtp(false));
        handlers.put("resendSIMExNonEkycOTP", new SimexOtp(false));
        handlers.put("verifySIMExNonEkycOTP", new SimexOtp(true));
        handlers.put("sendSMSToRM", new SmsToRm());
        handlers.put("checkIfOutstationCustomerForBaseVerification", new OutstationCheck());
        handlers.put("updateCustomerKycCIF", new KycUpdateCif());
        handlers.put("sendOTP", new ResidentMobileOtp());
        handlers.put("updateMobileNo", new ResidentMobileUpdate());
        handlers.put("kycRetailerVerificationRdServices", new RetailerBiometric());
        handlers.put("retailerVerificationSimExRdService", new RetailerBiometric());
        handlers.put("updateEkycSubscriberVerificationRdServices", new SubscriberBiometric());
        handlers.put("subscriberVerificationSimexRdService", new SubscriberBiometric());
        handlers.put("submit4GSimExUpgrade", new Sim4GUpgrade());
        handlers.put("submitBase4GTransactionDetails", new UpgradeTransaction());
        handlers.put("vfPlayBaseVerification", new VfPlayBaseVerification());
        handlers.put("generateOtpForAlternateNo", new CustomerLookupOtpRequest());
        handlers.put("kycRetailerConsentRdServices", new RetailerBiometric());
    }

    /** The members of the group whose primary is the number. */
    static List<Subscriber> group(Records records, String primary) {
        List<Subscriber> members = new ArrayList<Subscriber>();
        for (Subscriber subscriber : records.subscribers()) {
            if (subscriber.groupOf.equals(primary))
                members.add(subscriber);
        }
        return members;
    }

    static boolean isMobileNumber(String number) {
        return number != null && number.matches("[6-9][0-9]{9}");
    }

    static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    static String planName(String code) {
        for (String[] plan : GROUP_PLANS) {
            if (plan[0].equals(code))
                return plan[1];
        }
        return "";
    }

    // ---------------------------------------------------------------- group plan (client/redTogether)

    /**
     * getRedTogetherTarrifPlan (RedTogetherTariffPlanRequestBuilder): query {circleId, entOrgId,
     * isPrimary}; the group plans of the circle [{tariffPlanBscsCode, tariffPlanName,
     * tariffPlanSocId}] for the retailer.
     */
    static final class GroupPlans implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String circle = call.query("circleId");
            if (!records.circleListed("redTogetherCircle", circle))
                return Reply.failure("Group plans are not available in this circle");
            JSONArray plans = new JSONArray();
            for (String[] plan : GROUP_PLANS) {
                plans.put(new JSONObject().put("tariffPlanBscsCode", plan[0]).put("tariffPlanName", plan[1])
                        .put("tariffPlanSocId", plan[2]));
            }
            return Reply.success(plans.length() + " plan(s)", plans);
        }
    }

    /**
     * validateRedTogether (ValidateRedTogetherRequestBuilder): data {circleCode, mobileNo,
     * changePlan, activationStatus (New, Existing Red, Existing Non Red), isPrimary, transactionId}.
     * Checks the number against the status; answers [{tariffPlanName, tariffPlanSocId,
     * secondaryCount}] (the current plan, and the members already in the number's group).
     */
    static final class ValidateGroupMember implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = call.data("mobileNo");
            String status = call.data("activationStatus");
            if (!isMobileNumber(msisdn))
                return Reply.failure("Please enter a valid mobile number");
            Subscriber subscriber = records.subscriber(msisdn);
            String planCode = "";
            int members = 0;
            if ("New".equalsIgnoreCase(status)) {
                if (subscriber != null)
                    return Reply.failure(msisdn + " is already an active number; choose Existing Red or Existing Non Red");
            } else {
                if (subscriber == null)
                    return Reply.failure(msisdn + " is not an active number of the operator");
                if (!subscriber.circleCode.equals(call.data("circleCode")))
                    return Reply.failure(msisdn + " belongs to another circle");
                boolean red = !subscriber.groupPlan.isEmpty();
                if ("Existing Red".equalsIgnoreCase(status) != red)
                    return Reply.failure(msisdn + (red ? " is already on a RED Together plan" : " is not on a RED Together plan"));
                if ("N".equals(call.data("isPrimary")) && !subscriber.groupOf.isEmpty())
                    return Reply.failure(msisdn + " is already a member of a group");
                planCode = subscriber.groupPlan;
                members = subscriber.groupOf.isEmpty() ? 0 : group(records, subscriber.groupOf).size();
            }
            JSONObject plan = new JSONObject();
            plan.put("tariffPlanName", planName(planCode));
            plan.put("tariffPlanSocId", planCode.isEmpty() ? "" : "SOC" + planCode.substring(2));
            plan.put("secondaryCount", String.valueOf(Math.max(members, 1)));
            records.submit("validateRedTogether", new JSONObject(call.data.toString()));
            return Reply.success(msisdn + " can be added to the group", new JSONArray().put(plan));
        }
    }

    /**
     * redTogetherActivation (RedTogetherActivationRequestBuilder): data {customerInfo: {customer:
     * [{circleCode, mobileNo, isPrimary, tariffPlanName, tariffPlanID, isNew, isExistingRed,
     * isExistingNonRed, simNumber}]}, redEtopNo, transactionId}. One primary and at least one
     * secondary form the group on the primary's plan; answers [{groupId, primaryNo, members}].
     */
    static final class GroupActivation implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject info = call.data.optJSONObject("customerInfo");
            JSONArray customers = info == null ? null : info.optJSONArray("customer");
            if (customers == null || customers.length() < 2)
                return Reply.failure("A group needs a primary and at least one secondary number");
            String primary = null;
            String plan = "";
            for (int i = 0; i < customers.length(); i++) {
                JSONObject customer = customers.getJSONObject(i);
                if ("Y".equals(customer.optString("isPrimary"))) {
                    if (primary != null)
                        return Reply.failure("A group has only one primary number");
                    primary = customer.optString("mobileNo");
                    plan = customer.optString("tariffPlanID");
                }
            }
            if (primary == null)
                return Reply.failure("The group has no primary number");
            synchronized (records) {
                Subscriber head = records.subscriber(primary);
                if (plan.isEmpty())
                    plan = head != null && !head.groupPlan.isEmpty() ? head.groupPlan : GROUP_PLANS[0][0];
                for (int i = 0; i < customers.length(); i++) {
                    Subscriber member = records.subscriber(customers.getJSONObject(i).optString("mobileNo"));
                    if (member != null) {
                        member.groupOf = primary;
                        member.groupPlan = plan;
                    }
                }
            }
            String groupId = "RT" + call.data("transactionId");
            JSONObject group = new JSONObject(call.data.toString());
            group.put("groupId", groupId);
            group.put("formedAt", System.currentTimeMillis());
            records.submit("redTogetherActivation", group);
            JSONObject answer = new JSONObject().put("groupId", groupId).put("primaryNo", primary)
                    .put("members", String.valueOf(customers.length()));
            return Reply.success("RED Together group " + groupId + " of " + customers.length()
                    + " members is activated on " + planName(plan), new JSONArray().put(answer));
        }
    }

    /**
     * generateNonEkycOtp / resendNonEkycOtp and verifyNonEkycOtp (FormRequestService, builders
     * ParameterizedActionRequestBuilder / NamedGetRequestBuilder): data {otpGeneratedOnNumber,
     * module, entity, transId, circle, RetailerEtopNo ...} (+ {otp, OtpId} to verify). The OTP goes
     * by SMS to the customer's number, who reads it out; answers [{OtpId, ExpirationTime}].
     */
    static final class CustomerOtp implements EntityHandler {
        private final boolean verify;

        CustomerOtp(boolean verify) {
            this.verify = verify;
        }

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String number = call.data("otpGeneratedOnNumber");
            String purpose = "customer:" + call.data("module");
            if (!isMobileNumber(number))
                return Reply.failure("Please enter a valid mobile number to send the OTP to");
            if (verify) {
                Records.Otp issued = records.lastOtp(purpose, number);
                // a wrong code is wrong whichever OTP it was typed for; a right one must be the last issued
                String result = issued != null && issued.code.equals(call.data("otp"))
                        && !call.data("OtpId").equals(String.valueOf(issued.issuedAt)) ? "expired"
                        : records.checkOtp(purpose, number, call.data("otp"));
                if ("wrong".equals(result))
                    return Reply.failure("Invalid OTP. Please enter the correct OTP");
                if (!"ok".equals(result))
                    return Reply.failure("OTP has expired. Please generate a new OTP");
                records.submit("verifyNonEkycOtp", new JSONObject(call.data.toString()));
                return Reply.success("OTP verified successfully", new JSONArray().put(new JSONObject().put("status", "verified")));
            }
            Records.Otp otp = records.issueOtp(purpose, number, 6);
            JSONObject answer = new JSONObject();
            answer.put("OtpId", String.valueOf(otp.issuedAt));
            answer.put("ExpirationTime", "10");
            return Reply.success("OTP sent to " + number, new JSONArray().put(answer));
        }
    }


    /**
     * generateSIMExNonEkycOTP / resendSIMExNonEkycOTP / verifySIMExNonEkycOTP (SIM exchange without
     * eKYC): {etopNo, imei, module, alternateNumber, mobileTransId, msisdn, emailId} (+ {otpId, otp}
     * to verify), in the data part to generate, in the queryParameterMap to resend or verify. Identifier simexSub...: the customer's OTP, sent to the alternate number
     * (the number's own SIM is lost or faulty); simexRet...: the retailer's consent OTP, sent to the
     * ETOP number. Answers [{otpID}]; a verify checks the OTP last issued to that number.
     */
    static final class SimexOtp implements EntityHandler {
        private final boolean verify;

        SimexOtp(boolean verify) {
            this.verify = verify;
        }

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            boolean retailer = call.identifier.startsWith("simexRet");
            String number = retailer ? Call.plain(field(call, "etopNo")) : field(call, "alternateNumber");
            String purpose = retailer ? "simexRetailer" : "simexCustomer";
            if (!isMobileNumber(number))
                return Reply.failure("Please enter a valid mobile number to send the OTP to");
            if (verify) {
                Records.Otp issued = records.lastOtp(purpose, number);
                if (issued == null || !field(call, "otpId").equals(String.valueOf(issued.issuedAt)))
                    return Reply.failure("OTP has expired. Please generate a new OTP");
                String result = records.checkOtp(purpose, number, field(call, "otp"));
                if ("wrong".equals(result))
                    return Reply.failure("Invalid OTP. Please enter the correct OTP");
                if (!"ok".equals(result))
                    return Reply.failure("OTP has expired. Please generate a new OTP");
                records.submit(call.entity, new JSONObject(call.query.toString()));
                return Reply.success("OTP verified successfully", new JSONArray().put(new JSONObject().put("otpID", field(call, "otpId"))));
            }
            if (!retailer && records.subscriber(field(call, "msisdn")) == null)
                return Reply.failure(field(call, "msisdn") + " is not an active number of the operator");
            Records.Otp otp = records.issueOtp(purpose, number, 6);
            return Reply.success("OTP sent to " + number, new JSONArray().put(new JSONObject().put("otpID", String.valueOf(otp.issuedAt))));
        }

        private static String field(Call call, String key) {
            return call.data(key).isEmpty() ? call.query(key) : call.data(key);
        }
    }

    /**
     * sendSMSToRM (SendSmsToRmRequest, SubmitSimexTask): data {msisdn, circleCode, identifier,
     * connectionType, loggedInNo}; NonEkycNumberFragment sends the OTP that OptAutoPopulate read from
     * an SMS as the identifier. Kept under the entity name for a number of the register.
     */
    static final class SmsToRm implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (records.subscriber(call.data("msisdn")) == null)
                return Reply.failure(call.data("msisdn") + " is not an active number of the operator");
            records.submit(call.entity, new JSONObject(call.data.toString()));
            return Reply.success("SMS sent for " + call.data("msisdn"), new JSONArray());
        }
    }

    // ---------------------------------------------------------------- customer lookup, 4G SIM upgrade (client/update)

    /** A 4G SIM's ICCID starts so; older SIMs carry other prefixes. */
    static final String SIM_4G_PREFIX = "8991";

    /**
     * verifyCustomerMSISDN (VerifyCustomerMsisdnRequest): data {circleCode, only4G,
     * sRVkeySubscriberLookupReq: {msisdn}}. Answers the subscriber as VerifyMsisdnTask reads it:
     * [{msisdn, msisdnStatus, msisdnType, msisdnCircle, homeCircle, imsiNo ("Y"
     * when the SIM is not yet a 4G one), isBaseVerificationEligible, is4Geligible, isDongle, alternateNo,
     * otpId, activationDate, handsetType}]; isDongle is "Y" for a dongle, which gets no OTP here (the
     * retailer picks the number, generateOtpForAlternateNo); msisdnType and isBaseVerificationEligible are "Y" while
     * the customer's KYC is still to be updated (routeVerificationFlow reads msisdnType as that flag).
     * connectionType (PREPAID/POSTPAID) is what vfPlayBaseVerification later sends back.
     * An OTP goes to the customer's number.
     */
    static final class CustomerLookup implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject lookup = call.data.optJSONObject("sRVkeySubscriberLookupReq");
            String msisdn = lookup == null ? "" : lookup.optString("msisdn");
            Subscriber subscriber = records.subscriber(msisdn);
            if (subscriber == null)
                return Reply.failure(msisdn + " is not an active number of the operator");
            boolean old = !subscriber.simNumber.startsWith(SIM_4G_PREFIX) || subscriber.simNumber.length() < 20;
            JSONObject answer = new JSONObject();
            answer.put("msisdn", msisdn);
            answer.put("msisdnStatus", "Active");
            answer.put("msisdnType", subscriber.kycUpdatedAt == 0 ? "Y" : "N");
            answer.put("connectionType", subscriber.connectionType);
            answer.put("msisdnCircle", subscriber.circleCode);
            answer.put("homeCircle", subscriber.circleCode);
            answer.put("imsiNo", old ? "Y" : "N");
            answer.put("isBaseVerificationEligible", subscriber.kycUpdatedAt == 0 ? "Y" : "N");
            answer.put("is4Geligible", old ? "Y" : "N");
            answer.put("isDongle", subscriber.dongle ? "Y" : "N");
            answer.put("alternateNo", subscriber.alternateNumber);
            answer.put("activationDate", "01-04-2015");
            answer.put("handsetType", "4G");
            if (subscriber.dongle)
                return Reply.success(msisdn + " is a dongle. Please choose where to send the OTP", new JSONArray().put(answer.put("otpId", "")));
            Records.Otp otp = records.issueOtp("customer:baseVerification", msisdn, 6);
            answer.put("otpId", String.valueOf(otp.issuedAt));
            return Reply.success("OTP has been sent to the customer's number " + msisdn, new JSONArray().put(answer));
        }
    }

    /**
     * getCheck4GSIM (Check4GSimRequest): data {customerMobileNo, retailerEtopNo, retailerCode,
     * homeCircle, metaInfo, sRVgetCheck4GSIMRequest: {imsiNo}}; whether the customer's SIM is a 4G
     * one [{is4GSIM, simNumber, msisdn}].
     */
    static final class Check4GSim implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Subscriber subscriber = records.subscriber(call.data("customerMobileNo"));
            if (subscriber == null)
                return Reply.failure(call.data("customerMobileNo") + " is not an active number of the operator");
            boolean is4G = subscriber.simNumber.startsWith(SIM_4G_PREFIX) && subscriber.simNumber.length() == 20;
            JSONObject answer = new JSONObject().put("is4GSIM", is4G ? "Y" : "N").put("handsetType", "4G")
                    .put("simNumber", subscriber.simNumber)
                    .put("msisdn", subscriber.msisdn);
            return Reply.success(is4G ? "The customer already has a 4G SIM" : "The customer's SIM can be upgraded to 4G",
                    new JSONArray().put(answer));
        }
    }

    /**
     * submit4GSimExUpgrade (Submit4GSimExUpgradeRequest): data {retailerCode, verifierType},
     * queryParameterMap {"4GSIMUpgradeRequest":
     * {"SRV4GSIMUpgradeReq": {MSISDN, etopNumber, simNumber, transactionId}, "MetaInfo": {...}}}.
     * Puts the new 4G SIM on the number; answers [{MSISDN, simNumber, transactionId, status}].
     */
    static final class Sim4GUpgrade implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject request = call.query.optJSONObject("4GSIMUpgradeRequest");
            JSONObject upgrade = request == null ? null : request.optJSONObject("SRV4GSIMUpgradeReq");
            if (upgrade == null)
                return Reply.failure("Invalid 4G SIM upgrade request");
            String msisdn = upgrade.optString("MSISDN");
            String sim = upgrade.optString("simNumber");
            Subscriber subscriber = records.subscriber(msisdn);
            if (subscriber == null)
                return Reply.failure(msisdn + " is not an active number of the operator");
            if (!sim.matches("[0-9]{19,20}"))
                return Reply.failure("Please enter a valid SIM number");
            if (!sim.startsWith(SIM_4G_PREFIX) || sim.length() != 20)
                return Reply.failure("SIM " + sim + " is not a 4G SIM");
            synchronized (records) {
                for (Subscriber other : records.subscribers()) {
                    if (other != subscriber && other.simNumber.equals(sim))
                        return Reply.failure("SIM " + sim + " is already in use");
                }
                subscriber.simNumber = sim;
            }
            records.submit("submit4GSimExUpgrade", new JSONObject(upgrade.toString()));
            JSONObject answer = new JSONObject().put("MSISDN", msisdn).put("simNumber", sim)
                    .put("transactionId", upgrade.optString("transactionId")).put("status", "SUCCESS");
            return Reply.success("4G SIM upgrade request for " + msisdn + " is submitted successfully",
                    new JSONArray().put(answer));
        }
    }

    /**
     * submitBase4GTransactionDetails (Submit4GTransactionRequest, SubmitCustomerUpdateTask): data
     * {msisdn, retailerEtopNo, retailerCode, circleCode, mobileTransId, simEx4GCommission ...}. The
     * transaction of a subscriber of the operator, kept with its time (requestedAt); one that claims a 4G upgrade
     * (simEx4GCommission other than "0") needs the number's SIM to be a 4G one by now.
     */
    static final class UpgradeTransaction implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Subscriber subscriber = records.subscriber(call.data("msisdn"));
            if (subscriber == null)
                return Reply.failure(call.data("msisdn") + " is not an active number of the operator");
            if (!call.data("simEx4GCommission").matches("0?")
                    && !(subscriber.simNumber.startsWith(SIM_4G_PREFIX) && subscriber.simNumber.length() == 20))
                return Reply.failure("No 4G SIM upgrade of " + subscriber.msisdn + " was made");
            records.submit("submitBase4GTransactionDetails", new JSONObject(call.data.toString()).put("requestedAt", System.currentTimeMillis()));
            return Reply.success("Transaction details saved", new JSONArray());
        }
    }

    /**
     * vfPlayBaseVerification (VfPlayBaseVerificationRequestBuilder, the offer's OK after a KYC update): queryParameterMap
     * {retailerCode, circleCode, entityType, popUpAppeared, connectionType, customerMSISDN, retailerMSISDN, moduleName,
     * handsetType}. The Vodafone Play offer for a number whose KYC this retailer updated, of the connection type on
     * record; kept.
     */
    static final class VfPlayBaseVerification implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = call.query("customerMSISDN");
            boolean updated = false;
            for (JSONObject cif : records.submissions("updateCustomerKycCIF"))
                updated |= cif.optString("mobileNumber").equals(msisdn) && cif.optString("retailerCode").equals(call.query("retailerCode"));
            if (!updated)
                return Reply.failure("The KYC of " + msisdn + " was not updated by this retailer");
            if (!records.subscriber(msisdn).connectionType.equalsIgnoreCase(call.query("connectionType")))
                return Reply.failure(msisdn + " is not a " + call.query("connectionType") + " connection");
            records.submit(call.entity, new JSONObject(call.query.toString()));
            return Reply.success("Vodafone Play offered to " + msisdn, "");
        }
    }

    /**
     * verifyOtpForCustomerMSISDN (VerifyOtpCustomerMsisdnRequestBuilder): queryParameterMap {otp,
     * msisdn, module, otpId, imsiNo, isOTPGenerateOnAlternateNo, alternateNo, circleCode}; checks the
     * OTP verifyCustomerMSISDN sent to the customer (or the alternate number).
     */
    static final class CustomerLookupOtp implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String number = "Y".equals(call.query("isOTPGenerateOnAlternateNo")) ? call.query("alternateNo") : call.query("msisdn");
            Records.Otp issued = records.lastOtp("customer:baseVerification", number);
            if (issued == null || !call.query("otpId").equals(CustomerLookupOtpResend.otpId(records, issued)))
                return Reply.failure("OTP has expired. Please generate a new OTP");
            String result = records.checkOtp("customer:baseVerification", number, call.query("otp"));
            if ("wrong".equals(result))
                return Reply.failure("Invalid OTP. Please enter the correct OTP");
            if (!"ok".equals(result))
                return Reply.failure("OTP has expired. Please generate a new OTP");
            return Reply.success("OTP verified successfully", new JSONArray().put(new JSONObject().put("msisdn", call.query("msisdn"))));
        }
    }

    /**
     * resendOtpForCustomerMSISDN (ResendCustomerOtpRequest, the OTP screen's "Resend OTP"):
     * queryParameterMap {imsi, module, otpId, msisdn, isOTPGenerateOnAlternateNo, alternateNo}. A new
     * OTP to the customer's number (or its alternate number) under the lookup's otpId, which
     * verifyOtpForCustomerMSISDN then accepts. After MAX_RESENDS within the OTP's validity the number
     * is locked: the refusal carries [{lockingPeriod (ms left)}] as OtpResponseCallback reads it.
     */
    static final class CustomerLookupOtpResend implements EntityHandler {
        static final int MAX_RESENDS = 3;

        /** The otpId an OTP goes under: its issue time, or for a resent one the otpId of its lookup. */
        static String otpId(Records records, Records.Otp otp) {
            for (JSONObject resend : records.submissions("resendOtpForCustomerMSISDN")) {
                if (resend.optString("number").equals(otp.number) && resend.optLong("issuedAt") == otp.issuedAt)
                    return resend.optString("otpId");
            }
            return String.valueOf(otp.issuedAt);
        }

        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Subscriber subscriber = records.subscriber(call.query("msisdn"));
            boolean alternate = "Y".equals(call.query("isOTPGenerateOnAlternateNo"));
            String number = alternate ? call.query("alternateNo") : call.query("msisdn");
            if (subscriber == null || call.query("otpId").isEmpty()
                    || (alternate && (number.isEmpty() || !number.equals(subscriber.alternateNumber))))
                return Reply.failure("No OTP was sent for " + call.query("msisdn") + ". Please enter the customer's number again");
            long now = System.currentTimeMillis();
            long first = now;
            int recent = 0;
            for (JSONObject resend : records.submissions("resendOtpForCustomerMSISDN")) {
                if (resend.optString("number").equals(number) && now - resend.optLong("issuedAt") < Records.OTP_VALIDITY_MS) {
                    recent++;
                    first = Math.min(first, resend.optLong("issuedAt"));
                }
            }
            if (recent >= MAX_RESENDS)
                return Reply.failure("App is locked for OTPs to " + number + " after " + MAX_RESENDS + " resends. Please try again later",
                        new JSONArray().put(new JSONObject().put("lockingPeriod", String.valueOf(first + Records.OTP_VALIDITY_MS - now))));
            Records.Otp otp = records.issueOtp("customer:baseVerification", number, 6);
            records.submit("resendOtpForCustomerMSISDN", new JSONObject().put("number", number)
                    .put("otpId", call.query("otpId")).put("issuedAt", otp.issuedAt));
            return Reply.success("OTP has been resent to " + number, new JSONArray());
        }
    }

    /**
     * generateOtpForAlternateNo (GenerateAlternateOtpRequest, a dongle's OTP): data
     * {isOTPGenerateOnAlternateNo, alternateNo, msisdn, imsiNo, module, circleCode}. The OTP goes to
     * the number or, with "Y", to its alternate number on file; answers [{otpId}].
     */
    static final class CustomerLookupOtpRequest implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Subscriber subscriber = records.subscriber(call.data("msisdn"));
            if (subscriber == null)
                return Reply.failure(call.data("msisdn") + " is not an active number of the operator");
            boolean alternate = "Y".equals(call.data("isOTPGenerateOnAlternateNo"));
            if (alternate && (subscriber.alternateNumber.isEmpty() || !subscriber.alternateNumber.equals(call.data("alternateNo"))))
                return Reply.failure(call.data("alternateNo") + " is not the alternate number of " + subscriber.msisdn);
            String number = alternate ? subscriber.alternateNumber : subscriber.msisdn;
            Records.Otp otp = records.issueOtp("customer:baseVerification", number, 6);
            return Reply.success("OTP has been sent to " + number, new JSONArray().put(new JSONObject().put("otpId", String.valueOf(otp.issuedAt))));
        }
    }

    // ---------------------------------------------------------------- biometric checks

    /** True when the value is a 12-digit Aadhaar number with a valid Verhoeff check digit (or a 16-digit VID). */
    static boolean isAadhaarOrVid(String number) {
        if (number == null || !number.matches("[0-9]{12}|[0-9]{16}"))
            return false;
        int[][] d = { { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, { 1, 2, 3, 4, 0, 6, 7, 8, 9, 5 }, { 2, 3, 4, 0, 1, 7, 8, 9, 5, 6 },
                { 3, 4, 0, 1, 2, 8, 9, 5, 6, 7 }, { 4, 0, 1, 2, 3, 9, 5, 6, 7, 8 }, { 5, 9, 8, 7, 6, 0, 4, 3, 2, 1 },
                { 6, 5, 9, 8, 7, 1, 0, 4, 3, 2 }, { 7, 6, 5, 9, 8, 2, 1, 0, 4, 3 }, { 8, 7, 6, 5, 9, 3, 2, 1, 0, 4 },
                { 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 } };
        int[] p1 = { 1, 5, 7, 6, 2, 8, 3, 0, 9, 4 };
        int check = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            for (int k = 0; k < i % 8; k++)
                digit = p1[digit];
            check = d[check][digit];
        }
        return check == 0;
    }

    /** True when the request carries the PID block of an RD service capture (fpInfoType with its data). */
    static boolean hasCapture(Call call) {
        Object fingers = call.data.opt("fpInfoType");
        return fingers != null && fingers.toString().length() > 20;
    }

    /**
     * kycRetailerVerificationRdServices (KycFingerprintRequest), kycRetailerConsentRdServices (KycRetailerConsentRequest) and retailerVerificationSimExRdService
     * (SimexAuthenticationRequest, the retailer's code as verifierCode): data {retailerCode, circleCode,
     * mobileNumber, verifierAdharNo, verifierType, requestId, scannerName, scannerId, deviceInfoType,
     * fpInfoType, vid, agentCode ...}. The Aadhaar must be the retailer's or one of its agents' (the
     * register's residents), with the captured fingerprint; answers the point of sale [{posCode, posName,
     * posAgentName, posAadhaarNumber (as sent), posAckId, posPoa, uid}].
     */
    static final class RetailerBiometric implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String aadhaar = call.data("verifierAdharNo").isEmpty() ? call.data("vid") : call.data("verifierAdharNo");
            if (aadhaar.isEmpty() && Records.resident(call.data("uid")) != null)
                aadhaar = Records.resident(call.data("uid")).aadhaar; // by the uid alone, as the app sends once it has one
            if (!isAadhaarOrVid(aadhaar))
                return Reply.failure("Invalid Aadhaar number");
            if (!hasCapture(call))
                return Reply.failure("Fingerprint not captured. Please capture the fingerprint again");
            String retailerCode = call.data("retailerCode").isEmpty() ? call.data("verifierCode") : call.data("retailerCode");
            Records.User retailer = records.retailer(retailerCode);
            if (retailer == null)
                return Reply.failure("Retailer is not registered");
            Records.Resident person = Records.resident(aadhaar);
            Records.User verifier = records.verifier(retailerCode, person);
            if (verifier == null)
                return Reply.failure("The Aadhaar holder is not the retailer or one of its agents");
            String ackId = "ACK" + System.currentTimeMillis();
            JSONObject pos = new JSONObject();
            pos.put("posCode", retailer.retailerCode);
            pos.put("posName", retailer.name);
            pos.put("posAgentName", verifier.name);
            pos.put("posAadhaarNumber", aadhaar); // as sent: the foreign consent screen re-sends it here
            pos.put("posAckId", ackId);
            pos.put("posPoa", person.address());
            pos.put("uid", person.uid);
            JSONObject kept = new JSONObject(call.data.toString());
            kept.put("ackId", ackId);
            records.submit(call.entity, kept);
            return Reply.success("Aadhaar authentication successful", new JSONArray().put(pos));
        }
    }

    /** The Aadhaar number (or VID) a biometric request carries, under whichever key its builder uses. */
    static String aadhaarOf(Call call) {
        for (String key : new String[] { "subAdharNo", "subscriberAdharNo", "aadhaarNo", "verifierAdharNo", "vid", "subVid" }) {
            String value = call.data(key);
            if (!value.isEmpty())
                return value;
        }
        for (java.util.Iterator<String> keys = call.data.keys(); keys.hasNext();) {
            String key = keys.next();
            String lower = key.toLowerCase(Locale.ENGLISH);
            if ((lower.contains("adhar") || lower.contains("aadhaar") || lower.endsWith("vid")) && !call.data(key).isEmpty())
                return call.data(key);
        }
        return "";
    }

    /**
     * updateEkycSubscriberVerificationRdServices (subscriber eKYC with the RD service capture):
     * and subscriberVerificationSimexRdService: the subscriber's Aadhaar and fingerprint; the Aadhaar
     * must be the holder's of the number (subMobileNo). Answers the holder's Aadhaar eKYC data (ekyc).
     */
    static final class SubscriberBiometric implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String aadhaar = aadhaarOf(call);
            if (!isAadhaarOrVid(aadhaar))
                return Reply.failure("Invalid Aadhaar number");
            if (!hasCapture(call))
                return Reply.failure("Fingerprint not captured. Please capture the fingerprint again");
            Subscriber named = records.subscriber(call.data("subMobileNo"));
            if (named == null)
                return Reply.failure(call.data("subMobileNo") + " is not an active number of the operator");
            if (named.holder != Records.resident(aadhaar))
                return Reply.failure("Biometric data did not match (Aadhaar authentication failed)");
            records.submit(call.entity, new JSONObject(call.data.toString()));
            return Reply.success("Subscriber authenticated successfully", new JSONArray().put(ekyc(named.holder)));
        }
    }

    /**
     * The Aadhaar eKYC record of a resident, as the eKYC screens read it: [{uid, ackId, poi {name, dob,
     * gender, userPhotograph}, poa {careOf, house, street, landmark, locality, vtc, city, subDistrict,
     * district, state, pinCode}}].
     */
    static JSONObject ekyc(Records.Resident person) throws Exception {
        JSONObject poi = new JSONObject().put("name", person.name).put("dob", person.dob).put("gender", person.gender)
                .put("userPhotograph", java.util.Base64.getEncoder().encodeToString(devices.Camera.jpeg(48, 64)));
        JSONObject poa = new JSONObject().put("careOf", person.careOf).put("house", person.house).put("street", person.street)
                .put("landmark", "").put("locality", person.locality).put("vtc", person.city).put("city", person.city)
                .put("subDistrict", "").put("district", person.district).put("state", person.state).put("pinCode", person.pinCode);
        JSONObject ekyc = new JSONObject();
        ekyc.put("uid", person.uid);
        ekyc.put("ackId", "ACK" + System.currentTimeMillis());
        ekyc.put("poi", poi);
        ekyc.put("poa", poa);
        return ekyc;
    }

    /**
     * checkIfOutstationCustomerForBaseVerification (CheckOutstationBaseVerificationRequestBuilder via
     * EkycFlowImpl.fetchAddressDetails): queryParameterMap {retailerCode, circleCode, state, city,
     * pinCode, outstationIdentifier (step1, step2), outstationModule, MSISDN, msisdnType}. A
     * subscriber whose Aadhaar address lies outside the circle's state is an outstation customer:
     * success with the circle's state (stateDetails [{stateId, state}], cposState) and the local
     * address and reference kept for the number (localAddrDetails, refAddrDetails; isRefFieldIsEmpty "Y"
     * when a reference detail is not on file, which takes the retailer's consent); a local one is
     * a failure carrying cposState.
     */
    static final class OutstationCheck implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String circleState = PrepaidEntities.circleState(call.query("circleCode"));
            Subscriber subscriber = records.subscriber(call.query("MSISDN"));
            if (subscriber == null)
                return Reply.failure("No billing address details found for this number");
            JSONObject answer = new JSONObject().put("cposState", circleState);
            if (subscriber.holder.state.equalsIgnoreCase(circleState) || subscriber.localAddress == null)
                return Reply.failure("Customer is not an outstation customer", new JSONArray().put(answer));
            String[] local = subscriber.localAddress;
            String[] reference = subscriber.localReference;
            answer.put("stateDetails", new JSONArray().put(new JSONObject().put("stateId", call.query("circleCode"))
                    .put("state", circleState)).toString());
            answer.put("localAddrDetails", new JSONObject().put("localHouseNo", local[0]).put("localStreetName", local[1])
                    .put("localLocality", local[2]).put("localCity", local[3]).put("localPincode", local[4])
                    .put("localState", circleState).toString());
            answer.put("refAddrDetails", new JSONObject().put("refName", reference[0]).put("refAddr", reference[1])
                    .put("refContactNo", reference[2]).put("isRefFieldIsEmpty", java.util.Arrays.asList(reference).contains("") ? "Y" : "N").toString());
            records.submit(call.entity, new JSONObject(call.query.toString()));
            return Reply.success("Customer is an outstation customer of " + subscriber.holder.state
                    + ". Local address and reference found", new JSONArray().put(answer));
        }
    }

    /**
     * updateCustomerKycCIF (the customer data of the KYC update as BaseVerificationTask sends it:
     * mobileNumber, subAdharNo, name, address, local address and reference ...). The Aadhaar must
     * be the number's holder's; the KYC is marked updated and the CIF kept; answers [{cifId}] with
     * the text ResultMessageListener looks for ("Verification request successful").
     */
    static final class KycUpdateCif implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = call.data("mobileNumber");
            Subscriber subscriber = records.subscriber(msisdn);
            if (subscriber == null)
                return Reply.failure(msisdn + " is not an active number of the operator");
            if (subscriber.holder != Records.resident(aadhaarOf(call)))
                return Reply.failure("Aadhaar number does not belong to the holder of " + msisdn);
            if (subscriber.kycUpdatedAt != 0)
                return Reply.failure("Duplicate request for reverification");
            subscriber.kycUpdatedAt = System.currentTimeMillis();
            String cifId = "BV" + subscriber.kycUpdatedAt;
            JSONObject cif = new JSONObject(call.data.toString()).put("cifId", cifId);
            records.submit(call.entity, cif);
            return Reply.success("Verification request successful. KYC of " + msisdn + " updated, CIF ID " + cifId,
                    new JSONArray().put(new JSONObject().put("cifId", cifId)));
        }
    }

    // ---------------------------------------------------------------- Aadhaar-linked mobile number (client/update_resident_no)

    /**
     * sendOTP (SendOtpRequest via RequestDispatcher.sendOtp): data {subAdharNo, subMobileNo,
     * requestType, mobileTransId, retailerEtopNo, circleCode, verifierCode, verifierName}. The
     * resident's new number gets an OTP (purpose "residentMobile"); answered with the text
     * OtpSentCallback compares.
     */
    static final class ResidentMobileOtp implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (records.user(Call.plain(call.data("retailerEtopNo"))) == null)
                return Reply.failure("ETOP number is not registered");
            if (Records.resident(call.data("subAdharNo")) == null)
                return Reply.failure("Invalid Aadhaar number");
            if (!isMobileNumber(call.data("subMobileNo")))
                return Reply.failure("Please check mobile number entered");
            records.issueOtp("residentMobile", call.data("subMobileNo"), 6);
            return Reply.success("OTP has sent to customer number", new JSONArray());
        }
    }

    /**
     * updateMobileNo (UpdateMobileNoRequest via RequestDispatcher.verifyRetailerFingerprints): the
     * sendOTP data plus {otp, emailId, dsc, scannerName, terminalId, operator, retailerAdharNo,
     * retailerFingerPrint, subFingerPrint}. The OTP sent to the new number and both fingerprints
     * authorise linking the number to the Aadhaar; the request is kept.
     */
    static final class ResidentMobileUpdate implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (call.data("retailerFingerPrint").isEmpty() || call.data("subFingerPrint").isEmpty())
                return Reply.failure("Fingerprint not captured. Please capture the fingerprint again");
            String result = records.checkOtp("residentMobile", call.data("subMobileNo"), call.data("otp"));
            if ("wrong".equals(result))
                return Reply.failure("Invalid OTP. Please enter the correct OTP");
            if (!"ok".equals(result))
                return Reply.failure("OTP has expired. Please generate a new OTP");
            records.submit(call.entity, new JSONObject(call.data.toString()));
            return Reply.success("Mobile number " + call.data("subMobileNo") + " will be linked to the Aadhaar number",
                    new JSONArray());
        }
    }

    // ---------------------------------------------------------------- SIM exchange (client/simex)

    /** What a SIM exchange costs: the retailer's debit and the customer's charge. */
    static final String SIMEX_ENTITY_CHARGE = "25";
    static final String SIMEX_CUSTOMER_CHARGE = "25";

    /** A SIM number no subscriber uses yet, of 19 or 20 digits. */
    static String checkNewSim(Records records, String sim) {
        if (!sim.matches("[0-9]{19,20}"))
            return "Please enter a valid SIM number";
        synchronized (records) {
            for (Subscriber other : records.subscribers()) {
                if (other.simNumber.equals(sim))
                    return "SIM " + sim + " is already in use";
            }
        }
        return null;
    }

    /**
     * verifyCustomerMsisdnSimex (VerifyCustomerMsisdnSimexRequest): data {sRVkeySubscriberLookupReq:
     * {msisdn}, entityType, circleCode}; the subscriber's home circle [{connectionType, homeCircle,
     * isRoaming}].
     */
    static final class SimexSubscriberLookup implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject lookup = call.data.optJSONObject("sRVkeySubscriberLookupReq");
            String msisdn = lookup == null ? "" : lookup.optString("msisdn");
            Subscriber subscriber = records.subscriber(msisdn);
            if (subscriber == null)
                return Reply.failure(msisdn + " is not an active number of the operator");
            JSONObject answer = new JSONObject().put("connectionType", subscriber.connectionType)
                    .put("homeCircle", subscriber.circleCode)
                    .put("isRoaming", subscriber.circleCode.equals(call.data("circleCode")) ? "N" : "Y");
            return Reply.success("Subscriber found", new JSONArray().put(answer));
        }
    }

    /**
     * getSimexCustomerDetails (SimexCustomerDetailsRequest): data {connectionType, circleCode, msisdn,
     * verifierType}. Answers the subscriber's profile as CustomerDetailsTask reads it: [{firstName,
     * lastName, alternateNumber, emailId, dob, simNumber (the old SIM), isPremium, isHNI, isVIP}].
     */
    static final class SimexCustomerDetails implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = call.data("msisdn");
            Subscriber subscriber = records.subscriber(msisdn);
            if (subscriber == null)
                return Reply.failure(msisdn + " is not an active number of the operator");
            String name = subscriber.holder.name;
            int space = name.indexOf(' ');
            JSONObject answer = new JSONObject()
                    .put("firstName", space < 0 ? name : name.substring(0, space))
                    .put("lastName", space < 0 ? "" : name.substring(space + 1))
                    .put("alternateNumber", subscriber.alternateNumber).put("emailId", "")
                    .put("dob", subscriber.holder.dob).put("simNumber", subscriber.simNumber)
                    .put("isPremium", "N").put("isHNI", "N").put("isVIP", "N");
            return Reply.success("Customer details fetched successfully!", new JSONArray().put(answer));
        }
    }

    /**
     * SimexSIMValidation (SimexSimValidationRequest): data {retailerCode, circleCode, etopNo,
     * mobileNumber, simNumber (the new SIM), connectionType, moduleName (Lost/Damaged), homeCircle,
     * isRoaming ...}. The number must be active and the new SIM unused; answers the exchange
     * request [{requestId, connectionType, entityCharge, customerBillCharge, customerDisplayCharge,
     * isExistEkyc, dsaCircleID, cifNumber, posCode, posName, termCode, timeStamp}].
     */
    static final class SimexSimValidation implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = call.data("mobileNumber");
            Subscriber subscriber = records.subscriber(msisdn);
            if (subscriber == null)
                return Reply.failure(msisdn + " is not an active number of the operator");
            String problem = checkNewSim(records, call.data("simNumber"));
            if (problem != null)
                return Reply.failure(problem);
            String requestId = "SX" + System.currentTimeMillis();
            JSONObject request = new JSONObject(call.data.toString());
            request.put("requestId", requestId);
            records.submit("SimexSIMValidation", request);
            JSONObject answer = new JSONObject();
            answer.put("requestId", requestId);
            answer.put("connectionType", subscriber.connectionType);
            answer.put("entityCharge", SIMEX_ENTITY_CHARGE);
            answer.put("customerBillCharge", SIMEX_CUSTOMER_CHARGE);
            answer.put("customerDisplayCharge", SIMEX_CUSTOMER_CHARGE);
            answer.put("isExistEkyc", subscriber.kycUpdatedAt == 0 ? "N" : "Y");
            answer.put("dsaCircleID", subscriber.circleCode);
            // what the photos of the exchange are stamped with: the form's CIF number, the point of sale, the server time
            Records.User retailer = records.retailer(call.data("retailerCode"));
            answer.put("cifNumber", "CIF" + requestId.substring(2));
            answer.put("posCode", call.data("retailerCode"));
            answer.put("posName", retailer == null ? "" : retailer.shopName);
            answer.put("termCode", "T" + call.data("retailerCode"));
            answer.put("timeStamp", new SimpleDateFormat("dd:MM:yyyy hh:mm:ss", Locale.ENGLISH).format(new Date()));
            return Reply.success("SIM " + call.data("simNumber") + " can be issued for " + msisdn
                    + ". Rs " + SIMEX_ENTITY_CHARGE + " will be debited from your balance", new JSONArray().put(answer));
        }
    }

    /**
     * simexDebit (SimexDebitRequest): data {mobileNumber, mobileTransId, entityId (retailer code),
     * metaInfo, sRVsimexPayoutDebitReq: {retailerEtopNo}}, queryParameterMap {pin, connectionType}.
     * The retailer's ETOP PIN (the MPIN once set) authorises the debit of the SIM exchange charge
     * from the balance; answers [{etopTransactionID, etopTransactionDateTime, etopPayoutAmount}].
     */
    static final class SimexDebit implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject payout = call.data.optJSONObject("sRVsimexPayoutDebitReq");
            String pin = Call.plain(call.query("pin").isEmpty() && payout != null ? payout.optString("pin") : call.query("pin"));
            Records.User retailer = records.retailer(call.data("entityId"));
            if (retailer == null)
                return Reply.failure("Retailer is not registered");
            if (!pin.matches("[0-9]{4,6}") || (retailer.mpin != null && !retailer.mpin.equals(pin)))
                return Reply.failure("Invalid PIN");
            java.math.BigDecimal charge = new java.math.BigDecimal(SIMEX_ENTITY_CHARGE);
            String transaction = "ETOP" + System.currentTimeMillis();
            synchronized (records) {
                if (retailer.balance.compareTo(charge) < 0)
                    return Reply.failure("Insufficient balance");
                retailer.balance = retailer.balance.subtract(charge);
            }
            JSONObject debit = new JSONObject(call.data.toString());
            debit.put("etopTransactionID", transaction);
            debit.put("amount", SIMEX_ENTITY_CHARGE);
            debit.put("debitedAt", System.currentTimeMillis());
            records.submit("simexDebit", debit);
            JSONObject answer = new JSONObject().put("etopTransactionID", transaction).put("etopTransactionDateTime", now())
                    .put("etopPayoutAmount", SIMEX_ENTITY_CHARGE);
            return Reply.success("Rs " + SIMEX_ENTITY_CHARGE + " debited from your balance", new JSONArray().put(answer));
        }
    }

    /**
     * simexCredit (SimexCreditRequest, SimExActivationTask when the retailer backs out of an exchange
     * already paid for): data {mobileNumber, mobileTransId, entityId (retailer code), metaInfo,
     * sRVsimexPayoutCreditReq: {retailerEtopNo, pin, connectionType}}. The debit kept under that
     * transaction and number is paid back once; answers [{etopTransactionID, etopTransactionDateTime,
     * etopPayoutAmount}].
     */
    static final class SimexCredit implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            Records.User retailer = records.retailer(call.data("entityId"));
            if (retailer == null)
                return Reply.failure("Retailer is not registered");
            for (JSONObject debit : records.submissions("simexDebit")) {
                if (!debit.optString("mobileTransId").equals(call.data("mobileTransId"))
                        || !debit.optString("mobileNumber").equals(call.data("mobileNumber")) || debit.has("refundedAt"))
                    continue;
                java.math.BigDecimal amount = new java.math.BigDecimal(debit.optString("amount"));
                synchronized (records) {
                    retailer.balance = retailer.balance.add(amount);
                }
                debit.put("refundedAt", now());
                String credit = "ETOP" + System.currentTimeMillis();
                records.submit("simexCredit", new JSONObject(call.data.toString()).put("etopTransactionID", credit)
                        .put("amount", amount.toPlainString()).put("creditedAt", System.currentTimeMillis()));
                JSONObject answer = new JSONObject().put("etopTransactionID", credit)
                        .put("etopTransactionDateTime", now()).put("etopPayoutAmount", amount.toPlainString());
                return Reply.success("Rs " + amount.toPlainString() + " credited back to your balance", new JSONArray().put(answer));
            }
            return Reply.failure("No SIM exchange debit to refund for " + call.data("mobileNumber"));
        }
    }

    /**
     * subscriberConsentSimexRdService, updateEkycSubscriberConsentRdServices: the subscriber's consent by Aadhaar and fingerprint; the
     * Aadhaar must be the one of the number's holder. Kept, and answered with the consent's ack.
     */
    static final class SubscriberConsent implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String aadhaar = aadhaarOf(call);
            if (!isAadhaarOrVid(aadhaar))
                return Reply.failure("Invalid Aadhaar number");
            if (!hasCapture(call))
                return Reply.failure("Fingerprint not captured. Please capture the fingerprint again");
            Subscriber named = records.subscriber(call.data("subMobileNo"));
            if (named != null && named.holder != Records.resident(aadhaar))
                return Reply.failure("Biometric data did not match (Aadhaar authentication failed)");
            records.submit(call.entity, new JSONObject(call.data.toString()));
            return Reply.success("Subscriber authenticated successfully",
                    new JSONArray().put(new JSONObject().put("ackId", "ACK" + System.currentTimeMillis())));
        }
    }

    /**
     * getSimNumber (SimNumberRequestBuilder, NonEkycNumberFragment's SilentRequestTask in the eSIM SIM
     * exchange; CafFetchTask in the postpaid eSIM connection, a new number or a prepaid one moving
     * to postpaid): query map {CircleID, MSISDN, TXN_ID}. An eSIM profile no subscriber uses is
     * reserved for the number (a subscriber's kept while the number has not taken it; a new
     * number's goes on the CAF of the SIM check) and answered [{ICCID}].
     */
    static final class EsimNumber implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = PostpaidEntities.value(call, "MSISDN");
            Subscriber subscriber = records.subscriber(msisdn);
            String esim;
            synchronized (records) {
                esim = subscriber == null ? "" : subscriber.esimNumber;
                if (esim.isEmpty() || esim.equals(subscriber.simNumber)) {
                    esim = String.format(Locale.ENGLISH, "89919%s%05d", msisdn, records.submissions("getSimNumber").size() + 1);
                    if (subscriber != null) {
                        subscriber.esimNumber = esim;
                        subscriber.esimActivationCode = "";
                    }
                }
            }
            records.submit("getSimNumber", new JSONObject().put("msisdn", msisdn).put("ICCID", esim)
                    .put("TXN_ID", PostpaidEntities.value(call, "TXN_ID")));
            return Reply.success("eSIM " + esim + " is reserved for " + msisdn,
                    new JSONArray().put(new JSONObject().put("ICCID", esim)));
        }
    }

    /** True when the ICCID is the eSIM reserved for the number by getSimNumber. */
    static boolean isReservedEsim(Records records, String msisdn, String iccid) {
        Subscriber subscriber = records.subscriber(msisdn);
        return subscriber != null && !iccid.isEmpty() && subscriber.esimNumber.equals(iccid);
    }

    /**
     * getQRCode for a SIM exchange to eSIM (PostpaidEntities.EsimQrCode hands it here): the reserved
     * profile's activation code is kept with the subscriber and answered as a picture to scan
     * [{QRCode (Base64 image), activationCode}]; the customer's email (EmailID) it is also sent to
     * must be valid.
     */
    static Reply esimQrCode(Records records, String msisdn, String iccid, String email) throws Exception {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]+"))
            return Reply.failure("Please enter a valid email id to receive the eSIM QR code");
        Subscriber subscriber = records.subscriber(msisdn);
        synchronized (records) {
            subscriber.esimActivationCode = "LPA:1$smdp.standin.example$" + iccid;
        }
        String picture = java.util.Base64.getEncoder().encodeToString(devices.Camera.jpeg(120, 120));
        return Reply.success("QR code generated for mobile number " + msisdn, new JSONArray()
                .put(new JSONObject().put("QRCode", picture).put("activationCode", subscriber.esimActivationCode)));
    }

    /**
     * SimexCIFWithEkyc / SimexCIFWithNonEkyc (the final CIF of a SIM exchange): the CIF is kept and
     * the new SIM put on the number (for an exchange to eSIM, isEsim Y, the eSIM reserved for the
     * number whose QR code was issued); answers [{cifId, mobileNumber, simNumber}].
     */
    static final class SimexCif implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONObject cif = new JSONObject(call.data.toString());
            String msisdn = cif.optString("mobileNumber", cif.optString("msisdn"));
            String sim = cif.optString("simNumber", cif.optString("newSimNumber"));
            Subscriber subscriber = records.subscriber(msisdn);
            if (subscriber == null)
                return Reply.failure(msisdn + " is not an active number of the operator");
            String problem = checkNewSim(records, sim);
            if (problem != null)
                return Reply.failure(problem);
            if (cif.optString("isEsim").equals("Y") && (!sim.equals(subscriber.esimNumber) || subscriber.esimActivationCode.isEmpty()))
                return Reply.failure("eSIM " + sim + " is not reserved for " + msisdn + " or its QR code was not generated");
            subscriber.simNumber = sim;
            String cifId = cif.optString("cifNumber", "CIF" + System.currentTimeMillis());   // the number issued at SIM validation, which the app shows and sends back
            cif.put("cifId", cifId);
            cif.put("submittedAt", System.currentTimeMillis());
            records.submit(call.entity, cif);
            return Reply.success("SIM exchange request for " + msisdn + " is submitted successfully. CIF ID " + cifId,
                    new JSONArray().put(new JSONObject().put("cifId", cifId).put("mobileNumber", msisdn).put("simNumber", sim)));
        }
    }
}

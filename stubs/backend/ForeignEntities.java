// Stand-in for the operator's back end: the foreign-national re-verification entities (UCEGatewayServlet path).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The foreign-national re-verification of foreign_nationality_baseVerification (through
 * core/gateway2/RequestGatewayImpl and core/request/builder/foreigner): the customer's number is
 * looked up among the operator's subscribers (the register of Records), the customer confirms with an
 * OTP sent to that number, the form's countries, cities and pincodes come from the reference lists
 * below and the Aadhaar registry's addresses (Records.RESIDENTS), and the submitted form is
 * kept under "foreignReverification". The retailer's biometric step answers through SimexEntities'
 * kycRetailerVerificationRdServices.
 */
final class ForeignEntities {

    /** The OTP purpose of the customer's consent (Records.issueOtp / checkOtp). */
    static final String OTP_PURPOSE = "customer:foreignNationality";
    static final String VERIFIED = "foreignOtpVerified";
    static final String SUBMITTED = "foreignReverification";

    /** The countries of the nationality and permanent-address lists. */
    static final String[] COUNTRIES = { "Afghanistan", "Australia", "Bangladesh", "Bhutan", "Canada", "France",
            "Germany", "Japan", "Nepal", "Sri Lanka", "United Kingdom", "United States" };

    private ForeignEntities() {
    }

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("verifyForeignCustomerMSISDN", new CustomerLookup());
        handlers.put("generateOTPForeignNationality", new CustomerOtp());
        handlers.put("resendForeignNationalityBVOTP", new CustomerOtp());
        handlers.put("verifyOTPForeignNationality", new CustomerOtpCheck());
        handlers.put("getFNBVCountryName", new Countries());
        handlers.put("fetchBVCity", new Cities());
        handlers.put("fetchBVPincode", new Pincodes());
        handlers.put("submitForeignerReverifiedForm", new ReverifiedForm());
    }

    /**
     * The synced configuration that offers the foreign option of the base-verification dialog
     * (HomeScreenFragment.isForeignBVEntity): the entity types allowed and the circles where it is live.
     */
    static void seed(Records records) {
        records.putConfig("enableForeignBVEntity", new JSONArray().put("Retailer").put("Agent").toString());
        records.putConfig("foreignBVCircle", new JSONArray(records.circles()).toString());
    }

    /** The customer's number as the requests give it (customerNo, mobileNumber or the lookup block's msisdn). */
    static String customerNo(Call call) {
        String number = PrepaidEntities.param(call, "customerNo");
        if (number.isEmpty())
            number = PrepaidEntities.param(call, "mobileNumber");
        JSONObject lookup = call.data.optJSONObject("sRVkeySubscriberLookupReq");
        if (number.isEmpty() && lookup != null)
            number = lookup.optString("msisdn");
        return number;
    }

    /** The IMSI the operator keeps for a number (the SIM's ICCID digits after the country and operator code). */
    static String imsi(Records.Subscriber subscriber) {
        return "40486" + subscriber.simNumber.substring(subscriber.simNumber.length() - 10);
    }

    /**
     * verifyForeignCustomerMSISDN: data {sRVkeySubscriberLookupReq {msisdn}, circleCode, homeCircle,
     * transactionId}. Answers [{imsiNo, isDongle, activationDate, msisdnType, homeCircle}].
     */
    static final class CustomerLookup implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = customerNo(call);
            if (!SimexEntities.isMobileNumber(msisdn))
                return Reply.failure("Please enter a valid mobile number");
            Records.Subscriber subscriber = records.subscriber(msisdn);
            if (subscriber == null)
                return Reply.failure("Mobile number " + msisdn + " is not an active connection");
            String circle = call.data("circleCode");
            if (!circle.isEmpty() && !circle.equals(subscriber.circleCode))
                return Reply.failure("Mobile number " + msisdn + " does not belong to your circle");
            JSONObject answer = new JSONObject();
            answer.put("imsiNo", imsi(subscriber));
            answer.put("isDongle", "N");
            answer.put("activationDate", "01-01-2020");
            answer.put("msisdnType", subscriber.connectionType);
            answer.put("homeCircle", subscriber.circleCode);
            return Reply.success("Customer number " + msisdn + " verified successfully", new JSONArray().put(answer));
        }
    }

    /** generateOTPForeignNationality / resendForeignNationalityBVOTP: data {customerNo, imsiNo, moduleName, circleCode}. */
    static final class CustomerOtp implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = customerNo(call);
            Records.Subscriber subscriber = records.subscriber(msisdn);
            if (subscriber == null)
                return Reply.failure("Mobile number " + msisdn + " is not an active connection");
            String imsiNo = PrepaidEntities.param(call, "imsiNo");
            if (!imsiNo.isEmpty() && !imsiNo.equals(imsi(subscriber)))
                return Reply.failure("The SIM of " + msisdn + " has changed. Please verify the number again");
            records.issueOtp(OTP_PURPOSE, msisdn, 6);
            return Reply.success("OTP has been sent to the customer's number " + msisdn, "");
        }
    }

    /** verifyOTPForeignNationality: data {customerNo, imsiNo, otp, moduleName, circleCode, isConsent}; answers [{stateId, stateName}]. */
    static final class CustomerOtpCheck implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = customerNo(call);
            String check = records.checkOtp(OTP_PURPOSE, msisdn, PrepaidEntities.param(call, "otp"));
            if (check.equals("none"))
                return Reply.failure("No OTP was sent to " + msisdn + ". Please generate a new OTP");
            if (check.equals("expired"))
                return Reply.failure("OTP has expired. Please generate a new OTP");
            if (check.equals("wrong"))
                return Reply.failure("Invalid OTP. Please try again");
            records.submit(VERIFIED, new JSONObject().put("msisdn", msisdn)
                    .put("consent", PrepaidEntities.param(call, "isConsent")).put("at", System.currentTimeMillis()));
            // the states of the address form (ForeignNationalityUpdateFragment): those of the registry's addresses
            Set<String> states = new LinkedHashSet<String>();
            for (Records.Resident resident : Records.RESIDENTS)
                states.add(resident.state);
            JSONArray answer = new JSONArray();
            for (String state : states)
                answer.put(new JSONObject().put("stateId", state.toUpperCase().replace(' ', '_')).put("stateName", state));
            return Reply.success("OTP verified successfully", answer);
        }
    }

    /** getFNBVCountryName: [{countryName}]. */
    static final class Countries implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONArray countries = new JSONArray();
            for (String country : COUNTRIES)
                countries.put(new JSONObject().put("countryName", country));
            return Reply.success("Success", countries);
        }
    }

    /** fetchBVCity: queryParameterMap {circleCode, state, city, stateId}: [{cityId, cityName}] of the circle's state. */
    static final class Cities implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String state = PrepaidEntities.circleState(PrepaidEntities.param(call, "circleCode"));
            Set<String> cities = new LinkedHashSet<String>();
            for (Records.Resident resident : Records.RESIDENTS) {
                if (resident.state.equals(state))
                    cities.add(resident.district);
            }
            JSONArray answer = new JSONArray();
            for (String city : cities)
                answer.put(new JSONObject().put("cityId", city.toUpperCase().replace(' ', '_')).put("cityName", city));
            return cities.isEmpty() ? Reply.failure("No cities found") : Reply.success("Success", answer);
        }
    }

    /** fetchBVPincode: queryParameterMap {circleCode, pinCode, city, cityId}: [{pincode: "[...]"}] of the city. */
    static final class Pincodes implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String city = PrepaidEntities.param(call, "city");
            String cityId = PrepaidEntities.param(call, "cityId");
            JSONArray pincodes = new JSONArray();
            for (Records.Resident resident : Records.RESIDENTS) {
                if (resident.district.equalsIgnoreCase(city) || resident.district.toUpperCase().replace(' ', '_').equals(cityId))
                    pincodes.put(resident.pinCode);
            }
            if (pincodes.length() == 0)
                return Reply.failure("No pincodes found");
            return Reply.success("Success", new JSONArray().put(new JSONObject().put("pincode", pincodes.toString())));
        }
    }

    /**
     * submitForeignerReverifiedForm: data = the form (core/registration RetailerProfileData's request:
     * mobileNumber, imsiNo, subscriber names, nationality, passport and visa numbers and pictures,
     * addresses, posCode, retailerCode ...). The customer must have confirmed by OTP.
     */
    static final class ReverifiedForm implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String msisdn = customerNo(call);
            boolean confirmed = false;
            for (JSONObject verified : records.submissions(VERIFIED)) {
                if (verified.optString("msisdn").equals(msisdn))
                    confirmed = true;
            }
            if (!confirmed)
                return Reply.failure("The customer of " + msisdn + " has not confirmed by OTP");
            if (call.data("passportNumber").isEmpty())
                return Reply.failure("Passport number is missing");
            JSONObject form = new JSONObject(call.data.toString());
            form.put("status", "Submitted").put("submittedAt", System.currentTimeMillis());
            records.submit(SUBMITTED, form);
            return Reply.success("Foreign national re-verification of " + msisdn + " submitted successfully", "");
        }
    }
}

// Stand-in for the operator's back end: the login and account entities (OTP, password, logout, sign-up).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Entities of core/retailer/impl/RetailerManagerImpl as its request builders send them
 * (core/request/builder/account). ETOP numbers, passwords and the login OTP arrive encrypted with
 * CryptoUtil, mostly in the queryParameterMap. Messages the app compares are the texts of its
 * string resources: otp_verified_successfully, password_verified_successfully,
 * password_set_successfully, alert_incorrect_otp, otp_expired, password_expired,
 * account_is_locked, successfullyenrolled.
 */
final class AccountEntities {

    static final String OTP_VERIFIED = "OTP verified successfully";
    static final String FORGOT_OTP_VERIFIED = "Forgot password OTP verified sucessfully.";
    static final String PASSWORD_VERIFIED = "Password verified successfully";
    static final String PASSWORD_SET = "Password set successfully";
    static final String INCORRECT_OTP = "Incorrect OTP";
    static final String OTP_EXPIRED = "OTP expired";
    static final String PASSWORD_EXPIRED = "Password expired";
    static final String ACCOUNT_LOCKED = "Account is locked";
    static final String ENROLLED = "Successfully enrolled";

    /** Login OTPs and forgot-password OTPs have 4 digits (LoginActivity, SmsReceiver). */
    static final int LOGIN_OTP_DIGITS = 4;

    private AccountEntities() {
    }

    static void register(Map<String, EntityHandler> handlers) {
        handlers.put("generateOTP", new GenerateOtp());
        handlers.put("resendOTP", new ResendOtp());
        handlers.put("verifyOTP", new VerifyOtp());
        handlers.put("otpForForgotPassword", new ForgotPasswordOtp());
        handlers.put("setPassword", new SetPassword());
        handlers.put("verifyPassword", new VerifyPassword());
        handlers.put("changePassword", new ChangePassword());
        handlers.put("updateEnrollmentStatus", new UpdateEnrollment());
        handlers.put("logout", new Logout());
        handlers.put("becomeretailer", new BecomeRetailer());
        handlers.put("retailerdetails", new RetailerDetails());
        handlers.put("getOTGDeviceBrandList", new OtgBrands());
        handlers.put("getOTGDetailsByCategory", new OtgDevicesByCategory());
    }

    /** "module" of verifyOTP/resendOTP: "forgot" for the forgot-password OTP, else the login OTP. */
    static String purpose(String module) {
        return "forgot".equalsIgnoreCase(module) ? "forgot" : "login";
    }

    static String lockedMessage() {
        return ACCOUNT_LOCKED + ". Reset your password through Forgot password.";
    }

    /** generateOTP: data {etopNo (encrypted), imsi}. Sends the login OTP and tells who logs in. */
    static final class GenerateOtp implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String etopNo = Call.plain(call.data("etopNo"));
            Records.User user = records.user(etopNo);
            if (user == null)
                return Reply.failure("ETOP number " + etopNo + " is not registered as a retailer or agent");
            if (user.locked)
                return Reply.failure(lockedMessage());
            records.issueOtp("login", etopNo, LOGIN_OTP_DIGITS);

            JSONObject login = new JSONObject();
            login.put("entityCode", user.retailerCode);
            login.put("isFrcMandy", "N");
            login.put("entityTypeId", user.entityTypeId);
            login.put("entityTypeName", user.entityTypeName);
            login.put("circleCode", user.circleCode);
            login.put("isAgent", user.isAgent);
            login.put("agentId", user.agentId);
            login.put("retailerEtopNumber", "Y".equals(user.isAgent) ? user.retailerEtopNo : user.etopNo);
            login.put("ndc3Url", StandInServer.url("sync.example", "/ekyc_sync"));
            login.put("isDKYCLive", records.circleListed("isDKYCLive", user.circleCode) ? "Y" : "N");
            login.put("isForgotPasswordEnabled", "Y");
            login.put("isOtpAutoPopulate", records.config("isOtpAutoPopulate"));
            return Reply.success("OTP has been sent to your registered number " + mask(etopNo), new JSONArray().put(login));
        }
    }

    /** resendOTP: queryParameterMap {etopNo (encrypted), module}. Sends a new OTP of the same kind. */
    static final class ResendOtp implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) {
            String etopNo = Call.plain(call.query("etopNo"));
            Records.User user = records.user(etopNo);
            if (user == null)
                return Reply.failure("ETOP number " + etopNo + " is not registered as a retailer or agent");
            records.issueOtp(purpose(call.query("module")), etopNo, LOGIN_OTP_DIGITS);
            return Reply.success("OTP has been resent to your registered number " + mask(etopNo), "");
        }
    }

    /**
     * verifyOTP: queryParameterMap {etopNo, otp (both encrypted), module}. The login answer is the
     * list VerifyOtpTask reads: element 0 holds vidCircleList, element 8 isNewUser.
     */
    static final class VerifyOtp implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String etopNo = Call.plain(call.query("etopNo"));
            String purpose = purpose(call.query("module"));
            Records.User user = records.user(etopNo);
            if (user == null)
                return Reply.failure("ETOP number " + etopNo + " is not registered as a retailer or agent");
            String result = records.checkOtp(purpose, etopNo, Call.plain(call.query("otp")));
            if (result.equals("wrong"))
                return Reply.failure(INCORRECT_OTP + ". Please enter the OTP sent to " + mask(etopNo));
            if (result.equals("expired"))
                return Reply.failure(OTP_EXPIRED);
            if (result.equals("none"))
                return Reply.failure("No OTP was sent to " + mask(etopNo) + ". Please request an OTP");

            synchronized (records) {
                user.otpVerifiedAt = System.currentTimeMillis();
                user.otpVerifiedFor = purpose;
            }
            if (purpose.equals("forgot"))
                return Reply.success(FORGOT_OTP_VERIFIED, "");

            JSONArray details = new JSONArray();
            details.put(new JSONObject().put("vidCircleList", records.config("DKYCSprint2LiveCircles")));
            details.put(new JSONObject().put("circleCode", user.circleCode));
            details.put(new JSONObject().put("retailerCode", user.retailerCode));
            details.put(new JSONObject().put("entityTypeName", user.entityTypeName));
            details.put(new JSONObject().put("isAgent", user.isAgent));
            details.put(new JSONObject().put("agentId", user.agentId));
            details.put(new JSONObject().put("isDKYCLive", records.circleListed("isDKYCLive", user.circleCode) ? "Y" : "N"));
            details.put(new JSONObject().put("isPasswordSet", user.password != null ? "Y" : "N"));
            details.put(new JSONObject().put("isNewUser", user.password == null ? "Y" : "N"));
            return Reply.success(OTP_VERIFIED, details);
        }
    }

    /**
     * otpForForgotPassword: data {etopNo (encrypted), circleCode, secuirtyAns (the ETOP number typed
     * again, encrypted), entityCode (the retailer code)}. Sends the forgot-password OTP.
     */
    static final class ForgotPasswordOtp implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) {
            String etopNo = Call.plain(call.data("etopNo"));
            Records.User user = records.user(etopNo);
            if (user == null || !user.circleCode.equals(call.data("circleCode"))
                    || !user.retailerCode.equals(call.data("entityCode"))
                    || !etopNo.equals(Call.plain(call.data("secuirtyAns"))))
                return Reply.failure("The details entered do not match our records");
            records.issueOtp("forgot", etopNo, LOGIN_OTP_DIGITS);
            return Reply.success("Enter the OTP sent to " + mask(etopNo) + " to set your new password", "");
        }
    }

    /**
     * setPassword: queryParameterMap {etopNo, password (both encrypted)}. Allowed after a verified
     * OTP: the first password of a new user, or a new one after a forgot-password OTP.
     */
    static final class SetPassword implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) {
            String etopNo = Call.plain(call.query("etopNo"));
            String password = Call.plain(call.query("password"));
            Records.User user = records.user(etopNo);
            if (user == null)
                return Reply.failure("ETOP number " + etopNo + " is not registered as a retailer or agent");
            synchronized (records) {
                boolean verified = System.currentTimeMillis() - user.otpVerifiedAt < Records.OTP_VALIDITY_MS;
                boolean allowed = verified && (user.password == null || "forgot".equals(user.otpVerifiedFor));
                if (!allowed)
                    return Reply.failure("Please verify the OTP before setting a password");
                if (password.isEmpty())
                    return Reply.failure("Please enter a password");
                if (password.equals(user.password))
                    return Reply.failure("The new password must differ from the current one");
                user.password = password;
                user.passwordSetAt = System.currentTimeMillis();
                user.failedLogins = 0;
                user.locked = false;
                user.otpVerifiedAt = 0;
            }
            return Reply.success(PASSWORD_SET + ". Please log in with your new password", "");
        }
    }

    /**
     * verifyPassword: queryParameterMap {etopNo, password (both encrypted), circleCode}. The answer
     * carries the password expiry (MM/dd/yyyy HH:mm:ss) and the ERW flags LoginTask reads.
     */
    static final class VerifyPassword implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            String etopNo = Call.plain(call.query("etopNo"));
            String password = Call.plain(call.query("password"));
            Records.User user = records.user(etopNo);
            if (user == null)
                return Reply.failure("Invalid ETOP number or password");
            long now = System.currentTimeMillis();
            synchronized (records) {
                if (user.locked)
                    return Reply.failure(lockedMessage());
                if (user.password == null)
                    return Reply.failure("No password is set for " + mask(etopNo) + ". Please log in with an OTP first");
                if (!user.password.equals(password)) {
                    user.failedLogins++;
                    if (user.failedLogins >= Records.MAX_WRONG_PASSWORDS) {
                        user.locked = true;
                        return Reply.failure(lockedMessage());
                    }
                    return Reply.failure("Invalid password. " + (Records.MAX_WRONG_PASSWORDS - user.failedLogins)
                            + " attempt(s) left");
                }
                if (now - user.passwordSetAt > Records.PASSWORD_VALIDITY_MS)
                    return Reply.failure(PASSWORD_EXPIRED);
                user.failedLogins = 0;
                user.loggedIn = true;
            }
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
            JSONObject login = new JSONObject();
            login.put("currentdate", format.format(new Date(now)));
            login.put("expirydate", format.format(new Date(user.passwordSetAt + Records.PASSWORD_VALIDITY_MS)));
            login.put("popupcountDays", "15");
            login.put("ERWLiveFlag", user.erwLive ? "Y" : "N");
            login.put("ERWWinnerLiveFlag", user.erwLive ? "Y" : "N");
            login.put("isWinner", user.erwWinner ? "Y" : "N");
            login.put("isEnrolled", user.enrolled ? "Y" : "N");
            login.put("enrollmentDateExceed", "N");
            return Reply.success(PASSWORD_VERIFIED, new JSONArray().put(login));
        }
    }

    /** changePassword: queryParameterMap {etopNo, oldPassword, newPassword (all encrypted)}. */
    static final class ChangePassword implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) {
            String etopNo = Call.plain(call.query("etopNo"));
            String oldPassword = Call.plain(call.query("oldPassword"));
            String newPassword = Call.plain(call.query("newPassword"));
            Records.User user = records.user(etopNo);
            if (user == null)
                return Reply.failure("ETOP number " + etopNo + " is not registered as a retailer or agent");
            synchronized (records) {
                if (user.locked)
                    return Reply.failure(lockedMessage());
                if (user.password == null || !user.password.equals(oldPassword))
                    return Reply.failure("The old password is incorrect");
                if (newPassword.isEmpty() || newPassword.equals(oldPassword))
                    return Reply.failure("The new password must differ from the old one");
                user.password = newPassword;
                user.passwordSetAt = System.currentTimeMillis();
            }
            return Reply.success(PASSWORD_SET + ". Use the new password from your next login", "");
        }
    }

    /** updateEnrollmentStatus: queryParameterMap {etopNo, circleCode} (plain). Enrols in ERW. */
    static final class UpdateEnrollment implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) {
            Records.User user = records.user(Call.plain(call.query("etopNo")));
            if (user == null)
                return Reply.failure("ETOP number is not registered");
            synchronized (records) {
                user.enrolled = true;
            }
            return Reply.success(ENROLLED, "");
        }
    }

    /** logout: data {etopNo, circleCode} (plain). Ends the user's session. */
    static final class Logout implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) {
            Records.User user = records.user(Call.plain(call.data("etopNo")));
            if (user == null)
                return Reply.failure("ETOP number is not registered");
            synchronized (records) {
                user.loggedIn = false;
            }
            return Reply.success("You have been logged out successfully", "");
        }
    }

    /** becomeretailer: data {name, contactNo, pincode, circleCode}. Keeps the application. */
    static final class BecomeRetailer implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (!call.data("contactNo").matches("[0-9]{10}"))
                return Reply.failure("Please enter a valid 10 digit mobile number");
            if (!call.data("pincode").matches("[0-9]{6}"))
                return Reply.failure("Please enter a valid 6 digit pincode");
            if (call.data("name").trim().isEmpty())
                return Reply.failure("Please enter your name");
            JSONObject application = new JSONObject(call.data.toString());
            String reference = "BR" + (1000 + records.submissions("becomeretailer").size() + 1);
            application.put("reference", reference);
            records.submit("becomeretailer", application);
            return Reply.success("Request registered with reference " + reference, "");
        }
    }

    /** retailerdetails: queryParameterMap holds the retailer's details and photos. Keeps them. */
    static final class RetailerDetails implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            if (call.query.length() == 0)
                return Reply.failure("Retailer details are missing");
            records.submit("retailerdetails", new JSONObject(call.query.toString()));
            return Reply.success("Request sent successfully", "");
        }
    }

    /** getOTGDeviceBrandList: [{"brandList": "[brand, ...]"}] of the OTG-capable handsets. */
    static final class OtgBrands implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONArray brands = new JSONArray();
            for (String[] device : records.otgDevices()) {
                if (!brands.toString().contains("\"" + device[0] + "\""))
                    brands.put(device[0]);
            }
            return Reply.success("OTG brands", new JSONArray().put(new JSONObject().put("brandList", brands.toString())));
        }
    }

    /**
     * getOTGDetailsByCategory: queryParameterMap {deviceBrand: [...], priceLowerLimit,
     * priceUpperLimit}; answers [{"lisiOfDevice": "[model, ...]"}].
     */
    static final class OtgDevicesByCategory implements EntityHandler {
        @Override
        public Reply handle(Call call, Records records) throws Exception {
            JSONArray brands = call.query.optJSONArray("deviceBrand");
            long lower = parsePrice(call.query("priceLowerLimit"), 0);
            long upper = parsePrice(call.query("priceUpperLimit"), Long.MAX_VALUE);
            JSONArray models = new JSONArray();
            for (String[] device : records.otgDevices()) {
                boolean brandChosen = brands == null || brands.length() == 0 || brands.toString().contains("\"" + device[0] + "\"");
                long price = Long.parseLong(device[2]);
                if (brandChosen && price >= lower && price <= upper)
                    models.put(device[0] + " " + device[1]);
            }
            if (models.length() == 0)
                return Reply.failure("No OTG supported device in this price range");
            return Reply.success("OTG devices", new JSONArray().put(new JSONObject().put("lisiOfDevice", models.toString())));
        }

        private static long parsePrice(String text, long fallback) {
            try {
                return Long.parseLong(text.replaceAll("[^0-9]", ""));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** 98******10: numbers in messages are shown masked, as the app masks them. */
    static String mask(String number) {
        if (number == null || number.length() < 4)
            return "";
        return number.substring(0, 2) + "******" + number.substring(number.length() - 2);
    }
}

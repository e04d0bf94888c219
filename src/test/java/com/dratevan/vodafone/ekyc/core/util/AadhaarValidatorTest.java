/*
 * Feeds each static check of AadhaarValidator a value it must accept and then near misses built
 * from that value, so every failure differs from a passing case in one way only. The tests share
 * no state and can run in any order. The network test is the only one that needs the Android
 * framework: it gets the ConnectivityManager through Robolectric and swaps its active network
 * between calls.
 */
package com.dratevan.vodafone.ekyc.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The form checks of AadhaarValidator, one method per group of rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // none of AppApplication's start-up is needed here
public class AadhaarValidatorTest {

    @Test
    public void checksumIsVerhoeffOfAadhaarAndVid() {
        // The rejected cases below come from these accepted ones: the last digit raised by one, or
        // the neighbouring digits 7 and 8 swapped, so both changes must break the check digit.
        assertTrue(AadhaarValidator.isValidChecksum("456789012341"));
        assertTrue(AadhaarValidator.isValidChecksum("1234567890123455")); // a 16-digit VID
        assertFalse("one digit changed", AadhaarValidator.isValidChecksum("456789012342"));
        assertFalse("two neighbours swapped", AadhaarValidator.isValidChecksum("456879012341"));
        assertFalse("VID, last digit changed", AadhaarValidator.isValidChecksum("1234567890123456"));
        // A letter, an empty string and null must be rejected rather than throw.
        assertFalse(AadhaarValidator.isValidChecksum("45678901234a"));
        assertFalse(AadhaarValidator.isValidChecksum(""));
        assertFalse(AadhaarValidator.isValidChecksum(null));
    }

    @Test
    public void aadhaarFormatIsExactlyTwelveDigits() {
        // Exactly 12 characters are accepted; 11 and 13 digits fail, as do the grouped form with
        // spaces and a trailing letter.
        assertTrue(AadhaarValidator.isValidAadhaarFormat("456789012341"));
        assertFalse(AadhaarValidator.isValidAadhaarFormat("45678901234"));
        assertFalse(AadhaarValidator.isValidAadhaarFormat("4567890123411"));
        assertFalse(AadhaarValidator.isValidAadhaarFormat("4567 8901 2341"));
        assertFalse(AadhaarValidator.isValidAadhaarFormat("45678901234X"));
        assertFalse(AadhaarValidator.isValidAadhaarFormat(null));
    }

    @Test
    public void mobileIsTenDigitsAndSimNineteenOrTwenty() {
        // Only bare 10-digit numbers pass: 9 and 11 digits fail, and so does the country-code form
        // with a plus sign.
        assertTrue(AadhaarValidator.isValidMobileNumber("9876543210"));
        assertFalse(AadhaarValidator.isValidMobileNumber("987654321"));
        assertFalse(AadhaarValidator.isValidMobileNumber("98765432101"));
        assertFalse(AadhaarValidator.isValidMobileNumber("+919876543210"));
        assertFalse(AadhaarValidator.isValidMobileNumber(null));

        // The SIM number passes with 19 or 20 digits; 18 and 21 fail, and a hex digit F fails even
        // at a valid length of 19.
        assertTrue(AadhaarValidator.isValidSimNumber("8991000900000000001"));
        assertTrue(AadhaarValidator.isValidSimNumber("89910009000000000012"));
        assertFalse(AadhaarValidator.isValidSimNumber("899100090000000000"));
        assertFalse(AadhaarValidator.isValidSimNumber("899100090000000000123"));
        assertFalse(AadhaarValidator.isValidSimNumber("899100090000000000F"));
        assertFalse(AadhaarValidator.isValidSimNumber(null));
    }

    @Test
    public void emailNeedsNameAtDomain() {
        // Each rejected case breaks one part: nothing after the at sign, no at sign, or a space in
        // the name.
        assertTrue(AadhaarValidator.isValidEmail("retailer.one@shop.example"));
        assertFalse(AadhaarValidator.isValidEmail("retailer.one@"));
        assertFalse(AadhaarValidator.isValidEmail("retailer.one.shop.example"));
        assertFalse(AadhaarValidator.isValidEmail("retailer one@shop.example"));
        assertFalse(AadhaarValidator.isValidEmail(""));
        assertFalse(AadhaarValidator.isValidEmail(null));
    }

    @Test
    public void inputMustMatchTheWholeRegexUnlessTheFieldHasNone() {
        // The pattern must match the whole input, so a trailing extra digit fails, and the match
        // is case-sensitive.
        String pan = "[A-Z]{5}[0-9]{4}[A-Z]";
        assertTrue(AadhaarValidator.isValidInput("ABCDE1234F", pan));
        assertFalse("only a part matches", AadhaarValidator.isValidInput("ABCDE1234F9", pan));
        assertFalse(AadhaarValidator.isValidInput("abcde1234f", pan));
        // A null or empty pattern means the field has no rule, so any input passes; a null input
        // against a real pattern fails.
        assertTrue(AadhaarValidator.isValidInput("anything", null));
        assertTrue(AadhaarValidator.isValidInput("anything", ""));
        assertFalse(AadhaarValidator.isValidInput(null, pan));
    }

    @Test
    public void networkIsAvailableOnlyWhenTheActiveNetworkIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The arguments are detailed state, network type, subtype, isAvailable and state.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AadhaarValidator.isNetworkAvailable(context));

        // isAvailable stays true here, so only the DISCONNECTED state can make the check fail.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AadhaarValidator.isNetworkAvailable(context));

        // With no active network, and with a null context, the check must return false rather than
        // throw.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(AadhaarValidator.isNetworkAvailable(context));
        assertFalse(AadhaarValidator.isNetworkAvailable(null));
    }
}

package co.belrabex.hypersnapsdk.network.api;

import co.belrabex.hypersnapsdk.HyperSnapSdk;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;

/**
 * Checks that a face-service response was not altered on the way. While
 * HyperSnapSdk.shouldUseSignature is set, the response must carry an "X-HV-Signature" header
 * holding the lower-case hex HMAC-SHA256 of the request URL followed by the body text, keyed with
 * the application key. With signatures switched off every response passes.
 */
public class SignatureVerifier {

    public static boolean verify(String body, Headers headers, String url) {
        if (!HyperSnapSdk.shouldUseSignature) {
            return true;
        }
        String signature = headers == null ? null : headers.get("X-HV-Signature");
        String key = HyperSnapSdk.getAppKey();
        if (signature == null || key == null) {
            return false;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
            byte[] digest = mac.doFinal(((url == null ? "" : url) + (body == null ? "" : body)).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(signature.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

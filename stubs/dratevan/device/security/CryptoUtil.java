// Stand-in for dratevan.device.security.CryptoUtil (the maker's device-security library, not in the sources):
// encrypts the values the app sends to the back end (ETOP number, passwords, PIN) and decrypts values it gets back.
// Scheme: AES/CBC/PKCS5Padding, the 16-byte key KEY, an all-zero IV, Base64 (NO_WRAP) text; the server stand-in
// reads and writes these values the same way.
package dratevan.device.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

    static final byte[] KEY = "DratevanDevice16".getBytes(StandardCharsets.US_ASCII);

    private CryptoUtil() {
    }

    public static String encrypt(String value) {
        if (value == null) {
            return null;
        }
        byte[] encrypted = run(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String value) {
        if (value == null) {
            return null;
        }
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

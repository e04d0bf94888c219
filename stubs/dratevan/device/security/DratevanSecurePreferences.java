// Stand-in for dratevan.device.security.DratevanSecurePreferences (the maker's device-security library, not in the
// sources): SharedPreferences whose values are stored AES-encrypted under a key made from the given secure key; with
// encryptKeys the entry names are stored as their SHA-256 hash. Absent values read as null, false and 0.
package dratevan.device.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DratevanSecurePreferences {

    private final SharedPreferences preferences;
    private final SecretKeySpec key;
    private final boolean encryptKeys;

    public DratevanSecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.key = new SecretKeySpec(Arrays.copyOf(sha256(secureKey), 16), "AES");
        this.encryptKeys = encryptKeys;
    }

    public void putString(String name, String value) {
        if (value == null) {
            preferences.edit().remove(entry(name)).commit();
        } else {
            preferences.edit().putString(entry(name), encrypt(value)).commit();
        }
    }

    public String getString(String name) {
        String stored = preferences.getString(entry(name), null);
        return stored == null ? null : decrypt(stored);
    }

    public boolean contains(String name) {
        return preferences.contains(entry(name));
    }

    public void putBoolean(String name, boolean value) {
        putString(name, String.valueOf(value));
    }

    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(getString(name));
    }

    public void putInt(String name, int value) {
        putString(name, String.valueOf(value));
    }

    public int getInt(String name) {
        String value = getString(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private String entry(String name) {
        return encryptKeys ? Base64.encodeToString(sha256(name), Base64.NO_WRAP) : name;
    }

    private String encrypt(String value) {
        byte[] data = run(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private String decrypt(String value) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, new IvParameterSpec(new byte[16]));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

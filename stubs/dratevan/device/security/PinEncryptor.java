// Stand-in for dratevan.device.security.PinEncryptor (the maker's device-security library, not in the sources):
// encrypts an mPIN for a request the same way as CryptoUtil.
package dratevan.device.security;

public final class PinEncryptor {

    private PinEncryptor() {
    }

    public static String encrypt(String pin) {
        return CryptoUtil.encrypt(pin);
    }
}

/*
 * Decrypts a Base64 text with AES in ECB mode with PKCS7 padding, using the key that buildKey
 * builds from emptyKey, and returns the plain text.
 */
package com.dratevan.vodafone.ekyc.client.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

	private static final byte emptyKey[] = {};

	public static String decryptAes(String encryptedData)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		String decryptedStr = "";
		// Runs on every call; the JCA does not add a provider whose name is already installed, so
		// later calls add nothing.
		Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
		Key encrytKey = buildKey();

		Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding", "");
		c.init(Cipher.DECRYPT_MODE, encrytKey);
		// The input's UTF-8 bytes are Base64-decoded before doFinal; a bad length or padding
		// surfaces as IllegalBlockSizeException or BadPaddingException.
		byte[] encordedBytes = org.apache.commons.codec.binary.Base64.decodeBase64(encryptedData.getBytes("UTF8"));
		byte[] plainText = c.doFinal(encordedBytes);

		// The bytes become text in the platform default charset, not UTF-8.
		decryptedStr = new String(plainText);
		return decryptedStr;

	}

	private static Key buildKey() {
		SecretKeySpec secKey = new SecretKeySpec(emptyKey, "AES/ECB/PKCS7Padding");
		return secKey;
	}
}

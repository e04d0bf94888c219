/*
 * Makes a random 128-bit AES key, encrypts UTF-8 text with it in CBC mode with PKCS5 padding, and
 * encrypts the key's raw bytes under an RSA public key read from X.509 Base64 text. Both results
 * come back as Base64 without line breaks. encryptAes and encryptWithPublicKey use only the
 * SecretKey passed to them, and each generateAesKey call yields a new one.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

	Context context;

	public CryptoUtil(Context context) {

		this.context = context;

	}

	public SecretKey generateAesKey() throws NoSuchAlgorithmException {
		KeyGenerator keyGenerator = KeyGenerator
				.getInstance("AES");
		// A 128-bit key gives 16 raw bytes from getEncoded.
		keyGenerator.init(128);
		return keyGenerator.generateKey();

	}

	public String encryptAes(String targetString, SecretKey secretKey)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		byte[] raw = secretKey.getEncoded();

		// The key is rebuilt from its raw bytes as plain AES, whatever algorithm name the passed
		// key carries.
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// CBC needs a 16-byte IV; it is made here and not added to the output, so decryption must
		// use the same IV.
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
				new byte[16]));
		// PKCS5 pads to the next multiple of 16: 5 bytes of text give 16 bytes and 24 Base64
		// chars, and 16 bytes give 32 bytes and 44 chars.
		byte[] encrypted = cipher.doFinal(targetString.getBytes(Charset
				.forName("UTF-8")));

		return Base64.encodeToString(encrypted, Base64.NO_WRAP);

	}

	private PublicKey loadPublicKey() throws InvalidKeySpecException {
		byte[] data = null;
		X509EncodedKeySpec spec = null;
		KeyFactory fact = null;
		// Failures in decoding or factory lookup are only printed; InvalidKeySpecException reaches
		// the caller only from generatePublic.
		try {
			data = Base64.decode(			
					"",Base64.NO_WRAP);

			spec = new X509EncodedKeySpec(data);
			fact = KeyFactory.getInstance("RSA");
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return fact.generatePublic(spec);
	}

	public String encryptWithPublicKey(SecretKey secret)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		String algo = "";
		Cipher cipher = Cipher.getInstance(algo);
		cipher.init(Cipher.ENCRYPT_MODE, loadPublicKey());

		// For a key from generateAesKey this encrypts its 16 raw bytes.
		byte[] main = cipher.doFinal(secret.getEncoded());

		return Base64.encodeToString(main, Base64.NO_WRAP);

	}

}

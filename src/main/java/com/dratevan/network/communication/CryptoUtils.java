package com.dratevan.network.communication;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Body compression and the request/response digest used by the communicators.
 * <p>
 * compress/decompress: GZIP of the UTF-8 text; a body that is not GZIP fails with an IOException.
 * <p>
 * encrypt: AES/ECB/PKCS5Padding of the digest key under a 128-bit key taken from the SHA-256 of
 * the same digest key, Base64 without line breaks; the result is the secret of the digest.
 * <p>
 * sha256Hash: HMAC-SHA256 of the UTF-8 text under that secret, as lower-case hex.
 */
public class CryptoUtils {

	private CryptoUtils() {
	}

	public static byte[] compress(String text) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bos);
		gzip.write(text.getBytes("UTF-8"));
		gzip.close();
		return bos.toByteArray();
	}

	public static String decompress(byte[] compressed) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(compressed));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = gzip.read(buffer)) != -1) {
			bos.write(buffer, 0, read);
		}
		gzip.close();
		return new String(bos.toByteArray(), "UTF-8");
	}

	public static String encrypt(String digestKey) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] plain = digestKey.getBytes("UTF-8");
		byte[] keyBytes = new byte[16];
		System.arraycopy(MessageDigest.getInstance("SHA-256").digest(plain), 0, keyBytes, 0, 16);

		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
		return Base64.encodeToString(cipher.doFinal(plain), Base64.NO_WRAP);
	}

	public static String sha256Hash(String text, String secret) throws UnsupportedEncodingException,
			NoSuchAlgorithmException, InvalidKeyException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
		byte[] hash = mac.doFinal(text.getBytes("UTF-8"));

		StringBuilder hex = new StringBuilder();
		for (byte b : hash) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}

/*
 * Encrypts UTF-8 text with an RSA public key into raw bytes, and decrypts those bytes with the
 * private key.
 */
package it.selnomex.mondo.auth.security.utils;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

public class RSAEncryptionUtils {

	/**
	 * PKCS#1 padding allows at most the key size in bytes minus 11 of text, such as 245 bytes with
	 * a 2048-bit key.
	 */
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	public static byte[] encrypt(String text, RSAPublicKey key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

	public static String decrypt(byte[] bytes, RSAPrivateKey key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(bytes), "UTF-8");
	}

}

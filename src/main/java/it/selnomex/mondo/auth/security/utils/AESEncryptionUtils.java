/*
 * Symmetric helpers: generateKey makes a random 128-bit AES key, encrypt turns UTF-8 text into
 * Base64 ciphertext, and decrypt reverses it with the same key.
 */
package it.selnomex.mondo.auth.security.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.xml.bind.DatatypeConverter;

public class AESEncryptionUtils {

	public static Key generateKey() throws Exception {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(128);
		return generator.generateKey();
	}

	public static String encrypt(String text, Key key) throws Exception {
		// Plain "AES" leaves mode and padding to the provider's default, so both sides must
		// resolve it the same way.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return DatatypeConverter.printBase64Binary(cipher.doFinal(text.getBytes("UTF-8")));
	}

	public static String decrypt(String base64, Key key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(DatatypeConverter.parseBase64Binary(base64)), "UTF-8");
	}

}

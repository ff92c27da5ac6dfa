/*
 * Hashes data with SHA-1, SHA-256 or MD5 through MessageDigest; the string overload decodes hex
 * text to bytes, hashes them and returns the digest as uppercase hex.
 */
package it.selnomex.mondo.auth.security.utils;

import java.security.MessageDigest;

import javax.xml.bind.DatatypeConverter;

public class SHAEncryptionUtils {

	public static enum DigestAlgorithm{
		SHA1, SHA_256, MD5;
	}

	public static byte[] encrypt(byte[] bytes, DigestAlgorithm algorithm) throws Exception{
		String algorithmName = null;
		switch(algorithm){
		case SHA1:
			algorithmName = "SHA-1";
			break;
		case SHA_256:
			algorithmName = "SHA-256";
			break;
		case MD5:
			algorithmName = "MD5";
			break;
		default:
			return null;
		}
		MessageDigest digest = MessageDigest.getInstance(algorithmName);
		return digest.digest(bytes);
	}
	
	public static String encrypt(String hex, DigestAlgorithm algorithm){
		try {
			return DatatypeConverter.printHexBinary(encrypt(DatatypeConverter.parseHexBinary(hex), algorithm));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

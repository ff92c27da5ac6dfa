/*
 * Demonstrates a two-way exchange with SecureMessageFactory, using two RSA key pairs loaded from
 * files. A sends a string to B, and B decodes it with its private key. B then sends the current
 * Date back to A, and A decodes it the same way. Each create call takes the sender's public key
 * plus the recipient's public key, and only the recipient's private key opens the result.
 */
package it.selnomex.mondo.auth.security.example;

import it.selnomex.mondo.auth.security.SecureMessage;
import it.selnomex.mondo.auth.security.SecureMessageFactory;
import it.selnomex.mondo.auth.security.UnSecureMessage;
import it.selnomex.mondo.auth.security.utils.KeyUtils;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

public class CommunicationExample {  

	// 4 Keys A_public, A_private, B_public, B_private
	// 2 Messages: A -> B, B -> A 
  
	public static void main(String[] args) throws Exception {
		
		// The paths are relative, so the program must run from a directory that contains res/test
		// with all four key files.
		RSAPublicKey A_public = KeyUtils.loadKey("res/test/A_public.key", RSAPublicKey.class);
		RSAPublicKey B_public = KeyUtils.loadKey("res/test/B_public.key", RSAPublicKey.class);

		RSAPrivateKey A_private = KeyUtils.loadKey("res/test/A_private.key", RSAPrivateKey.class);
		RSAPrivateKey B_private = KeyUtils.loadKey("res/test/B_private.key", RSAPrivateKey.class);
		
		String message1 = "Hi! My name is A. What time is it?";
		// B_public wraps the AES key, which is why B_private and not A_private is the key passed
		// to decode below.
		SecureMessage message1AB = SecureMessageFactory.create(message1, A_public, B_public);
		// Send message1AB to B
		System.out.println("A > B " + message1AB);
		
		UnSecureMessage<String> dec_message1AB = SecureMessageFactory.decode(message1AB, B_private, String.class);
		System.out.println("\t" + dec_message1AB);
		
		// A Date round-trips through the JSON step: Jackson writes it as text and Gson parses it
		// back into a Date.
		Date message2 = new Date();
		SecureMessage message2BA = SecureMessageFactory.create(message2, B_public, A_public);
		// Send message2BA to A
		System.out.println("B > A " + message2BA);
		
		UnSecureMessage<Date> dec_message2BA = SecureMessageFactory.decode(message2BA, A_private, Date.class);
		System.out.println("\t" + dec_message2BA);
	}

}

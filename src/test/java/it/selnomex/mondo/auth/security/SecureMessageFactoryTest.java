/*
 * Checks SecureMessageFactory with two RSA key pairs, A and B, loaded from res/test: create takes
 * the data, the sender's public key and the recipient's public key, and decode needs the
 * recipient's private key plus the expected class. The tests cover round trips of text and of a
 * Date, decoding with the wrong private key, and a key part that holds some other serialized
 * object.
 */
package it.selnomex.mondo.auth.security;

import static org.junit.Assert.assertEquals;

import it.selnomex.mondo.auth.security.utils.KeyUtils;
import it.selnomex.mondo.auth.security.utils.RSAEncryptionUtils;

import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;

import org.junit.Test;

public class SecureMessageFactoryTest {

	private final RSAPublicKey A_public;
	private final RSAPublicKey B_public;
	private final RSAPrivateKey A_private;
	private final RSAPrivateKey B_private;

	public SecureMessageFactoryTest() throws Exception {
		A_public = KeyUtils.loadKey("res/test/A_public.key", RSAPublicKey.class);
		B_public = KeyUtils.loadKey("res/test/B_public.key", RSAPublicKey.class);
		A_private = KeyUtils.loadKey("res/test/A_private.key", RSAPrivateKey.class);
		B_private = KeyUtils.loadKey("res/test/B_private.key", RSAPrivateKey.class);
	}

	@Test
	public void textAndDateComeBackEqual() throws Exception {
		String text = "Hi! My name is A. What time is it?";
		SecureMessage messageAB = SecureMessageFactory.create(text, A_public, B_public);
		UnSecureMessage<String> decodedAB = SecureMessageFactory.decode(messageAB, B_private, String.class);
		assertEquals(text, decodedAB.getData());
		// decode also reports the sender's public modulus, here A's.
		assertEquals(A_public.getModulus(), decodedAB.getModulus());

		Date date = new Date();
		SecureMessage messageBA = SecureMessageFactory.create(date, B_public, A_public);
		assertEquals(date, SecureMessageFactory.decode(messageBA, A_private, Date.class).getData());
	}

	@Test(expected = Exception.class)
	public void wrongPrivateKeyFails() throws Exception {
		SecureMessage messageAB = SecureMessageFactory.create("for B only", A_public, B_public);
		SecureMessageFactory.decode(messageAB, A_private, String.class);
	}

	@Test(expected = InvalidClassException.class)
	public void keyPartHoldingAnotherObjectIsRefused() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(bytes);
		os.writeObject(new Date());
		os.close();
		// Builds a key part in layers: a Java-serialized object, as Base64 text, RSA-encrypted for
		// B, then Base64 again; here the object is a Date.
		String key = DatatypeConverter.printBase64Binary(
				RSAEncryptionUtils.encrypt(DatatypeConverter.printBase64Binary(bytes.toByteArray()), B_public));
		SecureMessage message = SecureMessageFactory.create("for B only", A_public, B_public);
		message.setAes_key(key);
		// decode is expected to reject the Date with InvalidClassException rather than use it as a
		// key.
		SecureMessageFactory.decode(message, B_private, String.class);
	}

}

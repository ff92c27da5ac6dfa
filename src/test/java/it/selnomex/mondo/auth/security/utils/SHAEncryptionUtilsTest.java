/*
 * Checks that SHAEncryptionUtils.encrypt reads its input as hex, digests the decoded bytes and
 * returns uppercase hex, and that it gives null for input that is not hex.
 */
package it.selnomex.mondo.auth.security.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import it.selnomex.mondo.auth.security.utils.SHAEncryptionUtils.DigestAlgorithm;

import org.junit.Test;

public class SHAEncryptionUtilsTest {

	// "abc" as hex
	private static final String ABC = "616263";

	@Test
	public void digestsOfHexInput() {
		// Lengths follow the digest size: 40 hex digits for SHA-1, 64 for SHA-256 and 32 for MD5.
		assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", SHAEncryptionUtils.encrypt(ABC, DigestAlgorithm.SHA1));
		assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD",
				SHAEncryptionUtils.encrypt(ABC, DigestAlgorithm.SHA_256));
		assertEquals("900150983CD24FB0D6963F7D28E17F72", SHAEncryptionUtils.encrypt(ABC, DigestAlgorithm.MD5));
	}

	@Test
	public void inputThatIsNotHexGivesNull() {
		assertNull(SHAEncryptionUtils.encrypt("not hex", DigestAlgorithm.SHA1));
	}

}

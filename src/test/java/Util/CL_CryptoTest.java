/*
 * Checks that cr and decr with the same number round-trip a string and that decr2 ignores
 * surrounding whitespace. It also checks that a wrong number does not restore the text and that
 * empty or unencrypted input gives "".
 */
package Util;

import static org.junit.Assert.*;

import org.junit.Test;

public class CL_CryptoTest
{
	@Test
	public void testRoundTrip()
	{
		String s = "PS01-Jérôme-2026*AB-12";
		assertEquals(s, CL_Crypto.decr(CL_Crypto.cr(s, 24), 24));
		assertEquals(s, CL_Crypto.decr2(" " + CL_Crypto.cr(s, 24) + "\n", 24));
		assertFalse(CL_Crypto.cr(s, 24).contains("PS01"));
		assertNotEquals(s, CL_Crypto.decr(CL_Crypto.cr(s, 24), 22));
		assertEquals("", CL_Crypto.decr("", 24));
		assertEquals("", CL_Crypto.decr("not crypted", 24));
	}
}

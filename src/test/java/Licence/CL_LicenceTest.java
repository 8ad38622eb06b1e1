/*
 * Checks the trial's days left, computed from a year and a day-of-year value kept in user
 * preferences, and checks that malformed or mismatched licence codes are refused.
 */
package Licence;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.prefs.Preferences;

import org.junit.Test;

/**
 * The trial's days left and the licence code's refusals.
 */
public class CL_LicenceTest
{
	/**
	 * All user preferences are cleared and replaced by these two keys, then verifyKEYS returns the
	 * days left.
	 */
	private static int daysLeft(int _iYear, int _iDay) throws Exception
	{
		Preferences.userRoot().clear();
		Preferences.userRoot().put("PSYEARKEY", "" + _iYear);
		Preferences.userRoot().put("PSKEY", "" + _iDay);
		return CL_Registry.verifyKEYS();
	}
	
	@Test
	public void testDaysLeft() throws Exception
	{
		Calendar cal = Calendar.getInstance();
		int iYear = cal.get(Calendar.YEAR), iDay = cal.get(Calendar.DAY_OF_YEAR);
		assertEquals(27, daysLeft(iYear, iDay - 3));
		// A start day in the previous year counts across the year end: day iDay+365-5 of last year
		// gives 25.
		assertEquals(25, daysLeft(iYear - 1, iDay + 365 - 5));
		assertEquals(0, daysLeft(iYear, iDay - 31));
		// The start day is moved to today after the trial has ended.
		Preferences.userRoot().put("PSKEY", "" + iDay);
		assertEquals("an ended trial stays ended", 0, CL_Registry.verifyKEYS());
	}
	
	@Test
	public void testWrongLicenceIsRefused()
	{
		assertFalse(CL_Licence.controlLicence(null, "PS01-SHORT", "AAAA"));
		assertFalse(CL_Licence.controlLicence(null, "PS01-TESTUSER-2026", "AAAA-BBBB-CCCC-DDDD"));
		assertFalse(CL_Licence.controlLicence(null, "PS01-TESTUSER-2026", ""));
		assertFalse(CL_Registry.isPirate());
	}
}

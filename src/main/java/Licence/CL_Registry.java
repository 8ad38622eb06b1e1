/*
 * Keeps the demo period and several block flags as string keys at the user root of
 * java.util.prefs, so their values persist between runs. insertKEYS records the first day of year
 * and year once, and verifyKEYS turns them into remaining days. Once no days remain, verifyKEYS
 * stores a "BLOCK" value that nothing here clears. The pirate and HTTP flags are each set to
 * "BLOCK" or "OK" and read by comparing with "BLOCK", so an absent key counts as not blocked.
 */
package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

/**
 * PSPro : CL_Registry class.
 * 
 */
public class CL_Registry implements CL_Constants {

	/**
	 * Insert the demo start day and year.
	 */
	public static void insertKEYS() {
		GregorianCalendar calendar = new GregorianCalendar();
		Preferences p = Preferences.userRoot();
		// Existing values are kept, so the first run fixes the start day and reopening the
		// application does not restart the period.
		if (p.get("PSKEY", "").equals("")) {
			p.put("PSKEY", "" + calendar.get(Calendar.DAY_OF_YEAR));
		}
		if (p.get("PSYEARKEY", "").equals("")) {
			p.put("PSYEARKEY", "" + calendar.get(Calendar.YEAR));
		}
	}

	/**
	 * Verify the demo number of days.
	 * 
	 * @return remaining demo days
	 */
	public static int verifyKEYS() {
		GregorianCalendar calendar = new GregorianCalendar();
		int NowDay = calendar.get(Calendar.DAY_OF_YEAR);
		Preferences p = Preferences.userRoot();
		// A stored block wins over the dates, so setting the clock back does not restore days.
		if (p.get("PSOKKEY", "").equals("BLOCK")) return 0;
		// common case
		if (calendar.get(Calendar.YEAR) == Integer.parseInt(p.get("PSYEARKEY", ""))) {
			// Same year: remaining = 30 - today + start day; starting on day 100 and checking on
			// day 115 gives 15.
			if (((30 - NowDay) + Integer.parseInt(p.get("PSKEY", ""))) > 0) {
				return ((30 - NowDay) + Integer.parseInt(p.get("PSKEY", "")));
			}
		}
		// end of year case
		else if (calendar.get(Calendar.YEAR) > Integer.parseInt(p.get("PSYEARKEY", ""))) {
			// Later year: today is shifted by 365; starting on day 360 and checking on day 5 of
			// the next year gives 30 - 370 + 360 = 20.
			if (((30 - (NowDay + 365)) + Integer.parseInt(p.get("PSKEY", ""))) > 0) {
				return ((30 - (NowDay + 365))	+ Integer.parseInt(p.get("PSKEY", "")));
			}
		}
		// Reached when no days remain or the stored year is later than the current one; the block
		// is then stored.
		p.put("PSOKKEY", "BLOCK");
		return 0;
	}

	/**
	 * Is pirate.
	 * 
	 * @return boolean
	 */
	public static boolean isPirate() {
		Preferences p = Preferences.userRoot();
		if (p.get("PSPIRATEKEY", "").equals("BLOCK")) {
			return true;
		}
		return false;
	}

	/**
	 * Unlock pirate.
	 */
	public static void unblockPirate() {
		Preferences p = Preferences.userRoot();
		p.put("PSPIRATEKEY", "OK");
	}
		
	/**
	 * Lock pirate.
	 */
	public static void blockPirate() {
		Preferences p = Preferences.userRoot();
		p.put("PSPIRATEKEY", "BLOCK");
	}
		
	/**
	 * Lock HTTP.
	 */
	public static void blockHTTP() {
		Preferences p = Preferences.userRoot();
		p.put("PSHTTPKEY", "BLOCK");
	}

	/**
	 * UnLock HTTP.
	 */
	public static void unblockHTTP() {
		Preferences p = Preferences.userRoot();
		p.put("PSHTTPKEY", "OK");
	}

	/**
	 * HTTP is blocked.
	 */
	public static boolean isBlockHTTP() {
		Preferences p = Preferences.userRoot();
		if (p.get("PSHTTPKEY", "").equals("BLOCK")) {
			return true;
		}
		return false;
	}
	
}

package Util;

import Application.Model.CL_Parameters;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CL_TimeStamp
{
	/**
	 * Days left of a licence: one year from the registration date stored as BASE.
	 */
	public static long getTimeLeft(String _sUser)
	{
		try
		{
			Date dBase = CL_Dateformat.getyyyyMMdd().parse(CL_Crypto.decr(CL_Parameters.get("BASE"), 29));
			return Math.max(0, 365 - TimeUnit.MILLISECONDS.toDays(new Date().getTime() - dBase.getTime()));
		}
		catch (Exception e)
		{
			return 0;
		}
	}
}

/*
 * Returns the constants' single yyyyMMdd format object on every call.
 */
package Util;

import Constants.CL_Constants;

import java.text.DateFormat;

public class CL_Dateformat implements CL_Constants
{
	public static DateFormat getyyyyMMdd()
	{
		return DATEFORMATyyyyMMdd;
	}
}

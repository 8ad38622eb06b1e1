/*
 * Builds the text form of the first suitable network interface's hardware address.
 */
package Util;

import java.net.NetworkInterface;
import java.util.Collections;

public class CL_Mac
{
	/**
	 * This machine's MAC address as text ("" where there is none).
	 */
	public static String getMacAddress()
	{
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				byte[] bMac = ni.getHardwareAddress();
				
				// Loopback interfaces and those without a hardware address are skipped, and the
				// first one left is returned. Six bytes give twelve hex digits joined by five
				// hyphens.
				if (bMac != null && bMac.length > 0 && !ni.isLoopback())
				{
					StringBuilder sb = new StringBuilder();
					for (int i = 0 ; i < bMac.length ; i++)
						sb.append(String.format("%02X%s", bMac[i], (i < bMac.length - 1) ? "-" : ""));
					return sb.toString();
				}
			}
		}
		catch (Exception e)
		{
		}
		
		return "";
	}
}

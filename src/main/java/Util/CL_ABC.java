package Util;

public class CL_ABC
{
	/**
	 * Turns the "n-n-n-n" sums of CL_Licence into the licence code: each digit becomes another digit
	 * by a fixed table, so the code stays digits and dashes, as CL_IP and CL_IP2 read it.
	 */
	public static String convert(String _sSums)
	{
		StringBuilder sb = new StringBuilder();
		
		for (char c : _sSums.toCharArray())
			sb.append(Character.isDigit(c) ? "7305918264".charAt(c - '0') : c);
		
		return sb.toString();
	}
}

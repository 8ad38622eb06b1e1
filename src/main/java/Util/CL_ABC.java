package Util;

public class CL_ABC
{
	/**
	 * Turns the "n-n-n-n" sums of CL_Licence into the licence code: each digit becomes a letter.
	 */
	public static String convert(String _sSums)
	{
		StringBuilder sb = new StringBuilder();
		
		for (char c : _sSums.toCharArray())
			sb.append(Character.isDigit(c) ? (char) ('A' + c - '0') : c);
		
		return sb.toString();
	}
}

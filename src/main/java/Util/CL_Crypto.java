package Util;

/**
 * Reversible obfuscation of the registry and licence values:
 * each character, shifted by the key, is written as four hexadecimal digits.
 */
public class CL_Crypto
{
	public static String cr(String _sValue, int _iKey)
	{
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0 ; i < _sValue.length() ; i++)
			sb.append(String.format("%04X", (_sValue.charAt(i) + _iKey * (i + 1)) & 0xFFFF));
		
		return sb.toString();
	}
	
	public static String decr(String _sValue, int _iKey)
	{
		StringBuilder sb = new StringBuilder();
		
		try
		{
			for (int i = 0 ; i + 4 <= _sValue.length() ; i += 4)
				sb.append((char) ((Integer.parseInt(_sValue.substring(i, i + 4), 16) - _iKey * (i / 4 + 1)) & 0xFFFF));
		}
		catch (NumberFormatException e)
		{
			return "";
		}
		
		return sb.toString();
	}
	
	/**
	 * Decrypts a value read from an XML file (CFG_USER of CONFIGURATIONS.XML).
	 */
	public static String decr2(String _sValue, int _iKey)
	{
		return decr(_sValue.trim(), _iKey);
	}
}

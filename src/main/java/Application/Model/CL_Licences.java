package Application.Model;

import Constants.CL_Constants;

import Util.CL_Path;

/**
 * The licence kept in a file (CRYPTO_A, CRYPTO_B, CRYPTO_C), in the form of the parameters file,
 * so that a licence whose registry keys are gone can be restored.
 */
public class CL_Licences implements CL_Constants
{
	// VARIABLES
	private static String XMLFILE	= CL_Path.getDefault() + "XML/LICENCES.XML";
	
	public static String get(String _sName) { return CL_Parameters.get(XMLFILE, _sName); }
	public static void set(String _sName, String _sValue) { CL_Parameters.set(XMLFILE, _sName, _sValue); }
}

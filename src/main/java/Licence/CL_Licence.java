/*
 * Decides whether a user name and licence code pair is valid. It derives four checksums from the
 * name's characters, joins them as "a-b-c-d", passes that text through CL_ABC.convert and compares
 * the result with the code. A matching pair is accepted only when the name starts with "PS" or
 * "PY". Any other matching name marks the machine as pirated in the preferences, shows
 * CL_PiratesDlg for 30 seconds and ends the process.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

/**
 * PSPro : CL_Licence class.
 * 
 */
public class CL_Licence implements CL_Constants {

	// ********************************************************************************
	// Management
	// ********************************************************************************

	/**
	 * Control licence.
	 */
	public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code) {
		String strCodeEntered = "";
		int intCodeEntered1 = 0;
		int intCodeEntered2 = 0;
		int intCodeEntered3 = 0;
		int intCodeEntered4 = 0;

		// Names of 10 characters or fewer skip every check and return false; a null name throws
		// here.
		if (_user.length() > 10) {
			for (int i = 0; i < _user.length(); i++) {
				char ch = _user.charAt(i);
				int charCode = (int) ch;
				// Each loop adds one term per character; for 'A' (code 65) the four loops add
				// 2*9+38=56, 5*5+72=97, 1*4+83=87 and 2*8+42=58.
				intCodeEntered1 = intCodeEntered1 + (charCode % 9) * 9 + 38;
			}
			for (int i = 0; i < _user.length(); i++) {
				char ch = _user.charAt(i);
				int charCode = (int) ch;
				intCodeEntered2 = intCodeEntered2 + (charCode % 6) * 5 + 72;
			}
			for (int i = 0; i < _user.length(); i++) {
				char ch = _user.charAt(i);
				int charCode = (int) ch;
				intCodeEntered3 = intCodeEntered3 + (charCode % 4) * 4 + 83;
			}
			for (int i = 0; i < _user.length(); i++) {
				char ch = _user.charAt(i);
				int charCode = (int) ch;
				intCodeEntered4 = intCodeEntered4 + (charCode % 3) * 8 + 42;
			}
			strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-"
					+ intCodeEntered3 + "-" + intCodeEntered4;
			strCodeEntered = CL_ABC.convert(strCodeEntered);
			// Concatenating with "" turns a null code into the text "null", so the comparison
			// below cannot throw.
			String strCode = "" + _code;
			if (strCode.equals(strCodeEntered)) {
				// Pirates dlg ?
				if (_user.startsWith("PS") || _user.startsWith("PY")) {
					// ok
				}
				else {
					// Both flags are written before the dialog appears, so the blocked state is
					// stored even though the process exits below.
					CL_Parameters.set("TRYS", "true");
					CL_Registry.blockPirate();
					if (_licenceDlg != null) {
						_licenceDlg.setVisible(false);
					}
					// display pirate
					CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
					piratesDlg.setVisible(true);
					// Painting at once puts the dialog's contents on screen before the calling
					// thread sleeps for 30 seconds.
					piratesDlg.update(piratesDlg.getGraphics());
					try { Thread.sleep(30000); } catch (InterruptedException e) { }
					// exit
					piratesDlg.setVisible(false);
					System.exit(0);
				}
				return true;
			}
		}
		return false;
	}

	
}

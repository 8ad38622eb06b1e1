/*
 * Stores a user name and licence key, enciphered and tied to an identifier built from this
 * machine's MAC address, both in the current user's Preferences root and as separate copies in
 * CL_Licences, and checks them on later runs. insertKEYS writes both stores, and resetKEYS blanks
 * them. verifyKEYS reads the Preferences values through getName and getLicence, which return ""
 * when the stored machine identifier differs from getLocalHostName. When both are empty, it
 * rebuilds them from the CL_Licences copies after licence, machine and CL_IP count checks, showing
 * an image dialog for each outcome. The static isLicenceOK flag holds the last result.
 */
package Licence;

import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_Mac;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * This class is used to manipulate user common data into windows registry.
 * All data are crypted and it can be displayed with the regedit.exe program from windows.
 */
public class CL_RegistryUser implements CL_Constants {
	
	/**
	 * Shared result of the last insert, reset or verification; verifyKEYS returns it in every path
	 * except its first early return, which leaves it unchanged.
	 */
	public static boolean isLicenceOK = false;

	/**
	 * This method is useful to insert data tab in registry.<br>
	 * @param _strName String
	 * @param _strLicence String
	 */
	@SuppressWarnings("boxing")
	public static void insertKEYS(String _strName, String _strLicence) {
		// Insertion de la date du jour
		Calendar cal = Calendar.getInstance();
		
		// Today's date in yyyyMMdd form is stored enciphered as the BASE parameter each time keys
		// are inserted.
		CL_Parameters.set("BASE", CL_Crypto.cr(CL_Dateformat.getyyyyMMdd().format(cal.getTime()), 29));
				
		// Values go in the current OS user's preference tree, so each system user has separate
		// keys.
		Preferences p = Preferences.userRoot();
		
		// Appending "*" and the machine identifier lets getName split at the last "*" and reject a
		// value read on a machine whose MAC-derived identifier differs.
		p.put("PSNAMEKEY", CL_Crypto.cr(_strName + "*" + getLocalHostName(), 24));
		p.put("PSLICENCEKEY", CL_Crypto.cr(_strLicence + "*" + getLocalHostName(), 22));

		// The CL_Licences copy keeps name, licence and machine identifier as three separate values
		// with no "*" suffix; verifyKEYS uses it to restore the Preferences entries.
		CL_Licences.set("CRYPTO_A", CL_Crypto.cr(_strName, 24));
		CL_Licences.set("CRYPTO_B", CL_Crypto.cr(_strLicence, 23));
		CL_Licences.set("CRYPTO_C", CL_Crypto.cr(getLocalHostName(), 29));

		isLicenceOK = true;
	}

	/**
	 * This method is useful to reset data tab in registry.
	 */
	@SuppressWarnings("boxing")
	public static void resetKEYS() {
		
		Preferences p = Preferences.userRoot();
		
		// Entries are overwritten with empty strings rather than removed, and the flag drops to
		// false until insertKEYS or verifyKEYS sets it again.
		p.put("PSNAMEKEY", "");
		p.put("PSLICENCEKEY", "");

		CL_Licences.set("CRYPTO_A", "");
		CL_Licences.set("CRYPTO_B", "");
		CL_Licences.set("CRYPTO_C", "");
		
		isLicenceOK = false;
	}
	
	public static boolean verifyKEYS() {
		
		// Each decryption key matches the one insertKEYS used for that value.
		String sCryptoA = CL_Crypto.decr(CL_Licences.get("CRYPTO_A"), 24);
		String sCryptoB = CL_Crypto.decr(CL_Licences.get("CRYPTO_B"), 23);
		String sCryptoC = CL_Crypto.decr(CL_Licences.get("CRYPTO_C"), 29);
		
		// If all three copies are empty but Preferences still yields both a name and a licence for
		// this machine, the method returns false at once.
		if (sCryptoA.equals("") && sCryptoB.equals("") && sCryptoC.equals("") && !getName().equals("") && !getLicence().equals("")) {
			return false;
		}

		// Both Preferences values empty means unset, blanked or written on another machine, so a
		// restore from the copies is tried; otherwise the branch at the end checks the Preferences
		// values directly.
		if (getName().equals("") && getLicence().equals("")) {
			
			if (CL_Licence.controlLicence(null, sCryptoA, sCryptoB)) {
				
		    	// The copied machine identifier must equal the current one; copies from another
		    	// machine fall through to the failure dialog.
		    	if (getLocalHostName().equals(sCryptoC)) {
		    		
		    		//j'installe l'IP comme validé
		    		CL_IP.install(sCryptoA, sCryptoB);
		    		
		    		//je contrôle le nombre de fois où l'IP est validé
		    		if (CL_IP.getCount() == 9999 ||
		    			CL_IP.getCount() == 99999 ||
		    			CL_IP.getCount() == 999999) {
		    			
						// A validation count of exactly 9999, 99999 or 999999 shows the failure
						// image for three seconds, then ends the process with status 0.
						JDialog f = new JDialog();
				        f.setTitle("LICENCE.XML");
				        // The user cannot close the dialog; since a JDialog is not modal by
				        // default, setVisible returns at once and the sleep below keeps the image
				        // on screen.
				        f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
						
						JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
						lblImg.setPreferredSize(new Dimension(100, 100));
						f.add(lblImg, BorderLayout.CENTER);
				        f.pack();
				        f.setLocationRelativeTo(null);
				        f.setResizable(false);
				        f.setVisible(true);
				        
				        try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
						}

				        f.setVisible(false);
				        
				        System.exit(0);
		    		}
		    		

		    		// Characters at indices 2 and 3 of the name choose the limit: "SI" or "EN"
		    		// compares the count with CL_IP.getMax(), and any other name carries its own
		    		// seat number.
		    		if (sCryptoA.substring(2, 4).equals("SI") || sCryptoA.substring(2, 4).equals("EN")) {
		    			
		    			//je contrôle si le nombre d'IP est inférieur ou égal au maximum
		    			if (CL_IP.getCount() <= CL_IP.getMax()) {
							// insertKEYS rewrites both stores and the date and already sets the
							// flag; the next line sets it again.
							CL_RegistryUser.insertKEYS(sCryptoA, sCryptoB);
							CL_RegistryUser.isLicenceOK = true;
							
							JDialog f = new JDialog();
					        f.setTitle("LICENCE.XML");
					        f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
							
							JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif")));
							lblImg.setPreferredSize(new Dimension(100, 100));
							f.add(lblImg, BorderLayout.CENTER);
					        f.pack();
					        f.setLocationRelativeTo(null);
					        f.setResizable(false);
					        f.setVisible(true);
					        
					        try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
							}

					        f.setVisible(false);
		    			}
		    			else {
							// The count is above the maximum, so the flag is cleared and the
							// failure image is shown without writing any keys.
							CL_RegistryUser.isLicenceOK = false;
							
							JDialog f = new JDialog();
					        f.setTitle("LICENCE.XML");
					        f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
							
							JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
							lblImg.setPreferredSize(new Dimension(100, 100));
							f.add(lblImg, BorderLayout.CENTER);
					        f.pack();
					        f.setLocationRelativeTo(null);
					        f.setResizable(false);
					        f.setVisible(true);
					        
					        try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
							}

					        f.setVisible(false);
		    			}

		    		}
		    		else {
		    			//je contrôle si le nombre d'IP est inférieur ou égal au nombre de postes inscrit dans le nom
		    			if (CL_IP.getCount() >= 0 && CL_IP.getCount() <=  Integer.parseInt(sCryptoA.substring(2, sCryptoA.indexOf("-")))) {
							// The seat number is the text from index 2 up to the first "-": for
							// the name "AB12-X" that is "12", so counts 0 to 12 reach this point.
							CL_RegistryUser.insertKEYS(sCryptoA, sCryptoB);
							CL_RegistryUser.isLicenceOK = true;
							
							JDialog f = new JDialog();
					        f.setTitle("LICENCE.XML");
					        f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
							
							JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif")));
							lblImg.setPreferredSize(new Dimension(100, 100));
							f.add(lblImg, BorderLayout.CENTER);
					        f.pack();
					        f.setLocationRelativeTo(null);
					        f.setResizable(false);
					        f.setVisible(true);
					        
					        try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
							}

					        f.setVisible(false);
		    			}
		    			else {
							CL_RegistryUser.isLicenceOK = false;
							
							JDialog f = new JDialog();
					        f.setTitle("LICENCE.XML");
					        f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
							
							JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
							lblImg.setPreferredSize(new Dimension(100, 100));
							f.add(lblImg, BorderLayout.CENTER);
					        f.pack();
					        f.setLocationRelativeTo(null);
					        f.setResizable(false);
					        f.setVisible(true);
					        
					        try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
							}

					        f.setVisible(false);
		    			}
		    		}
		    	}
		    	else {
		    		
		    		// Machine identifier mismatch: the flag is cleared and nothing is written.
		    		CL_RegistryUser.isLicenceOK = false;
					
					JDialog f = new JDialog();
			        f.setTitle("LICENCE.XML");
			        f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
					
					JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
					lblImg.setPreferredSize(new Dimension(100, 100));
					f.add(lblImg, BorderLayout.CENTER);
			        f.pack();
			        f.setLocationRelativeTo(null);
			        f.setResizable(false);
			        f.setVisible(true);
			        
			        try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
					}

			        f.setVisible(false);
		    	}
		    }
		    else {
		    	// controlLicence rejected the copied name and licence.
		    	CL_RegistryUser.isLicenceOK = false;
				
				JDialog f = new JDialog();
		        f.setTitle("LICENCE.XML");
		        f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				
				JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
				lblImg.setPreferredSize(new Dimension(100, 100));
				f.add(lblImg, BorderLayout.CENTER);
		        f.pack();
		        f.setLocationRelativeTo(null);
		        f.setResizable(false);
		        f.setVisible(true);
		        
		        try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}

		        f.setVisible(false);
		    }
		}
		else {
			// When at least one Preferences value is present, the result is just controlLicence on
			// them, with no dialog, machine check or count check.
			CL_RegistryUser.isLicenceOK = CL_Licence.controlLicence(null, getName(), getLicence());
		}
		
		return CL_RegistryUser.isLicenceOK;
	}


	/**
	 * This method is useful to obtain name.
	 * @return <b>String</b> the name.
	 */
	public static String getName() {
		
		Preferences p = Preferences.userRoot();
		
		String sCryptoA = CL_Crypto.decr(p.get("PSNAMEKEY", ""), 24);
		// The text after the last "*" is the stored machine identifier; on a mismatch "" is
		// returned, so verifyKEYS treats values copied from another machine as unset.
		String sCryptoC = sCryptoA.substring(sCryptoA.lastIndexOf("*") + 1, sCryptoA.length());
		
		if (sCryptoC.equals(CL_RegistryUser.getLocalHostName()) == false) {
			return "";
		}
		
		return sCryptoA.substring(0, sCryptoA.lastIndexOf("*"));
	}

	/**
	 * This method is useful to obtain license.
	 * @return <b>String</b> the licence.
	 */
	public static String getLicence() {
		
		Preferences p = Preferences.userRoot();
		
		// Key 22 matches the one insertKEYS used for PSLICENCEKEY, and the split works as in
		// getName.
		String sCryptoB = CL_Crypto.decr(p.get("PSLICENCEKEY", ""), 22);
		String sCryptoC = sCryptoB.substring(sCryptoB.lastIndexOf("*") + 1, sCryptoB.length());
		
		if (sCryptoC.equals(CL_RegistryUser.getLocalHostName()) == false) {
			return "";
		}
		
		return sCryptoB.substring(0, sCryptoB.lastIndexOf("*"));
	}
	
	/**
	 * Builds an identifier of this machine from its MAC address.
	 * @return un ID unique à l'utilisateur
	 */
	public static String getLocalHostName() {
		// Ten copies of the MAC text, each with one character replaced, are joined by "-", so the
		// result depends only on the MAC. For "A07" it gives
		// "A97-A07-A57-A01-A07-A07-A07-A07-A07-A07".
		String sMac = CL_Mac.getMacAddress();
		
		return sMac.replace("0", "9") + "-" +
			sMac.replace("2", "3") + "-" +
			sMac.replace("0", "5") + "-" +
			sMac.replace("7", "1") + "-" +
			sMac.replace("6", "7") + "-" +
			sMac.replace("E", "F") + "-" +
			sMac.replace("2", "8") + "-" +
			sMac.replace("3", "6") + "-" +
			sMac.replace("F", "E") + "-" +
			sMac.replace("1", "2");
	}

}

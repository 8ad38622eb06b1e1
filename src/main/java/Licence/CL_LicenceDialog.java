/*
 * Shows the licence entry window that decides whether the application controller may start. start
 * picks the path: stored user keys start the controller directly. Otherwise the dialog is shown,
 * after several web pages open in the browser on some demo days or whenever the pirate flag is
 * set. actionPerformed either continues in demo mode while days remain, or validates the typed
 * name and code through CL_Licence. It then records them with CL_IP and checks its counts; on
 * success it stores the keys and starts the controller, while most failures end the process with
 * System.exit.
 */
package Licence;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * PSPro : CL_LicenceDialog class.
 * 
 */
public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants {

	/**
	 * serialVersion
	 */
	private static final long serialVersionUID = 8774626589910221950L;

	/** Demo button */
	private JButton m_btnDemo = null;

	/** Save button */
	private JButton m_btnSave = null;

	/** Licence dialog field */
	private JTextField m_TxtUser = null;

	/** Licence dialog field */
	private JTextField m_TxtCode = null;

	/** Licence dialog */
	private CL_LicenceDialog m_licenceDlg = null;


	// ********************************************************************************
	// LicenceDlg
	// ********************************************************************************

	/**
	 * LicenceDlg constructor.
	 */
	public CL_LicenceDialog() {
		super();
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("PSPro");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/" + "splashimage.gif"));
		// Must run before the verifyKEYS call in the demo button label below, because verifyKEYS
		// parses the stored day and year with Integer.parseInt and would fail on an absent value.
		CL_Registry.insertKEYS();

		//
		m_licenceDlg = this;
		
		// licence
		JPanel licencePane = new JPanel();
		// Two rows, each a label beside its field: the user name above, the code below, with
		// 3-pixel gaps.
		licencePane.setLayout(new GridLayout(2, 2, 3, 3));
		licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(27, CL_Application.m_sLang))); 
		licencePane.add(m_TxtUser = CL_AWT.createTextField300());
		licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(28, CL_Application.m_sLang))); 
		licencePane.add(m_TxtCode = CL_AWT.createTextField300());
		getContentPane().add(licencePane, BorderLayout.CENTER);
		// save
		JPanel pnlS = new JPanel();
		// The demo button's text starts with the remaining demo day count, computed once when the
		// dialog is built.
		pnlS.add(m_btnDemo = CL_AWT.createButton200(this, CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(26, CL_Application.m_sLang)));
		pnlS.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		// default
		this.addWindowListener(new WindowHandler());
		// Sizing happens before centring, so setLocationRelativeTo(null) centres the final size;
		// the dialog stays hidden until start decides to show it.
		pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setVisible(false);
	}

	/**
	 * Window adapter.
	 */
	class WindowHandler extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			// Closing the dialog through its window frame ends the whole application instead of
			// continuing in demo mode.
			System.exit(0);
		}
	}

	/**
	 * LicenceDlg start.
	 */
	public void start() {
		// A set pirate flag skips both the stored-key check and the demo count, so the dialog
		// appears even when user keys are stored.
		if (!CL_Registry.isPirate()) {
			if (CL_RegistryUser.verifyKEYS()) {
				// With valid stored user keys the dialog is never shown.
				CL_Application.m_controller.initialize();
			}
			else {
				// visit
				if ((CL_Registry.verifyKEYS() >= 0) && (CL_Registry.verifyKEYS() < 31)) {
					// Pages open only when the remaining count is 0, 10, 20 or 30; each verifyKEYS
					// call recomputes the count and may store the expired block.
					if ((CL_Registry.verifyKEYS() % 10) == 0) {
						// visit external sites
						if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
							try {
								Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
								// Each one-second pause runs on the calling thread; an interrupted
								// pause is ignored and the next page still opens.
								try { Thread.sleep(1000); } catch (Exception e1) { }
								Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=" + CL_Application.m_sLang));
								try { Thread.sleep(1000); } catch (Exception e1) { }
								Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
								try { Thread.sleep(1000); } catch (Exception e1) { }
								Desktop.getDesktop().browse(new URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
								try { Thread.sleep(1000); } catch (Exception e1) { }
								// A failure to open any page ends the sequence silently, and the
								// dialog is still shown below.
								Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=PS&LANGUAGE=" + CL_Application.m_sLang));
							}
							catch (IOException | URISyntaxException e) {
							}
						}
					}
				}
				// display
				this.setVisible(true);
			}
		}
		else {
			// pirate : visit external sites
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				try {
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try { Thread.sleep(1000); } catch (Exception e1) { }
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try { Thread.sleep(1000); } catch (Exception e1) { }
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try { Thread.sleep(1000); } catch (Exception e1) { }
					Desktop.getDesktop().browse(new URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try { Thread.sleep(1000); } catch (Exception e1) { }
					Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=PS&LANGUAGE=" + CL_Application.m_sLang));
				}
				catch (IOException | URISyntaxException e) {
				}
			}
			// The demo button still starts the controller from here while demo days remain.
			this.setVisible(true);
		}
	}

	/**
	 * Action performed.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnDemo) {
			this.setVisible(false);
			// A count of 0 covers both an elapsed period and a stored block, so demo mode ends the
			// process after the message.
			if (CL_Registry.verifyKEYS() == 0) {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(34, CL_Application.m_sLang)), "PSPro", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}
			CL_Application.m_controller.initialize();
		}
		else if (e.getSource() == m_btnSave) {

			// init
			m_TxtUser.setText(m_TxtUser.getText().trim());
			// Trimmed values are written back, so the same text is used for the check, the CL_IP
			// install and the stored keys.
			m_TxtCode.setText(m_TxtCode.getText().trim());
			// An empty field leaves the dialog open with no message.
			if (m_TxtUser.getText().equals("") || m_TxtCode.getText().equals("")) return;

			// control
			if (CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText())) {
				// install
				CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());
				// control
				if (CL_IP.getCount() == 999999) {
					// Two special counts from CL_IP each end the process after a message; both are
					// tested before the range checks below.
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(1, CL_Application.m_sLang) + " [https://activ.vendor.example/]"), "PSPro", JOptionPane.INFORMATION_MESSAGE);
					System.exit(0);
				}
				if (CL_IP.getCount() == 9999) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang)), "PSPro", JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
				// Characters 3 and 4 of the name pick the rule: "SI" or "EN" compares the count
				// with CL_IP.getMax, and any other pair reads the limit from the name itself. The
				// substring cannot fail here, because controlLicence accepts only names longer
				// than 10.
				if ((m_TxtUser.getText().substring(2, 4).equals("SI") || m_TxtUser.getText().substring(2, 4).equals("EN")) == false) {
					// The limit is the number between position 2 and the first '-': for "PS25-..."
					// it is 25, so counts 1 to 25 pass and 0 or 26 exit. A name without a '-'
					// after position 2, or with non-digits there, throws here.
					if (!(CL_IP.getCount() > 0 && CL_IP.getCount() <= (Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-")))))) {
						CL_OptionPane.showMessageDialog((JFrame) null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(39, CL_Application.m_sLang)), "PSPro", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
					else {
						// insert
						CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
						// install
						CL_Registry.unblockPirate();
						// control
						CL_OptionPane.showMessageDialog((JFrame) null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(36, CL_Application.m_sLang)), "PSPro", JOptionPane.INFORMATION_MESSAGE);
						// The figure shown is the limit minus the count, e.g. 25 - 3 = 22.
						CL_OptionPane.showMessageDialog((JFrame) null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(37, CL_Application.m_sLang) + " " + ((Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-")))) - (CL_IP.getCount()))), "PSPro", JOptionPane.INFORMATION_MESSAGE);
						CL_OptionPane.showMessageDialog((JFrame) null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(38, CL_Application.m_sLang)), "PSPro", JOptionPane.INFORMATION_MESSAGE);
						// The dialog is hidden only after all three messages are dismissed, and
						// then the controller starts.
						this.setVisible(false);
						CL_Application.m_controller.initialize();
					}
				}
				else {
					// MAX
					if (CL_IP.getMax() == 9999) {
						// A maximum of 9999 gets the same message and exit as a count of 9999
						// above.
						CL_OptionPane.showMessageDialog((JFrame) null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang)), "PSPro", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
					else if ((CL_IP.getCount() <= CL_IP.getMax()) == false) {
						// The message appends both values, e.g. " [6 > 5]" when the count exceeds
						// the maximum.
						CL_OptionPane.showMessageDialog((JFrame) null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(39, CL_Application.m_sLang) + " [" + CL_IP.getCount() + " > " +  CL_IP.getMax() + "]"), "PSPro", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
					else {
						// insert
						CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
						// install
						CL_Registry.unblockPirate();
						// control
						CL_OptionPane.showMessageDialog((JFrame) null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(36, CL_Application.m_sLang)), "PSPro", JOptionPane.INFORMATION_MESSAGE);
						// Shows the count and maximum as "count/max", e.g. "3/5".
						CL_OptionPane.showMessageDialog((JFrame) null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(31, CL_Application.m_sLang) + " " + CL_IP.getCount() + "/" +  CL_IP.getMax()), "PSPro", JOptionPane.INFORMATION_MESSAGE);
						this.setVisible(false);
						CL_Application.m_controller.initialize();
					}
				}
			}
			else {
				// A mismatched code leaves the dialog open so the entries can be corrected.
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(40, CL_Application.m_sLang)), "PSPro", JOptionPane.INFORMATION_MESSAGE);
			}

		}
	}

}

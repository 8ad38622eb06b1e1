/*
 * Shows a modal About box with the version, the registered user, remaining licence time, runtime
 * details, the working directory and an Uninstall button. The constructor builds every widget with
 * placeholder texts. initialize then fills in the user and time from the registry and enables
 * Uninstall only when a user name is stored. Uninstall checks the stored name and licence with
 * CL_Licence, asks CL_IP.uninstall for a server result, and always ends the process.
 */
package Help;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_TimeStamp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_AboutDialog extends JDialog
	implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = -7821497888177722419L;
	/**
	 * Created with placeholder text in the constructor and rewritten by initialize once a
	 * registered name is stored.
	 */
	private JLabel m_lblUser        = null;
	private JLabel m_lblTimeLeft    = null;
	/**
	 * Disabled by initialize when no registered name is stored; a click starts the licence check
	 * and server uninstall in actionPerformed.
	 */
	private JButton m_btnUninstall  = null;
	private JButton m_btnClose      = null;

	/**
	 * Create the dialog.
	 */
	public CL_AboutDialog(){
		super();
		
		setFont(FONT_ARIAL_PLAIN_13);
		
		setTitle(CL_Translations.translateByID(9, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

		// Modal, so setVisible(true) blocks its caller until the Close button hides the dialog
		// again.
		setModal(true);
		
		JPanel pnl = new JPanel();
	    pnl.setLayout(new GridBagLayout());
	    // One constraints object is reused for every row, and each add copies its current values,
	    // so every row sets gridy again before adding. All content sits in column 0 and stretches
	    // horizontally.
	    GridBagConstraints c = new GridBagConstraints();
	    c.fill = GridBagConstraints.HORIZONTAL;
	    
	    c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 0;
	    pnl.add(CL_AWT.createLabelB("Version " + VERSION), c); 

	    c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 1;
		pnl.add(m_lblUser = CL_AWT.createLabelB(CL_Translations.translateByID(21, CL_Application.m_sLang) + " "), c); 

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 2;
		pnl.add(m_lblTimeLeft = CL_AWT.createLabelBRed(CL_Translations.translateByID(22, CL_Application.m_sLang)), c); 
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 3;
		JTextArea txtArea = new JTextArea(CL_Translations.translateByID(23, CL_Application.m_sLang));
	    JScrollPane scroll = new JScrollPane(txtArea);
	    // The fixed preferred size stops a long translated text from widening the dialog. Line
	    // wrap plus the scroll pane take the overflow.
	    scroll.setPreferredSize(new Dimension(400, 100));
	    txtArea.setFont(FONT_ARIAL_PLAIN_13);
	    txtArea.setLineWrap(true);
	    txtArea.setEditable(false);
	    pnl.add(scroll, c);

	    c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(new JLabel(" "), c); 
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(new CL_LinkLabel("https://www.vendor.example/", URL_EUROPESOFTWARES + CL_Application.m_sLang), c); 

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 5;
		pnl.add(new CL_LinkLabel("e-Commerce / e-support", "https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang), c); 
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(new JLabel(" "), c); 

		JPanel pnlJava = new JPanel();
		// Runtime panel: the Java home directory, then the Java version with the JVM data model
		// width, laid out as a two-column label grid.
		pnlJava.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.RED));
		pnlJava.setLayout(new GridBagLayout());
		GridBagConstraints j = new GridBagConstraints();
		j.fill = GridBagConstraints.NONE;
	    
    	j.ipadx = 10;
    	j.ipady = 10;
    	j.gridx = 0;
    	j.gridy = 0;
	    pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "), j); 
	    
	    j.gridx = 1;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")), j); 

	    j.gridx = 0;
		j.gridy = 1;
		pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "), j); 
	    
	    j.gridx = 1;
		j.gridy = 1;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version") + " - " + System.getProperty("sun.arch.data.model") + " Bits"), j); 
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 7;
		pnl.add(pnlJava, c);

		c.gridx = 0;
		c.gridy = 8;
		pnl.add(new JLabel(" "), c); 
		
		// Shows the process working directory read from the user.dir property.
		JPanel pnlPath = new JPanel();
		pnlPath.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.BLUE));
		pnlPath.setLayout(new GridBagLayout());
		GridBagConstraints p = new GridBagConstraints();
		p.fill = GridBagConstraints.NONE;
	       
    	p.ipadx = 10;
    	p.ipady = 10;
    	p.gridx = 0;
    	p.gridy = 0;
	    pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")), p); 
	    
		c.gridx = 0;
		c.gridy = 9;
		pnl.add(pnlPath, c);

		c.gridx = 0;
		c.gridy = 10;
		pnl.add(new JLabel(" "), c); 

		c.gridx = 0;
		c.gridy = 11;
		pnl.add(m_btnUninstall = CL_AWT.createButton300(this, CL_Translations.translateByID(24, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 12;
		pnl.add(new JLabel(" "), c); 

		getContentPane().add(pnl, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.add(m_btnClose = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		// pack must run before setLocationRelativeTo(null) so the dialog is centred using its
		// final size. Resizing is then turned off to keep the packed layout.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}
	
	/**
	 * Call after construction and before showing the dialog. The stored name is masked by keeping
	 * the text before its first dash and after its last dash, joined by an asterisk. For example,
	 * "AB-123-CD" shows as "AB*CD". The remaining time comes from CL_TimeStamp for the same name.
	 */
	public void initialize(){
		String sUser = CL_RegistryUser.getName();
		m_btnUninstall.setEnabled(!sUser.equals(""));
    
		if (!sUser.equals("")){
			m_lblUser.setText(CL_Translations.translateByID(21, CL_Application.m_sLang) + " " + sUser.substring(0, sUser.indexOf("-")) + "*" + sUser.substring(sUser.lastIndexOf("-") + 1, sUser.length()));
			m_lblTimeLeft.setText("(" + CL_Translations.translateByID(25, CL_Application.m_sLang) + " " + CL_TimeStamp.getTimeLeft(CL_RegistryUser.getName()) + " " + CL_Translations.translateByID(26, CL_Application.m_sLang) + ")"); 
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Close only hides the dialog and does not dispose it, so the same instance can be shown
		// again.
		if (e.getSource() == m_btnClose){
			setVisible(false);
		}
		else if (e.getSource() == m_btnUninstall){
			// Every branch below ends in System.exit(0), so the application terminates whatever
			// the outcome.
			String sName    = CL_RegistryUser.getName();
	    	String sLicence = CL_RegistryUser.getLicence();
			
			if (sName.equals("")){
				System.exit(0);
			} 
			else if (CL_Licence.controlLicence(null, sName, sLicence)) {		
				int j = CL_IP.uninstall(sName, sLicence);
				// CL_IP.uninstall returns 999999 when the request throws or no numeric marker is
				// found in the reply. This branch shows an information message and exits with the
				// stored keys left in place.
				if (j == 999999){
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(1, CL_Application.m_sLang) + " [https://activ.vendor.example/]"), "PSPro", JOptionPane.INFORMATION_MESSAGE);  
					System.exit(0);
				}
				// 9999 is the initial value inside uninstall. This branch shows an error message
				// and exits, again leaving the stored keys untouched.
				if (j == 9999){
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang)), "PSPro", JOptionPane.ERROR_MESSAGE);  
					System.exit(0);
				}
				
				// Any other number is handled as success: the stored registry keys are cleared
				// first, then two messages are shown, the second one including the returned
				// number.
				CL_RegistryUser.resetKEYS();
		    	CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(30, CL_Application.m_sLang)), "PSPro", JOptionPane.INFORMATION_MESSAGE);
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(31, CL_Application.m_sLang) + " " + j), "PSPro", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}
			else{
				System.exit(0);
			}
		}
	}
}

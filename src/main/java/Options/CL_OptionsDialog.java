package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This class is the options dialog of PS.
 * It displays styles, language, tempo and proxy options.
 */
public class CL_OptionsDialog extends JDialog implements CL_Constants, ActionListener {

	/** Serial version UID */
	private static final long serialVersionUID = -7679594664347986420L;

	// Buttons
	private JButton m_btnSave = null;
	private	JButton m_btnCancel = null;
	
	// Combos box
	private	JComboBox<String> m_cboStyle = null;
	private	JComboBox<String> m_cboLang = null;
	private	JComboBox<String> m_cboTempo = null;
	
	private JCheckBox m_chkProxy = null;
	
	/**
	 * Applied to the JVM-wide http.proxy properties while the box is ticked.
	 */
	private static String PROXY_HOST_HTTP = "p.webshare.io";
	private static String PROXY_HOST_PORT = "9999"; 
	
	/**
	 * This is the default constructor of this class.
	 * It displays the dialog of PS.
	 */
	public CL_OptionsDialog() {
		
		// Properties of the dialog
		this.setTitle(CL_Translations.translateByID(42, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// setVisible(true) blocks the caller until Save or Cancel hides the dialog.
		this.setModal(true);

		JPanel pnl = new JPanel();
		
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(CL_AWT.createLabel300B(CL_Translations.translateByID(47, CL_Application.m_sLang)), c);
		c.gridx = 1;
		c.gridy = 3;
		String [] styleList = {"Java", "Windows", "Motif", "GTK", "Kunststoff", "Metal", "MacOS"};
		pnl.add(m_cboStyle = CL_AWT.createCombo300(styleList), c);
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(CL_AWT.createLabel300B(CL_Translations.translateByID(57, CL_Application.m_sLang)), c);
		c.gridx = 1;
		c.gridy = 4;
		pnl.add(m_cboLang = CL_AWT.createCombo120(), c);
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		for(int i=0 ; i < al.size() ; i++) {
			m_cboLang.addItem(al.get(i).getCountry());
		}

		c.gridx = 0;
		c.gridy = 5;
		pnl.add(CL_AWT.createLabel300B(" "), c);

		
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(CL_AWT.createLabel300B("Tempo (s)"), c);
		c.gridx = 1;
		c.gridy = 6;
		pnl.add(m_cboTempo = CL_AWT.createCombo120(), c);
		// Twelve entries, 0 to 55 in steps of 5; getTempo relies on this start and step.
		for(int i=0; i<60; i+=5){
			m_cboTempo.addItem(Integer.toString(i));
		}

		c.gridx = 0;
		c.gridy = 7;
		pnl.add(CL_AWT.createLabel300B(" "), c);
		
		c.gridx = 0;
		c.gridy = 8;
		pnl.add(m_chkProxy = CL_AWT.createCheckBox300("Proxy (https://www.webshare.io/)"), c);
		
		// The proxy changes on the click itself, before Save, and for the whole JVM; Cancel has to
		// undo it.
		m_chkProxy.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				if(m_chkProxy.isSelected()){
					System.setProperty("http.proxySet", "true");
					System.setProperty("http.proxyHost", PROXY_HOST_HTTP);
					System.setProperty("http.proxyPort", PROXY_HOST_PORT);
				}
				else {
					System.setProperty("http.proxySet", "false");
					System.clearProperty("http.proxyHost");
					System.clearProperty("http.proxyPort");
				}		
			}  
         });
		
		this.getContentPane().add(pnl, BorderLayout.CENTER);
		
		JPanel pnlButtons = new JPanel();
		
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(43, CL_Application.m_sLang)));
			
		this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		
		// We restore parameters in the combos box
		this.restoreParameters();

		this.pack();
		this.setResizable(false);
		this.setVisible(false);
	}

	/**
	 * This method is useful to obtain the preferences of the user in the combos box.
	 */
	private void restoreParameters() {
		
		// The language ID is used as the combo index, so IDs must match the order of
		// CL_Languages.selectAll().
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
		m_cboStyle.setSelectedItem(CL_Parameters.get("STYLE"));
		m_cboTempo.setSelectedItem(CL_Parameters.get("TEMPO"));
		
		// Any stored value other than "OUI" unticks the box.
		if(CL_Parameters.get("CHKPROXY").equals("OUI")){
			m_chkProxy.setSelected(true);
		} else {
			m_chkProxy.setSelected(false);
		}
	}
	
	/**
	 * This method is useful to set parameters with preferences of the user.
	 */
	@SuppressWarnings("boxing")
	private void saveParameters() {
		
		// Inverse of restoreParameters: the combo index is taken as the language ID.
		CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
		CL_Parameters.set("STYLE", m_cboStyle.getSelectedItem().toString());
		CL_Parameters.set("TEMPO", m_cboTempo.getSelectedItem().toString());
		
		if(m_chkProxy.isSelected()){
			CL_Parameters.set("CHKPROXY", "OUI");
		} else {
			CL_Parameters.set("CHKPROXY", "NON");
		}
	}

	/**
	 * This method create all events for the different button of the dialog.
	 */
	public void actionPerformed(ActionEvent e) {

		// The button "Save" allows the user to set and to close the options dialog
		if (e.getSource() == m_btnSave) {
			
			this.setVisible(false);
			
			this.saveParameters();
		}
		
		// The button "Cancel" allows the user to cancel, to restore the saved options and to close the dialog
		else if (e.getSource() == m_btnCancel) {

			this.setVisible(false);
			
			// setSelected in restoreParameters fires no ActionEvent, so doClick is used to run the
			// listener and put the system properties back to the saved CHKPROXY state.
			if (m_chkProxy.isSelected() != CL_Parameters.get("CHKPROXY").equals("OUI")) {
				m_chkProxy.doClick();
			}
			this.restoreParameters();
		}
	}
	
	public boolean isProxy() {
		
		return m_chkProxy.isSelected();
	}
	
	public int getTempo() {
		
		// Seconds from the index: index 3 gives 15.
		return m_cboTempo.getSelectedIndex() * 5;
	}

}

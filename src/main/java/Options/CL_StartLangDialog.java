package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This class is the start window of the application.
 * It is called to select the language of the application.
 */
public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener {

	/** Serial version UID */
	private static final long serialVersionUID = 4790804931016682934L;

	// Main application
	private CL_Application m_application = null;
	
	// Buttons
	private	JButton m_btnSave = null;
	
	// Combo box
	private	JComboBox<String> m_cboLang = null;

	/**
	 * This is the default constructor of this class.
	 * It displays the start language window of the application.
	 * @param _application CL_Application
	 */
	public CL_StartLangDialog(CL_Application _application) {
		// Properties of this start window
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle("PSPro");
		// Loaded relative to the working directory; CL_Path.getDefault() is not prepended here.
		this.setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));

		m_application = _application;
		
		// We create the panel of this start window
		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridLayout(1, 2, 3, 3));
		pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(41, CL_Application.m_sLang)));
		pnlC.add(m_cboLang = CL_AWT.createCombo120());
		
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		for(int i=0 ; i < al.size() ; i++) {
			m_cboLang.addItem(al.get(i).getCountry());
		}
		
		this.getContentPane().add(pnlC, BorderLayout.CENTER);

		// We create the button "Save" at the bottom of this start window
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);

		// We restore the language saved by default
		this.restoreParameters();

		// We set listener on this start window
		this.addWindowListener(new WindowHandler());

		// Properties of this start window
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		// Built hidden; the caller shows it.
		this.setVisible(false);
	}

	/**
	 * This class is a handler for the event on the start window.
	 */
	class WindowHandler extends WindowAdapter {
		/**
		 * Closing without Save ends the whole process, because the application is only started
		 * from Save.
		 */
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	}

	/**
	 * This method is useful to restore backup parameters.
	 */
	private void restoreParameters() {
		
		// The language ID is used as the combo index, so IDs must follow the order of
		// CL_Languages.selectAll().
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
	}

	/**
	 * This method is useful to update parameters.
	 */
	private void updateParameters() {
		
		// Inverse of restoreParameters: the combo index is taken as the language ID.
		CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
	}
	
	/**
	 * This method create all events for the different button of the start panel.
	 */
	public void actionPerformed(ActionEvent e) {

		// LANG is saved before start(), so the application starts in the chosen language.
		if (e.getSource() == m_btnSave) {
			this.updateParameters();
			this.setVisible(false);
			m_application.start();
		}
	}
}

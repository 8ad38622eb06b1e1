/*
 * Builds a fixed-size warning dialog centred on the screen. It shows a translated bold heading in
 * row 0, and in row 1 an image next to a read-only, wrapping text area inside a scroll pane. With
 * DO_NOTHING_ON_CLOSE, the window's close button has no effect.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * This class is the pirate warning dialog.
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants
{
	/** Serial Version UID. */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Initialize the class.
	 */
	public CL_PiratesDlg()
	{
		JPanel pnl;
		JScrollPane scroll;
		JLabel lblImg;
		JTextArea taa;
		GridBagConstraints c;

		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("xxx PIRATE xxx");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		
		c = new GridBagConstraints();
		// HORIZONTAL stretches each component to its cell width, and ipadx/ipady add 10 pixels of
		// internal padding to each one.
		c.fill = GridBagConstraints.HORIZONTAL;
		
		c.ipadx = 10;
		c.ipady = 10;
		
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(CL_AWT.createLabelB24(CL_Translations.translateByID(48, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 1;		
		lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/pirate.gif")));
		// The label keeps a 130x130 size whatever the image measures.
		lblImg.setPreferredSize(new Dimension(130,130));
		pnl.add(lblImg, c);
		
		c.gridx = 1;
		c.gridy = 1;						
		taa = new JTextArea(CL_Translations.translateByID(49, CL_Application.m_sLang));
		taa.setFont(FONT_ARIAL_PLAIN_13);
		taa.setEditable(false);
		taa.setLineWrap(true);
		// Long translated text scrolls inside the fixed 500x100 area instead of enlarging the
		// dialog.
		scroll = new JScrollPane(taa);
		scroll.setPreferredSize(new Dimension(500,100));
		pnl.add(scroll, c);
		
		getContentPane().add(pnl);
		// pack must come before setLocationRelativeTo(null), because centring uses the final size.
		pack();
		setResizable(false);		
		setLocationRelativeTo(null);		
	}//End METHOD	
}//End CLASS

/*
 * Builds the Swing controls of the dialogs with a common look. Each factory passes a new component
 * through size, which sets an Arial font and, for the variants with a number in their name, a
 * fixed preferred width. Buttons also get the given listener attached.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Creates the labels, buttons, fields, combos and check boxes of the dialogs.
 */
public class CL_AWT implements CL_Constants
{
	/**
	 * The font is set before the preferred size is read, so the kept height fits the new font. A
	 * width of 0 or less keeps the natural size. The generic type hands back the caller's exact
	 * component class without a cast.
	 */
	private static <T extends JComponent> T size(T _c, Font _font, int _iWidth)
	{
		_c.setFont(_font);
		if (_iWidth > 0)
			_c.setPreferredSize(new Dimension(_iWidth, _c.getPreferredSize().height));
		return _c;
	}
	
	public static JLabel createLabel(String _s) { return size(new JLabel(_s), FONT_ARIAL_PLAIN_13, 0); }
	public static JLabel createLabelB(String _s) { return size(new JLabel(_s), FONT_ARIAL_BOLD_13, 0); }
	public static JLabel createLabelB24(String _s) { return size(new JLabel(_s), FONT_ARIAL_BOLD_24, 0); }
	public static JLabel createLabel120(String _s) { return size(new JLabel(_s), FONT_ARIAL_PLAIN_13, 120); }
	public static JLabel createLabel300(String _s) { return size(new JLabel(_s), FONT_ARIAL_PLAIN_13, 300); }
	public static JLabel createLabel300B(String _s) { return size(new JLabel(_s), FONT_ARIAL_BOLD_13, 300); }
	
	/**
	 * Built on the bold factory, so it has no fixed width; only the text colour changes.
	 */
	public static JLabel createLabelBRed(String _s)
	{
		JLabel lbl = createLabelB(_s);
		lbl.setForeground(Color.RED);
		return lbl;
	}
	
	/**
	 * The number in each public name is the preferred width passed here. For example,
	 * createButton200 gives a button 200 pixels wide whose height still follows the font.
	 */
	private static JButton createButton(ActionListener _listener, String _s, int _iWidth)
	{
		JButton btn = size(new JButton(_s), FONT_ARIAL_PLAIN_13, _iWidth);
		btn.addActionListener(_listener);
		return btn;
	}
	
	public static JButton createButton120(ActionListener _listener, String _s) { return createButton(_listener, _s, 120); }
	public static JButton createButton200(ActionListener _listener, String _s) { return createButton(_listener, _s, 200); }
	public static JButton createButton300(ActionListener _listener, String _s) { return createButton(_listener, _s, 300); }
	
	public static JTextField createTextField300() { return size(new JTextField(), FONT_ARIAL_PLAIN_13, 300); }
	/**
	 * Starts empty, unlike createCombo300, which is filled from the given array.
	 */
	public static JComboBox<String> createCombo120() { return size(new JComboBox<String>(), FONT_ARIAL_PLAIN_13, 120); }
	public static JComboBox<String> createCombo300(String[] _sItems) { return size(new JComboBox<String>(_sItems), FONT_ARIAL_PLAIN_13, 300); }
	public static JCheckBox createCheckBox300(String _s) { return size(new JCheckBox(_s), FONT_ARIAL_PLAIN_13, 300); }
}

/*
 * Passes a message dialog straight to JOptionPane, which blocks until the user closes it.
 */
package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

public class CL_OptionPane
{
	public static void showMessageDialog(Component _parent, Object _oMessage, String _sTitle, int _iType)
	{
		JOptionPane.showMessageDialog(_parent, _oMessage, _sTitle, _iType);
	}
}

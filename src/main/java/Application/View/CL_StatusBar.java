/*
 * A status panel with a clickable link label on the left and a percentage progress bar on the
 * right. The setters change the bar's value and color and the label's text and URL.
 */
package Application.View;

import Constants.CL_Constants;

import Util.CL_LinkLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class CL_StatusBar extends JPanel implements CL_Constants
{
	private static final long serialVersionUID = -855652165993472150L;

	// MEMBERS
	private static JProgressBar pb 	= null;
	private CL_LinkLabel m_lbl			= null;
	
	// CONSTRUCTS
	public CL_StatusBar()
	{
		// The bar field is static, so every new status bar replaces it, and all instances then
		// drive the most recently created bar.
		pb								= new JProgressBar(0, 100);
		pb.setPreferredSize(new Dimension(200, 15));
		pb.setStringPainted(true);
		pb.setForeground(Color.BLACK);
	
		setLayout(new BorderLayout(3, 3));
		
    add(m_lbl = new CL_LinkLabel("", ""), BorderLayout.WEST);
		m_lbl.setFont(FONT_ARIAL_PLAIN_11);
		m_lbl.setForeground(Color.BLACK);
		add(pb, BorderLayout.EAST);
	}
	
	// SETTERS
	public void setProgress(int _iValue) {
	  // For example, 45 shows "45%". The bar clamps its value to the range 0 to 100, but the text
	  // still shows the raw number.
	  pb.setString(_iValue + "%");
		pb.setValue(_iValue);
	}
	public void setURL(String _s)
	{
	  // An empty string clears both the text and the URL; a null argument throws a
	  // NullPointerException.
	  if (_s.equals(""))
	  {
      m_lbl.setText("");
      m_lbl.setURL("");
	  }
	  else
	  {
      // The ">> " prefix appears only in the displayed text; the stored URL stays unprefixed.
      m_lbl.setText(">> "+_s);
      m_lbl.setURL(_s);
	  }
	}
	public void setRED()
	{
	  pb.setForeground(Color.RED);
	}
	public void setGREEN()
	{
    pb.setForeground(Color.GREEN);
	}
}

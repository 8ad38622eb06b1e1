/*
 * A label with a hand cursor that sends its stored address to the desktop browser on a click.
 * setURL changes the address used by later clicks.
 */
package Util;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A label that opens its address in the desktop's browser on a click.
 */
public class CL_LinkLabel extends JLabel
{
	private static final long serialVersionUID = 1L;
	
	private String m_sURL = null;
	
	public CL_LinkLabel(String _sText, String _sURL)
	{
		super(_sText);
		m_sURL = _sURL;
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				try
				{
					// An empty address or a platform without desktop support does nothing. A
					// malformed URI or a failed launch is silently swallowed.
					if (!m_sURL.equals("") && Desktop.isDesktopSupported())
						Desktop.getDesktop().browse(new URI(m_sURL));
				}
				catch (Exception ex)
				{
				}
			}
		});
	}
	
	public void setURL(String _sURL)
	{
		m_sURL = _sURL;
	}
}

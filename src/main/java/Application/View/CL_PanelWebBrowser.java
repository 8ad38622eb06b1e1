/*
 * Shows a web page in a read-only editor pane below an address field. Pressing Enter in the field
 * and clicking a link in the page both go through setURL. It records the address at once and hands
 * the field update and page load to the Swing event thread.
 */
package Application.View;

import Constants.CL_Constants;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * The browser panel: an address field and the page shown; a clicked link is followed.
 */
public class CL_PanelWebBrowser extends JPanel implements CL_Constants
{
	private static final long serialVersionUID = 1L;
	
	// CLASS MEMBERS
	private JTextField m_txtURL		= null;
	public JEditorPane m_edpPage	= null;
	/**
	 * Volatile, so a reader on another thread sees the newest address, even before the queued load
	 * has run.
	 */
	private volatile String m_sURL	= "";
	
	// CONSTRUCTS
	public CL_PanelWebBrowser()
	{
		setLayout(new BorderLayout());
		
		add(m_txtURL = new JTextField(), BorderLayout.NORTH);
		m_txtURL.setFont(FONT_ARIAL_PLAIN_13);
		m_txtURL.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setURL(m_txtURL.getText().trim());
			}
		});
		
		m_edpPage = new JEditorPane();
		m_edpPage.setEditable(false);
		m_edpPage.addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				// Only a click (ACTIVATED) loads a page. Hover enter and exit events are ignored,
				// and a link with a null URL is skipped.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
					setURL(e.getURL().toString());
			}
		});
		add(new JScrollPane(m_edpPage), BorderLayout.CENTER);
	}
	
	// GETTER
	public String getURL()
	{
		return m_sURL;
	}
	
	// SETTER
	public void setURL(final String _sURL)
	{
		m_sURL = _sURL;
		
		// The field and page are touched only on the event thread, so setURL can be called from
		// any thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				m_txtURL.setText(_sURL);
				
				try
				{
					m_edpPage.getDocument().putProperty(Document.StreamDescriptionProperty, null); // load it again when it is the same page
					m_edpPage.setPage(_sURL);
				}
				catch (Exception e)
				{
					// A failed load shows the exception's text in the pane instead of letting it
					// escape the event thread.
					m_edpPage.setText(e.toString());
				}
			}
		});
	}
}

/*
 * Fetches one details page off the event thread and writes its values into a row through the
 * controller. It keeps a running flag that callers can poll to know when the fetch has finished.
 */
package PageParser;

import Application.CL_Application;

import javax.swing.SwingUtilities;

import org.jsoup.Jsoup;

/**
 * Downloads a row's details page in its own thread and fills the row's details columns.
 */
public class CL_PanelPageParser
{
	private volatile boolean m_bRunning = false;
	
	public void load(final String _sLink, final int _iIndex)
	{
		// Set before the thread starts, so isRunning is true as soon as load returns.
		m_bRunning = true;
		
		new Thread()
		{
			public void run()
			{
				final String sContent = CL_Application.m_controller.getOptionsDlg().isProxy() ? CL_Download.getPageWithProxy(_sLink) : CL_Download.getPage(_sLink);
				
				// "NO_CONTENT" marks a failed download; the row is left untouched, but the flag is
				// still cleared.
				if (!sContent.equals("NO_CONTENT"))
				{
					try
					{
						// invokeAndWait updates the table on the event thread and clears the flag
						// only after the row is filled. Passing _sLink as the base URI lets LINK
						// values resolve relative hrefs.
						SwingUtilities.invokeAndWait(new Runnable()
						{
							public void run()
							{
								CL_Application.m_controller.setPageDetails(Jsoup.parse(sContent, _sLink), _iIndex);
							}
						});
					}
					catch (Exception e)
					{
						System.out.println("ERROR PAGE DETAILS : " + _sLink + " : " + (e.getCause() != null ? e.getCause() : e));
					}
				}
				
				m_bRunning = false;
			}
		}.start();
	}
	
	public boolean isRunning()
	{
		return m_bRunning;
	}
}

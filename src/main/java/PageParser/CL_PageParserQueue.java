package PageParser;

import Application.CL_Application;

import Bean.CL_BeanData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Queue of links that are handed out to three page parsers.
 */
public class CL_PageParserQueue extends Thread
{
	/**
	 * Both flags are changed under the queue lock wherever a queue thread may start. isRunning
	 * says a queue thread exists, and isAlive keeps its loop going.
	 */
	public volatile boolean isRunning = false;
	public volatile boolean isAlive = false;
	
	/**
	 * Static, so each new queue replaces the parsers seen through every instance.
	 */
	public static CL_PanelPageParser m_PageParser1 = null;
	public static CL_PanelPageParser m_PageParser2 = null;
	public static CL_PanelPageParser m_PageParser3 = null;
	
	List<CL_BeanData> arlLinks = null;
	
	/**
	 * Initialize the class.
	 */
	public CL_PageParserQueue()
	{
		arlLinks = Collections.synchronizedList(new ArrayList<CL_BeanData>());
		m_PageParser1 = new CL_PanelPageParser();
		m_PageParser2 = new CL_PanelPageParser();
		m_PageParser3 = new CL_PanelPageParser();
	}
	
	/**
	 * Adds a link to the queue, keeps the queue thread going and starts it if it is not running.
	 * 
	 * @param _sLink String
	 * @param _iIndex int
	 */
	public synchronized void addLink(final String _sLink, final int _iIndex)
	{
		arlLinks.add(new CL_BeanData(_sLink, _iIndex));
		isAlive = true;
		
		if (isRunning() == false)
		{
			isRunning = true;	// at once, so that the next link does not start a second queue thread
			new CL_QueueThread().start();
		}
	}//End METHOD
	
	/**
	 * Removes the first link of the queue.
	 */
	public void removeLink()
	{
		// Throws on an empty list, so callers check the size first.
		this.arlLinks.remove(0);
	}//End METHOD
	
	/*
	 *******************************************************
	 * Class CL_QueueThread								 
	 ******************************************************* 
	 */	 
	class CL_QueueThread extends Thread
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Thread#run()
		 */
		public void run()
		{
			isRunning = true;
			isAlive = true;
			
			while (isAlive)
			{
				// Keeps looping while any parser is busy, even with an empty queue. It ends only
				// once the queue is empty and all three are idle.
				if ((arlLinks.size() > 0) || (m_PageParser1.isRunning()) || (m_PageParser2.isRunning()) || (m_PageParser3.isRunning()))
				{
					if (arlLinks.size() > 0)
					{
						if (m_PageParser1.isRunning() == false)
						{						
							// Each idle parser takes the head of the queue in turn, and a busy one
							// is skipped this pass.
							m_PageParser1.load(arlLinks.get(0).getLink(), arlLinks.get(0).getIndex());
							removeLink();
							
							try
							{
								// Spaces out page loads by tempo seconds plus up to 3 s at random,
								// e.g. a tempo of 2 gives 2000 to 5000 ms.
								Thread.sleep((long)(1000 * CL_Application.m_controller.getOptionsDlg().getTempo() + (Math.random() * 3000)));
							}
							catch (Exception e)
							{
							}							
						}
					}
					
					if (arlLinks.size() > 0)
					{
						if (m_PageParser2.isRunning() == false)
						{						
							m_PageParser2.load(arlLinks.get(0).getLink(), arlLinks.get(0).getIndex());
							removeLink();
							
							try
							{
								Thread.sleep((long)(1000 * CL_Application.m_controller.getOptionsDlg().getTempo() + (Math.random() * 3000)));
							}
							catch (Exception e)
							{
							}							
						}
					}
					
					if (arlLinks.size() > 0)
					{
						if (m_PageParser3.isRunning() == false)
						{						
							m_PageParser3.load(arlLinks.get(0).getLink(), arlLinks.get(0).getIndex());
							removeLink();
							
							try
							{
								Thread.sleep((long)(1000 * CL_Application.m_controller.getOptionsDlg().getTempo() + (Math.random() * 3000)));
							}
							catch (Exception e)
							{
							}							
						}
					}					
				}//End IF
				else
				{
					synchronized (CL_PageParserQueue.this)
					{
						// Checked under the same lock as addLink, so a link added just before is
						// not left without a thread.
						if (arlLinks.size() == 0)
							isAlive = false;
					}
				}
				
				try
				{
					// Keeps the loop from spinning while parsers are busy.
					Thread.sleep(100);
				}
				catch (Exception e)
				{
				}
			}//End WHILE
			
			synchronized (CL_PageParserQueue.this)
			{
				isRunning = false;
				
				if (isAlive)	// a link was added after the loop ended
				{
					isRunning = true;
					new CL_QueueThread().start();
				}
			}
		}//End METHOD
	}//End CLASS	
	
	/**
	 * Returns True if Thread is Running otherwise false.
	 * 
	 * @return New boolean
	 */
	public boolean isRunning()
	{
		return isRunning;
	}//End METHOD	
	
	/**
	 * Stop the Thread.
	 */
	public void stopThread()
	{
		// The loop ends after its current pass, but a later addLink sets isAlive again and
		// restarts it.
		isAlive = false;
	}//End METHOD	
}//End CLASS

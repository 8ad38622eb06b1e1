/*
 * Builds the main window and runs extraction from its menus. Start reads the page shown in the
 * browser panel and then starts the page extraction. Page details starts a details extraction, and
 * Stop halts both extractions and the parser queue. readPage fetches the browser's URL with jsoup:
 * a list page adds rows to the data panel and queues each new row's details link, while a details
 * page fills a single row. The phase is shared through getPhase and setPhase: a page loaded into
 * the browser is read only while the phase is 1, and each read leaves it at 4. initialize must run
 * after construction, because it creates the config that readPage, setPageDetails and export
 * depend on.
 */
package Application;

import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_PanelDatas;
import Application.View.CL_PanelWebBrowser;
import Application.View.CL_StatusBar;

import Bean.CL_BeanConfig;

import Config.CL_Config;

import Constants.CL_Constants;

import Download.CL_Download;

import Extract.CL_ExtractionPage;
import Extract.CL_ExtractionPageDetails;

import Help.CL_AboutDialog;

import IP.CL_IP2;

import Licence.CL_RegistryUser;

import Options.CL_OptionsDialog;

import PageParser.CL_PageParserQueue;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.net.URI;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The main window: the browser panel, the data table, the status bar and the menus.
 */
public class CL_Controller extends JFrame implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = 1L;
	
	// CLASS MEMBERS
	private volatile int m_iPhase								= 0;
	private CL_PanelWebBrowser m_panelWebBrowser				= null;
	private CL_PanelDatas m_panelDatas							= null;
	private CL_StatusBar m_statusBar							= null;
	private CL_OptionsDialog m_optionsDlg						= null;
	private CL_Config m_config									= null;
	private CL_ExtractionPage m_extractionPage					= new CL_ExtractionPage();
	/**
	 * Non-null while a details extraction is set, which makes readPage treat the loaded page as
	 * the details page of that extraction's page index instead of a list page; resetPageDetails
	 * puts readPage back in list mode.
	 */
	private volatile CL_ExtractionPageDetails m_extractionPageDetails = null;
	/**
	 * Takes the details link and row index of every row that readPage adds.
	 */
	private CL_PageParserQueue m_pageParserQueue				= new CL_PageParserQueue();
	
	private JMenu m_mnuFile, m_mnuOptions, m_mnuHelp;
	private JMenuItem m_mniExport, m_mniExit, m_mniStart, m_mniPageDetails, m_mniStop, m_mniClear, m_mniOptions, m_mniUpgrade, m_mniAbout;
	
	// CONSTRUCTS
	public CL_Controller()
	{
		setTitle(SOFTWARE + " " + VERSION);
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Created here so readPage can ask isProxy before the Options menu is used; the Options
		// action replaces it with a new dialog each time.
		m_optionsDlg = new CL_OptionsDialog();
		
		// MENUS
		JMenuBar mnb = new JMenuBar();
		JMenu mnuExtraction;
		// Menu texts are translated once, in the language current when the window is built; a
		// language saved later in Options does not retitle these menus.
		mnb.add(m_mnuFile = new JMenu(translate(2)));
		m_mniExport			= addItem(m_mnuFile, 3);
		m_mniExit			= addItem(m_mnuFile, 4);
		mnb.add(mnuExtraction = new JMenu(translate(5)));
		m_mniStart			= addItem(mnuExtraction, 6);
		m_mniPageDetails	= addItem(mnuExtraction, 7);
		m_mniStop			= addItem(mnuExtraction, 8);
		m_mniClear			= addItem(mnuExtraction, 10);
		mnb.add(m_mnuOptions = new JMenu(translate(42)));
		m_mniOptions		= addItem(m_mnuOptions, 42);
		mnb.add(m_mnuHelp = new JMenu(translate(11)));
		m_mniUpgrade		= addItem(m_mnuHelp, 12);
		m_mniAbout			= addItem(m_mnuHelp, 9);
		setJMenuBar(mnb);
		
		// PANELS
		JSplitPane spl = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_panelWebBrowser = new CL_PanelWebBrowser(), m_panelDatas = new CL_PanelDatas());
		spl.setDividerLocation(350);
		getContentPane().add(spl, BorderLayout.CENTER);
		getContentPane().add(m_statusBar = new CL_StatusBar(), BorderLayout.SOUTH);
		
		// A page loaded while an extraction waits for it is read
		m_panelWebBrowser.m_edpPage.addPropertyChangeListener("page", new PropertyChangeListener()
		{
			// Fires each time the browser's editor pane changes page. The status bar always shows
			// the new URL, but the page is read only in phase 1.
			public void propertyChange(PropertyChangeEvent e)
			{
				m_statusBar.setURL(m_panelWebBrowser.getURL());
				if (m_iPhase == 1)
					readPage();
			}
		});
		
		setSize(1000, 750);
		setLocationRelativeTo(null);
	}
	
	/**
	 * Uses CL_Application.m_sLang as it stands at the moment of the call.
	 */
	private String translate(int _iIndex)
	{
		return CL_Translations.translateByID(_iIndex, CL_Application.m_sLang);
	}
	
	/**
	 * Every item reports to this frame, and actionPerformed tells them apart by comparing the
	 * event source.
	 */
	private JMenuItem addItem(JMenu _mnu, int _iIndex)
	{
		JMenuItem mni = new JMenuItem(translate(_iIndex));
		mni.addActionListener(this);
		_mnu.add(mni);
		return mni;
	}
	
	// INITIALIZATION
	public void initialize()
	{
		// Only a licence the registry reports as valid is checked again by CL_IP2; an expired,
		// deprecated or refused result shows text 60 and ends the program.
		if (CL_RegistryUser.isLicenceOK)
		{
			CL_IP2.verify(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());
			if (CL_IP2.isExpired() || CL_IP2.isDeprecated() || CL_IP2.isNotOK())
			{
				CL_OptionPane.showMessageDialog(this, CL_AWT.createLabel(translate(60)), "PSPro", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		}
		
		// Reading the config sets the static column counts before the data panel is built from its
		// titles.
		m_config = new CL_Config();
		m_panelDatas.init(m_config.getTitles());
		setVisible(true);
	}
	
	// GETTERS
	public int getPhase() { return m_iPhase; }
	public CL_StatusBar getStatusBar() { return m_statusBar; }
	public CL_PanelWebBrowser getPanelWebBrowser() { return m_panelWebBrowser; }
	public CL_PanelDatas getPanelDatas() { return m_panelDatas; }
	public CL_OptionsDialog getOptionsDlg() { return m_optionsDlg; }
	public CL_Config getConfig() { return m_config; }
	
	// SETTERS
	public void setPhase(int _iPhase) { m_iPhase = _iPhase; }
	
	/**
	 * The menus and their items follow _bMenus, while Stop follows _bStop alone, so a caller can
	 * disable everything except Stop.
	 */
	public void setMenusEnabled(boolean _bMenus, boolean _bStop)
	{
		m_mnuFile.setEnabled(_bMenus);
		m_mnuOptions.setEnabled(_bMenus);
		m_mnuHelp.setEnabled(_bMenus);
		m_mniStart.setEnabled(_bMenus);
		m_mniPageDetails.setEnabled(_bMenus);
		m_mniClear.setEnabled(_bMenus);
		m_mniStop.setEnabled(_bStop);
	}
	
	public void resetPageDetails()
	{
		m_extractionPageDetails = null;
	}
	
	/**
	 * Reads the page shown: a details page fills the row of the page details extraction,
	 * a list page adds its new rows and hands their details links to the queue. Then phase 4.
	 */
	public void readPage()
	{
		try
		{
			// The URL is fetched again with the program's user agent, through the proxy host when
			// the options ask for it, instead of reading the editor pane's content.
			Connection con = Jsoup.connect(m_panelWebBrowser.getURL()).userAgent(USER_AGENT);
			if (m_optionsDlg.isProxy())
				con.proxy("p.webshare.io", 9999);
			Document doc = con.get();
			
			if (m_extractionPageDetails != null)
			{
				setPageDetails(doc, m_extractionPageDetails.getPageIndex());
				// Integer percent of rows done. For example, page index 4 with 10 rows gives 5 *
				// 100 / 10 = 50.
				m_statusBar.setProgress((m_extractionPageDetails.getPageIndex() + 1) * 100 / m_panelDatas.getRowCount());
			}
			else
			{
				// Lines already in the table are skipped, so re-reading the same list page adds no
				// duplicate rows or links.
				for (String sLine : m_config.getLines(doc))
				{
					if (!m_panelDatas.existsData(sLine))
					{
						int iRow = m_panelDatas.addData(sLine);
						m_pageParserQueue.addLink(m_panelDatas.getData(iRow, CL_Config.ID_PAGE_DETAILS_COLUMN), iRow);
					}
				}
			}
		}
		catch (Exception e)
		{
			// A failure in fetching or parsing only prints a message; the phase below is still set
			// to 4, so it never stays at 1 after a read.
			System.out.println("ERROR READ PAGE : " + e.getMessage());
		}
		
		m_iPhase = 4;
	}
	
	/**
	 * Fills the details columns of a row from its details page and clears its X.
	 */
	public void setPageDetails(Document _doc, int _iRow)
	{
		// Each DETAILS record reads from the whole document. Column 0 holds a Boolean, which is
		// set to FALSE once the row is filled.
		for (CL_BeanConfig bc : m_config.getConfigs("DETAILS"))
			m_panelDatas.setData(m_config.getValue(bc, _doc), _iRow, bc.getColumn());
		m_panelDatas.setData(Boolean.FALSE, _iRow, 0);
	}
	
	/**
	 * Writes the titles and the rows, columns 1 to NUMBER_OF_COLUMNS, separated by ';'.
	 */
	public void exportCSV(File _file) throws Exception
	{
		try (PrintWriter pw = new PrintWriter(_file, "UTF-8"))
		{
			// r = -1 writes the header from the column names. Columns start at 1, so column 0 is
			// left out. For example, three columns produce lines such as "Name;Price;Link".
			// getValue turns ';' into ',', so its values never split a field.
			for (int r = -1 ; r < m_panelDatas.getRowCount() ; r++)
			{
				StringBuilder sb = new StringBuilder();
				for (int c = 1 ; c <= CL_Config.NUMBER_OF_COLUMNS ; c++)
					sb.append(c > 1 ? ";" : "").append(r < 0 ? m_panelDatas.getDatas().getColumnName(c) : m_panelDatas.getData(r, c));
				pw.println(sb);
			}
		}
	}
	
	/**
	 * Downloads the version file: text 13 when it names a newer version, 14 when not, 1 when it fails.
	 */
	public int getUpgrade(String _sURL)
	{
		CL_Download dl = new CL_Download();
		dl.setVisible(true);
		// The parent folders are created first so the download has a place to write.
		new File(PATH_UPGRADE).getParentFile().mkdirs();
		boolean bOK = dl.getFile(_sURL, PATH_UPGRADE);
		dl.dispose();
		if (!bOK)
			return 1;
		
		try (BufferedReader br = new BufferedReader(new FileReader(PATH_UPGRADE)))
		{
			// Compares the parts numerically, one by one. Latest "2.10" against "2.9" gives 10 >
			// 9, so the result is 13. If every compared part is equal, including "2.1" against
			// "2.1.3" where only two parts are compared, the result is 14. An empty file makes
			// readLine return null, which lands in the catch and returns 1.
			String sLatest[] = br.readLine().trim().split("\\."), sVersion[] = VERSION.split("\\.");
			
			for (int i = 0 ; i < Math.min(sLatest.length, sVersion.length) ; i++)
			{
				if (Integer.parseInt(sLatest[i]) != Integer.parseInt(sVersion[i]))
					return (Integer.parseInt(sLatest[i]) > Integer.parseInt(sVersion[i])) ? 13 : 14;
			}
		}
		catch (Exception e)
		{
			return 1;
		}
		
		return 14;
	}
	
	// ACTIONS
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_mniExport)
		{
			JFileChooser fc = new JFileChooser();
			fc.setSelectedFile(new File(DEFAULT_FILENAME));
			if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				try
				{
					exportCSV(fc.getSelectedFile());
				}
				catch (Exception ex)
				{
					CL_OptionPane.showMessageDialog(this, ex.getMessage(), "PSPro", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else if (e.getSource() == m_mniExit)
		{
			System.exit(0);
		}
		else if (e.getSource() == m_mniStart && !m_panelWebBrowser.getURL().equals(""))
		{
			// The current page is read at once, then the page extraction starts. Start does
			// nothing while the browser has no URL.
			readPage();
			m_extractionPage.start();
		}
		else if (e.getSource() == m_mniPageDetails)
		{
			// Each use creates a new details extraction and resets the progress bar.
			m_extractionPageDetails = new CL_ExtractionPageDetails();
			m_statusBar.setProgress(0);
			m_extractionPageDetails.start();
		}
		else if (e.getSource() == m_mniStop)
		{
			m_extractionPage.stopExtraction();
			if (m_extractionPageDetails != null)
				m_extractionPageDetails.stopExtraction();
			m_pageParserQueue.stopThread();
		}
		else if (e.getSource() == m_mniClear)
		{
			m_panelDatas.removeAllDatas();
		}
		else if (e.getSource() == m_mniOptions)
		{
			m_optionsDlg = new CL_OptionsDialog();
			m_optionsDlg.setLocationRelativeTo(this);
			m_optionsDlg.setVisible(true);
			// The language is read again from the parameters once setVisible returns, so later
			// translate calls use what the dialog saved.
			CL_Application.m_sLang = CL_Parameters.get("LANG");
		}
		else if (e.getSource() == m_mniUpgrade)
		{
			// The download runs in its own thread so the window stays responsive. The downloads
			// page opens, with the language code appended, only when a newer version is found.
			new Thread()
			{
				public void run()
				{
					int iText = getUpgrade(URL_UPGRADE);
					CL_OptionPane.showMessageDialog(CL_Controller.this, CL_AWT.createLabel(translate(iText)), "PSPro", JOptionPane.INFORMATION_MESSAGE);
					try
					{
						if (iText == 13 && Desktop.isDesktopSupported())
							Desktop.getDesktop().browse(new URI(URL_DOWNLOADS + CL_Application.m_sLang));
					}
					catch (Exception ex)
					{
					}
				}
			}.start();
		}
		else if (e.getSource() == m_mniAbout)
		{
			CL_AboutDialog dlg = new CL_AboutDialog();
			dlg.initialize();
			dlg.setVisible(true);
		}
	}
}

/*
 * Drives the shared main window through its menus, dialogs and panels against a local HTTP server
 * that serves the example folder. It covers saving and restoring options, browsing and following
 * links, full extraction, page-detail downloads, CSV export, clearing and upgrade checks.
 * setUpClass builds one controller and one server for the whole class. setUp recopies the data
 * files and reinitializes that same controller before each test. UI actions go through
 * invokeAndWait or click, which uses invokeLater, and results are polled with waitFor because the
 * work finishes on other threads.
 */
package Application;

import static Application.CL_TestHelper.*;
import static org.junit.Assert.*;

import Application.Model.CL_Parameters;
import Application.View.CL_PanelDatas;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import Options.CL_OptionsDialog;

import PageParser.CL_Download;
import PageParser.CL_PageParserQueue;
import PageParser.CL_PanelPageParser;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the main window does, on the example site served on 127.0.0.1.
 */
public class CL_ControllerTest implements CL_Constants
{
	/**
	 * One window is shared by every test; setUp resets it through initialize rather than building
	 * a new instance.
	 */
	private static CL_Controller m_controller;
	/**
	 * The base address ends with a slash, so page names such as list1.html are appended directly.
	 */
	private static String m_sBase;
	
	@BeforeClass
	public static void setUpClass() throws Exception
	{
		// The data files are copied and the trial is started before the window exists.
		setUpWork();
		m_controller = startMainWindow();
		// The server's port is chosen by the system, so every page URL in these tests is built
		// from this returned base.
		m_sBase = serve(System.getProperty("basedir") + "/example", null);
	}
	
	@Before
	public void setUp() throws Exception
	{
		setUpWork();
		// invokeAndWait blocks until initialize has run on the Swing thread, so each test starts
		// from the reloaded files.
		SwingUtilities.invokeAndWait(m_controller::initialize);
	}
	
	/**
	 * The click is queued with invokeLater, so callers must wait for its effect themselves.
	 */
	private static void menu(int _iMenu, int _iItem)
	{
		click(m_controller.getJMenuBar().getMenu(_iMenu).getItem(_iItem));
	}
	
	/**
	 * A run counts as in progress while the first menu is disabled; the tests poll this rather
	 * than any controller field.
	 */
	private static boolean isRunning()
	{
		return !m_controller.getJMenuBar().getMenu(0).isEnabled();
	}
	
	private static void browse(String _sURL, String _sText) throws Exception
	{
		// The first text field found in the browser panel is used as the address. Setting it and
		// posting its action loads the page, and the wait lasts up to 10 s for the text to appear.
		JTextField txt = find(m_controller.getPanelWebBrowser(), JTextField.class, t -> true);
		SwingUtilities.invokeAndWait(() -> { txt.setText(_sURL); txt.postActionEvent(); });
		waitFor(() -> m_controller.getPanelWebBrowser().m_edpPage.getText().contains(_sText), 10000);
	}
	
	private static CL_PanelDatas datas(String... _sLines) throws Exception
	{
		CL_PanelDatas pnl = m_controller.getPanelDatas();
		// Rows are added on the Swing thread; each string gives the row's columns separated by
		// semicolons, e.g. "Blue chair;49.90;url" fills name, price and link.
		SwingUtilities.invokeAndWait(() -> { for (String s : _sLines) pnl.addData(s); });
		return pnl;
	}
	
	@Test
	public void testOptionsSavedAndRestored() throws Exception
	{
		// Two passes: the first changes and saves the options, and the second reopens the dialog
		// to check that they were restored.
		for (int i = 0 ; i < 2 ; i++)
		{
			menu(2, 0);
			CL_OptionsDialog dlg = window(CL_OptionsDialog.class);
			// The combo boxes are picked by their item counts, since they have no names to look
			// them up by.
			JComboBox<?> cboStyle = find(dlg, JComboBox.class, c -> c.getItemCount() == 7);
			JComboBox<?> cboLang = find(dlg, JComboBox.class, c -> c.getItemCount() == 2);
			JComboBox<?> cboTempo = find(dlg, JComboBox.class, c -> c.getItemCount() == 12);
			if (i == 0)
			{
				SwingUtilities.invokeAndWait(() -> { cboStyle.setSelectedItem("Metal"); cboLang.setSelectedIndex(1); cboTempo.setSelectedItem("10"); });
				JCheckBox chkProxy = find(dlg, JCheckBox.class, c -> true);
				try
				{
					// the proxy box ticked, then unticked: no proxy is left for HTTP (no download here)
					SwingUtilities.invokeAndWait(() -> { chkProxy.doClick(); chkProxy.doClick(); });
					assertNull(System.getProperty("http.proxyHost"));
				}
				finally
				{
					System.clearProperty("http.proxyHost");
					System.clearProperty("http.proxyPort");
					System.clearProperty("http.proxySet");
				}
				// Saving switches the language to French, so the wait is on the static language
				// code, and the second pass finds its cancel button by the French label.
				click(find(dlg, JButton.class, b -> b.getText().equals("Save")));
				waitFor(() -> CL_Application.m_sLang.equals("FR"), 5000);
				assertEquals("Metal", CL_Parameters.get("STYLE"));
				assertEquals("10", CL_Parameters.get("TEMPO"));
				assertEquals("NON", CL_Parameters.get("CHKPROXY"));
			}
			else
			{
				assertEquals("Metal", cboStyle.getSelectedItem());
				assertEquals(1, cboLang.getSelectedIndex());
				// getTempo returns a number, so the saved "10" is checked as the int 10.
				assertEquals(10, dlg.getTempo());
				assertFalse(find(dlg, JCheckBox.class, c -> true).isSelected());
				click(find(dlg, JButton.class, b -> b.getText().equals("Annuler")));
			}
		}
	}
	
	@Test
	public void testAbout() throws Exception
	{
		menu(3, 1);
		CL_AboutDialog dlg = window(CL_AboutDialog.class);
		// Labels are matched by their text; the runtime version only has to be a prefix of its
		// label.
		assertNotNull(find(dlg, JLabel.class, l -> l.getText().equals("Version 2026.0.0")));
		assertNotNull(find(dlg, JLabel.class, l -> l.getText().startsWith(System.getProperty("java.version"))));
		assertNotNull(find(dlg, JLabel.class, l -> l.getText().equals(System.getProperty("user.dir"))));
		assertFalse(find(dlg, JButton.class, b -> b.getText().equals("Uninstall the licence")).isEnabled());
		click(find(dlg, JButton.class, b -> b.getText().equals("Close")));
	}
	
	@Test
	public void testBrowseAndFollowLink() throws Exception
	{
		browse(m_sBase + "list1.html", "Shop, page 1");
		JEditorPane edp = m_controller.getPanelWebBrowser().m_edpPage;
		// The link is activated by firing the hyperlink event directly on the editor pane, and the
		// browser's URL must then become list2's.
		SwingUtilities.invokeAndWait(() -> edp.fireHyperlinkUpdate(new HyperlinkEvent(edp, HyperlinkEvent.EventType.ACTIVATED, url("list2.html"))));
		waitFor(() -> edp.getText().contains("Shop, page 2"), 10000);
		assertEquals(m_sBase + "list2.html", m_controller.getPanelWebBrowser().getURL());
	}
	
	private static URL url(String _sPage)
	{
		// This turns the checked URL exception into an unchecked one, so the helper can be called
		// inside lambdas.
		try { return new URL(m_sBase + _sPage); } catch (Exception e) { throw new RuntimeException(e); }
	}
	
	@Test
	public void testExtractionOfExampleSite() throws Exception
	{
		// The progress bar's colour is used as the run indicator: red while extracting and green
		// when done.
		JProgressBar pb = find(m_controller.getStatusBar(), JProgressBar.class, p -> true);
		// nothing listens on port 1: the run ends after its tries, and Start can be chosen again
		browse("http://127.0.0.1:1/none.html", "Connection refused");
		// The bar is set to black first, so the wait below sees green only if the failed run set
		// it.
		SwingUtilities.invokeAndWait(() -> pb.setForeground(Color.BLACK));
		menu(1, 0);
		waitFor(() -> pb.getForeground() == Color.GREEN, 10000);
		// Start (menu 1, item 0) must be enabled again after the refused connection.
		assertTrue(m_controller.getJMenuBar().getMenu(1).getItem(0).isEnabled());
		browse(m_sBase + "list1.html", "Shop, page 1");
		menu(1, 0);
		// Both the disabled menu and the red bar must show before waiting for the end, so a stale
		// green cannot end the next wait early.
		waitFor(() -> isRunning() && pb.getForeground() == Color.RED, 5000);
		CL_PanelDatas pnl = m_controller.getPanelDatas();
		// The wait ends when the run is over, six rows exist and no row still lacks its page
		// details, for up to 60 s.
		waitFor(() -> !isRunning() && pnl.getRowCount() == 6 && !pnl.isMissingPageDetails(), 60000);
		assertEquals(Color.GREEN, pb.getForeground());
		// Columns 1 to 5 are joined with spaces: name, price, link, reference and stock.
		assertEquals("Blue chair 49.90 " + m_sBase + "bc-001.html BC-001 12", String.join(" ", row(pnl, 0)));
		assertEquals("Green lamp 19.50 " + m_sBase + "gl-003.html GL-003 none", String.join(" ", row(pnl, 2)));
		assertEquals("Glass vase", pnl.getData(5, 1));
	}
	
	/**
	 * Reads columns 1 to 5; column 0 holds the row's check box, as the setData(Boolean.FALSE, 1,
	 * 0) call below uses it.
	 */
	private static String[] row(CL_PanelDatas _pnl, int _iRow)
	{
		String s[] = new String[5];
		for (int c = 1 ; c <= 5 ; c++) s[c - 1] = _pnl.getData(_iRow, c);
		return s;
	}
	
	@Test
	public void testDetailsByQueue() throws Exception
	{
		CL_PanelDatas pnl = datas("Blue chair;49.90;" + m_sBase + "bc-001.html", "Red table;129.00;" + m_sBase + "rt-002.html");
		// A queue created outside the menus must still fill the rows; addLink takes a details link
		// and the index of the row to write.
		CL_PageParserQueue queue = new CL_PageParserQueue();
		queue.addLink(pnl.getData(0, 3), 0);
		queue.addLink(pnl.getData(1, 3), 1);
		waitFor(() -> !pnl.isMissingPageDetails(), 20000);
		assertEquals("BC-001 RT-002", pnl.getData(0, 4) + " " + pnl.getData(1, 4));
	}
	
	/**
	 * The timeout fails the test if the download keeps waiting on the open connection instead of
	 * ending after the announced body.
	 */
	@Test(timeout = 20000)
	public void testDownloadWithProxyEndsWithTheResponse() throws Exception
	{
		// pom.xml's hosts file points the proxy's name at this machine: a server there keeps HTTP/1.1 connections alive
		assertTrue(InetAddress.getByName("p.webshare.io").isLoopbackAddress());
		try (ServerSocket ss = new ServerSocket(9999, 1, InetAddress.getByName("127.0.0.1")))
		{
			new Thread(() -> {
				try (Socket s = ss.accept())
				{
					BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream()));
					String sLine, sRequest = "";
					while (!(sLine = br.readLine()).isEmpty()) sRequest += sLine + "\n";
					// A Content-Length of 9 is exactly the length of "<p>ok</p>", so a reader that
					// honours it can stop there.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 9\r\n\r\n<p>ok</p>".getBytes());
					// Unless the request asked to close, the socket stays open for a minute, well
					// past the 20 s timeout, so a download that reads to end of stream fails.
					if (!sRequest.contains("Connection: close")) Thread.sleep(60000);
				}
				catch (Exception e) { }
			}).start();
			// The request still names the example site's page, but the answer must end with this
			// server's body.
			assertTrue(CL_Download.getPageWithProxy(m_sBase + "bc-001.html").endsWith("<p>ok</p>"));
		}
	}
	
	@Test
	public void testFailedDetailsDownloadLeavesXChecked() throws Exception
	{
		// Nothing listens on port 1, so the details download is refused.
		CL_PanelDatas pnl = datas("Blue chair;49.90;http://127.0.0.1:1/bc-001.html");
		CL_PanelPageParser parser = new CL_PanelPageParser();
		parser.load(pnl.getData(0, 3), 0);
		waitFor(() -> !parser.isRunning(), 10000);
		// The row keeps its check and its reference column stays empty.
		assertTrue(pnl.isMissingPageDetails(0));
		assertEquals("", pnl.getData(0, 4));
	}
	
	@Test
	public void testPageDetailsFillsRowsStillChecked() throws Exception
	{
		CL_PanelDatas pnl = datas("Blue chair;49.90;" + m_sBase + "bc-001.html", "Red table;129.00;" + m_sBase + "rt-002.html", "Oak shelf;89.99;" + m_sBase + "os-004.html");
		// Row 1 is unchecked, so Page details (menu 1, item 1) skips it and leaves its reference
		// empty.
		SwingUtilities.invokeAndWait(() -> pnl.setData(Boolean.FALSE, 1, 0));
		menu(1, 1);
		waitFor(() -> !pnl.isMissingPageDetails() && !isRunning(), 30000);
		assertEquals("BC-001 12", pnl.getData(0, 4) + " " + pnl.getData(0, 5));
		assertEquals("", pnl.getData(1, 4));
		assertEquals("OS-004 7", pnl.getData(2, 4) + " " + pnl.getData(2, 5));
	}
	
	@Test
	public void testDebugLog() throws Exception
	{
		// Every CFG_VALUE of false in the copied config becomes true, including the debug setting,
		// and initialize then rereads the file.
		String sCfg = new String(Files.readAllBytes(Paths.get(PATH_CFG)), "UTF-8");
		Files.write(Paths.get(PATH_CFG), sCfg.replace("<CFG_VALUE>false</CFG_VALUE>", "<CFG_VALUE>true</CFG_VALUE>").getBytes("UTF-8"));
		SwingUtilities.invokeAndWait(m_controller::initialize);
		datas("Red table;129.00;" + m_sBase + "rt-002.html");
		menu(1, 1);
		waitFor(() -> !m_controller.getPanelDatas().isMissingPageDetails() && !isRunning(), 30000);
		String sLog = new String(Files.readAllBytes(Paths.get(PATH_LOG)), "UTF-8");
		// The log must name the details step and its link; the assertion message prints the whole
		// log on failure.
		assertTrue(sLog, sLog.contains("PAGE DETAILS LINK") && sLog.contains(m_sBase + "rt-002.html"));
	}
	
	@Test
	public void testExportCSV() throws Exception
	{
		// The second row has only a name, so its missing columns export as empty fields.
		datas("Blue chair;49.90;http://127.0.0.1/bc-001.html", "Red table");
		File f = File.createTempFile("pspro", ".csv");
		m_controller.exportCSV(f);
		List<String> al = Files.readAllLines(f.toPath());
		// The export holds a header of column titles, then one line per row, each with five
		// semicolon-separated fields.
		assertEquals(List.of("Name;Price;Link;Reference;Stock", "Blue chair;49.90;http://127.0.0.1/bc-001.html;;", "Red table;;;;"), al);
	}
	
	@Test
	public void testClear() throws Exception
	{
		datas("Blue chair;49.90;x", "Red table;129.00;y");
		// Clear (menu 1, item 3) must empty both the panel's row count and its table.
		menu(1, 3);
		waitFor(() -> m_controller.getPanelDatas().getRowCount() == 0 && m_controller.getPanelDatas().m_tabDatas.getRowCount() == 0, 5000);
	}
	
	@Test
	public void testUpgradeAnswers() throws Exception
	{
		// This handler answers newer.txt with a fixed version string and any other path with the
		// running VERSION.
		String sBase = serve(null, ex -> {
			byte b[] = (ex.getRequestURI().getPath().equals("/newer.txt") ? "2026.1.0\n" : VERSION + "\n").getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		// Each outcome gives its own return code: a different version, the same version and an
		// unreachable address.
		assertEquals(13, m_controller.getUpgrade(sBase + "newer.txt"));
		assertEquals(14, m_controller.getUpgrade(sBase + "same.txt"));
		assertEquals(1, m_controller.getUpgrade("http://127.0.0.1:1/pspro.txt"));
	}
}

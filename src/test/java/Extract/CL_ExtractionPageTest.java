/*
 * Runs a full extraction for each navigation mode against a generated three-page site and checks
 * that the rows from all pages arrive in order, then checks that Stop ends a run early. Each run
 * writes a config with the mode's navigation values and the LIST and column records, then
 * reinitializes the shared controller. It then loads the start page in the browser, clicks Start
 * and waits for the first menu to be disabled. The caller then waits for that menu to be enabled
 * again.
 */
package Extract;

import static Application.CL_TestHelper.*;
import static org.junit.Assert.*;

import Application.CL_Controller;
import Application.View.CL_PanelDatas;

import Constants.CL_Constants;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The navigation modes 1 to 5, each on a site of three list pages laid out for it, and Stop.
 */
public class CL_ExtractionPageTest implements CL_Constants
{
	private static CL_Controller m_controller;
	private static String m_sBase;
	
	// mode: start page, CONDITION, NEXT_P1, NEXT_P2, NEXT_P3
	private static final String MODES[][] = {
		{ "m1/p1.html", "row", "class", "next", "href" },
		{ "m2/p1.html", "row", "", "Next", "href" },
		{ "m3/list", "MORE", "class", "current", "data-page" },
		{ "m4/list?cat=1", "MORE", "&page=PAGE_INDEX", "", "" },
		{ "m5/list?page=1", "MORE", "?page=PAGE_INDEX", "", "" } };
	
	@BeforeClass
	public static void setUpClass() throws Exception
	{
		setUpWork();
		m_controller = startMainWindow();
		// page K of mode M: rows mM-K-1 and mM-K-2; before the last page, MORE and the mode's next link
		m_sBase = serve(null, ex -> {
			String sURI = ex.getRequestURI().toString();
			// The page number is the last digits of the URI, with or without .html. m3/list has
			// none and gives page 1, and m4/list?cat=1 ends in 1 and also gives 1.
			Matcher m = Pattern.compile("(\\d+)(\\.html)?$").matcher(sURI);
			int k = m.find() ? Integer.parseInt(m.group(1)) : 1;
			// Path characters 1 and 2, e.g. "m3", name the mode, so one handler serves all five
			// sites.
			String sMode = sURI.substring(1, 3), s = "<html><body><div class=\"row\"><b>" + sMode + "-" + k + "-1</b></div><div class=\"row\"><b>" + sMode + "-" + k + "-2</b></div>";
			// Pages 1 and 2 carry MORE and the mode's next marker: a link for modes 1 and 2, and a
			// data-page span for the others. Page 3 has neither, which ends the run.
			if (k < 3)
				s += "<p>MORE</p>" + (sMode.equals("m1") ? "<a class=\"next\" href=\"p" + (k + 1) + ".html\">more</a>" : sMode.equals("m2") ? "<a href=\"p" + (k + 1) + ".html\">Next</a>" : "<span class=\"current\" data-page=\"" + k + "\">" + k + "</span>");
			byte b[] = (s + "</body></html>").getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
	}
	
	private static CL_PanelDatas start(int _iMode) throws Exception
	{
		String sCfg = "<CONFIG>", sNames[] = { "CONDITION", "NEXT_P1", "NEXT_P2", "NEXT_P3" };
		// & is escaped because the value is placed inside XML.
		for (int i = 0 ; i < 4 ; i++)
			sCfg += "<RECORD><CFG_TYPE>NAVIGATION</CFG_TYPE><CFG_NAME>" + sNames[i] + "</CFG_NAME><CFG_VALUE>" + MODES[_iMode - 1][i + 1].replace("&", "&amp;") + "</CFG_VALUE></RECORD>";
		sCfg += "<RECORD><CFG_TYPE>NAVIGATION</CFG_TYPE><CFG_NAME>MODE</CFG_NAME><CFG_VALUE>" + _iMode + "</CFG_VALUE></RECORD>"
			+ "<RECORD><CFG_TYPE>LIST</CFG_TYPE><CFG_VALUE>div.row</CFG_VALUE></RECORD>"
			+ "<RECORD><CFG_COLUMN>1</CFG_COLUMN><CFG_TYPE>PAGE</CFG_TYPE><CFG_NAME>Name</CFG_NAME><CFG_VALUE>b</CFG_VALUE></RECORD>"
			+ "<RECORD><CFG_COLUMN>2</CFG_COLUMN><CFG_TYPE>LINK</CFG_TYPE><CFG_NAME>Link</CFG_NAME><CFG_VALUE>a.none</CFG_VALUE></RECORD></CONFIG>";
		Files.write(Paths.get(PATH_CFG), sCfg.getBytes());
		SwingUtilities.invokeAndWait(m_controller::initialize);
		m_controller.getPanelWebBrowser().setURL(m_sBase + MODES[_iMode - 1][0]);
		// The row marker on the page shows that the start page has loaded before Start is clicked.
		waitFor(() -> m_controller.getPanelWebBrowser().m_edpPage.getText().contains("m" + _iMode + "-1-1"), 10000);
		click(m_controller.getJMenuBar().getMenu(1).getItem(0));
		// Seeing the first menu disabled confirms the run began, so the caller's wait for it to be
		// enabled is a wait for the run's end.
		waitFor(() -> !m_controller.getJMenuBar().getMenu(0).isEnabled(), 5000);
		return m_controller.getPanelDatas();
	}
	
	@Test
	public void testEachModeReachesEveryPage() throws Exception
	{
		for (int iMode = 1 ; iMode <= 5 ; iMode++)
		{
			CL_PanelDatas pnl = start(iMode);
			waitFor(() -> m_controller.getJMenuBar().getMenu(0).isEnabled(), 30000);
			String s = "";
			for (int r = 0 ; r < pnl.getRowCount() ; r++) s += pnl.getData(r, 1) + " ";
			String m = "m" + iMode;
			// Six rows, two per page in page order, show that all three pages were read.
			assertEquals(m + "-1-1 " + m + "-1-2 " + m + "-2-1 " + m + "-2-2 " + m + "-3-1 " + m + "-3-2 ", s);
		}
	}
	
	@Test
	public void testStop() throws Exception
	{
		CL_PanelDatas pnl = start(1);
		// Stop is item 2 of the same menu.
		click(m_controller.getJMenuBar().getMenu(1).getItem(2));
		waitFor(() -> m_controller.getJMenuBar().getMenu(0).isEnabled(), 6000);
		// The extra wait lets any late page add its rows; fewer than six then shows the run
		// stopped before the end.
		Thread.sleep(4000);
		assertTrue(pnl.getRowCount() < 6);
	}
}

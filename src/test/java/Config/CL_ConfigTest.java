/*
 * Writes a small config and checks how CL_Config turns it into column titles, lines of a list page
 * and single values, including the commands and the CFG_EMPTY fallback. It also checks when
 * CL_PanelDatas treats a line as already present.
 */
package Config;

import static Application.CL_TestHelper.setUpWork;
import static org.junit.Assert.*;

import Application.View.CL_PanelDatas;

import Bean.CL_BeanConfig;

import Constants.CL_Constants;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;

/**
 * A column's value through selector, commands and CFG_EMPTY; the lines of a list page; existsData.
 */
public class CL_ConfigTest implements CL_Constants
{
	/**
	 * _sCommands is raw COMMAND XML, inserted inside the record after CFG_EMPTY.
	 */
	private static String record(int _iColumn, String _sType, String _sName, String _sValue, String _sEmpty, String _sCommands)
	{
		return "<RECORD><CFG_COLUMN>" + _iColumn + "</CFG_COLUMN><CFG_TYPE>" + _sType + "</CFG_TYPE><CFG_NAME>" + _sName + "</CFG_NAME><CFG_VALUE>" + _sValue + "</CFG_VALUE><CFG_EMPTY>" + _sEmpty + "</CFG_EMPTY>" + _sCommands + "</RECORD>";
	}
	
	@Test
	public void testColumnValuesAndLines() throws Exception
	{
		setUpWork();
		Files.write(Paths.get(PATH_CFG), ("<CONFIG><RECORD><CFG_TYPE>LIST</CFG_TYPE><CFG_VALUE>div.item</CFG_VALUE></RECORD>"
			+ record(1, "PAGE", "Price", "span", "", "<COMMAND><CMD_NAME>substring</CMD_NAME><CMD_P1>4</CMD_P1><CMD_P2> EUR</CMD_P2></COMMAND>")
			+ record(2, "PAGE", "Code", "", "-", "<COMMAND><CMD_NAME>regex</CMD_NAME><CMD_P1>C[0-9]+</CMD_P1></COMMAND><COMMAND><CMD_NAME>right</CMD_NAME><CMD_P1>1</CMD_P1></COMMAND>")
			+ record(3, "LINK", "Link", "a", "", "")
			+ record(5, "DETAILS", "Note", "p.note", "none", "") + "</CONFIG>").getBytes());
		CL_Config cfg = new CL_Config();
		// The count equals the highest CFG_COLUMN, 5, and the details column equals the LINK
		// record's column, 3.
		assertEquals(5, CL_Config.NUMBER_OF_COLUMNS);
		assertEquals(3, CL_Config.ID_PAGE_DETAILS_COLUMN);
		// Column 4 has no record, so its title is empty.
		assertEquals(Arrays.asList("Price", "Code", "Link", "", "Note"), cfg.getTitles());
		
		Document doc = Jsoup.parse("<div class='item'>Code C42 <span>Price: 49.90 EUR</span> <a href='d1.html'>a;b</a></div>"
			+ "<div class='item'><span>free</span><a href='/d2.html'>x</a></div>", "http://127.0.0.1/shop/list.html");
		// In the first item, the Price commands turn "Price: 49.90 EUR" into 49.90, and regex then
		// right turn the text's C42 into 42. The second item has no code, so CFG_EMPTY gives "-",
		// and its "free" price becomes empty. Links resolve against the base URI: d1.html lands
		// under /shop/ and /d2.html at the root.
		assertEquals(Arrays.asList("49.90;42;http://127.0.0.1/shop/d1.html", ";-;http://127.0.0.1/d2.html"), cfg.getLines(doc));
		
		CL_BeanConfig note = cfg.getConfigs("DETAILS").get(0);
		// The page has no p.note, so CFG_EMPTY "none" is returned.
		assertEquals("none", cfg.getValue(note, Jsoup.parse("<p>nothing</p>")));
		// The text "a; b\n c" comes out as "a, b c": the semicolon, which separates fields in a
		// line, becomes a comma and the whitespace collapses.
		assertEquals("a, b c", cfg.getValue(note, Jsoup.parse("<p class='note'>a; b\n c</p>")));
	}
	
	@Test
	public void testExistsData()
	{
		// The static counts are set by hand because no config is loaded in this test; being
		// static, they keep these values for later tests in the same JVM.
		CL_Config.NUMBER_OF_COLUMNS = 4;
		CL_Config.ID_PAGE_DETAILS_COLUMN = 3;
		CL_PanelDatas pnl = new CL_PanelDatas();
		pnl.init(new java.util.ArrayList<String>(Arrays.asList("A", "B", "Link", "D")));
		pnl.addData("a;b;http://x/1");
		assertTrue(pnl.existsData("a;b;http://x/2"));
		assertFalse(pnl.existsData("a;c;http://x/1"));
		assertFalse(pnl.existsData("a;c;"));	// a row without its details link
	}
}

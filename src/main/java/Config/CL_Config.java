/*
 * Loads the site description from the config file into a list of beans and uses it to turn jsoup
 * documents into row values. The constructor also sets the static NUMBER_OF_COLUMNS,
 * ID_PAGE_DETAILS_COLUMN and ISDEBUG, which are read by getLines, getTitles and the controller's
 * export, so every new CL_Config resets them for the whole program. getLines cuts a list page into
 * ';'-joined lines. getValue extracts one column and passes its text through the named commands,
 * which apply calls by reflection on CL_Functions.
 */
package Config;

import Application.Model.CL_Parameters;

import Bean.CL_BeanCommand;
import Bean.CL_BeanConfig;

import Constants.CL_Constants;

import Util.CL_OptionPane;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.swing.JOptionPane;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.w3c.dom.NodeList;

/**
 * The site description read from pspro.cfg: RECORD elements (CFG_COLUMN, CFG_TYPE, CFG_NAME, CFG_VALUE, CFG_EMPTY)
 * with COMMAND children (CMD_NAME, CMD_P1 to CMD_P5) that name the CL_Functions methods applied to a value.
 */
public class CL_Config implements CL_Constants
{
	/**
	 * The highest column among records whose type is neither NAVIGATION nor LIST.
	 */
	public static int NUMBER_OF_COLUMNS = 0;
	/**
	 * The column of the last LINK record read; each line from getLines has exactly this many
	 * fields.
	 */
	public static int ID_PAGE_DETAILS_COLUMN = 0;
	public static boolean ISDEBUG = false;
	
	private ArrayList<CL_BeanConfig> m_arlConfigs = new ArrayList<CL_BeanConfig>();
	
	public CL_Config()
	{
		// Reset before reading so a reload does not keep the previous maximum.
		NUMBER_OF_COLUMNS = 0;
		ID_PAGE_DETAILS_COLUMN = 0;
		
		try
		{
			NodeList records = CL_Parameters.read(PATH_CFG).getElementsByTagName("RECORD");
			
			for (int k = 0 ; k < records.getLength() ; k++)
			{
				org.w3c.dom.Element record	= (org.w3c.dom.Element) records.item(k);
				CL_BeanConfig bc			= new CL_BeanConfig();
				String sColumn				= CL_Parameters.getText(record, "CFG_COLUMN").trim();
				
				// A blank column becomes 0, and getTitles and getLines then skip the record. A
				// non-numeric column throws into the catch below, which stops loading but keeps
				// the records read before it.
				bc.setColumn(sColumn.equals("") ? 0 : Integer.parseInt(sColumn));
				bc.setType(CL_Parameters.getText(record, "CFG_TYPE").trim());
				bc.setName(CL_Parameters.getText(record, "CFG_NAME").trim());
				bc.setValue(CL_Parameters.getText(record, "CFG_VALUE").trim());
				bc.setEmpty(CL_Parameters.getText(record, "CFG_EMPTY"));
				bc.setCommands(new ArrayList<CL_BeanCommand>());
				
				NodeList commands = record.getElementsByTagName("COMMAND");
				for (int l = 0 ; l < commands.getLength() ; l++)
				{
					org.w3c.dom.Element command	= (org.w3c.dom.Element) commands.item(l);
					CL_BeanCommand bcmd			= new CL_BeanCommand();
					
					bcmd.setCommand(CL_Parameters.getText(command, "CMD_NAME").trim());
					bcmd.setParameter1(CL_Parameters.getText(command, "CMD_P1"));
					bcmd.setParameter2(CL_Parameters.getText(command, "CMD_P2"));
					bcmd.setParameter3(CL_Parameters.getText(command, "CMD_P3"));
					bcmd.setParameter4(CL_Parameters.getText(command, "CMD_P4"));
					bcmd.setParameter5(CL_Parameters.getText(command, "CMD_P5"));
					bc.getCommands().add(bcmd);
				}
				
				// Example: PAGE records in columns 1 and 2, a LINK in column 3 and DETAILS in
				// column 5 give NUMBER_OF_COLUMNS 5 and ID_PAGE_DETAILS_COLUMN 3.
				if (!bc.getType().equals("NAVIGATION") && !bc.getType().equals("LIST"))
					NUMBER_OF_COLUMNS = Math.max(NUMBER_OF_COLUMNS, bc.getColumn());
				if (bc.getType().equals("LINK"))
					ID_PAGE_DETAILS_COLUMN = bc.getColumn();
				
				m_arlConfigs.add(bc);
			}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(PATH_CFG).getName() + "]", "PSPro", JOptionPane.ERROR_MESSAGE);
		}
		
		// Debug is on only when the DEBUG navigation value is exactly "true".
		ISDEBUG = getNavigation("DEBUG").equals("true");
	}
	
	/*****************************************************************************
	 * NAVIGATION
	 *****************************************************************************/
	private String getNavigation(String _sName)
	{
		for (CL_BeanConfig bc : getConfigs("NAVIGATION"))
		{
			if (bc.getName().equals(_sName))
				return bc.getValue();
		}
		
		return "";
	}
	
	public int getModeNavigationLink()
	{
		// A missing or non-numeric MODE reads as 0.
		try { return Integer.parseInt(getNavigation("MODE")); } catch (NumberFormatException e) { return 0; }
	}
	public String getPageNavigationConditionP1() { return getNavigation("CONDITION"); }
	public String getPageNavigationNextP1() { return getNavigation("NEXT_P1"); }
	public String getPageNavigationNextP2() { return getNavigation("NEXT_P2"); }
	public String getPageNavigationNextP3() { return getNavigation("NEXT_P3"); }
	
	/*****************************************************************************
	 * COLUMNS
	 *****************************************************************************/
	public ArrayList<CL_BeanConfig> getConfigs(String _sType)
	{
		ArrayList<CL_BeanConfig> al = new ArrayList<CL_BeanConfig>();
		
		for (CL_BeanConfig bc : m_arlConfigs)
		{
			if (bc.getType().equals(_sType))
				al.add(bc);
		}
		
		return al;
	}
	
	public ArrayList<String> getTitles()
	{
		// Title k goes to index k - 1; unused columns stay "", and a later record with the same
		// column overwrites an earlier one.
		ArrayList<String> al = new ArrayList<String>(Collections.nCopies(NUMBER_OF_COLUMNS, ""));
		
		for (CL_BeanConfig bc : m_arlConfigs)
		{
			if (bc.getColumn() > 0)
				al.set(bc.getColumn() - 1, bc.getName());
		}
		
		return al;
	}
	
	/**
	 * One line a row element of a list page: its PAGE columns and its LINK, separated by ';'.
	 */
	public ArrayList<String> getLines(Document _doc)
	{
		ArrayList<String> al = new ArrayList<String>();
		// PAGE records come first, then LINK. Each LIST record's selector yields row elements, and
		// the rows of several LIST records follow one another.
		ArrayList<CL_BeanConfig> arlColumns = getConfigs("PAGE");
		arlColumns.addAll(getConfigs("LINK"));
		
		for (CL_BeanConfig list : getConfigs("LIST"))
		{
			for (Element row : _doc.select(list.getValue()))
			{
				// Columns after the link column stay out of the line; setPageDetails fills them
				// later. With PAGE in columns 1 and 2 and LINK in column 3, a line reads
				// "name;price;absolute-link".
				String sLine[] = Collections.nCopies(ID_PAGE_DETAILS_COLUMN, "").toArray(new String[0]);
				
				for (CL_BeanConfig bc : arlColumns)
				{
					if (bc.getColumn() > 0 && bc.getColumn() <= ID_PAGE_DETAILS_COLUMN)
						sLine[bc.getColumn() - 1] = getValue(bc, row);
				}
				
				al.add(String.join(";", sLine));
			}
		}
		
		return al;
	}
	
	/**
	 * A column's value: the text of the first match of CFG_VALUE (the absolute href for a LINK,
	 * the element's HTML for an empty CFG_VALUE), then each command in order; CFG_EMPTY when empty.
	 */
	public String getValue(CL_BeanConfig _bc, Element _e)
	{
		String s = "";
		
		try
		{
			// An empty CFG_VALUE takes the element's own HTML. absUrl resolves against the
			// document's base URI, so a LINK needs the page's location to give a full address.
			if (_bc.getValue().equals(""))
				s = _e.html();
			else
			{
				Element e = _e.selectFirst(_bc.getValue());
				if (e != null)
					s = _bc.getType().equals("LINK") ? e.absUrl("href") : e.text();
			}
			
			// Commands run in file order, each taking the previous result.
			for (CL_BeanCommand bcmd : _bc.getCommands())
				s = apply(bcmd, s);
		}
		catch (Exception e)
		{
			// Any failure, including one inside a command, empties the value, which then falls
			// back to CFG_EMPTY.
			s = "";
		}
		
		// Example: "a; b\n c" becomes "a, b c"; turning ';' into ',' keeps line fields and CSV
		// columns aligned.
		s = s.replace(";", ",").replaceAll("\\s+", " ").trim();
		
		return s.equals("") ? _bc.getEmpty() : s;
	}
	
	/**
	 * Calls the CL_Functions method that the command names: the content as _sContent, CMD_P1.. as the other arguments.
	 */
	private String apply(CL_BeanCommand _bcmd, String _sContent) throws Exception
	{
		String sParameters[] = { _bcmd.getParameter1(), _bcmd.getParameter2(), _bcmd.getParameter3(), _bcmd.getParameter4(), _bcmd.getParameter5() };
		
		for (Method m : CL_Functions.class.getDeclaredMethods())
		{
			// If several methods share the name, the one getDeclaredMethods lists first is used,
			// and Java leaves that order unspecified.
			if (m.getName().equals(_bcmd.getCommand()))
			{
				Object oArgs[]	= new Object[m.getParameterCount()];
				int p			= 0;
				
				for (int i = 0 ; i < oArgs.length ; i++)
				{
					// The content goes to the parameter named _sContent, which needs parameter
					// names kept in the compiled class. The other parameters take CMD_P1 onward in
					// order, and int parameters are parsed. Example: (String _sContent, int n)
					// with CMD_P1 " 3" is called as (content, 3).
					if (m.getParameters()[i].getName().equals("_sContent"))
						oArgs[i] = _sContent;
					else if (m.getParameterTypes()[i] == int.class)
						oArgs[i] = Integer.parseInt(sParameters[p++].trim());
					else
						oArgs[i] = sParameters[p++];
				}
				
				return (String) m.invoke(null, oArgs);
			}
		}
		
		// An unknown command name leaves the content unchanged.
		return _sContent;
	}
	
	/*****************************************************************************
	 * LOG
	 *****************************************************************************/
	public synchronized void log(String _sLine)
	{
		// Appends one timestamped line. Synchronization keeps lines from concurrent callers whole,
		// and write failures are ignored.
		try (PrintWriter pw = new PrintWriter(new FileWriter(PATH_LOG, true)))
		{
			pw.println(DATEFORMATddMMyyyyHHmmss.format(new Date()) + " " + _sLine);
		}
		catch (Exception e)
		{
		}
	}
}

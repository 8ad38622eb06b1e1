/*
 * Reads the language list from the languages XML file on every call through the shared parameters
 * parser. Each RECORD becomes a bean whose ID is its position, so IDs follow the order of the
 * file.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The languages: RECORD elements with LAN_CODE, LAN_COUNTRY and LAN_ENCODING; the ID is the record's index.
 */
public class CL_Languages implements CL_Constants
{
	// VARIABLES
	private static String XMLFILE	= CL_Path.getDefault() + "XML/LANGUAGES.XML";
	
	/*****************************************************************************
	 * SELECT
	 *****************************************************************************/
	public static ArrayList<CL_BeanLanguage> selectAll()
	{
		ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
		
		try
		{
			// If the file cannot be read, an error dialog names the file and the list comes back
			// empty.
			NodeList records = CL_Parameters.read(XMLFILE).getElementsByTagName("RECORD");
			
			for (int k = 0 ; k < records.getLength() ; k++)
			{
				Element record		= (Element) records.item(k);
				CL_BeanLanguage bl	= new CL_BeanLanguage();
				
				bl.setID(k);
				bl.setCode(CL_Parameters.getText(record, "LAN_CODE"));
				bl.setCountry(CL_Parameters.getText(record, "LAN_COUNTRY"));
				bl.setEncoding(CL_Parameters.getText(record, "LAN_ENCODING"));
				al.add(bl);
			}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "PSPro", JOptionPane.ERROR_MESSAGE);
		}
		
		return al;
	}
	
	/**
	 * The language of that code, else the first one.
	 */
	public static CL_BeanLanguage selectByCode(String _sCode)
	{
		// An unknown code falls back to the first record. With an empty list, get(0) throws
		// IndexOutOfBoundsException.
		ArrayList<CL_BeanLanguage> al = selectAll();
		
		for (CL_BeanLanguage bl : al)
		{
			if (bl.getCode().equals(_sCode))
				return bl;
		}
		
		return al.get(0);
	}
	
	public static CL_BeanLanguage selectByID(int _iID)
	{
		// Because the ID is the index, selectByID(k) returns the k-th record, and an ID out of
		// range throws.
		return selectAll().get(_iID);
	}
}

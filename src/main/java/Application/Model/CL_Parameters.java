/*
 * Stores name and value settings as RECORD elements in XML files. get reads the whole file on each
 * call, and set rewrites it on each call. The file-path overloads let the licence file share this
 * format, and read is also the parser used by the language and config loaders. get and set are
 * static synchronized, so a set's read-modify-write never interleaves with another get or set.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;

import javax.swing.JOptionPane;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The user's parameters (LANG, STYLE, TEMPO, CHKPROXY, TRYS, BASE): RECORD elements with PAR_NAME and PAR_VALUE.
 */
public class CL_Parameters implements CL_Constants
{
	// VARIABLES
	private static String XMLFILE	= CL_Path.getDefault() + "XML/PARAMETERS.XML";
	
	public static String get(String _sName) { return get(XMLFILE, _sName); }
	public static void set(String _sName, String _sValue) { set(XMLFILE, _sName, _sValue); }
	
	/*****************************************************************************
	 * READ
	 *****************************************************************************/
	public static Document read(String _sFile) throws Exception
	{
		DOMParser prsr		= new DOMParser();
		
		// No external entities or DTDs are resolved while parsing
		prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		
		// The file is passed as a URI string, which the parser opens as the system ID.
		prsr.parse(new File(_sFile).toURI().toString());
		return prsr.getDocument();
	}
	
	/**
	 * Returns the text of the first descendant with that tag, or "" when there is none, so a
	 * missing field reads as empty and never as null.
	 */
	public static String getText(Element _record, String _sTag)
	{
		NodeList nl = _record.getElementsByTagName(_sTag);
		return (nl.getLength() > 0) ? nl.item(0).getTextContent() : "";
	}
	
	/**
	 * The first RECORD whose PAR_NAME matches exactly wins, so a later duplicate is never seen.
	 */
	private static Element find(Document _doc, String _sName)
	{
		NodeList records = _doc.getElementsByTagName("RECORD");
		
		for (int k = 0 ; k < records.getLength() ; k++)
		{
			if (getText((Element) records.item(k), "PAR_NAME").equals(_sName))
				return (Element) records.item(k);
		}
		
		return null;
	}
	
	/*****************************************************************************
	 * SELECT
	 *****************************************************************************/
	static synchronized String get(String _sFile, String _sName)
	{
		try
		{
			Element record = find(read(_sFile), _sName);
			// An unknown name and a parse failure both yield "", the failure also showing a
			// dialog, so callers cannot tell the two apart.
			return (record == null) ? "" : getText(record, "PAR_VALUE");
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(_sFile).getName() + "]", "PSPro", JOptionPane.ERROR_MESSAGE);
		}
		
		return "";
	}
	
	/*****************************************************************************
	 * UPDATE
	 *****************************************************************************/
	static synchronized void set(String _sFile, String _sName, String _sValue)
	{
		try
		{
			Document doc	= read(_sFile);
			Element record	= find(doc, _sName);
			
			// A new name gets a RECORD appended under the root, with an empty PAR_VALUE that the
			// next line fills.
			if (record == null)
			{
				record = doc.createElement("RECORD");
				record.appendChild(doc.createElement("PAR_NAME")).setTextContent(_sName);
				record.appendChild(doc.createElement("PAR_VALUE"));
				doc.getDocumentElement().appendChild(record);
			}
			
			record.getElementsByTagName("PAR_VALUE").item(0).setTextContent(_sValue);
			// The whole DOM is written back over the file.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(new File(_sFile)));
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(_sFile).getName() + "]", "PSPro", JOptionPane.ERROR_MESSAGE);
		}
	}
}

/*
 * Looks up one translated text by numeric index in a per-language XML file, parsing the whole file
 * again on each call. The file is chosen by the _sLang argument, but the input encoding comes from
 * the language currently held in CL_Application.m_sLang. The result is the TRA_TEXTE of the first
 * RECORD whose TRA_INDEX matches. It is null when no record matches or when reading fails, and a
 * failure also shows an error dialog.
 */
package Application.Model;

import Application.CL_Application;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Translations implements CL_Constants
{
	/*****************************************************************************
	 * SELECT
	 *****************************************************************************/
	public static String translateByID(int _iIndex, String _sLang)
	{
		// For example, _sLang "FR" selects XML/TRANSLATIONS_FR.XML under the default path.
		String XMLFILE	= CL_Path.getDefault() + "XML/TRANSLATIONS_" + _sLang + ".XML";
		boolean ok		= false;
		FileInputStream fis = null;
		Node recordNode;
		NodeList recordChildren;
		
		try
		{
			fis						= new FileInputStream(new File(XMLFILE));
			InputSource src			= new InputSource(fis);
			DOMParser prsr			= new DOMParser();
			
			// No external entities or DTDs are resolved while parsing
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			// Setting the encoding on the InputSource makes the parser decode the bytes with the
			// current application language's encoding, which can differ from the file picked by
			// _sLang.
			src.setEncoding(CL_Languages.selectByCode(CL_Application.m_sLang).getEncoding());
			prsr.parse(src);
			Document doc			= prsr.getDocument();
			NodeList translationChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k = 0 ; k < translationChildren.getLength() ; k++)
			{
				if (translationChildren.item(k).getNodeName().equals("RECORD"))
				{
					recordNode		= translationChildren.item(k);
					recordChildren	= recordNode.getChildNodes();
					// The flag is reset for each record so that a match in one record cannot
					// release the text of the next one.
					ok				= false;
					
					for (int l = 0 ; l < recordChildren.getLength() ; l++)
					{
						// The comparison is an exact string match against the decimal form of the
						// index: 12 matches "12", but not " 12" or "012".
						if (recordChildren.item(l).getNodeName().equals("TRA_INDEX") && recordChildren.item(l).getTextContent().equals(_iIndex + ""))
							ok = true;
						
						// A TRA_TEXTE is taken only if it comes after the matching TRA_INDEX in
						// the same record; a record that lists the text first falls through to the
						// next record.
						if (ok && recordChildren.item(l).getNodeName().equals("TRA_TEXTE"))
						{
							// The stream is closed here because the early return skips the cleanup
							// at the end of the method.
							if (fis != null)
							{
								try 		{ fis.close();	} catch (Exception e) {} 
								fis	= null;
							}
							return recordChildren.item(l).getTextContent();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// After the dialog, execution falls through to the close and the null return.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "PSPro", JOptionPane.ERROR_MESSAGE);
		}
		
		if (fis != null)
		{
			try 		{ fis.close();	} catch (Exception e) {} 
			fis	= null;
		}
		
		return null;
	}
}

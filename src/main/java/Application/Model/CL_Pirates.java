/*
 * Reads the configuration XML file and returns one CL_BeanPirate per RECORD element found directly
 * under the root. Each bean's user is set from that record's CFG_USER text after passing it
 * through CL_Crypto.decr2 with 24. The whole file is parsed into a DOM on every call. Any failure
 * shows an error dialog, and the method still returns the list built so far.
 */
package Application.Model;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Pirates implements CL_Constants
{
	// VARIABLES
	private static String XMLFILE	= CL_Path.getDefault() + "XML/CONFIGURATIONS.XML";
	
	public static ArrayList<CL_BeanPirate> selectAll()
	{
		ArrayList<CL_BeanPirate> al = new ArrayList<CL_BeanPirate>();
		FileInputStream fis = null;
		
		try
		{
			fis			= new FileInputStream(new File(XMLFILE));
			InputSource src		= new InputSource(fis);
			DOMParser prsr		= new DOMParser();
			
			// No external entities or DTDs are resolved while parsing
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			prsr.parse(src);
			Document doc		= prsr.getDocument();
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			// Only direct children of the root are visited, and whitespace text nodes are skipped
			// by the name check.
			for (int k = 0 ; k < messagesChildren.getLength() ; k++)
			{
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode			= messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// A bean is added for every RECORD, even one without CFG_USER, and it keeps
					// the bean's default user; if a record has several CFG_USER elements, the last
					// one wins.
					CL_BeanPirate bm		= new CL_BeanPirate();
					
					for (int l = 0 ; l < recordChildren.getLength() ; l++)
					{
						if (recordChildren.item(l).getNodeName().equals("CFG_USER"))
							bm.setUser(CL_Crypto.decr2(recordChildren.item(l).getTextContent(), 24));
					}
					
					al.add(bm);
				}
			}
		}
		catch (Exception e)
		{
			// A missing or malformed file ends up here, and the caller gets an empty list or a
			// partial one rather than an exception.
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage()+ " [" + new File(XMLFILE).getName() + "]", "PSPro", 0);
		}
		finally
		{
			if (fis != null)
			{
				// Errors from close are ignored so they cannot replace the returned list.
				try 		{ fis.close();	} catch (Exception e) {} 
				fis	= null;
			}
		}
		
		return al;
	}
}

/*
 * Fetches the text of a web page in one of two ways: by writing a plain HTTP/1.1 GET request to a
 * fixed proxy over a raw socket, or by a direct HttpURLConnection. Both read the reply line by
 * line and join the lines with no separator. Both return "NO_CONTENT" on any exception and close
 * their streams in finally blocks. The proxy variant returns the status line and headers as well
 * as the body, because nothing strips them.
 */
package PageParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;

/**
 * <b>Page download functions.</b>
 */
public class CL_Download
{
	/**
	 * Initialize the class.
	 */
	public CL_Download()
	{
	}
	
	/**
	 * Downloads the page through the proxy server and returns the raw response as a string.
	 * 
	 * @param _sLink String
	 * @return New String, "NO_CONTENT" on error
	 */
	public static String getPageWithProxy(final String _sLink)
	{
		String sContent;
		Socket client;
		PrintWriter toProxy;
		BufferedReader fromProxy;
		String sReturn;
		
		sContent = "NO_CONTENT";
		client = null;
		toProxy = null;
		fromProxy = null;
		
		try
		{		
			client = new Socket("p.webshare.io", 9999);
			toProxy = new PrintWriter(new BufferedWriter(new OutputStreamWriter(client.getOutputStream())), true);
			fromProxy = new BufferedReader(new InputStreamReader(client.getInputStream()));
			
			// The request line carries the full absolute link, and the Host header is taken from
			// it; a malformed link makes the URI constructor throw, so the method returns
			// "NO_CONTENT".
			toProxy.println("GET " + _sLink + " HTTP/1.1");
			toProxy.println("Host: " + new URI(_sLink).getHost());
			// This tells the proxy to end the stream after one response, so readLine reaches null;
			// on a kept-alive connection the loop could block.
			toProxy.println("Connection: close");
			// The empty line ends the header block, and the PrintWriter's autoflush on println
			// sends it at once.
			toProxy.println();
			
			// Resetting from "NO_CONTENT" makes an empty reply return "" instead.
			sContent = "";
			sReturn = "";
			
			// Line endings are dropped, so "a\r\nb" becomes "ab".
			while ((sReturn = fromProxy.readLine()) != null)
					sContent += sReturn;
	
		}
		catch (Exception ex)
		{
			sContent = "NO_CONTENT";
			System.out.println("ERROR DOWLOAD PAGE : " + ex.getMessage());
		}
		finally
		{
			if (fromProxy != null)
			{
				try
				{
					fromProxy.close();
				}
				catch (Exception ex1)
				{
				}
			}
			
			fromProxy = null;
			
			if (toProxy != null)
			{
				try
				{
					toProxy.close();
				}
				catch (Exception ex1)
				{
				}
			}
			
			toProxy = null;
			
			if (client != null && client.isClosed() == false)
			{
				try
				{
					client.close();
				}
				catch (Exception ex1)
				{
				}
			}
			
			client = null;			
		}
				
		return sContent;
	}//End METHOD
	
	/**
	 * This method returns the html page as a string.
	 * 
	 * @param _sLink String
	 * @return New String, "NO_CONTENT" on error
	 */
	public static String getPage (final String _sLink)
	{
		HttpURLConnection oConnection;
		URL oPathURL;
		BufferedReader oBufferReader;
		String sReturn, sContent;	
		
		oConnection = null;
		oPathURL = null;
		oBufferReader = null;
		sContent = "NO_CONTENT";
		
		try 
		{
			oPathURL = new URL(_sLink);
			 
			oConnection = (HttpURLConnection) oPathURL.openConnection();
			oConnection.setRequestMethod("GET");
			// HttpURLConnection throws here for 4xx and 5xx status codes, so error pages give
			// "NO_CONTENT" and not their body.
			oBufferReader = new BufferedReader(new InputStreamReader(oConnection.getInputStream()));
            
			sReturn = "";
			sContent = "";
			
			while ((sReturn = oBufferReader.readLine()) != null)
				sContent += sReturn ;
		}
		catch(Exception ex) 
		{
			sContent = "NO_CONTENT";
			System.out.println("ERROR DOWLOAD PAGE : " + ex.getMessage());
		}		
		finally 
		{
			if (oBufferReader != null)
			{
				try
				{
					oBufferReader.close();
				}
				catch (Exception ex2)
				{
				}
			}
			
			oBufferReader = null;
			
			if (oConnection != null)
			{
				try
				{
					oConnection.disconnect();
				}
				catch (Exception ex2)
				{
				}
			}
			
			oConnection = null;			
		}//End TRY	
		
		return sContent;
	}//End METHOD
}//End CLASS

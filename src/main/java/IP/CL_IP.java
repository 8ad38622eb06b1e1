/*
 * Talks to an activation server for install and uninstall, passing the user, licence, OS user
 * name, host name and MAC address as query parameters. install parses a count and a maximum from
 * numeric markers in the reply and keeps them in static fields that getCount and getMax return. It
 * keeps them only when the reply also carries a code that matches one generated locally from the
 * licence and the date. uninstall returns the number found in its reply as an int.
 */
package IP;

import Constants.CL_Constants;

import Util.CL_Mac;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CL_IP implements CL_Constants
{
	private static String URL_INSTALL   = "https://activ.vendor.example/install.aspx?";
	private static String URL_UNINSTALL = "https://activ.vendor.example/uninstall.aspx?";
	
	/**
	 * Results of the last install call, shared by every caller; 999999 is held whenever install
	 * did not accept a reply.
	 */
	private static int m_iCount         = 999999;
	private static int m_iMax           = 999999;

	/**
	 * Both values are reset first so a failed call never leaves an earlier result visible.
	 */
	public static void install(String _sUser, String _sLicence){		
		m_iCount = 999999;
		m_iMax   = 999999;
		
		BufferedReader in        = null;
		InputStreamReader isr    = null;
		URLConnection conn       = null;
		try{
			// The licence is appended as given, while the other values are URL-encoded. A host
			// lookup or network failure lands in the catch below.
			URL homepage = new URL(URL_INSTALL + "us=" + URLEncoder.encode(_sUser, "UTF-8") + "&li=" + _sLicence + "&un=" + URLEncoder.encode(System.getProperty("user.name"), "UTF-8") + "&cn=" + URLEncoder.encode(InetAddress.getLocalHost().getHostName(), "UTF-8") + "&nw=" + URLEncoder.encode(CL_Mac.getMacAddress(), "UTF-8"));
            conn = homepage.openConnection();
            isr = new InputStreamReader(conn.getInputStream());
    		in = new BufferedReader(isr);
    		
    		String sLines = null;
    		String inputLine = null;
            while ((inputLine = in.readLine()) != null) {
            	sLines += inputLine;
            }
            
            // Each marker is parsed on its own: a reply containing NNN12NNN and MMM50MMM gives a
            // count of 12 and a max of 50. Only the first occurrence of each marker is used.
            Pattern myPattern = Pattern.compile("NNN[0-9]+NNN");
        	Matcher myMatcher = myPattern.matcher(sLines);
        	if (myMatcher.find()){
        		m_iCount = Integer.parseInt(myMatcher.group().replace("NNN", ""));
        	}
        	
            Pattern myPattern2 = Pattern.compile("MMM[0-9]+MMM");
        	Matcher myMatcher2 = myPattern2.matcher(sLines);
        	if (myMatcher2.find()){
        		m_iMax = Integer.parseInt(myMatcher2.group().replace("MMM", ""));
        	}
        	
        	// Count and max survive only if a verification code is present and passes
        	// isCodeVerifOK. A missing code or a mismatch restores both values to 999999.
        	Pattern myPattern3 = Pattern.compile("XXX[0-9A-Z]+XXX");
        	Matcher myMatcher3 = myPattern3.matcher(sLines);
        	if (myMatcher3.find()){
        		if (!isCodeVerifOK(_sLicence, myMatcher3.group().replace("XXX", ""))){
        			m_iCount = 999999;
            		m_iMax   = 999999;
        		}
        		return;
        	}
        	
    		m_iCount = 999999;
    		m_iMax   = 999999;
        	return;
		}
		catch(Exception ex){
			m_iCount = 999999;
			m_iMax   = 999999;
			return;
		}
		finally{
			conn = null;
			if (in != null){
				try{
					in.close();
				}
				catch(Exception e2){
				}
			}    
			in = null;
			if (isr != null){
				try{
					isr.close();
				}
				catch(Exception e2){
				}
			}    
			isr = null;
		}
	}
	
	public static int getCount(){
		return m_iCount;
	}
	
	public static int getMax(){
		return m_iMax;
	}
	
	public static int uninstall(String _sUser, String _sLicence){
		int iResult = 9999;	
		
		BufferedReader in        = null;
		InputStreamReader isr    = null;
		URLConnection conn       = null;
		try{
			URL homepage = new URL(URL_UNINSTALL + "us=" + URLEncoder.encode(_sUser, "UTF-8") + "&li=" + _sLicence + "&un=" + URLEncoder.encode(System.getProperty("user.name"), "UTF-8") + "&cn=" + URLEncoder.encode(InetAddress.getLocalHost().getHostName(), "UTF-8") + "&nw=" + URLEncoder.encode(CL_Mac.getMacAddress(), "UTF-8"));
            conn = homepage.openConnection();
            isr = new InputStreamReader(conn.getInputStream());
    		in = new BufferedReader(isr);
    		
    		// Once the response stream is open, 999999 becomes the result unless some line holds
    		// an NNN<digits>NNN marker.
    		iResult = 999999;
    		String inputLine = null;
            while ((inputLine = in.readLine()) != null) {
            	
            	// Lines are scanned one at a time, and a later matching line overwrites an earlier
            	// one. The inner pattern takes the first digit run, so NNN42NNN gives 42.
            	Pattern myPattern = Pattern.compile("NNN[0-9]+NNN");
            	Matcher myMatcher = myPattern.matcher(inputLine);
            	if (myMatcher.find()){
            		Pattern myPattern2 = Pattern.compile("[0-9]+");
                	Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
                	if (myMatcher2.find()){
                		iResult = Integer.parseInt(myMatcher2.group());
                	}
            	}
            }           
        }
        catch(Exception ex){
        	// Any exception, including a number too large for int, yields 999999.
        	iResult = 999999;
        }
		finally{
			conn = null;
			if (in != null){
				try{
					in.close();
				}
				catch(Exception e2){
				}
			}    
			in = null;
			if (isr != null){
				try{
					isr.close();
				}
				catch(Exception e2){
				}
			}    
			isr = null;
		}
		
		return iResult;
	}
	
	// Accepts a code generated for any day from three days before to three days after today.
	private static boolean isCodeVerifOK(String _sLicence, String _sCode){
		for (int i = -3 ; i <= 3  ; i++) {
			String c = generateCode(_sLicence, i);
			if (_sCode.equals(c)) {
				return true;
			}
		}
	
		return false;
	}
	
	private static String generateCode(String _sLicence, int _iDay) {		
		// The day of the year, shifted by _iDay, is multiplied by the licence digits with dashes
		// removed. For example, day 5 and licence 12-34 give 1234 × 5 = 6170.
		String sUtcNow = (getDayOfYear(_iDay) * Long.parseLong(_sLicence.replace("-", ""))) + "";
		
		String sCrypto = "HEKP1LUT2O3I6L5K9U8J6TLKD3H5K6LP9M87E5A6N3X2MPL2D5M4S86OP9A8NCMLSKH87SG5DKD6L3EM1P4E9O8I6RT3YI2I5U6E9W7B5Q6N3Q2JS5L69D8L4M1P2E5O6EU3R9LD8M6P3O4E5IURJ5D6K9LS8DO7PZ8MZ5K2L3Z6JK9D8LD5O2I1E4U5E6N9J8N3WA9QBS8K7D6M3DP5E4O2I6Z9E85E5K4R23LD2N5W3B6W1V0Q3K2Q6L9S8I6E54OE5P78E7L23E6J5H8JE";
		String sABC    = "";
		
		// Each decimal digit d of that product appends the four table characters at positions d to
		// d+3. So 6170 yields 16 characters taken from slices starting at 6, 1, 7 and 0, and the
		// code is always four times as long as the product has digits.
		for (int i = 0; i < sUtcNow.length() ; i++) {
			String c = sUtcNow.substring(i, i+1);
			sABC += sCrypto.substring(Integer.parseInt(c), Integer.parseInt(c) + 1) + sCrypto.substring(Integer.parseInt(c) + 1, Integer.parseInt(c) + 1 + 1) + sCrypto.substring(Integer.parseInt(c) + 2, Integer.parseInt(c) + 2 + 1) + sCrypto.substring(Integer.parseInt(c) + 3, Integer.parseInt(c) + 3 + 1);
		}
		
		return sABC;
	} 
    
	/**
	 * Calendar.add rolls across year boundaries, so an offset of -3 on January 2 gives the day
	 * number of December 30 of the previous year.
	 */
	public static int getDayOfYear(int _iDays){
		Calendar calendar = new GregorianCalendar();
		calendar.add(Calendar.DAY_OF_YEAR, _iDays);
		
		return calendar.get(Calendar.DAY_OF_YEAR);
	}
}

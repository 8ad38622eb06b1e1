/*
 * Walks through a paginated site by repeatedly working out the next page's URL and loading it into
 * the application's browser panel. A background thread alternates between asking getLink for the
 * next link and handing it to the browser. It then waits until the controller's phase reaches 4
 * before fetching again. The thread stops when no link is found or when stopExtraction sets the
 * shared volatile flag, and on exit it re-enables the menus and turns the status bar green.
 * getLink fetches the current URL with jsoup and uses one of five configured modes to find or
 * build the next link.
 */
package Extract;

import Application.CL_Application;

import Config.CL_Config;

import Constants.CL_Constants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CL_ExtractionPage extends JPanel {
  // -------------------------------------------------------------------------------------------------
  private static final long serialVersionUID = -7770164074177882203L;
  // -------------------------------------------------------------------------------------------------
  private volatile boolean m_bStop = false;                             // Stop the extraction
  
  // -------------------------------------------------------------------------------------------------

  public CL_ExtractionPage() {
  }

  public void start() {    
    new ExtractionThread().start();
  }

  /**
   * Runs off the Swing thread. On the first pass there is no link yet, so it goes straight to
   * getLink on whatever URL the browser already shows.
   */
  class ExtractionThread extends Thread {
    public void run() {   
      m_bStop = false;
      // Setting phase 1 before loading marks the page as not ready, and the wait loop below
      // depends on the phase later reaching 4.
      CL_Application.m_controller.setPhase(1);
      CL_Application.m_controller.setMenusEnabled(false, true);
      CL_Application.m_controller.getStatusBar().setRED();   
      int iTrys;
      String sLink = null;
      while (!m_bStop) {
        if (sLink != null) {
          if (!m_bStop) {                      
            CL_Application.m_controller.setPhase(1);
            CL_Application.m_controller.getPanelWebBrowser().setURL(sLink);
            try {
              // Gives the browser three seconds to start loading before the phase is polled.
              Thread.sleep(3000);                              
            } catch (InterruptedException e1) {}           
          }  
          // 180 polls of one second each. When the count runs out the loop simply falls through,
          // and the next link is computed from whatever page is current.
          iTrys = 180;  // Max 3 minutes timeout                
          while (CL_Application.m_controller.getPhase() != 4) {            
            if (m_bStop) break;
            if (iTrys == 0) break;
            iTrys--;
            try {
              Thread.sleep(1000);
            } catch (InterruptedException e) {}
          }
        }        
        if (!m_bStop) {
          sLink = getLink();
          if (sLink == null) {
            // A null link ends the outer loop on this pass, including when the page lacks the
            // configured ready marker.
            m_bStop = true; 
          }                                
        }      
      }        
      CL_Application.m_controller.setMenusEnabled(true, true);
      CL_Application.m_controller.getStatusBar().setGREEN();
    }   
  }
  
  private String getLink() {

    Connection.Response response = null;
    Document doc = null;
    int iTrys = 0;
    boolean isError = false;    
    // At most three attempts. The loop always runs once and repeats only while the last attempt
    // raised a counted error and fewer than three attempts have been made.
    while ((isError && iTrys < 3) || iTrys == 0) {
      iTrys++;
      isError = false;      
      try {
        if (CL_Application.m_controller.getOptionsDlg().isProxy()) {
          // Proxy
          response = Jsoup.connect(CL_Application.m_controller.getPanelWebBrowser().getURL())
              .userAgent(CL_Constants.USER_AGENT)                                                                  
              .proxy("p.webshare.io", 9999)                                
              .method(Connection.Method.GET)
              .execute();
          // A first GET collects the site's cookies. A second GET sends them back and yields the
          // parsed page used below.
          doc = Jsoup.connect(CL_Application.m_controller.getPanelWebBrowser().getURL())
              .userAgent(CL_Constants.USER_AGENT)                                                                  
              .proxy("p.webshare.io", 9999)               
              .cookies(response.cookies())
              .get();            
        } else {
          // No Proxy
          response = Jsoup.connect(CL_Application.m_controller.getPanelWebBrowser().getURL())
              .userAgent(CL_Constants.USER_AGENT)                                                                  
              .method(Connection.Method.GET)
              .execute();
          doc = Jsoup.connect(CL_Application.m_controller.getPanelWebBrowser().getURL())
              .userAgent(CL_Constants.USER_AGENT)                                                                  
              .cookies(response.cookies())
              .get();
        }
      } catch (IOException e) {
        // Exceptions whose message points at a rejected cookie are not counted as errors, so no
        // retry follows and doc keeps whatever it held.
        if (e.getMessage() != null && (e.getMessage().startsWith("GRAVE: Invalid cookie") || e.getMessage().contains("java.net.CookieManager put"))) {          
        } else {
          isError = true;          
        }
      }     
    }                 
    response = null; 
    if (doc != null) {
      // Every element of the page is scanned in document order, and in modes 1 to 3 the first
      // matching element decides the result. Modes 4 and 5 return while looking at the first
      // element, because they read only the browser URL.
      Elements links = doc.getAllElements();
      for (int i = 0; i < links.size(); i++) {             
        // LINK
        if (CL_Application.m_controller.getConfig().getModeNavigationLink() == 1) {              
          // Webpage not ready                  
          if (!doc.toString().contains(CL_Application.m_controller.getConfig().getPageNavigationConditionP1())) {
            // The ready marker is searched for in the whole serialised page, so if it is missing,
            // extraction ends at the first element scanned.
            return null;
          }
          // Mode 1 matches an element whose attribute named by P1 equals P2 and returns the
          // absolute URL from the attribute named by P3. An empty absUrl result, meaning the
          // attribute is missing or cannot be resolved, skips the element.
          if (links.get(i).attr(CL_Application.m_controller.getConfig().getPageNavigationNextP1()).equals(CL_Application.m_controller.getConfig().getPageNavigationNextP2())) {
            if (!links.get(i).absUrl(CL_Application.m_controller.getConfig().getPageNavigationNextP3()).equals("")) {
              if (CL_Config.ISDEBUG) {
                CL_Application.m_controller.getConfig().log("================================================ NEXT PAGE LINK ========================================================");
                CL_Application.m_controller.getConfig().log(links.get(i).absUrl(CL_Application.m_controller.getConfig().getPageNavigationNextP3()));                
                CL_Application.m_controller.getConfig().log("========================================================================================================================");
              }
              return links.get(i).absUrl(CL_Application.m_controller.getConfig().getPageNavigationNextP3());    
            }
          }
        }
        // LINK ABSOLUT TEXT
        if (CL_Application.m_controller.getConfig().getModeNavigationLink() == 2) {
          // Webpage not ready
          if (!doc.toString().contains(CL_Application.m_controller.getConfig().getPageNavigationConditionP1())) {
            return null;
          }
          // Mode 2 matches on the element's visible text equalling P2 instead of on an attribute
          // value.
          if (links.get(i).text().equals(CL_Application.m_controller.getConfig().getPageNavigationNextP2())) {
            if (!links.get(i).absUrl(CL_Application.m_controller.getConfig().getPageNavigationNextP3()).equals("")) {              
              if (CL_Config.ISDEBUG) {
                CL_Application.m_controller.getConfig().log("================================================ NEXT PAGE LINK ========================================================");
                CL_Application.m_controller.getConfig().log(links.get(i).absUrl(CL_Application.m_controller.getConfig().getPageNavigationNextP3()));                
                CL_Application.m_controller.getConfig().log("========================================================================================================================");
              }
              return links.get(i).absUrl(CL_Application.m_controller.getConfig().getPageNavigationNextP3());    
            }
          }
        }
        // 1,2,3 ...
        if (CL_Application.m_controller.getConfig().getModeNavigationLink() == 3) {
          // Webpage not ready
          if (!doc.toString().contains(CL_Application.m_controller.getConfig().getPageNavigationConditionP1())) {
            return null;
          }
          if (links.get(i).attr(CL_Application.m_controller.getConfig().getPageNavigationNextP1()).equals(CL_Application.m_controller.getConfig().getPageNavigationNextP2())) {
            // Mode 3 reads the current page number from the attribute named by P3 and builds the
            // next URL from the browser URL. With index 4, a URL ending in "/4" becomes one ending
            // in "/5"; otherwise "/2" is appended, so "site/list" gives "site/list/2".
            int iPageIndex = Integer.parseInt(links.get(i).attr(CL_Application.m_controller.getConfig().getPageNavigationNextP3()));  
            String sLink = null;
            if (CL_Application.m_controller.getPanelWebBrowser().getURL().endsWith("/" + iPageIndex)) {
              // The "$" anchors the match to the end, so only the trailing index is changed.
              sLink = CL_Application.m_controller.getPanelWebBrowser().getURL().replaceFirst("/" + iPageIndex + "$", "/" + (iPageIndex + 1));
            } else {
              sLink = CL_Application.m_controller.getPanelWebBrowser().getURL() + "/2";
            }
            if (CL_Config.ISDEBUG) {
              CL_Application.m_controller.getConfig().log("=============================================== NEXT PAGE LINK ========================================================");
              CL_Application.m_controller.getConfig().log(sLink);
              CL_Application.m_controller.getConfig().log("========================================================================================================================");
            }
            return sLink;    
          }
        }
        // Modify the page index query parameter in the URL
        if (CL_Application.m_controller.getConfig().getModeNavigationLink() == 4) {          
          // Webpage not ready
          if (!doc.toString().contains(CL_Application.m_controller.getConfig().getPageNavigationConditionP1())) {
            return null;
          }
          // Mode 4 treats P1 as a query template such as "&page=PAGE_INDEX" and reads the current
          // value from the URL's parameters. With page=3, every "&page=3" in the URL is replaced
          // by "&page=4".
          int iPageIndex = getPageIndexByParams();
          if (iPageIndex > 0) {
            String s1 = CL_Application.m_controller.getConfig().getPageNavigationNextP1().replace("PAGE_INDEX", iPageIndex+"");
            String s2 = CL_Application.m_controller.getConfig().getPageNavigationNextP1().replace("PAGE_INDEX", (iPageIndex + 1) + "");
            String sLink = CL_Application.m_controller.getPanelWebBrowser().getURL().replace(s1, s2);
            if (CL_Config.ISDEBUG) {
              CL_Application.m_controller.getConfig().log("=============================================== NEXT PAGE LINK ========================================================");
              CL_Application.m_controller.getConfig().log(sLink);
              CL_Application.m_controller.getConfig().log("========================================================================================================================");
            }
            return sLink;
          } else {
            // When the URL has no positive index, the template filled with 2 is appended, so
            // "list?x=1" becomes "list?x=1&page=2".
            String sLink = CL_Application.m_controller.getPanelWebBrowser().getURL() + CL_Application.m_controller.getConfig().getPageNavigationNextP1().replace("PAGE_INDEX", "2");
            return sLink;
          }
        }
        // ?Page=XX
        if (CL_Application.m_controller.getConfig().getModeNavigationLink() == 5) {          
          // Webpage not ready
          if (!doc.toString().contains(CL_Application.m_controller.getConfig().getPageNavigationConditionP1())) {
            return null;
          }
          // Mode 5 does the same substitution, but finds the index with a regular expression built
          // from P1 rather than a parsed query string. Without a positive index, extraction ends.
          int iPageIndex = getPageIndexByRegex();
          if (iPageIndex > 0) {
            String s1 = CL_Application.m_controller.getConfig().getPageNavigationNextP1().replace("PAGE_INDEX", iPageIndex + "");
            String s2 = CL_Application.m_controller.getConfig().getPageNavigationNextP1().replace("PAGE_INDEX", (iPageIndex + 1) + "");
            String sLink = CL_Application.m_controller.getPanelWebBrowser().getURL().replace(s1, s2);
            if (CL_Config.ISDEBUG) {
              CL_Application.m_controller.getConfig().log("=============================================== NEXT PAGE LINK ========================================================");
              CL_Application.m_controller.getConfig().log(sLink);
              CL_Application.m_controller.getConfig().log("========================================================================================================================");
            }
            return sLink;
          } else {
            return null;
          }          
        }
      }
      // Reached when no element matched in modes 1 to 3, when the page has no elements, or when
      // the mode is outside 1 to 5.
      doc = null;
      return null;    
    } else {      
      return null;
    }
  }
  
  /**
   * Derives the parameter name by stripping "&", "=", "/", "?" and the placeholder from P1, so
   * "&page=PAGE_INDEX" gives "page", then parses that parameter's value. Returns 0 when the
   * parameter is absent or not an integer.
   */
  public static int getPageIndexByParams() {
    int iPageIndex = 0;
    Map<String, String> mapParams = getQueryParams(CL_Application.m_controller.getPanelWebBrowser().getURL());
    for (Map.Entry<String, String> entry : mapParams.entrySet()) { 
      if (entry.getKey().equals(CL_Application.m_controller.getConfig().getPageNavigationNextP1().replace("&", "").replace("PAGE_INDEX", "").replace("=", "").replace("/", "").replace("?", ""))) {
        try {
          iPageIndex = Integer.parseInt(entry.getValue());
        } catch (Exception e) {
          iPageIndex = 0;
        }        
      }      
    }    
    return iPageIndex;
  }
   
  /**
   * Reads only the text between the first and second "?", splits it on "&" and "=", and
   * URL-decodes each name and value as UTF-8. A parameter without "=" maps to an empty value, a
   * repeated name keeps its last value, and a URL without "?" gives an empty map.
   */
  public static Map<String, String> getQueryParams(String url) {
    try {
      Map<String, String> params = new HashMap<String, String>();
      String[] urlParts = url.split("\\?");
      if (urlParts.length > 1) {
        String query = urlParts[1];
        for (String param : query.split("&")) {
          String[] pair = param.split("=");
          String key = URLDecoder.decode(pair[0], "UTF-8");
          String value = "";
          if (pair.length > 1) {
            value = URLDecoder.decode(pair[1], "UTF-8");
          }          
          params.put(key, value);
        }
      }
      return params;
    } catch (UnsupportedEncodingException ex) {
      // UTF-8 support is required of every Java platform, so this branch is not expected to run.
      throw new AssertionError(ex);
    }    
  }
  
  public static int getPageIndexByRegex() {
    int iPageIndex = 0;    
    // Escapes "?" and turns the placeholder into "[0-9]+", so "?page=PAGE_INDEX" becomes the
    // case-insensitive pattern "\?page=[0-9]+". Other regex characters in P1 are left unescaped.
    Pattern myPattern = Pattern.compile(CL_Application.m_controller.getConfig().getPageNavigationNextP1().replace("?", "\\?").replace("PAGE_INDEX", "[0-9]+"), Pattern.CASE_INSENSITIVE);
    Matcher myMatcher = myPattern.matcher(CL_Application.m_controller.getPanelWebBrowser().getURL());
    if (myMatcher.find()) {
      // The first run of digits in the matched text is taken as the index, so any digits in the
      // template's fixed part are read before the page number. For example, with "?p2=PAGE_INDEX"
      // the match "?p2=7" yields 2.
      Pattern myPattern2 = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE);
      Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
      if (myMatcher2.find()) {
        try {
          // A digit run too large for an int fails to parse and yields 0.
          iPageIndex = Integer.parseInt(myMatcher2.group());
        } catch (Exception e) {
          iPageIndex = 0;
        }        
    } 
    }    
    return iPageIndex;
  }
  
  /**
   * Only sets the flag. The thread notices it at its next check, which may come after a sleep or a
   * page fetch.
   */
  public void stopExtraction() {
    m_bStop = true;
  }
    
}

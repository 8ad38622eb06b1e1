/*
 * Visits, one after another, the detail-page links stored in data-panel rows that still lack
 * details. A background thread loads each link into the browser panel and waits for the
 * controller's phase to reach 4 before moving on. The row cursor m_iPageIndex is shared with
 * callers through getPageIndex. When no missing row remains or stopExtraction is called, the
 * thread re-enables the menus, turns the status bar green and asks the controller to reset the
 * page-details state.
 */
package Extract;

import Application.CL_Application;

import Config.CL_Config;

import javax.swing.JPanel;

public class CL_ExtractionPageDetails extends JPanel {
  // -------------------------------------------------------------------------------------------------
  private static final long serialVersionUID = -7770164074177882203L;
  // -------------------------------------------------------------------------------------------------
  private volatile boolean m_bStop = false;                            // Stop the extraction
  /**
   * Row whose link is currently loading; set to -1 at thread start so the first search begins at
   * row 0.
   */
  private int       m_iPageIndex = 0;
  private String    m_sLink = null;
  // -------------------------------------------------------------------------------------------------

  public CL_ExtractionPageDetails() {
  }

  public void start() {    
    new ExtractionThread().start();
  }

  class ExtractionThread extends Thread {
    public void run() {   
      m_bStop = false;
      CL_Application.m_controller.setPhase(1);
      CL_Application.m_controller.setMenusEnabled(false, true);
      CL_Application.m_controller.getStatusBar().setRED();         
      int iTrys;      
      m_sLink = null;
      m_iPageIndex = -1;
      while (!m_bStop) {
        if (m_sLink != null) {
          if (!m_bStop) {                                        
            CL_Application.m_controller.setPhase(1);
            CL_Application.m_controller.getPanelWebBrowser().setURL(m_sLink);
          }                        
          // 400 polls of 100 ms each, and unlike the page walker there is no fixed pause before
          // polling starts.
          iTrys = 400;  // Max 40 secondes timeout                
          while (CL_Application.m_controller.getPhase() != 4) {            
            if (m_bStop) break;
            if (iTrys == 0) break;
            iTrys--;
            try {
              Thread.sleep(100);
            } catch (InterruptedException e) {}
          }
        }        
        if (!m_bStop) {
          m_sLink = getLink();
          if (m_sLink == null) {
            m_bStop = true; 
          }                                
        }      
      }        
      CL_Application.m_controller.setMenusEnabled(true, true);
      CL_Application.m_controller.getStatusBar().setGREEN();
      CL_Application.m_controller.resetPageDetails();
    }   
  }
  
  public int getPageIndex() {
    return m_iPageIndex;
  }
  
  private String getLink() {
    if (CL_Application.m_controller.getPanelDatas().getRowCount() > 0) {
      if (CL_Application.m_controller.getPanelDatas().isMissingPageDetails()) {
        while (true) {
          // Moves the cursor forward past rows whose details are present. Rows already passed are
          // not revisited within a run, and once the last row has been passed the run stops.
          if (CL_Application.m_controller.getPanelDatas().getRowCount() > m_iPageIndex + 1) {
            m_iPageIndex++;
            if (CL_Application.m_controller.getPanelDatas().isMissingPageDetails(m_iPageIndex)) {
              // The link comes from the details-page column of the selected row.
              String sLink = CL_Application.m_controller.getPanelDatas().getData(m_iPageIndex, CL_Config.ID_PAGE_DETAILS_COLUMN);
              if (CL_Config.ISDEBUG) {
                CL_Application.m_controller.getConfig().log("============================================= PAGE DETAILS LINK ========================================================");
                CL_Application.m_controller.getConfig().log(sLink);
                CL_Application.m_controller.getConfig().log("========================================================================================================================");
              }
              return sLink;
            }
          } else {
            m_bStop = true;            
            return null;
          }
        }
      } else {
        m_bStop = true;
        return null;
      }
    } else {
      m_bStop = true;
      return null;
    }
  }    
  
  public void stopExtraction() {
    m_bStop = true;
  }
    
}

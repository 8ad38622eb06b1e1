/*
 * Downloads a URL to a local file while showing percentage progress in a small, fixed-size window.
 * The constructor builds the frame around a single progress bar and leaves it hidden, so a caller
 * must show it for the progress to be seen. getFile then streams the remote content in 1 KB
 * chunks, updates the bar after each chunk, and reports success as a boolean instead of throwing.
 */
package Download;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class CL_Download extends JFrame implements CL_Constants {
  // -------------------------------------------------------------------------------------------------
  private static final long     serialVersionUID = 1L;       // Default serial version
  // -------------------------------------------------------------------------------------------------
  private JProgressBar          m_pb = null;                 // Download progressbar
  // -------------------------------------------------------------------------------------------------

  public CL_Download() {
    setFont(FONT_ARIAL_PLAIN_13);
    setTitle(SOFTWARE.toLowerCase() + ".jar");
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    // The bar runs from 0 to 100, so getFile can set whole percentages on it directly.
    add(m_pb=new JProgressBar(0,100));
    m_pb.setPreferredSize(new Dimension(200,30));
    pack();
    setResizable(false);
    setLocationRelativeTo(null);
    setVisible(false);
  }

  /**
   * Returns false if opening, reading or writing fails. The bar is reset to zero first. After each
   * chunk it is set to bytes written times 100 divided by the reported content length, so 5120 of
   * 10240 bytes gives 50.
   */
  public boolean getFile(String address,String localFileName) {

    boolean         bOK = true;
    OutputStream    out = null;
    URLConnection   conn = null;
    InputStream     in = null;
    long            lSize = 0;

    try {

      m_pb.setValue(0);
      URL url = new URL(address);
      out = new FileOutputStream(localFileName);
      conn = url.openConnection();
      conn.setDoOutput(true);
      in = conn.getInputStream();
      lSize=conn.getContentLength();

      byte[] buffer = new byte[1024];
      int numRead=0;
      long numWritten = 0;
      while ((numRead = in.read(buffer)) != -1) {
        out.write(buffer, 0, numRead);
        numWritten += numRead;
        m_pb.setValue((int)(numWritten*100/lSize));
        // The 10 ms pause per chunk slows the copy so the bar visibly advances.
        Thread.sleep(10);
      }
    } catch (Exception exception) {
      // Any exception, including an interrupted sleep, ends the copy and makes the result false;
      // whatever was already written stays in the local file.
      bOK = false;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          try {
            // An error closing the output is swallowed and leaves the result unchanged, while an
            // error closing the input sets it to false.
            out.close();
          } catch (Exception e) {} 
        }
      } catch (IOException ioe) {
        bOK = false;
      }
    }
    return bOK;
  } 

}

/*
 * Pairs a link string with an integer index. The no-argument constructor leaves the link null and
 * the index at 0.
 */
package Bean;

public class CL_BeanData {
	
    private String m_strLink = null;
    private int m_iIndex = 0;

    public CL_BeanData() {}
    public CL_BeanData(String _Link, int _value) {
      this.m_strLink = _Link;
      this.m_iIndex = _value;
    }
    public String getLink() {
      return this.m_strLink;
    }
    public int getIndex() {
      return this.m_iIndex;
    }
    public void setLink(String _value) {
      this.m_strLink = _value;
    }
    public void setIndex(int _value) {
      this.m_iIndex = _value;
    }

}

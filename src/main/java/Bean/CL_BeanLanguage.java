/*
 * Holds a language record of an integer ID plus encoding, code and country strings. Unlike
 * CL_BeanCommand, the strings start as null, so readers must allow for unset values.
 */
package Bean;

public class CL_BeanLanguage {
	
    private int m_iID = 0;
    private String m_sEncoding = null, m_sCode = null, m_sCountry = null;

    public int getID() { return this.m_iID; }
    public String getEncoding() { return this.m_sEncoding; }
    public String getCode() { return this.m_sCode; }
    public String getCountry() { return this.m_sCountry; }

    public void setID( int _iID ) { this.m_iID = _iID; }
    public void setEncoding( String _sEncoding  ) { this.m_sEncoding = _sEncoding; }
    public void setCode( String _sCode ) { this.m_sCode = _sCode; }
    public void setCountry( String _sCountry ) { this.m_sCountry = _sCountry; }

}

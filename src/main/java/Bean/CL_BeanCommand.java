/*
 * Holds one command name plus five parameter strings, all starting as empty strings rather than
 * null, so getters return "" until set. Setters store whatever is passed, null included.
 */
package Bean;

public class CL_BeanCommand {
	
    /**
     * There are five fixed parameter slots. A command that uses fewer leaves the rest as "".
     */
    private String m_sCommand = "", m_sParameter1 = "", m_sParameter2 = "", m_sParameter3 = "", m_sParameter4 = "", m_sParameter5 = ""; 

    public String getCommand() { return this.m_sCommand; }
    public String getParameter1() { return this.m_sParameter1; }
    public String getParameter2() { return this.m_sParameter2; }
    public String getParameter3() { return this.m_sParameter3; }
    public String getParameter4() { return this.m_sParameter4; }
    public String getParameter5() { return this.m_sParameter5; }

    public void setCommand(String _value) { this.m_sCommand = _value; }
    public void setParameter1(String _value) { this.m_sParameter1 = _value; }
    public void setParameter2(String _value) { this.m_sParameter2 = _value; }
    public void setParameter3(String _value) { this.m_sParameter3 = _value; }
    public void setParameter4(String _value) { this.m_sParameter4 = _value; }
    public void setParameter5(String _value) { this.m_sParameter5 = _value; }	

}

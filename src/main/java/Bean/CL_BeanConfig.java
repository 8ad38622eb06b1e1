/*
 * Holds one configuration entry as a column number, four strings and a list of CL_BeanCommand
 * objects, exposed through plain getters and setters.
 */
package Bean;

import java.util.ArrayList;

public class CL_BeanConfig {
	
    private int m_iColumn = 0; 
    private String m_sType = "", m_sName= "", m_sValue = "", m_sEmpty = "";
    /**
     * Starts as null rather than an empty list, so callers must null-check getCommands() before
     * iterating. setCommands keeps the caller's list itself, so later changes to that list show
     * here.
     */
    private ArrayList<CL_BeanCommand> m_arlCommands = null; 

    public int getColumn() { return this.m_iColumn; }
    public String getType() { return this.m_sType; }
    public String getName() { return this.m_sName; }
    public String getValue() { return this.m_sValue; }
    public String getEmpty() { return this.m_sEmpty; }
	public ArrayList<CL_BeanCommand> getCommands() { return this.m_arlCommands; } 

    public void setColumn(int _value) { this.m_iColumn = _value; }
    public void setType(String _value) { this.m_sType = _value; }
    public void setName(String _value) { this.m_sName = _value; }
    public void setValue(String _value) { this.m_sValue = _value; }
    public void setEmpty(String _value) { this.m_sEmpty = _value; }
	public void setCommands(ArrayList<CL_BeanCommand> _value) { this.m_arlCommands = _value; } 


}

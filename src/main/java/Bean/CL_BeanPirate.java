/*
 * Pairs a user string with a licence string, set through the two-argument constructor or the
 * setters. Both start as null with the no-argument constructor.
 */
package Bean;

public class CL_BeanPirate {

    private String m_sUser = null;
    private String m_sLicence = null;

    public CL_BeanPirate() {}
    public CL_BeanPirate(String _name, String _value) {
      this.m_sUser = _name;
      this.m_sLicence = _value;
    }
    public String getUser() {
      return this.m_sUser;
    }
    public String getLicence() {
      return this.m_sLicence;
    }
    public void setUser(String _value) {
      this.m_sUser = _value;
    }
    public void setLicence(String _value) {
      this.m_sLicence = _value;
    }

}

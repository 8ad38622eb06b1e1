package Application;

import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Pirates;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Licence.CL_LicenceDialog;
import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Util.CL_Path;

import javax.swing.UIManager;

/**
 * PSPro's start: splash screen, start language dialog, then the licence dialog and the main window.
 */
public class CL_Application implements CL_Constants
{
	public static CL_Controller m_controller	= null;		// The main window
	public static String m_sLang				= "EN";		// The language code
	
	public static void main(String[] args)
	{
		setStyle();
		m_sLang = CL_Languages.selectByCode(CL_Parameters.get("LANG")).getCode();
		
		CL_SplashScreen splash = new CL_SplashScreen();
		new CL_AsyncImageLoader(splash, CL_Path.getDefault() + "Images/splashimage.gif").start();
		splash.setVisible(true);
		try { Thread.sleep(2000); } catch (InterruptedException e) { }
		splash.dispose();
		
		new CL_StartLangDialog(new CL_Application()).setVisible(true);
	}
	
	/**
	 * Called by the start language dialog once the language is chosen.
	 */
	public void start()
	{
		m_sLang = CL_Parameters.get("LANG");
		blockPirates();
		m_controller = new CL_Controller();
		new CL_LicenceDialog().start();
	}
	
	/**
	 * The look and feel saved as STYLE, where this machine has it ("Java" is Swing's own, Metal).
	 */
	static void setStyle()
	{
		String sStyle = CL_Parameters.get("STYLE").equals("Java") ? "Metal" : CL_Parameters.get("STYLE");
		
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
		{
			try
			{
				if (!sStyle.equals("") && info.getName().replace(" ", "").contains(sStyle))
					UIManager.setLookAndFeel(info.getClassName());
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * A registered user whose name is in the pirates' list is blocked.
	 */
	static void blockPirates()
	{
		String sName = CL_RegistryUser.getName();
		
		for (CL_BeanPirate bp : CL_Pirates.selectAll())
		{
			if (!sName.equals("") && sName.equals(bp.getUser()))
				CL_Registry.blockPirate();
		}
	}
}

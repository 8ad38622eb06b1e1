/*
 * Drives the start sequence and the licence guards through the real Swing windows, using
 * CL_TestHelper to find and click components, close message dialogs and wait for conditions. Exits
 * are trapped for the whole class and recorded in m_iExit, which each test clears after setUpWork.
 * Expected messages come from the translations table, so they follow its content.
 */
package Application;

import static Application.CL_TestHelper.*;
import static org.junit.Assert.*;

import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Licence.CL_LicenceDialog;
import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Util.CL_Crypto;

import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start: splash, language, licence dialog (trial, registration refused), the guards at start.
 */
public class CL_ApplicationTest
{
	@BeforeClass
	public static void setUpClass() { trapExit(); }
	
	@AfterClass
	public static void tearDownClass() { untrapExit(); }
	
	@Before
	public void setUp() throws Exception { setUpWork(); m_iExit = null; }
	
	/**
	 * Matches on the end of the text, so a button whose text adds words before the given ending is
	 * still found.
	 */
	private static JButton button(java.awt.Container _c, String _sText)
	{
		return find(_c, JButton.class, b -> b.getText().endsWith(_sText));
	}
	
	@Test
	public void testStartInFrenchThenDemoOpensMainWindow() throws Exception
	{
		CL_Application.main(new String[0]);
		CL_StartLangDialog dlgLang = window(CL_StartLangDialog.class);
		// Index 1 must be French in the language list's order for the "FR" check below to hold.
		SwingUtilities.invokeAndWait(() -> find(dlgLang, JComboBox.class, c -> true).setSelectedIndex(1));
		click(button(dlgLang, "Save"));
		
		CL_LicenceDialog dlg = window(CL_LicenceDialog.class);
		assertEquals("FR", CL_Application.m_sLang);
		// The trial button is found by its French ending "27 jours", which ties this test to the
		// days left in the prepared setup.
		assertNotNull(button(dlg, "27 jours"));
		click(button(dlg, "27 jours"));
		waitFor(() -> CL_Application.m_controller.isShowing(), 10000);
		assertEquals("Fichier", CL_Application.m_controller.getJMenuBar().getMenu(0).getText());
	}
	
	@Test
	public void testTrialOverEnds() throws Exception
	{
		// With PSOKKEY set to BLOCK before the dialog is built, the days button must show message
		// 34 and end the program.
		Preferences.userRoot().put("PSOKKEY", "BLOCK");
		CL_LicenceDialog dlg[] = new CL_LicenceDialog[1];
		SwingUtilities.invokeAndWait(() -> dlg[0] = new CL_LicenceDialog());
		click(button(dlg[0], " days"));
		assertEquals(CL_Translations.translateByID(34, "EN"), closeMessage());
		waitFor(() -> m_iExit != null, 5000);
	}
	
	@Test
	public void testRegistrationRefused() throws Exception
	{
		CL_LicenceDialog dlg[] = new CL_LicenceDialog[1];
		SwingUtilities.invokeAndWait(() -> dlg[0] = new CL_LicenceDialog());
		JTextField txt[] = { find(dlg[0], JTextField.class, t -> true), null };
		// The second field is any text field other than the first.
		txt[1] = find(dlg[0], JTextField.class, t -> t != txt[0]);
		
		// an empty field does nothing
		txt[0].setText("PS01-TESTUSER-2026");
		click(button(dlg[0], "Save"));
		Thread.sleep(1000);
		assertFalse(isMessageShown());
		
		// a wrong code is refused, and nothing is registered
		txt[1].setText("AAAA-BBBB-CCCC-DDDD");
		click(button(dlg[0], "Save"));
		assertEquals(CL_Translations.translateByID(40, "EN"), closeMessage());
		assertEquals("", CL_RegistryUser.getName());
		assertNull(m_iExit);
	}
	
	@Test
	public void testPirateIsBlockedAtStart()
	{
		String sMachine = CL_RegistryUser.getLocalHostName();
		// The name is stored as CL_Crypto.cr of "name*machine" with key 24. The test relies on the
		// pirates list holding the second name and not the first.
		Preferences.userRoot().put("PSNAMEKEY", CL_Crypto.cr("PS01-HONEST-USER*" + sMachine, 24));
		CL_Application.blockPirates();
		assertFalse(CL_Registry.isPirate());
		
		Preferences.userRoot().put("PSNAMEKEY", CL_Crypto.cr("PS10-PIRATED-0001*" + sMachine, 24));
		CL_Application.blockPirates();
		assertTrue(CL_Registry.isPirate());
	}
	
	@Test
	public void testSavedStyleIsApplied()
	{
		CL_Parameters.set("STYLE", "Motif");
		CL_Application.setStyle();
		// setStyle finds "Motif" inside the installed name with its spaces removed, so this
		// requires that look and feel to be installed.
		assertEquals("CDE/Motif", UIManager.getLookAndFeel().getName());
	}
}

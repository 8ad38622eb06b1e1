/*
 * Checks the XML-backed lookups on fresh copies of the data files. Parameters and licences are
 * kept in separate stores, languages resolve by code or ID, and the translation and pirate lists
 * hold the expected entries.
 */
package Application.Model;

import static Application.CL_TestHelper.setUpWork;
import static org.junit.Assert.*;

import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

/**
 * Reading and writing the data files (on copies in the working folder).
 */
public class CL_ModelsTest
{
	/**
	 * The data files are recopied before each test, so values set in one test do not carry over.
	 */
	@Before
	public void setUp() throws Exception { setUpWork(); }
	
	@Test
	public void testParametersAndLicences()
	{
		assertEquals("", CL_Parameters.get("BASE"));
		CL_Parameters.set("BASE", "20261210");
		CL_Parameters.set("TEMPO", "15");
		assertEquals("20261210", CL_Parameters.get("BASE"));
		assertEquals("15", CL_Parameters.get("TEMPO"));
		assertEquals("EN", CL_Parameters.get("LANG"));
		CL_Licences.set("CRYPTO_A", "0041");
		assertEquals("0041", CL_Licences.get("CRYPTO_A"));
		// A key set only in the licence store reads back from the parameters as an empty string.
		assertEquals("", CL_Parameters.get("CRYPTO_A"));
	}
	
	@Test
	public void testLanguagesAndTranslations()
	{
		assertEquals(1, CL_Languages.selectByCode("FR").getID());
		assertEquals("FR", CL_Languages.selectByID(1).getCode());
		// An empty code falls back to English.
		assertEquals("EN", CL_Languages.selectByCode("").getCode());
		assertEquals("UTF-8", CL_Languages.selectByCode("FR").getEncoding());
		// Every listed ID must have a text in both languages.
		for (int i : new int[] { 1, 9, 18, 21, 22, 23, 24, 25, 26, 27, 28, 30, 31, 34, 36, 37, 38, 39, 40, 41, 42, 43, 47, 48, 49, 57, 58, 60, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14 })
			for (String sLang : new String[] { "EN", "FR" })
				assertNotNull(sLang + " " + i, CL_Translations.translateByID(i, sLang));
		assertEquals("Le code de licence est faux.", CL_Translations.translateByID(40, "FR"));
	}
	
	@Test
	public void testPiratesList()
	{
		assertEquals("PS10-PIRATED-0001 PS05-STOLEN-LICENCE", CL_Pirates.selectAll().stream().map(b -> b.getUser()).collect(Collectors.joining(" ")));
	}
}

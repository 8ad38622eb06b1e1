/*
 * Collects shared constants in an interface, so every field is implicitly public static final:
 * fonts, date formats, web addresses, file paths, a user-agent string and key names. The path
 * constants are built once, when the interface is first initialised, by appending file names
 * directly to CL_Path.getDefault(). That value must therefore end with a path separator for the
 * results to name files inside that folder.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public interface CL_Constants {
	
	String VERSION = "2026.0.0"; // Version
	String SOFTWARE = "PSPro"; // Software name
	String PREFIX1 = "PS";
	String PREFIX2 = "PY";

	/**
	 * Every font except the Courier one requests the "Arial Unicode MS" family. Java's Font falls
	 * back to a default family when that name is not installed.
	 */
	Font FONT_ARIAL_PLAIN_10 = new Font("Arial Unicode MS", Font.PLAIN, 10), FONT_ARIAL_PLAIN_11 = new Font("Arial Unicode MS", Font.PLAIN, 11), FONT_ARIAL_PLAIN_12 = new Font("Arial Unicode MS", Font.PLAIN, 12), FONT_ARIAL_PLAIN_13 = new Font("Arial Unicode MS", Font.PLAIN, 13), FONT_ARIAL_PLAIN_16 = new Font("Arial Unicode MS", Font.PLAIN, 16), FONT_ARIAL_PLAIN_62 = new Font("Arial Unicode MS", Font.PLAIN, 62); 
	Font FONT_ARIAL_BOLD_11 = new Font("Arial Unicode MS", Font.BOLD, 11), FONT_ARIAL_BOLD_12 = new Font("Arial Unicode MS", Font.BOLD, 12), FONT_ARIAL_BOLD_13 = new Font("Arial Unicode MS", Font.BOLD, 13), FONT_ARIAL_BOLD_16 = new Font("Arial Unicode MS", Font.BOLD, 16), FONT_ARIAL_BOLD_18 = new Font("Arial Unicode MS", Font.BOLD, 18), FONT_ARIAL_BOLD_20 = new Font("Arial Unicode MS", Font.BOLD, 20), FONT_ARIAL_BOLD_24 = new Font("Arial Unicode MS", Font.BOLD, 24), FONT_ARIAL_BOLD_32 = new Font("Arial Unicode MS", Font.BOLD, 32);
	Font FONT_COURIER_PLAIN_12 = new Font("Courier", Font.PLAIN, 12);

	/**
	 * SimpleDateFormat is not thread-safe, and each of these is one shared instance reachable from
	 * anywhere. Concurrent formatting or parsing through them needs outside synchronisation.
	 */
	DateFormat DATEFORMATHHmm = new SimpleDateFormat("HH:mm");
	DateFormat DATEFORMATHHmmss = new SimpleDateFormat("HH:mm:ss");
	DateFormat DATEFORMATMMyyyy = new SimpleDateFormat("MMyyyy");
	DateFormat DATEFORMATyyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	/**
	 * The ddMM patterns put the day before the month, so yyyyddMM and yyyyMMdd give different
	 * strings for the same date unless day and month are equal.
	 */
	DateFormat DATEFORMATyyyyddMM = new SimpleDateFormat("yyyyddMM");
	DateFormat DATEFORMATMMddyyyy = new SimpleDateFormat("MM/dd/yyyy");
	DateFormat DATEFORMATddMMyyyy = new SimpleDateFormat("dd/MM/yyyy");
	DateFormat DATEFORMATMMddyyyyHHmm = new SimpleDateFormat("MM/dd/yyyy HH:mm");
	DateFormat DATEFORMATddMMyyyyHHmm = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	DateFormat DATEFORMATMMddyyyyHHmmss = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	DateFormat DATEFORMATddMMyyyyHHmmss = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	DateFormat DATEFORMATyyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHHmm");
	DateFormat DATEFORMATyyyyddMMHHmm = new SimpleDateFormat("yyyyddMMHHmm");
	DateFormat DATEFORMATyyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
	DateFormat DATEFORMATyyyyddMMHHmmss = new SimpleDateFormat("yyyyddMMHHmmss");

	String DEFAULT_FILENAME = "*.csv"; // Default file name
	/**
	 * URLs ending in "=" or "?" expect the caller to append a query value, such as a language
	 * code, before use.
	 */
	String URL_DOWNLOADS = "https://www.vendor.example/downloads.aspx?LANGUAGE="; // URL Downloads
	String URL_EUROPESOFTWARES = "https://www.vendor.example/default.aspx?LANGUAGE="; // URL Home
	String URL_SOFTWARE = "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE="; // URL Software
	String URL_INSTALL = "https://activation.vendor.example/install.aspx?"; // URL Install
	String URL_UPGRADE = "https://www.vendor.example/UPGRADE/pspro.txt"; // URL Upgrade
	String URL_SUPPORT = "https://support.vendor.example/default.aspx?LANGUAGE="; // URL Support
	String URL_ADVERTISING = "https://redirect.vendor.example/redirections.aspx?SOFTWARE=PS&LANGUAGE="; // URL Advertising
	/**
	 * PATH_CFG and PATH_TEMPLATES resolve to the same file.
	 */
	String PATH_CFG = CL_Path.getDefault() + "pspro.cfg"; // Path config
	String PATH_LOG = CL_Path.getDefault() + "pspro.log"; // Path log
	String PATH_TEMPLATES = CL_Path.getDefault() + "pspro.cfg";
	String PATH_UPGRADE = CL_Path.getDefault() + "Upgrade/pspro.txt"; // Path upgrade
	String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36 Edge/17.17134"; // User agent 
	/**
	 * These key name strings each begin with the PREFIX1 value.
	 */
	String KEY = "PSKEY";
	String YEARKEY = "PSYEARKEY"; // Year key 
	String OKKEY = "PSOKKEY"; // Ok key
	String NAMEKEY = "PSNAMEKEY"; // Name key
	String LICENCEKEY = "PSLICENCEKEY"; // Licence key
	String HTTPKEY = "PSHTTPKEY";
	String DECLAREDKEY = "PSDECLAREDKEY";
	String PIRATEKEY = "PSPIRATEKEY";
}

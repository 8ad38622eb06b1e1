package Application;

import static org.junit.Assert.assertTrue;

import Licence.CL_Registry;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: the program's data files copied to the test's working folder, a local server on
 * 127.0.0.1, waiting for windows, reading and closing message boxes, and trapping System.exit.
 */
public class CL_TestHelper
{
	/**
	 * Status given to the last trapped System.exit; stays null until one is caught. Volatile
	 * because the exit may run on another thread than the test's.
	 */
	public static volatile Integer m_iExit = null;
	
	/** Copies XML/, Images/ and pspro.cfg into the working folder, empties the preferences and starts a 27-day trial. */
	public static void setUpWork() throws Exception
	{
		// basedir holds the program's files; user.dir is where the tests run, so the copies made
		// there can be changed by each test.
		Path base = Paths.get(System.getProperty("basedir")), work = Paths.get(System.getProperty("user.dir"));
		for (String s : new String[] { "XML", "Images", "pspro.cfg" })
		{
			try (Stream<Path> st = Files.walk(base.resolve(s)))
			{
				for (Path p : (Iterable<Path>) st::iterator)
				{
					// Relativizing against base keeps the folder name, e.g. base/XML/a.xml is
					// copied to work/XML/a.xml.
					Path to = work.resolve(base.relativize(p).toString());
					// Files.walk gives a folder before its content, so a file's parent folder
					// already exists when the file is copied.
					if (Files.isDirectory(p)) Files.createDirectories(to);
					else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		Files.deleteIfExists(work.resolve("pspro.log"));
		Preferences.userRoot().clear();
		CL_Registry.insertKEYS();
		// Three days back on the day of year; CL_LicenceTest shows this offset leaves 27 trial
		// days.
		Preferences.userRoot().put("PSKEY", "" + (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 3));
		CL_Application.m_sLang = "EN";
	}
	
	/** The main window as the licence dialog opens it. */
	public static CL_Controller startMainWindow() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> { CL_Application.m_controller = new CL_Controller(); CL_Application.m_controller.initialize(); });
		return CL_Application.m_controller;
	}
	
	/** Serves the folder on 127.0.0.1; the handler, when given, answers instead. Returns the base address. */
	public static String serve(String _sFolder, HttpHandler _handler) throws Exception
	{
		// Port 0 lets the system choose a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", _handler != null ? _handler : ex -> {
			// The request path starts with a slash and is resolved under the folder; anything that
			// is not a file answers 404.
			File f = new File(_sFolder, ex.getRequestURI().getPath());
			byte b[] = f.isFile() ? Files.readAllBytes(f.toPath()) : "not found".getBytes();
			ex.sendResponseHeaders(f.isFile() ? 200 : 404, b.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(b); }
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}
	
	public static void waitFor(BooleanSupplier _condition, long _lMillis)
	{
		long lEnd = System.currentTimeMillis() + _lMillis;
		// The condition is checked again after the deadline, so one met during the last sleep
		// still passes.
		while (!_condition.getAsBoolean() && System.currentTimeMillis() < lEnd)
			try { Thread.sleep(50); } catch (InterruptedException e) { }
		assertTrue("waited " + _lMillis + " ms", _condition.getAsBoolean());
	}
	
	/** The first component of that class under the root that passes the test. */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container _root, Class<T> _class, Predicate<T> _test)
	{
		for (Component c : _root.getComponents())
		{
			// Depth first: a component is tested before its children.
			if (_class.isInstance(c) && _test.test((T) c)) return (T) c;
			if (c instanceof Container) { T t = find((Container) c, _class, _test); if (t != null) return t; }
		}
		return null;
	}
	
	/** The window of that class, once it shows. */
	public static <T extends Window> T window(Class<T> _class)
	{
		Window w[] = new Window[1];
		// When several windows of the class show, the last one listed is returned.
		waitFor(() -> { for (Window x : Window.getWindows()) if (_class.isInstance(x) && x.isShowing()) w[0] = x; return w[0] != null; }, 15000);
		return _class.cast(w[0]);
	}
	
	public static void click(AbstractButton _button)
	{
		// invokeLater rather than invokeAndWait: a click that opens a modal dialog would otherwise
		// block the test thread until the dialog closes.
		SwingUtilities.invokeLater(_button::doClick);
	}
	
	/** The text of the message box that shows, which is then closed. */
	public static String closeMessage()
	{
		JOptionPane op[] = new JOptionPane[1];
		// Any showing JDialog that holds a JOptionPane counts, not only dialogs made by
		// JOptionPane.
		waitFor(() -> { for (Window x : Window.getWindows()) if (x instanceof JDialog && x.isShowing() && (op[0] = find((JDialog) x, JOptionPane.class, p -> true)) != null) return true; return false; }, 15000);
		Object o = op[0].getMessage();
		// The message is read before the dialog is disposed on the event thread.
		SwingUtilities.invokeLater(() -> SwingUtilities.getWindowAncestor(op[0]).dispose());
		// A JLabel message gives its text, any other object its toString.
		return (o instanceof JLabel) ? ((JLabel) o).getText() : o.toString();
	}
	
	public static boolean isMessageShown()
	{
		for (Window x : Window.getWindows())
			if (x instanceof JDialog && x.isShowing() && find((JDialog) x, JOptionPane.class, p -> true) != null) return true;
		return false;
	}
	
	/** System.exit records its status and throws instead of ending the tests. */
	@SuppressWarnings("removal")
	public static void trapExit()
	{
		System.setSecurityManager(new SecurityManager()
		{
			// Every other permission is allowed, so only exit is stopped.
			public void checkPermission(Permission _p) { }
			public void checkExit(int _iStatus)
			{
				// Only a call coming through Runtime.exit is stopped; m_iExit is set before the
				// throw so the test can read the status afterwards.
				for (StackTraceElement e : new Throwable().getStackTrace())
					if (e.getClassName().equals("java.lang.Runtime") && e.getMethodName().equals("exit")) { m_iExit = _iStatus; throw new SecurityException("exit " + _iStatus); }
			}
		});
	}
	
	@SuppressWarnings("removal")
	public static void untrapExit()
	{
		System.setSecurityManager(null);
	}
}

package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

/**
 * The CL_SplashScreen class defines a splash screen that can be
 * displayed while an application is loading up. It paints the splash
 * image with the major version number once the image is loaded.
 */
public class CL_SplashScreen extends JFrame implements CL_Constants
{
	/** Serial Version UID. */
	private static final long serialVersionUID = -5734243938589578280L;
	
	/**
	 * Set by the loader thread. paint draws nothing until imageLoaded is true.
	 */
	public static Image splashImage = null;
	public static boolean imageLoaded = false;
	
	public CL_SplashScreen()
	{
		setTitle("PSPro");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		
		setUndecorated(false);
		setResizable(false);
		
		addWindowFocusListener(new WindowFocusListener()
		{
			public void windowGainedFocus(WindowEvent arg0)
			{
				// Repaints on every focus change, so the image is drawn again after the window is
				// covered or reactivated.
				repaint();
			}
			
			public void windowLostFocus(WindowEvent arg0)
			{
				repaint();
			}
		});
	}
	
	/**
	 * Position at center of screen.
	 * 
	 * @param width int
	 * @param height int
	 */
	public void positionAtCenter (final int width, final int height)
	{
		int x, y;
		Dimension screenSize;
    	
		//Determine center of screen
		screenSize  = Toolkit.getDefaultToolkit().getScreenSize();
		// E.g. a 1920 x 1080 screen and a 400 x 300 image give x = 760 and y = 390. An image
		// larger than the screen gives negative values.
		x = (screenSize.width  - width)  / 2;
		y = (screenSize.height - height) / 2;
    	
		//Set frame bounds
		setBounds (x, y, width, height);
	}
	
	/**
	 * Paint the splash screen, including text overlays.
	 * 
	 * @param g Graphics
	 */
	public void paint(final Graphics g)
	{
		if (imageLoaded)
		{
			g.drawImage(splashImage, 0, 0, null);
			g.setColor(Color.BLACK);
			g.setFont(FONT_ARIAL_PLAIN_62);
			// Draws only the part of VERSION before the first dot, e.g. 5.2 draws 5, so VERSION
			// must hold a dot or substring throws. The baseline is half the image height plus 60,
			// e.g. 210 for a 300 px image.
			g.drawString(VERSION.substring(0, VERSION.indexOf(".")), 30, (splashImage.getHeight(null) / 2) + 20 + 40);
		}
	}
	
	/**
	 * Overrides the Container.update method to simply paint the splash screen.
	 * This prevents the typical behavior of painting the background first.
	 * 
	 * @param g Graphics
	 */
	public void update(final Graphics g)
	{
		paint(g);
	}
}//End CLASS

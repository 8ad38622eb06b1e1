package SplashScreen;

import java.awt.MediaTracker;
import java.awt.Toolkit;

/**
 * CL_AsyncImageLoader is a simple class that loads the splash image
 * asynchronously in the background and asks the splash screen to
 * repaint when done with loading the image.
 */
public class CL_AsyncImageLoader implements Runnable
{
	/** Name of the image file to load. */
	String imageFileName = null;

	/** Thread this loader runs in. */
	Thread loaderThread = null;

	/** Frame to notify when the image is loaded. */
	CL_SplashScreen parentFrame = null;

	/**
	 * Create a <I>CL_AsyncImageLoader</I> to load the specified image. A
	 * valid reference to a <I>CL_SplashScreen</I> frame is 
	 * needed for repaint requests.
	 * 
	 * @param parent	<I>CL_SplashScreen</I> reference for repaint requests.
	 * @param fileName	file name of image to start loading.
	 */
	public CL_AsyncImageLoader (final CL_SplashScreen  parent, final String fileName)
	{
		parentFrame = parent;
		imageFileName = fileName;
		// Created here but only started by start().
		loaderThread = new Thread (this);
	}

	/**
	 * Start the asynchronous loading of the image.
	 */
	public void start()
	{
		loaderThread.start();
	}

	/**
	 * Runnable interface implementation that loads the image, centers
	 * the splash screen on it and repaints. As a side effect it also sets
	 * the <I>CL_SplashScreen</I>'s <I>imageLoaded</I> flag to true to
	 * keep it from attempting to paint the splash screen until the
	 * image is fully loaded.
	 */
	public void run()
	{
		//Load the image in an offscreen buffer and wait for it to load
		CL_SplashScreen.splashImage = Toolkit.getDefaultToolkit().createImage(imageFileName);
		
		MediaTracker tracker = new MediaTracker(parentFrame);
		
		tracker.addImage(CL_SplashScreen.splashImage, 0);
		
		try
		{
			// Blocks until the image has either loaded fully or failed.
			tracker.waitForID(0);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			// An interrupted wait ends the whole application.
			System.exit(1);
		}
		
		if (tracker.isErrorID(0))
		{
			System.err.println("splashloader: error loading image " + imageFileName);
			// imageLoaded stays false, so the splash screen never draws the image and keeps its
			// size.
			return;
		}
		
		// Sizes the frame to the image and centres it before the flag below lets paint draw, so a
		// partial image is never drawn.
		parentFrame.positionAtCenter(CL_SplashScreen.splashImage.getWidth(null), CL_SplashScreen.splashImage.getHeight(null));
		
		CL_SplashScreen.imageLoaded = true;
		parentFrame.repaint();		
	}
}//End CLASS

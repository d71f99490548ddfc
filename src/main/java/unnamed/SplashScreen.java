package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows a centred splash image sized to the screen width, then switches to nextDisplayable three
 * seconds after each time it is shown.
 */
public final class SplashScreen extends Canvas {

    /** Display for our application. */
    private Display display;

    /** Next <code>Displayable</code> to show when this one has been dismissed. */
    private Displayable nextDisplayable;


	private Image splashImage;



	/**
	 * These sizes are read once, when the object is created; they set the background fill and the
	 * image centre, while the image choice uses the width at paint time.
	 */
	private int canvasWidth  = getWidth();
	private int canvasHeight = getHeight();
	private Timer timer      = new Timer();


    /** Constructor.
      * @param display            Display for this application.
      * @param nextDisplayable    Displayable to show when this one is dismissed. */
	 
	 
    public SplashScreen(Display display, Displayable nextDisplayable) {
        this.display         = display;
        this.nextDisplayable = nextDisplayable;
        display.setCurrent(this);
    }


	
	final public void paint(Graphics g) {

			// Fill in a background coloured rectangle
			g.setColor(178,200,222);
			g.fillRect(0,0,canvasWidth,canvasHeight);
			
			g.setColor(24,39,120);
			
			int screenWidth = getWidth();
			
			try{						
			// Takes the first threshold the width meets, so the largest image that fits is used;
			// e.g. a width of 240 gets the 170 image, and widths below 120 get the logo.
			if (screenWidth >= 320){    //320
				splashImage = Image.createImage("/images/QMMEsplash320.png");
			} else if (screenWidth >= 256){ //256
				splashImage = Image.createImage("/images/QMMEsplash256.png");
			} else if (screenWidth >= 170){
				splashImage = Image.createImage("/images/QMMEsplash170.png");
			} else if (screenWidth >=120){//120
				splashImage = Image.createImage("/images/QMMEsplash128.png");
			} else {
				splashImage = Image.createImage("/images/quitmatephonelogo100.png");
			}					
			}catch (IOException e){
			  // A missing image becomes an unchecked exception thrown out of paint.
			  throw new RuntimeException("SplashScreen: Unable to load Image: " + e);
			}
			g.drawImage(splashImage, canvasWidth/2, canvasHeight/2, Graphics.HCENTER | Graphics.VCENTER); 

			
	}

	/**
	* After 3 seconds, repaint the screen so as to show the finished splash screen
	* Then dismiss the splash screen
	*/
	final public void showNotify() {
		timer.schedule(new TimerTask() {
			final public void run() { repaint();dismiss(); }
		}
		, 3000);
	}

	private void dismiss() {
		// Cancelling the timer stops any further scheduled tasks before the display moves on.
		timer.cancel();
		display.setCurrent(nextDisplayable);
	}

}

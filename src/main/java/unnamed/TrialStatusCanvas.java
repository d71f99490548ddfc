package unnamed;

import TellaNix.QuitmateME;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This class records an NRT use in the stats record stores and briefly shows a confirmation,
 * or a notice that the trial has ended once the trial period is over.
 */

public final class TrialStatusCanvas extends Canvas {

	/** Display for our application. */
	private Display display;
	private Displayable nextDisplayable;
	private Timer timer = new Timer();

	private LongRecordStore store=new LongRecordStore();
	private NextTimeCalculator next=new NextTimeCalculator();
	public boolean trialActive=true;
	private int daysInUse;
	private int trialDays=QuitmateME.trialdays;


    public TrialStatusCanvas(Display display, Displayable nextDisplayable, int weekIndex) {
		this.display        = display;
		this.nextDisplayable = nextDisplayable;
        // The incremented index becomes the record ID in weeklynrt; since record IDs start at 1, a
        // week index of 0 maps to record 1.
        weekIndex=weekIndex+1;
		// Create the calendar for the current time
		Calendar calendar=Calendar.getInstance();
		TimeZone tz=TimeZone.getDefault();
		int             offset = tz.getRawOffset();
		Date date=new Date(System.currentTimeMillis());
		long milliseconds=date.getTime();  // the current time in milliseconds
		calendar.setTime(date);

		int year=calendar.get(Calendar.YEAR);
		int month=calendar.get(Calendar.MONTH);
		int day=calendar.get(Calendar.DATE);
		int dayOfWk=calendar.get(Calendar.DAY_OF_WEEK)-1;
		int hour=calendar.get(Calendar.HOUR_OF_DAY);
		int minutes=calendar.get(Calendar.MINUTE);
		int seconds=calendar.get(Calendar.SECOND);


		long firstDayUsed=0;

		// Get the day on which the user first ran the application (record 1)
		try {
			firstDayUsed=store.readValue("quitstats",1);
		}
		catch(Exception e) {
			System.out.println("Unable to get day 1st used");
		}
        
		// Calculate the number of days that the user has been running the application
		long timeInUse=0;
		// Whole UTC days since the epoch minus the day number stored in record 1; e.g.
		// 1,000,000,000,000 ms gives day 11574. If record 1 cannot be read, readValue gives 0, so
		// the difference exceeds 34 and the trial ends.
		daysInUse=(int)(milliseconds/86400000L) - (int)firstDayUsed;
        System.out.println("NRTRecorded: Days in use "+daysInUse);
		// Ends the trial after trialDays, except that days 27 to 34 inclusive stay active.
		if ((daysInUse>trialDays && daysInUse<27) || daysInUse>34) {
            trialActive=false;
            // Returning here skips both counters and the setCurrent call, so the constructor does
            // not show this canvas.
            return;
        }

		// Update the NRT count record (record 15)
		try {
          // incrementRecord leaves an empty record unchanged; failures are only printed.
          store.incrementRecord("quitstats",15);
        }
        catch(Exception excpt) {
          System.out.println("NRTRecorded: Unable to update QUIT_STATS RS"+excpt);
        }
        
        // Update the weeknum record for the week of the current time
        // add one so as not to use the first record
        try {
	        store.incrementRecord("weeklynrt",weekIndex);
        }
        catch(Exception excpt) {
          System.out.println("NRTRecorded: Unable to update Weekly NRT RS "+excpt);
        }


		// Set the screen to this one
		display.setCurrent(this);
    }

    final public void paint(Graphics g) {
        String message = "";

		g.setColor(0,255,0);
        g.fillRect(0,0,getWidth(),getHeight());

		Font font;
		if(getWidth()>200) {
				font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_LARGE);
		}
		else {
			font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL);
		}
		// Write the text on the screen
		g.setFont(font);
		g.setColor(0,0,0);
        if (trialActive) {
            message="- NRT Recorded -";
            g.drawString(message, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.BOTTOM);
        }
        else {
            message="- Trial Ended -";
            g.drawString(message, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.BOTTOM);
        }

    }

	final public void showNotify() {
		timer.schedule(new TimerTask() {
			final public void run() {
				// Moves on to nextDisplayable one second after each time the canvas is shown.
				dismiss();
			}
		}, 1000);
	}

	private void dismiss() {
		timer.cancel();
		display.setCurrent(nextDisplayable);
	}

}

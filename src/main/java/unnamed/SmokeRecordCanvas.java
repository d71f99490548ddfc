/*
 * Records one smoke and briefly confirms it on screen. The constructor counts whole days since
 * first use and, inside the allowed window, increments counters in the "quitstats", "monthly",
 * "weeklysmoke", "daily" and "hourly" stores. It also stores the current time in the "smoke" store
 * and the wait since the previous slot in "quitstats". paint reads the recorded flag, trialDays
 * and daysElapsed set there, and showNotify schedules a one-second return to the given screen.
 */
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
 * Canvas which records smoking, in focus for 1 second only
 */
public final class SmokeRecordCanvas extends Canvas {

    private Display display;
    private Displayable returnScreen;
    private Timer timer = new Timer();
    private LongRecordStore recordStore = new LongRecordStore();
    public boolean recorded = true;
    private int daysElapsed;
    private int trialDays = 0;

    /**
     * All recording happens here, not when the canvas is painted: each construction counts one
     * cigarette. monthIndex and weekIndex arrive zero-based and are shifted by one before use as record
     * indexes, as hourOfDay is below.
     */
    public SmokeRecordCanvas(Display display, Displayable returnScreen, int monthIndex, int weekIndex){

        new NextTimeCalculator();

        // Copied once, so paint computes the remaining days from the same value used for the
        // window test.
        trialDays = QuitmateME.trialdays;

        // Display set up
        this.display = display;
        this.returnScreen = returnScreen;

        monthIndex++;
        weekIndex++;

        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        int gmtOffM = tz.getRawOffset();

        long dateLong = System.currentTimeMillis();
        Date dateDate = new Date(dateLong);
        long timeLong = dateDate.getTime();


        calendar.setTime(dateDate);
        // Get Year
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int date = calendar.get(Calendar.DATE);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so it is used directly as the
        // "daily" record index. HOUR_OF_DAY (0 to 23) gets +1 to become records 1 to 24.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        int mins = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        // get number of days since installation
        long firstDayRead=0;

        try{
                firstDayRead = recordStore.readValue("quitstats", 1);
        }catch(Exception e){
            System.out.println("Unable to get day 1st used");
        }
        // Integer division by 86,400,000 ms gives whole UTC days since the epoch. If reading
        // record 1 failed, firstDayRead stays 0, so daysElapsed becomes the full epoch day count,
        // which is above 34, and recording is refused.
        long daySinceEpoch = timeLong / 86400000;
        int daysSinceEpochInt = (int) daySinceEpoch;
        // The test below allows recording while daysElapsed is at most trialDays or lies from 27
        // to 34. With trialDays 14, days 10 and 30 record; days 20 and 35 do not.
        daysElapsed = daysSinceEpochInt - (int)firstDayRead;

        // stop recording once the trial period has run out
        if((daysElapsed > trialDays && daysElapsed < 27) || daysElapsed > 34){
        	// unable to record value
        	recorded = false;
        		
        }else{

	        int currentIndex = 0;
	        long waitTime = 0;
	        // write to QUIT_STATS RS (total number smoked)
	        try{
	            recordStore.incrementRecord("quitstats", 3);

	            recordStore.incrementRecord("quitstats", 9);

	            // The new value of record 9 selects the "smoke" slot for this smoke; if the update
	            // fails, currentIndex stays 0.
	            currentIndex = (int) recordStore.readValue("quitstats", 9);

	        }
	            catch(Exception e){
	                System.out.println("Unable to update QUIT_STATS RS");
	            }
	        // Each store update has its own try, so one failing store still lets the others be
	        // written.
	        try{
	            recordStore.incrementRecord("monthly", monthIndex);
	        }catch(Exception e){
	            System.out.println("Unable to update monthly RS");
	        }
	        try{
	            recordStore.incrementRecord("weeklysmoke", weekIndex);
	        }catch(Exception e){
	            System.out.println("Unable to update Weekly smoke RS");
	        }

	        try{
	            recordStore.incrementRecord("daily", dayOfWeek);
	        }catch(Exception e){
	            System.out.println("Unable to update daily RS");
	        }
	        try{
	            recordStore.incrementRecord("hourly", hourOfDay+1);
	        }catch(Exception e){
	            System.out.println("Unable to update hourly RS");
	        }

	        long timeSmokes = 0;
	        long timeNextSmokes = 0;
	        try{


	            try{

	            	// Both reads must come before storeValue below overwrites slot currentIndex.
	            	// If either read fails, its value stays 0 and the wait is computed from that.
	            	timeSmokes = recordStore.readValue("smoke", currentIndex);

	            	timeNextSmokes = recordStore.readValue("smoke", currentIndex+1);
	            }
	            catch(Exception e){
	                System.out.println("unable to get values to calculate wait time "+e );
	            }

	            // calculate wait time need to update QUIT_STATS entries
	            waitTime = timeNextSmokes - timeSmokes;

	            // write smoke entry to smoke RS
	            recordStore.storeValue("smoke", currentIndex, timeLong);

	            // write time of the last smoke
	            recordStore.writeValue("quitstats", 4, timeLong);

	            // write last wait in ms
	            recordStore.writeValue("quitstats", 5, waitTime);

	        }catch(Exception e){
	            System.out.println("Unable to add value to smoke rs" + e);
	        }

	        // show this canvas until the timer returns to the previous screen
	        display.setCurrent(this);
	        // Only this branch makes the canvas current; when recording is refused, the
	        // constructor leaves the display unchanged.
	        recorded = true;
        }
    }

    public void paint(Graphics graphics){
        graphics.setColor(0, 255, 255);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        int fontSize = (getWidth() > 200)?Font.SIZE_LARGE:Font.SIZE_SMALL;
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, fontSize));
        graphics.setColor(0,0,0);
        if (recorded){
        	graphics.drawString("- Smoke Recorded -", getWidth()/2, (getHeight()/2)-10, Graphics.BOTTOM|Graphics.HCENTER);                
        	// Calculate remaining trial days
        	int remainingDays = trialDays - daysElapsed;
        	// Clamped so a trial that ran past its length shows 0: trialDays 14 and daysElapsed 30
        	// give 0 rather than -16.
        	if (remainingDays < 0){
        		remainingDays = 0;
        	}
        	graphics.drawString("- "+remainingDays+" days left -", getWidth()/2,(getHeight()/2)+10, Graphics.BOTTOM|Graphics.HCENTER); 
        }else{
        	graphics.drawString("- Trial Ended -", getWidth()/2, (getHeight()/2)-10, Graphics.BOTTOM|Graphics.HCENTER);                
        	graphics.drawString("- www.smokestop.example -", getWidth()/2,(getHeight()/2)+10, Graphics.BOTTOM|Graphics.HCENTER); 
        }
        
    }


    /**
     * The platform calls this each time the canvas becomes visible; the task fires once after 1000
     * ms on the Timer's own thread.
     */
    public void showNotify(){
        timer.schedule(new TimerTask() {
            public void run() {
                cancelAndReturn();
            }
        }, 1000);
    }

    /**
     * cancel ends the Timer's thread, and a cancelled Timer rejects later schedule calls.
     */
    private void cancelAndReturn() {
        timer.cancel();
        display.setCurrent(returnScreen);
    }

}

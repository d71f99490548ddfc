package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen display of the next target time, a live countdown to it and the day's status. A
 * thread started in the constructor repaints once a second, and every paint recomputes all values
 * from quitData and the clock.
 */
public final class QuitMonitorCanvas extends Canvas implements Runnable {
   
    public int canvasWidth;
    public boolean running;
    private LongRecordStore statsStore;
    private GraphicsHelper historyShifter; 
    private NextTimeCalculator timeCalculator;
    public Image[] digitImages;
    private Image[] statusImages;
    private Image background;
    public int digitLeftX, digit2X, digit3X, digit4X, digit5X, digit6X, digit7X, digit8X;
    public int layoutDone, digitHeight, digitWidth;
    public Font font;
    private int yOffset;
    public int hourTens, hourOnes, minuteTens,minuteOnes, secondTens, secondOnes;
    private String todayLabel, numberTodayLabel, yesterdayLabel, statusLabel;
    private int targetMode;
    private String targetLabel, countdownLabel, informationLabel, learningLabel, doNotSmokeLabel;
    public int targetHours, targetMinutes, targetSeconds;
    public int countdownTotalHours, countdownTotalMinutes, countdownTotalSeconds;
    public int countdownHourTens, countdownHourOnes, countdownMinuteTens, countdownMinuteOnes; 
    public int countdownSecondTens, countdownSecondOnes;                          // tens and ones for count down display
    public long smokedToday, smokedYesterday;                                        // number smoked today, number smoked yesterday
    public int statusIndex;                                               // index of which status to display
    public long quitFlag;                                               // didn't smoke yesterday flag
    public int blinkFlag;                                               // alternates the blinking icons
    public int iconMargin;
    public long daysSinceStart, startDay, lastDay;                          // days since start, start day number, last recorded day number
    public long nowMillis, localMillis;                       // current time in ms, current time shifted by the time zone offset
    public int dayNumber;                                              // dayNumber is the current local time in days since 1 / 1 / 1970
    public long targetMillis;                               // target dateTimeInMillis for next cig
    public int negativeFlag;                                            // negative flag
    public int secondsRemaining;                                      // number of seconds to countdown
    public Date targetDate;
    public Calendar calendar;
    private long[] quitData, settings;

    /**
     * digitImages must hold the ten digits at 0 to 9 and a separator at 10, and statusImages needs
     * indices 0 to 7. quitData is read at 0, 1 and 7 to 10, and settings at 1. The arrays are held
     * by reference, so the day rollover in paint writes into the caller's quitData.
     */
    public QuitMonitorCanvas(Image background, Image[] digitImages, 
            long[] quitData, Image[] statusImages, long[] settings) {
        canvasWidth = getWidth();
        running = true;
        statsStore = new LongRecordStore();
        historyShifter = new GraphicsHelper();
        timeCalculator = new NextTimeCalculator();
        this.digitImages = new Image[11];
        digitLeftX = 0;
        digit2X = 0;
        digit3X = 0;
        digit4X = 0;
        digit5X = 0;
        digit6X = 0;        
        digit7X = 0;
        digit8X = 0;
        layoutDone = 0;
        digitHeight = 0;
        digitWidth = 0;
        font = null;
        yOffset = 20;
        hourTens = 0;
        hourOnes = 0;
        minuteTens = 0;
        minuteOnes = 0;
        secondTens = 0;
        secondOnes = 0;
        todayLabel = "today";
        numberTodayLabel = "number today";
        yesterdayLabel = "yest";
        statusLabel = "sts";
        targetMode = 0;
        targetLabel = "target";
        countdownLabel = "countdown";
        informationLabel = "information";
        learningLabel = "learning";
        doNotSmokeLabel = "do not smoke";
        targetHours = 0;
        targetMinutes = 0;
        targetSeconds = 0;
        countdownTotalHours = 0;
        countdownTotalMinutes = 0;
        countdownTotalSeconds = 0;
        countdownHourTens = 0;
        countdownHourOnes = 0; 
        countdownMinuteTens = 0;
        countdownMinuteOnes = 0;
        countdownSecondTens = 0;
        countdownSecondOnes = 0;
        smokedToday = 0;
        smokedYesterday = 0;
        statusIndex = 0;
        quitFlag = 0;
        blinkFlag = 0;
        iconMargin = 10;
        daysSinceStart = 0;
        startDay = 0;
        lastDay = 0;
        nowMillis = 0;      
        localMillis = 0;
        dayNumber = 0;
        secondsRemaining = 0;
        
        // initialise variables
        this.background = background;
        this.digitImages = digitImages;
        this.quitData = quitData; 
        this.settings = settings;
        this.statusImages = statusImages;
        
        // start thread to update screen every second
        Thread updater = new Thread(this);
        // The thread starts before the constructor returns, so repaints can be queued as soon as
        // the canvas exists. It stops only when running is set to false.
        updater.start();
    }
    
    public final void paint(Graphics graphics) {        
        
        // Reset every paint because each drawing step below advances yOffset from the top.
        yOffset = 0;
           
        // calculate initial values
        negativeFlag = 0;                                       // start with negative flag off
        // A negative result is read as a sign plus a magnitude. The absolute value is the target
        // time in milliseconds, and the sign sets negativeFlag.
        targetMillis =  timeCalculator.computeNextTime(quitData);           // calculate next cigarette
        if (targetMillis < 0) {                                               // check for negative number first
            targetMillis *= -1;
            negativeFlag = 1;
        }
        smokedToday = quitData[8];
        smokedYesterday = quitData[9];
        
        targetDate = new Date(targetMillis);                       // create target date
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset excludes daylight saving, so localMillis and dayNumber shift by the
        // standard offset only. While daylight saving is in effect, the day boundary can differ
        // from local midnight.
        int tzOffset = tz.getRawOffset();
        Date today = new Date(System.currentTimeMillis());
        Date localToday = new Date(System.currentTimeMillis() + tzOffset);
        nowMillis = today.getTime();
        localMillis = localToday.getTime();
        
        // check if time up
        if (targetMillis > nowMillis) {
            // The flag survives only when the target is not in the future. It turns the countdown
            // box green instead of red.
            negativeFlag = 0;                             // clear negative flag
        }
        
        // calculate countdown hours, minutes and seconds
        if (targetMillis > 0)
                secondsRemaining = (int)((targetMillis - nowMillis)/1000);                      // divide by 1000 to convert to seconds
        else
            secondsRemaining = 0;
        
        // The difference is divided down to seconds before the cast to int. Taking the absolute
        // value makes an overdue target count upward instead of producing negative digits.
        if (secondsRemaining < 0)
            secondsRemaining = secondsRemaining * -1;
                  
        // Example: 3725 seconds gives 1 hour, (3725 - 3600) / 60 = 2 minutes, and 3725 - 3600 -
        // 120 = 5 seconds.
        countdownTotalHours = secondsRemaining/3600;
        countdownTotalMinutes = (secondsRemaining - (countdownTotalHours*3600))/60;
        countdownTotalSeconds = secondsRemaining - (countdownTotalHours*3600) - (countdownTotalMinutes*60);
        
        // Only two digit images show hours, so 100 hours or more displays as 99. Minutes and
        // seconds keep their true values.
        if (countdownTotalHours > 99)
            countdownTotalHours = 99;

        // countdown
        countdownHourTens = countdownTotalHours/10; 
        // The ones digit is the value minus ten times its tens digit, so 47 gives 4 and 7. Every
        // digit must stay within 0 to 9 to index digitImages.
        countdownHourOnes = countdownTotalHours - (countdownHourTens * 10);
       
        countdownMinuteTens = countdownTotalMinutes/10;
        countdownMinuteOnes = countdownTotalMinutes - (countdownMinuteTens * 10);
        
        countdownSecondTens = countdownTotalSeconds/10;
        countdownSecondOnes = countdownTotalSeconds - (countdownSecondTens * 10);
       
        // -------------------------------------------------------------------

        // work out target times (based on current time and next time)
        calendar = Calendar.getInstance();
        // targetHours, targetMinutes and targetSeconds hold the target time, read through a
        // default-zone Calendar, not the present time.
        calendar.setTime(targetDate);
        targetHours = calendar.get(Calendar.HOUR_OF_DAY);
        targetMinutes = calendar.get(Calendar.MINUTE);
        targetSeconds = calendar.get(Calendar.SECOND);
        // Whole days since 1970 in local standard time. One day is 86,400,000 ms, so any moment on
        // day 20000 gives 20000.
        dayNumber = (int)(localMillis/86400000);
     
        // handle screen layout when first run
        if (layoutDone == 0) {
            // Layout runs only on the first paint, using the width captured in the constructor.
            // Here the row starts 108 px left of centre. With 32 px digits the slots span 184 + 32
            // = 216 px, which centres the row.
            if (canvasWidth > 250) {
                font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                todayLabel = "today";
                yesterdayLabel = "yest";
                statusLabel = "status";
                digitLeftX = (canvasWidth/2) - 108;
                digit2X = digitLeftX + 32;
                digit3X = digit2X + 32;
                digit4X = digit3X + 12;
                digit5X = digit4X + 32;
                digit6X = digit5X + 32;
                digit7X = digit6X + 12;
                digit8X = digit7X + 32;
            }
            else if (canvasWidth > 170)    // QVGA
            {
                font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                todayLabel = "tdy";
                yesterdayLabel = "yst";
                statusLabel = "status";            
                digitLeftX = (canvasWidth/2) - 74;
                digit2X = digitLeftX + 22;
                digit3X = digitLeftX + 45;
                digit4X = digitLeftX + 52;
                digit5X = digitLeftX + 74;
                digit6X = digitLeftX + 97;
                digit7X = digitLeftX + 105;
                digit8X = digitLeftX + 127;
            } else {
                font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);        
                todayLabel = "tdy";
                yesterdayLabel = "yst";
                statusLabel = "sts";
                digitLeftX = (canvasWidth/2) - 40;
                digit2X = digitLeftX + 12;
                digit3X = digitLeftX + 24;
                digit4X = digitLeftX + 28;
                digit5X = digitLeftX + 40;
                digit6X = digitLeftX + 52;
                digit7X = digitLeftX + 56;
                digit8X = digitLeftX + 68;
            }

            layoutDone = 1;                                                   // set flag so this is only run 1 time
            // Digit 8 sets the size for the whole row, so all digit images are expected to share
            // its width and height.
            digitHeight = digitImages[8].getHeight();                        // get digit img height for layout
            digitWidth = digitImages[8].getWidth();                          // get digit img width for layout         
        }

        // If quitData is too short, the catch leaves lastDay and startDay at their previous
        // values, which start at 0.
        try {
            lastDay = quitData[7];
            startDay = quitData[0];
        } catch (Exception e) {
            System.out.println("Unable to check days used");
        }
        
        // When the local day passes the last recorded day, the store and quitData roll over. Store
        // record n pairs with quitData[n-1], as records 2 and 8 show. Each store write comes
        // before its array update, so a failed write leaves lastDay behind and the rollover is
        // retried on the next paint.
        if (lastDay < dayNumber)             // a new day has started since the last check
        {  try {
            statsStore.writeValue("quitstats", 2, dayNumber);               // update last quit date
            quitData[1] = dayNumber;

            statsStore.writeValue("quitstats", 8, dayNumber);     // update last recorded day
            quitData[7] =   dayNumber;

            // Records 9, 10 and 11 change only in the store until the reload below. Today's
            // count is copied into record 10, record 9 is zeroed and record 11 is set to 1.
            smokedYesterday =  quitData[8];                               // today's count becomes yesterday's
            statsStore.writeValue("quitstats", 10,smokedYesterday);
            statsStore.writeValue("quitstats", 9, 0);                   // set current days to zero
            statsStore.writeValue("quitstats", 11, 1);                  // set to didn't smoke yesterday flag
            
            // run shift if required
            if ((dayNumber - startDay) > 29) {
                // A failed shift is only logged, so the reload below still runs.
                try {
                    historyShifter.shiftRecords("monthly", 28);
                } catch (Exception e) {
                    System.out.println("QMCanvas: Unable to run ShiftDownAndAddOne");
                }
            }

             try {
                // Reloading brings the values just written into quitData. If it fails, the array
                // keeps the old values of records 9 to 11.
                statsStore.readValues("quitstats", quitData);
            } catch (Exception e) {
                System.out.println("QMCanvas: unable to load quitstats array " + e);
            }
            
        } catch (Exception e) {
            System.out.println("QMCanvas: unable to initialise" + e);
        }
    }
        
        // UPDATE DISPLAY
        graphics.setFont(font);
        // font is set by the first-layout block above, which must run before this line.
        int fontHeight = font.getHeight();
        graphics.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
        // settings[1] is 0 for 24-hour and 1 for AM/PM. Any other value keeps the previous label
        // and unchanged hours.
        targetMode = (int)settings[1];
        
        switch (targetMode) {                                                 // 0 = 24hr, 1 = AM/PM
        case 0:
                targetLabel = "target (24hr)";
            break;
        case 1:
            
            if (targetHours < 12) {
                targetLabel = "target (am)";
            } else {
                targetLabel = "target (pm)";
            }
            
            // pm mode check, subtract 12 from hours after noon
            if (((targetMode == 1) && (targetHours > 12))) {
                    // Only hours 13 to 23 are reduced, so noon stays 12 and midnight shows as 0.
                    targetHours-=12;
            }
            break;
        default:
            break;
       }
        
        // get tens and ones versions
        hourTens = targetHours/10;
        // Hours are 0 to 23, so hourTens is at most 2.
        hourOnes = targetHours - (hourTens * 10);
        minuteTens = targetMinutes/10;
        minuteOnes = targetMinutes - (minuteTens * 10);
        secondTens = targetSeconds/10;
        secondOnes = targetSeconds - (secondTens *10);
        // work out which status to show
        quitFlag = quitData[10];                                                  // flag for if didn't smoke yesterday or not

        // smokedToday was read before any rollover in this paint, while quitFlag is read after the
        // reload. The first matching test wins, so a zero count hides the flag. statusIndex
        // selects statusImages 0 to 4.
        if (smokedToday == 0)
            statusIndex = 0;                      // start with no status
        else if (quitFlag == 1)
            statusIndex = 1;                   // didn't smoke yesterday
        else if (smokedToday < smokedYesterday)
            statusIndex = 2;
        else if (smokedToday == smokedYesterday)
            statusIndex = 3;
        else if (smokedToday > smokedYesterday)
            statusIndex = 4;
        // draw flags
        if (canvasWidth > 170) {
            // Wider screens push everything 20 px down and move the corner icons further in. The
            // width never changes, so this applies identically on every paint.
            yOffset += 20;
            iconMargin = 15;
        }

        
        // Zero on the first recorded day, which selects the learning text and the count-only
        // footer.
        daysSinceStart = quitData[7] - quitData[0];
        // Unless today matches or passes yesterday after day one, icons 5 and 6 swap sides on
        // each paint. The one-second repaint turns this into a blink, and any extra repaint also
        // toggles it.
        if ((statusIndex == 3) && (daysSinceStart > 0)) {
            graphics.drawImage(statusImages[6],iconMargin,iconMargin, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(statusImages[6],canvasWidth - iconMargin,iconMargin, Graphics.HCENTER | Graphics.VCENTER);
        } else if ((statusIndex == 4) && (daysSinceStart > 0)){
            graphics.drawImage(statusImages[7],iconMargin,iconMargin, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(statusImages[7],canvasWidth - iconMargin,iconMargin, Graphics.HCENTER | Graphics.VCENTER);
          } else if (blinkFlag == 1) {
           graphics.drawImage(statusImages[5],iconMargin,iconMargin, Graphics.HCENTER | Graphics.VCENTER);
           graphics.drawImage(statusImages[6],canvasWidth - iconMargin,iconMargin, Graphics.HCENTER | Graphics.VCENTER);
           blinkFlag = 0;
        } else {
           graphics.drawImage(statusImages[6],iconMargin,iconMargin, Graphics.HCENTER | Graphics.VCENTER);
           graphics.drawImage(statusImages[5],canvasWidth - iconMargin,iconMargin, Graphics.HCENTER | Graphics.VCENTER);   
           blinkFlag = 1;
        } 
      
        // update clock / countdown
        if (((daysSinceStart == 0) || (statusIndex >= 3)) || (quitData[9] == 0)) {
            // The information panel replaces both clocks in three cases: on the first day, when
            // today's count equals or passes yesterday's, or when record 10 is 0.
            yOffset += 20;
            graphics.setColor(0,0,0);                                             // set colour to black
            graphics.drawString(informationLabel, canvasWidth/2, yOffset, Graphics.TOP | Graphics.HCENTER);
            yOffset = yOffset + fontHeight + 4;                                           // update yOffset
            graphics.setColor(255,255,255);                                       // set colour to white
            // The box runs from 5 px left of the first digit to 3 px right of the last. With the
            // 216 px row it is 224 px wide, and the grey inner border sits 1 px inside the outer
            // one.
            graphics.fillRect(digitLeftX - 5, yOffset-4, digit8X - digitLeftX + digitWidth + 8, 8 + fontHeight);
            graphics.setColor(100,100,90);                    // grey inner border
            graphics.drawRect(digitLeftX - 4, yOffset-3, digit8X - digitLeftX + digitWidth + 6, 8 + fontHeight - 2);
            graphics.setColor(182,182,170);   // outer border
            graphics.drawRect(digitLeftX - 5, yOffset-4, digit8X - digitLeftX + digitWidth + 8, 8 + fontHeight);
            graphics.setColor(0,0,0);
            if ((quitData[7] - quitData[0]) == 0)
                graphics.drawString(learningLabel, canvasWidth/2, yOffset, Graphics.TOP | Graphics.HCENTER);
            else
                graphics.drawString(doNotSmokeLabel, canvasWidth/2, yOffset, Graphics.TOP | Graphics.HCENTER);
            yOffset = yOffset + 4 + fontHeight;                                        // move down by one line
        } else { 
            graphics.setColor(0,0,0);                                     // set colour to black
            graphics.drawString(targetLabel, canvasWidth/2, yOffset, Graphics.TOP | Graphics.HCENTER);
            yOffset = yOffset + fontHeight + 4;

            // draw box white background
            graphics.setColor(255,255,255);                                       // set colour to white
            graphics.fillRect(digitLeftX - 5, yOffset-4, digit8X - digitLeftX + digitWidth + 8, 8 + digitHeight);
            graphics.setColor(100,100,90);                    // grey inner border
            graphics.drawRect(digitLeftX - 4, yOffset-3, digit8X - digitLeftX + digitWidth + 6, 8 + digitHeight - 2);
            graphics.setColor(182,182,170);   // outer border
            graphics.drawRect(digitLeftX - 5, yOffset-4, digit8X - digitLeftX + digitWidth + 8, 8 + digitHeight);

            // draw leds                             
            graphics.drawImage(digitImages[hourTens],digitLeftX,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[hourOnes],digit2X,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[10],digit3X,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[minuteTens],digit4X,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[minuteOnes],digit5X,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[10],digit6X,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[secondTens],digit7X,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[secondOnes],digit8X,yOffset, Graphics.LEFT | Graphics.TOP);

            // move down a line
            yOffset = yOffset + 4 + digitHeight;

            // draw countdown
            graphics.setColor(0,0,0);
            graphics.drawString(countdownLabel, canvasWidth/2, yOffset, Graphics.TOP | Graphics.HCENTER);
            yOffset = yOffset + 4 + fontHeight;                                            // move down by one line

            // Red while counting down; green only when negativeFlag survived.
            if (negativeFlag == 0) 
                graphics.setColor(255,0,0);
            else
                graphics.setColor(0,255,0);

            graphics.fillRect(digitLeftX - 5, yOffset-4, digit8X - digitLeftX + digitWidth + 8, 8 + digitHeight);            
            graphics.setColor(100,100,90);                    // grey inner border
            graphics.drawRect(digitLeftX - 4, yOffset-3, digit8X - digitLeftX + digitWidth + 6, 8 + digitHeight - 2);
            graphics.setColor(182,182,170);   // outer border
            graphics.drawRect(digitLeftX - 5, yOffset-4, digit8X - digitLeftX + digitWidth + 8, 8 + digitHeight);
            graphics.drawImage(digitImages[countdownHourTens],digitLeftX,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[countdownHourOnes],digit2X,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[10],digit3X,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[countdownMinuteTens],digit4X,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[countdownMinuteOnes],digit5X,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[10],digit6X,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[countdownSecondTens],digit7X,yOffset, Graphics.LEFT | Graphics.TOP);
            graphics.drawImage(digitImages[countdownSecondOnes],digit8X,yOffset, Graphics.LEFT | Graphics.TOP);

            yOffset = yOffset + 5 + digitHeight;                                             // move down by one line
        }
        
        // display not smoked today
        graphics.setColor(0,0,0);
        // On the first day only today's count is shown.
        if ((quitData[7] - quitData[0]) == 0) {
            graphics.drawString(numberTodayLabel, canvasWidth/2, yOffset, Graphics.TOP | Graphics.HCENTER);
            yOffset = yOffset + 2 + fontHeight;
            graphics.drawString(smokedToday + "", canvasWidth/2, yOffset, Graphics.TOP | Graphics.HCENTER);
        } else if (canvasWidth > 170) {
            graphics.drawString(todayLabel, digitLeftX - 5, yOffset, Graphics.TOP | Graphics.LEFT);                     // top so that we can draw number below of same size as label
            graphics.drawString(statusLabel, canvasWidth/2, yOffset, Graphics.TOP | Graphics.HCENTER);
            // The x works out to digit8X + digitWidth + 3, the right edge of the box, so the
            // right-aligned text lines up with it.
            graphics.drawString(yesterdayLabel, digitLeftX - 5 + digit8X - digitLeftX + digitWidth + 8, yOffset, Graphics.TOP | Graphics.RIGHT);
            yOffset = yOffset + 2 + fontHeight ;
            graphics.drawString(smokedToday + "", digitLeftX - 5, yOffset, Graphics.TOP | Graphics.LEFT);                 // top so same font size as above
            graphics.drawImage(statusImages[statusIndex],canvasWidth/2,yOffset, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString(smokedYesterday + "", digitLeftX - 5 + digit8X - digitLeftX + digitWidth + 8, yOffset,  Graphics.TOP | Graphics.RIGHT);
        } else {
            graphics.drawString("t:" + smokedToday, digitLeftX - 5, yOffset + 3, Graphics.TOP | Graphics.LEFT);                 // top so that we can draw number below of same size as label
            graphics.drawImage(statusImages[statusIndex],canvasWidth/2,yOffset, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("y:" + smokedYesterday, digitLeftX - 5 + digit8X - digitLeftX + digitWidth + 8, yOffset + 3,  Graphics.TOP | Graphics.RIGHT);
        }
    }
    
    /**
     * repaint only queues a paint, so the one-second sleep sets the rate. An interrupt ends the
     * thread with a RuntimeException, and updates stop.
     */
    public final void run() {                 //thread to repaint screen
        while (running) {
            repaint();                    // run paint function
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                throw new RuntimeException(
                        "exception: " + e);
            }
        }
    }
}

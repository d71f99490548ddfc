package TellaNix;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.SmokeRecordCanvas;
import unnamed.SmokePromptCanvas;
import unnamed.GraphicsHelper;
import unnamed.HelpForm;
import unnamed.QuitStatsForm;
import unnamed.SplashScreen;
import unnamed.LongRecordStore;
import unnamed.BarChartCanvas;
import unnamed.TrialStatusCanvas;
import unnamed.QuitMonitorCanvas;
import unnamed.DemoData;
import unnamed.AmPmReportCanvas;
import unnamed.NrtPlaceholderCanvas;
import unnamed.RecordStoreInit;
import unnamed.NextTimeCalculator;

/**
 * This is the QuitMateME midlet
 */
public class QuitmateME extends MIDlet implements CommandListener {
    public QuitMonitorCanvas quitmateCanvas; //main Canvas for the QuitMate ME application
    //these arrays are used for various purposes in the app
    public long[] hourlyvalues = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,};
    public long[] dailyvalues =  {0,0,0,0,0,0,0,};
    public long[] monthlyvalues = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,};
    public long[] quitstatsvalues = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    public long[] prefsvalues = {0,0,0,0,0};
    public long[] weeklysmokevalues = {0,0,0,0,0,0,0,0,0,0,0,0};
    public long[] weeklynrtvalues = {0,0,0,0,0,0,0,0,0,0,0,0};
    
    public static String APP_NAME = "QuitmateME";

    private Display display;   // main Display for the application
    private Form preferencesForm;  //Form to display preferences to the user
    private List settingsList; //List to display settings to the user
    
    public static final String QUIT_STATS = "quitstats"; //Holds quit stats values
    public static final String DAILY_STORE = "daily"; //7 Element array, 1 element per day
    public static final String HOURLY_STORE = "hourly"; //24 Element array, 1 element per hour
    public static final String MONTHLY_STORE = "monthly"; //30 Element array, 1 element per day
    public static final String SMOKE = "smoke"; //Smoke event times
    public static final String PREFS = "prefs";  //5 Element array
    public static final String WEEKLYSMOKE_STORE = "weeklysmoke";
    public static final String WEEKLYNRT_STORE = "weeklynrt";
    
    //Declare String titles to denote main types of view
    private String hourlyTitle = "Hourly Report";
    private String dailyTitle = "Daily Report";
    private String trendTitle = "Trend (30 Day)";
    private String weeklySmokeTitle = "Weekly Smoking Levels";
    private String weeklyNrtTitle = "Weekly NRT Report";
    
    //Create Commands
    private Command trendCommand = new Command("Trend", Command.SCREEN, 2);
    private Command dailyCommand = new Command("Daily", Command.SCREEN, 2);
    private Command hourlyCommand = new Command("Hourly", Command.SCREEN, 2);
    private Command ampmCommand = new Command("AM/PM", Command.SCREEN, 2);
    private Command quitStatsCommand = new Command("QuitStats", Command.SCREEN, 2);
    private Command weeklyCommand = new Command("Weekly", Command.SCREEN, 2);
    private Command weeklyNrtCommand = new Command("Weekly NRT", Command.SCREEN, 2);
    private Command backCommand = new Command("Back", Command.BACK, 5);
    private Command smokeCommand = new Command("Smoke", Command.SCREEN, 2);
    private Command recordNrtCommand = new Command("Record NRT", Command.SCREEN, 2);
    private Command helpCommand = new Command("Help", Command.ITEM, 2);
    private Command returnCommand = new Command("Back", Command.SCREEN, 2);
    private Command exitCommand = new Command("Exit", Command.EXIT, 99);
    private Command smokeYesCommand = new Command("Yes", Command.SCREEN, 2);
    private Command recordYesCommand = new Command("Yes", Command.SCREEN, 2);
    private Command saveCommand = new Command("Save", Command.SCREEN, 2);
    private Command optionsCommand = new Command("Options", Command.SCREEN, 3);
    private Command settingsCommand = new Command("Settings", Command.SCREEN, 3);
    private Command preferencesCommand = new Command("Preferences", Command.ITEM, 1);
    private Command demoCommand = new Command("Demo", Command.ITEM, 3);
    private Command previousCommand = new Command("Previous", Command.SCREEN, 4);
    private Command cancelCommand = new Command("Cancel", Command.CANCEL, 0);
    private Command demoDataCommand = new Command("Demo Data New", Command.SCREEN, 2);
    
    //Store
    public LongRecordStore recordStore;
    
    //Demo Data
    public DemoData demoDataLoader;
    
    //Store icon resources
    private GraphicsHelper resources;
    
    //Calculates next wait time
    private NextTimeCalculator waitTimeCalculator;
    
    //Resources needed for the forms
    private TextField packPriceField;
    private TextField cigsPerDayField;
    private ChoiceGroup currencyGroup;
    private ChoiceGroup timeFormatGroup;
    private Image mainBackground; //Used to display on the main form
    private Image chartBackground;
    private Image[] helpImages; // Help screens
    private Image[] mainImages; // Main screen images
    private int[] hourlyCoords;
    private int[] hourlyBarWidths;
    private int[] dailyCoords;
    private int[] dailyBarWidths;
    private int[] monthlyCoords;
    private int[] monthlyBarWidths;
    //Weekly items coordinates used in barchart
    private int[] weeklyCoords;
    private int[] weeklyBarWidths;
    //Notch labels on x-axis (arranged according to length of chart)
    private static final String[] hourLabels =  {"0", "", "", "", "", "", "6", "", "", "", "", "", "12", "", "", "", "", "", "18", "", "", "", "", "23"};
    private static final String[] dayLabels = {"S", "M", "T", "W", "T", "F", "S"};  
    private static final String[] monthLabels = {"1", "", "", "", "", "", "", "", "", "10", "", "", "", "", "", "", "", "", "", "20", "", "", "", "", "", "", "", "", "", "30"};
    private static final String[] weekLabels = {"1", "", "3", "", "", "6", "", "", "9", "", "", "12"};
    //Graphics
    private Graphics smokeGraphics;
    private Graphics nrtGraphics;
    
    //Preference values
    private long packPrice;
    private long timeFormat;
    private long cigsPerDay;  
    private long currency; 
    private int maxItems;
    
    private long waitTime;
    /**
     * This sets the end of the first allowed window in the record paths. The second window, days
     * 27 to 34, is fixed there.
     */
    public static int trialdays = 3;
    
    private int monthIndex;
    private int weekIndex;
    /**
     * These are record indexes within the QUIT_STATS store.
     */
    public static final int DFU = 1; //This is the day first used
    public static final int CD = 2;  //This is the current day
    public static final int TS = 3;
    public static final int LST = 4;
    public static final int WIUNS = 5;
    public static final int MXI1D = 6;
    public static final int MNI1D = 7; 
    public static final int DLU = 8; //Day last updated
    public static final int NST = 9; //Used to track number of cigs smoked today 
    public static final int NSY = 10; //Used to track number of cigs smoked yesterday
    public static final int THIT = 11;
    public static final int TNRT = 15;
    
    private int targetFlag;
    private long firstSmokeTime;
    private long secondSmokeTime;  
    private long nowMillis;
    private boolean firstRunOk;
    private boolean trialOk;
    private int daysInUse;
    
    /**
     * QuitmateME constructor
     */
    public QuitmateME() {
        // The instance is not kept; only its constructor runs.
        new RecordStoreInit();
        recordStore = new LongRecordStore();
        demoDataLoader = new DemoData();
        resources = new GraphicsHelper();
        waitTimeCalculator = new NextTimeCalculator();
        maxItems = 15;
        monthIndex = 0;
        weekIndex = 0;
        targetFlag = 0;
        firstSmokeTime = 0;
        secondSmokeTime = 0;
        nowMillis = 0;
        firstRunOk = true;
        trialOk = true;
        daysInUse = 0;
        //Build the main and chart backgrounds
        mainBackground = resources.createMainBackground(smokeGraphics);
        chartBackground = resources.createChartBackground(nrtGraphics);      
        //Load help images
        helpImages = resources.loadHelpImages();
        // Each chart loads one more entry than it has bars: 25 for 24 hours, 8 for 7 days, 31 for
        // 30 days and 13 for 12 weeks.
        hourlyCoords = resources.loadChartData(25, "chartcoords");
        hourlyBarWidths = resources.loadChartData(25, "chartbarwidths");
        dailyCoords = resources.loadChartData(8, "chartcoords");
        dailyBarWidths = resources.loadChartData(8, "chartbarwidths");
        monthlyCoords = resources.loadChartData(31, "chartcoords");
        monthlyBarWidths = resources.loadChartData(31, "chartbarwidths");
        weeklyCoords = resources.loadChartData(13, "chartcoords");
        weeklyBarWidths = resources.loadChartData(13, "chartbarwidths");
        mainImages = resources.loadImages("main");
        //Load timer images
        resources.loadImages("timer");
        //Create Canvas for the mate and add menu items
        quitmateCanvas = new QuitMonitorCanvas(mainBackground, mainImages, quitstatsvalues, helpImages, prefsvalues);
        //The ordering of the add commands determines the order on the options menu
        quitmateCanvas.addCommand(smokeCommand);
        quitmateCanvas.addCommand(recordNrtCommand);
        quitmateCanvas.addCommand(trendCommand);
        quitmateCanvas.addCommand(weeklyCommand);
        quitmateCanvas.addCommand(dailyCommand);
        quitmateCanvas.addCommand(hourlyCommand);
        quitmateCanvas.addCommand(ampmCommand);
        quitmateCanvas.addCommand(weeklyNrtCommand);
        quitmateCanvas.addCommand(quitStatsCommand);
        quitmateCanvas.addCommand(settingsCommand);
        quitmateCanvas.addCommand(exitCommand);
        // The display field is only set in initMIDlet, so command handling relies on startApp
        // having run first.
        Display.getDisplay(this);
        quitmateCanvas.setCommandListener(this);
    }
    
    /**
     * The startApp() method switches the display to the main MID screen.
     */
    public void startApp() throws MIDletStateChangeException {
        // push the first screen
        initMIDlet();
    }
    
    /**
     *The pauseApp() method does nothing.
     */
    public void pauseApp() {
        // Nothing to pause
    }
    
    /**
     * Destroy must cleanup everything. The system will not do anything for you.
     * Here we are bailing out, so we don't care about being very graceful.
     */
    public void destroyApp(boolean unconditional) {
        notifyDestroyed(); //Destroy immediately
    }
    
    /**
     * This returns to whatever canvas the quitmateCanvas field holds now, which previousCommand
     * may have replaced.
     */
    public void done() {
        display.setCurrent(quitmateCanvas);
    }
    
    //initMIDlet() is called when we first start the MIDlet.
    public void initMIDlet() {        
        //Initialize display variable.
        display = Display.getDisplay(this);
        long this_day = 0;
        long firstDayUsed = 0;
        long lastUpdatedDay = 0;
        //Display the SplashScreen
        SplashScreen theSplashScreen = new SplashScreen(display, quitmateCanvas);
        display.setCurrent(theSplashScreen);  
        //Days and weeks since the epoch in local time
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getRawOffset();
        // Adding the raw offset shifts UTC millis to local standard time, so the whole-day
        // division below counts local days since the epoch. The raw offset leaves out daylight
        // saving, so during summer time the day count changes at 01:00 on the local clock.
        Date date = new Date(System.currentTimeMillis() + offset);
        long dateMillis = date.getTime();
        // Both products are computed in int before widening to long. 86,400,000 and 604,800,000
        // both fit below 2,147,483,647, but a 30-day period would be 2,592,000,000 and overflow
        // unless written with a long literal.
        long msPerDay = 1000 * 60 * 60 * 24;
        long msPerWeek = 1000 * 60 * 60 * 24 * 7;
        // Example: 1,000,000,000,000 ms gives 11,574 days (86,400,000 ms each) and 1,653 weeks
        // (604,800,000 ms each).
        int totalDays = (int) (dateMillis / msPerDay);
        int totalWeeks = (int) (dateMillis / msPerWeek);
        
        try {
                // 1.) Calculate if start of new day 
                firstDayUsed = recordStore.readValue(QUIT_STATS, DFU);                
                // DLU must be read here, before the else branch below overwrites it with today.
                // The rollover checks compare today against this old value.
                lastUpdatedDay = recordStore.readValue(QUIT_STATS, DLU);
                
        } catch(Exception e) {
            System.out.println("Unable to check days used");
        }
        // A DLU of 0 is taken as a first run. That includes the case where the read above threw
        // and the variable kept its initial 0. This branch writes DFU, CD, DLU and the week.
        if(lastUpdatedDay == 0){
            try{   
                recordStore.writeValue(QUIT_STATS, DFU, totalDays);
                recordStore.writeValue(QUIT_STATS, CD, totalDays);
                recordStore.writeValue(QUIT_STATS, DLU, totalDays);
                recordStore.writeValue(QUIT_STATS, 13, totalWeeks); //This is the current week
            }catch(Exception e){
                System.out.println("unable to set start day");    
            }
        }else{//we have run before so update the current day and check for a new day
            try{   
                recordStore.writeValue(QUIT_STATS, CD, totalDays);
                recordStore.writeValue(QUIT_STATS, DLU, totalDays);
                recordStore.writeValue(QUIT_STATS, 13, totalWeeks); //This is the current week
                // Index 14 gets the same week value as index 13 on every start after the first.
                recordStore.writeValue(QUIT_STATS, 14, totalWeeks);
            }catch(Exception e){
                System.out.println("unable to set current day");    
            }
            if (totalDays != lastUpdatedDay){
                //get todays total (before we initialise it)
                if(lastUpdatedDay == totalDays - 1) {
                    try{
                        long lastDays = recordStore.readValue(QUIT_STATS, NST);
                        recordStore.writeValue(QUIT_STATS, NSY, lastDays);
                        recordStore.writeValue(QUIT_STATS, NST, 0);
                    }catch(Exception e){
                        System.out.println("unable to set values for num smoked yesterday");    
                    }                    
                } else {
                    try{
                        recordStore.writeValue(QUIT_STATS, NSY, 0);
                        recordStore.writeValue(QUIT_STATS, NST, 0);
                    }catch(Exception e){
                        System.out.println("unable to set values for num smoked yesterday to zero");    
                    }
                }
                //if a new day
                int dayInterval = (int) (totalDays - lastUpdatedDay);  
                // dayInterval > 0 skips the shift if the clock has gone backwards. The shift only
                // starts once more than 29 days have passed since first use, which is the length
                // of the 30-slot monthly array. Before that, monthIndex points into it directly.
                // Example: a one-day gap gives a shift size of 28 and a five-day gap gives 24. A gap
                // of 29 or more gives 0 or less.
                if(dayInterval > 0 && totalDays-firstDayUsed > 29){
                    int monthlyShiftSize = 29 - dayInterval;
                    try{   
                        resources.shiftRecords(MONTHLY_STORE, monthlyShiftSize);
                    }catch(Exception e){
                        System.out.println("unable to run ShiftDownAndAddOne");    
                    }
                }
            }
        }
        //2.) Read in arrays
        try{
            recordStore.readValues(HOURLY_STORE, hourlyvalues);
        } catch(Exception ex) {
            System.out.println("unable to load hourly array "+ex);
        }
        try {
            recordStore.readValues(DAILY_STORE, dailyvalues);        
        } catch(Exception ex) {
            System.out.println("unable to load daily array "+ex);
        }
        try {
            recordStore.readValues(MONTHLY_STORE, monthlyvalues);
        } catch(Exception ex) {
            System.out.println("unable to load monthly array "+ex);
        } 
        try {
            recordStore.readValues(QUIT_STATS, quitstatsvalues);
        } catch(Exception ex) {
            System.out.println("unable to load quitstats array "+ex);
        } 
        try {
            recordStore.readValues(PREFS, prefsvalues);               
        } catch(Exception ex) {
            System.out.println("unable to load prefs array "+ex);
        } 
        try {
            recordStore.readValues(WEEKLYSMOKE_STORE, weeklysmokevalues);
        } catch(Exception ex) {
            System.out.println("unable to load weeklysmoke array "+ex);
        } 
        try {
            recordStore.readValues(WEEKLYNRT_STORE, weeklynrtvalues);
        } catch(Exception ex) {
            System.out.println("unable to load weeklynrt array "+ex);
        } 
    }
    
    //Called when user exits the application. Since this is a MIDlet, 
    //calling destroyApp(...) is sufficient to exit cleanly.
    public void exitApp() {
        destroyApp(true);
    }
    
    /**
     * Controls what happens when an event occurs.
     */
    public void commandAction(Command command, Displayable displayable) {
        // These are separate ifs, not else-ifs, and each Command is a distinct object, so one
        // event matches one branch. returnCommand and backCommand both read "Back" but do
        // different things: returnCommand reopens the settings list and backCommand returns to the
        // main canvas.
        if (command == exitCommand) {
            //Exit the MIDlet
            exitApp();
        }
        
        if (command == cancelCommand) {
            //Display the main menu
            display.setCurrent(quitmateCanvas);
        }
        
        if (command == demoDataCommand) {
            //Display the main menu
            display.setCurrent(quitmateCanvas);
        }
        
        
        
        if (command == helpCommand) {
            //Display help form to the user
            HelpForm theHelpForm = new HelpForm(helpImages);
            //Add menu item for returning to the previous screen
            theHelpForm.addCommand(returnCommand);
            theHelpForm.setCommandListener(this);
            display.setCurrent(theHelpForm);
        }
        
        if (command == returnCommand) {
            //Display the list of settings
            showSettings();
        }
        
        if (command == preferencesCommand) {
            //Display the preferences screen
            showPreferences();
        }
        
        // After populate, every array except prefsvalues is reloaded in place. prefsvalues keeps
        // its current contents.
        if (command == demoCommand) {
            
            //Generate demo data
            demoDataLoader.populate();
            //Load arrays freshly into memory
            try{
            recordStore.readValues(HOURLY_STORE, hourlyvalues);
            } catch(Exception ex) {
                System.out.println("unable to load hourly array "+ex);
            }
            try{
                recordStore.readValues(DAILY_STORE, dailyvalues);
            } catch(Exception ex) {
                System.out.println("unable to load daily array "+ex);
            }
            try{
                recordStore.readValues(MONTHLY_STORE, monthlyvalues);
            } catch(Exception ex) {
                System.out.println("unable to load monthly array "+ex);
            }
            try{
                recordStore.readValues(QUIT_STATS, quitstatsvalues);
            } catch(Exception ex) {
                System.out.println("unable to load quitstats array "+ex);
            }
            try{
                recordStore.readValues(WEEKLYSMOKE_STORE, weeklysmokevalues);
            } catch(Exception ex) {
                System.out.println("unable to load weeklysmoke array "+ex);
            }
            try{
                recordStore.readValues(WEEKLYNRT_STORE, weeklynrtvalues);
            } catch(Exception ex) {
                System.out.println("unable to load weeklynrt array "+ex);
            }
        }
        
        //Save if user clicks the save command on the preferencesForm
        if (command == saveCommand) {
            //Read values from the text fields; an empty field keeps the value the form opened with
            try {
                packPrice = Long.parseLong(packPriceField.getString());
            } catch(Exception ex) {
                System.out.println("unable to read pack price "+ex);
            }
            try {
                cigsPerDay = Long.parseLong(cigsPerDayField.getString());
            } catch(Exception ex) {
                System.out.println("unable to read number per day "+ex);
            }
            //Get the currency; get value returns as index of array of string
            currency = currencyGroup.getSelectedIndex();
            //Get the time format
            timeFormat = timeFormatGroup.getSelectedIndex();
            //Write to array in record store
            try {
                // Preferences use indexes 1 to 4 of the 5-element PREFS store. The reload
                // afterwards refills prefsvalues in place, and the main canvas holds that array by
                // reference.
                recordStore.writeValue(PREFS, 1, packPrice);
                recordStore.writeValue(PREFS, 2, timeFormat);
                recordStore.writeValue(PREFS, 3, cigsPerDay);
                recordStore.writeValue(PREFS, 4, currency);
            } catch(Exception ex) {
                System.out.println("unable to save preferences");
            } 
            //Reload the prefs array
            try {
                recordStore.readValues(PREFS, prefsvalues);               
            } catch(Exception ex) {
                System.out.println("unable to load prefs array "+ex);
            }
            //Display the main screen
            display.setCurrent(quitmateCanvas);
        }
        
        //QuitStats
        if (command == quitStatsCommand) {
            //Display the quit stats
            QuitStatsForm theForm = new QuitStatsForm(quitstatsvalues);
            theForm.addCommand(trendCommand);
            theForm.addCommand(weeklyCommand);
            theForm.addCommand(dailyCommand);
            theForm.addCommand(hourlyCommand);
            theForm.addCommand(ampmCommand);
            theForm.addCommand(weeklyNrtCommand);
            theForm.addCommand(backCommand);
            theForm.setCommandListener(this);
            display.setCurrent(theForm);
        }
        
        if (command == trendCommand) {
            //Display the monthly report
            BarChartCanvas theMonthlyBarChartCanvas = new BarChartCanvas(this.display, quitmateCanvas, monthlyCoords, monthlyBarWidths, this.monthlyvalues, chartBackground,  this.trendTitle, MONTHLY_STORE, monthLabels, 29);
            //Add menu
            theMonthlyBarChartCanvas.addCommand(weeklyCommand);
            theMonthlyBarChartCanvas.addCommand(dailyCommand);
            theMonthlyBarChartCanvas.addCommand(hourlyCommand);
            theMonthlyBarChartCanvas.addCommand(ampmCommand);
            theMonthlyBarChartCanvas.addCommand(weeklyNrtCommand);
            theMonthlyBarChartCanvas.addCommand(quitStatsCommand);
            theMonthlyBarChartCanvas.addCommand(backCommand);
            theMonthlyBarChartCanvas.setCommandListener(this);
            display.setCurrent(theMonthlyBarChartCanvas);
        }
        
        if (command == dailyCommand) {
            //Display the daily report
            BarChartCanvas theDailyBarChartCanvas = new BarChartCanvas(this.display, quitmateCanvas, dailyCoords, dailyBarWidths, this.dailyvalues, chartBackground,  this.dailyTitle, DAILY_STORE, dayLabels, 6);
            //Add menu
            theDailyBarChartCanvas.addCommand(hourlyCommand);
            theDailyBarChartCanvas.addCommand(ampmCommand);
            theDailyBarChartCanvas.addCommand(weeklyNrtCommand);
            theDailyBarChartCanvas.addCommand(quitStatsCommand);
            theDailyBarChartCanvas.addCommand(trendCommand);
            theDailyBarChartCanvas.addCommand(weeklyCommand);
            theDailyBarChartCanvas.addCommand(backCommand);
            theDailyBarChartCanvas.setCommandListener(this);
            display.setCurrent(theDailyBarChartCanvas);
        }
 
        if (command == hourlyCommand) {
            //Display the hourly report
            BarChartCanvas theHourlyBarChartCanvas = new BarChartCanvas(this.display, quitmateCanvas, hourlyCoords, hourlyBarWidths, this.hourlyvalues, chartBackground,  this.hourlyTitle, HOURLY_STORE, hourLabels, 23);
            //Add menu
            theHourlyBarChartCanvas.addCommand(ampmCommand);
            theHourlyBarChartCanvas.addCommand(weeklyNrtCommand);
            theHourlyBarChartCanvas.addCommand(quitStatsCommand);
            theHourlyBarChartCanvas.addCommand(trendCommand);
            theHourlyBarChartCanvas.addCommand(weeklyCommand);
            theHourlyBarChartCanvas.addCommand(dailyCommand);
            theHourlyBarChartCanvas.addCommand(backCommand);
            theHourlyBarChartCanvas.setCommandListener(this);
            display.setCurrent(theHourlyBarChartCanvas);
        }
        
        if (command == ampmCommand) {
            //Display the AM/PM report
            AmPmReportCanvas theAmPmReportCanvas = new AmPmReportCanvas(this.display, quitmateCanvas, this.chartBackground, this.hourlyvalues);
            //Add menu
            theAmPmReportCanvas.addCommand(weeklyNrtCommand);
            theAmPmReportCanvas.addCommand(quitStatsCommand);
            theAmPmReportCanvas.addCommand(trendCommand);
            theAmPmReportCanvas.addCommand(weeklyCommand);
            theAmPmReportCanvas.addCommand(dailyCommand);     
            theAmPmReportCanvas.addCommand(hourlyCommand);  
            theAmPmReportCanvas.addCommand(backCommand);
            theAmPmReportCanvas.setCommandListener(this);
            display.setCurrent(theAmPmReportCanvas);   
        }
        //Weekly Smoking Levels
        if (command == weeklyCommand) {
            //Display the weekly smoking report
            BarChartCanvas theWeeklyBarChartCanvas = new BarChartCanvas(this.display, quitmateCanvas, weeklyCoords, weeklyBarWidths, this.weeklysmokevalues, chartBackground,  this.weeklySmokeTitle, WEEKLYSMOKE_STORE, weekLabels, 11);
            //Add menu
            theWeeklyBarChartCanvas.addCommand(dailyCommand);
            theWeeklyBarChartCanvas.addCommand(hourlyCommand);
            theWeeklyBarChartCanvas.addCommand(ampmCommand);
            theWeeklyBarChartCanvas.addCommand(weeklyNrtCommand);
            theWeeklyBarChartCanvas.addCommand(quitStatsCommand);
            theWeeklyBarChartCanvas.addCommand(trendCommand);
            theWeeklyBarChartCanvas.addCommand(backCommand);
            theWeeklyBarChartCanvas.setCommandListener(this);
            display.setCurrent(theWeeklyBarChartCanvas);
        }      
        
        if (command == weeklyNrtCommand) {
            //Display the weekly NRT report
            BarChartCanvas theWeeklyBarChartCanvas = new BarChartCanvas(this.display, quitmateCanvas, weeklyCoords, weeklyBarWidths, this.weeklynrtvalues, chartBackground,  this.weeklyNrtTitle, WEEKLYNRT_STORE, weekLabels, 11);
            //Add menu
            theWeeklyBarChartCanvas.addCommand(quitStatsCommand);
            theWeeklyBarChartCanvas.addCommand(trendCommand);
            theWeeklyBarChartCanvas.addCommand(weeklyCommand);
            theWeeklyBarChartCanvas.addCommand(dailyCommand);     
            theWeeklyBarChartCanvas.addCommand(hourlyCommand);  
            theWeeklyBarChartCanvas.addCommand(ampmCommand);
            theWeeklyBarChartCanvas.addCommand(weeklyNrtCommand);
            theWeeklyBarChartCanvas.addCommand(backCommand);
            theWeeklyBarChartCanvas.setCommandListener(this);
            display.setCurrent(theWeeklyBarChartCanvas);
        }
        //KICK OFF RECORD SMOKE FLOW
        if (command == smokeCommand) {
            SmokePromptCanvas theSmokePromptCanvas = new SmokePromptCanvas(this.display, quitmateCanvas);
            theSmokePromptCanvas.addCommand(backCommand);
            theSmokePromptCanvas.addCommand(smokeYesCommand);
            theSmokePromptCanvas.setCommandListener(this);
            display.setCurrent(theSmokePromptCanvas);
        }
        
        //KICK OFF RECORD NRT FLOW
        if (command == recordNrtCommand) { 
            NrtPlaceholderCanvas theNrtPlaceholderCanvas = new NrtPlaceholderCanvas(this.display, quitmateCanvas);
            theNrtPlaceholderCanvas.addCommand(backCommand);
            theNrtPlaceholderCanvas.addCommand(recordYesCommand);
            theNrtPlaceholderCanvas.setCommandListener(this);
            display.setCurrent(theNrtPlaceholderCanvas);   
        }
        
        //Once we record NRT (only need to call this from a button click on the NRT prompt screen)
        if (command == recordYesCommand) {
                          // Days in use is slot 1 minus slot 0 of the in-memory quit stats.
                          daysInUse = (int) quitstatsvalues[1] - (int) quitstatsvalues[0];
                          System.out.println("QuitmateME: Days in use "+daysInUse);
                          // With trialdays at 3, recording is allowed on days 0 to 3 and 27 to 34
                          // of use. It is refused on days 4 to 26 and from day 35 on. Once
                          // refused, trialOk stays false for the life of this MIDlet instance,
                          // because only the constructor sets it true.
                          if((daysInUse > trialdays && daysInUse < 27) || daysInUse > 34) {
                            trialOk = false;
                          }
                        if(trialOk){
                            int hourValue = 0;
                            int dayValue1to7 = 0;
                            Calendar now = Calendar.getInstance();   
                            Date date = new Date(System.currentTimeMillis());
                            now.setTime(date);
                            nowMillis = date.getTime();
                            hourValue = now.get(Calendar.HOUR_OF_DAY);
                            dayValue1to7 = now.get(Calendar.DAY_OF_WEEK);
                            monthIndex = (int) (quitstatsvalues[1] - quitstatsvalues[0]);
                            weekIndex = (int) (quitstatsvalues[12] - quitstatsvalues[11]);
                            
                            // The indexes are capped at the last slot of the 30-element monthly
                            // and 12-element weekly arrays, so all later records land in the final
                            // bar.
                            if(monthIndex > 29){
                                monthIndex=29;
                            }
                            
                            if(weekIndex > 11){
                                weekIndex=11;
                            }
                            
                            try {
                                int smokeIndex = (int) quitstatsvalues[DLU];
                                firstSmokeTime = recordStore.readValue(SMOKE, smokeIndex + 1);                       
                                secondSmokeTime = recordStore.readValue(SMOKE, smokeIndex + 2);
                            } catch(Exception ex) {
                                System.out.println("unable to get values to calculate wait time "+ex);
                            }
                            // As in the smoke path, this method changes these counters only in
                            // memory.
                            quitstatsvalues[14] += 1;
                            weeklynrtvalues[weekIndex] += 1;
                          }
                          // This screen is shown whether or not the record was allowed. When it
                          // was refused, weekIndex is whatever an earlier record left there, or 0.
                          TrialStatusCanvas theTrialStatusCanvas = new TrialStatusCanvas(this.display, quitmateCanvas, weekIndex);
                          theTrialStatusCanvas.setCommandListener(this);
                          display.setCurrent(theTrialStatusCanvas);
                          
            }
        
           if (command == backCommand) {
               //Display the main menu
               display.setCurrent(quitmateCanvas);
           }


        
        //Once we record a smoke (only need to call this from a button click on theSmokePromptCanvas)
        if (command == smokeYesCommand) {
                          daysInUse = (int) quitstatsvalues[1] - (int) quitstatsvalues[0];
                          System.out.println("QuitmateME: Days in use "+daysInUse);
                          // This is the same day window as the NRT path, but it clears firstRunOk,
                          // a separate flag, so the two record paths are gated independently.
                          if((daysInUse > trialdays && daysInUse < 27) || daysInUse > 34) {
                            firstRunOk = false;
                          }
                        if(firstRunOk){
                            int hourValue = 0;
                            int dayValue1to7 = 0;
                            Calendar now = Calendar.getInstance();   
                            Date date = new Date(System.currentTimeMillis());
                            now.setTime(date);
                            nowMillis = date.getTime();
                            hourValue = now.get(Calendar.HOUR_OF_DAY);
                            dayValue1to7 = now.get(Calendar.DAY_OF_WEEK);
                            monthIndex = (int) (quitstatsvalues[1] - quitstatsvalues[0]);
                            weekIndex = (int) (quitstatsvalues[12] - quitstatsvalues[11]);
                            
                            if(monthIndex > 29){
                                monthIndex=29;
                            }
                            
                            if(weekIndex > 11){
                                weekIndex=11;
                            }
                            
                            targetFlag = 0;
                            waitTime = waitTimeCalculator.computeNextTime(quitstatsvalues);                        
                            // A negative result from computeNextTime means below target: the
                            // magnitude is kept as the wait time and targetFlag is set to 1.
                            // Otherwise the flag is cleared to 0. Either way it is written below.
                            if (waitTime < 0) {
                                waitTime = waitTime * -1;
                                targetFlag = 1;  //We're below target
                            }
                            //Set or clear the target flag
                            try {
                                // Store index THIT (11) and array slot 10 are kept in step
                                // here.
                                recordStore.writeValue(QUIT_STATS, THIT, targetFlag);
                                quitstatsvalues[10] = targetFlag;
                            } catch(Exception ex) {
                                System.out.println("unable to set target flag");    
                            }  
                            //Retrieve smoking episode times to calculate the wait time
                            try {
                                // The value in slot DLU is the base for the SMOKE reads, and the
                                // counters below add 1 to that slot on each record. Example: a slot
                                // value of 5 reads SMOKE entries 6 and 7, and the next record
                                // reads 7 and 8.
                                int smokeIndex = (int) quitstatsvalues[DLU];
                                    firstSmokeTime = recordStore.readValue(SMOKE, smokeIndex + 1);                       
                                    secondSmokeTime = recordStore.readValue(SMOKE, smokeIndex + 2);
                            } catch(Exception ex) {
                                System.out.println("unable to get values to calculate wait time "+ex);
                            }
                            // If the reads above fail, the difference uses whatever these fields
                            // held from the previous record, or 0 at start.
                            long correctedWaitTime = secondSmokeTime - firstSmokeTime;
                            // HOUR_OF_DAY runs from 0 to 23, one slot per hour. This Calendar uses
                            // the default time zone including daylight saving, unlike the day
                            // count in initMIDlet.
                            hourlyvalues[hourValue] += 1;
                            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting
                            // 1 gives slots 0 to 6 in the order of dayLabels.
                            dailyvalues[dayValue1to7 - 1] += 1;
                            // Apart from the target flag above, this method changes these counters
                            // only in memory.
                            quitstatsvalues[2] += 1;
                            quitstatsvalues[DLU] += 1;
                            quitstatsvalues[LST] = correctedWaitTime;
                            quitstatsvalues[3] = nowMillis;
                            monthlyvalues[monthIndex] += 1;
                            weeklysmokevalues[weekIndex] += 1;
                          }
                          SmokeRecordCanvas theSmokeRecordCanvas = new SmokeRecordCanvas(this.display, quitmateCanvas, monthIndex, weekIndex);
                          theSmokeRecordCanvas.setCommandListener(this);
                          display.setCurrent(theSmokeRecordCanvas);
                      
            }
            
        if (command == settingsCommand) {
            //Display the list of settings
            showSettings();
        }
        
        // Options swaps the main menu for Preferences, Demo and Previous, and Previous builds the
        // main menu again.
        if (command == optionsCommand) {
            //Remove main menu command and add Preferences command
            this.quitmateCanvas.removeCommand(trendCommand);
            this.quitmateCanvas.removeCommand(dailyCommand);
            this.quitmateCanvas.removeCommand(hourlyCommand);
            this.quitmateCanvas.removeCommand(ampmCommand);
            this.quitmateCanvas.removeCommand(quitStatsCommand);
            this.quitmateCanvas.removeCommand(smokeCommand);
            this.quitmateCanvas.removeCommand(helpCommand);
            this.quitmateCanvas.removeCommand(exitCommand);
            this.quitmateCanvas.removeCommand(optionsCommand);
            this.quitmateCanvas.addCommand(preferencesCommand);
            this.quitmateCanvas.addCommand(demoCommand);
            this.quitmateCanvas.addCommand(previousCommand);
        }
        
        // This builds a new main canvas on the same quitstats, prefs and image arrays and stores
        // it in the field, so done() and later screens use it. Screens created earlier keep the
        // canvas they were given.
        if (command == previousCommand) {
            
            //Create Canvas for the mate and add menu items
            quitmateCanvas = new QuitMonitorCanvas(mainBackground, mainImages, this.quitstatsvalues, this.helpImages, this.prefsvalues);
            this.quitmateCanvas.removeCommand(preferencesCommand);
            this.quitmateCanvas.removeCommand(demoCommand);
            this.quitmateCanvas.removeCommand(previousCommand);
            this.quitmateCanvas.addCommand(smokeCommand);
            this.quitmateCanvas.addCommand(trendCommand);
            this.quitmateCanvas.addCommand(dailyCommand);
            this.quitmateCanvas.addCommand(hourlyCommand);
            this.quitmateCanvas.addCommand(ampmCommand);
            this.quitmateCanvas.addCommand(quitStatsCommand);
            this.quitmateCanvas.addCommand(helpCommand);
            this.quitmateCanvas.addCommand(exitCommand);
            this.quitmateCanvas.addCommand(optionsCommand);
            this.quitmateCanvas.setCommandListener(this);
            display.setCurrent(quitmateCanvas);
            
        }
        
        //If the command is select command, then it has derived from a selection from the list
        if (command == List.SELECT_COMMAND) {
            //Determine which item was selected
            switch (settingsList.getSelectedIndex()) {
                // The case numbers follow the append order in showSettings: Preferences, Help,
                // Demo.
                case 0: {
                    //Display the preferences screen
                    showPreferences();
                    break;
                }
                case 1: {
                    //Display help form to the user
                    HelpForm theHelpForm = new HelpForm(helpImages);
                    //Add menu item for returning to the previous screen
                    theHelpForm.addCommand(returnCommand);
                    theHelpForm.setCommandListener(this);
                    display.setCurrent(theHelpForm);
                    break;
                }
                // This case does the same as the Demo command, then returns to the main canvas.
                case 2: {
                    
                    //Populate arrays with demo data
                    demoDataLoader.populate();
                    //Load arrays freshly into memory
                    try{
                    recordStore.readValues(HOURLY_STORE, hourlyvalues);
                    } catch(Exception ex) {
                        System.out.println("unable to load hourly array "+ex);
                    }
                    try{
                        recordStore.readValues(DAILY_STORE, dailyvalues);
                    } catch(Exception ex) {
                        System.out.println("unable to load daily array "+ex);
                    }
                    try{
                        recordStore.readValues(MONTHLY_STORE, monthlyvalues);
                    } catch(Exception ex) {
                        System.out.println("unable to load monthly array "+ex);
                    }
                    try{
                        recordStore.readValues(QUIT_STATS, quitstatsvalues);
                    } catch(Exception ex) {
                        System.out.println("unable to load quitstats array "+ex);
                    }
                    try{
                        recordStore.readValues(WEEKLYSMOKE_STORE, weeklysmokevalues);
                    } catch(Exception ex) {
                        System.out.println("unable to load weeklysmoke array "+ex);
                    }
                    try{
                        recordStore.readValues(WEEKLYNRT_STORE, weeklynrtvalues);
                    } catch(Exception ex) {
                        System.out.println("unable to load weeklynrt array "+ex);
                    }
                    display.setCurrent(quitmateCanvas);
                    break;
                }
            }
        }
        
    }
    
    //Method to display preferences to the user
    public final void showPreferences() {
        //Create the form
        preferencesForm = new Form("Preferences");
        //Read the values from the record store
        try{
            packPrice = recordStore.readValue(PREFS, 1);
            timeFormat = recordStore.readValue(PREFS, 2);
            cigsPerDay = recordStore.readValue(PREFS, 3);
            currency = recordStore.readValue(PREFS, 4);
        }catch(Exception ex){
            System.out.println("Unable to read preferences");
        }            
        // Both fields accept at most 8 characters.
        packPriceField = new TextField("Pack of 20 : ", packPrice+"", 8, TextField.NUMERIC);
        cigsPerDayField = new TextField("Number smoked per day: ", cigsPerDay+"", 8, TextField.NUMERIC);       
        //Add the available currencies
        currencyGroup = new ChoiceGroup("Currency:", ChoiceGroup.EXCLUSIVE, new String[]{"\u00a3","$","EUR","JPY","RUB","CNY","ZAR"}, null);
        // setSelectedIndex throws if the stored value is outside the choice range, which is 0 to 6
        // for currency and 0 to 1 for time format. If the reads above fail, the fields keep their
        // earlier values, which are 0 on first use.
        currencyGroup.setSelectedIndex((int)currency, true);
        //Add options for 24hr or AM/PM time
        timeFormatGroup = new ChoiceGroup("Time format:", ChoiceGroup.EXCLUSIVE, new String[]{"24hr","AM/PM"}, null);
        timeFormatGroup.setSelectedIndex((int)timeFormat, true);
        //Add fields to the form
        preferencesForm.append(packPriceField);
        preferencesForm.append(cigsPerDayField);
        preferencesForm.append(timeFormatGroup);
        preferencesForm.append(currencyGroup);
        //Add commands
        preferencesForm.addCommand(saveCommand);
        preferencesForm.addCommand(returnCommand);
        preferencesForm.setCommandListener(this);
        //Set current display
        display.setCurrent(preferencesForm);
    }
    
    //Method to show the list of settings to the user
    public final void showSettings() {
        //Create the list
        settingsList = new List("Settings", List.IMPLICIT);
        //Add preferences
        settingsList.append("Preferences", null);
        //Add help
        settingsList.append("Help", null);  
        //Add demo populate
        settingsList.append("Demo", null);
        //Add commands
        settingsList.addCommand(backCommand);
        settingsList.setCommandListener(this);
        //Set current display
        display.setCurrent(settingsList);
    }
}

/*
 * Drives the MIDlet through its user jobs in the headless emulator shared through Phone. Each test
 * starts from freshly created stores on the main screen and fires the MIDlet's own commands at
 * whatever screen is current. It then waits for the expected screen and checks what that screen
 * paints or lists, along with the store records and the MIDlet's in-memory arrays. The arrays are
 * zero-based copies of one-based records, so record n sits at index n - 1. Chart tests seed the
 * arrays directly, while history tests write through Phone.stat or Phone.store.
 */
package TellaNix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import unnamed.AmPmReportCanvas;
import unnamed.BarChartCanvas;
import unnamed.HelpForm;
import unnamed.QuitMonitorCanvas;
import unnamed.QuitStatsForm;
import unnamed.SplashScreen;

/** One test for each job of the MIDlet, reached as a user reaches it. */
public class JobsTest {
    private QuitmateME midlet;

    /**
     * Recreates every store as on a first run, then runs start-up again so the MIDlet sits on the
     * main screen. The emulator keeps one MIDlet for the JVM, so without this each test would see
     * what the previous one left behind.
     */
    @Before
    public void freshPhone() throws Exception {
        Phone.freshStore();
        midlet = Phone.midlet;
        Phone.restart();
    }

    @Test
    public void startCreatesTheStoresAndShowsTheSplashThenTheMainScreen() throws Exception {
        // Empties the stores again, because the @Before restart has already run start-up and
        // updated them.
        Phone.freshStore();
        midlet.initMIDlet();
        // Start-up leaves eight record stores, and the monthly store holds 30 values.
        assertEquals(8, RecordStore.listRecordStores().length);
        assertEquals(30, Phone.store.readValues(QuitmateME.MONTHLY_STORE, new long[30]).length);
        // The default preferences are 550 pence for 20 cigarettes, time format 0, 10 a day and
        // currency 0, in the order the Preferences form saves them.
        assertArrayEquals(new long[] {550, 0, 10, 0, 0}, midlet.prefsvalues);
        long today = Phone.today();
        // On a first run, quitstats slots 0, 1 and 7 all hold today's day number; slot 7 is the
        // day last updated.
        assertEquals(today, midlet.quitstatsvalues[0]);
        assertEquals(today, midlet.quitstatsvalues[1]);
        assertEquals(today, midlet.quitstatsvalues[7]);
        // A zeroed day-last-updated makes the next start-up treat the run as the first, so it
        // writes today back.
        Phone.store.writeValue(QuitmateME.QUIT_STATS, QuitmateME.DLU, 0);
        midlet.initMIDlet();
        assertEquals("a run taken as the first one writes the day last updated", today, midlet.quitstatsvalues[7]);
        // Each start-up shows the splash before the main screen, which is the canvas kept in
        // quitmateCanvas.
        Phone.await(SplashScreen.class);
        assertSame(midlet.quitmateCanvas, Phone.await(QuitMonitorCanvas.class));
    }

    /** Day two of use: yesterday's first cigarette was an hour and a half-minute ago, and three were smoked. */
    private long secondDay() throws Exception {
        // 3630000 ms is 1 h 0 min 30 s. The returned target is smoke record 1 plus a day, 86400000
        // - 3630000 = 82770000 ms from now, which is 22 h 59 min 30 s.
        long firstYesterday = System.currentTimeMillis() - 3630000L;
        // Setting DFU one day back makes today the second day of use, which ends the learning
        // display; Phone.stat writes the store and the array slot alike.
        Phone.stat(QuitmateME.DFU, Phone.today() - 1);
        Phone.stat(QuitmateME.NSY, 3);
        Phone.store.storeValue(QuitmateME.SMOKE, 1, firstYesterday);
        return firstYesterday + 86400000L;
    }

    @Test
    public void mainScreenLearnsOnTheFirstDayThenCountsDownToTheTarget() throws Exception {
        QuitMonitorCanvas main = midlet.quitmateCanvas;
        // Before secondDay runs, the fresh store makes today the first day of use, so the screen
        // shows learning.
        Drawn firstDay = Drawn.paint(main);
        assertTrue(firstDay.strings.contains("learning"));
        assertTrue(firstDay.strings.contains("number today"));

        secondDay();
        Drawn drawn = Drawn.paint(main);
        assertTrue(drawn.strings.contains("target (24hr)"));
        assertTrue(drawn.strings.contains("countdown"));
        // Today's count is 0, and yesterday's, set by secondDay, is 3.
        assertTrue(drawn.strings.contains("0"));
        assertTrue(drawn.strings.contains("3"));
        assertFalse(drawn.strings.contains("learning"));
        // The target is 22 h 59 min 30 s ahead, so the countdown shows whole hours and minutes
        // without the seconds.
        assertEquals(22, main.countdownTotalHours);
        assertEquals(59, main.countdownTotalMinutes);
    }

    @Test
    public void recordingTwoCigarettesCountsThemEverywhere() throws Exception {
        // Each pass fires Smoke, then Yes on the prompt, and waits for the main screen again. On a
        // fresh store's first day the record screen says three days are left.
        for (int n = 0; n < 2; n++) {
            Drawn drawn = Phone.recordSmoke();
            assertTrue(drawn.strings.contains("- Smoke Recorded -"));
            assertTrue(drawn.strings.contains("- 3 days left -"));
        }
        // The last-smoked time is the clock when recorded, and the second cigarette's time also
        // lands in smoke record 2.
        long last = Phone.store.readValue(QuitmateME.QUIT_STATS, QuitmateME.LST);
        assertTrue(System.currentTimeMillis() - last < 10000);
        assertEquals(last, Phone.store.readValue(QuitmateME.SMOKE, 2));
        // TS is the running total and NST today's count, and both reach 2.
        assertEquals(2, Phone.store.readValue(QuitmateME.QUIT_STATS, QuitmateME.TS));
        assertEquals(2, Phone.store.readValue(QuitmateME.QUIT_STATS, QuitmateME.NST));
        Calendar at = Calendar.getInstance();
        at.setTime(new Date(last));
        int hour = at.get(Calendar.HOUR_OF_DAY);
        int day = at.get(Calendar.DAY_OF_WEEK);
        // The monthly and weekly stores keep the current period in record 1. The daily store is
        // indexed by Calendar.DAY_OF_WEEK, where Sunday is 1. The hourly store is indexed by hour
        // of day plus one, so a smoke at 14:xx lands in record 15.
        assertEquals(2, Phone.store.readValue(QuitmateME.MONTHLY_STORE, 1));
        assertEquals(2, Phone.store.readValue(QuitmateME.WEEKLYSMOKE_STORE, 1));
        assertEquals(2, Phone.store.readValue(QuitmateME.DAILY_STORE, day));
        assertEquals(2, Phone.store.readValue(QuitmateME.HOURLY_STORE, hour + 1));
        // The arrays follow the store one index lower, so hour 14 is hourlyvalues[14] and Sunday
        // is dailyvalues[0].
        assertEquals(2, midlet.quitstatsvalues[2]);
        assertEquals(2, midlet.monthlyvalues[0]);
        assertEquals(2, midlet.weeklysmokevalues[0]);
        assertEquals(2, midlet.dailyvalues[day - 1]);
        assertEquals(2, midlet.hourlyvalues[hour]);

        // This is day two with nothing smoked today, and smoke record 1 is set 25 hours (90000000
        // ms) back. The target a day after it passed an hour ago, so recording now adds one to
        // THIT.
        Phone.stat(QuitmateME.DFU, Phone.today() - 1);
        Phone.stat(QuitmateME.NST, 0);
        Phone.store.writeValue(QuitmateME.SMOKE, 1, System.currentTimeMillis() - 90000000L);
        Phone.recordSmoke();
        assertEquals("past the target: below it", 1, Phone.store.readValue(QuitmateME.QUIT_STATS, QuitmateME.THIT));
        assertEquals(1, midlet.quitstatsvalues[QuitmateME.THIT - 1]);
    }

    @Test
    public void recordingTwoNrtsCountsThem() throws Exception {
        // Record NRT then Yes, twice. TNRT, weekly NRT record 1, quitstats index 14 and
        // weeklynrtvalues[0] each reach 2.
        for (int n = 0; n < 2; n++) {
            assertTrue(Phone.recordNrt().strings.contains("- NRT Recorded -"));
        }
        assertEquals(2, Phone.store.readValue(QuitmateME.QUIT_STATS, QuitmateME.TNRT));
        assertEquals(2, Phone.store.readValue(QuitmateME.WEEKLYNRT_STORE, 1));
        assertEquals(2, midlet.quitstatsvalues[14]);
        assertEquals(2, midlet.weeklynrtvalues[0]);
    }

    /** Opens a chart with its command and checks the other reports and Back that it carries. */
    private Drawn chart(String command, String... carried) throws Exception {
        // The AM/PM report is its own canvas class, and every other report is a BarChartCanvas.
        // Each chart carries the reports that follow it in the order trend, weekly, daily, hourly,
        // AM/PM, weekly NRT, quit stats, wrapping round, plus Back.
        Phone.fire(command);
        Class<? extends Canvas> type = command.equals("ampmCommand") ? AmPmReportCanvas.class : BarChartCanvas.class;
        Canvas chart = Phone.await(type);
        // Reads the commands the chart holds through the emulator Displayable's getCommands by
        // reflection. The size check allows nothing beyond the named reports and Back.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector<?> held = (Vector<?>) commands.invoke(chart);
        assertEquals(carried.length + 1, held.size());
        assertTrue(held.contains(Phone.command("backCommand")));
        for (String name : carried) {
            assertTrue(name, held.contains(Phone.command(name)));
        }
        return Drawn.paint(chart);
    }

    @Test
    public void trendChartsThirtyDaysAndBackReturnsToTheMainScreen() throws Exception {
        // Indices 0 and 29 are the first and last of the 30 days. The two non-zero values give two
        // outlined bars.
        midlet.monthlyvalues[0] = 4;
        midlet.monthlyvalues[29] = 2;
        Drawn drawn = chart("trendCommand", "weeklyCommand", "dailyCommand", "hourlyCommand", "ampmCommand",
                "weeklyNrtCommand", "quitStatsCommand");
        assertTrue(drawn.strings.contains("Trend (30 Day)"));
        assertTrue(drawn.strings.contains("4"));
        assertTrue(drawn.strings.contains("30"));
        assertEquals(2, drawn.rects);
        // The trend chart has no trial notice; among the bar charts, only the weekly and hourly
        // ones show it.
        assertFalse(drawn.strings.contains("Trial version."));
        // Back on a chart leaves for the main screen.
        Phone.fire("backCommand");
        Phone.awaitMain();
    }

    @Test
    public void weeklyChartsTwelveWeeksUnderItsTrialNotice() throws Exception {
        midlet.weeklysmokevalues[0] = 5;
        midlet.weeklysmokevalues[11] = 3;
        Drawn drawn = chart("weeklyCommand", "dailyCommand", "hourlyCommand", "ampmCommand", "weeklyNrtCommand",
                "quitStatsCommand", "trendCommand");
        assertTrue(drawn.strings.contains("Weekly Smoking Levels"));
        assertTrue(drawn.strings.contains("12"));
        assertEquals(2, drawn.rects);
        assertTrue(drawn.strings.contains("Trial version."));
    }

    @Test
    public void dailyChartsTheDaysOfTheWeek() throws Exception {
        midlet.dailyvalues[1] = 2;
        midlet.dailyvalues[6] = 1;
        Drawn drawn = chart("dailyCommand", "hourlyCommand", "ampmCommand", "weeklyNrtCommand", "quitStatsCommand",
                "trendCommand", "weeklyCommand");
        assertTrue(drawn.strings.contains("Daily Report"));
        assertTrue(drawn.strings.contains("M"));
        assertEquals(2, drawn.rects);
        assertFalse(drawn.strings.contains("Trial version."));
    }

    @Test
    public void hourlyChartsTheHoursUnderItsTrialNotice() throws Exception {
        midlet.hourlyvalues[8] = 3;
        midlet.hourlyvalues[20] = 1;
        Drawn drawn = chart("hourlyCommand", "ampmCommand", "weeklyNrtCommand", "quitStatsCommand", "trendCommand",
                "weeklyCommand", "dailyCommand");
        assertTrue(drawn.strings.contains("Hourly Report"));
        assertTrue(drawn.strings.contains("23"));
        assertEquals(2, drawn.rects);
        assertTrue(drawn.strings.contains("Trial version."));
    }

    @Test
    public void amPmSplitsTheHoursAtNoonIntoAPie() throws Exception {
        // Hours 0 to 11 sum into AM (2 + 1 = 3) and hours from 12 into PM (4), and the split is
        // drawn as filled arcs.
        midlet.hourlyvalues[0] = 2;
        midlet.hourlyvalues[11] = 1;
        midlet.hourlyvalues[12] = 4;
        Drawn drawn = chart("ampmCommand", "weeklyNrtCommand", "quitStatsCommand", "trendCommand", "weeklyCommand",
                "dailyCommand", "hourlyCommand");
        assertTrue(drawn.strings.contains("AM / PM Report"));
        assertTrue(drawn.strings.contains("AM 3"));
        assertTrue(drawn.strings.contains("PM 4"));
        assertTrue(drawn.arcs > 0);
    }

    @Test
    public void weeklyNrtChartsTwelveWeeksOfNrt() throws Exception {
        midlet.weeklynrtvalues[0] = 2;
        midlet.weeklynrtvalues[5] = 4;
        // Unlike the other reports, the weekly NRT chart also carries its own command, so nine
        // commands are expected.
        Drawn drawn = chart("weeklyNrtCommand", "quitStatsCommand", "trendCommand", "weeklyCommand", "dailyCommand",
                "hourlyCommand", "ampmCommand", "weeklyNrtCommand");
        assertTrue(drawn.strings.contains("Weekly NRT Report"));
        assertEquals(2, drawn.rects);
        assertFalse(drawn.strings.contains("Trial version."));
    }

    private List<String> quitStats() throws Exception {
        Phone.fire("quitStatsCommand");
        return Phone.texts(Phone.await(QuitStatsForm.class));
    }

    @Test
    public void quitStatsSumsUpTheHistory() throws Exception {
        // With DFU set to yesterday there are 2 days in use, and 4 smoked over 2 days averages 2.
        // 3725000 ms is 1 h 2 min 5 s. At the default 550 pence for 20, 4 smoked cost 4 × 550 / 20
        // = 110 pence. The default 10 a day over 2 days is 20, so the 16 not smoked saved 440
        // pence.
        Phone.stat(QuitmateME.DFU, Phone.today() - 1);
        Phone.stat(QuitmateME.TS, 4);
        Phone.stat(QuitmateME.LST, System.currentTimeMillis() - 3725000L);
        Phone.stat(QuitmateME.NST, 1);
        Phone.stat(QuitmateME.NSY, 3);
        Phone.stat(QuitmateME.TNRT, 2);
        List<String> texts = quitStats();
        assertTrue(texts.contains("Total smoked  : 4\n"));
        assertTrue(texts.contains("Last smoked (h:m:s): 1:2:5\n"));
        assertTrue(texts.contains("Today               : 1\n"));
        assertTrue(texts.contains("Yesterday        : 3\n"));
        assertTrue(texts.contains("Average           : 2\n"));
        assertTrue(texts.contains("Total NRTs          : 2\n"));
        assertTrue(texts.contains("Days in use      : 2\n"));
        // With the default currency, prices print as pounds and pence after the pound sign.
        assertTrue(texts.contains("Spent               : \u00a3 1.10\n"));
        assertTrue(texts.contains("Saved               : \u00a3 4.40\n"));
        assertTrue(texts.contains("20 cigarettes  : \u00a3 5.50\n\n"));
    }

    /** Opens Preferences, fills it in and saves it; returns what the form showed when opened. */
    private String savePreferences(String price, String perDay, int timeFormat, int currency) throws Exception {
        // Settings entry 0 opens Preferences, whose items are, in order, the price field, the
        // per-day field, the time format choice and the currency choice.
        Phone.settings(0);
        Form form = Phone.await(Form.class);
        assertEquals("Preferences", form.getTitle());
        TextField priceField = (TextField) form.get(0);
        TextField perDayField = (TextField) form.get(1);
        ChoiceGroup timeFormatGroup = (ChoiceGroup) form.get(2);
        ChoiceGroup currencyGroup = (ChoiceGroup) form.get(3);
        // Captures what the form loaded, so a later call can check that the previous save was read
        // back.
        String opened = priceField.getString() + " " + perDayField.getString() + " "
                + timeFormatGroup.getSelectedIndex() + " " + currencyGroup.getSelectedIndex();
        priceField.setString(price);
        perDayField.setString(perDay);
        timeFormatGroup.setSelectedIndex(timeFormat, true);
        currencyGroup.setSelectedIndex(currency, true);
        Phone.fire("saveCommand");
        Phone.awaitMain();
        return opened;
    }

    @Test
    public void preferencesAreSavedReloadedAndFollowed() throws Exception {
        long target = secondDay();
        // The save stores {price, time format, per day, currency, 0}. Currency 2 prints as EUR, so
        // 600 pence shows as 6.00 for 20.
        savePreferences("600", "20", 1, 2);
        long[] saved = {600, 1, 20, 2, 0};
        assertArrayEquals(saved, Phone.store.readValues(QuitmateME.PREFS, new long[5]));
        assertArrayEquals(saved, midlet.prefsvalues);
        assertTrue(quitStats().contains("20 cigarettes  : EUR 6.00\n\n"));
        Calendar at = Calendar.getInstance();
        at.setTime(new Date(target));
        // With time format 1, the main screen labels the target am or pm by the hour it falls at,
        // while format 0 shows target (24hr).
        String half = at.get(Calendar.HOUR_OF_DAY) < 12 ? "target (am)" : "target (pm)";
        assertTrue(Drawn.paint(midlet.quitmateCanvas).strings.contains(half));

        // The form reopens with the first save's values, and currency 1 prints as $.
        assertEquals("600 20 1 2", savePreferences("450", "15", 0, 1));
        assertTrue(quitStats().contains("20 cigarettes  : $ 4.50\n\n"));
        assertTrue(Drawn.paint(midlet.quitmateCanvas).strings.contains("target (24hr)"));

        // An empty price field is not saved, so 450 stays while the per-day value changes to 12.
        savePreferences("", "12", 0, 1);
        assertArrayEquals("an empty price keeps the saved one", new long[] {450, 0, 12, 1, 0}, midlet.prefsvalues);

        Phone.settings(0);
        Phone.await(Form.class);
        // Return on Preferences goes back to the Settings list, not to the main screen.
        Phone.fire("returnCommand");
        Phone.await(javax.microedition.lcdui.List.class);
    }

    @Test
    public void helpShowsItsTextAndStatusIcons() throws Exception {
        // Settings entry 1 is Help: text comes first, then image items, and only those holding an
        // image are counted.
        Phone.settings(1);
        HelpForm help = Phone.await(HelpForm.class);
        assertTrue(Phone.texts(help).get(0).startsWith("Welcome to"));
        int images = 0;
        for (int i = 0; i < help.size(); i++) {
            if (help.get(i) instanceof ImageItem && ((ImageItem) help.get(i)).getImage() != null) {
                images++;
            }
        }
        assertEquals(8, images);
        Phone.fire("returnCommand");
        Phone.await(javax.microedition.lcdui.List.class);
    }

    @Test
    public void demoDataFillsEveryChartAndQuitStats() throws Exception {
        // Settings entry 2 loads demo data and returns to the main screen. The values below are
        // what the demo writes, and the trend chart draws 27 outlined bars from it.
        Phone.settings(2);
        Phone.awaitMain();
        assertEquals(29, midlet.monthlyvalues[0]);
        assertEquals(3, midlet.monthlyvalues[26]);
        assertEquals(5, midlet.hourlyvalues[0]);
        assertEquals(47, midlet.dailyvalues[0]);
        assertEquals(85, midlet.weeklysmokevalues[0]);
        assertEquals(8, midlet.weeklynrtvalues[11]);
        assertEquals(27, chart("trendCommand", "weeklyCommand", "dailyCommand", "hourlyCommand", "ampmCommand",
                "weeklyNrtCommand", "quitStatsCommand").rects);
        assertTrue(quitStats().contains("Total NRTs          : 462\n"));
    }
}

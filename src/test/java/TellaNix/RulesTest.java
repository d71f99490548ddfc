/*
 * Pins down the rules under the jobs, either by calling the MIDlet's helper classes directly or by
 * forcing the stored history into edge states. The covered rules are the next-time calculation,
 * the day rollover and 30-day shift at start-up and on paint, record shifting, chart layout,
 * currency arithmetic, empty charts, backing out of prompts and keeping existing stores. Every
 * test shares the one emulated MIDlet through Phone, so most begin with freshStore. Numbering the
 * monthly store 1 to 30 makes each shift show as a predictable sequence.
 */
package TellaNix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.AmPmReportCanvas;
import unnamed.BarChartCanvas;
import unnamed.GraphicsHelper;
import unnamed.NextTimeCalculator;
import unnamed.NrtPlaceholderCanvas;
import unnamed.QuitStatsForm;
import unnamed.RecordStoreInit;
import unnamed.SmokePromptCanvas;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest {

    /** Fills the monthly store with 1 to 30. */
    private static void numberMonthly() throws Exception {
        // Record n holds n, so a shift by d days leaves the value n + d in slot n.
        for (int record = 1; record <= 30; record++) {
            Phone.store.writeValue(QuitmateME.MONTHLY_STORE, record, record);
        }
    }

    private static long[] monthly() throws Exception {
        return Phone.store.readValues(QuitmateME.MONTHLY_STORE, new long[30]);
    }

    /** The monthly history moved down by the given number of days. */
    private static long[] shifted(int days) {
        long[] expected = new long[30];
        // For example, shifted(3) is {4, 5, ..., 30, 0, 0, 0}; slots whose source lies past record
        // 30 stay zero.
        for (int i = 0; i + days < 30; i++) {
            expected[i] = i + days + 1;
        }
        return expected;
    }

    @Test
    public void nextTimeComesFromYesterdaysSmokesUpToYesterdaysCount() throws Exception {
        Phone.freshStore();
        NextTimeCalculator calculator = new NextTimeCalculator();
        long now = System.currentTimeMillis();
        long day = Phone.today();
        // Indices follow quitstats: 0 is the first day of use and 7 the day last updated. With
        // both set to today it is the first day, which has no next time.
        long[] stats = new long[15];
        stats[0] = day;
        stats[7] = day;
        assertEquals("no event on the first day", 0, calculator.computeNextTime(stats));

        stats[0] = day - 1;
        // From day two, with slots 3 and 4 still zero, the next time is smoke record 1 plus a day.
        Phone.store.storeValue(QuitmateME.SMOKE, 1, now - 3600000L);
        assertEquals("a day after smoke record 1", now - 3600000L + 86400000L, calculator.computeNextTime(stats));

        // A time in slot 3 and a 20-minute wait (1200000 ms) in slot 4 switch the result to last
        // time plus wait, while slot 8 (2) is below slot 9 (5).
        stats[3] = now;
        stats[4] = 1200000L;
        stats[8] = 2;
        stats[9] = 5;
        assertEquals("last time plus last wait", now + 1200000L, calculator.computeNextTime(stats));
        // Two hours back plus 20 minutes is now - 6000000, which has already passed, so it comes
        // back negated.
        stats[3] = now - 7200000L;
        assertEquals("negative when past", -(now - 6000000L), calculator.computeNextTime(stats));
        // Once slot 8 equals slot 9, the result is 0, meaning no next time.
        stats[8] = 5;
        assertEquals("none at the limit", 0, calculator.computeNextTime(stats));
    }

    @Test
    public void startOnANewDayMovesTheCountsAndShiftsTheHistory() throws Exception {
        Phone.freshStore();
        long today = Phone.today();
        QuitmateME midlet = Phone.midlet;
        numberMonthly();
        // A one-day gap moves today's 4 to yesterday, resets today to 0 and writes today as the
        // day last updated. DFU is today on a fresh store, so the history is under 30 days old and
        // is not shifted.
        Phone.store.writeValue(QuitmateME.QUIT_STATS, QuitmateME.DLU, today - 1);
        Phone.store.writeValue(QuitmateME.QUIT_STATS, QuitmateME.NST, 4);
        Phone.store.writeValue(QuitmateME.QUIT_STATS, QuitmateME.NSY, 7);
        Phone.restart();
        assertEquals(4, midlet.quitstatsvalues[QuitmateME.NSY - 1]);
        assertEquals(0, midlet.quitstatsvalues[QuitmateME.NST - 1]);
        assertEquals(today, midlet.quitstatsvalues[QuitmateME.DLU - 1]);
        assertArrayEquals("no shift in the first 30 days", shifted(0), midlet.monthlyvalues);

        // A three-day gap on a history 40 days old sets yesterday to 0 rather than today's 2 and
        // moves the monthly store down by three.
        Phone.store.writeValue(QuitmateME.QUIT_STATS, QuitmateME.DLU, today - 3);
        Phone.store.writeValue(QuitmateME.QUIT_STATS, QuitmateME.NST, 2);
        Phone.store.writeValue(QuitmateME.QUIT_STATS, QuitmateME.DFU, today - 40);
        Phone.restart();
        assertEquals(0, midlet.quitstatsvalues[QuitmateME.NSY - 1]);
        assertEquals(0, midlet.quitstatsvalues[QuitmateME.NST - 1]);
        assertArrayEquals("shifted by the three-day gap", shifted(3), midlet.monthlyvalues);
    }

    @Test
    public void mainScreenRollsTheDayOverAndShiftsAfterThirtyDays() throws Exception {
        Phone.freshStore();
        Phone.restart();
        long today = Phone.today();
        // Takes the main screen off the display, so only the direct paint calls below drive its
        // rollover.
        Phone.fire("settingsCommand");
        numberMonthly();
        Phone.stat(QuitmateME.DFU, today - 20);
        Phone.stat(QuitmateME.DLU, today - 1);
        Phone.stat(QuitmateME.NST, 6);
        // Painting the main screen rolls the day over by itself: DLU becomes today and today's 6
        // moves to yesterday.
        Drawn.paint(Phone.midlet.quitmateCanvas);
        assertEquals(today, Phone.store.readValue(QuitmateME.QUIT_STATS, QuitmateME.DLU));
        assertEquals(6, Phone.midlet.quitstatsvalues[QuitmateME.NSY - 1]);
        assertEquals(0, Phone.midlet.quitstatsvalues[QuitmateME.NST - 1]);
        assertArrayEquals("fewer than 30 days: left alone", shifted(0), monthly());

        // With DFU 31 days back and DLU again yesterday, the paint shifts the 30-day store by one
        // day.
        Phone.stat(QuitmateME.DFU, today - 31);
        Phone.stat(QuitmateME.DLU, today - 1);
        Drawn.paint(Phone.midlet.quitmateCanvas);
        assertArrayEquals("moved down by one day", shifted(1), monthly());
    }

    @Test
    public void shiftRecordsKeepsTheNewestAtTheFront() throws Exception {
        Phone.start();
        // Creates a ten-record store for this test, holding 1 to 10.
        RecordStore.openRecordStore("ten", true).closeRecordStore();
        for (int record = 1; record <= 10; record++) {
            Phone.store.storeValue("ten", record, record);
        }
        GraphicsHelper helper = new GraphicsHelper();
        // With 3, only 7 to 10 remain, moved to the front. A size of 10, the record count, changes
        // nothing, and 11 clears every record even after record 1 is set to 5.
        helper.shiftRecords("ten", 3);
        long[] ten = Phone.store.readValues("ten", new long[10]);
        assertArrayEquals(new long[] {7, 8, 9, 10, 0, 0, 0, 0, 0, 0}, ten);
        helper.shiftRecords("ten", 10);
        assertArrayEquals("a size of the count keeps every record", ten, Phone.store.readValues("ten", new long[10]));
        Phone.store.writeValue("ten", 1, 5);
        helper.shiftRecords("ten", 11);
        assertArrayEquals(new long[10], Phone.store.readValues("ten", ten));
        RecordStore.deleteRecordStore("ten");
    }

    @Test
    public void chartLayoutSplitsThePlotAmongTheBars() throws Exception {
        Phone.start();
        GraphicsHelper helper = new GraphicsHelper();
        // Pins the first four layout values for a screen 220 wide and four bars.
        helper.width = 220;
        int[] coords = helper.loadChartData(4, "chartcoords");
        int[] widths = helper.loadChartData(4, "chartbarwidths");
        assertArrayEquals(new int[] {0, 0, 50, 116}, new int[] {coords[0], coords[1], coords[2], coords[3]});
        assertArrayEquals(new int[] {0, 50, 66, 75}, new int[] {widths[0], widths[1], widths[2], widths[3]});
    }

    @Test
    public void quitStatsPricesInPenceWithTheChosenCurrency() throws Exception {
        Phone.freshStore();
        // Prefs record 1 is the price in pence for 20, record 3 the number a day and record 4 the
        // currency, where 6 prints as ZAR.
        Phone.store.writeValue(QuitmateME.PREFS, 1, 505);
        Phone.store.writeValue(QuitmateME.PREFS, 3, 20);
        Phone.store.writeValue(QuitmateME.PREFS, 4, 6);
        long[] stats = new long[15];
        stats[0] = Phone.today() - 1;
        stats[7] = Phone.today();
        // 30 smoked cost 30 × 505 / 20 = 757.5 pence, shown as 7.57. Two days at 20 a day would
        // cost 1010, and 1010 - 757 = 253 gives the 2.53 saved.
        stats[2] = 30;
        List<String> texts = Phone.texts(new QuitStatsForm(stats));
        assertTrue(texts.contains("Spent               : ZAR 7.57\n"));
        assertTrue(texts.contains("Saved               : ZAR 2.53\n"));
        assertTrue(texts.contains("20 cigarettes  : ZAR 5.05\n\n"));
        // 100 smoked cost 2525 pence, more than the 1010 expected, so the saving shows as 0.00
        // rather than a negative amount.
        stats[2] = 100;
        texts = Phone.texts(new QuitStatsForm(stats));
        assertTrue(texts.contains("Spent               : ZAR 25.25\n"));
        assertTrue(texts.contains("Saved               : ZAR 0.00\n"));
    }

    @Test
    public void emptyHistoryDrawsNoPieAndNoBars() throws Exception {
        // On fresh stores every hourly value is zero, so the pie shows AM 0 with no arc and the
        // trend chart draws no bars.
        Phone.freshStore();
        Phone.restart();
        Phone.fire("ampmCommand");
        Drawn pie = Drawn.paint(Phone.await(AmPmReportCanvas.class));
        assertTrue(pie.strings.contains("AM 0"));
        assertEquals(0, pie.arcs);
        Phone.fire("trendCommand");
        Drawn bars = Drawn.paint(Phone.await(BarChartCanvas.class));
        assertTrue(bars.strings.contains("0"));
        assertEquals(0, bars.rects);
    }

    @Test
    public void backOnThePromptsRecordsNothing() throws Exception {
        Phone.freshStore();
        Phone.restart();
        // Back on either prompt returns to the main screen without changing any count, in the
        // store or in the arrays.
        Phone.fire("smokeCommand");
        Phone.await(SmokePromptCanvas.class);
        Phone.fire("backCommand");
        Phone.awaitMain();
        Phone.fire("recordNrtCommand");
        Phone.await(NrtPlaceholderCanvas.class);
        Phone.fire("backCommand");
        Phone.awaitMain();
        assertEquals(0, Phone.store.readValue(QuitmateME.QUIT_STATS, QuitmateME.TS));
        assertEquals(0, Phone.store.readValue(QuitmateME.QUIT_STATS, QuitmateME.TNRT));
        assertEquals(0, Phone.store.readValue(QuitmateME.MONTHLY_STORE, 1));
        assertEquals(0, Phone.midlet.quitstatsvalues[2]);
        assertEquals(0, Phone.midlet.quitstatsvalues[14]);
    }

    @Test
    public void startKeepsTheStoresOfEarlierRuns() throws Exception {
        Phone.freshStore();
        // RecordStoreInit on stores that already exist leaves their values as they are.
        Phone.store.writeValue(QuitmateME.QUIT_STATS, QuitmateME.TS, 9);
        Phone.store.writeValue(QuitmateME.PREFS, 1, 700);
        new RecordStoreInit();
        assertEquals(9, Phone.store.readValue(QuitmateME.QUIT_STATS, QuitmateME.TS));
        assertEquals(700, Phone.store.readValue(QuitmateME.PREFS, 1));
    }
}

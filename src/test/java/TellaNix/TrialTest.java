package TellaNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The trial windows, in a JVM of their own: once a record is refused, the MIDlet refuses for the
 * rest of its life.
 */
public class TrialTest {

    /** Records a cigarette and an NRT on the given day of use; returns what the two screens drew. */
    private String recordOnDay(long day) throws Exception {
        Phone.stat(QuitmateME.DFU, Phone.today() - day);
        return Phone.recordSmoke().strings + " " + Phone.recordNrt().strings;
    }

    private void assertRecorded(long cigarettes, long nrts) {
        assertEquals(cigarettes, Phone.store.readValue(QuitmateME.QUIT_STATS, QuitmateME.TS));
        assertEquals(nrts, Phone.store.readValue(QuitmateME.QUIT_STATS, QuitmateME.TNRT));
    }

    @Test
    public void recordsOnlyInsideTheTrialWindows() throws Exception {
        Phone.freshStore();
        Phone.restart();
        String drawn = recordOnDay(30);
        assertTrue(drawn, drawn.contains("- Smoke Recorded -, - 0 days left -"));
        assertTrue(drawn, drawn.contains("- NRT Recorded -"));
        assertRecorded(1, 1);
        assertEquals(1, Phone.store.readValue(QuitmateME.MONTHLY_STORE, 30));
        assertEquals(1, Phone.midlet.monthlyvalues[29]);

        drawn = recordOnDay(10);
        assertTrue(drawn, drawn.contains("- Trial Ended -") && !drawn.contains("Recorded"));
        assertRecorded(1, 1);
        assertEquals(1, Phone.midlet.quitstatsvalues[2]);
        assertEquals(1, Phone.midlet.quitstatsvalues[14]);

        drawn = recordOnDay(35);
        assertTrue(drawn, drawn.contains("- Trial Ended -") && !drawn.contains("Recorded"));
        assertRecorded(1, 1);
    }
}

package unnamed;

import java.util.Date;
import java.util.TimeZone;

/**
 * Calculates when the next smoking or NRT event is due from the quitStats
 * values.
 */

public final class NextTimeCalculator {
    private LongRecordStore store = new LongRecordStore();

    // quitStats values
    private long[] values;
    public int count;
    public int limit;
    public long baseTime;
    public long lastTime;
    public long startTime;
    public long nextTime;


    /**
     * Constructor
     */
    public NextTimeCalculator() {
        count = 0;
        limit = 0;
        baseTime = 0;
        lastTime = 0;
        startTime = 0;
        nextTime = 0;
    }


    /**
     * Calculates the time in millis of the next smoking /
     * Nicotine Replacement Therapy event. If that time is already in the
     * past, it is returned as a negative value.
     *
     * @param array Array of quitStats values
     * @return milliseconds of next event, negated if it is in the past,
     * or zero if there is no next event
     */

    public final long computeNextTime(long[] array) {
        // Array index = quitstats record id - 1. For example, values[7] is record 8.
        values = array;
        TimeZone tz = TimeZone.getDefault();  // current timezone
        int offset = tz.getRawOffset();  // milliseconds
        Date d = null;
        long now = System.currentTimeMillis();

        d = new Date(now);
        long todayMillis = d.getTime();   // for comparison with nextTime

        try {
            startTime = (values[0]);
        } catch (Exception e) {
        }
        try {
            lastTime = (values[7]);
        } catch (Exception e) {
        }

        count = 0;
        limit = 0;
        baseTime = 0;
        // If the array is too short, the remaining fields stay 0. The int casts truncate.
        try {
            count = (int) values[8];
            limit = (int) values[9];
            baseTime = values[3];
        } catch (Exception e) {
        }

        // Start equal to last is the initial state after quitstats is set up, so no event is due.
        if (startTime == lastTime) {
            nextTime = 0;
        } else if (count == 0) {  // no reference time yet

            try {
                nextTime = store.readValue("smoke", 1);
				// 86400000 ms = 24 h after the time stored in smoke record 1.
				nextTime = nextTime + 86400000;   // one day later
            } catch (Exception e) {
            }
			
			if (nextTime - todayMillis < 0) {  	// already past: flag as a negative value
				// For example, nextTime 1000 with today 2000 returns -1000.
				nextTime = nextTime * -1;
			}
			
        } else if (count < limit) {

            try {
                nextTime = baseTime + values[4];  // base time plus interval
            } catch (Exception e) {
            }
			if (nextTime - todayMillis < 0) {
				nextTime = ((nextTime * -1));  // already past: flag as a negative value
			}
			
        } else {
            // Count has reached the limit, so no further event is due.
            nextTime = 0;  // limit reached
        }
        return nextTime;
    }

}

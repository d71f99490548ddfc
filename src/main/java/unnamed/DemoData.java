/*
 * Writes a fixed set of sample statistics into the record stores so the screens have data to show:
 * quit counters and day and week markers in "quitstats", plus the "monthly", "daily", "hourly",
 * "smoke", "weeklysmoke" and "weeklynrt" series. The constructor derives today's day and week
 * numbers from the clock, and populate() then writes them together with constants through one
 * LongRecordStore. Each store is filled in its own try block, so a failure is printed and the
 * remaining stores are still written.
 */
package unnamed;

import java.util.Date;
import java.util.TimeZone;

public final class DemoData {
   /**
    * Single accessor used for every write in populate().
    */
   private LongRecordStore statsStore;
   public int monthCount, monthIndex, monthValue;
   public TimeZone timeZone;
   public Date today;
   public long todayMillis;
   public int dayNumber, weekNumber, startDay, startWeek;
    
public DemoData() {
    statsStore = new LongRecordStore();
    // Length of the sample period in days, which fixes startDay and the size of the monthly
    // series.
    monthCount = 28;
    monthIndex = 1;
    monthValue = 0;
    timeZone = TimeZone.getDefault();
    int tzOffset = timeZone.getRawOffset();
    today = new Date(System.currentTimeMillis());
    todayMillis = today.getTime();
    // Whole days since 1 January 1970 in UTC (86400000 ms per day), since todayMillis carries no
    // zone offset.
    dayNumber = (int)(todayMillis/86400000);
    weekNumber = dayNumber/7;
    // First day of a 28-day span that ends today: with dayNumber 20000, startDay is 19973, and
    // 20000 - 19973 + 1 = 28 days.
    startDay = dayNumber - monthCount + 1;
    // startWeek and weekNumber use the same day / 7 division, so their difference counts the week
    // boundaries crossed since startDay.
    startWeek = startDay/7;
} 
    
public final void populate() {
     // load sample data into record stores
    try {
            // QuitMonitorCanvas updates record 8 together with quitData[7] and takes quitData[7] -
            // quitData[0] as days since start, so record 1 as startDay and record 8 as today give
            // 27 there.
            statsStore.writeValue("quitstats", 1, startDay);              // quit smoking start day
            statsStore.writeValue("quitstats", 2, dayNumber);                  // last smoked & last period used
            // 549 equals the sum of the 24 hourly values written below, 142 before noon and 407
            // after.
            statsStore.writeValue("quitstats", 3, 549);                // cigarette interval
            statsStore.writeValue("quitstats", 4, todayMillis);        // set last cig to now
            statsStore.writeValue("quitstats", 5, 30000);              // cigarette length
            statsStore.writeValue("quitstats", 6, 47);                 // 47 quit
            statsStore.writeValue("quitstats", 7, 4);
            statsStore.writeValue("quitstats", 8, dayNumber);                  // last quit date
            statsStore.writeValue("quitstats", 9, 0);                  // current days daysSinceLastSmoke
            statsStore.writeValue("quitstats", 10, 3);                 // previous lowdaysSinceLastSmoke
            statsStore.writeValue("quitstats", 11, 1);                 // didn't smoke yesterday impact
            statsStore.writeValue("quitstats", 12, startWeek);                 // week since started
            statsStore.writeValue("quitstats", 13, weekNumber);                 // current week (only used to compare to above when rotating totals)
            statsStore.writeValue("quitstats", 14, weekNumber);                 // week we last changed rotating totals (used to work out how many to update by)
            statsStore.writeValue("quitstats", 15, 462);
     } catch (Exception e) {
         System.out.println("unable to set demo quitstats data");
     }
                
     try {
         // Monthly record 1 is set to monthCount + 1 = 29, the number of entries written to
         // records 2 to 30.
         statsStore.writeValue("monthly", 1, monthCount+1);
     } catch (Exception e) {
         System.out.println("unable to set demo monthly data");
     }
     
     monthIndex = 1;
     // n counts down from 28 to 4, so 25 passes write the values 28, 27, ... 4 into records 2 to
     // 26, a falling trend.
     for (int n = monthCount; n > 3; n--) {
         monthIndex++;
         monthValue = n;
         if (monthValue < (n/2)) {
             monthValue = monthValue + n/4;
         }
         try {
             statsStore.writeValue("monthly", monthIndex, monthValue);
         } catch (Exception e) {
             System.out.println("DemoData: Unable to set demo monthly data " + e);
         }
     }
        
     try {
         // Records 27 to 30 end the series with 3 and then three zeros, bringing records 2 to 30
         // to the 29 entries that record 1 states.
         statsStore.writeValue("monthly", 27, 3);
         statsStore.writeValue("monthly", 28, 0);
         statsStore.writeValue("monthly", 29, 0);
         statsStore.writeValue("monthly", 30, 0);
     } catch (Exception e) {
         System.out.println("unable to add last 2 values " + e);
     }
         
     try {
         // Seven daily totals, records 1 to 7.
         statsStore.writeValue("daily", 7, 35);
         statsStore.writeValue("daily", 1, 47);
         statsStore.writeValue("daily", 2, 42);
         statsStore.writeValue("daily", 3, 39);
         statsStore.writeValue("daily", 4, 30);
         statsStore.writeValue("daily", 5, 36);
         statsStore.writeValue("daily", 6, 42);
     } catch (Exception e) {
         System.out.println("unable to set demo daily data");
     }
        
     try {
         // Records 1 to 24, one per hour of the day: records 1 to 12 total 142 and records 13 to
         // 24 total 407.
         statsStore.writeValue("hourly", 1, 5);
         statsStore.writeValue("hourly", 2, 2);
         statsStore.writeValue("hourly", 3, 0);
         statsStore.writeValue("hourly", 4, 0);
         statsStore.writeValue("hourly", 5, 0);
         statsStore.writeValue("hourly", 6, 2);
         statsStore.writeValue("hourly", 7, 6);
         statsStore.writeValue("hourly", 8, 12);
         statsStore.writeValue("hourly", 9, 26);
         statsStore.writeValue("hourly", 10, 28);
         statsStore.writeValue("hourly", 11, 24);
         statsStore.writeValue("hourly", 12, 37);
         statsStore.writeValue("hourly", 13, 42);
         statsStore.writeValue("hourly", 14, 34);
         statsStore.writeValue("hourly", 15, 32);
         statsStore.writeValue("hourly", 16, 28);
         statsStore.writeValue("hourly", 17, 24);
         statsStore.writeValue("hourly", 18, 45);
         statsStore.writeValue("hourly", 19, 42);
         statsStore.writeValue("hourly", 20, 36);
         statsStore.writeValue("hourly", 21, 47);
         statsStore.writeValue("hourly", 22, 35);
         statsStore.writeValue("hourly", 23, 24);
         statsStore.writeValue("hourly", 24, 18);
     } catch (Exception e) {
         System.out.println("DemoData: unable to set demo hourly data");
     }
     
     // fill smoke hour record store with recent smoking times
     try {
         // Three timestamps 30, 60 and 90 seconds less than 24 hours before now (86400000 - 30000
         // = 86370000), written with storeValue rather than writeValue.
         statsStore.storeValue("smoke", 1, todayMillis-86370000);
         statsStore.storeValue("smoke", 2, todayMillis-86340000);
         statsStore.storeValue("smoke", 3, todayMillis-86310000);
     } catch (Exception e) {
        System.out.println("DemoData: unable to set demo hourly data");
     }
            
     try {
         // Twelve weekly totals in records 1 to 12, falling from 85 to 5, and the weeklynrt block
         // below uses the same layout.
         statsStore.writeValue("weeklysmoke", 1, 85);
         statsStore.writeValue("weeklysmoke", 2, 84);
         statsStore.writeValue("weeklysmoke", 3, 76);
         statsStore.writeValue("weeklysmoke", 4, 79);
         statsStore.writeValue("weeklysmoke", 5, 67);
         statsStore.writeValue("weeklysmoke", 6, 54);
         statsStore.writeValue("weeklysmoke", 7, 44);
         statsStore.writeValue("weeklysmoke", 8, 34);
         statsStore.writeValue("weeklysmoke", 9, 23);
         statsStore.writeValue("weeklysmoke", 10, 16);
         statsStore.writeValue("weeklysmoke", 11, 8);
         statsStore.writeValue("weeklysmoke", 12, 5);
     } catch (Exception e) {
        System.out.println("DemoData: unable to set demo weekly smoke data");
     }
            
     try {
         statsStore.writeValue("weeklynrt", 1, 88);
         statsStore.writeValue("weeklynrt", 2, 82);
         statsStore.writeValue("weeklynrt", 3, 72);
         statsStore.writeValue("weeklynrt", 4, 65);
         statsStore.writeValue("weeklynrt", 5, 55);
         statsStore.writeValue("weeklynrt", 6, 61);
         statsStore.writeValue("weeklynrt", 7, 32);
         statsStore.writeValue("weeklynrt", 8, 28);
         statsStore.writeValue("weeklynrt", 9, 24);
         statsStore.writeValue("weeklynrt", 10, 15);
         statsStore.writeValue("weeklynrt", 11, 14);
         statsStore.writeValue("weeklynrt", 12, 8);
     } catch (Exception e) {
        System.out.println("DemoData: unable to set demo weekly nrt data");
     }
  }
}

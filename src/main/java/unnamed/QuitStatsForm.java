/*
 * Shows a read-only text report of smoking statistics. The constructor takes values from a
 * caller-supplied long array and price settings from the "prefs" store. From these it derives days
 * in use, money spent and saved, and the time since the last smoke, then appends one line per
 * figure. Money stays in whole hundredths until it is split for display. Any read failure is
 * caught, leaving fields not yet set at zero so the form still builds.
 */
package unnamed;

import javax.microedition.lcdui.Form;

public final class QuitStatsForm extends Form {
    private long firstDay = 0,
            lastDay = 0,
            totalSmoked = 0,
            lastSmokeTime = 0,
            lastSeconds = 0,
            lastMinutes = 0,
            lastHours = 0,
            todayCount = 0,
            yesterdayCount = 0,
            daysInUse = 0,
            nrtTotal = 0;
    private int
            spentPence = 0,
            savedPence = 0,
            packPricePence = 0,
            currencyIndex = 0;
            
    private LongRecordStore store = new LongRecordStore();

    private static final String[] currencySymbols =
            {"\u00A3", "$", "EUR","JPY","RUB","CNY","ZAR"}; // UK POUND, US Dollar, EURO, Yen, Rouble

    /**
     * statsRead needs at least 15 elements; a shorter array stops the assignments at the first
     * missing index, and the catch leaves later fields at zero.
     */
    public QuitStatsForm(final long statsRead[]) {
    super("Your QuitStats(tm)");

        // read values from record store and calculate report data
        try {

            firstDay = statsRead[0];
            lastDay = statsRead[7];
            totalSmoked = statsRead[2];
            lastSmokeTime = statsRead[3];
            todayCount = statsRead[8];
            yesterdayCount = statsRead[9];
            nrtTotal = statsRead[14];

            // Both ends count, so equal first and last days give 1; first 100 and last 102 give 3.
            daysInUse = lastDay - firstDay + 1;
            // Prefs value 1 is a price per 20, so a price of 500 with 30 smoked gives 750 pence.
            // The saved figure divides by 20 in the same way, so 510 counts as 25.5 each.
            spentPence = (int)(this.store.readValue("prefs", 1) / 20.0 * totalSmoked);
            // Saved is daysInUse times the per-cigarette price times prefs value 3, minus spent.
            // For 3 days, price 500 and prefs 3 of 20: 3 × 25 × 20 = 1500, less 750 spent gives
            // 750.
            savedPence = (int)(daysInUse * (this.store.readValue("prefs", 1)/20.0 *
                    this.store.readValue("prefs", 3))) - spentPence;
            packPricePence = (int)this.store.readValue("prefs", 1);
            currencyIndex = (int) this.store.readValue("prefs", 4);

        }
            catch (Exception e) {
        System.out.println("QuitStats: Problem reading values from record store" + e);
      }


        final long now = System.currentTimeMillis();
        if(totalSmoked > 0){
            // The time since lastSmokeTime is split into h:m:s; for example, 3725 s gives 1:2:5. The
            // fields are not zero-padded.
            lastHours = (int)((now - lastSmokeTime)/1000) /(3600);
            lastMinutes = (int)(((now - lastSmokeTime)/1000 - lastHours * 3600)/60);
            lastSeconds = (int)((now - lastSmokeTime)/1000 - lastHours * 3600 - lastMinutes * 60);
        }

        // A negative saving, from smoking more than prefs value 3 per day, is shown as zero.
        if(this.savedPence <= 0){ savedPence = 0; }

        int spentPounds = spentPence/100;
        // Integer division splits the hundredths: 750 gives 7 and 50, shown as 7.50; 705 gives 7
        // and 5, padded to 7.05.
        int spentPennies = spentPence - (spentPence/100)*100;

        int savedPounds= savedPence/100;
        int savedPennies = savedPence - (savedPence/100)*100;

        int packPricePounds = packPricePence/100;
        int packPricePennies = packPricePence - (packPricePence/100)*100;

        int averagePerDay= 0;
        // This guards the division. daysInUse stays 0 if reading statsRead failed before it was
        // computed, and the average then shows 0.
        if(daysInUse > 0){
            averagePerDay = (int)(totalSmoked/daysInUse) ;
        }

        // pennies below 10 get a leading zero
        String spent = spentPounds + "." + (spentPennies >= 0 && spentPennies < 10 ? "0" : "") + spentPennies;
        String saved = savedPounds + "." + (savedPennies >= 0 && savedPennies < 10 ? "0" : "") + savedPennies;
        String packPrice = packPricePounds + "." + (packPricePennies >= 0 && packPricePennies < 10 ? "0" : "") + packPricePennies;

        append("Total smoked  : " + totalSmoked + "\n");
        append("Last smoked (h:m:s): " +lastHours + ":" + lastMinutes + ":" + lastSeconds + "\n");
        append("Today               : "+todayCount+"\n");
        append("Yesterday        : " + yesterdayCount+"\n");
        append("Average           : " + averagePerDay + "\n");
        append("Total NRTs          : " + nrtTotal + "\n");
        append("Days in use      : " + daysInUse + "\n");
        append("Spent               : " + currencySymbols[currencyIndex] + " " + spent + "\n");
        append("Saved               : " + currencySymbols[currencyIndex] + " "+ saved + "\n");
        append("20 cigarettes  : " + currencySymbols[currencyIndex] + " " + packPrice + "\n\n");
        append("\n\n");


    }
}

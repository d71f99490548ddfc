package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Initialise the record stores used by the application.
 *
 *  Creates the record stores.
 *  Populates the quitstats and prefs stores with initial values.
 */

public final class RecordStoreInit
{
	/**
	 * A null array means there are no record stores yet, so nothing is contained. MIDP's
	 * listRecordStores returns null when the suite has no stores.
	 */
	private static boolean contains(String[] array, String name)
	{
		boolean result = false;
		int i;

		if (array == null) return false;

		for (i = 0; i < array.length; i++) {
			if (array[i].equals(name)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Constructor
	 */
	public RecordStoreInit()
	{
		initRecordStores(false);
	}

	/**
	 * Initialise the smoke, quitstats, hourly, daily, prefs, monthly,
	 * weeklysmoke and weeklynrt record stores.
	 *
	 * @param reset If <CODE>false</CODE>, only initialise any non-existing
	 * record stores. Otherwise, forcibly initialise all record stores,
	 * deleting existing stores if necessary
	 */
	private void initRecordStores(boolean reset)
	{
		// Every store listed here gets its record count set below. Each record holds one long as 8
		// bytes, and record ids run from 1 up to the count.
		String[] STORES = {"smoke", "quitstats", "hourly", "daily", "monthly",
		                   "prefs", "weeklysmoke", "weeklynrt"};
		int noElems, i;
		String[] stores = null;

		stores = RecordStore.listRecordStores();
		for (i = 0; i < STORES.length; i++) {
			// With reset set, every store is rebuilt, and its existing data is lost.
			if (!contains(stores, STORES[i]) || reset == true) {
				if (STORES[i].equals("quitstats")) {
					noElems = 15;
				} else if (STORES[i].equals("smoke")) {
					noElems = 0;
				} else if (STORES[i].equals("hourly")) {
					noElems = 24;
				} else if (STORES[i].equals("daily")) {
					noElems = 7;
				} else if (STORES[i].equals("monthly")) {
					noElems = 30;
				} else if (STORES[i].equals("prefs")) {
					noElems = 5;
				} else if (STORES[i].equals("weeklysmoke")) {
					noElems = 12;
				} else if (STORES[i].equals("weeklynrt")) {
					noElems = 12;
				} else noElems = 0;
				try {
					// A failure is logged and the loop carries on, so one bad store does not stop
					// the rest from being set up.
					createRecordStore(STORES[i], noElems);
				} catch (Exception e) {
					System.out.println("Exception thrown during initialisation of record store " +
									   STORES[i] + " - " + e);
				}

			}
		}
	}

	/**
	 * Initialise prefs record store with default values
	 */
	private static void updatePrefs()
	{
		long RSPACKPRICE = 550;
		long RSTIMEFORMAT = 0;
		long RSCIGSPERDAY = 10;
		long RSCURRENCY = 0;
		long RSCOUNTMODE = 0;
		LongRecordStore st = new LongRecordStore();

		try {
			// The five writes fill record ids 1 to 5, which matches the 5 records created for
			// prefs.
			st.writeValue("prefs", 1, RSPACKPRICE);
			st.writeValue("prefs", 2, RSTIMEFORMAT);
			st.writeValue("prefs", 3, RSCIGSPERDAY);
			st.writeValue("prefs", 4, RSCURRENCY);
			st.writeValue("prefs", 5, RSCOUNTMODE);
		} catch (Exception e) {
			System.out.println("Exception raised during update of prefs record store - " +
							   e);
		}
	}

	/**
	 * Initialise quitstats record
	 */
	private static void updateQuitStats()
	{
		LongRecordStore st = new LongRecordStore();

		long RSTOTALSMOKED = 0;
		long RSLASTSMOKETIME = 0;
		long RSLASTWAIT = 0;
		long RSOLDCIGVAL = 0;
		long RSNOCIG = 0;
		long RSSMOKEDTODAY = 0;
		long RSSMOKEDYESTERDAY = 0;
		long RSTARGETHIT;
		long RSNRTTOTAL = 0;

		Date d = null;
		TimeZone tz = TimeZone.getDefault();
		// The raw offset leaves out daylight saving, so the local shift is the standard zone
		// offset all year.
		int offset = tz.getRawOffset();

		RSTARGETHIT = 1;

		long now = System.currentTimeMillis() + offset;  // milliseconds, shifted to local time
		d = new Date(now);

		long date = d.getTime();   // milliseconds
		// Whole days since the epoch in local standard time. With offset 0 and now =
		// 1,000,000,000,000 ms, day = 11574.
		long day = date / 86400000;  // days since the epoch
		// The epoch day was a Thursday, so these weeks start on Thursday. For example, 11574 / 7 =
		// 1653.
		long week = day / 7;

		try {
			// Records 1 and 2 start equal. The next-time calculation treats equal start and last
			// values as having no event.
			st.writeValue("quitstats", 1, day);  // init to day
			st.writeValue("quitstats", 2, day);  // init to day
			st.writeValue("quitstats", 3, RSTOTALSMOKED);
			st.writeValue("quitstats", 4, RSLASTSMOKETIME);
			st.writeValue("quitstats", 5, RSLASTWAIT);
			st.writeValue("quitstats", 6, RSOLDCIGVAL);
			st.writeValue("quitstats", 7, RSNOCIG);
			st.writeValue("quitstats", 8, day);  // init to day
			st.writeValue("quitstats", 9, RSSMOKEDTODAY);
			st.writeValue("quitstats", 10, RSSMOKEDYESTERDAY);
			st.writeValue("quitstats", 11, RSTARGETHIT);
			st.writeValue("quitstats", 12, week);  // init to week
			st.writeValue("quitstats", 13, week);  // init to week
			st.writeValue("quitstats", 14, week);  // init to week
			// The fifteen writes match the 15 records created for quitstats.
			st.writeValue("quitstats", 15, RSNRTTOTAL);
		} catch (Exception e) {
			System.out.println("RSInit: Exception raised during update of quitstats record store - " + e);
		}
	}

	/**
	 * Deletes any existing record store, creates the record store then
	 * populates it with default values.
	 *
	 * @param storename Name of record store
	 * @param noElems Number of records to add
	 * @throws Exception if the store cannot be created or written
	 */
	private void createRecordStore(String storename, int noElems)
			throws Exception
	{
		RecordStore st = null;
		long defaultValue = 0;

		try {
			st = RecordStore.openRecordStore(storename, true);
		} catch (RecordStoreException e) {
		}  // ignored; the store is deleted and reopened below
		try {
			closeStore(st);
		} catch (Exception ex) {
		}

		try {
			// The store is deleted before it is recreated, so its record ids start again at 1. The
			// writers use fixed ids 1..n.
			RecordStore.deleteRecordStore(storename);  // delete whatever is there
		} catch (RecordStoreException e) {
		}  // ignored; the store may not exist

		st = RecordStore.openRecordStore(storename, true);  // exceptions from here on are passed to the caller

		for (int i = 0; i < noElems; i++) {

			ByteArrayOutputStream bstream = new ByteArrayOutputStream();
			DataOutputStream ostream = new DataOutputStream(bstream);
			// DataOutputStream writes the long as 8 big-endian bytes, so each record starts at 0.
			ostream.writeLong(defaultValue);
			ostream.flush();
			byte[] dataOut = bstream.toByteArray();
			st.addRecord(dataOut, 0, dataOut.length);
			ostream.close();
			bstream.close();
		}

		// The store is closed before the default writers run. They write into the records just
		// added, by id.
		closeStore(st);

		if (storename.equals("prefs")) {
			updatePrefs();
		} else if (storename.equals("quitstats")) {
			updateQuitStats();
		}
	}

	/**
	 * Close the given RecordStore
	 * @param st RecordStore to be closed
	 */
	private static void closeStore(RecordStore st)
	{
		if (st != null) {
			try {
				st.closeRecordStore();
			} catch (RecordStoreException e) {
				System.out.println("Failed to close record store " + e);
			}
		}
	}
}

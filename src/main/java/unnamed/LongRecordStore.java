package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps one long per record, written with DataOutputStream as eight big-endian bytes. Every method
 * opens the store without creating it, so the named store must already exist.
 */
public final class LongRecordStore {
	/** The <code>RecordStore</code> used for the persistent store */
	private RecordStore recordStore;

	/**
	 * Retrieves a value from the store and, if the record is not empty, writes it back incremented by one.
	 *
	 * @param storeName
	 * @param index
	 */
	public final void incrementRecord(String storeName, int index) throws Exception {
		int recordSize=0;
		long longValue=0l;
		ByteArrayInputStream bais=null;
		ByteArrayOutputStream baos=null;
		DataInputStream dis=null;
		DataOutputStream dos=null;

		recordStore=RecordStore.openRecordStore(storeName,false);
		try {
			recordSize = recordStore.getRecordSize(index);
			// Records of zero bytes are left as they are; only a non-empty record is incremented.
			if (recordSize > 0) {
				try {
					bais = new ByteArrayInputStream(recordStore.getRecord(index));
					dis  = new DataInputStream(bais);
				}
				catch(Exception e) { System.out.println("Caught exception while reading record "+index+" of recordstore "+storeName+" - "+e);	}
				// The first eight bytes are read as a long; e.g. a stored 41 is written back as 42.
				longValue = dis.readLong();
				longValue+=1;
				dis.close();
				bais.close();

				// write new incremented value to Record Store
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);
				dos.writeLong(longValue);
				dos.flush();
				byte[] byte_arr1 = baos.toByteArray();
				recordStore.setRecord(index, byte_arr1, 0, byte_arr1.length);
				dos.close();
				baos.close();
			}
		}
		finally {
			recordStore.closeRecordStore();
		}
	}
	/**
	 * retrieves a value from the store - if it exists. If the record exists, we retrieve its value. Otherwise we return 0.
	 *
	 * @param storeName
	 * @param index
	 */
	public final long readValue(String storeName, int index) {
		// Returns 0 when the store or record cannot be opened, is empty or cannot be read; every
		// exception is caught and only printed.
		long longValue=0l;
		int recordSize=0;
		ByteArrayInputStream bais=null;
		DataInputStream dis=null;
		try {
			recordStore=RecordStore.openRecordStore(storeName,false);
			recordSize = recordStore.getRecordSize(index);
		}
		catch(Exception e) { System.out.println("RSRW:GetValueFromRS - Exception caught while accessing record store "+storeName+" - "+e); }

		if (recordSize>0) {
			try {
				bais=new ByteArrayInputStream(recordStore.getRecord(index));
				dis=new DataInputStream(bais);
			}
			catch(Exception e) { System.out.println("Caught exception while reading record "+index+" of recordstore "+storeName+" - "+e); 	}
			try {
				longValue=dis.readLong();
			}
			catch (Exception e) { System.out.println("Exception caught while reading in value from record stroe "+storeName+" - "+e); }
			try {
				dis.close();
				bais.close();
			}
			catch(Exception e) { System.out.println("Exception caught while closing input streams - "+e); }
		}
		try {
			recordStore.closeRecordStore();
		}
		catch(Exception e) { System.out.println("Exception caught while closing record store - "+e); }

		return longValue;
	}
	/**
	 * Method to store a value under a particular record. If writing the record fails, a new record
	 * holding the value is added instead
	 *
	 * @param storeName the name of the record store to be used
	 * @param index the index of the particular record to be modified
	 * @param value the new value to be stored
	 */

	public final void storeValue(String storeName, int index, long value) throws Exception {
		// If writeValue throws, for instance because no record has this ID, the value is appended
		// instead. The appended record gets the store's next record ID, which need not equal
		// index. An empty record throws nothing, so it is neither written nor replaced.
		try {
			writeValue(storeName,index,value);
		}
		catch(Exception e) {
			addRecord(storeName,value);
		}
	}

	/**
	 * Write out a long value into the specified position within the specified record store
	 * Nothing is written if the record is empty
	 *
	 * @param storeName Name of the record store to be accessed
	 * @param index the index of the record to be updated
	 * @param value the value to be written to this record
	 */
	public final void writeValue(String storeName, int index, long value) throws Exception {
		int recordSize=0;
		recordStore=RecordStore.openRecordStore(storeName,false);
		try {
			recordSize=recordStore.getRecordSize(index);
			if (recordSize>0) {
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeLong(value);
				dos.flush();
				byte [] byte_arr1=baos.toByteArray();
				recordStore.setRecord(index, byte_arr1, 0, byte_arr1.length);
				dos.close();
				baos.close();
			}
		}
		finally {
			recordStore.closeRecordStore();
		}
	}

	/**
	 * This method adds a new record with the given value to the specified record store
	 *
	 * @param storeName Name of the record store to which the new record should be added
	 * @param value Long value to be added to the new record
	 */
	private void addRecord(String storeName,long value) throws Exception {
    	recordStore=RecordStore.openRecordStore(storeName,false);
		try {
		 	ByteArrayOutputStream baos=new ByteArrayOutputStream();
			DataOutputStream dos=new DataOutputStream(baos);
			dos.writeLong(value);
			dos.flush();
			byte[] byte_arr1=baos.toByteArray();
			// Appends a new record instead of replacing an existing one.
			recordStore.addRecord(byte_arr1,0,byte_arr1.length);
			dos.close();
			baos.close();
		}
		finally {
			recordStore.closeRecordStore();
		}
	}
	/**
	 * This method is used to read multiple values from a store in one call
	 *
	 * @param storeName Name of the record store to be accessed
	 * @param dest array into which the values should be loaded
	 */
	public final long[] readValues(String storeName,long[] dest) throws Exception {
		int index=0;
		// Record IDs 1 to dest.length fill dest[0] to dest[length-1]; a missing ID throws. For an
		// empty array the store is only opened and closed.
		int arrSize=dest.length;

		recordStore=RecordStore.openRecordStore(storeName,false);
		try {
			for (int r=1;r<=arrSize;r++) {
				ByteArrayInputStream bais=new ByteArrayInputStream(recordStore.getRecord(r));
				DataInputStream dis=new DataInputStream(bais);
				dest[index]=dis.readLong();
				index++;
				dis.close();
				bais.close();
			}
		}
		finally {
			recordStore.closeRecordStore();
		}
		return dest;
	}
}

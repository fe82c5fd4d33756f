/*
 * Keeps one record of game data in a named MIDP record store and leaves the byte layout to an
 * RMSHandler. create() deletes any earlier store, makes a new one and adds a record of the
 * handler's default values. save() and load() open the existing store without creating it, find
 * the record id through an enumeration, and overwrite or read that record through the handler.
 * rmsId is shared by these three and refreshed by each. exist() and delete() check or remove the
 * store by name.
 */
package sk.minotra.zombiesnguns.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Helps to save, load or create RMS record store.
 */
public class RMSConnect {

	/**
	 * Id of the record last found or added; -1 until create, save or load sets it.
	 */
	private int rmsId = -1;
	private String rmsName;
	private RMSHandler handler;
	
	public RMSConnect(String rmsName, RMSHandler handler) {
		this.rmsName  = rmsName;
		this.handler = handler;
	}
	
	public void save(){
        RecordStore rs = null;
		try {
			// createIfNecessary is false, so a missing store throws RecordStoreNotFoundException
			// and nothing is written.
			rs = RecordStore.openRecordStore(rmsName, false);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            // With no filter or comparator the enumeration order is unspecified; this relies on
            // the store holding the single record that create adds.
            rmsId = re.nextRecordId();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(baos);
	        handler.save(dos,rmsName);
			// Replaces the whole content of the existing record rather than adding a new one.
			rs.setRecord( rmsId, baos.toByteArray(), 0, baos.toByteArray().length );
			rs.closeRecordStore();
		} catch (Exception e) {
			// Failures, including a missing store or an IOException from the handler, are only
			// printed; the caller gets no signal.
			e.printStackTrace();
		} finally {
			try {
				// Any exception from this close is swallowed.
				rs.closeRecordStore();
			} catch (Throwable th){
			}
		}
       
	}
	
	/**
	 * Returns true once handler.load has read the record; false if opening, reading or the handler
	 * throws.
	 */
	public boolean load(){
        RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(rmsName, false);
			 RecordEnumeration re = rs.enumerateRecords( null, null, false );
	         rmsId = re.nextRecordId();
	         byte[] data =  rs.getRecord( rmsId );
	         DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
	         handler.load(dis,rmsName);
	         rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				rs.closeRecordStore();
			} catch (Throwable th){
			}
		}
		return true;
	}
	
	public final void create(){
		try {
			// Clears any previous store so the new one starts empty; failures such as a missing
			// store are ignored.
			RecordStore.deleteRecordStore(rmsName);
		} catch (Exception e) {
		}
        RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(rmsName, true);
	        // If the store could not be deleted and still holds records, no default record is
	        // added and rmsId keeps its old value.
	        if( rs.getNumRecords() == 0 ) {
	        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            DataOutputStream dos = new DataOutputStream(baos);
	            handler.setDefault(dos,rmsName);
	            rmsId = rs.addRecord( baos.toByteArray(), 0, baos.toByteArray().length );
	        }
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			try {
				rs .closeRecordStore();
			} catch (Throwable th){
			}
		}
	}
	
	/**
	 * A store that does not exist counts as deleted and gives true; other record store errors give
	 * false.
	 */
	public boolean delete(){
        try
        {
            RecordStore.deleteRecordStore(rmsName);
        }
        catch (RecordStoreNotFoundException rsnfe)
        {
        }
        catch (RecordStoreException rse1)
        {
            return false;
        }
        return true;
	}
	
	/**
	 * Only RecordStoreNotFoundException gives false; any other failure while opening reports the
	 * store as existing.
	 */
	public boolean exist(){
        RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(rmsName, false);
		} catch (RecordStoreNotFoundException e) {
			return false;
		} catch (Exception e) {
			return true;
		} finally {
			try {
				rs.closeRecordStore();
			} catch (Throwable th){
			}
		}
		return true;
	}
	
	
}

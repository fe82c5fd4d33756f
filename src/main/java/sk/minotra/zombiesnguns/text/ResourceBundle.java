/*
 * Looks up localized strings by key from a packaged resource under "/assets". The constructor
 * copies the resource into "lang.data" in the record store directory, replacing any earlier copy,
 * and keeps it open for random access. getString scans that file from the start on every call: an
 * int count, then that many UTF key/value pairs. getHashedString puts a Hashtable cache in front,
 * so each found key is read from the file only once.
 */
package sk.minotra.zombiesnguns.text;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class ResourceBundle {
	private Hashtable<String, String> hashedStrings = null;
	private RandomAccessFile dis = null;
	private String filename;
	File cacheFile = null;
	private MIDlet midlet;
	/**
	 * Scratch fields reset by every getString call.
	 */
	String retVal = null;
	String key = null;
	String value = null;
	public ResourceBundle(MIDlet aMidlet, String afilename) {
		// The name is appended as given, so "/en.lang" becomes "/assets/en.lang".
		filename = "/assets" + afilename;
		midlet = aMidlet;
		hashedStrings = new Hashtable<String, String>();
		
		try {
			File cachedFile = createCacheFile(filename);
			dis = new RandomAccessFile(cachedFile, "r");
			
		} catch (Throwable e) {
			System.out.println("ResourceBundle exception: " + e);
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns a file handler to cached data
	 * @param aFilename
	 * @return a File handle to cached data
	 * @throws Throwable
	 */
	private File createCacheFile(String aFilename) throws Throwable {
		 
		File dataDir = RecordStore.getRecordStoreDirectory(""); //get the record store path
		cacheFile = new File(dataDir, "lang.data");
		
		if (cacheFile.exists()) {	//if a cache file exists, delete it
			cacheFile.delete();
		} 		
		
		cacheFile.createNewFile();
	
		InputStream inputStream = midlet.getClass().getResourceAsStream(filename);
		 
		FileOutputStream fileOutputStream = new FileOutputStream(cacheFile, false);

		int bufferSize = 1024;		
		byte[] buffer = new byte[bufferSize];
		int length;
		// Copies in 1024-byte chunks until read returns no more bytes.
		while ((length = inputStream.read(buffer)) > 0) {
			fileOutputStream.write(buffer, 0, length);
		}
		
		//close streams
		fileOutputStream.close();
		inputStream.close();
		
		return cacheFile;
	}
	 
	 public final void deleteCacheFile() {	//delete cache file
		 cacheFile.delete();
	 }

	/**
	 * The id becomes its decimal string, so 12 and "12" share one cache entry; a missing key
	 * throws and is never cached.
	 */
	public String getHashedString(int id) throws Throwable {
		
		String strId = String.valueOf(id);
		String value;
		if (hashedStrings.containsKey(strId)) {
			value = hashedStrings.get(strId);
		} else {
			value = getString(strId);
			hashedStrings.put(strId, value);
		}
		
		return value;
	}
	
	public String getHashedString(String strId) throws Throwable {
		
		String value;
		if (hashedStrings.containsKey(strId)) {
			value = hashedStrings.get(strId);
		} else {
			value = getString(strId);
			hashedStrings.put(strId, value);
		}
		
		return value;
	}
	
	
	public String getString(String id) throws Throwable {
		
		retVal = null;
		key = null;
		value = null;
		int i;
		
		dis.seek(0);
		i = dis.readInt();
		
		while (i > 0) {
			
			key = dis.readUTF();
			value = dis.readUTF();
			
			if (key.equals(id)) {
				// The value is returned with surrounding whitespace trimmed.
				retVal = value.trim();
				break;
			}
		
			
			i--;
		}
		
		
		// A match breaks out with i above zero, so i == 0 means every pair was read without a
		// match or the count was zero.
		if (i == 0) {
			
			throw new Throwable();
		}
	
		
		return retVal;
	}
	
	public void releaseStream() {		
		if ( dis != null ) {
			try {
				dis.close();				
			} catch ( Exception ex) {
				
			}
		}
	}
	
	
}

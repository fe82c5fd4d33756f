// J2ME-on-Android layer: a small working replacement of the original layer, written from the game's
// callers. MIDP's base exception of the record stores.
package javax.microedition.rms;

public class RecordStoreException extends Exception {

	public RecordStoreException(String message) {
		super(message);
	}
}

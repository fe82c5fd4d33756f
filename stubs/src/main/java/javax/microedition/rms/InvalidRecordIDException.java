// J2ME-on-Android layer: a small working replacement of the original layer, written from the game's
// callers. Thrown for a record id the store does not hold.
package javax.microedition.rms;

public class InvalidRecordIDException extends RecordStoreException {

	public InvalidRecordIDException(String message) {
		super(message);
	}
}

// J2ME-on-Android layer: a small working replacement of the original layer, written from the game's
// callers. Thrown when a store that does not exist is opened without create, or deleted.
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {

	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}

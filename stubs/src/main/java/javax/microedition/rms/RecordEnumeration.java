// J2ME-on-Android layer: a small working replacement of the original layer, written from the game's
// callers. An enumeration of a store's record ids, in the order they were added.
package javax.microedition.rms;

public interface RecordEnumeration {

	int nextRecordId() throws InvalidRecordIDException;
}

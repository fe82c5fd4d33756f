/*
 * Checks a record store round trip: a missing store refuses to open without create, a record
 * written from an offset survives close and reopen, setRecord replaces it, and a deleted store is
 * missing again.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;

import sk.minotra.zombiesnguns.GameTestRunner;

@RunWith(GameTestRunner.class)
public class RecordStoreTest {

	@Test
	public void recordsSurviveCloseAndReopen() throws Exception {
		MIDlet.DEFAULT_ACTIVITY = Robolectric.buildActivity(Activity.class).get();
		try {
			RecordStore.openRecordStore("mainRms", false);
			throw new AssertionError("a missing store opened");
		} catch (RecordStoreNotFoundException expected) {
		}
		RecordStore rs = RecordStore.openRecordStore("mainRms", true);
		// Offset 1 and length 3 skip the leading 9, so the stored record is {1, 2, 3}.
		int id = rs.addRecord(new byte[] { 9, 1, 2, 3 }, 1, 3);
		rs.closeRecordStore();

		rs = RecordStore.openRecordStore("mainRms", false);
		assertEquals(1, rs.getNumRecords());
		assertEquals(id, rs.enumerateRecords(null, null, false).nextRecordId());
		assertArrayEquals(new byte[] { 1, 2, 3 }, rs.getRecord(id));
		rs.setRecord(id, new byte[] { 7 }, 0, 1);
		rs.closeRecordStore();
		// Reads through a fresh open, so the replacement must have been persisted by the close.
		assertArrayEquals(new byte[] { 7 }, RecordStore.openRecordStore("mainRms", false).getRecord(id));

		RecordStore.deleteRecordStore("mainRms");
		try {
			RecordStore.openRecordStore("mainRms", false);
			throw new AssertionError("a deleted store opened");
		} catch (RecordStoreNotFoundException expected) {
		}
	}
}

// J2ME-on-Android layer, RecordStore: a small working replacement of the original layer, written
// from the game's callers (rms/RMSConnect). Each store is one file under the app's files folder,
// written again on every change.
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;

import javax.microedition.midlet.MIDlet;

public class RecordStore {

	private final File file;
	/** Records by id; ids start at 1 and are never reused. */
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;

	private RecordStore(File file) {
		this.file = file;
	}

	/** The folder of the stores (the game also keeps a file of its own there); the argument is unused. */
	public static File getRecordStoreDirectory(String name) {
		File dir = new File(MIDlet.DEFAULT_ACTIVITY.getFilesDir(), "rms");
		dir.mkdirs();
		return dir;
	}

	private static File fileOf(String name) {
		return new File(getRecordStoreDirectory(""), name + ".rs");
	}

	public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException, RecordStoreNotFoundException {
		RecordStore rs = new RecordStore(fileOf(name));
		if (!rs.file.exists()) {
			if (!create) {
				throw new RecordStoreNotFoundException(name);
			}
			rs.write();
			return rs;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(rs.file))) {
			rs.nextId = in.readInt();
			for (int n = in.readInt(); n > 0; n--) {
				byte[] data = new byte[in.readInt()];
				int id = in.readInt();
				in.readFully(data);
				rs.records.put(id, data);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return rs;
	}

	public static void deleteRecordStore(String name) throws RecordStoreException, RecordStoreNotFoundException {
		if (!fileOf(name).delete()) {
			throw new RecordStoreNotFoundException(name);
		}
	}

	private void write() throws RecordStoreException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(nextId);
			out.writeInt(records.size());
			for (Integer id : records.keySet()) {
				byte[] data = records.get(id);
				out.writeInt(data.length);
				out.writeInt(id);
				out.write(data);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	/** The arguments are unused (the game passes null, null, false). */
	public RecordEnumeration enumerateRecords(Object filter, Object comparator, boolean keepUpdated) {
		final Iterator<Integer> ids = records.keySet().iterator();
		return new RecordEnumeration() {
			public int nextRecordId() throws InvalidRecordIDException {
				if (!ids.hasNext()) {
					throw new InvalidRecordIDException("no more records");
				}
				return ids.next();
			}
		};
	}

	public int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
		int id = nextId++;
		records.put(id, Arrays.copyOfRange(data, offset, offset + length));
		write();
		return id;
	}

	public void setRecord(int id, byte[] data, int offset, int length) throws RecordStoreException {
		getRecord(id);
		records.put(id, Arrays.copyOfRange(data, offset, offset + length));
		write();
	}

	public byte[] getRecord(int id) throws InvalidRecordIDException {
		byte[] data = records.get(id);
		if (data == null) {
			throw new InvalidRecordIDException("record " + id);
		}
		return data.clone();
	}

	public int getNumRecords() {
		return records.size();
	}

	/** Every change is already in the file. */
	public void closeRecordStore() {
	}
}

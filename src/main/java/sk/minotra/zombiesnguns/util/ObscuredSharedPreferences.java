package sk.minotra.zombiesnguns.util;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Wraps a SharedPreferences and keeps its values obscured: every value is stored as a string
 * whose bytes are mixed with a key stream made from the entry's key, in Base64. Keys stay plain.
 * A missing value, or one that does not decode, reads as the default. The context is not needed.
 */
public class ObscuredSharedPreferences {

	private static final byte[] MASK = "zng-saves:7Qp2Lw9X".getBytes(StandardCharsets.US_ASCII);

	private final SharedPreferences delegate;

	public ObscuredSharedPreferences(Context context, SharedPreferences delegate) {
		this.delegate = delegate;
	}

	/**
	 * The same mixing both ways: XOR with bytes taken from MASK at an offset set by the key.
	 */
	private static byte[] mix(String key, byte[] data) {
		int h = key.hashCode() & 0x7fffffff;
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ MASK[(h + i) % MASK.length] ^ (h >> (i % 4 * 8)));
		}
		return out;
	}

	private static String encode(String key, String value) {
		return Base64.encodeToString(mix(key, value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	private String decode(String key) {
		try {
			String stored = delegate.getString(key, null);
			if (stored == null) {
				return null;
			}
			return new String(mix(key, Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public boolean contains(String key) {
		return delegate.contains(key);
	}

	public int getInt(String key, int defValue) {
		String value = decode(key);
		try {
			return value == null ? defValue : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		String value = decode(key);
		if ("true".equals(value)) {
			return true;
		}
		if ("false".equals(value)) {
			return false;
		}
		return defValue;
	}

	public Editor edit() {
		return new Editor();
	}

	/**
	 * Writes through the wrapped editor, so, as on Android, a clear() of this editor is applied
	 * before its puts whatever the order of the calls.
	 */
	public class Editor implements SharedPreferences.Editor {

		private final SharedPreferences.Editor editor = delegate.edit();

		@Override
		public Editor putString(String key, String value) {
			editor.putString(key, value == null ? null : encode(key, value));
			return this;
		}

		@Override
		public Editor putStringSet(String key, Set<String> values) {
			Set<String> encoded = null;
			if (values != null) {
				encoded = new HashSet<String>();
				for (String value : values) {
					encoded.add(encode(key, value));
				}
			}
			editor.putStringSet(key, encoded);
			return this;
		}

		@Override
		public Editor putInt(String key, int value) {
			return putString(key, String.valueOf(value));
		}

		@Override
		public Editor putLong(String key, long value) {
			return putString(key, String.valueOf(value));
		}

		@Override
		public Editor putFloat(String key, float value) {
			return putString(key, String.valueOf(value));
		}

		@Override
		public Editor putBoolean(String key, boolean value) {
			return putString(key, String.valueOf(value));
		}

		@Override
		public Editor remove(String key) {
			editor.remove(key);
			return this;
		}

		@Override
		public Editor clear() {
			editor.clear();
			return this;
		}

		@Override
		public boolean commit() {
			return editor.commit();
		}

		@Override
		public void apply() {
			editor.apply();
		}
	}
}

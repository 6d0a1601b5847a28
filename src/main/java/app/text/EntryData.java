package app.text;

import java.util.HashMap;
import java.util.Map;

/**
 * The bytes of one jar entry, and the texts edited in it by constant index.
 */
public final class EntryData {

	public final byte[] bytes;

	private final Map<Integer, String> strings = new HashMap<>();

	public EntryData(byte[] bytes) {
		this.bytes = bytes;
	}

	public Map<Integer, String> getStrings() {
		return strings;
	}
}

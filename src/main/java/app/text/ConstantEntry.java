/*
 * Holds an immutable pair of an integer tag and an arbitrary value and renders them as text. The
 * text joins a fixed header, the tag, a fixed label, the value and a one-character separator.
 * toString rebuilds the three fixed pieces from packed long constants through decode on every
 * call.
 */
package app.text;

import java.util.Arrays;

public final class ConstantEntry {

	public final int tag;
	public final Object value;

	/** Constructs new constant entry. */
	public ConstantEntry(int tag, Object value) {
		this.tag = tag;
		this.value = value;
	}

	private static String separatorText() {
		long[] obf = new long[] {
			2519962476368197856L,
		};
		// decode yields eight bytes per long, and only the first of these is kept as the
		// separator.
		byte[] bytes = Arrays.copyOf(decode(obf, 2519962476368197833L), 1);
		return new String(bytes, 0, 1);
	}

	private static String labelText() {
		long[] obf = new long[] {
			1833871949187560254L,
		};
		// Every one of the eight decoded bytes goes into the label, with no trimming.
		byte[] bytes = decode(obf, 2600351314090562322L);
		return new String(bytes);
	}

	private static String headerText() {
		long[] obf = new long[] {
			-4164252865063987822L, -5594601739472187655L,
		};
		// Two longs decode to sixteen bytes, and the first thirteen form the header.
		byte[] bytes = Arrays.copyOf(decode(obf, -5594601716342637871L), 13);
		return new String(bytes, 0, 13);
	}

	// XORs each value with the key and splits it into eight little-endian bytes
	private static byte[] decode(long[] values, long key) {
		byte[] bytes = new byte[values.length * 8];
		for (int i = 0; i < values.length; i++) {
			for (int k = 0; k < 8; k++) {
				bytes[i * 8 + k] = (byte) ((values[i] ^ key) >> k * 8 & 0xffL);
			}
		}
		return bytes;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(headerText());
		builder.append(tag);
		builder.append(labelText());
		builder.append(value);
		builder.append(separatorText());
		return builder.toString();
	}
}

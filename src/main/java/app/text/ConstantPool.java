package app.text;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The constant pool of a class file, indexed as in the file: slot 0 and the slot after each long
 * and double stay null.
 */
public final class ConstantPool {

	public final ConstantEntry[] entries;

	private final byte[] bytes;
	// Where each entry starts in the class bytes; the last one is where the pool ends.
	private final int[] starts;
	private final Set<Integer> literals = new HashSet<>();

	public ConstantPool(byte[] bytes) throws IOException {
		this.bytes = bytes;
		ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
		DataInputStream in = new DataInputStream(stream);
		in.skipBytes(8);
		entries = new ConstantEntry[in.readUnsignedShort()];
		starts = new int[entries.length + 1];
		for (int i = 1; i < entries.length; i++) {
			starts[i] = bytes.length - stream.available();
			int tag = in.readUnsignedByte();
			Object value;
			switch (tag) {
				case 1:
					value = in.readUTF();
					break;
				case 3:
					value = in.readInt();
					break;
				case 4:
					value = in.readFloat();
					break;
				case 5:
					value = in.readLong();
					break;
				case 6:
					value = in.readDouble();
					break;
				case 7: case 8: case 16: case 19: case 20:
					value = in.readUnsignedShort();
					break;
				case 9: case 10: case 11: case 12: case 17: case 18:
					value = List.of(in.readUnsignedShort(), in.readUnsignedShort());
					break;
				case 15:
					value = List.of(in.readUnsignedByte(), in.readUnsignedShort());
					break;
				default:
					throw new IOException("Unknown constant tag " + tag + " at index " + i);
			}
			entries[i] = new ConstantEntry(tag, value);
			if (tag == 8) {
				literals.add((Integer) value);
			}
			if (tag == 5 || tag == 6) {
				starts[++i] = bytes.length - stream.available();
			}
		}
		starts[entries.length] = bytes.length - stream.available();
	}

	/** Tells whether the constant at this index is the text of a string literal. */
	public boolean isStringLiteral(int index) {
		return literals.contains(index);
	}

	/** The class bytes with the Utf8 constants at the given indexes set to the given texts. */
	public byte[] write(Map<Integer, String> strings) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(bytes.length);
		DataOutputStream out = new DataOutputStream(buffer);
		out.write(bytes, 0, 10);
		for (int i = 1; i < entries.length; i++) {
			String text = strings.get(i);
			if (text == null) {
				out.write(bytes, starts[i], starts[i + 1] - starts[i]);
			} else {
				out.writeByte(1);
				out.writeUTF(text);
			}
		}
		out.write(bytes, starts[entries.length], bytes.length - starts[entries.length]);
		return buffer.toByteArray();
	}
}

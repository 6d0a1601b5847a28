/*
 * Checks ConstantPool against the compiled Sample class: the parse leaves the slot after each long
 * or double null, tells string literals from other Utf8 constants, writes identical bytes when
 * nothing is edited, and keeps every other constant when one text is replaced.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ConstantPoolTest {

	static byte[] sampleBytes() throws Exception {
		return Sample.class.getResourceAsStream("Sample.class").readAllBytes();
	}

	/**
	 * Returns the first slot whose value equals the given one and fails the test if there is none.
	 */
	static int indexOf(ConstantPool pool, Object value) {
		for (int i = 1; i < pool.entries.length; i++) {
			if (pool.entries[i] != null && value.equals(pool.entries[i].value)) {
				return i;
			}
		}
		throw new AssertionError(value);
	}

	@Test
	void readsEveryTagAndWritesUneditedBytesBack() throws Exception {
		byte[] bytes = sampleBytes();
		ConstantPool pool = new ConstantPool(bytes);
		for (int i = 1; i < pool.entries.length; i++) {
			if (pool.entries[i] != null && (pool.entries[i].tag == 5 || pool.entries[i].tag == 6)) {
				// The pre-increment both checks the next slot and skips it in the loop.
				assertNull(pool.entries[++i], "slot after a long or double");
			}
		}
		assertEquals(5, pool.entries[indexOf(pool, 1234567890123L)].tag);
		assertTrue(pool.isStringLiteral(indexOf(pool, "Grüße aus Köln")));
		assertFalse(pool.isStringLiteral(indexOf(pool, "app/text/Sample")));
		// An empty map must copy every entry's bytes unchanged, so the output equals the input
		// byte for byte.
		assertArrayEquals(bytes, pool.write(Map.of()));
	}

	@Test
	void writesEditedTextsInModifiedUtf8() throws Exception {
		ConstantPool pool = new ConstantPool(sampleBytes());
		int index = indexOf(pool, "Grüße aus Köln");
		// A NUL and a surrogate pair take extra bytes in modified UTF-8, and the longer text
		// shifts every later offset in the pool.
		String text = "zero \0 and \uD83D\uDE00, longer than before";
		ConstantPool edited = new ConstantPool(pool.write(Map.of(index, text)));
		assertEquals(text, edited.entries[index].value);
		for (int i = 1; i < pool.entries.length; i++) {
			if (i != index) {
				assertEquals(String.valueOf(pool.entries[i]), String.valueOf(edited.entries[i]));
			}
		}
	}
}

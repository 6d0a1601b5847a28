/*
 * Holds one Utf8 constant of a class entry as a table row: the zip entry, its parsed constant
 * pool, the slot index, the current text and a flag for a changed text. The class name comes from
 * the entry path by dropping the last six characters and turning slashes into dots. The fixed
 * texts, namely the three null messages and the prefix and separator used by toString, are rebuilt
 * at each call by unpackBytes from long words and a key.
 */
package app.text;

import java.util.Arrays;
import java.util.zip.ZipEntry;

import lombok.NonNull;

/**
 * Class entry of an archive, with the class name derived from the entry's path.
 */
public final class ArchiveEntry {

  //Fields.
  public final ZipEntry entry;
  /**
   * The pool parsed from this entry's bytes; SearchWindow.read passes the same pool object to
   * every row of one class.
   */
  public final ConstantPool pool;
  public final String className;
  /**
   * Slot of the Utf8 constant in the pool, and the key under which an edited text is stored in the
   * entry's EntryData strings.
   */
  public final int index;
  /**
   * Current text of the constant; it is mutable because ReplaceAction rewrites it in place.
   */
  public String label;
  /**
   * Set to true by ReplaceAction when a replacement changes this row.
   */
  public boolean edited;

  // Checked throughout the class; the code only runs through while it is zero.
  public static int guard;

  /**
   * Builds a one-character string by unpacking one word with its key and keeping only the first
   * byte.
   */
  private static String prefix() {
    long[] words = new long[]
        {-2860797179510269441L};
    while (true) {
      try {
        if (guard + 1 == 0) continue;
      }
      catch (VirtualMachineError e) {
        e.printStackTrace();
        return null;
      }
      break;
    }
    byte[] bytes = unpackBytes(words, -2860797179510269480L);
    while (true) {
      bytes = Arrays.copyOf(bytes, 1);
      try {
        if (guard + 1 == 0) continue;
      }
      catch (VirtualMachineError e) {
        e.printStackTrace();
        return null;
      }
      break;
    }
    return new String(bytes, 0, 1);
  }

  /**
   * Builds a two-character string in the same way as prefix, keeping the first two of the eight
   * unpacked bytes.
   */
  private static String separator() {
    long[] words = new long[]
        {6162389725989295770L};
    while (true) {
      try {
        if (guard != 0) continue;
      }
      catch (InternalError e) {
        e.printStackTrace();
        return null;
      }
      break;
    }
    byte[] bytes = unpackBytes(words, 6162389725989279421L);
    while (true) {
      bytes = Arrays.copyOf(bytes, 2);
      try {
        if (guard + 1 == 0) continue;
      }
      catch (VirtualMachineError e) {
        e.printStackTrace();
        return null;
      }
      break;
    }
    return new String(bytes, 0, 2);
  }

  /**
   * The explicit null checks throw NullPointerException with the messages from the helper methods,
   * so a null argument fails before any field is set.
   */
  public ArchiveEntry(
      @NonNull ZipEntry entry,
      @NonNull ConstantPool pool,
      int constantIndex,
      @NonNull
      String label) {
    if (entry == null) {
      throw new NullPointerException(entryNullMessage());
    }
    if (pool == null) {
      throw new NullPointerException(poolNullMessage());
    }
    if (label == null) {
      throw new NullPointerException(labelNullMessage());
    }
    while (true) {
      try {
        if (guard + 1 == 0) continue;
      }
      catch (VirtualMachineError e) {
        e.printStackTrace();
        throw new IllegalStateException();
      }
      break;
    }
    String name = entry.getName();
    while (true) {
      try {
        if (guard + 1 == 0) continue;
      }
      catch (VirtualMachineError e) {
        e.printStackTrace();
        throw new IllegalStateException();
      }
      break;
    }
    this.entry = entry;
    // Strip the ".class" suffix.
    name = name.substring(0, name.length() - 6);
    while (true) {
      try {
        if (guard + 1 == 0) continue;
      }
      catch (VirtualMachineError e) {
        e.printStackTrace();
        throw new IllegalStateException();
      }
      break;
    }
    // Continuing the example, "app/text/Sample" becomes "app.text.Sample", the value that the
    // table shows in its class column.
    this.className = name.replace('/', '.');
    this.pool = pool;
    index = constantIndex;
    while (true) {
      try {
        if (guard != 0) continue;
      }
      catch (InternalError e) {
        e.printStackTrace();
        throw new IllegalStateException();
      }
      break;
    }
    this.label = label;
  }

  /**
   * XORs each word with the key and stores its eight bytes lowest first, so the output has 8 ×
   * words.length bytes; for example, a word whose XOR with the key is 0x0102 gives the bytes 0x02,
   * 0x01 and then six zeros.
   */
  private static byte[] unpackBytes(long[] words, long key) {
    byte[] bytes = new byte[8 * words.length];
    for (int i = 0; i < words.length; ++i) {
      for (int j = 0; j < 8; ++j) {
        // The shift binds before the mask, so the expression reads as ((word ^ key) >> 8j) & 0xFF,
        // and the sign extension of >> is masked away.
        bytes[8 * i + j] = (byte) ((words[i] ^ key) >> 8 * j & 0xFF);
        try {
          if (guard + 1 == 0) return null;
        }
        catch (VirtualMachineError e) {
          e.printStackTrace();
          return null;
        }
      }
      try {
        if (guard + 1 == 0) return null;
      }
      catch (VirtualMachineError e) {
        e.printStackTrace();
        return null;
      }
    }
    return bytes;
  }

  private static String poolNullMessage() {
    long[] words = new long[]
        {-3877319665207949772L, -3999568911627659210L, -4237639533229144263L, -3278992898162958814L, -6408467068641360325L};
    while (true) {
      try {
        if (guard != 0) continue;
      }
      catch (InternalError e) {
        e.printStackTrace();
        return null;
      }
      break;
    }
    // Five words give 40 bytes, and the copy trims them to 34; the String constructor then decodes
    // them with the platform default charset.
    byte[] bytes = Arrays.copyOf(unpackBytes(words, -6408467068641367465L), 34);
    return new String(bytes, 0, 34);
  }

  private static String labelNullMessage() {
    long[] words = new long[]
        {5274408295891992663L, 1891286892067490817L, 6212473162928885327L, 1884825865424798465L, 4205049249911805007L};
    while (true) {
      try {
        if (guard != 0) continue;
      }
      catch (VirtualMachineError e) {
        e.printStackTrace();
        return null;
      }
      break;
    }
    // Trims the 40 unpacked bytes to 36 before decoding.
    byte[] bytes = Arrays.copyOf(unpackBytes(words, 4205049248374874401L), 36);
    return new String(bytes, 0, 36);
  }

  private static String entryNullMessage() {
    long[] words = new long[]
        {3738611264772162036L, 6984927102492590769L, 3235662834798870783L, 6987473884853685681L, 4650836716446079743L};
    while (true) {
      try {
        if (guard != 0) continue;
      }
      catch (InternalError e) {
        e.printStackTrace();
        return null;
      }
      break;
    }
    // Trims the 40 unpacked bytes to 36 before decoding.
    byte[] bytes = Arrays.copyOf(unpackBytes(words, 4650836716921335697L), 36);
    return new String(bytes, 0, 36);
  }

  /**
   * Joins the prefix, the label, the separator and the slot index, so a label "Hello" at slot 7
   * gives prefix + "Hello" + separator + "7".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(prefix());
    builder.append(label);
    String separator = separator();
    while (true) {
      try {
        if (guard + 1 == 0) continue;
      }
      catch (VirtualMachineError e) {
        e.printStackTrace();
        return null;
      }
      break;
    }
    builder.append(separator)
        .append(index);
    while (true) {
      try {
        if (guard != 0) continue;
      }
      catch (InternalError e) {
        e.printStackTrace();
        return null;
      }
      return builder.toString();
    }
  }
}

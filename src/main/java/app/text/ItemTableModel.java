/*
 * Exposes a caller-supplied list of ArchiveEntry rows to a JTable as a fixed two-column, read-only
 * model, where column 0 yields the entry itself and column 1 its className. Listener registration
 * and setValueAt do nothing, so changes to the list are not announced to the table. The
 * constructor rejects a null list with a message built by nullPointerMessage through xorToBytes.
 */
package app.text;

import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import lombok.NonNull;

/**
 * A read-only table model that works with {@link ArchiveEntry} objects.
 */
public final class ItemTableModel implements TableModel {

    /**
     * Held by reference as passed in, so getRows hands out the same list the table reads.
     */
    private final List<ArchiveEntry> rows;


    public static int sentinel;

    @Override
    public void removeTableModelListener(final TableModelListener l) {
    }

    @Override
    public int getColumnCount() {
        // Must agree with getColumnClass, getValueAt and getColumnName, which give meaning only to
        // indices 0 and 1.
        return 2;
    }

    public List<ArchiveEntry> getRows() {
        return rows;
    }

    @Override
    public void addTableModelListener(final TableModelListener l) {
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return false;
    }

    public ItemTableModel(@NonNull final List<ArchiveEntry> rows) {
        // Fails at construction, so a null list is caught here rather than at the first
        // getRowCount call.
        if (rows == null) throw new NullPointerException(nullPointerMessage());
        this.rows = rows;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
    }

    @Override public Class<?> getColumnClass(final int columnIndex) {
        // Column 0 reports ArchiveEntry so a JTable can pick a renderer registered for that class,
        // and every other index reports String.
        switch(columnIndex) {
            case 0:
                return ArchiveEntry.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // An out-of-range rowIndex throws from List.get.
        ArchiveEntry item = rows.get(rowIndex);
        if (columnIndex == 0) {
            return item;
        }
        return item.className;
    }

    @Override public String getColumnName(final int columnIndex) {
        switch(columnIndex) {
            case 0:
                return LocalizedMessages.getInstance().entryColumnName;
            case 1:
                return LocalizedMessages.getInstance().classNameColumnName;
            default:
                // Indices beyond 1 have no name.
                return null;
        }
    }

    /**
     * XORs each value with the key and splits it into its bytes, lowest byte first.
     */
    private static byte[] xorToBytes(final long[] values, final long key) {
        // This is 64 / 8 = 8, so n values give 8n bytes, and byte ii of value i lands at index
        // i*8+ii; for example, value 0x0102 with key 0 yields 0x02, 0x01, then six zero bytes.
        int bytesPerLong = Long.SIZE / Byte.SIZE;
        byte[] bytes = new byte[values.length * bytesPerLong];
        for (int i = 0; i < values.length; i++) {
            for (int ii = 0; ii < bytesPerLong; ii++) {
                bytes[i * bytesPerLong + ii] = (byte) ((values[i] ^ key) >> (ii * Byte.SIZE) & 0xFF);
            }
        }
        return bytes;
    }

    /**
     * Decodes the message used when the row list is null.
     */
    private static String nullPointerMessage() {
        long[] encoded = new long[5];
        encoded[0] = 511478410817720254L;
        encoded[1] = 78301392461430958L;
        encoded[2] = 6780500182478374326L;
        encoded[3] = 505003163117442483L;
        encoded[4] = 2241445703158024701L;
        byte[] bs = xorToBytes(encoded, 8320193139129983197L);
        // The String(byte[]) constructor decodes with the platform default charset.
        return new String(bs);
    }

}

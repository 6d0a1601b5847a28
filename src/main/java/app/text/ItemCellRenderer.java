package app.text;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer to show a given {@link ArchiveEntry} object in a table.
 */
public final class ItemCellRenderer extends JLabel implements TableCellRenderer {

    public static int sentinel;

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // The value must be a non-null ArchiveEntry, or the cast or label access throws.
        ArchiveEntry entry = (ArchiveEntry) value;
        setFont(SearchWindow.font);
        setText(entry.label);

        Color color;

        // Only an edit sets the colour; selection and focus leave it unchanged.
        if (entry.edited) {
            color = Color.BLUE;
        } else {
            color = Color.BLACK;
        }
        setForeground(color);
        // The same label instance serves every cell.
        return this;


    }

}

/*
 * Whenever the editor's document changes, copies the editor text into the window's current row and
 * marks that row as edited. It also writes the same text into the string map of that row's entry
 * in the window's collected data. Finally it repaints the table so the cell shows the new text.
 */
package app.text;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditorSyncListener implements DocumentListener {

	public final SearchWindow searchWindow;
	public final JEditorPane editor;
	public final JTable table;

	public EditorSyncListener(SearchWindow searchWindow, JEditorPane editor, JTable table) {
		this.searchWindow = searchWindow;
		this.editor = editor;
		this.table = table;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		syncEditorText();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		syncEditorText();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		syncEditorText();
	}

	private void syncEditorText() {
		// When the window has no current row, the edit is not stored anywhere.
		if (SearchWindow.rowOf(searchWindow) == null) {
			return;
		}
		SearchWindow.rowOf(searchWindow).label = editor.getText();
		SearchWindow.rowOf(searchWindow).edited = true;
		// The entry's map is looked up by the row's entry, and the label is put under the row's
		// index.
		SearchWindow
				.allEntriesBytesOf(searchWindow)
				.asMap()
				.get(SearchWindow.rowOf(searchWindow).entry)
				.getStrings()
				.put(
						SearchWindow.rowOf(searchWindow).index,
						SearchWindow.rowOf(searchWindow).label);
		table.repaint();
	}
}

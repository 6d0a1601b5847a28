/*
 * Forwards every change to the table's selection, including intermediate events, to the given
 * callback.
 */
package app.text;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RowSelectionListener implements ListSelectionListener {

	public final SearchWindow searchWindow;
	public final Runnable onSelect;

	public RowSelectionListener(SearchWindow searchWindow, Runnable onSelect) {
		this.searchWindow = searchWindow;
		this.onSelect = onSelect;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		onSelect.run();
	}
}

/*
 * Adapts a Runnable to Swing's DocumentListener by running it once for each insert, removal or
 * attribute change, so a caller can react to any edit through one callback.
 */
package app.text;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DocumentChangeListener implements DocumentListener {

	public final SearchWindow searchWindow;
	public final Runnable onChange;

	public DocumentChangeListener(SearchWindow searchWindow, Runnable onChange) {
		this.searchWindow = searchWindow;
		this.onChange = onChange;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		onChange.run();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		onChange.run();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		onChange.run();
	}
}

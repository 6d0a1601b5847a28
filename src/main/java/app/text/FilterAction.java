/*
 * Runs the given filter callback whenever any control it is attached to fires an action, ignoring
 * the event itself.
 */
package app.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FilterAction extends AbstractAction {

	public final SearchWindow searchWindow;

	public final Runnable applyFilter;

	public FilterAction(SearchWindow searchWindow, Runnable applyFilter) {
		this.searchWindow = searchWindow;
		this.applyFilter = applyFilter;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		applyFilter.run();
	}
}

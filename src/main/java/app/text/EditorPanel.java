package app.text;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The south part of the search panel: the editor of the selected row, and the save button.
 */
public class EditorPanel extends JPanel {

	public EditorPanel(SearchPanel searchPanel) {
		super(new BorderLayout());
		JScrollPane scroll = new JScrollPane(searchPanel.bottomEditor);
		scroll.setPreferredSize(new Dimension(0, 96));
		add(scroll, BorderLayout.CENTER);
		add(new JButton(new SaveAction(searchPanel.searchWindow, searchPanel.jar)), BorderLayout.EAST);
	}
}

/*
 * Lays out the find-and-replace view on a BorderLayout. The top strip stacks a labelled find row
 * (the search field with regex, full-match and all-UTF-constant checkboxes) over a labelled
 * replace row (the split pane with a regex checkbox and the replace button). The results table
 * sits in a scroll pane in the middle, and an EditorPanel built from this panel sits at the
 * bottom. Every component comes from the caller, and this panel only keeps references to them and
 * arranges them. The layout constraint strings are rebuilt from packed longs by decode.
 */
package app.text;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SearchPanel extends JPanel {

	private static String centerConstraint() {
		long[] obf = new long[] {
			4284482027627573737L,
		};
		// Six of the eight decoded bytes form the constraint used for the table's scroll pane.
		byte[] bytes = Arrays.copyOf(decode(obf, 4284607496706266282L), 6);
		return new String(bytes, 0, 6);
	}

	public final SearchWindow searchWindow;

	public final JTextField searchField;
	public final JCheckBox checkboxFindRegex;
	public final JCheckBox checkboxFullMatch;
	public final JCheckBox checkboxAllUTFConstants;
	public final JCheckBox checkboxReplaceRegex;
	public final JSplitPane splitPane;
	public final JButton replaceButton;
	public final JTable table;
	public final JEditorPane bottomEditor;
	public final File jar;

	public SearchPanel(SearchWindow searchWindow, JTextField searchField, JCheckBox checkboxFindRegex,
			JCheckBox checkboxFullMatch, JCheckBox checkboxAllUTFConstants, JSplitPane splitPane, JCheckBox checkboxReplaceRegex,
			JButton replaceButton, JTable table, JEditorPane bottomEditor, File jar) {
		this.searchWindow = searchWindow;

		this.searchField = searchField;
		this.checkboxFindRegex = checkboxFindRegex;
		this.checkboxFullMatch = checkboxFullMatch;
		this.checkboxAllUTFConstants = checkboxAllUTFConstants;
		this.splitPane = splitPane;
		this.checkboxReplaceRegex = checkboxReplaceRegex;
		this.replaceButton = replaceButton;
		this.table = table;
		this.bottomEditor = bottomEditor;
		this.jar = jar;

		setLayout(new BorderLayout());

		// The three find checkboxes are grouped by nesting two pair panels, and the group is then
		// combined with the search field.
		JPanel top = PanelFactory.buildOptionsPanel(searchField,
				PanelFactory.buildPairPanel(PanelFactory.buildPairPanel(checkboxFindRegex, checkboxFullMatch), checkboxAllUTFConstants));
		top = PanelFactory.buildLabeledPanel(top,
				PanelFactory.withBorder(new JLabel(LocalizedMessages.getInstance().findLabel),
						new EmptyBorder(0, 4, 0, 4)));
		JPanel replace = PanelFactory.buildOptionsPanel(splitPane, PanelFactory.buildPairPanel(checkboxReplaceRegex, replaceButton));
		replace = PanelFactory.buildLabeledPanel(replace,
				PanelFactory.withBorder(new JLabel(LocalizedMessages.getInstance().replaceLabel),
						new EmptyBorder(0, 4, 0, 4)));
		JPanel mid = PanelFactory.buildStackedPanel(top, replace);

		add(mid, northConstraint());

		JScrollPane scroll = new JScrollPane();
		scroll.setViewportView(table);

		add(scroll, centerConstraint());
		// Every field has been assigned by this point, so EditorPanel receives a fully populated
		// panel.
		add(new EditorPanel(this), southConstraint());

		setPreferredSize(new Dimension(640, 480));
	}

	private static String northConstraint() {
		long[] obf = new long[] {
			5202810541906199523L,
		};
		// Five of the eight decoded bytes form the constraint for the stacked find and replace
		// strip.
		byte[] bytes = Arrays.copyOf(decode(obf, 5202810919520332973L), 5);
		return new String(bytes, 0, 5);
	}

	private static String southConstraint() {
		long[] obf = new long[] {
			-5817157312716073723L,
		};
		// Five decoded bytes form the constraint for the bottom editor panel.
		byte[] bytes = Arrays.copyOf(decode(obf, -5817157208906171818L), 5);
		return new String(bytes, 0, 5);
	}

	// XORs each value with the key and splits it into eight little-endian bytes
	private static byte[] decode(long[] values, long key) {
		byte[] bytes = new byte[values.length * 8];
		for (int i = 0; i < values.length; i++) {
			for (int k = 0; k < 8; k++) {
				bytes[i * 8 + k] = (byte) ((values[i] ^ key) >> k * 8 & 0xffL);
			}
		}
		return bytes;
	}
}

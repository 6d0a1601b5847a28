/*
 * Reads every entry of a jar into memory and makes a row of each Utf8 constant of each class,
 * keeping two lists: all such constants, and the subset used as string literals. A filter rebuilds
 * the shared rows list from the chosen list and the search field, and the table model sees the
 * change because it holds that same list. Selecting a row copies its text into the bottom editor.
 * Edits are recorded per entry in EntryData, which SaveAction reads through the static accessors.
 */
package app.text;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

/**
 * The window: lists the string constants of a jar's classes, filters them, edits them and writes
 * the jar back.
 */
public class SearchWindow extends JFrame {

	public static Font font = new Font(Font.DIALOG, Font.PLAIN, 12);

	public final SearchPanel panel;

	/**
	 * The cache is built with no size or expiry limit, so it holds every entry's bytes and edits
	 * for the window's life, keyed by ZipEntry instance.
	 */
	private final Cache<ZipEntry, EntryData> allEntriesBytes = CacheBuilder.newBuilder().build();
	// The jar's entries in their order in the file.
	private final List<ZipEntry> entries = new ArrayList<>();
	/**
	 * Only the rows whose slot is referenced by a String constant in the pool.
	 */
	private final List<ArchiveEntry> literals = new ArrayList<>();
	/**
	 * Every Utf8 constant of every class, including names and descriptors.
	 */
	private final List<ArchiveEntry> constants = new ArrayList<>();
	// The listed rows, which the table model keeps by reference.
	private final List<ArchiveEntry> rows = new ArrayList<>();
	// The row shown in the editor.
	private ArchiveEntry row;

	public SearchWindow(File jar) throws IOException {
		super(jar.getName());
		// read must run before the model is built, because the rows are filled from its lists.
		read(jar);
		LocalizedMessages messages = LocalizedMessages.getInstance();
		JTextField searchField = new JTextField();
		JCheckBox checkboxFindRegex = new JCheckBox(messages.findRegex);
		JCheckBox checkboxFullMatch = new JCheckBox(messages.fullMatch);
		JCheckBox checkboxAllUTFConstants = new JCheckBox(messages.allUTFConstants);
		JTextField findField = new JTextField();
		JTextField replaceField = new JTextField();
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, findField, replaceField);
		splitPane.setResizeWeight(0.5);
		JCheckBox checkboxReplaceRegex = new JCheckBox(messages.replaceRegex);
		ItemTableModel model = new ItemTableModel(rows);
		JTable table = new JTable(model);
		table.setDefaultRenderer(ArchiveEntry.class, new ItemCellRenderer());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JButton replaceButton = new JButton(
				new ReplaceAction(this, model, table, findField, replaceField, checkboxReplaceRegex));
		JEditorPane bottomEditor = new JEditorPane();
		panel = new SearchPanel(this, searchField, checkboxFindRegex, checkboxFullMatch, checkboxAllUTFConstants,
				splitPane, checkboxReplaceRegex, replaceButton, table, bottomEditor, jar);

		searchField.getDocument().addDocumentListener(new DocumentChangeListener(this, this::filter));
		FilterAction filterAction = new FilterAction(this, this::filter);
		checkboxFindRegex.addActionListener(filterAction);
		checkboxFullMatch.addActionListener(filterAction);
		checkboxAllUTFConstants.addActionListener(filterAction);
		bottomEditor.getDocument().addDocumentListener(new EditorSyncListener(this, bottomEditor, table));
		table.getSelectionModel().addListSelectionListener(new RowSelectionListener(this, this::showSelected));
		// filter reads the controls through panel, so it can only run after panel is assigned.
		filter();

		setContentPane(panel);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * A wrong argument count exits with code 2, and a jar that cannot be read exits with code 1;
	 * the window is built on the Swing event thread.
	 */
	public static void main(String[] args) {
		if (args.length != 1) {
			System.err.println("Usage: SearchWindow <file.jar>");
			System.exit(2);
		}
		File jar = new File(args[0]);
		SwingUtilities.invokeLater(() -> {
			try {
				new SearchWindow(jar).setVisible(true);
			} catch (IOException e) {
				System.err.println("Cannot read " + jar + ": " + e);
				System.exit(1);
			}
		});
	}

	public static ArchiveEntry rowOf(SearchWindow searchWindow) {
		return searchWindow.row;
	}

	public static Cache<ZipEntry, EntryData> allEntriesBytesOf(SearchWindow searchWindow) {
		return searchWindow.allEntriesBytes;
	}

	public static List<ZipEntry> entriesOf(SearchWindow searchWindow) {
		return searchWindow.entries;
	}

	// Keeps every entry's bytes, and makes a row of each Utf8 constant of each class.
	private void read(File jar) throws IOException {
		try (ZipFile zip = new ZipFile(jar)) {
			for (ZipEntry entry : Collections.list(zip.entries())) {
				// The whole entry is read into memory, because save writes every entry back from
				// these bytes.
				EntryData data = new EntryData(zip.getInputStream(entry).readAllBytes());
				entries.add(entry);
				allEntriesBytes.put(entry, data);
				if (!entry.getName().endsWith(".class")) {
					continue;
				}
				ConstantPool pool = new ConstantPool(data.bytes);
				for (int i = 1; i < pool.entries.length; i++) {
					// Null slots, which are slot 0 and the slot after each long or double, are
					// skipped.
					if (pool.entries[i] != null && pool.entries[i].tag == 1) {
						ArchiveEntry constant = new ArchiveEntry(entry, pool, i, (String) pool.entries[i].value);
						constants.add(constant);
						if (pool.isStringLiteral(i)) {
							literals.add(constant);
						}
					}
				}
			}
		}
	}

	/**
	 * Clears the rows, then adds each constant of the chosen list whose label matches the search
	 * text, and tells the table that all of its data changed.
	 */
	private void filter() {
		String text = panel.searchField.getText();
		rows.clear();
		try {
			// Pattern.quote makes the text literal when the regex box is off, so "o.*d" then
			// matches nothing in "Hello, world".
			Pattern pattern = Pattern.compile(panel.checkboxFindRegex.isSelected() ? text : Pattern.quote(text));
			for (ArchiveEntry constant : panel.checkboxAllUTFConstants.isSelected() ? constants : literals) {
				Matcher matcher = pattern.matcher(constant.label);
				// An empty search lists every row, even in full-match mode, where an empty pattern
				// would only match an empty label; "Hello" finds "Hello, world" but does not match
				// it fully.
				if (text.isEmpty() || (panel.checkboxFullMatch.isSelected() ? matcher.matches() : matcher.find())) {
					rows.add(constant);
				}
			}
		} catch (PatternSyntaxException e) {
			// A pattern that is not finished yet lists no row.
		}
		panel.table.tableChanged(new TableModelEvent(panel.table.getModel()));
	}

	// Loads the selected row into the editor; the row is set after the text, so it is not marked.
	private void showSelected() {
		int index = panel.table.getSelectedRow();
		// Returns -1 when nothing is selected, for instance after a filter empties the table.
		if (index < 0) {
			return;
		}
		ArchiveEntry selected = rows.get(index);
		row = null;
		panel.bottomEditor.setText(selected.label);
		row = selected;
	}
}

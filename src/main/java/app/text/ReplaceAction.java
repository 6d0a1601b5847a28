/*
 * Applies find-and-replace to the listed rows only. In plain mode both texts are quoted, so they
 * match and insert literally. Each changed row is marked as edited, and its new text is stored in
 * its entry's EntryData, which is what SaveAction later writes into the class.
 */
package app.text;

import java.awt.event.ActionEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Replaces the text of the find field with that of the replace field in every listed row.
 */
public class ReplaceAction extends AbstractAction {

	public final SearchWindow searchWindow;
	public final ItemTableModel model;
	public final JTable table;
	public final JTextField findField;
	public final JTextField replaceField;
	public final JCheckBox checkboxReplaceRegex;

	public ReplaceAction(SearchWindow searchWindow, ItemTableModel model, JTable table, JTextField findField,
			JTextField replaceField, JCheckBox checkboxReplaceRegex) {
		super(LocalizedMessages.getInstance().replace);
		this.searchWindow = searchWindow;
		this.model = model;
		this.table = table;
		this.findField = findField;
		this.replaceField = replaceField;
		this.checkboxReplaceRegex = checkboxReplaceRegex;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean regex = checkboxReplaceRegex.isSelected();
		Pattern pattern;
		// An invalid regular expression makes the button do nothing, without any message.
		try {
			pattern = Pattern.compile(regex ? findField.getText() : Pattern.quote(findField.getText()));
		} catch (PatternSyntaxException ex) {
			return;
		}
		// quoteReplacement keeps "$" and "\" literal in plain mode; in regex mode, find "(l+)"
		// with replacement "<$1>" turns "Hello" into "He<ll>o".
		String replacement = regex ? replaceField.getText() : Matcher.quoteReplacement(replaceField.getText());
		for (ArchiveEntry row : model.getRows()) {
			Matcher matcher = pattern.matcher(row.label);
			if (matcher.find()) {
				row.label = matcher.replaceAll(replacement);
				row.edited = true;
				// The cached EntryData is looked up by the row's own ZipEntry object, the same key
				// that read used to store it.
				SearchWindow.allEntriesBytesOf(searchWindow).getIfPresent(row.entry).getStrings().put(row.index, row.label);
			}
		}
		table.repaint();
	}
}

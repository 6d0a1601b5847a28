package app.text;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Writes the jar back to its file: every entry in its order, the classes with edited texts rewritten.
 */
public class SaveAction extends AbstractAction {

	public final SearchWindow searchWindow;
	public final File jar;

	public SaveAction(SearchWindow searchWindow, File jar) {
		super(LocalizedMessages.getInstance().save);
		this.searchWindow = searchWindow;
		this.jar = jar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The whole jar is made in memory first, so that a failure leaves the file as it was.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(buffer)) {
			for (ZipEntry entry : SearchWindow.entriesOf(searchWindow)) {
				EntryData data = SearchWindow.allEntriesBytesOf(searchWindow).getIfPresent(entry);
				out.putNextEntry(new ZipEntry(entry.getName()));
				out.write(data.getStrings().isEmpty() ? data.bytes : new ConstantPool(data.bytes).write(data.getStrings()));
			}
			out.close();
			Files.write(jar.toPath(), buffer.toByteArray());
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(searchWindow, ex.toString());
		}
	}
}

/*
 * Builds a small jar with the Sample class and one resource in a temporary directory for each
 * test, opens a SearchWindow on it, and drives the controls directly: searching in each mode,
 * editing the selected row, replacing in the listed rows, saving the jar, and starting main
 * without an argument. The results are read back through the table model, the EntryData edits, the
 * renderer, the saved jar and a class loader on the saved jar.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchWindowTest {

	static final byte[] RESOURCE = "greeting=hello\n".getBytes();

	@TempDir
	Path dir;
	File jar;
	SearchWindow window;

	@BeforeEach
	void open() throws Exception {
		jar = dir.resolve("sample.jar").toFile();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		// JarOutputStream writes the manifest first, which is why the saved jar lists
		// META-INF/MANIFEST.MF before the class.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
			out.putNextEntry(new ZipEntry("app/text/Sample.class"));
			out.write(ConstantPoolTest.sampleBytes());
			out.putNextEntry(new ZipEntry("app/text/greeting.properties"));
			out.write(RESOURCE);
		}
		window = new SearchWindow(jar);
	}

	@AfterEach
	void close() {
		window.dispose();
	}

	List<String> listed() {
		return ((ItemTableModel) window.panel.table.getModel()).getRows().stream().map(row -> row.label)
				.collect(Collectors.toList());
	}

	/**
	 * Setting the field text fires the document listener, so the rows are refiltered before the
	 * call returns.
	 */
	void search(String text) {
		window.panel.searchField.setText(text);
	}

	@Test
	void listsTheStringLiteralsOfEachClass() {
		assertEquals(List.of("Grüße aus Köln", "Hello, world"), listed());
		assertEquals("app.text.Sample", window.panel.table.getValueAt(0, 1));
	}

	@Test
	void filtersOnEveryChangeInEachMode() {
		// Each step traces one mode: "o.*d" in plain mode is literal and finds nothing, "[a" is an
		// invalid regex and lists nothing, and full match rejects "Hello" but accepts "Hello,
		// w.*".
		search("world");
		assertEquals(List.of("Hello, world"), listed());
		search("o.*d");
		assertEquals(List.of(), listed());
		window.panel.checkboxFindRegex.doClick();
		assertEquals(List.of("Hello, world"), listed());
		search("[a");
		assertEquals(List.of(), listed());
		search("Hello");
		window.panel.checkboxFullMatch.doClick();
		assertEquals(List.of(), listed());
		search("Hello, w.*");
		assertEquals(List.of("Hello, world"), listed());
		search("");
		assertEquals(2, listed().size());
	}

	@Test
	void allUtf8ConstantsBoxRefiltersAtOnce() {
		// "Sample;" occurs only in the descriptor constant "Lapp/text/Sample;", which is not a
		// string literal, so it only appears once all Utf8 constants are listed.
		search("Sample;");
		assertEquals(List.of(), listed());
		window.panel.checkboxAllUTFConstants.doClick();
		assertEquals(List.of("Lapp/text/Sample;"), listed());
	}

	@Test
	void editingTheSelectedRowMarksAndRecordsIt() throws Exception {
		search("world");
		window.panel.table.setRowSelectionInterval(0, 0);
		ArchiveEntry row = SearchWindow.rowOf(window);
		assertEquals("Hello, world", window.panel.bottomEditor.getText());
		assertFalse(row.edited);
		// Offset 12 is the end of "Hello, world", which has 12 characters.
		window.panel.bottomEditor.getDocument().insertString(12, "!", null);
		assertEquals("Hello, world!", row.label);
		assertEquals(Color.BLUE, rendered(0).getForeground());
		assertEquals("app.text.Sample", ((JLabel) rendered(1)).getText());
		assertEquals(Collections.singletonMap(row.index, "Hello, world!"), strings(row));
	}

	@Test
	void replacesInEveryListedRow() {
		JTextField find = (JTextField) window.panel.splitPane.getLeftComponent();
		JTextField replacement = (JTextField) window.panel.splitPane.getRightComponent();
		// The plain "o" to "0" replacement changes only "Hello, world", since "Köln" contains "ö"
		// and not "o".
		find.setText("o");
		replacement.setText("0");
		window.panel.replaceButton.doClick();
		assertEquals(List.of("Grüße aus Köln", "Hell0, w0rld"), listed());
		search("l");
		// Searching "l" still lists both rows; in regex mode, "(l+)" wraps each run of l's, so
		// "ll" becomes one group.
		find.setText("(l+)");
		replacement.setText("<$1>");
		window.panel.checkboxReplaceRegex.doClick();
		window.panel.replaceButton.doClick();
		assertEquals(List.of("Grüße aus Kö<l>n", "He<ll>0, w0r<l>d"), listed());
		ArchiveEntry row = ((ItemTableModel) window.panel.table.getModel()).getRows().get(0);
		assertTrue(row.edited);
		assertEquals(row.label, strings(row).get(row.index));
	}

	@Test
	void savesTheJarWithItsEntriesAndTheEditedClassRuns() throws Exception {
		search("world");
		window.panel.table.setRowSelectionInterval(0, 0);
		// setText on the editor changes the selected row through the editor listener, which is the
		// edit that gets saved.
		window.panel.bottomEditor.setText("Saved text");
		saveButton().doClick();
		try (JarFile saved = new JarFile(jar)) {
			assertEquals(List.of("META-INF/MANIFEST.MF", "app/text/Sample.class", "app/text/greeting.properties"),
					saved.stream().map(ZipEntry::getName).collect(Collectors.toList()));
			assertArrayEquals(RESOURCE, saved.getInputStream(saved.getEntry("app/text/greeting.properties")).readAllBytes());
		}
		// The null parent loader makes Sample load from the saved jar rather than from the test
		// classpath; since big + ratio is positive, toString returns the edited lambda text.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
			assertEquals("Saved text", loader.loadClass("app.text.Sample").getConstructor().newInstance().toString());
		}
		window.dispose();
		// Reopening reads the saved jar from scratch, so the listed rows show what was written to
		// the file.
		window = new SearchWindow(jar);
		assertEquals(List.of("Grüße aus Köln", "Saved text"), listed());
	}

	@Test
	void startWithoutJarPrintsUsageAndFails() throws Exception {
		// Runs main in a separate JVM with no argument, so that its System.exit does not end the
		// test run.
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "app.text.SearchWindow").start();
		assertEquals(2, process.waitFor());
		assertTrue(new String(process.getErrorStream().readAllBytes()).startsWith("Usage"));
	}

	Component rendered(int column) {
		return window.panel.table.prepareRenderer(window.panel.table.getCellRenderer(0, column), 0, column);
	}

	Map<Integer, String> strings(ArchiveEntry row) {
		return SearchWindow.allEntriesBytesOf(window).getIfPresent(row.entry).getStrings();
	}

	JButton saveButton() {
		// The save button is found by layout: the EditorPanel sits in the SOUTH area of the search
		// panel, and the button sits in its EAST area.
		EditorPanel south = (EditorPanel) ((BorderLayout) window.panel.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		return (JButton) ((BorderLayout) south.getLayout()).getLayoutComponent(BorderLayout.EAST);
	}
}

/*
 * Loads the window's labels once from the app.text.messages resource bundle and hands out the same
 * instance to every caller.
 */
package app.text;

import java.util.ResourceBundle;

/**
 * The texts of the window, from the bundle {@code app/text/messages.properties}.
 */
public final class LocalizedMessages {

	private static LocalizedMessages instance;

	public final String entryColumnName;
	public final String classNameColumnName;
	public final String findLabel;
	public final String replaceLabel;
	public final String findRegex;
	public final String fullMatch;
	public final String allUTFConstants;
	public final String replaceRegex;
	public final String replace;
	public final String save;

	private LocalizedMessages(ResourceBundle bundle) {
		entryColumnName = bundle.getString("entryColumnName");
		classNameColumnName = bundle.getString("classNameColumnName");
		findLabel = bundle.getString("findLabel");
		replaceLabel = bundle.getString("replaceLabel");
		findRegex = bundle.getString("findRegex");
		fullMatch = bundle.getString("fullMatch");
		allUTFConstants = bundle.getString("allUTFConstants");
		replaceRegex = bundle.getString("replaceRegex");
		replace = bundle.getString("replace");
		save = bundle.getString("save");
	}

	/**
	 * Creates the instance lazily on the first call; synchronization ensures that concurrent first
	 * calls build it only once. A missing bundle or key throws MissingResourceException from
	 * ResourceBundle here.
	 */
	public static synchronized LocalizedMessages getInstance() {
		if (instance == null) {
			instance = new LocalizedMessages(ResourceBundle.getBundle("app.text.messages"));
		}
		return instance;
	}
}

package app.text;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Layout helpers for the rows of the search window: label at the left, field stretching, options at
 * the right.
 */
public final class PanelFactory {

	private PanelFactory() {
	}

	/** The component stretching, with the options at its right. */
	public static JPanel buildOptionsPanel(Component field, Component options) {
		return buildPanel(field, BorderLayout.CENTER, options, BorderLayout.EAST);
	}

	/** Two components side by side at their preferred sizes. */
	public static JPanel buildPairPanel(Component left, Component right) {
		return buildPanel(left, BorderLayout.WEST, right, BorderLayout.EAST);
	}

	/** The row stretching, with its label at the left. */
	public static JPanel buildLabeledPanel(Component row, Component label) {
		return buildPanel(row, BorderLayout.CENTER, label, BorderLayout.WEST);
	}

	/** Two rows, one above the other. */
	public static JPanel buildStackedPanel(Component top, Component bottom) {
		return buildPanel(top, BorderLayout.NORTH, bottom, BorderLayout.SOUTH);
	}

	public static <T extends JComponent> T withBorder(T component, Border border) {
		component.setBorder(border);
		return component;
	}

	private static JPanel buildPanel(Component first, String firstPlace, Component second, String secondPlace) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(first, firstPlace);
		panel.add(second, secondPlace);
		return panel;
	}
}

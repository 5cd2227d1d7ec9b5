package privalor.gui.visualizers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

/**
 * The empty slot that a class shows while a value is dragged over it.
 */
public class NewVariableVisualizer extends TextVisualizer {

	public NewVariableVisualizer(DrawingArea area, ClassVisualizer classVisualizer) {
		super(area);
		borderColor = Color.darkGray;
	}

	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		dim.width = 50;
		for (Component comp : getComponents()) {
			dim.width = Math.max(dim.width, comp.getPreferredSize().width + 8);
			dim.height = comp.getPreferredSize().height + 4;
		}
		return dim;
	}

	/**
	 * The dropped value is handed on to the variable that is about to be made, so the slot gives
	 * its copy up.
	 */
	public void handleShortcut(InteractiveContainer container) {
		removeAll();
	}
}

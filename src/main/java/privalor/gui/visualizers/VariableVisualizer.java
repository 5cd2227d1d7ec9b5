/*
 * Watches one Variable and rebuilds its value box each time the variable fires an event; the name
 * is drawn as the box's own text, and the value child sits to its right.
 */
package privalor.gui.visualizers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import privalor.Variable;

/**
 * Shows the name of a variable and, right of it, its value.
 */
public class VariableVisualizer extends TextVisualizer {

	private Variable variable;

	public VariableVisualizer(Variable variable, DrawingArea area) {
		super(area);
		this.variable = variable;
		text = variable.getName();
		centerText = false;
		backColor = new Color(225, 235, 255);
		variable.addActionEventListener(this);
		update();
	}

	public void actionPerformed(ActionEvent e) {
		update();
	}

	public Variable getVariable() {
		return variable;
	}

	public void update() {
		// The child is replaced rather than updated, so each change makes a new ValueVisualizer; a
		// null value leaves only the name.
		removeAll();
		if (variable.getValue() != null) {
			add(new ValueVisualizer(variable.getValue(), area));
		}
		resizeAll();
	}

	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		for (Component comp : getComponents()) {
			dim.width += comp.getPreferredSize().width + 4;
			dim.height = Math.max(dim.height, comp.getPreferredSize().height + 4);
		}
		return dim;
	}

	public void doLayout() {
		for (Component comp : getComponents()) {
			// super.getPreferredSize gives the width of the name box, the text width plus 8, so
			// the value starts just after the name.
			comp.setBounds(super.getPreferredSize().width, 2, comp.getPreferredSize().width, comp.getPreferredSize().height);
		}
	}
}

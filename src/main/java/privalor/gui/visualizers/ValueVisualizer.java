package privalor.gui.visualizers;

import privalor.Value;

/**
 * Shows a value. The user can drag it.
 */
public class ValueVisualizer extends TextVisualizer implements InteractiveContainer {

	private Value value;

	public ValueVisualizer(Value value, DrawingArea area) {
		super(area);
		this.value = value;
		text = value.toString();
	}

	/**
	 * Makes a visualizer for the value. The two flags change nothing here.
	 */
	public static ValueVisualizer createNew(Value value, DrawingArea area, boolean copy, boolean fading) {
		return new ValueVisualizer(value, area);
	}

	public Value getValue() {
		return value;
	}
}

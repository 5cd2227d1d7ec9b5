package privalor.gui.visualizers;

import privalor.Function;

/**
 * A method row of a class, such as __init__(2).
 */
public class SimpleFunctionVisualizer extends TextVisualizer {

	private Function function;

	public SimpleFunctionVisualizer(Function function, DrawingArea area) {
		super(area);
		this.function = function;
		text = function.getName() + "(" + function.getParameterCount() + ")";
		centerText = false;
	}

	public Function getFunction() {
		return function;
	}
}

/*
 * A named slot holding a Value, which stays null until first set; each setValue fires a value
 * event, and VariableVisualizer redraws on it.
 */
package privalor;

public class Variable extends ActionEventSource {

	private String name;
	private Value value;

	public Variable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Value getValue() {
		return value;
	}

	public void setValue(Value value) {
		this.value = value;
		fireActionEvent(this, "value");
	}
}

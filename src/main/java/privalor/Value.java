package privalor;

/**
 * A Python value as the user sees it: its repr text.
 */
public class Value {

	private String text;

	public Value(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}

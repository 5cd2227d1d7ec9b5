package privalor;

/**
 * One recorded step of the program: "line" (value: the line number), "class" (value: the class
 * name), "method" (value: Class.method, data: the Function) or "assign" (value: the target, such
 * as Point.count or x, data: the assigned Value).
 */
public class Action {

	private String name;
	private String value;
	private Object data;

	public Action(String name, String value, Object data) {
		this.name = name;
		this.value = value;
		this.data = data;
	}

	public boolean nameEquals(String name) {
		return this.name.equals(name);
	}

	public String getValue() {
		return value;
	}

	public Object getData() {
		return data;
	}
}

package privalor;

/**
 * A function or method of the user's program. The parameter count includes self.
 */
public class Function extends ActionEventSource {

	private String name;
	private int parameterCount;
	private boolean variableLength;

	public Function(String name, int parameterCount, boolean variableLength) {
		this.name = name;
		this.parameterCount = parameterCount;
		this.variableLength = variableLength;
	}

	public String getName() {
		return name;
	}

	public int getParameterCount() {
		return parameterCount;
	}

	/**
	 * @return true if the function takes a *args parameter
	 */
	public boolean isVariableLength() {
		return variableLength;
	}
}

package privalor;

public class Stack {

	private StackFrame frame = new StackFrame();

	/**
	 * @return the running frame, which is the program's module frame
	 */
	public StackFrame getStackFrame() {
		return frame;
	}
}

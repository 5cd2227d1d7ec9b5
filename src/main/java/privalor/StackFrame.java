/*
 * Holds a frame's variables in creation order; callers append to the returned list directly.
 */
package privalor;

import java.util.ArrayList;

public class StackFrame {

	private ArrayList<Variable> locals = new ArrayList<Variable>();

	public ArrayList<Variable> getLocals() {
		return locals;
	}
}

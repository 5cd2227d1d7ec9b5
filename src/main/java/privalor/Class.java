/*
 * A class of the user's program: the controller adds static variables and methods in trace order,
 * and each addition fires an event (add_method or add_static_var) whose source is the new member.
 */
package privalor;

import java.util.ArrayList;

/**
 * A class of the user's program with its static variables and methods in order.
 */
public class Class extends ActionEventSource {

	private String name;
	private boolean builtIn;
	private ArrayList<Variable> staticVariables = new ArrayList<Variable>();
	private ArrayList<Function> methods = new ArrayList<Function>();

	public Class(String name, boolean builtIn) {
		this.name = name;
		this.builtIn = builtIn;
	}

	public String getName() {
		return name;
	}

	public boolean isBuiltIn() {
		return builtIn;
	}

	public ArrayList<Variable> getStaticVariables() {
		return staticVariables;
	}

	public ArrayList<Function> getMethods() {
		return methods;
	}

	/**
	 * This is a linear search that returns the first match or null; addStaticVariable does not
	 * check names, so callers look a name up here before adding it.
	 */
	public Variable getStaticVariable(String name) {
		for (Variable var : staticVariables) {
			if (var.getName().equals(name)) {
				return var;
			}
		}
		return null;
	}

	public void addMethod(Function method) {
		methods.add(method);
		fireActionEvent(method, "add_method");
	}

	public void addStaticVariable(Variable variable) {
		staticVariables.add(variable);
		fireActionEvent(variable, "add_static_var");
	}
}

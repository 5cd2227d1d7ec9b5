package privalor;

import java.util.ArrayList;

/**
 * The classes of the running program.
 */
public class Heap {

	private ArrayList<Class> classes = new ArrayList<Class>();

	public ArrayList<Class> getClasses() {
		return classes;
	}

	public Class getClassByName(String name) {
		for (Class c : classes) {
			if (c.getName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * @return the method declared in the class with that name and parameter count, or null
	 */
	public Function getMethodByName(String className, String methodName, int paramCount) {
		Class c = getClassByName(className);
		if (c != null) {
			for (Function f : c.getMethods()) {
				if (f.getName().equals(methodName) && f.getParameterCount() == paramCount) {
					return f;
				}
			}
		}
		return null;
	}
}

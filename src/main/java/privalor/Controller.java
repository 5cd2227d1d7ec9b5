package privalor;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.python.core.Py;
import org.python.util.PythonInterpreter;

import privalor.gui.MainWindow;
import privalor.gui.visualizers.ClassVisualizer;
import privalor.gui.visualizers.CodeVisualizer;
import privalor.gui.visualizers.DrawingArea;

/**
 * Runs the user's program and steps through the actions it recorded.
 */
public class Controller {

	/**
	 * Each name that the program assigns, once, in order of appearance.
	 */
	public ArrayList<String> varnames = new ArrayList<String>();
	/**
	 * A function for every def in the program.
	 */
	public ArrayList<Function> methods = new ArrayList<Function>();
	private DrawingArea area;
	private State state = new State(this);
	private Automation automation = new Automation(new ArrayList<Action>());
	private Settings settings = new Settings();

	public Controller(DrawingArea area) {
		this.area = area;
	}

	public DrawingArea getArea() {
		return area;
	}

	public State getState() {
		return state;
	}

	public Automation getAutomation() {
		return automation;
	}

	public Settings getSettings() {
		return settings;
	}

	/**
	 * Compiles the user's code and runs it once in Jython under a trace that records its actions
	 * (see tracer.py). A syntax error is shown and its line highlighted instead.
	 */
	public void start() {
		CodeVisualizer cv = area.getCodeVisualizer();
		cv.showCode(true);
		ArrayList<Action> actions = new ArrayList<Action>();
		varnames.clear();
		methods.clear();
		PythonInterpreter py = new PythonInterpreter();
		py.set("src", cv.getCode());
		py.set("acts", actions);
		py.set("names", varnames);
		py.set("defs", methods);
		py.set("Action", Action.class);
		py.set("Value", Value.class);
		py.set("Function", Function.class);
		py.execfile(getClass().getResourceAsStream("tracer.py"));
		if (py.get("error") != Py.None) {
			cv.updateHighlight(py.get("lineno").asInt(), true);
			JOptionPane.showMessageDialog(MainWindow.mainFrame, py.get("error").toString(), Utils.getTranslatedString("info.error_title"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		automation = new Automation(actions);
		state.reset();
		area.getClassPanel().removeAll();
		area.getClassPanel().repaint();
		cv.codeArea.setEditable(false);
		cv.setArrowVisible(true);
		cv.showCode(true);
		step();
	}

	/**
	 * Performs the next actions up to and including the next line change. When none is left,
	 * the code is editable again.
	 */
	public void step() {
		Action action;
		while ((action = automation.getNextAction()) != null) {
			automation.actionDone();
			perform(action);
			if (action.nameEquals("line")) {
				return;
			}
		}
		CodeVisualizer cv = area.getCodeVisualizer();
		cv.codeArea.setEditable(true);
		cv.setArrowVisible(false);
		cv.showCode(true);
	}

	private void perform(Action action) {
		String[] names = action.getValue().split("\\.");
		if (action.nameEquals("line")) {
			state.setLine(Integer.parseInt(action.getValue()));
			area.getCodeVisualizer().updateHighlight(state.getLine(), false);
		} else if (action.nameEquals("class")) {
			Class c = new Class(action.getValue(), false);
			state.getHeap().getClasses().add(c);
			area.getClassPanel().add(new ClassVisualizer(c, area));
			area.getClassPanel().revalidate();
		} else if (action.nameEquals("method")) {
			declareMethod(state.getHeap().getClassByName(names[0]), (Function) action.getData(), false);
		} else if (names.length > 1) {
			addStaticVariable(action.getValue());
			Variable var = state.getHeap().getClassByName(names[0]).getStaticVariable(names[1]);
			assignValueToVariable(var, (Value) action.getData(), "", 0, false);
		} else {
			assignValueToVariable(getLocal(names[0]), (Value) action.getData(), "", 0, false);
		}
	}

	private Variable getLocal(String name) {
		ArrayList<Variable> locals = state.getStack().getStackFrame().getLocals();
		for (Variable var : locals) {
			if (var.getName().equals(name)) {
				return var;
			}
		}
		locals.add(new Variable(name));
		return locals.get(locals.size() - 1);
	}

	/**
	 * Creates the static variable, given as "Class.field", unless the class has it already.
	 */
	public void addStaticVariable(String name) {
		String[] names = name.split("\\.");
		Class c = state.getHeap().getClassByName(names[0]);
		if (c.getStaticVariable(names[1]) == null) {
			c.addStaticVariable(new Variable(names[1]));
		}
	}

	/**
	 * Sets the variable's value. When the user made the assignment and the next expected action
	 * assigns the same target, the automation moves past it.
	 */
	public void assignValueToVariable(Variable var, Value value, String label, int index, boolean byUser) {
		var.setValue(value);
		if (byUser) {
			String target = var.getName();
			for (Class c : state.getHeap().getClasses()) {
				if (c.getStaticVariables().contains(var)) {
					target = c.getName() + "." + target;
				}
			}
			moveIfNext("assign", target);
		}
	}

	/**
	 * Declares the method in the class unless it is there. When the user declared it and it is
	 * the next expected action, the automation moves past it.
	 */
	public void declareMethod(Class c, Function method, boolean byUser) {
		if (state.getHeap().getMethodByName(c.getName(), method.getName(), method.getParameterCount()) == null) {
			c.addMethod(method);
		}
		if (byUser) {
			moveIfNext("method", c.getName() + "." + method.getName());
		}
	}

	private void moveIfNext(String name, String value) {
		Action next = automation.getNextAction();
		if (next != null && next.nameEquals(name) && next.getValue().equals(value)) {
			automation.actionDone();
		}
	}
}

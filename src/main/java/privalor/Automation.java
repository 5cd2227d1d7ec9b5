package privalor;

import java.util.ArrayList;

/**
 * The program's expected actions in execution order.
 */
public class Automation {

	private ArrayList<Action> actions;
	private int next = 0;

	public Automation(ArrayList<Action> actions) {
		this.actions = actions;
	}

	/**
	 * @return the first action not yet done, or null when none is left
	 */
	public Action getNextAction() {
		return next < actions.size() ? actions.get(next) : null;
	}

	public void actionDone() {
		next++;
	}
}

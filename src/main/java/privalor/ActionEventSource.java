/*
 * Model objects extend this to notify listeners with a command string after each change; a
 * listener added twice is called twice.
 */
package privalor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Keeps the action listeners of a model object and fires events to them.
 */
public class ActionEventSource {

	private ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();

	public void addActionEventListener(ActionListener listener) {
		listeners.add(listener);
	}

	public void removeActionEventListener(ActionListener listener) {
		listeners.remove(listener);
	}

	protected void fireActionEvent(Object source, String command) {
		// Iterating over a copy lets a listener add or remove listeners during the event without a
		// ConcurrentModificationException; such changes take effect from the next event.
		for (ActionListener listener : new ArrayList<ActionListener>(listeners)) {
			listener.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
		}
	}
}

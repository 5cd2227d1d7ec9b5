/*
 * Holds the controller's whole program state: the heap, the stack and the running line; setLine
 * fires a jump event whose source is the line number.
 */
package privalor;

public class State extends ActionEventSource {

	private Controller controller;
	private Heap heap = new Heap();
	private Stack stack = new Stack();
	private int line = 0;

	public State(Controller controller) {
		this.controller = controller;
	}

	public Controller getController() {
		return controller;
	}

	public Heap getHeap() {
		return heap;
	}

	public Stack getStack() {
		return stack;
	}

	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		this.line = line;
		fireActionEvent(Integer.valueOf(line), "jump");
	}

	public void reset() {
		// Reset puts in new Heap and Stack objects, so references fetched earlier from getHeap or
		// getStack no longer match the state.
		heap = new Heap();
		stack = new Stack();
		setLine(0);
	}
}

package privalor.gui.visualizers;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import privalor.Controller;

/**
 * The code area on the left and the class panel on the right, with the controller of the
 * program shown in them.
 */
public class DrawingArea extends JPanel {

	public boolean animationInProgress = false;
	private Controller controller;
	private CodeVisualizer codeVisualizer;
	private JPanel classPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
	private InteractiveContainer movingContainer;
	private boolean dragInProgress = false;

	public DrawingArea() {
		super(new GridLayout(1, 2));
		controller = new Controller(this);
		codeVisualizer = new CodeVisualizer(this);
		classPanel.setBackground(Color.white);
		add(codeVisualizer);
		add(new JScrollPane(classPanel));
	}

	public Controller getController() {
		return controller;
	}

	public CodeVisualizer getCodeVisualizer() {
		return codeVisualizer;
	}

	/**
	 * @return the panel whose children are the ClassVisualizers
	 */
	public JPanel getClassPanel() {
		return classPanel;
	}

	public InteractiveContainer getMovingContainer() {
		return movingContainer;
	}

	public boolean isDragInProgress() {
		return dragInProgress;
	}

	/**
	 * @return true while a started program has an action left and no animation is in progress
	 */
	public boolean isSimulationAllowed() {
		return isSimulationAllowed2() && !animationInProgress;
	}

	public boolean isSimulationAllowed2() {
		return isInInteractiveMode();
	}

	public boolean isFlashingVisualizer(Visualizer visualizer) {
		return false;
	}

	/**
	 * @return true while a started program has an action left
	 */
	public boolean isInInteractiveMode() {
		return controller.getAutomation().getNextAction() != null;
	}

	public void startDrag(InteractiveContainer container) {
		movingContainer = container;
		dragInProgress = true;
		codeVisualizer.isDrag = true;
	}

	/**
	 * Scrolls the code while the pointer is near the top or bottom of the code area.
	 */
	public void drag(MouseEvent e) {
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), codeVisualizer.scroll.getViewport());
		codeVisualizer.scrollUp = p.y < 20;
		codeVisualizer.scrollDown = p.y > codeVisualizer.scroll.getViewport().getHeight() - 20;
	}

	/**
	 * Drops the dragged container on the visualizer under the pointer, or its nearest visualizer
	 * ancestor, that allows drops.
	 */
	public void endDrag(MouseEvent e) {
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
		Component target = SwingUtilities.getDeepestComponentAt(this, p.x, p.y);
		while (target != null && !(target instanceof Visualizer && ((Visualizer) target).isDropAllowed())) {
			target = target.getParent();
		}
		dragInProgress = false;
		codeVisualizer.isDrag = false;
		codeVisualizer.scrollUp = false;
		codeVisualizer.scrollDown = false;
		if (target != null) {
			((Visualizer) target).componentDropped(movingContainer);
		}
		ClassVisualizer.hideNewVariableArea();
		movingContainer = null;
	}
}

/*
 * A transparent Swing panel with no layout manager, which forwards the mouse gestures on it to the
 * shared DrawingArea and keeps a hover flag that it repaints on enter and exit. Drops are allowed
 * per instance. componentDropped and actionPerformed do nothing here, so subclasses supply those
 * reactions.
 */
package privalor.gui.visualizers;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

/**
 * Base of the visualizers. Pressing on an InteractiveContainer starts a drag through the
 * DrawingArea, and releasing ends it there.
 */
public class Visualizer extends JPanel implements ActionListener, MouseListener, MouseMotionListener {

	protected DrawingArea area;
	protected Color backColor = Color.white;
	protected boolean isFading = false;
	protected boolean hover = false;
	private boolean dropAllowed = false;

	public Visualizer(DrawingArea area) {
		this.area = area;
		// With no layout manager, children keep the bounds they are given, which is why resizeAll
		// sets each size explicitly.
		setLayout(null);
		setOpaque(false);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
	}

	public boolean isDropAllowed() {
		return dropAllowed;
	}

	public void setDropAllowed(boolean dropAllowed) {
		this.dropAllowed = dropAllowed;
	}

	public void componentDropped(InteractiveContainer container) {
	}

	/**
	 * This visualizer and its visualizer ancestors take their preferred size, then the class
	 * panel is laid out and repainted.
	 */
	public void resizeAll() {
		// The walk stops at the first ancestor that is not a Visualizer, so a nested box also
		// resizes the boxes around it. Each one is laid out before it takes its preferred size.
		for (Component comp = this; comp instanceof Visualizer; comp = comp.getParent()) {
			comp.doLayout();
			comp.setSize(comp.getPreferredSize());
		}
		area.getClassPanel().revalidate();
		area.repaint();
	}

	public void mousePressed(MouseEvent e) {
		if (this instanceof InteractiveContainer) {
			area.startDrag((InteractiveContainer) this);
		}
	}

	public void mouseReleased(MouseEvent e) {
		// Release and drag are forwarded only while a drag is in progress, so after a press on a
		// visualizer that is not interactive they are ignored.
		if (area.isDragInProgress()) {
			area.endDrag(e);
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (area.isDragInProgress()) {
			area.drag(e);
		}
	}

	public void mouseEntered(MouseEvent e) {
		hover = true;
		repaint();
	}

	public void mouseExited(MouseEvent e) {
		hover = false;
		repaint();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}

/*
 * Draws a program class as a box whose child rows are its static variables followed by its method
 * rows. update rebuilds the rows from the class's own lists, and actionPerformed adds a row
 * whenever the class reports "add_method" or "add_static_var". Dragging a value over the box
 * inserts a shared drop area after the variable rows. Dropping there either assigns the value to a
 * static field at once or opens a menu of variable names to create one. A click on the plus button
 * painted in the top-right corner lists methods not yet declared in the class, and the static
 * newAreaToBeRemoved lets other code hide the last drop area shown.
 */
package privalor.gui.visualizers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import privalor.Action;
import privalor.Function;
import privalor.State;
import privalor.Utils;
import privalor.Value;
import privalor.Variable;

public class ClassVisualizer extends TextVisualizer {
	
	/**
	 * Indicates the number of visible static variables in the given class panel.
	 */
	public static int getStaticVarCount(JPanel classPanel) {
		// Counts VariableVisualizer rows across every class box; the cast requires the panel to
		// hold only ClassVisualizer components.
		int sum = 0;
		for (Component comp : classPanel.getComponents()) {
			ClassVisualizer cv = (ClassVisualizer) comp;
			for (Component innerComp : cv.getComponents()) {
				if (innerComp instanceof VariableVisualizer) {
					sum++;
				}
			}
		}
		return sum;
	}
	
	/**
	 * Set by showNewArea to the box that last showed its drop area; hideNewVariableArea asks it
	 * for a non-forced removal, which removeNewArea can still refuse while a popup, flash or
	 * animation is running.
	 */
	private static ClassVisualizer newAreaToBeRemoved;
	
	public static void hideNewVariableArea() {
		if (newAreaToBeRemoved != null) {
			newAreaToBeRemoved.removeNewArea(false);
			newAreaToBeRemoved = null;
		}
	}
	
	public static Visualizer searchClass(String name, DrawingArea area) {
		for (Component comp : area.getClassPanel().getComponents()) {
			ClassVisualizer cv = (ClassVisualizer) comp;
			// The first box whose class name matches wins; null comes back when none matches.
			if (cv.getVisualizedClass().getName().equals(name)) {
				return cv;
			}
		}
		return null;
	}
	
	public static Visualizer searchClass(String name, State state) {
		return searchClass(name, state.getController().getArea());
	}
	
	public static Visualizer searchMethod(String className, String methodName, int paramCount, DrawingArea area) {
		Visualizer v = searchClass(className, area);
		if (v == null) {
			return null;
		}
		for (Component comp : v.getComponents()) {
			// Static variables and the new-variable area are no method rows.
			if (!(comp instanceof SimpleFunctionVisualizer)) {
				continue;
			}
			SimpleFunctionVisualizer fv = (SimpleFunctionVisualizer)comp;
			// A row matches on name plus exact parameter count, or on name alone for a
			// variable-length function, so a 3-argument call finds a varargs method whatever count
			// it declares; rows are tried in order and the first match wins.
			if (fv.getFunction().getName().equals(methodName) && 
				fv.getFunction().getParameterCount() == paramCount) {
				return fv;
			}
			if (fv.getFunction().getName().equals(methodName) && 
					fv.getFunction().isVariableLength()) {
					return fv;
			}
		}
		return null;
	}
	
	public static Visualizer searchMethod(String className, String methodName, int paramCount, State state) {
		return searchMethod(className, methodName, paramCount, state.getController().getArea());
	}
	
	private privalor.Class class_;
	/**
	 * Widest preferred width of any child row seen so far; doLayout and update only ever raise it,
	 * so the box does not narrow when rows go away.
	 */
	private int maxWidth;
	/**
	 * True while the drop menu is open, so non-forced removeNewArea calls keep the preview in
	 * place.
	 */
	private boolean preventHide;
	private NewVariableVisualizer newVariableVisualizer;
	
	/**
	 * Once paintComponent finds every program method declared here it stays true, because
	 * paintComponent returns early before recomputing it, so the plus button is no longer drawn.
	 */
	private boolean allMethodsDeclared = false;

	
	public ClassVisualizer(privalor.Class class_, DrawingArea area) {
		super(area);
		this.class_ = class_;
		// Registers this box so actionPerformed hears about methods and static variables added to
		// the class.
		class_.addActionEventListener(this);
		font = new Font("SansSerif", Font.BOLD, (int) (11.0 * Utils.getFontRatio()));
		centerText = false;
		backColor = new Color(190, 215, 255);
		borderColor = new Color(75, 130, 200);
		text = class_.getName();
		newVariableVisualizer = new NewVariableVisualizer(area, this);
		newVariableVisualizer.backColor = backColor;
		hoverColor = Color.black;
		
		// Built-in classes are coloured with a shade of purple
		if (class_.isBuiltIn()) {
			textColor = new Color(80, 10, 185);
		}

		// Builds the rows before the tooltip and layout are set up.
		update();
		String tooltip = Utils.getTranslatedString("main.class") + " " + text;
		if (!this.class_.isBuiltIn()) {
			tooltip = "<HTML><B>"+tooltip+"</B><BR>"+Utils.getTranslatedString("main.regular_class_tooltip")+"</HTML>";
		} else {
			tooltip = "<HTML><B>"+tooltip+"</B><BR>"+Utils.getTranslatedString("main.builtin_class_tooltip")+"</HTML>";
		}
		this.setToolTipText(tooltip);
		doLayout();
		validate();
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("add_method")) {
			// The new row listens to its function so it can refresh itself when the function
			// changes.
			SimpleFunctionVisualizer fv = new SimpleFunctionVisualizer((Function) e.getSource(), area);
			((Function)e.getSource()).addActionEventListener(fv);
			add(fv);
			validate();
			resizeAll();
		}
		if (e.getActionCommand().equals("add_static_var")) {
			addStaticVariable((Variable)e.getSource());
		}
	}

	private void addStaticVariable(Variable variable) {
		// The drop area is taken out first so a variable never lands after it; the scan below
		// inserts before the first method row, e.g. rows [var a, method f] put the new variable at
		// index 1, and with no method rows it is appended.
		remove(newVariableVisualizer);
		VariableVisualizer visualizer = new VariableVisualizer(variable, area);
		visualizer.update();
		int i = 0;
		while (i < getComponentCount() && !(getComponent(i) instanceof SimpleFunctionVisualizer)) {
			i++;
		}
		add(visualizer, i);
		visualizer.setSize(visualizer.getPreferredSize());
		validate();
		resizeAll();
	}
	

	public void componentDropped(InteractiveContainer container) {
		// The dropped container must be a ValueVisualizer; mouseEntered allows drops only from
		// one.
		Value value = ((ValueVisualizer)container).getValue();

		// A copy of the dragged value fills the drop area as a preview beside the future field.
		Visualizer v = ValueVisualizer.createNew(value, area, true, false);
		v.setSize(v.getPreferredSize());
		newVariableVisualizer.add(v);
		newVariableVisualizer.validate();
		newVariableVisualizer.resizeAll();
		
		boolean autoSelect = false;
		Action next = area.getController().getAutomation().getNextAction();
		// With automatic field names on and the next expected action an assign to a dotted name
		// such as "Counter.total", the field "total" of class "Counter" is created and assigned
		// without a menu; the class comes from the action text, not from this box.
		if (area.getController().getSettings().selectFieldNamesAutomatically && next.nameEquals("assign") && next.getValue().contains(".")) {
			autoSelect = true;
		}

		
		if (autoSelect) {
			String[] names = next.getValue().split("\\.");
			String className = names[0];
			String fieldName = names[1];
			
			area.getController().addStaticVariable(next.getValue());
			privalor.Class c = area.getController().getState().getHeap().getClassByName(className);
			Variable var = c.getStaticVariable(fieldName);
			area.getController().assignValueToVariable(var, value, "", 0, true);
			return;
		}
		
		JPopupMenu menu = new JPopupMenu();
		// The first entry is a bold title whose mouse listeners are stripped further down so it
		// cannot be hovered or chosen.
		menu.add(Utils.getTranslatedString("main.create_static_var"));
		
		menu.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuCanceled(PopupMenuEvent e) {
				preventHide = false;
				removeNewArea(true);
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				preventHide = false;
				
			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				
			}	
		});
		
		// Names already held by locals in the current stack frame are left out of the menu.
		ArrayList<Variable> locals = area.getController().getState().getStack().getStackFrame().getLocals();
		HashSet<String> varNames = new HashSet<String>();
		for (Variable var : locals) {
			varNames.add(var.getName());
		}
		
		for (final String varName : area.getController().varnames) {
			if (!varNames.contains(varName)) {
				menu.add(varName).addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event) {	
						newVariableVisualizer.handleShortcut(container);
						removeNewArea(false);
						// Creates the field under this box's class name, then looks it up on the
						// heap to assign the dropped value to it.
						area.getController().addStaticVariable(class_.getName()+"."+varName);
						privalor.Class c = area.getController().getState().getHeap().getClassByName(class_.getName());
						Variable var = c.getStaticVariable(varName);
						area.getController().assignValueToVariable(var, value, "", 0, true);
					}
				});
			}
		
		}
		
		// Set just before showing: cancelling the menu clears it and forces the preview away,
		// while closing it only clears the flag.
		preventHide = true;
		
		menu.getComponent(0).setFont(menu.getComponent(0).getFont().deriveFont(Font.BOLD));
		
		for (MouseListener mml : menu.getComponent(0).getMouseListeners()) {
			menu.getComponent(0).removeMouseListener(mml);
		}
		for (MouseMotionListener mml : menu.getComponent(0).getMouseMotionListeners()) {
			menu.getComponent(0).removeMouseMotionListener(mml);
		}
		
		// Opens the menu at the right edge of the drop area, near its vertical middle.
		menu.show(this, newVariableVisualizer.getX() + newVariableVisualizer.getWidth() - 5, newVariableVisualizer.getY() + newVariableVisualizer.getHeight()/2 - 5);
	}

	public void doLayout() {
		super.doLayout();
		FontMetrics fm = this.getFontMetrics(font);
		for (Component comp : getComponents()) {
			Point loc = comp.getLocation();
			// Pushes each child down by one text line plus 5 pixels so the rows start under the
			// class name drawn by the superclass; with a font height of 14, a child at y 0 moves
			// to y 19.
			loc.y += fm.getHeight() + 5;
			comp.setLocation(loc);
			if (comp.getPreferredSize().width > maxWidth) {
				maxWidth = comp.getPreferredSize().width;
			}
		}
	}
	
	public NewVariableVisualizer getNewVariableVisualizer() {
		return newVariableVisualizer;
	}
	
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// Width is the larger of the title width plus 13 and the widest row plus 10; height ends 5
		// pixels below the last child, so it depends on the positions doLayout has already set.
		dim.width = Math.max(dim.width+13, maxWidth + 10);
		if (getComponentCount() > 0) {
			dim.height = getComponent(getComponentCount()-1).getY() +
				getComponent(getComponentCount()-1).getHeight() + 5;
		}
		return dim;
	}
	
	public privalor.Class getVisualizedClass() {
		return class_;
	}
	
	/**
	 * A click on the add-method button, where mouseMoved shows the hand cursor, lists the
	 * program's methods not yet declared in this class; the chosen one is declared.
	 */
	public void mouseClicked(MouseEvent e) {
		// Acts only while mouseMoved has set the hand cursor, which happens only over the plus
		// button, so clicks elsewhere do nothing.
		if (!area.isSimulationAllowed() || getCursor().getType() != Cursor.HAND_CURSOR) {
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		for (final Function function : area.getController().methods) {
			// A method counts as declared when the heap holds one with the same name and parameter
			// count in this class.
			if (area.getController().getState().getHeap().getMethodByName(class_.getName(), function.getName(), function.getParameterCount()) == null) {
				menu.add(function.getName() + "(" + function.getParameterCount() + ")").addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						area.getController().declareMethod(class_, function, true);
					}
				});
			}
		}
		menu.show(this, e.getX(), e.getY());
	}

	public void mouseEntered(MouseEvent e) {
		// A drop is allowed only for a dragged value while simulation is allowed; entering the box
		// during such a drag shows the drop area.
		boolean allowDrop = area.getMovingContainer() instanceof ValueVisualizer && area.isSimulationAllowed();
		this.setDropAllowed(allowDrop);
		if (area.isDragInProgress() && isDropAllowed()) {
			showNewArea();
		}
		super.mouseEntered(e);
	}
	
	
	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		
		if (!area.isSimulationAllowed()) {
			return;
		}
		
		if (class_.isBuiltIn()) {
			return;
		}
		
		
		// Allow calling methods only in normal execution state
		if (!area.isSimulationAllowed()) {
			return;
		}
		
		if (isFading) {
			return;
		}

		// Subclasses get neither the hand cursor nor, in paintComponent, the plus button.
		if (!getClass().getSimpleName().equals("ClassVisualizer")) {
			return;
		}
		
		int padding = 15;
		// The hot zone is the top 15 pixels of the rightmost 15 pixels, which covers the button
		// drawn between width-15 and width-5 and between y 5 and 15.
		if (e.getY() < padding && e.getX() > getWidth() - padding) {
			if (getCursor().getType() != Cursor.HAND_CURSOR) {
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		} else {
			if (getCursor().getType() != Cursor.DEFAULT_CURSOR) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (allMethodsDeclared) {
			return;
		}
		
		if (!class_.isBuiltIn() && area.isSimulationAllowed2() && !isFading && getClass().getSimpleName().equals("ClassVisualizer")) {
			int width = this.getWidth();
			
			// Light top and left edges with dark bottom and right edges give the button a raised
			// look.
			g.setColor(backColor.brighter());
			g.drawLine(width-6, 5, width-15, 5);
			g.drawLine(width-15, 5, width-15, 14);
			
			g.setColor(backColor.darker());
			g.drawLine(width-5, 15, width-14, 15);
			g.drawLine(width-5, 6, width-5, 15);
			
			// Plus sign inside the button
			g.setColor(Color.BLACK);
			g.drawLine(width-12, 10, width-8, 10);
			g.drawLine(width-10, 8, width-10, 12);
		}
		
		// Computed after drawing, so the result only changes what the next paint draws.
		boolean found = true;
		for (Function function : area.getController().methods) {
			String className = class_.getName();
			if (area.getController().getState().getHeap().getMethodByName(className, function.getName(), function.getParameterCount()) == null) {
				found = false;
			}
		}
		allMethodsDeclared = found;
	}
	
	public void removeNewArea(boolean force) {
		if (getComponentCount() <= 0) {
			return;
		}
		// force skips the guards; otherwise an open menu, a flashing drop area or a running
		// animation keeps the area.
		if (!force && (preventHide || area.isFlashingVisualizer(newVariableVisualizer) || area.animationInProgress)) {
			return;
		}
		int index = -1;
		for (int i = 0; i < this.getComponentCount(); i++) {
			if (getComponent(i) instanceof NewVariableVisualizer) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			return;
		}
		NewVariableVisualizer nvv = (NewVariableVisualizer) getComponent(index);
		// The preview value shown in the drop area is removed along with the area itself.
		if (nvv.getComponentCount() > 0) {
			nvv.remove(0);
		}
		remove(index);
		resizeAll();
	}

	public void showNewArea() {
		int last = 0;
		// Does nothing if the area is already present; otherwise it goes after the variable rows,
		// e.g. two variable rows put it at index 2.
		for (int i = 0; i < getComponentCount(); i++) {
			if (getComponent(i) instanceof NewVariableVisualizer) {
				return;
			}
			if (getComponent(i) instanceof VariableVisualizer) {
				last++;
			}
		}

		add(this.newVariableVisualizer, last);
		newAreaToBeRemoved = this;
		validate();
		resizeAll();
	}
	
	public void update() {
		// Rows are detached from their model objects before removeAll so the discarded rows stop
		// receiving events.
		for (Component comp : getComponents()) {
			if (comp instanceof VariableVisualizer) {
				((VariableVisualizer)comp).getVariable().removeActionEventListener((Visualizer)comp);
			} else if (comp instanceof SimpleFunctionVisualizer) {
				((SimpleFunctionVisualizer)comp).getFunction().removeActionEventListener((Visualizer)comp);
			}
		}
		removeAll();
		
		
		for (Variable var : class_.getStaticVariables()) {
			// Going through addStaticVariable keeps every variable row above the method rows.
			addStaticVariable(var);
		}

		
		for (Function method : class_.getMethods()) {
			SimpleFunctionVisualizer fv = new SimpleFunctionVisualizer(method, area);
			method.addActionEventListener(fv);
			add(fv);
			if (fv.getPreferredSize().width > maxWidth) {
				maxWidth = fv.getPreferredSize().width;
			}
		}

		validate();
		repaint();
	}
	
	public void updateClass(privalor.Class newClass) {
		// Only swaps the reference; the listener stays on the old class and the rows are not
		// rebuilt here.
		class_ = newClass;
	}
}

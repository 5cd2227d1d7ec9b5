/*
 * Tests that load a program into the DrawingArea's CodeVisualizer and start its Controller, which
 * keeps the editor read-only during a run and releases it at the end. They check the order of
 * executed lines with one line highlight, the heap and class boxes after a run, the error dialog
 * and highlight for a syntax error, and the assignment made when a value is dropped on a class
 * box.
 */
package privalor;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import org.junit.Test;

import privalor.gui.visualizers.ClassVisualizer;
import privalor.gui.visualizers.CodeVisualizer;
import privalor.gui.visualizers.DrawingArea;
import privalor.gui.visualizers.ValueVisualizer;

public class ControllerTest {

	private static final String PROGRAM = "class Point:\n    count = 0\n    def __init__(self, x):\n        self.x = x\n"
			+ "Point.count = 5\np = Point(3)\n";

	private DrawingArea area = new DrawingArea();
	private Controller controller = area.getController();
	private CodeVisualizer code = area.getCodeVisualizer();

	private void start(String program) {
		code.setCode(program);
		controller.start();
	}

	@Test
	public void stepsFollowTheProgramAndShowItsClasses() {
		start(PROGRAM);
		assertTrue(code.isReadOnly());
		assertEquals(Arrays.asList("count", "x", "p"), controller.varnames);
		ArrayList<Integer> lines = new ArrayList<Integer>();
		while (area.isSimulationAllowed()) {
			lines.add(controller.getState().getLine());
			assertEquals(1, code.codeArea.getHighlighter().getHighlights().length);
			controller.step();
		}
		assertEquals(Arrays.asList(1, 2, 3, 5, 6, 4), lines);
		assertEquals("5", controller.getState().getHeap().getClassByName("Point").getStaticVariable("count").getValue().toString());
		assertEquals(1, ClassVisualizer.getStaticVarCount(area.getClassPanel()));
		// The class box has a static variable row before its method rows.
		assertNotNull(ClassVisualizer.searchMethod("Point", "__init__", 2, area));
		assertFalse(code.isReadOnly());
		assertEquals(0, code.codeArea.getHighlighter().getHighlights().length);
	}

	@Test
	public void syntaxErrorIsShownAndNothingRuns() throws Exception {
		FutureTask<String> dialog = Dialogs.closeNext();
		start("x = 1\ny = = 2\n");
		assertEquals("Error", dialog.get());
		assertFalse(area.isInInteractiveMode());
		assertFalse(code.isReadOnly());
		assertEquals(6, code.codeArea.getHighlighter().getHighlights()[0].getStartOffset());
	}

	@Test
	public void droppedValueMakesTheExpectedAssignment() {
		start(PROGRAM);
		controller.step();
		controller.step();
		controller.step();
		controller.getSettings().selectFieldNamesAutomatically = true;
		ClassVisualizer point = (ClassVisualizer) ClassVisualizer.searchClass("Point", area);
		point.componentDropped(new ValueVisualizer(new Value("5"), area));
		assertEquals("5", controller.getState().getHeap().getClassByName("Point").getStaticVariable("count").getValue().toString());
		Action next = controller.getAutomation().getNextAction();
		assertTrue(next.nameEquals("line"));
		assertEquals("6", next.getValue());
	}
}

package privalor;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import privalor.exercises.SubmittableExercise;
import privalor.exercises.TraklaExercise;
import privalor.gui.MainWindow;

/**
 * The start of the program: takes the applet parameters and opens the main window.
 */
public class MainApplet extends JApplet {

	private static String sessionId;

	public void init() {
		SubmittableExercise.server = getParameter("server");
		TraklaExercise.courseID = getParameter("course");
		sessionId = getParameter("jsessionid");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new MainWindow().setVisible(true);
			}
		});
	}

	public static String getSessionId() {
		return sessionId;
	}
}

package privalor.exercises;

public class SubmittableExercise {

	/**
	 * The address of the course server, set by the applet.
	 */
	public static String server;
}

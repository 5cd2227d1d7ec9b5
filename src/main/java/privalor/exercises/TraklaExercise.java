package privalor.exercises;

public class TraklaExercise extends SubmittableExercise {

	/**
	 * The course id, set by the applet.
	 */
	public static String courseID;
}

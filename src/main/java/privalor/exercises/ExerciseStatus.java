/*
 * Holds one exercise's submission count, points, opening time and deadline, plus free string
 * attributes; getStatus reduces them to 0, 1 or 2, which the exercise tree uses for colour.
 */
package privalor.exercises;

import java.util.Calendar;
import java.util.HashMap;

public class ExerciseStatus {

	private String id;
	private int submissions;
	private int maxPoints;
	private int points;
	private Calendar opens;
	private Calendar deadline;
	private HashMap<String, String> attributes = new HashMap<String, String>();

	public ExerciseStatus(String id, int submissions, int maxPoints, int points, Calendar opens, Calendar deadline) {
		this.id = id;
		this.submissions = submissions;
		this.maxPoints = maxPoints;
		this.points = points;
		this.opens = opens;
		this.deadline = deadline;
	}

	public Calendar getOpens() {
		return opens;
	}

	public Calendar getDeadline() {
		return deadline;
	}

	/**
	 * @return 2 when the points reach a non-zero maximum, 1 when something was submitted, else 0
	 */
	public int getStatus() {
		// A zero maximum never counts as complete: maxPoints 0 with points 0 gives 1 if something
		// was submitted, not 2, while maxPoints 10 with points 10 gives 2.
		if (maxPoints > 0 && points >= maxPoints) {
			return 2;
		}
		return submissions > 0 ? 1 : 0;
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}
}

/*
 * An abstract source of exercise data keyed by exercise id; the main window reads ids and statuses
 * from it to build its tree, and calls reloadInformation before rebuilding.
 */
package privalor.exercises;

import java.util.Calendar;
import java.util.Collection;
import java.util.Set;

/**
 * The student's exercises of the course with their status.
 */
public abstract class ExerciseInformation {

	public abstract boolean containsExercise(String id);

	public abstract Set<String> getExerciseIDs();

	public abstract Collection<String> getExercises();

	public abstract ExerciseStatus getExerciseStatus(String id);

	public abstract Calendar getServerTime();

	public abstract void reloadInformation();
}

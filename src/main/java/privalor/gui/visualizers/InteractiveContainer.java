package privalor.gui.visualizers;

/**
 * A visualizer that the user can drag.
 */
public interface InteractiveContainer {
}

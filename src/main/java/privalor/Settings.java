/*
 * Holds user options; the settings menu's check box writes the field directly.
 */
package privalor;

public class Settings {

	public boolean selectFieldNamesAutomatically = false;
}

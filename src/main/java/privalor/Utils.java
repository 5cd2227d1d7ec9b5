package privalor;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class Utils {

	private static ResourceBundle strings = ResourceBundle.getBundle("privalor.strings");

	public static String getTranslatedString(String key) {
		return strings.getString(key);
	}

	public static Border getBorder(String key) {
		return BorderFactory.createTitledBorder(getTranslatedString(key));
	}

	public static void setCenterToScreen(Window window) {
		window.setLocationRelativeTo(null);
	}

	/**
	 * @return the size of the look and feel's label font relative to 12 points
	 */
	public static double getFontRatio() {
		return UIManager.getFont("Label.font").getSize() / 12.0;
	}

	/**
	 * Parses the course server's date text, such as "2014-01-09 16:00:00".
	 * @return the date, or null for null, empty or unparseable text
	 */
	public static Calendar convertDate(String date) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
			return calendar;
		} catch (Exception e) {
			return null;
		}
	}
}

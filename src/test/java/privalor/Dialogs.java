package privalor;

import java.awt.Window;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;

/**
 * Closes the next dialog that appears, so that a test can go on past a modal dialog.
 */
public class Dialogs {

	/**
	 * @return a started task that gives the title of the dialog it closed, or null after 30 s
	 */
	public static FutureTask<String> closeNext() {
		FutureTask<String> task = new FutureTask<String>(() -> {
			for (int i = 0; i < 300; i++) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						window.dispose();
						return ((JDialog) window).getTitle();
					}
				}
				Thread.sleep(100);
			}
			return null;
		});
		new Thread(task).start();
		return task;
	}
}

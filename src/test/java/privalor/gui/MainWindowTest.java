/*
 * Tests of MainWindow and TraklaExerciseInformation against a local HTTP server that answers every
 * request with the static answer string, or with status 500 and an empty body when that string is
 * null. Each test sets answer before the window or the information object loads. It then checks
 * the exercise tree, its status icons and reload, the parsed seed, checksum and server time, the
 * error dialog for an empty server time, retrying after a failed load, and two dialog and menu
 * actions. Because the server thread reads answer on each request, a change to it takes effect at
 * the next load.
 */
package privalor.gui;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.concurrent.FutureTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import privalor.Dialogs;
import privalor.exercises.ExerciseStatus;
import privalor.exercises.SubmittableExercise;
import privalor.exercises.TraklaExercise;
import privalor.exercises.TraklaExerciseInformation;

public class MainWindowTest {

	private static HttpServer server;
	/** The course server's answer, or null for a failing server. */
	private static String answer;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 takes a free port. The chosen one is read back to build the server URL that the
		// exercise classes read from the static fields set below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body is encoded in ISO-8859-1 and its length is sent up front, so the client
			// reads exactly that many bytes.
			byte[] body = answer == null ? new byte[0] : answer.getBytes("ISO-8859-1");
			exchange.sendResponseHeaders(answer == null ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		SubmittableExercise.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/trakla";
		TraklaExercise.courseID = "python";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/**
	 * A course of exercises loops and lists in one round and classes in the next, each with a
	 * maximum of 10 and the given "grade/submissions".
	 */
	private static String course(String serverTime, String loops, String lists, String classes) {
		return "<course server-time=\"" + serverTime + "\"><round open=\"2026-01-05 08:00:00\" close=\"2026-01-19 23:59:00\">"
				+ exercise("loops", loops) + exercise("lists", lists) + "</round>"
				+ "<round open=\"2026-01-19 08:00:00\" close=\"2026-02-02 23:59:00\">" + exercise("classes", classes) + "</round></course>";
	}

	private static String exercise(String id, String gradeAndSubmissions) {
		// A value such as "5/3" splits into grade 5 and submissions 3.
		String[] values = gradeAndSubmissions.split("/");
		return "<exercise><param name=\"exercise_id\" value=\"" + id + "\"/><param name=\"maximum_grade\" value=\"10\"/>"
				+ "<param name=\"current_grade\" value=\"" + values[0] + "\"/><param name=\"current_submissions\" value=\"" + values[1] + "\"/>"
				+ "<param name=\"random_seed\" value=\"42\"/><param name=\"submit_checksum\" value=\"ab12\"/></exercise>";
	}

	/**
	 * @return the file name of the icon that the tree draws on the row
	 */
	private static String icon(MainWindow window, int row) {
		// Asks the tree's own renderer for the row's component, drawn unselected, expanded and as
		// a leaf. It then strips the icon description up to its last slash, leaving the file name.
		Object node = window.tree.getPathForRow(row).getLastPathComponent();
		JLabel label = (JLabel) window.tree.getCellRenderer().getTreeCellRendererComponent(window.tree, node, false, false, true, row, false);
		return ((ImageIcon) label.getIcon()).getDescription().replaceAll(".*/", "");
	}

	@Test
	public void treeShowsRoundsWithExerciseStatusAndReloads() {
		answer = course("2026-01-10 12:00:00", "10/2", "5/3", "0/0");
		MainWindow window = new MainWindow();
		// Six rows: the course root, the first round with loops and lists, and the second round
		// with classes.
		assertEquals(6, window.tree.getRowCount());
		assertEquals("python", window.tree.getPathForRow(0).getLastPathComponent().toString());
		assertEquals("2026-01-05 08:00 - 2026-01-19 23:59", window.tree.getPathForRow(1).getLastPathComponent().toString());
		// With the server time inside the first round, loops at 10 of 10 and lists at 5 of 10 get
		// different icons. Classes, whose round opens after the server time, gets a third icon.
		assertEquals("trakla_kelt.png", icon(window, 2));
		assertEquals("trakla_vih.png", icon(window, 3));
		assertEquals("classes", window.tree.getPathForRow(5).getLastPathComponent().toString());
		assertEquals("trakla_harmaa.png", icon(window, 5));
		answer = course("2026-01-10 12:00:00", "10/2", "10/4", "0/0");
		window.reloadItem.doClick();
		assertEquals("trakla_vih.png", icon(window, 2));
		window.dispose();
	}

	@Test
	public void statusCarriesSeedChecksumAndServerTime() {
		answer = course("2026-01-10 12:00:00", "10/2", "5/3", "0/0");
		TraklaExerciseInformation information = new TraklaExerciseInformation();
		ExerciseStatus status = information.getExerciseStatus("lists");
		assertEquals("42", status.getAttribute(TraklaExerciseInformation.SEED_ATTRIBUTE));
		assertEquals("ab12", status.getAttribute(TraklaExerciseInformation.CHECKSUM_ATTRIBUTE));
		// The day of month is parsed from the server-time attribute, and it is 10 here.
		assertEquals(10, information.getServerTime().get(Calendar.DAY_OF_MONTH));
		// An id that is absent from the answer gives null.
		assertNull(information.getExerciseStatus("strings"));
	}

	@Test
	public void unknownSessionShowsErrorAndGrayExercises() throws Exception {
		// An empty server-time attribute leads to an error dialog, which Dialogs.closeNext closes.
		// Even a started exercise then gets the same icon that the unopened classes exercise had
		// in the first test.
		answer = course("", "0/0", "0/0", "0/0");
		FutureTask<String> dialog = Dialogs.closeNext();
		MainWindow window = new MainWindow();
		assertEquals("Error", dialog.get());
		assertEquals("trakla_harmaa.png", icon(window, 3));
		window.dispose();
	}

	@Test
	public void failedLoadIsTriedAgainOnNextAccess() {
		TraklaExerciseInformation information = new TraklaExerciseInformation();
		// A null answer makes the server reply with status 500.
		answer = null;
		information.reloadInformation();
		// This load fails and prints its error; the next access loads again.
		information.getExerciseIDs();
		answer = course("2026-01-10 12:00:00", "3/1", "0/0", "0/0");
		assertEquals(1, information.getExerciseStatus("loops").getStatus());
		// So is a load that fails on a grade after the document is read.
		answer = course("2026-01-10 12:00:00", "3/1", "4.5/1", "0/0");
		information.reloadInformation();
		information.getExerciseIDs();
		answer = course("2026-01-10 12:00:00", "3/1", "5/1", "0/0");
		assertEquals(1, information.getExerciseStatus("lists").getStatus());
	}

	@Test
	public void settingsItemSwitchesAutomaticFieldNames() {
		answer = course("2026-01-10 12:00:00", "0/0", "0/0", "0/0");
		MainWindow window = new MainWindow();
		window.selectFieldNames.doClick();
		assertTrue(window.area.getController().getSettings().selectFieldNamesAutomatically);
		window.dispose();
	}

	@Test
	public void aboutDialogClosesOnEscape() {
		AboutDialog about = new AboutDialog();
		// Runs the action bound to "escape" directly, without a key event. The dialog counts as
		// closed once it is no longer displayable.
		about.getRootPane().getActionMap().get("escape").actionPerformed(null);
		assertFalse(about.isDisplayable());
	}
}

/*
 * Builds the frame and routes its buttons and menu items. Start and Step call the drawing area's
 * Controller, the settings check box copies its state into that controller's Settings, and Reload
 * fetches the exercise data again before rebuilding the tree. Each rebuild replaces the tree's
 * whole model and renderer.
 */
package privalor.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import privalor.Utils;
import privalor.exercises.ExerciseInformation;
import privalor.exercises.ExerciseStatus;
import privalor.exercises.TraklaExercise;
import privalor.exercises.TraklaExerciseInformation;
import privalor.gui.visualizers.DrawingArea;

/**
 * The main window: the exercise tree, the drawing area with its buttons, and the menus.
 */
public class MainWindow extends JFrame implements ActionListener {

	/**
	 * Holds the last window built; the controller uses it as the parent of its error dialog, so
	 * the constructor sets it before anything else.
	 */
	public static JFrame mainFrame;

	DrawingArea area = new DrawingArea();
	JTree tree = new JTree();
	JCheckBoxMenuItem selectFieldNames = new JCheckBoxMenuItem(Utils.getTranslatedString("main.select_field_names"));
	JMenuItem reloadItem = new JMenuItem(Utils.getTranslatedString("main.reload"));
	private ExerciseInformation information = new TraklaExerciseInformation();
	private JButton startButton = new JButton(Utils.getTranslatedString("main.start"));
	private JButton stepButton = new JButton(Utils.getTranslatedString("main.step"));
	private JMenuItem aboutItem = new JMenuItem(Utils.getTranslatedString("main.about"));

	public MainWindow() {
		super(Utils.getTranslatedString("main.title"));
		mainFrame = this;
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createMenu("main.settings", selectFieldNames));
		menuBar.add(createMenu("main.exercises", reloadItem));
		menuBar.add(createMenu("main.help", aboutItem));
		setJMenuBar(menuBar);
		JPanel buttons = new JPanel();
		buttons.add(startButton);
		buttons.add(stepButton);
		add(buttons, BorderLayout.NORTH);
		add(area, BorderLayout.CENTER);
		JScrollPane treeScroll = new JScrollPane(tree);
		treeScroll.setPreferredSize(new Dimension(220, 0));
		add(treeScroll, BorderLayout.WEST);
		// One listener serves all five sources; actionPerformed tells them apart by identity.
		for (AbstractButton button : new AbstractButton[] {startButton, stepButton, selectFieldNames, reloadItem, aboutItem}) {
			button.addActionListener(this);
		}
		buildTree();
		setSize(1000, 650);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Utils.setCenterToScreen(this);
	}

	private JMenu createMenu(String key, JMenuItem item) {
		JMenu menu = new JMenu(Utils.getTranslatedString(key));
		menu.add(item);
		return menu;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == startButton) {
			area.getController().start();
		} else if (e.getSource() == stepButton) {
			area.getController().step();
		} else if (e.getSource() == selectFieldNames) {
			area.getController().getSettings().selectFieldNamesAutomatically = selectFieldNames.isSelected();
		} else if (e.getSource() == reloadItem) {
			information.reloadInformation();
			buildTree();
		} else {
			new AboutDialog().showDialog();
		}
	}

	/**
	 * Builds the tree under a hidden root: the course, its rounds named by their open and close
	 * dates, and their exercises coloured by status.
	 */
	void buildTree() {
		HashMap<String, Integer> statusMap = new HashMap<String, Integer>();
		HashMap<DefaultMutableTreeNode, String> nodeMap = new HashMap<DefaultMutableTreeNode, String>();
		// A TreeMap orders rounds by their text, and with this year-first format that order is
		// chronological by opening time, with ties broken by deadline.
		TreeMap<String, DefaultMutableTreeNode> rounds = new TreeMap<String, DefaultMutableTreeNode>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Sorting the ids first puts the exercises in id order within each round.
		ArrayList<String> ids = new ArrayList<String>(information.getExerciseIDs());
		Collections.sort(ids);
		for (String id : ids) {
			ExerciseStatus status = information.getExerciseStatus(id);
			// The key joins the opening time and the deadline to the minute, so exercises whose
			// times differ only in seconds share a round; getOpens and getDeadline must not be
			// null here.
			String round = format.format(status.getOpens().getTime()) + " - " + format.format(status.getDeadline().getTime());
			if (!rounds.containsKey(round)) {
				rounds.put(round, new DefaultMutableTreeNode(round));
			}
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(id);
			rounds.get(round).add(node);
			// nodeMap leads from each leaf back to its id and statusMap holds that id's status;
			// both are passed to ColorRenderer.
			nodeMap.put(node, id);
			statusMap.put(id, status.getStatus());
		}
		DefaultMutableTreeNode course = new DefaultMutableTreeNode(TraklaExercise.courseID);
		for (DefaultMutableTreeNode round : rounds.values()) {
			course.add(round);
		}
		// The root is hidden, so the course node shows as the only top-level row.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.add(course);
		tree.setModel(new DefaultTreeModel(root));
		tree.setRootVisible(false);
		tree.setCellRenderer(new ColorRenderer(statusMap, nodeMap));
		// getRowCount grows as rows expand, and reading it again on each pass also expands the
		// rounds that earlier expansions revealed, which opens the whole tree.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}
}

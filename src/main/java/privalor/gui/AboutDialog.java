/*
 * Builds and shows a modal, fixed-size dialog that stacks its content in one GridBagLayout column:
 * a caption in row 0, a block of formatted text lines, then the OK button and a logo. Clicking OK
 * or pressing Escape disposes the dialog, and keyboard focus goes to OK when the window opens.
 */
package privalor.gui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import privalor.Utils;

/**
 * Class that shows the information dialog of this program.
 */
public class AboutDialog extends JDialog implements ActionListener {
	
	/**
	 * Created in addComponents; the Escape action and the window listener read it only when their
	 * events fire.
	 */
	private JButton okButton;
	
	private String releaseDate = "9.1.2014 (Python, student version)";
	
	public AboutDialog() {
		// Being modal, setVisible in showDialog blocks until the dialog is disposed.
		setModal(true);
		setResizable(false);
		setTitle(Utils.getTranslatedString("about.title"));
		setShortcutKeys();
		addComponents();
		// Centering after addComponents has packed the dialog, so its final size is known.
		Utils.setCenterToScreen(this);
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				// Requested once the window has opened, so focus starts on the OK button.
				okButton.requestFocus();
			}
		});

	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		// Only an event whose source is the OK button closes the dialog.
		if (event.getSource() == okButton)
			dispose();
	}
	
	private void addComponents() {
		GridBagConstraints gbc = null;
		setLayout(new GridBagLayout());
		
		// Caption (Program name)
		JLabel caption = new JLabel(Utils.getTranslatedString("main.title"));
		caption.setFont(new Font("Sans", Font.BOLD, 18));
		// The 20-pixel bottom inset separates the caption from the text block.
		gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 20, 5), 0, 0);
		add(caption, gbc);

		// Returns the next free row: the 18 text lines fill rows 1 to 18, so this is 19.
		int lines = setTexts();
		
		// OK-button
		okButton = new JButton(Utils.getTranslatedString("general.OK"));
		okButton.addActionListener(this);
		// Post-increment puts the button on row 19 and the logo on row 20.
		gbc = new GridBagConstraints(0, lines++, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
		add(okButton, gbc);

		ImageIcon icon = new ImageIcon(getClass().getResource("/privalor/images/logot.png"));
		JLabel logo = new JLabel();
		logo.setIcon(icon);
		gbc = new GridBagConstraints(0, lines++, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
		add(logo, gbc);
		// Sizes the dialog to the preferred sizes of all added components.
		pack();
	}
	
	private void setShortcutKeys() {
		JRootPane rootPane = getRootPane();
		InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// This input map makes Escape work whenever any component inside the dialog has focus.
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap aMap = rootPane.getActionMap();
		aMap.put("escape", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Passes okButton as the event source so the identity check in actionPerformed
				// matches and the dialog is disposed.
				AboutDialog.this.actionPerformed(new ActionEvent(okButton, 0, ""));
			}
		});
	}
	
	/**
	 * A leading marker picks the font and is stripped: "#" bold 11, "$" plain 9, "/" italic 12;
	 * unmarked lines are plain 11.
	 */
	private int setTexts() {
		ArrayList<String> lines = new ArrayList<String>();
		lines.add("/We'd love to hear from you!");
		lines.add("/Visit us at http://www.project-site.example/ and let us");
		lines.add("/know what you thought of PrivaLor.");
		// Spacer lines hold a single space rather than being empty, so each spacer label still
		// takes up a row.
		lines.add(" ");
		lines.add("Version: 0.6.1d");
		lines.add("Release date of this version: " + releaseDate);
		lines.add(" ");
		lines.add("Authors:");
		lines.add("Alex Example (system design and implementation, UI design)");
		lines.add("Sam Sample (conceptual design, UI design, textual materials)");
		lines.add(" ");
		lines.add("#Copyright © 2009-2013 Example University and the authors");
		lines.add(" ");
		lines.add("$This software comes with no warranty of any kind. You can use the unmodified");
		lines.add("$software free of charge, at your own risk, for non-commercial purposes.");
		
		lines.add(" ");
		lines.add("$This program uses Jython.");
		lines.add("$Copyright © 2007 Python Software Foundation; All Rights Reserved");
	
		int y = 1;
		JLabel line;
		GridBagConstraints gbc;
		for (String str : lines) {
			// Each line gets its own row, with only a 2-pixel top gap to keep the block tight.
			gbc = new GridBagConstraints(0, y++, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 5, 0, 5), 0, 0);
			line = new JLabel();
			if (str.startsWith("#")) {	
				str = str.substring(1);
				line.setFont(new Font("Sans", Font.BOLD, 11));
			}
			else if (str.startsWith("$")) {
				str = str.substring(1);
				line.setFont(new Font("Sans", Font.PLAIN, 9));
			}
			else if (str.startsWith("/")) {
				str = str.substring(1);
				line.setFont(new Font("Sans", Font.ITALIC, 12));
			}
			else 
				line.setFont(new Font("Sans", Font.PLAIN, 11));
			line.setText(str);
			add(line, gbc);			
		}
		return y;
	}
	
	
	public void showDialog() {
		setVisible(true);
		requestFocus();
	}
	
}

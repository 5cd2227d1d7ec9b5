package privalor.gui.visualizers;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The code in a text area with line numbers beside it.
 */
public class SimpleCodeVisualizer extends Visualizer implements KeyListener {

	public JTextArea codeArea = new JTextArea();
	protected JScrollPane scroll = new JScrollPane(codeArea);
	protected LineNumberVisualizer lnv = new LineNumberVisualizer(codeArea);
	protected LineHighlighter hilighter = new LineHighlighter(codeArea);
	protected boolean arrowIsVisible = false;
	protected int startLine = -1;
	protected int endLine = -1;

	public SimpleCodeVisualizer(DrawingArea area) {
		super(area);
		setLayout(new BorderLayout());
		codeArea.setFont(new Font("Monospaced", Font.PLAIN, 13));
		codeArea.addKeyListener(this);
		// The mouse handlers are reached also when the pointer enters the text area during a drag.
		codeArea.addMouseListener(this);
		scroll.setRowHeaderView(lnv);
		add(scroll);
	}

	protected void codeChanged() {
		lnv.revalidate();
		lnv.repaint();
	}

	public void resetHighlight() {
		hilighter.highlightRow(-1, -1, false);
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
}

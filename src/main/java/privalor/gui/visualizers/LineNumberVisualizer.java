/*
 * A row header for the code scroll pane: it paints one right-aligned number per text line, and a
 * red arrow at the running line. Positions assume that each line takes exactly one font height.
 */
package privalor.gui.visualizers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * The line numbers beside the code, and an arrow at one line. Lines count from 1.
 */
public class LineNumberVisualizer extends JComponent {

	private JTextArea codeArea;
	private int arrowLine = 0;
	private boolean arrowVisible = false;

	public LineNumberVisualizer(JTextArea codeArea) {
		this.codeArea = codeArea;
	}

	public Dimension getPreferredSize() {
		return new Dimension(40, codeArea.getPreferredSize().height);
	}

	public void moveArrowToLine(int line) {
		arrowLine = line;
		repaint();
	}

	public void setArrowVisible(boolean visible) {
		arrowVisible = visible;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		FontMetrics fm = getFontMetrics(codeArea.getFont());
		int top = codeArea.getInsets().top;
		g.setColor(new Color(235, 235, 235));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(codeArea.getFont());
		g.setColor(Color.gray);
		for (int i = 1; i <= codeArea.getLineCount(); i++) {
			String number = String.valueOf(i);
			g.drawString(number, getWidth() - 4 - fm.stringWidth(number), top + (i - 1) * fm.getHeight() + fm.getAscent());
		}
		if (arrowVisible && arrowLine > 0) {
			int y = top + (arrowLine - 1) * fm.getHeight() + fm.getHeight() / 2;
			g.setColor(Color.red);
			g.fillPolygon(new int[] {2, 11, 2}, new int[] {y - 5, y, y + 5}, 3);
		}
	}
}

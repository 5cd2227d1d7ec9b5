package privalor.gui.visualizers;

import java.awt.Color;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter.DefaultHighlightPainter;

/**
 * Marks the running line, or a line with an error, in the code area.
 */
public class LineHighlighter {

	private JTextArea codeArea;
	private Object tag;
	private DefaultHighlightPainter runningPainter = new DefaultHighlightPainter(new Color(255, 240, 140));
	private DefaultHighlightPainter errorPainter = new DefaultHighlightPainter(new Color(255, 170, 170));

	public LineHighlighter(JTextArea codeArea) {
		this.codeArea = codeArea;
	}

	/**
	 * Marks rows start..end, or start alone when end is -1. Rows count from 1; the earlier mark
	 * is removed, and a row that does not exist leaves none.
	 */
	public void highlightRow(int start, int end, boolean error) {
		if (tag != null) {
			codeArea.getHighlighter().removeHighlight(tag);
			tag = null;
		}
		try {
			tag = codeArea.getHighlighter().addHighlight(codeArea.getLineStartOffset(start - 1),
					codeArea.getLineEndOffset((end == -1 ? start : end) - 1), error ? errorPainter : runningPainter);
		} catch (BadLocationException e) {
			// No such row
		}
	}
}

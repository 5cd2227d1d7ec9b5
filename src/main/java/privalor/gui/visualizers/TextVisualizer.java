/*
 * Base for boxed labels: the preferred size is the text width plus 8 and the font height plus 4,
 * and subclasses set the text, the colours and the centring in their constructors.
 */
package privalor.gui.visualizers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Draws a text in a frame. Its children are stacked under each other.
 */
public class TextVisualizer extends Visualizer {

	protected String text = "";
	protected Font font = new Font("SansSerif", Font.PLAIN, 11);
	protected Color textColor = Color.black;
	protected Color borderColor = Color.gray;
	protected Color hoverColor = Color.blue;
	protected boolean centerText = true;

	public TextVisualizer(DrawingArea area) {
		super(area);
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(font);
		return new Dimension(fm.stringWidth(text) + 8, fm.getHeight() + 4);
	}

	public void doLayout() {
		int y = 2;
		for (Component comp : getComponents()) {
			comp.setBounds(4, y, comp.getPreferredSize().width, comp.getPreferredSize().height);
			// Children go at x 4, starting from y 2 downward and 2 pixels apart; setBounds just
			// above has given them their heights, so getHeight returns the preferred height.
			y += comp.getHeight() + 2;
		}
	}

	protected void paintComponent(Graphics g) {
		FontMetrics fm = getFontMetrics(font);
		g.setColor(backColor);
		// The fill and the border stop one pixel short, so the outline of drawRect stays inside
		// the component.
		g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.setColor(hover ? hoverColor : borderColor);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.setColor(textColor);
		g.setFont(font);
		g.drawString(text, centerText ? (getWidth() - fm.stringWidth(text)) / 2 : 4, fm.getAscent() + 2);
	}
}

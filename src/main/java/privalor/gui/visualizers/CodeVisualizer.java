package privalor.gui.visualizers;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.KeyStroke;
import javax.swing.Timer;

import privalor.Utils;

/**
 * CodeVisualizer is for showing the code in the code area and for entering code.
 * This component can display three kinds of code:
 * <ul>
 * <li>user code</li>
 * <li>visible code</li>
 * <li>hidden code</li>
 * </ul>
 */

public class CodeVisualizer extends SimpleCodeVisualizer {
	
	public boolean isDrag;
	public boolean scrollUp;
	public boolean scrollDown;
	private Timer timer;
	private String code = "";
	private String hiddenCode;
	private String visibleCode;
	private ArrayList<String> codeBuffer = new ArrayList<String>();
	/**
	 * Selects the text in codeArea: 0 user code, 1 visible code, 2 hidden code.
	 */
	private int codeToShow = 0;
	private Object leftKey;
	private Object rightKey;
	
	public CodeVisualizer(DrawingArea area) {
		super(area);
		this.area.getController().getState().addActionEventListener(this);
        // While dragging, each 50 ms tick scrolls 15 px, which is about 300 px per second.
        timer = new Timer(50, this);
        timer.stop();
        // The original arrow bindings are saved so enableArrowKeys can restore what
        // disableArrowKeys replaces.
        leftKey = codeArea.getInputMap().get(KeyStroke.getKeyStroke("LEFT"));
        rightKey = codeArea.getInputMap().get(KeyStroke.getKeyStroke("RIGHT"));
        if (this.area.isInInteractiveMode()) {
        	this.setBorder(Utils.getBorder("main.executed_code"));
        } else {
        	this.setBorder(Utils.getBorder("main.code_area"));
        }
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == timer) {
            Point current = scroll.getViewport().getViewPosition();
            // Scrolling down stops once the view reaches codeArea height minus the scroll pane
            // height.
            if (scrollDown && scroll.getViewport().getViewPosition().y < codeArea.getHeight() - scroll.getHeight()) {
                scroll.getViewport().setViewPosition(new Point(current.x, current.y+15));
            }
            if (scrollUp && scroll.getViewport().getViewPosition().y > 0) {
                scroll.getViewport().setViewPosition(new Point(current.x, current.y-15));
            }
        } else if ((e.getActionCommand().equals("jump"))) { 
            lnv.moveArrowToLine((Integer)e.getSource());           
        }
	}
	
	public void addCodeToBuffer(String code) {
		codeBuffer.add(code);
		// Buffered code is shown at once only while user code is on view. The code field is left
		// to codeChanged.
		if (codeToShow == 0) {
			codeArea.setText(codeArea.getText() + code);
		}
		codeChanged();
	}
	
	/**
	 * Adds next code line to the shown code from the code buffer
	 * @return true if the code buffer still contains code, false otherwise
	 */
	public boolean appendCodeFromBuffer() {
		if (codeBuffer.size() > 0) {
			// One entry moves per call. With [a, b], the first call returns true and the second
			// returns false. An empty buffer returns false unchanged.
			code = code + codeBuffer.remove(0);
		}
		if (codeBuffer.size() > 0) {	
			return true;
		}
		return false;
	}
	
	public void clearBuffer() {
		codeBuffer.clear();
		if (codeToShow == 0) {
			// Buffered text already shown is dropped by resetting the area to the code field.
			codeArea.setText(code);
		}
		codeChanged();
	}
	
	protected void codeChanged() {
		super.codeChanged();
		// The code field follows the text area only while it is editable and showing user code, so
		// read-only display never overwrites it.
		if (codeArea.isEditable() && codeToShow == 0) {
			code = codeArea.getText();
		}
	}

	public void disableArrowKeys() {
		codeArea.getInputMap().put(KeyStroke.getKeyStroke("LEFT"),"none");
		codeArea.getInputMap().put(KeyStroke.getKeyStroke("RIGHT"),"none");
	}

	public void enableArrowKeys() {
		codeArea.getInputMap().put(KeyStroke.getKeyStroke("LEFT"), leftKey);
		codeArea.getInputMap().put(KeyStroke.getKeyStroke("RIGHT"), rightKey);
	}
	
	/**
	 * Returns displayed code and code buffer as one string
	 * @return the code
	 */
	public String getAllCode() {
		StringBuffer sb = new StringBuffer();
		sb.append(getCode());
		for (String s : codeBuffer) {
			sb.append(s);
		}
		return sb.toString();
	}
	
	/**
	 * Returns displayed code
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Returns CodeVisualizer's hidden code
	 * @return hidden code
	 */
	public String getHiddenCode() {
		// While hidden code is on view, the text area holds its current, possibly edited, version.
		// A null value reads as "".
		if (codeToShow == 2) {
			return codeArea.getText();
		} else if (hiddenCode == null) {
			return "";
		} else {
			return hiddenCode;
		}
	}
	
	/**
	 * Returns the number of lines of the displayed code
	 * @return line count
	 */
	public int getLineCount() {
		// This counts newline characters, so a last line without one is not counted. For example,
		// "a\nb" gives 1.
		return codeArea.getText().replaceAll("[^\n]", "").length();
	}
	
	/**
	 * Indicate the code type currently on view
	 * @return integer corresponding to user code (0), visible code (1) or hidden code (2)
	 */
	public int getShownCode() {
		return codeToShow;
	}
	
	/**
	 * Returns CodeVisualizer's visible code
	 * @return visible code
	 */
	public String getVisibleCode() {
		// Without separate visible code, the user code serves as the visible code.
		if (codeToShow == 1 || (codeToShow == 0 && visibleCode == null)) {
			return codeArea.getText();
		} else if (visibleCode == null){
			return code;
		} else {
			return visibleCode;
		}
	}
	
	public boolean isReadOnly() {
		return !codeArea.isEditable();
	}
	
	public void keyPressed(KeyEvent e) {
		// Both paste shortcuts are handled here and consumed, so codeChanged runs after the pasted
		// text is in place.
		if (!isReadOnly() && e.getKeyCode() == KeyEvent.VK_INSERT && e.isShiftDown()) {
			codeArea.paste();
			codeChanged();
			e.consume();
		}
		if (!isReadOnly() && e.getKeyCode() == KeyEvent.VK_V && e.isControlDown() == true) {
			codeArea.paste();
			codeChanged();
			e.consume();
		}
	}
	
	public void keyTyped(KeyEvent e) {
		if (!isReadOnly() && !e.isControlDown()) {
			codeChanged();
		}
	}
	
    public void mouseEntered(MouseEvent e) {
        if (isDrag) {
            timer.start();
        }
        super.mouseEntered(e);
    }
 
    public void mouseExited(MouseEvent e) {
        timer.stop();
        super.mouseExited(e);
    }
    
    /**
	 * Saves the code according to the code type shown.
	 */
    private void saveCode() {
    	// The text is stored in the slot of the kind still on view. It must run before codeToShow
    	// changes.
    	if (codeToShow == 0) {
    		code = codeArea.getText();
    	} else if (codeToShow == 1) {
    		visibleCode = codeArea.getText();
    	} else if (codeToShow == 2) {
    		hiddenCode = codeArea.getText();
    	}
    }

	public void setArrowVisible(boolean isVisible) {
		lnv.setArrowVisible(isVisible);
		arrowIsVisible = isVisible;
		if (isVisible) {
			updateHighlight(area.getController().getState().getLine(), false);
		} else {
			resetHighlight();
		}
	}

	/**
	 * @param position
	 *            the Caret Location
	 */
	public void setCaretTo(int position) {
		codeArea.setCaretPosition(position);
	}
	
	/**
	 * Sets the code
	 * @param code new code
	 */
	public void setCode(String code) {
		this.code = code;
		if (codeToShow == 0) {
			codeArea.setText(code);
		}
		updateHighlight(-1, false);
	}
	
	public void setCurrentLine(int line) {
		lnv.moveArrowToLine(line);
	}
	
	/**
	 * 
	 * @param code hidden code
	 */
	public void setHiddenCode(String code) {
		hiddenCode = code;
		if (codeToShow == 2) {
			codeArea.setText(code);
		}
	}
	
	/**
	 * 
	 * @param code visible code
	 */
	public void setVisibleCode(String code) {
		visibleCode = code;
		if (codeToShow == 1) {
			codeArea.setText(code);
		}
	}
    
	/**
	 * Shows the user's own code in the code area and updates the border
	 * according to whether the interactive mode is on.
	 */
	public void showCode(boolean changeBorder) {
		if (area.isInInteractiveMode()) {
			this.setBorder(Utils.getBorder("main.executed_code"));
		} else {
			this.setBorder(Utils.getBorder("main.code_area"));
		}
        // saveCode must come before setText, or the edits on view would be lost.
        saveCode();
        codeArea.setText(getCode());
        codeArea.setCaretPosition(0);
        codeToShow = 0;
	}
	
	/**
	 * Shows the hidden code in the code area.
	 */
	public void showHiddenCode(boolean changeBorder) {
		saveCode();
        codeArea.setText(getHiddenCode());
        codeArea.setCaretPosition(0);
        codeToShow = 2;
	}
	
	/**
	 * Shows the visible code in the code area.
	 */
	public void showVisibleCode(boolean changeBorder) {
		saveCode();
        codeArea.setText(getVisibleCode());
        codeArea.setCaretPosition(0);
        codeToShow = 1;
	}
	
	/**
	 * Highlights the line in given parameter. If the arrow is not visible and
	 * there is no error, the highlight is not done.
	 * @param line line to be highlighted
	 * @param error indicates just an error in given row
	 */
	public void updateHighlight(int line, boolean error) {
		if (!arrowIsVisible && !error) {
			return;
		}
		
		// A stored range applies only when the line equals its start. Otherwise it is cleared and
		// a single row is highlighted.
		if (line != startLine) {
			startLine = -1;
			endLine = -1;
		}
		hilighter.highlightRow(line, endLine, error);
		
	}
	
	/**
	 * Highlights lines between parameters <b>startLine</b> and <b>endLine</b>.
	 * @param startLine starting point of highlight
	 * @param endLine ending point of highlight
	 * @param error indicates just an error in given row
	 */
	public void updateHighlight(int startLine, int endLine, boolean error) {
		// The range is stored even when not drawn, so a later single-line call at startLine still
		// uses endLine.
		this.startLine = startLine;
		this.endLine = endLine;
    	if (!arrowIsVisible && !error) {
    		return;
    	}
    	hilighter.highlightRow(this.startLine, this.endLine, error);
	}
}

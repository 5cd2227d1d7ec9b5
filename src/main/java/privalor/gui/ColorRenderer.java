/*
 * Tree cell renderer that marks nodes three levels below the root with a status icon. It maps the
 * node to a key through nodeMap and the key to a code through statusMap: 1 gives yellow, 2 gives
 * green, and any other code or a missing entry gives gray. Both maps are kept by reference, so
 * changes show on the next repaint.
 */
package privalor.gui;

import java.awt.Component;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class ColorRenderer extends DefaultTreeCellRenderer {

	private ImageIcon green;
	private ImageIcon yellow;
	private ImageIcon gray;
	private HashMap<String, Integer> status;
	private HashMap<DefaultMutableTreeNode, String> nodes;

	public ColorRenderer(HashMap<String, Integer> statusMap, HashMap<DefaultMutableTreeNode, String> nodeMap) {
		URL osoite = getClass().getResource("/privalor/images/trakla_vih.png");
		green = new ImageIcon(osoite);
		osoite = getClass().getResource("/privalor/images/trakla_kelt.png");
		yellow = new ImageIcon(osoite);
		osoite = getClass().getResource("/privalor/images/trakla_harmaa.png");
		gray = new ImageIcon(osoite);
		status = statusMap;
		nodes = nodeMap;
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, 
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Passing leaf as false makes the default renderer use open or closed folder icons instead
		// of leaf icons.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, false, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		// The root is level 0, so only level-3 nodes get a status icon and all other nodes keep
		// the default one.
		if (node.getLevel() == 3) {
			if (status.get(nodes.get(node)) != null) {
				if (status.get(nodes.get(node)).intValue() == 1)
					setIcon(yellow);
				else if (status.get(nodes.get(node)).intValue() == 2)
					setIcon(green);
				else
					setIcon(gray);
			}
			else {
				setIcon(gray);
			}
		} 
		// The single renderer instance is reused for every cell.
		return this;
	}
}

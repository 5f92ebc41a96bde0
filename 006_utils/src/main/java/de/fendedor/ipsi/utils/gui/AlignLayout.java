/*
 * Lays out a container holding zero or one child, placing the child inside the parent's insets by
 * the child's alignmentX and alignmentY. On each axis it can instead stretch the child to fill the
 * space. getChild enforces the one-child rule at size and layout time, not when a child is added,
 * by throwing IllegalStateException. The preferred size is the child's preferred size plus insets,
 * replaced by the parent's current size on a filled axis. The minimum size is the child's minimum
 * size plus insets. createAlignPanel wraps a component in a panel that does not fill on either
 * axis.
 */
package de.fendedor.ipsi.utils.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class AlignLayout implements LayoutManager {

	private boolean fillHorizontally = false;
	private boolean fillVertically = false;

	public AlignLayout(boolean fillHorizontally, boolean fillVertically) {
		super();
		this.fillHorizontally = fillHorizontally;
		this.fillVertically = fillVertically;
	}

	public AlignLayout() {
		super();
	}

	public void addLayoutComponent(String name, Component comp) {
		// only one component at a time
	}

	public void removeLayoutComponent(Component comp) {
	}

	public boolean isFillHorizontally() {
		return fillHorizontally;
	}

	public void setFillHorizontally(boolean fillHorizontally) {
		this.fillHorizontally = fillHorizontally;
	}

	public boolean isFillVertically() {
		return fillVertically;
	}

	public void setFillVertically(boolean fillVertically) {
		this.fillVertically = fillVertically;
	}

	private Component getChild(Container parent) {
		int componentCount = parent.getComponentCount();
		// More than one child throws; an empty container yields null, which callers treat as a
		// zero-size layout.
		if (componentCount > 1) {
			throw new IllegalStateException(
					"AlignLayout can only layout container with zero or one child"); //$NON-NLS-1$
		}
		if (componentCount == 1) {
			return parent.getComponent(0);
		}
		return null;
	}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension childSize = getChildSizePlusInsets(parent);
		// On a filled axis, the preferred size becomes the parent's current size, insets included,
		// which is zero before the parent has been sized.
		Dimension size = parent.getSize();
		if (fillHorizontally)
			childSize.width = size.width;
		if (fillVertically)
			childSize.height = size.height;
		return childSize;
	}

	private Dimension getChildSizePlusInsets(Container parent) {
		Component child = getChild(parent);
		Dimension childSize;
		if (child != null) {
			childSize = child.getPreferredSize();
			Insets insets = parent.getInsets();
			childSize.height = childSize.height + insets.top + insets.bottom;
			childSize.width = childSize.width + insets.left + insets.right;
		}
		else {
			// An empty container reports 0x0 with no insets added.
			childSize = new Dimension();
		}
		return childSize;
	}

	private Dimension getMinimumChildSizePlusInsets(Container parent) {
		Component child = getChild(parent);
		Dimension childSize;
		if (child != null) {
			childSize = child.getMinimumSize();
			Insets insets = parent.getInsets();
			childSize.height = childSize.height + insets.top + insets.bottom;
			childSize.width = childSize.width + insets.left + insets.right;
		}
		else {
			childSize = new Dimension();
		}
		return childSize;
	}

	public Dimension minimumLayoutSize(Container parent) {
		return getMinimumChildSizePlusInsets(parent);
	}

	public void layoutContainer(Container parent) {
		// Holding the AWT tree lock keeps the child list and sizes stable during layout.
		synchronized (parent.getTreeLock()) {
			Component child = getChild(parent);
			if (child != null) {
				Insets insets = parent.getInsets();
				Dimension parentSize = parent.getSize();
				int parentWidth = parentSize.width - insets.left - insets.right;
				int parentHeight = parentSize.height - insets.top
						- insets.bottom;
				// get child parameter
				Dimension childSize = child.getPreferredSize();
				// On a non-filled axis the child keeps its preferred size even when that exceeds
				// the space available.
				int childWidth = (fillHorizontally ? parentWidth
						: childSize.width);
				int childHeight = (fillVertically ? parentHeight
						: childSize.height);
				int x = computeOrigin(childWidth, parentWidth, child
						.getAlignmentX());
				int y = computeOrigin(childHeight, parentHeight, child
						.getAlignmentY());
				child.setBounds(insets.left + x, insets.top + y, childWidth,
						childHeight);
			}
		}
	}

	/**
	 * Origin is round((parent - child) * alignment). For parent 200 and child 50, alignment 0.5
	 * gives 75 (centered) and 1.0 gives 150 (right or bottom). For parent 100 and child 140 at 0.5
	 * the delta is -40 and the origin -20, so the child overhangs both sides.
	 */
	private int computeOrigin(int child, int parent, float alignment) {
		int delta = parent - child;
		return Math.round(delta * alignment);
	}

	/**
	 * Uses the non-filling constructor, so the alignment values set here alone decide where the
	 * component sits.
	 */
	public static JPanel createAlignPanel(JComponent component,
			float alignmentX, float alignmentY) {
		JPanel alignPanel = new JPanel(new AlignLayout());
		component.setAlignmentX(alignmentX);
		component.setAlignmentY(alignmentY);
		alignPanel.add(component);
		return alignPanel;
	}
}

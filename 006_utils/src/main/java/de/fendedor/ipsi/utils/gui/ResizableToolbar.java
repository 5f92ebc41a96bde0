package de.fendedor.ipsi.utils.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A tool bar whose components that do not fit its length move, in their order, into the hidden
 * tools container. A small popup button at the end of the bar shows that container.
 * <p>Every layout first brings the hidden components back, so a tool bar that grows shows them
 * again.
 */
public class ResizableToolbar extends JToolBar {
	/**
	 * The same size as the whiteboard's <code>ToolBar.POPUP_BUTTON_SIZE</code>.
	 */
	private final static Dimension POPUP_BUTTON_SIZE = new Dimension(10, 24);

	private JPanel hiddenTools;

	private JPopupMenu popup;

	private JButton popupButton;

	public ResizableToolbar() {
		super();
		hiddenTools = new JPanel(new GridLayout(0, 1));
		popup = new JPopupMenu();
		popup.add(hiddenTools);
		popupButton = new BasicArrowButton(SwingConstants.SOUTH) {
			public Dimension getPreferredSize() {
				return POPUP_BUTTON_SIZE;
			}

			public Dimension getMaximumSize() {
				return POPUP_BUTTON_SIZE;
			}
		};
		popupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				popup.show(popupButton, 0, popupButton.getHeight());
			}
		});
	}

	/**
	 * Never null. It holds the components that did not fit at the last layout, empty when all
	 * fit.
	 */
	public java.awt.Container getHiddenToolsContainer() {
		return hiddenTools;
	}

	public void doLayout() {
		remove(popupButton);
		Component[] hidden = hiddenTools.getComponents();
		for (int i = 0; i < hidden.length; i++) {
			add(hidden[i]);
		}

		boolean horizontal = getOrientation() == HORIZONTAL;
		Insets insets = getInsets();
		int available = horizontal ? getWidth() - insets.left - insets.right
				: getHeight() - insets.top - insets.bottom;
		Component[] components = getComponents();
		int needed = 0;
		for (int i = 0; i < components.length; i++) {
			needed += length(components[i].getPreferredSize(), horizontal);
		}
		// An unsized tool bar hides nothing.
		if (available > 0 && needed > available) {
			int room = available - length(POPUP_BUTTON_SIZE, horizontal);
			int used = 0;
			int i = 0;
			while (i < components.length
					&& used + length(components[i].getPreferredSize(), horizontal) <= room) {
				used += length(components[i].getPreferredSize(), horizontal);
				i++;
			}
			for (; i < components.length; i++) {
				hiddenTools.add(components[i]);
			}
			add(popupButton);
		} else {
			popup.setVisible(false);
		}
		super.doLayout();
	}

	private static int length(Dimension size, boolean horizontal) {
		return horizontal ? size.width : size.height;
	}
}

package de.fendedor.ipsi.utils.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
	* Status bar with a main component to the left.
	*
	* Permits you to add components one after the other, with the main component
	* to the left.  Clients can keep references to all the components, update
	* as appropriate, and hand-manage their visibility.
	*
	* Uses GridBagLayout; added JLabels get a line border.
	*/

public class StatusBar extends JPanel {

	private Component mainComponent;
	private String defaultText;
	private Border labelBorder = BorderFactory.createLabelLineBorder();
	private GridBagConstraints constraints = new GridBagConstraints();


	/**
	 * The default text is empty.
	 */
	public StatusBar() {
		this("");
	}
	/**
	* Creates the Statusbar with default message text. The message can be
	* changed using setText(String) and clearText() to go back to the
	* default text.
	*
	*@see setText(String)
	*@see clearText()
	*/
	public StatusBar(String defaultStatusMessage) {

		setLayout(new GridBagLayout());
		initGridBagConstraints();

		setMainComponent(new JLabel());
		setDefaultText(defaultStatusMessage);
		setText(defaultStatusMessage);
	}

	private void initGridBagConstraints(){
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(3, 2, 1, 2);
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.fill =  GridBagConstraints.BOTH;

		// Every component spans the remaining rows, so all of them sit in one row.
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
	}

	public void setMainComponent(Component component) {
		if(mainComponent != null)
            remove(mainComponent);

		mainComponent = component;
      	// The main component always sits in column 0, left of the others.
      	constraints.gridx = 0;
  		constraints.weightx = 1.0;
		add(mainComponent, constraints);
    	constraints.weightx = 0.0;  // further components get no extra horizontal space

        if(mainComponent instanceof JComponent){
			// A fixed 50x20 minimum and preferred size; the weight of 1.0 then gives it the spare
			// width.
			Dimension size = new Dimension(50, 20);
			((JComponent)mainComponent).setMinimumSize(size);
			((JComponent)mainComponent).setPreferredSize(size);

		}
	}

	public void setDefaultText(String defaultText) {
		this.defaultText = defaultText;
	}

	public String getDefaultText() {
		return defaultText;
	}

	/**
	*Set the text of the main component if it is a JLabel.
	*/
	public void setText(String statusMessage) {
		// setText does nothing when the main component is not a JLabel.
		if (mainComponent instanceof JLabel) {
			((JLabel)mainComponent).setText(statusMessage);
		}
	}

	/**
	*Get the text from the main component if it is a JLabel, otherwise an empty string.
	*/
	public String getText() {
		if (mainComponent instanceof JLabel) {
			return ((JLabel)mainComponent).getText();
		}
		else { return ""; }
	}

	public void clearText(){
		if (!getText().equals(getDefaultText())) {
			setText(getDefaultText());
		}
	}

	public Component add(Component comp){
		// Uses the shared constraints, so each added component gets the next column and a weight
		// of 0.
		addImpl(comp, constraints, -1);

		return comp;
	}

	protected void addImpl(Component comp, Object constraints, int index){
		if(comp instanceof JLabel){
			((JComponent)comp).setBorder(labelBorder);
		}
		super.addImpl(comp, constraints, index);
		// Every add, including through other add variants, moves the next column to count + 1,
		// e.g. column 3 after two components.
		this.constraints.gridx = this.getComponentCount() + 1;
	}

}

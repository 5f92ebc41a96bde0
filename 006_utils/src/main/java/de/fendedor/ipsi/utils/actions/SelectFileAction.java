package de.fendedor.ipsi.utils.actions;

import de.fendedor.ipsi.utils.ImageUtilities;
import de.fendedor.ipsi.utils.ResBundle;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

/**
 * 
 * Allows the implementation of a file selection dialog that can be attached
 * to a button or menu. The current implementation implements this using a
 * simple open dialog
 */

public abstract class SelectFileAction extends javax.swing.AbstractAction  {
	private Component             parent;
	private FileFilter            fileFilter = null;
	private String                initialPath = null;

	public SelectFileAction() {
		ResBundle.setNameAndMnemonic(this,"de.fendedor.ipsi.utils.actions.res.gui","action.open");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl O"));
	}

  /**
   * @param iconPath The path of the icon to use, or null
   */
	public SelectFileAction(String iconPath) {
		this();
    if (iconPath != null) putValue(SMALL_ICON, ImageUtilities.getImageIcon(iconPath,this));
	}

  /**
   * @param iconPath The path of the icon to use, or null
   */
	public SelectFileAction(String iconPath, String initPath, FileFilter fileFilter, Component parent) {
		this(iconPath);
		initialPath = initPath;
		this.fileFilter = fileFilter;
		this.parent = parent;
	}
  
  public boolean validPrecondition () {
    return true;
  }

	public void actionPerformed(ActionEvent event) {
		// The event source is taken only when no parent is set, and it is kept for later calls.
		if (parent == null && event.getSource() instanceof Component) {
			parent = (Component)event.getSource();
		}
		// A null initial path opens the chooser in the user's default directory.
		JFileChooser chooser = new JFileChooser(initialPath);
		// Adds the filter as one choice without removing the chooser's other filters.
		if (fileFilter != null)
			chooser.addChoosableFileFilter(fileFilter);
		int returnVal = chooser.showOpenDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			// Because the selected file's path is remembered, the next dialog opens in that file's
			// folder.
			initialPath = file.getPath();
			// Called only on approval; cancel or error does nothing.
			fileSelected(file);
		}
	}

	public abstract void fileSelected(File file);

	public Component getParent() {
		return parent;
	}

	public void setParent(Component parent) {
		this.parent = parent;
	}

	public FileFilter getFileFilter() {
		return fileFilter;
	}

	public void setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	public String getInitialPath() {
		return initialPath;
	}

	public void setInitialPath(String initPath) {
		initialPath = initPath;
	}
}

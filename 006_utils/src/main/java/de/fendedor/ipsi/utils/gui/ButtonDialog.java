package de.fendedor.ipsi.utils.gui;

import de.fendedor.ipsi.utils.actions.CloseWindowAction;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * This class is a dialog with a button panel at the bottom.
 */
public abstract class ButtonDialog
    extends JDialog
    implements GUIConstants
{
    /**
     * The button panel.
     */
    private ButtonPanel buttonPanel;
    /**
     * We may have a subclass with an own createGUI() method which encounters a
     * second createGUI() call e.g. if setSize() is called after creation. This
     * variable prevents createGUI() from adding the main and the button panel
     * twice.
     */
    private boolean createdGUI = false;
    /**
     * Read on every createAndShow, so a change applies the next time the dialog is shown.
     */
    private boolean centered = true;

    public boolean isCentered()
    {
        return centered;
    }

    public void setCentered( boolean centered )
    {
        this.centered = centered;
    }

    public ButtonDialog( String title, int buttons, boolean resizable, boolean modal )
    {
        this( (Frame) null, title, buttons, resizable, modal );
    }

    public ButtonDialog( Frame parent, String title, int buttons, boolean resizable, boolean modal )
    {
        this( parent, title, buttons, resizable, modal, true );
    }

    public ButtonDialog( Frame parent, String title, int buttons, boolean resizable, boolean modal, boolean centered )
    {
        // The button panel must exist before the default and cancel buttons are looked up in it.
        super( parent, title, modal );
        this.centered = centered;
        buttonPanel = new ButtonPanel( buttons );
        setTypicalDefaultButton();
        setTypicalCancelButton();
        setResizable( resizable );
    }

    public ButtonDialog( Dialog parent, String title, int buttons, boolean resizable, boolean modal, boolean centered )
    {
        super( parent, title, modal );
        this.centered = centered;
        buttonPanel = new ButtonPanel( buttons );
        setTypicalDefaultButton();
        setTypicalCancelButton();
        setResizable( resizable );
    }

    /**
     * Set a default button if we have an OK button (4). If we have a Yes
     * button (16) instead, make it the default.
     */
    private void setTypicalDefaultButton()
    {
        if( buttonPanel.getButton( 4 ) != null )
        {
            setDefaultButton( 4 );
        }
        else if( buttonPanel.getButton( 16 ) != null )
        {
            setDefaultButton( 16 );
        }
    }

    /**
     * Add listeners for "escape" for the Cancel button (2) or, failing that,
     * the No button (8).
     */
    private void setTypicalCancelButton()
    {
        if( buttonPanel.getButton( 2 ) != null )
        {
            addActionListener( 2, new CloseWindowAction( this ), true );
        }
        else if( buttonPanel.getButton( 8 ) != null )
        {
            addActionListener( 8, new CloseWindowAction( this ), true );
        }
    }

    /**
     * Builds the GUI and shows the dialog. Centers the dialog on its parent.
     */
    public void createAndShow()
    {
        createAndShow( null );
    }

    /**
     * Builds the GUI and shows the dialog. Centers the dialog on its parent.
     * Sets the dialog's size to the given Dimension.
     */
    public void createAndShow( Dimension size )
    {
        // The size argument is applied only when the GUI is first built; later calls ignore it.
        if ( ! createdGUI )
        {
            createAndPrepareGUI( size );
        }
        // Centering runs after pack or setSize so that it uses the final size.
        if ( centered )
        {
            // Center dialog according to current size.
            WindowUtilities.centerOnParent( this );
        }
        // Calls JDialog's show directly, since this class's show() calls back into createAndShow
        // and would recurse.
        super.show();
        toFront();
    }

    /**
     * Builds the GUI and shows the dialog. Centers the dialog on its parent
     * if it is set to be centered.
     *
     * @see #createAndShow
     */
    public void show()
    {
        createAndShow();
    }

    /**
     * For subclasses that want a different way of showing the dialog.
     */
    protected void createAndPrepareGUI( Dimension size )
    {
        createGUI();

        if ( size == null )
        {
            pack();
        }
        else
        {
            setSize( size );
        }
    }

    /**
     * Hide the dialog if the OK button is pressed.
     * @see #addActionListener
     */
    public void addHideActionToOK_Button()
    {
        // Requires an OK button (4) in the panel.
        addActionListener( 4, new CloseWindowAction( this ), false );
    }

    /**
     * Creates the GUI with a main panel and a button panel.
     */
    public void createGUI()
    {
        // Guards against adding the main and button panels twice; createMainPanel runs at most
        // once.
        if ( ! createdGUI )
        {
            getContentPane().setLayout( new BorderLayout() );
            getContentPane().add( createMainPanel(), BorderLayout.CENTER );
            getContentPane().add( buttonPanel, BorderLayout.SOUTH );
            createdGUI = true;
        }
    }

    public void setDefaultButton( int button )
    {
        JButton theButton = getButton( button );
        // Absent buttons are ignored. The root pane's default button is the one triggered by
        // Enter.
        if( theButton != null )
        {
            getRootPane().setDefaultButton( theButton );
        }
    }

    /**
     * @param button A predefined button, as defined in GUIConstants.
     * @param listener The listener which is notified.
     */
    public void addActionListener( int button, ActionListener listener )
    {
        addActionListener( button, listener, false );
    }

    /**
     * @param button A predefined button, as defined in GUIConstants.
     * @param listener The listener which is notified.
     * @param isCancel Should the key Esc be associated with the listener, too?
     */
    public void addActionListener( int button, ActionListener listener, boolean isCancel )
    {
        // The button must be present in the panel, since getButton returns null otherwise.
        getButtonPanel().addActionListener( button, listener );
        if( isCancel )
        {
            // Escape is bound only for Action listeners, and it works anywhere in the focused
            // dialog. A later cancel listener replaces the earlier one under the same "cancel"
            // key.
            if( listener instanceof Action )
            {
                getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "cancel" );
                getRootPane().getActionMap().put( "cancel", (Action)listener );
            }
        }
    }

    /**
     * Creates the main panel. Must be overridden by subclasses.
     */
    protected abstract JPanel createMainPanel();

    public ButtonPanel getButtonPanel()
    {
        return buttonPanel;
    }

    public JButton getButton( int button )
    {
        return getButtonPanel().getButton( button );
    }
}

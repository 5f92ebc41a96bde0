package de.fendedor.ipsi.utils.gui;

import de.fendedor.ipsi.utils.ResBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Class for a panel which contains buttons at the bottom of a dialog.
 */
public class ButtonPanel
    extends JPanel
    implements GUIConstants
{
    /**
     * The buttons, referenced by constants from GUIConstants.
     * @see GUIConstants
     */
    private Hashtable buttons = new Hashtable();

    /**
     * @param buttons 1 Apply
     *                2 Cancel
     *                4 OK
     *                8 No
     *               16 Yes
     *               32 Close
     */
    public ButtonPanel( int buttons )
    {
        // Right-aligned with 6 pixels between buttons. The empty border adds 18 above, 12 below
        // and 6 on each side.
        super( new FlowLayout( FlowLayout.RIGHT, 6, 0 ) );
        // Field initializers, including buttonSizeHandler, have already run by this point, so
        // createButton can register it.
        setButtons( buttons );
        setBorder( new EmptyBorder( 18, 6, 12, 6 ) );
    }

    /**
     * Sets buttons in the panel depending on the buttons parameter.
     * @param buttons 1 Apply
     *                2 Cancel
     *                4 OK
     *                8 No
     *               16 Yes
     *               32 Close
     */
    private void setButtons( int buttons )
    {
        // remove old buttons
        this.buttons.clear();
        removeAll();

        // Limit number of buttons
        if( buttons > 63 )
        {
            // Values above 63 show all six buttons. After this cap, each step below tests and
            // clears one bit, largest first. Zero or negative values add no buttons.
            buttons = 63;
        }

        /*
         * Add buttons depending on the specified parameter.
         */
        JButton button = null;
        // Buttons are added from the largest value down, so left to right they read Close, Yes,
        // No, OK, Cancel, Apply. For example, 6 gives OK then Cancel.
        if( buttons >= 32 )
        {
            button = createButton( "button.close" );
            this.buttons.put( new Integer( 32 ), button );
            add( button );
            buttons -= 32;
        }
        if( buttons >= 16 )
        {
            button = createButton( "button.yes" );
            this.buttons.put( new Integer( 16 ), button );
            add( button );
            buttons -= 16;
        }
        if( buttons >= 8 )
        {
            button = createButton( "button.no" );
            this.buttons.put( new Integer( 8 ), button );
            add( button );
            buttons -= 8;
        }
        if( buttons >= 4 )
        {
            button = createButton( "button.ok" );
            this.buttons.put( new Integer( 4 ), button );
            add( button );
            buttons -= 4;
        }
        if( buttons >= 2 )
        {
            button = createButton( "button.cancel" );
            this.buttons.put( new Integer( 2 ), button );
            add( button );
            buttons -= 2;
        }
        if( buttons >= 1 )
        {
            button = createButton( "button.apply" );
            this.buttons.put( new Integer( 1 ), button );
            add( button );
            buttons--;
        }
        // Try to set the height and width of all buttons in this button panel depending on their label.
        Dimension buttonSize = GUIUtilities.equalizeButtonSizes( getAllButtons() );
        computeMinimumSize( buttonSize );
    }

    public void addActionListener( int button, ActionListener listener )
    {
        // The panel must hold that button, since getButton returns null otherwise.
        getButton( button ).addActionListener( listener );
    }

    private void computeMinimumSize( Dimension buttonSize )
    {
        int SIDE_INSET = 12;        // Left and right borders around the buttons
        int BUTTON_INSET = 6;       // Width between buttons
        
        // Example: three buttons 80 wide give 3 * 80 + 2 * 6 = 252, plus 2 * 12 for 276. The
        // height covers the buttons only.
        int minWidth = ( ( buttons.size() * buttonSize.width ) + ( ( buttons.size() - 1 ) * BUTTON_INSET ) );
        setMinimumSize( new Dimension( ( minWidth + ( 2 * SIDE_INSET ) ), buttonSize.height ) );
    }
    
    /**
     * Creates a button whose text and mnemonic are read from the resource
     * bundle under the given key, and registers the size handler with it.
     */
    protected JButton createButton( String buttonKey )
    {
        JButton newButton = new JButton();
        ResBundle.setTextAndMnemonic( newButton, "de.fendedor.ipsi.utils.gui.gui", buttonKey );
        // The listener is added after the text, so setting the initial text does not trigger it;
        // setButtons equalizes the sizes once at the end instead.
        newButton.addPropertyChangeListener( buttonSizeHandler );

        return newButton;
    }

    /**
     * Returns the button for the specified location.
     * @param location A predefined location, as defined in GUIConstants.
     * @see GUIConstants
     */
    public JButton getButton( int location )
    {
        // Keys are Integer objects, so the lookup matches by value.
        return ( (JButton)buttons.get( new Integer( location ) ) );
    }

    /**
     * Gets all the buttons present.
     *
     * @return all buttons
     */
    public Vector getAllButtons()
    {
        Vector allButtons = new Vector();
        JButton someButton;

        // The order matches the order in which setButtons adds them, largest value first.
        someButton = getButton( 32 );
        if( someButton != null )
        {
            allButtons.add( someButton );
        }
        someButton = getButton( 16 );
        if( someButton != null )
        {
            allButtons.add( someButton );
        }
        someButton = getButton( 8 );
        if( someButton != null )
        {
            allButtons.add( someButton );
        }
        someButton = getButton( 4 );
        if( someButton != null )
        {
            allButtons.add( someButton );
        }
        someButton = getButton( 2 );
        if( someButton != null )
        {
            allButtons.add( someButton );
        }
        someButton = getButton( 1 );
        if( someButton != null )
        {
            allButtons.add( someButton );
        }
        return allButtons;
    }

    /**
     * The property change listener. Whenever a button changes it text or icon,
     * this listener recalculates the button size to minimize the panel's size.
     */
    private PropertyChangeListener buttonSizeHandler = new PropertyChangeListener()
    {
        public void propertyChange( PropertyChangeEvent event )
        {
            String property = event.getPropertyName();
            // Only text and icon changes trigger a recompute. All buttons are then equalized again
            // and the minimum size is recomputed.
            if ( "icon".equals( property ) || "text".equals( property ) )
            {
                computeMinimumSize( GUIUtilities.equalizeButtonSizes( getAllButtons() ) );
            }
        }
    };
}

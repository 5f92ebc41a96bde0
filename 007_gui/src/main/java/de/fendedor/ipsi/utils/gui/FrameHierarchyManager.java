/*
 * Records an owner/child relation between JFrames in their root panes' client properties: the
 * child holds its owner under "owner", and the owner holds a lazily created Vector of children
 * under "children". setOwner updates both sides together, so the two views stay in step.
 */
package de.fendedor.ipsi.utils.gui;

import de.fendedor.ipsi.plaf.ConcertLookAndFeel;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class FrameHierarchyManager {

    static public final String	OWNER_PROPERTY_NAME		= "owner";
    
    static public final String  CHILDREN_PROPERTY_NAME  = "children";

    static public void setOwner( JFrame child, JFrame owner ) {
        JFrame oldOwner = getOwner( child );
        // Reference comparison, so assigning the same owner again does nothing and the child is
        // not added twice.
        if( oldOwner != owner ) {
            if( oldOwner != null ) {
                // Dropping the child from its previous owner's list keeps it in one children list
                // at a time.
                getJFrameFrameChildren( oldOwner ).remove( child );
            }
            child.getRootPane().putClientProperty( OWNER_PROPERTY_NAME, owner );
            getJFrameFrameChildren( owner ).add( child );
        }        
    }
    
    static public JFrame getOwner( JFrame child ){
        return (JFrame)child.getRootPane().getClientProperty( OWNER_PROPERTY_NAME );
    }
    
    static public Vector getJFrameFrameChildren( JFrame owner ) {
        Vector frameChildren = 
            (Vector)owner.getRootPane().getClientProperty( CHILDREN_PROPERTY_NAME );
        if( frameChildren == null ) {
            frameChildren = new Vector();
            owner.getRootPane().putClientProperty( CHILDREN_PROPERTY_NAME, frameChildren );
        }
        return frameChildren;
    }
    
    static public void main( String[] args ) {
        initLookAndFeel();
        
        JFrame frame1 = new JFrame();
        frame1.getContentPane().add(new JLabel( "1" ));
        
        JFrame frame2 = new JFrame();
        frame2.getContentPane().add(new JLabel( "2" ));
        
        // Afterwards frame1's owner is frame2, and frame2's children Vector holds frame1.
        setOwner( frame1, frame2 );
        
        frame1.show();            
        frame2.show();
    }
    
    static public void initLookAndFeel(){
        ConcertLookAndFeel laf = new ConcertLookAndFeel();
        try {
            // If the look and feel is unsupported, the exception is printed and startup continues.
            UIManager.setLookAndFeel(laf);
        } catch (UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }
    }
    
}

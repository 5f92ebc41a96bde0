package de.fendedor.ipsi.utils.gui;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Borders and spacing with the common gaps: 12 pixels at window edges, 6 pixels between items.
 * The add methods keep the component's present border.
 */
public class BorderFactory {

    private static final int WINDOW_SPACE = 12;
    private static final int INNER_SPACE = 6;

    private BorderFactory() {
    }

    public static void addWindowSpaceNWSE(JComponent component) {
        addInnerBorder(component, new EmptyBorder(WINDOW_SPACE, WINDOW_SPACE, WINDOW_SPACE, WINDOW_SPACE));
    }

    public static void addInnerSpaceNWSE(JComponent component) {
        addInnerBorder(component, new EmptyBorder(INNER_SPACE, INNER_SPACE, INNER_SPACE, INNER_SPACE));
    }

    public static void addInnerSpaceWSE(JComponent component) {
        addInnerBorder(component, new EmptyBorder(0, INNER_SPACE, INNER_SPACE, INNER_SPACE));
    }

    public static void addInnerSpaceE(JComponent component) {
        addInnerBorder(component, new EmptyBorder(0, 0, 0, INNER_SPACE));
    }

    /**
     * Puts the border around the component's present border.
     */
    public static void addOuterBorder(JComponent component, Border border) {
        Border present = component.getBorder();
        component.setBorder(present == null ? border : new CompoundBorder(border, present));
    }

    public static Border createLineBorder(Color color) {
        return new LineBorder(color);
    }

    /**
     * A gray line with a small gap around the text, for labels in a status bar.
     */
    public static Border createLabelLineBorder() {
        return new CompoundBorder(new LineBorder(Color.gray), new EmptyBorder(0, 2, 0, 2));
    }

    /**
     * Puts the border inside the component's present border.
     */
    private static void addInnerBorder(JComponent component, Border border) {
        Border present = component.getBorder();
        component.setBorder(present == null ? border : new CompoundBorder(present, border));
    }
}

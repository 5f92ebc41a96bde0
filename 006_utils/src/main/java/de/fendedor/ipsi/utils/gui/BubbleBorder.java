package de.fendedor.ipsi.utils.gui;

import de.fendedor.ipsi.utils.Log;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A bubble border for swing components. Can also display an icon.
 *
 */
public class BubbleBorder
        extends AbstractBorder {

    /**
     * Line width in pixels.
     */
    protected float lineWidth = 3f;

    /**
     * The used stroke.
     */
    protected BasicStroke stroke = new BasicStroke(lineWidth);
    /**
     * Line color.
     */
    protected Color lineColor = Color.black;

    /**
     * The color of the inside of the bubble.
     */
    protected Color bubbleFillColor = Color.yellow;
    /**
     * The background color used outside the bubble.
     */
    protected Color background = UIManager.getColor("Panel.background");
    /**
     * Fill complete area of enclosed component with background color?
     */
    protected boolean fillBackground = true;

    /**
     * Should the inside of the bubble be filled with its fill color?
     */
    protected boolean fillBubble = true;

    /**
     * The image displayed in the bubble.
     */
    protected Icon icon = null;

    /**
     * Start of the triangle points to the icon relative to the location of the
     * bubble.
     */
    protected int startGap = 10;

    /**
     * Triangle end is relativ to the triangle start in percent of the length of
     * the non-icon side.
     */
    protected int relBubbleGap = 20;

    /**
     * The width of the triangle in pixels.
     */
    protected int triangleBack = 10;

    /**
     * The height of the triangle in pixels.
     */
    protected int triangleHeight = 20;

    /**
     * The gap between the image and the rest of the bubble in pixels.
     */
    protected int imageGap = 5;

    /**
     * The width of the image in pixels.
     */
    protected int imageWidth = 50;

    /**
     * The height of the image in pixels.
     */
    protected int imageHeight = 50;

    /**
     * Where is the icon located? One of the iconLocation constants, e.g.
     * BOTTOMLEFT.
     */
    protected int imageLocation = 0;

    /**
     * The size of the bubble's arcs.
     */
    protected int arcSize = 30;
    /**
     * The double side length of the arcs.
     */
    private int d = 2 * arcSize;
    /**
     * Real image width.
     */
    private int imageRealWidth = 0;
    /**
     * Real image height.
     */
    private int imageRealHeight = 0;

    /**
     * Make a new bubble border.
     *
     * @param icon the icon in the bubble.
     */
    public BubbleBorder(Icon icon) {
        // The default line width of 3 matches the field's initial value, so the stroke is rebuilt
        // with the same width.
        this(icon, 3, Color.black);
    }

    /**
     * Make a new bubble border.
     *
     * @param imageURL the location of the image in the bubble.
     */
    public BubbleBorder(String imageURL, float lineWidth, Color lineColor) {
        this(new ImageIcon(imageURL), lineWidth, lineColor);
    }

    /**
     * Make a new bubble border.
     *
     * @param icon the icon in the bubble.
     */
    public BubbleBorder(Icon icon, float lineWidth, Color lineColor) {
        // setIcon scales against imageWidth and imageHeight, which still hold their field defaults
        // of 50 here. setLineWidth copies cap, join and dash from the stroke built by the field
        // initializer.
        setIcon(icon);
        setLineWidth(lineWidth);
        this.lineColor = lineColor;
    }

    /**
     * Returns a given percentage of an float value.
     *
     * @param percent the percent
     * @param length the length to
     * @return <code>=</code>length * (percent / 100)
     */
    private float percentOf(int percent,
                            float length) {
        // Multiplies before dividing, so fractions survive; for example 20 percent of 200 gives
        // 40.
        return (percent * length) / 100;
    }

    /**
     * Returns the triangle pointing from the bubble to the icon.
     *
     * @param width the bubble's width
     * @param y the y position of the triangle's base
     * @return a GeneralPath describing the triangle
     */
    private GeneralPath getTriangle(float width,
                                    float y) {
        // In standard position the triangle hangs below the bottom edge at y. It starts arcSize +
        // startGap in from the left, its tip lies triangleHeight lower and triangleBack further
        // back toward the icon, and it ends relBubbleGap percent of the width to the right. With
        // the defaults and width 200: x0 = 40, x1 = 30, x2 = 80. The path is left open;
        // constructBubble joins it into the outline.
        float x0 = (arcSize + startGap);
        float x1 = x0 - triangleBack;
        float x2 = x0 + percentOf(relBubbleGap, width);

        GeneralPath triangle = new GeneralPath();
        triangle.moveTo(x0, y);
        triangle.lineTo(x1, y + triangleHeight);
        triangle.lineTo(x2, y);
        return triangle;
    }

    /**
     * Construct the bubble-like shape.
     *
     * @param width the bubble's width
     * @param height the bubble's height
     * @param bubble the bubble ( a rectangle with its corner arcs )
     * @return a bubble
     */
    private GeneralPath constructBubbleInside(float width,
                                              float height,
                                              GeneralPath bubble) {
        // With even-odd winding, only the area inside the bubble but outside this rectangle is
        // filled. The component's own content area, bounded by the border insets, is left
        // unpainted.
        Insets insets = getBorderInsets(new Insets(0, 0, 0, 0));
        Rectangle bubbleInsideRectangle = new Rectangle(
                insets.left,
                insets.top,
                Math.round(width) - insets.left - insets.right,
                Math.round(height) - insets.top - insets.bottom);
        GeneralPath bubbleInside = new GeneralPath(bubbleInsideRectangle);
        bubbleInside.setWindingRule(GeneralPath.WIND_EVEN_ODD);
        bubbleInside.append(bubble, false);
        return bubbleInside;
    }

    /**
     * Construct the bubble-like shape.
     *
     * @param width the bubble's width
     * @param height the bubble's height
     * @param bubble the bubble ( a rectangle with its corner arcs )
     * @return a bubble
     */
    private GeneralPath constructBubbleOutside(float width,
                                               float height,
                                               GeneralPath bubble) {
        // Even-odd winding of the whole border rectangle against the bubble fills only what lies
        // outside the bubble.
        GeneralPath bubbleOutside = new GeneralPath(new Rectangle2D.Double(0, 0, width, height));
        bubbleOutside.setWindingRule(GeneralPath.WIND_EVEN_ODD);
        bubbleOutside.append(bubble, false);
        return bubbleOutside;
    }

    /**
     * Constructs the bubble in the form of a rectangular bubble in standard
     * position ( the icon displayed at the bottom left corner ).
     *
     * @param width the whole bubble border width
     * @param height the whole bubble border height
     * @return the bubble without its border
     */
    private GeneralPath constructBubble(float width,
                                        float height) {
        // bubble are in standard position ( icon on the bottom left corner ).
        float bubblewidth = 0;
        float rectangleHeight = 0;

        // Left and right icons are built in standard position and rotated afterwards. The height
        // therefore serves as bubble width, and the icon's width, not its height, is taken off the
        // other side.
        if (imageLeft() || imageRight()) {
            // the bubble is rotated later, so width and height swap.
            bubblewidth = height;
            rectangleHeight = width - imageWidth - imageGap;
        } else {
            bubblewidth = width;
            rectangleHeight = height - imageHeight - imageGap;
        }


        // ya := y at the start of the arc - d == bottom end of the bubble.
        float ya = rectangleHeight - d;
        // the same with x,
        float xa = bubblewidth - d;

        // Arcs ( as shape )
        Arc2D.Double leftTopCorner = new Arc2D.Double(0, 0, d, d, 90, 90, Arc2D.OPEN);
        Arc2D.Double leftBotCorner = new Arc2D.Double(0, ya, d, d, 180, 90, Arc2D.OPEN);
        Arc2D.Double rightBotCorner = new Arc2D.Double(xa, ya, d, d, 270, 90, Arc2D.OPEN);
        Arc2D.Double rightTopCorner = new Arc2D.Double(xa, 0, d, d, 0, 90, Arc2D.OPEN);

        // Bubble ( as shape )
        GeneralPath bubble = new GeneralPath(leftTopCorner);
        // Each append joins the previous end, so this order is required for one closed outline.
        // The path runs down the left side, along the bottom through the triangle, up the right
        // side, and back along the top with lineTo. The triangle stays on the bottom edge only
        // while x2 does not pass the start of the right bottom arc.
        bubble.append(leftBotCorner, true);
        bubble.append(
                getTriangle(bubblewidth, rectangleHeight),
                true);
        bubble.append(rightBotCorner, true);
        bubble.append(rightTopCorner, true);
        bubble.lineTo(arcSize, 0);

        // transform to right position ( icon location )
        // relative to standard position.
        bubble.transform(getTransform(getImageLocation()));

        // move shape to top left corner for
        // difference between border width
        // and shape width
        Rectangle2D bubbleBounds = bubble.getBounds2D();

        // calculate the safety distance
        // from top and left needed.
        double x0 = (lineWidth / 2);
        double y0 = (lineWidth / 2);

        // add the icon's size and gap if secected.
        if (imageLeft()) {
            // The triangle tip reaches triangleHeight past the bubble edge toward the icon and
            // already counts in the bounds. That much is taken off the shift for the icon and its
            // gap. Right and bottom icons sit beyond the far edge and need no shift.
            x0 += imageWidth + imageGap - triangleHeight;
        } else if (imageTop()) {
            y0 += imageHeight + imageGap - triangleHeight;
        }

        // adjust possible difference between the
        // bubble's backbone shape measurements and
        // its measure if there is a border drawn
        // along its path.
        x0 -= bubbleBounds.getX();
        y0 -= bubbleBounds.getY();


        // translate the bubble.
        bubble.transform(new AffineTransform(1, 0, 0, 1, x0, y0));
        return bubble;
    }

    /**
     * Paints the icon in the bubble.
     */
    private void drawImage(Graphics2D g2D, int x, int y, Component c) {
        if (icon == null) {
            return;
        }

        // An ImageIcon is drawn at the size worked out in setImageIcon; any other Icon paints
        // itself at its own size.
        if (icon instanceof ImageIcon) {
            ImageIcon imageIcon = (ImageIcon) icon;
            if (imageIcon.getImage() != null) {
                // draw at the scaled image size.
                g2D.drawImage(
                        imageIcon.getImage(),
                        x,
                        y,
                            imageRealWidth,
                            imageRealHeight,
                        null);
            }
        } else {
            icon.paintIcon(null, g2D, x, y);
        }
    }

    /**
     * Draws the icon and the bubble.
     */
    private void drawBubble(Graphics2D g2D,
                            int width,
                            int height,
                            int x,
                            int y,
                            Component c) {
        // Shrinking by one line width pairs with the lineWidth / 2 offset in constructBubble. With
        // width 200 and line width 3, the path spans 1.5 to 198.5 and the stroke covers 0 to 200.
        GeneralPath bubble = constructBubble(width - lineWidth, height - lineWidth);

        // The order matters. The background goes first so it does not cover the icon, which lies
        // outside the bubble. The bubble fill comes after the icon, so the triangle is painted
        // over it where they overlap. The outline is drawn last, on top of both fills.
        if (fillBackground) {
            g2D.setColor(background);
            g2D.fill(constructBubbleOutside(width, height, bubble));
        }

        // draw the icon.
        drawImage(g2D, x, y, c);

        if (fillBubble) {

            g2D.setColor(bubbleFillColor);

            // fill the inside of the bubble
            g2D.fill(constructBubbleInside(width, height, bubble));

        }




        g2D.setColor(lineColor);
        g2D.draw(bubble);

    }

    /**
     * Paints the border for the specified component with the specified position
     * and size.
     *
     * @param c the component for which this border is being painted
     * @param g the paint graphics
     * @param x the x position of the painted border
     * @param y the y position of the painted border
     * @param width the width of the painted border
     * @param height the height of the painted border
     */
    public void paintBorder(Component c,
                            Graphics g,
                            int x,
                            int y,
                            int width,
                            int height) {
        Graphics2D g2D = (Graphics2D) g;
        // Colour, transform and stroke are restored afterwards so the component's later painting
        // is not affected.
        Color oldColor = g2D.getColor();
        AffineTransform oldTransform = g2D.getTransform();
        Stroke oldStroke = g2D.getStroke();


        g2D.setColor(lineColor);
        g2D.translate(x, y);

        // NEVER!!!!!!!!!!!!!!!! low the bubble's line width!
        // otherwise there will mostly no correlation
        // between the form drawing procedures
        // and their measurement's usage.
        g2D.setStroke(getStroke());
        // The image position is computed from the last pixel index. With width 200 and image width
        // 50, a right-hand icon starts at x 149.
        drawBubble(g2D, width, height, getImageX(width - 1), getImageY(height - 1), c);

        g2D.setStroke(oldStroke);
        g2D.setTransform(oldTransform);
        g2D.setColor(oldColor);
    }

    /**
     * Returns the insets of the border.
     *
     * @param c the component for which this border insets value applies
     */
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * Reinitialize the insets parameter with this Border's current Insets.
     *
     * @param c the component for which this border insets value applies
     * @param insets the object to be reinitialized
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        return getBorderInsets(insets);
    }

    /**
     * Returns the insets of the border.
     *
     * @param insets the Insets object to be filled in and returned
     * @return the <code>insets</code> parameter, which has been altered
     */
    protected Insets getBorderInsets(Insets insets) {
        // get the length from the outmost point of the arc
        // to the boders top/bottom
        int arcSizeHalf = (int) Math.round((arcSize / Math.sqrt(2) / 2 + lineWidth));

        // out the arc size to all borders.
        insets.bottom = arcSizeHalf;
        insets.right = arcSizeHalf;
        insets.top = arcSizeHalf;
        insets.left = arcSizeHalf;

        // add the size of the icon and the gap
        // on the side where the icon is located.
        switch (imageLocation) {
            // Only the icon's side grows by its size and gap; an unknown location keeps all four
            // sides at arcSizeHalf. With the defaults that is 30 / sqrt(2) / 2 + 3, about 13.6,
            // rounded to 14. constructBubbleInside uses the same insets to bound the unpainted
            // content area.
            case BubbleBorder.BOTTOMLEFT:
            case BubbleBorder.BOTTOMRIGHT:
                insets.bottom = imageHeight + imageGap + arcSizeHalf;
                break;
            case BubbleBorder.TOPLEFT:
            case BubbleBorder.TOPRIGHT:
                insets.top = imageHeight + imageGap + arcSizeHalf;
                break;
            case BubbleBorder.LEFTBOTTOM:
            case BubbleBorder.LEFTTOP:
                insets.left = imageWidth + imageGap + arcSizeHalf;
                break;
            case BubbleBorder.RIGHTBOTTOM:
            case BubbleBorder.RIGHTTOP:
                insets.right = imageWidth + imageGap + arcSizeHalf;
                break;
            default:
                break;
        }

        return insets;
    }

    /**
     * Load an image from the given URL.
     *
     * @param imageURLString the URL of the image
     * @return the image or null
     */
    public static Image loadImage(String imageURLString) {
        try {
            // A malformed string gives null. Toolkit.createImage returns without waiting for the
            // image to load.
            URL imageURL = new URL(imageURLString);
            return Toolkit.getDefaultToolkit().createImage(imageURL);

        } catch (MalformedURLException malformedURLException) {
            return null;
        }
    }
    /**
     * Transformation matrix for rectangular bubbles in standard
     * position ( bottom left image location ); the identity.
     */
    private static AffineTransform bottomLeft =
            new AffineTransform(1, 0, 0, 1, 0, 0);
    /**
     * Transformation matrix for transforming rectangular bubbles in standard
     * position ( bottom left, image location ) to bottom right image location.
     */
    private static AffineTransform bottomRight =
            new AffineTransform(-1, 0, 0, 1, 0, 0);
    /**
     * Transformation matrix for transforming rectangular bubbles in standard
     * position ( bottom left, image location ) to top left image location.
     */
    private static AffineTransform topLeft =
            new AffineTransform(1, 0, 0, -1, 0, 0);
    /**
     * Transformation matrix for transforming rectangular bubbles in standard
     * position ( bottom left, image location ) to top right image location.
     */
    private static AffineTransform topRight =
            new AffineTransform(-1, 0, 0, -1, 0, 0);
    /**
     * rightTop swaps x and y: the standard bottom edge becomes the right edge and the left edge
     * becomes the top.
     */
    private static AffineTransform rightTop =
            new AffineTransform(0, 1, 1, 0, 0, 0);
    private static AffineTransform leftTop =
            new AffineTransform(0, 1, -1, 0, 0, 0);
    private static AffineTransform rightBottom =
            new AffineTransform(0, -1, 1, 0, 0, 0);
    private static AffineTransform leftBottom =
            new AffineTransform(0, -1, -1, 0, 0, 0);
    /**
     * iconLocation constant specifying the icon's begin on the bottom left.
     */
    public final static int BOTTOMLEFT = 0;
    /**
     * iconLocation constant specifying the icon's begin on the bottom right.
     */
    public final static int BOTTOMRIGHT = 1;
    /**
     * iconLocation constant specifying the icon's begin on the top left.
     */
    public final static int TOPLEFT = 2;
    /**
     * iconLocation constant specifying the icon's begin on the top right.
     */
    public final static int TOPRIGHT = 3;
    /**
     * iconLocation constant specifying the icon's begin on the left bottom.
     */
    public final static int LEFTBOTTOM = 4;
    /**
     * iconLocation constant specifying the icon's begin on the left top.
     */
    public final static int LEFTTOP = 5;
    /**
     * iconLocation constant specifying the icon's begin on the right bottom.
     */
    public final static int RIGHTBOTTOM = 6;
    /**
     * iconLocation constant specifying the icon's begin on the right top.
     */
    public final static int RIGHTTOP = 7;

    /**
     * Returns the needed transformation to transform a bubble in standard
     * position ( icon location bottom left ) to a bubble with the desired icon
     * location ( OR the icon location of this bubble ).
     *
     * @param desiredImageLocation the desired icon location.
     * @return the transformation matrix
     */
    public static AffineTransform getTransform(int desiredImageLocation) {

        // The returned transforms are static instances shared by every border, so callers must not
        // modify them. Values outside the eight constants return null.
        AffineTransform result = null;
        switch (desiredImageLocation) {
            case BubbleBorder.BOTTOMLEFT:
                result = bottomLeft;
                break;
            case BubbleBorder.BOTTOMRIGHT:
                result = bottomRight;
                break;
            case BubbleBorder.TOPLEFT:
                result = topLeft;
                break;
            case BubbleBorder.TOPRIGHT:
                result = topRight;
                break;
            case BubbleBorder.LEFTBOTTOM:
                result = leftBottom;
                break;
            case BubbleBorder.LEFTTOP:
                result = leftTop;
                break;
            case BubbleBorder.RIGHTBOTTOM:
                result = rightBottom;
                break;
            case BubbleBorder.RIGHTTOP:
                result = rightTop;
                break;
            default:
                break;

        }
        return result;
    }

    /**
     * Returns the position on the x axis where the image is to be drawn.
     *
     * @param width of the whole border panel.
     * @return the top left corner of the image.
     */
    private int getImageX(int width) {
        int x = 0;
        switch (imageLocation) {
            case BubbleBorder.BOTTOMLEFT:
            case BubbleBorder.TOPLEFT:
            case BubbleBorder.LEFTBOTTOM:
            case BubbleBorder.LEFTTOP:
                x = 0;
                break;
            case BubbleBorder.BOTTOMRIGHT:
            case BubbleBorder.TOPRIGHT:
            case BubbleBorder.RIGHTBOTTOM:
            case BubbleBorder.RIGHTTOP:
                x = width - imageWidth;
                break;
            default:
                break;
        }

        return x;
    }

    /**
     * Returns true if the icon is at top position.
     *
     * @return top
     */
    private boolean imageTop() {
        return imageLocation == BubbleBorder.TOPLEFT || imageLocation == BubbleBorder.TOPRIGHT;
    }

    /**
     * Returns true if the icon is at left position.
     *
     * @return left
     */
    private boolean imageLeft() {
        return imageLocation == BubbleBorder.LEFTBOTTOM || imageLocation == BubbleBorder.LEFTTOP;
    }

    /**
     * Returns true if the icon is at right position.
     *
     * @return right
     */
    private boolean imageRight() {
        return imageLocation == BubbleBorder.RIGHTBOTTOM || imageLocation == BubbleBorder.RIGHTTOP;
    }

    /**
     * Returns true if the icon is at bottom position.
     *
     * @return bottom
     */
    private boolean imageBottom() {
        return imageLocation == BubbleBorder.BOTTOMLEFT || imageLocation == BubbleBorder.BOTTOMRIGHT;
    }

    /**
     * Returns the position on the y axis where the image is to be drawn.
     *
     * @param height
     * @return the top left corner of the image.
     */
    private int getImageY(int height) {
        int y = 0;
        switch (imageLocation) {
            case BubbleBorder.BOTTOMLEFT:
            case BubbleBorder.BOTTOMRIGHT:
            case BubbleBorder.LEFTBOTTOM:
            case BubbleBorder.RIGHTBOTTOM:
                // Bottom positions use the scaled height, so the image's lower edge meets the
                // border's last row.
                y = height - imageRealHeight;
                break;
            case BubbleBorder.TOPLEFT:
            case BubbleBorder.TOPRIGHT:
            case BubbleBorder.LEFTTOP:
            case BubbleBorder.RIGHTTOP:
                y = 0;
                break;
            default:
                break;
        }
        return y;
    }

    /**
     * Sets a new icon.
     *
     * @param icon -The icon to set.
     */
    public void setIcon(Icon icon) {
        // Only ImageIcons are scaled to fit imageWidth by imageHeight; other icons keep their own
        // size. A null icon leaves the previous real sizes in place, which drawImage never reads
        // since it returns on null.
        if (icon instanceof ImageIcon) {
            setImageIcon((ImageIcon) icon);
        } else {
            this.icon = icon;
            if (icon != null) {
                imageRealHeight = icon.getIconHeight();
                imageRealWidth = icon.getIconWidth();
            }
        }
    }

    /**
     * Sets a new icon.
     *
     * @param imageIcon -The icon to set.
     */
    public void setImageIcon(ImageIcon imageIcon) {
        // get image size in respect to fit in the whole known area
        // ( while retaining the proportions).
        icon = imageIcon;
        if (imageIcon == null) {
            Log.debug("ImageIcon ist null!!");
            imageRealHeight = 0;
            imageRealWidth = 0;
        } else {
            // Taking the smaller ratio keeps the proportions and fits both limits, scaling up as
            // well as down. Example: a 100 by 200 icon in a 50 by 50 box gives 0.5 and 0.25, so 25
            // by 50.
            float scaleWidth = ((float) imageWidth) / imageIcon.getIconWidth();
            float scaleHeight = ((float) imageHeight) / imageIcon.getIconHeight();
            float scale = Math.min(scaleWidth, scaleHeight);
            imageRealHeight = Math.round(imageIcon.getIconHeight() * scale);
            imageRealWidth = Math.round(imageIcon.getIconWidth() * scale);
        }
    }

    /**
     * Set new color of the bubble border line.
     *
     * @param lineColor
     */
    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Set new width (in pixel) of the bubble border line.
     *
     * @param lineWidth
     */
    public void setLineWidth(float lineWidth) {
        // The new stroke keeps the current cap, join, miter limit and dash; only the width
        // changes.
        BasicStroke s = getStroke();
        setStroke(new BasicStroke(
                lineWidth,
                s.getEndCap(),
                s.getLineJoin(),
                s.getMiterLimit(),
                s.getDashArray(),
                s.getDashPhase()));
        this.lineWidth = lineWidth;
    }

    /**
     * Get image location.
     *
     * @return
     */
    public int getImageLocation() {
        return imageLocation;
    }

    /**
     * Set image location. The icon location may be one of
     * <ul>
     * <li>BubbleBorder.BOTTOMLEFT
     * <li>BubbleBorder.BOTTOMRIGHT
     * <li>BubbleBorder.LEFTBOTTOM
     * <li>BubbleBorder.RIGHTBOTTOM
     * <li>BubbleBorder.LEFTTOP
     * <li>BubbleBorder.RIGHTTOP
     * <li>BubbleBorder.TOPLEFT
     * <li>BubbleBorder.TOPRIGHT
     * </ul>
     *
     * @param imageLocation - BubbleBorder.BOTTOMRIGHT for example.
     */
    public void setImageLocation(int imageLocation) {
        this.imageLocation = imageLocation;
    }

    /**
     * Get color of the bubble border line.
     *
     * @return
     */
    public Color getLineColor() {
        return this.lineColor;
    }

    /**
     * Get width (in pixel) of the bubble border line.
     *
     * @return
     */
    public float getLineWidth() {
        return this.lineWidth;
    }

    /**
     * Gets the size of the bubble's arcs.
     *
     * @return the arcSize
     */
    public int getArcSize() {
        return arcSize;
    }

    /**
     * Gets the start of the triange which refers to the icon.
     *
     * @return start position
     */
    public int getStartGap() {
        return startGap;
    }

    /**
     * Gets the icon.
     *
     * @return the current icon.
     */
    public Icon getImageIcon() {
        return this.icon;
    }

    /**
     * Returns the percentual relative gap between the triangle's borders at its
     * top.
     *
     * @return the triangles top gap.
     */
    public int getGap() {
        return relBubbleGap;
    }

    /**
     * Returns the width of the small triangle.
     *
     * @return the triangleBackWidht
     */
    public int getTriangleBack() {
        return triangleBack;
    }

    /**
     * Returns the height of the triangles.
     *
     * @return the triangleHeight
     */
    public int getTriangleHeight() {
        return triangleHeight;
    }

    /**
     * Gets the gap between the icon and the rest of the bubble.
     *
     * @return the imageGap
     */
    public int getImageGap() {
        return imageGap;
    }

    /**
     * Get the height of the image.
     *
     * @return the imageHeight
     */
    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Get the  width of the image.
     *
     * @return the imageWidth
     */
    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Sets the size of the bubble's arcs.
     *
     * @param arcSize the arcSize to set
     */
    public void setArcSize(int arcSize) {
        this.arcSize = arcSize;
        // d must follow arcSize. Code that writes arcSize directly leaves the corner arcs at the
        // old size.
        d = arcSize * 2;
    }

    /**
     * Set the width of the image.
     */
    public void setImageWidth(int imageWidth) {
        // The insets and layout use the new width at once. The scaled icon size changes only when
        // an icon is set again.
        this.imageWidth = imageWidth;
    }

    /**
     * Sets the gap between the icon an the rest of the bubble.
     *
     * @param imageGap the imageGap to set
     */
    public void setImageGap(int imageGap) {
        this.imageGap = imageGap;
    }

    /**
     * Sets the height of the triangles.
     *
     * @param triangleHeight the triangleHeight to set
     */
    public void setTriangleHeight(int triangleHeight) {
        this.triangleHeight = triangleHeight;
    }

    /**
     * Sets the width of the small triangle.
     *
     * @param triangleBack the triangleBack to set
     */
    public void setTriangleBack(int triangleBack) {
        this.triangleBack = triangleBack;
    }

    /**
     * Sets the percentual relative gap between the triangle's borders at its
     * top.
     *
     * @param gapPercent the gap to set
     */
    public void setGap(int gapPercent) {
        this.relBubbleGap = gapPercent;
    }

    /**
     * Sets the start of the triange which refers to the icon.
     *
     * @param startGap start position
     */
    public void setStartGap(int startGap) {
        this.startGap = startGap;
    }

    /**
     * Get the currently used stroke.
     */
    public BasicStroke getStroke() {
        return stroke;
    }

    /**
     * Set the stroke for drawing the bubble.
     */
    public void setStroke(BasicStroke stroke) {
        this.stroke = stroke;
        // lineWidth drives the offsets and insets, so it must always equal the stroke's width.
        this.lineWidth = stroke.getLineWidth();
    }

    /**
     * Gets the color of the inside of the bubble.
     *
     * @return the fillColor
     */
    public Color getBubbleFillColor() {
        return bubbleFillColor;
    }

    /**
     * Sets the color of the inside of the bubble.
     *
     * @param bubbleFillColor the fillColor to set
     */
    public void setBubbleFillColor(Color bubbleFillColor) {
        this.bubbleFillColor = bubbleFillColor;
    }

    /**
     * Is the bubble filled with its bubble fill color?
     *
     * @return new isFilled
     */
    public boolean isBubbleFilled() {
        return fillBubble;
    }

    /**
     * Specifies whether the the bubble should be filled with its inner color.
     *
     * @param fillBubble new isFilled
     */
    public void setFillBubble(boolean fillBubble) {
        this.fillBubble = fillBubble;
    }

    /**
     * Just to test it without other classes.
     *
     * @param args
     */
    public static void main(String[] args) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JTextArea(), BorderLayout.CENTER);
        // With no icon only the bubble is drawn, but the insets still leave room for the image on
        // the left.
        BubbleBorder bubbleBorder = new BubbleBorder(null);
        bubbleBorder.setImageLocation(BubbleBorder.LEFTBOTTOM);
        panel.setBorder(bubbleBorder);
        TestFrame.initLookAndFeel();
        TestFrame.showTestFrame(panel);
    }
}

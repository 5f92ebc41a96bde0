package de.fendedor.ipsi.utils.gui;

import de.fendedor.ipsi.threads.Semaphore;
import de.fendedor.ipsi.utils.Log;
import de.fendedor.ipsi.utils.ResBundle;
import de.fendedor.ipsi.utils.actions.AbstractAction;
import de.fendedor.ipsi.utils.actions.ActionUtils;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.MouseInputAdapter;

/**
 * Snapshot tool supporting multiple monitors.
 *
 * Shows a frame covering the whole virtual desktop with a capture of the screen and lets
 * the user select a part of it with the mouse. The selected part is available from
 * getScreenShot() and the listener is notified when the selection is done.
 * Pressing Escape cancels the selection.
 */

public class SnapshotTool extends JFrame {
	// FIELDS
	private SnapshotListener listener = null;
	private BufferedImage screenShot;
	private ScreenshotPanel screenshotPanel;
	private JFrame frameToBeHidden = null;

	// CONSTANTS
	private static int minimumSize = 5; //Rejects a few pixels of jittering which we don't want to consider as snapshots.
	private SnapshotEvent snapshotEvent;
	private Robot robot;
	/**
	 * Released once by the init thread's finally block; doIt() waits on it so the robot and panel
	 * exist before capture uses them.
	 */
	private Semaphore robotInit = new Semaphore(1);

	/**
		* Constructor creates the snapshot selection frame; the robot is initialized in a background thread.
		* @param frameToBeHidden the frame that is hidden during snapshot selection
		*/
	public SnapshotTool(JFrame frameToBeHidden, SnapshotListener listener) {
		setFrameToBeHidden(frameToBeHidden);
		  this.listener = listener;

			// initialize the robot and the frame in an own thread so the constructor returns immediately
			Runnable robotInitializer = new Runnable() {
				public void run() {
					Log.debug("Starting Screenshot robot initialization");
					try {
						robot = new Robot();
						setResizable(false);

						addWindowListener(
							new WindowAdapter() {
								public void windowClosing(WindowEvent e) {
									//if there was a frame to be hidden - re-show it
									if (SnapshotTool.this.frameToBeHidden != null) {
										SnapshotTool.this.frameToBeHidden.setVisible(true);
									}
								}
							});
						String tip = ResBundle.getString(ScreenshotAction.RES_BUNDLE, "tip");
						setTitle("           " + tip);

						try {
							// An icon that fails to load must not abort the rest of the frame
							// setup.
							setIconImage(ScreenshotAction.ICON.getImage());  // set icon image
						} catch (Exception e) { }

						screenshotPanel = new ScreenshotPanel(SnapshotTool.this);
						setContentPane(screenshotPanel);

						// cover all screens
						try {
							// A failed bounds lookup only leaves the frame unsized; the robot is
							// still set up.
							setBounds(getDesktopBounds());
						} catch (Exception e) {
							Log.debug("Couldn't get desktop bounds");
						}
					} catch (AWTException e) {
						throw new RuntimeException("Cannot create Robot");
					}
					finally {
						// always release semaphore so SnapshotTool can proceed
						robotInit.decrement();
						Log.debug("Ending Screenshot robot initialization");
					}
				}
			};
			Thread robotThread = new Thread(robotInitializer);
			// The constructor returns before the robot exists; robotInit marks when setup is done.
			robotThread.start();
	}

	public void setFrameToBeHidden(JFrame frameToBeHidden) {
		this.frameToBeHidden = frameToBeHidden;
	}

	public void setListener(SnapshotListener listener) {
		this.listener = listener;
	}

	/**
		 * Take the captured Snapshot as BufferedImage.
		 *	@return	The captured Snapshot as BufferedImage, or null if the selection was cancelled or too small
		 */
	public BufferedImage getScreenShot() {
		return screenShot;
	}

	/*
	 * Hides the frame to be hidden, if any, and then shows the selection
	 * frame over a capture of the whole desktop.
	 */
	public void capture() {
		// With a frame to hide, the capture continues on a new thread; otherwise doIt() runs on
		// the caller's thread and may block until the robot is ready.
		if (frameToBeHidden != null) {
			minimizeAndWait();
		}
		else {
			doIt();
		}
	}

	private void minimizeAndWait() {
		// now hide the frame we hook to
		Runnable waitForHiding =
			new Runnable() {
				public void run() {
					//wait for parent window to be really hidden
					while (frameToBeHidden.isFocused()) {};
					doIt();
				}
			};

		// Hidden before the capture so it does not appear in the image; the new thread waits until
		// it has lost focus.
		frameToBeHidden.setVisible(false);
		new Thread(waitForHiding).start(); // call waitForHiding thread
	}

	private void doIt() {
		// rectangle covering the total desktop
		Rectangle virtualBounds = getDesktopBounds();

		robotInit.waitForRelease(); // wait until robot is initialized
		// The capture is taken before this frame becomes visible, so the frame is not part of the
		// image it shows.
		screenshotPanel.setCompleteScreen(robot.createScreenCapture(virtualBounds));
		setVisible(true);
	}

	/** Returns the bounds of the virtual desktop that covers all the screens.
	 *
	 * @return bounds of Desktop that spans all screens
	 */
	private Rectangle getDesktopBounds() {
		// Starts as an empty rectangle at 0,0 and joins each screen, e.g. (-1280,0,1280,1024) and
		// (0,0,1920,1080) give (-1280,0,3200,1080).
		Rectangle virtualBounds = new Rectangle();

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		for (int j = 0; j < gs.length; j++) {
			GraphicsDevice gd = gs[j];
			GraphicsConfiguration[] gc =
				gd.getConfigurations();
			for (int i = 0; i < gc.length; i++) {
				virtualBounds =
					virtualBounds.union(gc[i].getBounds());
			}
		}
		return virtualBounds;
	}
	private void screenShotMade(BufferedImage screenshot) {
		// Null when the selection was cancelled or was smaller than minimumSize.
		screenShot = screenshot;
		if (frameToBeHidden != null) {
			frameToBeHidden.setVisible(true);
		}

		dispose(); // close window

		// The listener runs only after the hidden frame is back and this frame is disposed.
		snapshotEvent = new SnapshotEvent(this);
		listener.snapshotObtained(snapshotEvent);
	}

	/**
		* This is the panel where the Screen shot gets displayed and
		* handles the mouse selection of the Snap shot part of the screen
		*/
	static class ScreenshotPanel extends JPanel {

		private BufferedImage completeScreen; //Takes the full size screen image.
		private Rectangle currentRect = null; //Current dimensions of the selection rectangle
		/**
		 * Unlike currentRect, this always has a non-negative size and lies inside the panel.
		 */
		private Rectangle rectToDraw = null; //The selection rectangle clipped to the panel, as drawn.
		/**
		 * Joined with the new outline so one repaint also erases the old one.
		 */
		private Rectangle previousRectDrawn = new Rectangle();
		private SnapshotTool snapshotTool;

		public ScreenshotPanel(SnapshotTool snapshotTool) {
			this.snapshotTool = snapshotTool;
			// Register for mouse events
			MouseListener mouseListener = new MouseListener();

			addMouseListener(mouseListener);
			addMouseMotionListener(mouseListener);

			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));

			// Escape anywhere in the window cancels and notifies the listener with a null image.
			AbstractAction close = new AbstractAction("cancelScreenshot", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)) {
				public void actionPerformed(ActionEvent e) {
					ScreenshotPanel.this.snapshotTool.screenShotMade(null);
				}
			};
			ActionUtils.bind(this, WHEN_IN_FOCUSED_WINDOW, close);
		}

		void setCompleteScreen(BufferedImage screenShot) {
			this.completeScreen = screenShot;
			// Clears the old selection so a new capture starts without an outline.
			currentRect = null ;
			rectToDraw = null ;
			previousRectDrawn = new Rectangle();
		}

		class MouseListener extends MouseInputAdapter {
			public void mousePressed(MouseEvent e) {
				int x = e.getX();
				int y = e.getY();
				// The press point anchors the selection; dragging changes only its size.
				currentRect = new Rectangle(x, y, 0, 0);
				updateDrawableRect(getWidth(), getHeight());
				repaint();
			}

			public void mouseDragged(MouseEvent e) {
				updateSize(e);
			}

			public void mouseReleased(MouseEvent e) {
				snapshotTool.screenShotMade(createScreenShotImage());
				// getSubimage shares pixel data with the full image, so that data stays in memory
				// while the result is held.
				completeScreen = null;
			}

			void updateSize(MouseEvent e) {
				int x = e.getX();
				int y = e.getY();
				// Width and height go negative when dragging left or up.
				currentRect.setSize(x - currentRect.x, y - currentRect.y);
				updateDrawableRect(getWidth(),getHeight());
				Rectangle totalRepaint = rectToDraw.union(previousRectDrawn);
				repaint(totalRepaint.x, totalRepaint.y, totalRepaint.width, totalRepaint.height);
			}
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (completeScreen != null) {
				g.drawImage(completeScreen, 0, 0, this);

			}

			if (currentRect != null) {
				//Draw a rectangle on top of the image.
				g.setColor(Color.black);
				// One less because drawRect covers width + 1 pixels.
				g.drawRect(rectToDraw.x,
						rectToDraw.y,
						rectToDraw.width - 1,
						rectToDraw.height - 1);
			}
		}

		//Use the mouse dragging to create a Rectangle.
		void updateDrawableRect(int compWidth, int compHeight) {
			int x = currentRect.x;
			int y = currentRect.y;
			int width = currentRect.width;
			int height = currentRect.height;
			//Make the width and height positive, if necessary.
			if (width < 0) {
				// Example: pressing at x=100 and dragging to 90 gives width -10, turned into x=91,
				// width 10, ending the outline at 100.
				width = 0 - width;
				x = x - width + 1;
				// Cut off at the left edge so the outline stays inside the panel.
				if (x < 0) {
					width += x;
					x = 0;
				}
			}
			if (height < 0) {
				height = 0 - height;
				y = y - height + 1;
				if (y < 0) {
					height += y;
					y = 0;
				}
			}
			//The rectangle shouldn't extend past the drawing area.
			if ((x + width) > compWidth) {
				width = compWidth - x;
			}
			if ((y + height) > compHeight) {
				height = compHeight - y;
			}
			//Update rectToDraw after saving old value.
			if (rectToDraw != null) {
				previousRectDrawn.setBounds(rectToDraw.x,
						rectToDraw.y,
						rectToDraw.width,
						rectToDraw.height);
						rectToDraw.setBounds(x, y, width, height);
			}
			else {
				rectToDraw = new Rectangle(x, y, width, height);
			}
		}


		// ------ Screen Shot Capture Methods.

		private BufferedImage createScreenShotImage() {
			// Unlike the drawn outline there is no +1: pressing at 100 and dragging to 90 selects
			// x=90, width 10.
			if (currentRect.width < 0) {
				currentRect.width = -currentRect.width;
				currentRect.x = currentRect.x - currentRect.width;

			}
			if (currentRect.height < 0) {
				currentRect.height = -currentRect.height;
				currentRect.y = currentRect.y - currentRect.height;
			}
			// A drag beyond the panel's edges selects up to the edge of the screen image.
			currentRect.setBounds(currentRect.intersection(
					new Rectangle(completeScreen.getWidth(), completeScreen.getHeight())));
			BufferedImage result = null;
			// Both sides must reach minimumSize, so a 4x40 drag gives null.
			if (currentRect.width >= minimumSize && currentRect.height >= minimumSize) {
				result = completeScreen.getSubimage(currentRect.x,
						currentRect.y,
						currentRect.width,
						currentRect.height );
			} else {
				result = null;
			}

			return result;
		}

	}
}

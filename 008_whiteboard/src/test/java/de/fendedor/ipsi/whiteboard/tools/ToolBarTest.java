/*
 * Checks ToolBar's one-at-a-time selection, how disabling and re-enabling treats the current tool,
 * and how tool buttons that do not fit move to a hidden container. Each test does all its Swing
 * work on the event dispatch thread, and buttons are pressed with doClick, which fires their
 * actions as a user click would. A last test runs Tool.main and inspects the window it shows.
 */
package de.fendedor.ipsi.whiteboard.tools;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ToolBarTest {
	private static void onEdt(Runnable r) throws Exception {
		// invokeAndWait waits until r has finished and rethrows anything r throws wrapped in an
		// InvocationTargetException, so a failed assertion still fails the test.
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void selectsOneToolAtATimeStartingWithTheDefault() throws Exception {
		onEdt(() -> {
			ToolBar bar = new ToolBar();
			SampleTool pen = new SampleTool(), text = new SampleTool(), locked = new SampleTool();
			locked.usable = false;
			bar.addTool(pen);
			bar.addTool(text);
			bar.addTool(locked);
			JToggleButton none = new JToggleButton("none");
			// This button belongs to no tool; clicking it below leaves the bar with no current
			// tool and unselects the tool button.
			bar.addButton(none, true);
			bar.setDefaultTool(pen);
			bar.activateDefaultTool();
			assertSame(pen, bar.getCurrentTool());

			text.getButton().doClick();
			assertSame(text, bar.getCurrentTool());
			assertFalse(pen.getButton().isSelected());
			// a tool that cannot be used leaves the current one in place
			locked.getButton().doClick();
			assertSame(text, bar.getCurrentTool());

			none.doClick();
			assertNull(bar.getCurrentTool());
			assertFalse(text.getButton().isSelected());
		});
	}

	@Test
	public void disablingKeepsHistoryToolsAndReEnablingRestoresThePrevious() throws Exception {
		onEdt(() -> {
			ToolBar bar = new ToolBar();
			// Only hist may be used in history mode. While disabled, the bar keeps hist as current
			// but drops pen, and re-enabling brings pen back through getPreviouslySelectedTool.
			SampleTool pen = new SampleTool(false), hist = new SampleTool(true);
			bar.addTool(pen);
			bar.addTool(hist);

			hist.getButton().doClick();
			bar.setEnabled(false);
			assertSame(hist, bar.getCurrentTool());
			assertFalse(bar.isEnabled());
			assertFalse(pen.getButton().isEnabled());
			assertFalse(hist.getButton().isEnabled());
			bar.setEnabled(true);
			assertTrue(pen.getButton().isEnabled());
			assertSame(hist, bar.getCurrentTool());

			pen.getButton().doClick();
			bar.setEnabled(false);
			assertNull(bar.getCurrentTool());
			bar.setEnabled(false); // a repeated disable keeps the remembered tool
			assertSame(pen, bar.getPreviouslySelectedTool());
			bar.setEnabled(true);
			assertSame(pen, bar.getCurrentTool());
			assertTrue(pen.getButton().isSelected());
		});
	}

	@Test
	public void toolsThatDoNotFitMoveToTheHiddenContainerAndStillWork() throws Exception {
		onEdt(() -> {
			ToolBar bar = new ToolBar();
			bar.setFloatable(false);
			bar.setBorder(null);
			SampleTool[] tools = new SampleTool[5];
			for (int i = 0; i < tools.length; i++) {
				tools[i] = new SampleTool(i == 4);
				bar.addTool(tools[i]);
			}
			// room for two 24-pixel buttons and the 10-pixel popup button
			bar.setSize(60, 24);
			bar.doLayout();
			// The hidden container holds the overflowing buttons in the order they were added.
			List<Component> hidden = Arrays.asList(bar.getHiddenToolsContainer().getComponents());
			assertEquals(Arrays.asList(tools[2].getButton(), tools[3].getButton(), tools[4].getButton()), hidden);
			assertEquals(3, bar.getComponentCount()); // two tools and the popup button
			assertTrue(bar.getComponent(2) instanceof AbstractButton);
			assertEquals(ToolBar.POPUP_BUTTON_SIZE, bar.getComponent(2).getPreferredSize());

			// Buttons in the hidden container still select their tools and are unselected like
			// visible ones.
			tools[3].getButton().doClick();
			assertSame(tools[3], bar.getCurrentTool());
			tools[0].getButton().doClick();
			assertFalse(tools[3].getButton().isSelected());
			tools[4].getButton().doClick();
			bar.setEnabled(false);
			assertSame(tools[4], bar.getCurrentTool());
			for (Component c : hidden) {
				assertFalse(c.isEnabled());
			}
			bar.setEnabled(true);
			assertTrue(tools[2].getButton().isEnabled());

			// At 200 pixels all five buttons fit (5 x 24 = 120), so the popup button goes and
			// every tool button returns to the bar in its original order.
			bar.setSize(200, 24);
			bar.doLayout();
			assertEquals(0, bar.getHiddenToolsContainer().getComponentCount());
			for (int i = 0; i < tools.length; i++) {
				assertSame(tools[i].getButton(), bar.getComponent(i));
			}
			assertEquals(tools.length, bar.getComponentCount());
		});
	}

	@Test
	public void mainDemoOpensItsWindow() throws Exception {
		// The second invokeAndWait runs after the first has returned, so whatever window Tool.main
		// shows already exists.
		onEdt(() -> Tool.main(new String[0]));
		onEdt(() -> {
			Window shown = null;
			// If several windows are showing, the last one in Window.getWindows is the one
			// checked.
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					shown = w;
				}
			}
			assertNotNull(shown);
			List<String> texts = new java.util.ArrayList<String>();
			collectToggleTexts(shown, texts);
			assertEquals(Arrays.asList("Erste", "Hallo"), texts);
			shown.dispose();
		});
	}

	/**
	 * Walks the component tree depth first and collects the texts of all toggle buttons in
	 * component order.
	 */
	private static void collectToggleTexts(Component c, List<String> texts) {
		if (c instanceof JToggleButton) {
			texts.add(((JToggleButton) c).getText());
		}
		if (c instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) c).getComponents()) {
				collectToggleTexts(child, texts);
			}
		}
	}
}

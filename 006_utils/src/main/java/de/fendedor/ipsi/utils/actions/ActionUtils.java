/*
 * Binds Swing actions to a component's key strokes, using each action's accelerator and its NAME
 * as the shared key of the input map and the action map, and unbinds them the same way. A test
 * main binds two actions to the Control key, one on press and one on release, and prints extended
 * modifiers of key and mouse events; containsModifier tests such bits.
 */
package de.fendedor.ipsi.utils.actions;

import de.fendedor.ipsi.utils.gui.TestFrame;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class ActionUtils {

  public static void bind(JComponent component, int condition, Action action) {
    KeyStroke accelerator = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
    bind(component, condition, accelerator, action);
  }
  
  public static void bind(JComponent component, int condition, KeyStroke accelerator, Action action) {
    // NAME is the map key, so two actions with one name collide: the later bind replaces the
    // earlier one in the action map, and both key strokes then run it.
    bind(component, condition, accelerator, action, action.getValue(Action.NAME));
  }
  
  /**
   * @param accelerator consisting of rawcode + modifiers
   */
  private static void bind(JComponent component, int condition, KeyStroke accelerator, Action action, Object key) {
    // The key stroke fires the action only when both entries exist: the input map leads from
    // stroke to key, the action map from key to action.
    component.getInputMap(condition).put(accelerator, key);
    component.getActionMap().put(key, action);
  }

  /**
   * @param action its Action.NAME is the key removed from the action map
   */
  public static void unbind(JComponent component, int condition, Action action) {
    KeyStroke accelerator = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
    unbind(component, condition, accelerator, action);
  }

  /**
   * @param accelerator consisting of rawcode + modifiers
   * @param action its Action.NAME is the key removed from the action map
   */
  public static void unbind(JComponent component, int scope, KeyStroke accelerator, Action action) {
    // The scope must match the condition used in bind; the stroke is removed only from that input
    // map.
    component.getInputMap(scope).remove(accelerator);
    // Removing by NAME also drops another action bound under the same name.
    component.getActionMap().remove(action.getValue(Action.NAME));
  }

  // Test program printing the modifiers of key and mouse events
  public static void main(String args[]) {
    JTextArea textArea = new JTextArea("Hallo");
    TestFrame.showTestFrame(textArea);
    textArea.requestFocus();
    // Combined, 512|8|128|2 gives 650.
    int alt_down_mask = KeyEvent.ALT_DOWN_MASK;
    int alt_mask = KeyEvent.ALT_MASK;
    int ctrl_down_mask = KeyEvent.CTRL_DOWN_MASK;
    int ctrl_mask = KeyEvent.CTRL_MASK;
    System.out.println("KeyEvent.ALT_DOWN_MASK = " + alt_down_mask);
    System.out.println("KeyEvent.ALT_MASK = " + alt_mask);
    System.out.println("KeyEvent.CTRL_DOWN_MASK = " + ctrl_down_mask);
    System.out.println("KeyEvent.CTRL_MASK = " + ctrl_mask);
    final int combinedModifiers = alt_down_mask | alt_mask | ctrl_down_mask | ctrl_mask;
    // Both actions watch the Control key itself; onRelease true makes the second one fire when the
    // key goes up, and their distinct names keep the bindings apart.
    TestAction alt_down_action = new TestAction("ALTDOWN", KeyEvent.VK_CONTROL, combinedModifiers, false);
    TestAction alt_up_action = new TestAction("ALTUP", KeyEvent.VK_CONTROL, combinedModifiers, true);
    bind(textArea, JComponent.WHEN_IN_FOCUSED_WINDOW, alt_down_action);
    bind(textArea, JComponent.WHEN_IN_FOCUSED_WINDOW, alt_up_action);
    textArea.addKeyListener(new KeyAdapter() {
      // keyEvents get sent multiple times when key is held !
      // (When key goes up sends one more)
      int downEx = -1;
      int downCode = -1;

      public void keyPressed(KeyEvent e) {
        int ex = e.getModifiersEx();
        int code = e.getKeyCode();
        // Held keys repeat keyPressed, so a repeat with unchanged code and modifiers prints only a
        // dot.
        if (downCode == code && ex == downEx) System.out.print(".");
        else {
          System.out.println();
          System.out.println("PRESSED key = " + code + " modifiers: " + ex);
          downCode = code;
          downEx = ex;
        }
      }

      public void keyReleased(KeyEvent e) {
        // Resetting to -1 makes the next press print in full, even for the same key.
        downEx = -1;
        downCode = -1;
        System.out.println();
        System.out.println("RELEASED key = " + e.getKeyCode() + " modifiers: " + e.getModifiersEx());
      }
    });

    JLabel mouseEventsLabel = new JLabel("MouseEvents");
    TestFrame.showTestFrame(mouseEventsLabel);
    mouseEventsLabel.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        checkEvent(e);
      }

      public void mouseReleased(MouseEvent e) {
        checkEvent(e);
      }

      public void mouseEntered(MouseEvent e) {
        checkEvent(e);
      }

      void checkEvent(MouseEvent e) {
        System.out.println("e.getModifiersEx() = " + e.getModifiersEx());
      }
    });
  }

  public static boolean containsModifier(InputEvent ev, int modifier) {
    // True only if every bit of modifier is set: 192 (CTRL_DOWN_MASK 128 | SHIFT_DOWN_MASK 64)
    // needs both keys held, and 0 is always true.
    return (ev.getModifiersEx() & modifier) == modifier;
  }
  
  private static class TestAction extends AbstractAction {
    private int key;
    private int modifiers;
    private boolean onRelease;

    public TestAction(String name, int key, int modifiers, boolean onRelease) {
      // This key stroke is the accelerator that bind reads; the fields only feed the printout.
      super(name, KeyStroke.getKeyStroke(key, modifiers, onRelease));
      this.key = key;
      this.modifiers = modifiers;
      this.onRelease = onRelease;
    }

    public void actionPerformed(ActionEvent e) {
      System.out.println(getValue(NAME) + "- key: " + key + " modifiers: " + modifiers + " onRelease: " + onRelease);
    }
  }
}

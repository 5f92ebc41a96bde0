/*
 * Drives the real window on the Swing event thread and checks its results. Each test opens a fresh
 * window in open and disposes it in close. Input goes in through the private text field,
 * checkboxes and combo box, and the work is triggered by clicking the window's own buttons.
 * Results are read back by reflection from the private labels, and from the lamp labels by
 * painting them offscreen.
 */
package lorderel;

import static org.junit.Assert.assertEquals;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The window's jobs, driven through its own buttons and read from its labels (under Xvfb). */
public class LorderelGUITest {

    /** 12 words, 3 sentences with ';' as a sentence end (2 without); repeated 10 times. */
    private static final String TEXT = "Die Universität wurde gestern gegründet. Alle Studierenden lachen laut; es gibt Kaffee. ".repeat(10);
    private LorderelGUI gui;

    /**
     * Like Runnable, but may throw checked exceptions such as the ones reflection raises.
     */
    private interface Edt { void run() throws Exception; }

    /**
     * Runs the block on the event thread and waits for it. A checked exception is wrapped in
     * RuntimeException inside. invokeAndWait wraps whatever escapes in InvocationTargetException,
     * and unwrapping it here lets a failed assertEquals reach JUnit as itself.
     */
    private static void edt(Edt r) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    r.run();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        Field fd = LorderelGUI.class.getDeclaredField(name);
        fd.setAccessible(true);
        return (T) fd.get(gui);
    }

    private String label(String name) throws Exception {
        return this.<JLabel>field(name).getText();
    }

    /** The lamp's colour as the window paints it. */
    private Color lamp(String name) throws Exception {
        // BufferedImage rejects a zero width or height, so this relies on the window having been
        // shown and laid out in open.
        JLabel lamp = field(name);
        BufferedImage shot = new BufferedImage(lamp.getWidth(), lamp.getHeight(), BufferedImage.TYPE_INT_RGB);
        lamp.paint(shot.getGraphics());
        return new Color(shot.getRGB(lamp.getWidth() / 2, lamp.getHeight() / 2));
    }

    private void calculate(String text) throws Exception {
        this.<JTextComponent>field("s_textfield").setText(text);
        // doClick runs the button's listeners at once on this thread, so the labels can be read on
        // the next line.
        this.<AbstractButton>field("bt_calculate").doClick();
    }

    @Before
    public void open() throws Throwable {
        edt(() -> {
            gui = new LorderelGUI();
            gui.setVisible(true);
        });
    }

    @After
    public void close() throws Throwable {
        edt(() -> gui.dispose());
    }

    @Test
    public void calculateFillsLabelsLampAndTime() throws Throwable {
        edt(() -> {
            // TEXT has 12 words × 10 = 120 words and 3 × 10 = 30 sentences. Getting 30 means ';'
            // ends a sentence in the window's starting state.
            calculate(TEXT);
            assertEquals("120", label("words_value"));
            assertEquals("30", label("sentences_value"));
            assertEquals("2.47", label("gsmog_value"));
            assertEquals("3.73", label("rix_value"));
            assertEquals("6.08", label("dwords_value"));
            assertEquals("54.0", label("lix_value"));
            assertEquals("49.25", label("flesch_value"));
            assertEquals("6.23", label("wstf_value"));
            assertEquals("4.0", label("dsentences_value"));
            // One passive clause per repetition gives 10 of 30 sentences, shown as 33.33%.
            assertEquals("10 (33.33%)", label("passiv_value"));
            assertEquals("12", label("types_value"));
            // 12 types / 120 words = 0.1 is shown as 0.12, so this ratio is not types divided by
            // words.
            assertEquals("0.12", label("ttr_value"));
            assertEquals("40", label("onesyllab_value"));
            assertEquals("50", label("twosyllab_value"));
            assertEquals("20", label("threesyllab_value"));
            // Only the orange lamp is lit. Unlit lamps paint gray.
            assertEquals(Color.ORANGE, lamp("img_orange"));
            assertEquals(Color.GRAY, lamp("img_red"));
            assertEquals(Color.GRAY, lamp("img_green"));
            assertEquals("ca. 3 Minuten ", label("time_value1"));
        });
    }

    @Test
    public void checkboxesChangeSentenceEndOnNextCalculation() throws Throwable {
        edt(() -> {
            String text = "Eins: zwei; drei. Vier: fünf.";
            Checkbox sp = field("cb_checkSP"), dp = field("cb_checkDP");
            calculate(text);
            // The starting state yields 3 for this text, the same as the semicolon-only pattern in
            // texttoolsTest.
            assertEquals("3", label("sentences_value"));
            dp.setState(true);
            // Toggling a checkbox does not recount. The change only shows after the next click.
            assertEquals("3", label("sentences_value"));
            calculate(text);
            assertEquals("5", label("sentences_value"));
            sp.setState(false);
            calculate(text);
            assertEquals("4", label("sentences_value"));
            dp.setState(false);
            calculate(text);
            assertEquals("2", label("sentences_value"));
        });
    }

    @Test
    public void regexFieldCountsMatches() throws Throwable {
        edt(() -> {
            JTextComponent regex = field("t_regex");
            regex.setText("\\bKaffee\\b");
            calculate(TEXT);
            assertEquals("10", label("regex_value"));
            regex.setText("(Kaffee");
            calculate(TEXT);
            // An unbalanced pattern yields 0 rather than an error.
            assertEquals("0", label("regex_value"));
        });
    }

    @Test
    public void clipboardPastesAndCalculates() throws Throwable {
        // Fills the system clipboard from the test thread before the click that reads it.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(TEXT), null);
        edt(() -> {
            this.<AbstractButton>field("bt_clipboard").doClick();
            assertEquals(TEXT, this.<JTextComponent>field("s_textfield").getText());
            assertEquals("120", label("words_value"));
        });
    }

    @Test
    public void clearResetsAsDocumented() throws Throwable {
        edt(() -> {
            calculate("Er hofft, zu gewinnen. Die Prüfung ist schwer.");
            // The comma clause is counted as the one infinitive of the two sentences.
            assertEquals("1 (50.0%)", label("infinitive_value"));
            String time = label("time_value1");
            this.<AbstractButton>field("bt_clear").doClick();
            assertEquals("", this.<JTextComponent>field("s_textfield").getText());
            assertEquals("0", label("gsmog_value"));
            assertEquals("0", label("words_value"));
            assertEquals("0.0", label("dwords_value"));
            assertEquals("0.0%", label("lexic_density_value"));
            assertEquals("0 (0.0%)", label("subordinates_value"));
            assertEquals(Color.GRAY, lamp("img_red"));
            assertEquals(Color.GRAY, lamp("img_orange"));
            assertEquals(Color.GRAY, lamp("img_green"));
            // Clear leaves the infinitive label as it was.
            assertEquals("1 (50.0%)", label("infinitive_value"));
            this.<JComboBox<?>>field("bt_class").setSelectedIndex(5);
            // After clear, a grade change leaves the reading time and the lamps as they were.
            assertEquals(time, label("time_value1"));
            assertEquals(Color.GRAY, lamp("img_green"));
        });
    }

    @Test
    public void gradeChangeRelightsLampAndTime() throws Throwable {
        edt(() -> {
            calculate(TEXT);
            this.<JTextComponent>field("s_textfield").setText("Kurz.");
            // Changing the grade re-lights the lamps and redoes the time from the last
            // calculation, not from the text now in the field. That is why the words stay at 120
            // even though the field holds "Kurz.".
            this.<JComboBox<?>>field("bt_class").setSelectedIndex(2);
            assertEquals(Color.GREEN, lamp("img_green"));
            assertEquals(Color.GRAY, lamp("img_orange"));
            assertEquals(Color.GRAY, lamp("img_red"));
            assertEquals("ca. 1 Minuten ", label("time_value1"));
            assertEquals("für einen durchschnittlichen Schüler der 3. Klasse.", label("time_value2"));
            assertEquals("120", label("words_value"));
        });
    }
}

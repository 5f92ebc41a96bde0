/*
 * Checks the text statistics class directly: sentence splitting under each sentence-end pattern,
 * syllable classes and the formulas built on them, type counting, rounding, empty input and regex
 * counting. set_text fills the counts that the other calls then read, so it always comes first.
 */
package lorderel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the window's results rest on. */
public class texttoolsTest {

    private final texttools t = new texttools();

    /**
     * Swaps the sentence pattern in before set_text, since the count is taken when the text is
     * set. i_sentences is a double, hence the zero delta in the asserts.
     */
    private double sentences(java.util.regex.Pattern p, String text) {
        t.pat_sentpattern = p;
        t.set_text(text);
        return t.i_sentences;
    }

    @Test
    public void sentenceSplitFollowsCheckboxPattern() {
        String text = "Eins: zwei; drei. Vier: fünf";
        assertEquals(2, sentences(t.pat_sentpattern_def, text), 0);
        assertEquals(3, sentences(t.pat_sentpattern_sp, text), 0);
        assertEquals(4, sentences(t.pat_sentpattern_dp, text), 0);
        assertEquals(5, sentences(t.pat_sentpattern_spdp, text), 0);
        // "?!" and "..." each end one sentence, and the unterminated "Nein" still counts as one.
        assertEquals(3, sentences(t.pat_sentpattern_def, "Was?! Ja... Nein"), 0);
    }

    @Test
    public void syllablesAndTheFormulasUsingThem() {
        // Haus 1, Häuser 2, Universität 5, Eier 1, Straße 2, Banane 3, Schifffahrt 2, BMW 1
        t.set_text("Haus Häuser Universität Eier Straße Banane Schifffahrt BMW.");
        assertEquals(3, t.count_wordswithsyllabes_exact(1));
        assertEquals(3, t.count_wordswithsyllabes_exact(2));
        assertEquals(2, t.count_wordswithsyllabes_morethan(2));
        assertEquals(1, t.count_wordswithsyllabes_morethan(3));
        assertEquals(3.48, t.gsmog(), 0);   // sqrt(1 * 30 / 1) - 2: more than three syllables
        assertEquals(7.29, t.wstf(), 0);    // 0.2656 * 8 + 0.2744 * 25 - 1.693: three or more
        // Five of the eight words have six or more letters.
        assertEquals(70.5, t.lix(), 0);     // 8 + 100 * 5 / 8: six or more letters
    }

    @Test
    public void typesBelowAndAbove100Words() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            sb.append("w").append(i % 30).append(' ');
        }
        t.set_text(sb.toString());
        // 60 words cycle through 30 distinct ones, so the ratio is 30/60 = 0.5.
        assertEquals(30, t.typenize(0));
        assertEquals(0.5, t.i_types / t.i_words, 0);
        sb.setLength(0);
        for (int i = 0; i < 100; i++) {
            sb.append("W").append(i % 60).append(' ');
        }
        for (int i = 0; i < 100; i++) {
            sb.append("w").append(60 + i % 20).append(' ');
        }
        t.set_text(sb.toString());
        assertEquals(80, t.typenize(0));
        // 60 is the number of distinct words among the first 100, all from W0..W59.
        assertEquals(60, t.typenize(100));
        assertEquals(80, t.i_types, 0);
        // (60 + 80 − 100·80/200) / 200 = (60 + 80 − 40) / 200 = 0.5.
        assertEquals(0.5, (t.typenize(100) + t.i_types - 100.0 * t.i_types / t.i_words) / t.i_words, 0);
    }

    @Test
    public void rundenRoundsHalfUpAndZeroesNaN() {
        // 1.005 × 100 evaluates to 100.49999999999999 in double, so Math.round alone would give
        // 1.0.
        assertEquals(1.01, texttools.runden(1.005, 2), 0);
        assertEquals(8.0, texttools.runden(7.5, 0), 0);
        assertEquals(0.0, texttools.runden(0.0 / 0.0, 2), 0);
    }

    @Test
    public void whitespaceOnlyTextGivesZeros() {
        // Setting a real text first shows that the following set_text replaces its counts.
        t.set_text("Die Prüfung wurde gestern geschrieben, weil es sein muss.");
        t.set_text(" \n\t ");
        assertEquals(0, t.i_words + t.i_sentences + t.i_types, 0);
        assertEquals(0, t.gsmog() + t.rix() + t.lix() + t.flesch() + t.wstf() + t.dwords() + t.dsentences()
                + t.lexical_density() + t.time(12), 0);
        assertEquals(0, t.passiv() + t.subordinates() + t.infinitive() + t.substantives() + t.phrases()
                + t.fillers() + t.abbreviations() + t.pronouns() + t.typenize(0) + t.typenize(100)
                + t.count_wordswithsyllabes_exact(1) + t.count_wordswithsyllabes_morethan(0) + t.findregex("\\w"));
    }

    @Test
    public void regexCountsMatchesAndToleratesEmptyOrInvalid() {
        t.set_text("Der Hund und der Bär.");
        assertEquals(1, t.findregex("der"));
        assertEquals(2, t.findregex("(?i)der"));
        // An empty pattern counts 0, not a match at every position.
        assertEquals(0, t.findregex(""));
        assertEquals(0, t.findregex("(der"));
    }
}

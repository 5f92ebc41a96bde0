package lorderel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Counts and readability measures of one German text, as shown by LorderelGUI. set_text hands
 * over the text and resets everything, so one instance serves every calculation. Metrics whose
 * denominator is 0 (no words or no sentences) give 0; formulas are rounded to 2 decimals so they
 * fit the 50-pixel labels.
 */
public class texttools {

    /** Neither box checked: '.', '!' and '?' end a sentence; "..." or "?!" end it once. */
    public Pattern pat_sentpattern_def = Pattern.compile("[.!?]+");
    /** ';' checked: a semicolon also ends a sentence. */
    public Pattern pat_sentpattern_sp = Pattern.compile("[.!?;]+");
    /** ':' checked: a colon also ends a sentence. */
    public Pattern pat_sentpattern_dp = Pattern.compile("[.!?:]+");
    /** Both boxes checked. */
    public Pattern pat_sentpattern_spdp = Pattern.compile("[.!?;:]+");
    /**
     * The pattern set_text splits with. The GUI assigns one of the four above before each
     * set_text; without the GUI it stays at pat_sentpattern_def.
     */
    public Pattern pat_sentpattern = pat_sentpattern_def;

    /** Number of words of the last text. Double, because the GUI divides by it. */
    public double i_words;
    /** Number of sentences: split parts that hold at least one letter or digit. */
    public double i_sentences;
    /** Number of distinct words (case-insensitive) of the whole last text. */
    public double i_types;

    /** A word: letters or digits, with inner hyphens or apostrophes. */
    private static final Pattern pat_word = Pattern.compile("[\\p{L}\\p{N}]+(?:[-'’][\\p{L}\\p{N}]+)*");
    private static final Pattern pat_vowels = Pattern.compile("[aeiouyäöüàáâèéêìíîòóôùúû]+");
    private static final Pattern pat_werden = Pattern.compile("(?iU)\\b(werde|wirst|wird|werden|werdet|wurde|wurdest|wurden|wurdet|würde|würdest|würden|würdet|worden)\\b");
    private static final Pattern pat_participle = Pattern.compile("(?U)\\b(\\p{L}*ge\\p{L}+(t|en)|\\p{L}+iert)\\b");
    private static final Pattern pat_subordinate = Pattern.compile("(?iU)\\b(dass|daß|weil|obwohl|obgleich|wenn|falls|als|ob|nachdem|bevor|ehe|während|seit|seitdem|damit|sodass|indem|sobald|solange|sofern)\\b"
            + "|,\\s*(der|die|das|dem|den|deren|dessen|denen|welche[rsmn]?|wo|was|wer|warum|wie)\\b");
    private static final Pattern pat_infinitive = Pattern.compile("(?U)\\bzu\\s+(?!den\\b|denen\\b|ihnen\\b)\\p{Ll}+e?n\\b|\\b\\p{Ll}+zu\\p{Ll}+en\\b|(?i)\\b(um|ohne|statt|anstatt)\\b.*\\bzu\\b");
    private static final Pattern pat_substantive = Pattern.compile("(?U)\\b\\p{Lu}\\p{L}*(ung|ungen|heit|heiten|keit|keiten|schaft|schaften|tion|tionen|ität|itäten|nis|nisse|ismus)\\b");
    private static final Pattern pat_phrases = Pattern.compile("(?iU)\\b(im Rahmen|in Bezug auf|im Hinblick auf|meines Erachtens|an und für sich|nach wie vor|in der Tat|im Grunde genommen|alles in allem|zum jetzigen Zeitpunkt|unter Umständen|last but not least)\\b");
    private static final Pattern pat_fillers = Pattern.compile("(?iU)\\b(eigentlich|halt|eben|ja|mal|wohl|gewissermaßen|sozusagen|irgendwie|quasi|ziemlich|durchaus|natürlich|einfach|ganz|schon|nun|also|eher|etwa|gar|überhaupt|vielleicht|wirklich)\\b");
    private static final Pattern pat_abbreviations = Pattern.compile("(?U)(?<!\\p{L})(?:\\p{L}{1,3}\\.){2,}|\\b(usw|bzw|etc|vgl|ggf|evtl|ca|Nr|Dr|Prof|inkl)\\.|\\b\\p{Lu}{2,}\\b");
    private static final Pattern pat_pronouns = Pattern.compile("(?iU)\\b(ich|du|er|sie|es|wir|ihr|mich|dich|ihn|uns|euch|mir|dir|ihm|ihnen|sich)\\b");
    /** Function words; every other word counts as a content word for lexical_density. */
    private static final Set<String> set_functionwords = new HashSet<>(Arrays.asList(
            "der", "die", "das", "des", "dem", "den", "ein", "eine", "einer", "eines", "einem", "einen",
            "ich", "du", "er", "sie", "es", "wir", "ihr", "mich", "dich", "ihn", "uns", "euch", "mir", "dir", "ihm", "ihnen", "sich", "man",
            "mein", "dein", "sein", "unser", "euer", "dieser", "diese", "dieses", "jener", "welcher", "welche", "welches",
            "in", "im", "an", "am", "auf", "aus", "bei", "beim", "mit", "nach", "von", "vom", "zu", "zum", "zur", "für", "über", "unter",
            "vor", "hinter", "neben", "zwischen", "durch", "gegen", "ohne", "um", "bis", "seit", "wegen", "trotz",
            "und", "oder", "aber", "denn", "sondern", "dass", "weil", "wenn", "als", "ob", "obwohl", "damit", "während", "nicht", "auch", "so", "wie",
            "bin", "bist", "ist", "sind", "seid", "war", "warst", "waren", "wart", "gewesen", "habe", "hast", "hat", "haben", "habt", "hatte", "hatten", "gehabt",
            "werde", "wirst", "wird", "werden", "werdet", "wurde", "wurden", "worden", "kann", "kannst", "können", "könnt", "konnte", "konnten",
            "muss", "musst", "müssen", "musste", "mussten", "soll", "sollst", "sollen", "sollte", "sollten", "will", "willst", "wollen", "wollte", "wollten",
            "darf", "darfst", "dürfen", "durfte", "durften", "mag", "magst", "mögen", "möchte", "möchten"));
    /**
     * Words per minute read by an average pupil of grades 1 to 12. An assumption from common
     * reading-fluency guidance (about 150 at the end of primary school, 200 and more later).
     */
    private static final double[] db_wpm = {40, 70, 100, 130, 140, 150, 160, 170, 180, 190, 200, 210};

    private String s_text = "";
    private final List<String> l_words = new ArrayList<>();
    private final List<String> l_sentences = new ArrayList<>();

    /**
     * Takes a new text and recounts words, sentences and types with the current pat_sentpattern.
     * Nothing of an earlier text is kept.
     */
    public void set_text(String text) {
        s_text = text == null ? "" : text;
        l_words.clear();
        l_sentences.clear();
        Matcher m = pat_word.matcher(s_text);
        while (m.find()) {
            l_words.add(m.group());
        }
        for (String s : pat_sentpattern.split(s_text)) {
            if (pat_word.matcher(s).find()) {
                l_sentences.add(s);
            }
        }
        i_words = l_words.size();
        i_sentences = l_sentences.size();
        typenize(0);
    }

    /** gSMOG = SQRT(words with more than three syllables * 30 / sentences) - 2. */
    public double gsmog() {
        return i_sentences == 0 ? 0 : runden(Math.sqrt(count_wordswithsyllabes_morethan(3) * 30.0 / i_sentences) - 2, 2);
    }

    /**
     * RIX = sqrt(dsentences + dwords) + sqrt(passive + subordinate + nominalisation index) - 0.260;
     * each index is that count per sentence.
     */
    public double rix() {
        if (i_sentences == 0) {
            return 0;
        }
        return runden(Math.sqrt(quota(i_words, i_sentences) + quota(letters(), i_words))
                + Math.sqrt((passiv() + subordinates() + substantives()) / i_sentences) - 0.260, 2);
    }

    /** LIX = average sentence length + percentage of words with 6 or more letters. */
    public double lix() {
        int i_long = 0;
        for (String w : l_words) {
            if (letters(w) >= 6) {
                i_long++;
            }
        }
        return runden(quota(i_words, i_sentences) + 100.0 * quota(i_long, i_words), 2);
    }

    /** German Flesch (Amstad): 180 - average sentence length - 58.5 * syllables per word. */
    public double flesch() {
        if (i_words == 0) {
            return 0;
        }
        int i_syllables = 0;
        for (String w : l_words) {
            i_syllables += syllables(w);
        }
        return runden(180 - quota(i_words, i_sentences) - 58.5 * i_syllables / i_words, 2);
    }

    /** Fourth Wiener Sachtextformel: 0.2656 * words/sentences + 0.2744 * percent of words with 3 or more syllables - 1.693. */
    public double wstf() {
        if (i_words == 0) {
            return 0;
        }
        return runden(0.2656 * quota(i_words, i_sentences) + 0.2744 * 100.0 * count_wordswithsyllabes_morethan(2) / i_words - 1.693, 2);
    }

    /** Average word length in letters. */
    public double dwords() {
        return runden(quota(letters(), i_words), 2);
    }

    /** Average sentence length in words. */
    public double dsentences() {
        return runden(quota(i_words, i_sentences), 2);
    }

    /** Percentage of content words, i.e. words not on the function-word list. */
    public double lexical_density() {
        int i_content = 0;
        for (String w : l_words) {
            if (!set_functionwords.contains(w.toLowerCase(Locale.GERMAN))) {
                i_content++;
            }
        }
        return runden(100.0 * quota(i_content, i_words), 2);
    }

    /** Sentences holding a form of "werden" together with a past participle. */
    public int passiv() {
        int n = 0;
        for (String s : l_sentences) {
            if (pat_werden.matcher(s).find() && pat_participle.matcher(s).find()) {
                n++;
            }
        }
        return n;
    }

    /** Sentences with a subordinating conjunction, or a comma followed by a relative or question word. */
    public int subordinates() {
        return sentences_with(pat_subordinate);
    }

    /** Sentences with an infinitive construction: "zu" + infinitive, "anzufangen", um/ohne/statt ... zu. */
    public int infinitive() {
        return sentences_with(pat_infinitive);
    }

    /** Capitalised words ending in -ung, -heit, -keit, -schaft, -tion, -ität, -nis or -ismus. */
    public int substantives() {
        return occurrences(pat_substantive);
    }

    /**
     * Reading time in minutes of the last text for a pupil of the given grade (1 to 12; other
     * values are taken as the nearest grade).
     */
    public double time(int grade) {
        return i_words / db_wpm[Math.max(1, Math.min(12, grade)) - 1];
    }

    /** Occurrences of stock phrases ("im Rahmen", "nach wie vor", ...). */
    public int phrases() {
        return occurrences(pat_phrases);
    }

    /** Occurrences of filler words ("eigentlich", "halt", "sozusagen", ...). */
    public int fillers() {
        return occurrences(pat_fillers);
    }

    /** Occurrences of abbreviations: dotted ones (z.B.), listed ones (usw., Nr.) and acronyms (EU). */
    public int abbreviations() {
        return occurrences(pat_abbreviations);
    }

    /** Occurrences of personal and reflexive pronouns (ich, du, ..., mich, ..., sich). */
    public int pronouns() {
        return occurrences(pat_pronouns);
    }

    /**
     * Returns the number of distinct words (case-insensitive) among the first n words, n &lt;= 0
     * meaning the whole text. i_types is always set to the whole-text count.
     */
    public int typenize(int n) {
        Set<String> set_types = new HashSet<>();
        int i_first = -1;
        for (int i = 0; i < l_words.size(); i++) {
            if (i == n) {
                i_first = set_types.size();
            }
            set_types.add(l_words.get(i).toLowerCase(Locale.GERMAN));
        }
        i_types = set_types.size();
        return n > 0 && i_first >= 0 ? i_first : set_types.size();
    }

    /** Words with exactly n syllables. */
    public int count_wordswithsyllabes_exact(int n) {
        int i = 0;
        for (String w : l_words) {
            if (syllables(w) == n) {
                i++;
            }
        }
        return i;
    }

    /** Words with more than n syllables. */
    public int count_wordswithsyllabes_morethan(int n) {
        int i = 0;
        for (String w : l_words) {
            if (syllables(w) > n) {
                i++;
            }
        }
        return i;
    }

    /** Matches of the regular expression in the text; an empty or invalid expression gives 0. */
    public int findregex(String regex) {
        if (regex == null || regex.isEmpty()) {
            return 0;
        }
        try {
            return occurrences(Pattern.compile(regex));
        } catch (PatternSyntaxException ex) {
            return 0;
        }
    }

    /** Rounds half up to the given number of decimals; NaN and infinity give 0.0. */
    public static double runden(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0.0;
        }
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /** Syllables of a word: groups of vowels, at least one. */
    private static int syllables(String word) {
        Matcher m = pat_vowels.matcher(word.toLowerCase(Locale.GERMAN));
        int n = 0;
        while (m.find()) {
            n++;
        }
        return Math.max(1, n);
    }

    private static int letters(String word) {
        return word.replaceAll("[^\\p{L}]", "").length();
    }

    private int letters() {
        int n = 0;
        for (String w : l_words) {
            n += letters(w);
        }
        return n;
    }

    private static double quota(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    private int sentences_with(Pattern p) {
        int n = 0;
        for (String s : l_sentences) {
            if (p.matcher(s).find()) {
                n++;
            }
        }
        return n;
    }

    private int occurrences(Pattern p) {
        Matcher m = p.matcher(s_text);
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }
}

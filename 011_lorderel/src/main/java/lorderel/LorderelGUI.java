/*
 * Builds and runs a fixed-size Swing window where a text is typed or pasted, analysed on demand,
 * and shown as a set of text metrics plus a three-lamp signal for a chosen school grade. The three
 * buttons and the grade selector all report to this frame, which dispatches each event by its
 * source to a private handler. The calculate handler picks a sentence pattern from the two
 * checkboxes, hands the text to the shared texttools instance, writes each returned figure into
 * its value label, and keeps the gsmog result in db_gsmog. set_signal later compares that stored
 * value with the selected grade. It must be called with 0 before any nonzero call, because a
 * nonzero call changes one lamp image and never puts the other two back.
 */
package lorderel;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * The heart of Lorderel
 */
public class LorderelGUI extends javax.swing.JFrame implements ActionListener, ItemListener {

    /**
     * Last gsmog result, 0.0 until the first calculation. The calculate handler writes it;
     * set_signal reads it. The grade selector reuses it without recalculating, so it keeps the
     * figure of the last analysed text even after the text area is edited or cleared.
     */
    public double db_gsmog;

    /**
     * Builds every component before the frame is shown; main constructs the frame on the event
     * dispatch thread.
     */
    public LorderelGUI() {
        initComponents();
    }
    /**
     * Field initializers run before the constructor body, so this instance already exists when
     * initComponents wires the listeners. One instance serves every calculation: its sentence
     * pattern field is reassigned and its text replaced on each run, and its count fields are read
     * after its methods have been called.
     */
    public texttools obj_texttools = new texttools();

    // Variables declaration - do not modify                     
    private javax.swing.JLabel abbreviations;
    private javax.swing.JLabel abbreviations_value;
    /**
     * Pressing it starts the analysis; the clipboard handler also triggers it through doClick.
     */
    private javax.swing.JButton bt_calculate;
    /**
     * Grade selector despite the bt_ prefix; every reader turns its selected index 0 to 11 into
     * grade index + 1.
     */
    private javax.swing.JComboBox<String> bt_class;
    private javax.swing.JButton bt_clear;
    private javax.swing.JButton bt_clipboard;
    /**
     * AWT checkbox captioned ":"; together with cb_checkSP it chooses one of four sentence
     * patterns. Neither checkbox has a listener, so toggling one changes nothing until the next
     * calculation.
     */
    private java.awt.Checkbox cb_checkDP;
    private java.awt.Checkbox cb_checkSP;
    private javax.swing.JLabel dsentences;
    private javax.swing.JLabel dsentences_value;
    private javax.swing.JLabel dwords;
    private javax.swing.JLabel dwords_value;
    private javax.swing.JLabel fillers;
    private javax.swing.JLabel fillers_value;
    private javax.swing.JLabel flesch;
    private javax.swing.JLabel flesch_value;
    private javax.swing.JLabel gsmog;
    private javax.swing.JLabel gsmog_value;
    /**
     * The three lamps of the signal panel; set_signal swaps their icons between the base images
     * and a second image per lamp.
     */
    private javax.swing.JLabel img_green;
    private javax.swing.JLabel img_orange;
    private javax.swing.JLabel img_lorderel;
    private javax.swing.JLabel img_red;
    private javax.swing.JLabel imginfo_flesch;
    private javax.swing.JLabel imginfo_gsmog;
    private javax.swing.JLabel imginfo_lix;
    private javax.swing.JLabel imginfo_regex;
    private javax.swing.JLabel imginfo_rix;
    private javax.swing.JLabel imginfo_wstf;
    private javax.swing.JLabel infinitive;
    private javax.swing.JLabel infinitive_value;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lb_authors;
    private javax.swing.JLabel lb_chairdidactics;
    private javax.swing.JLabel lb_lorderel_name;
    private javax.swing.JLabel lb_lorderel_name_expl;
    private javax.swing.JLabel lexic_density;
    private javax.swing.JLabel lexic_density_value;
    private javax.swing.JLabel lix;
    private javax.swing.JLabel lix_value;
    private javax.swing.JLabel onesyllab;
    private javax.swing.JLabel onesyllab_value;
    private javax.swing.JSeparator p_seperator2;
    private javax.swing.JSeparator p_seperator3;
    private javax.swing.JSeparator p_seperator4;
    private javax.swing.JSeparator p_seperator5;
    private javax.swing.JSeparator p_seperator6;
    private javax.swing.JPanel p_signal;
    private javax.swing.JPanel p_top_grey;
    private javax.swing.JPanel p_top_heidenelke;
    private javax.swing.JLabel passiv;
    private javax.swing.JLabel passiv_value;
    private javax.swing.JLabel phrases;
    private javax.swing.JLabel phrases_value;
    private javax.swing.JLabel pronouns;
    private javax.swing.JLabel pronouns_value;
    private javax.swing.JLabel regex_value;
    private javax.swing.JLabel rix;
    private javax.swing.JLabel rix_value;
    /**
     * Input text. Its whole content is passed to texttools on each calculation, and an empty area
     * makes the calculate handler stop after resetting the lamps.
     */
    private javax.swing.JTextArea s_textfield;
    private javax.swing.JLabel sentences;
    private javax.swing.JLabel sentences_value;
    private javax.swing.JLabel subordinates;
    private javax.swing.JLabel subordinates_value;
    private javax.swing.JLabel substantives;
    private javax.swing.JLabel substantives_value;
    /**
     * Holds the pattern passed to findregex; it is read only when a calculation runs.
     */
    private javax.swing.JTextField t_regex;
    private javax.swing.JLabel threesyllab;
    private javax.swing.JLabel threesyllab_value;
    /**
     * time_value1 shows the reading-time figure and time_value2 the grade it was computed for;
     * both are rewritten on calculation and on a grade change.
     */
    private javax.swing.JLabel time1;
    private javax.swing.JLabel time_value1;
    private javax.swing.JLabel time_value2;
    private javax.swing.JLabel regex;
    private javax.swing.JLabel ttr;
    private javax.swing.JLabel ttr_value;
    private javax.swing.JLabel twosyllab;
    private javax.swing.JLabel twosyllab_value;
    private javax.swing.JLabel types;
    private javax.swing.JLabel types_value;
    private javax.swing.JLabel words;
    private javax.swing.JLabel words_value;
    private javax.swing.JLabel wstf;
    private javax.swing.JLabel wstf_value;
    // End of variables declaration                   

    private void initComponents() {

        // Components are created first and configured below. Each is then placed at fixed pixel
        // coordinates (x, y, width, height) in the absolute layout, where -1 leaves that dimension
        // to the component's preferred size, so moving any control means editing its constraints
        // by hand.
        p_top_grey = new javax.swing.JPanel();
        p_top_heidenelke = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        s_textfield = new javax.swing.JTextArea();
        bt_class = new javax.swing.JComboBox<>();
        bt_calculate = new javax.swing.JButton();
        bt_clear = new javax.swing.JButton();
        bt_clipboard = new javax.swing.JButton();
        img_lorderel = new javax.swing.JLabel();
        lb_lorderel_name = new javax.swing.JLabel();
        lb_lorderel_name_expl = new javax.swing.JLabel();
        lb_chairdidactics = new javax.swing.JLabel();
        lb_authors = new javax.swing.JLabel();
        p_signal = new javax.swing.JPanel();
        img_red = new javax.swing.JLabel();
        img_orange = new javax.swing.JLabel();
        img_green = new javax.swing.JLabel();
        cb_checkDP = new java.awt.Checkbox();
        cb_checkSP = new java.awt.Checkbox();
        words = new javax.swing.JLabel();
        rix = new javax.swing.JLabel();
        rix_value = new javax.swing.JLabel();
        sentences = new javax.swing.JLabel();
        sentences_value = new javax.swing.JLabel();
        p_seperator2 = new javax.swing.JSeparator();
        dwords = new javax.swing.JLabel();
        dwords_value = new javax.swing.JLabel();
        lexic_density = new javax.swing.JLabel();
        lexic_density_value = new javax.swing.JLabel();
        gsmog = new javax.swing.JLabel();
        gsmog_value = new javax.swing.JLabel();
        dsentences = new javax.swing.JLabel();
        dsentences_value = new javax.swing.JLabel();
        passiv = new javax.swing.JLabel();
        passiv_value = new javax.swing.JLabel();
        subordinates = new javax.swing.JLabel();
        subordinates_value = new javax.swing.JLabel();
        substantives = new javax.swing.JLabel();
        substantives_value = new javax.swing.JLabel();
        p_seperator3 = new javax.swing.JSeparator();
        p_seperator4 = new javax.swing.JSeparator();
        words_value = new javax.swing.JLabel();
        p_seperator5 = new javax.swing.JSeparator();
        p_seperator6 = new javax.swing.JSeparator();
        threesyllab = new javax.swing.JLabel();
        threesyllab_value = new javax.swing.JLabel();
        phrases_value = new javax.swing.JLabel();
        phrases = new javax.swing.JLabel();
        fillers = new javax.swing.JLabel();
        fillers_value = new javax.swing.JLabel();
        abbreviations = new javax.swing.JLabel();
        abbreviations_value = new javax.swing.JLabel();
        pronouns = new javax.swing.JLabel();
        pronouns_value = new javax.swing.JLabel();
        onesyllab = new javax.swing.JLabel();
        onesyllab_value = new javax.swing.JLabel();
        twosyllab = new javax.swing.JLabel();
        twosyllab_value = new javax.swing.JLabel();
        lix = new javax.swing.JLabel();
        lix_value = new javax.swing.JLabel();
        flesch = new javax.swing.JLabel();
        flesch_value = new javax.swing.JLabel();
        wstf = new javax.swing.JLabel();
        wstf_value = new javax.swing.JLabel();
        imginfo_rix = new javax.swing.JLabel();
        imginfo_wstf = new javax.swing.JLabel();
        imginfo_gsmog = new javax.swing.JLabel();
        imginfo_regex = new javax.swing.JLabel();
        imginfo_flesch = new javax.swing.JLabel();
        time_value1 = new javax.swing.JLabel();
        time1 = new javax.swing.JLabel();
        time_value2 = new javax.swing.JLabel();
        infinitive = new javax.swing.JLabel();
        infinitive_value = new javax.swing.JLabel();
        types = new javax.swing.JLabel();
        types_value = new javax.swing.JLabel();
        regex = new javax.swing.JLabel();
        regex_value = new javax.swing.JLabel();
        t_regex = new javax.swing.JTextField();
        ttr = new javax.swing.JLabel();
        ttr_value = new javax.swing.JLabel();
        imginfo_lix = new javax.swing.JLabel();

        // Closing the window ends the program. The frame has a 1000 by 600 minimum and cannot be
        // resized, which the fixed coordinates below depend on.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Lorderel");
        setBounds(new java.awt.Rectangle(0, 0, 1000, 600));
        setMinimumSize(new java.awt.Dimension(1000, 600));
        setPreferredSize(new java.awt.Dimension(100, 600));
        setResizable(false);
        // Absolute positioning for the whole content pane: nothing reflows, and overlapping
        // constraints would overlap on screen.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Header strip: a grey band across x 0 to 600 and a coloured band across 600 to 1000, both
        // 40 pixels high. Their GroupLayouts hold no children, only a stretchable zero gap, so
        // each panel takes whatever size its constraints give it.
        p_top_grey.setBackground(new java.awt.Color(153, 153, 153));

        javax.swing.GroupLayout p_top_greyLayout = new javax.swing.GroupLayout(p_top_grey);
        p_top_grey.setLayout(p_top_greyLayout);
        p_top_greyLayout.setHorizontalGroup(
            p_top_greyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        p_top_greyLayout.setVerticalGroup(
            p_top_greyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        getContentPane().add(p_top_grey, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 600, 40));

        p_top_heidenelke.setBackground(new java.awt.Color(156, 0, 75));

        javax.swing.GroupLayout p_top_heidenelkeLayout = new javax.swing.GroupLayout(p_top_heidenelke);
        p_top_heidenelke.setLayout(p_top_heidenelkeLayout);
        p_top_heidenelkeLayout.setHorizontalGroup(
            p_top_heidenelkeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        p_top_heidenelkeLayout.setVerticalGroup(
            p_top_heidenelkeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        getContentPane().add(p_top_heidenelke, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 0, 400, 40));

        // The scroll pane never shows a horizontal bar; the text area wraps at word boundaries
        // below, so only vertical scrolling is needed.
        jScrollPane2.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true));
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setHorizontalScrollBar(null);
        jScrollPane2.setInheritsPopupMenu(true);
        jScrollPane2.setViewportView(s_textfield);

        s_textfield.setColumns(20);
        s_textfield.setFont(new java.awt.Font("Courier", 0, 12)); // NOI18N
        s_textfield.setLineWrap(true);
        s_textfield.setRows(5);
        s_textfield.setToolTipText("");
        s_textfield.setWrapStyleWord(true);
        s_textfield.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        s_textfield.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        s_textfield.setDoubleBuffered(true);
        s_textfield.setMargin(new java.awt.Insets(10, 10, 10, 10));
        s_textfield.setName("s_textfield"); // NOI18N
        jScrollPane2.setViewportView(s_textfield);

        // The text area fills the left part of the window below the header, from y 90 to 510,
        // leaving room for the controls row at y 520.
        getContentPane().add(jScrollPane2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 580, 420));

        bt_class.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        // Twelve grade entries whose order matters, because each reader maps index 0 to grade 1
        // and index 11 to grade 12. The leading spaces are display only; no code parses the item
        // text.
        bt_class.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"  1. Klasse", "  2. Klasse", "  3. Klasse", "  4. Klasse", "  5. Klasse", "  6. Klasse", "  7. Klasse", "  8. Klasse", "  9. Klasse", "10. Klasse", "11. Klasse", "12. Klasse"}));
        bt_class.setToolTipText("");
        // The frame itself listens; itemStateChanged forwards events from this box to
        // bt_class_statechange.
        bt_class.addItemListener(this);
        // Controls row: grade selector, calculate, clipboard, the two checkboxes and clear all sit
        // at y 520 under the text area.
        getContentPane().add(bt_class, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 520, -1, -1));

        bt_calculate.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        // Images are loaded from /lorderel_img on the classpath. If one is absent, getResource
        // returns null and the ImageIcon constructor throws, so the window is not built.
        bt_calculate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Lorderel-calculate.png"))); // NOI18N
        bt_calculate.setText("Berechnen");
        bt_calculate.setToolTipText("");
        // Like the other two buttons, this one reports to actionPerformed, which tells them apart
        // by event source.
        bt_calculate.addActionListener(this);
        getContentPane().add(bt_calculate, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 520, 110, -1));

        bt_clear.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        bt_clear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Lorderel-clear.png"))); // NOI18N
        bt_clear.setText("Löschen");
        bt_clear.setToolTipText("");
        bt_clear.addActionListener(this);
        getContentPane().add(bt_clear, new org.netbeans.lib.awtextra.AbsoluteConstraints(485, 520, 120, -1));

        bt_clipboard.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        bt_clipboard.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Lorderel-clipboard.png"))); // NOI18N
        bt_clipboard.setText("Zwischenablage");
        bt_clipboard.setToolTipText("");
        bt_clipboard.addActionListener(this);
        getContentPane().add(bt_clipboard, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 520, -1, -1));

        img_lorderel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/LORDEREL-Homepage.png"))); // NOI18N
        img_lorderel.setToolTipText("");
        getContentPane().add(img_lorderel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 48, -1, -1));

        lb_lorderel_name.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 24)); // NOI18N
        lb_lorderel_name.setText("LORDEREL 1.6");
        getContentPane().add(lb_lorderel_name, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 50, -1, 30));

        lb_lorderel_name_expl.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        lb_lorderel_name_expl.setText("Regensburger Analysetool für Texte");
        getContentPane().add(lb_lorderel_name_expl, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 70, -1, -1));

        lb_chairdidactics.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        lb_chairdidactics.setText("Lehrstuhl für Didaktik der deutschen Sprache und Literatur (Uni Rgb)");
        getContentPane().add(lb_chairdidactics, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 50, -1, -1));

        lb_authors.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        lb_authors.setText("Erika Beispiel, Hans Muster");
        getContentPane().add(lb_authors, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 65, -1, -1));

        // Signal panel: a vertical box stacking the red, orange and green lamp images top to
        // bottom in a 50 by 150 area. Each lamp starts with the same image that set_signal state 0
        // restores.
        p_signal.setBackground(new java.awt.Color(208, 227, 202));
        p_signal.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        p_signal.setLayout(new javax.swing.BoxLayout(p_signal, javax.swing.BoxLayout.PAGE_AXIS));

        img_red.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Lorderel-Ampel-gr-rot1.png"))); // NOI18N
        img_red.setSize(new java.awt.Dimension(50, 50));
        p_signal.add(img_red);

        img_orange.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Lorderel-Ampel-gr-orange1.png"))); // NOI18N
        img_orange.setSize(new java.awt.Dimension(50, 50));
        p_signal.add(img_orange);

        img_green.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Lorderel-Ampel-gr-gruen1.png"))); // NOI18N
        img_green.setSize(new java.awt.Dimension(50, 50));
        p_signal.add(img_green);

        // Placed just right of the text area at the top of the results column.
        getContentPane().add(p_signal, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 90, 50, 150));

        cb_checkDP.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        cb_checkDP.setLabel(":");
        getContentPane().add(cb_checkDP, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 520, 30, 30));

        cb_checkSP.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        cb_checkSP.setLabel(";");
        // Only this checkbox starts checked, so with no change by the user the calculate handler
        // picks pat_sentpattern_sp.
        cb_checkSP.setState(true);
        getContentPane().add(cb_checkSP, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 520, 30, 30));

        // Result area: each metric has a bold caption and a plain value label. The value label is
        // right-aligned in its fixed width and starts at "0". The handlers overwrite the value
        // labels by field name, so captions can move freely.
        words.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        words.setText("Wörter");
        words.setToolTipText("");
        words.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(words, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 120, -1, -1));

        rix.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        rix.setText("RIX");
        rix.setToolTipText("");
        rix.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(rix, new org.netbeans.lib.awtextra.AbsoluteConstraints(830, 90, -1, -1));

        rix_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        rix_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        rix_value.setText("0");
        rix_value.setToolTipText("");
        rix_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        rix_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(rix_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(930, 90, 50, -1));

        sentences.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        sentences.setText("Sätze");
        sentences.setToolTipText("");
        sentences.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(sentences, new org.netbeans.lib.awtextra.AbsoluteConstraints(830, 120, -1, -1));

        sentences_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        sentences_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        sentences_value.setText("0");
        sentences_value.setToolTipText("");
        sentences_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        sentences_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(sentences_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(930, 120, 50, -1));
        getContentPane().add(p_seperator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 140, 310, -1));

        dwords.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        dwords.setText("d. Wortlänge");
        dwords.setToolTipText("");
        dwords.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(dwords, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 160, -1, -1));

        dwords_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        dwords_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        dwords_value.setText("0");
        dwords_value.setToolTipText("");
        dwords_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        dwords_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(dwords_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(760, 160, 40, -1));

        lexic_density.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        lexic_density.setText("Lexikalische Dichte");
        lexic_density.setToolTipText("");
        lexic_density.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(lexic_density, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 200, -1, -1));

        lexic_density_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        lexic_density_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lexic_density_value.setText("0 (0%)");
        lexic_density_value.setToolTipText("");
        lexic_density_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        lexic_density_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(lexic_density_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(890, 200, 90, -1));

        gsmog.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        gsmog.setText("gSmog");
        gsmog.setToolTipText("");
        gsmog.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(gsmog, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 90, -1, -1));

        gsmog_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        gsmog_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        gsmog_value.setText("0");
        gsmog_value.setToolTipText("");
        gsmog_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        gsmog_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(gsmog_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(750, 90, 50, -1));

        dsentences.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        dsentences.setText("d. Satzlänge");
        dsentences.setToolTipText("");
        dsentences.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(dsentences, new org.netbeans.lib.awtextra.AbsoluteConstraints(830, 160, -1, -1));

        dsentences_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        dsentences_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        dsentences_value.setText("0");
        dsentences_value.setToolTipText("");
        dsentences_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        dsentences_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(dsentences_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(910, 160, 70, -1));

        passiv.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        passiv.setText("S. im Passiv");
        passiv.setToolTipText("");
        passiv.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(passiv, new org.netbeans.lib.awtextra.AbsoluteConstraints(830, 180, -1, -1));

        passiv_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        passiv_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        passiv_value.setText("0");
        passiv_value.setToolTipText("");
        passiv_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        passiv_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(passiv_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(900, 180, 80, -1));

        subordinates.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        subordinates.setText("Sätze mit NS");
        subordinates.setToolTipText("");
        subordinates.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(subordinates, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 220, -1, -1));

        subordinates_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        subordinates_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        subordinates_value.setText("0 (0%)");
        subordinates_value.setToolTipText("");
        subordinates_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        subordinates_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(subordinates_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(890, 220, 90, -1));

        substantives.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        substantives.setText("Substantivierg.");
        substantives.setToolTipText("");
        substantives.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(substantives, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 180, -1, -1));

        substantives_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        substantives_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        substantives_value.setText("0");
        substantives_value.setToolTipText("");
        substantives_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        substantives_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(substantives_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(750, 180, 50, -1));
        // The separators split the result column into groups: the indices and averages at the top,
        // the reading time, the word-level counts, and the formula indices with the regex search
        // at the bottom.
        getContentPane().add(p_seperator3, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 255, 380, -1));
        getContentPane().add(p_seperator4, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 420, 380, -1));

        words_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        words_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        words_value.setText("0");
        words_value.setToolTipText("");
        words_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        words_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(words_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(750, 120, 50, -1));
        getContentPane().add(p_seperator5, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 300, 380, -1));
        getContentPane().add(p_seperator6, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 100, 310, -1));

        threesyllab.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        threesyllab.setText("Drei+silber");
        threesyllab.setToolTipText("");
        threesyllab.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(threesyllab, new org.netbeans.lib.awtextra.AbsoluteConstraints(860, 360, -1, -1));

        threesyllab_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        threesyllab_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        threesyllab_value.setText("0");
        threesyllab_value.setToolTipText("");
        threesyllab_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        threesyllab_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(threesyllab_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(930, 360, 50, -1));

        phrases_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        phrases_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        phrases_value.setText("0");
        phrases_value.setToolTipText("");
        phrases_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        phrases_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(phrases_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(690, 320, 50, -1));

        phrases.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        phrases.setText("Floskeln");
        phrases.setToolTipText("");
        phrases.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(phrases, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 320, -1, -1));

        fillers.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        fillers.setText("Füllwörter");
        fillers.setToolTipText("");
        fillers.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(fillers, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 340, -1, -1));

        fillers_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        fillers_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        fillers_value.setText("0");
        fillers_value.setToolTipText("");
        fillers_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        fillers_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(fillers_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(690, 340, 50, -1));

        abbreviations.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        abbreviations.setText("Abkürzungen");
        abbreviations.setToolTipText("");
        abbreviations.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(abbreviations, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 360, -1, -1));

        abbreviations_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        abbreviations_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        abbreviations_value.setText("0");
        abbreviations_value.setToolTipText("");
        abbreviations_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        abbreviations_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(abbreviations_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(690, 360, 50, -1));

        pronouns.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        pronouns.setText("Pronomen");
        pronouns.setToolTipText("");
        pronouns.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(pronouns, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 380, -1, -1));

        pronouns_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        pronouns_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        pronouns_value.setText("0");
        pronouns_value.setToolTipText("");
        pronouns_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        pronouns_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(pronouns_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(690, 380, 50, -1));

        onesyllab.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        onesyllab.setText("Einsilber");
        onesyllab.setToolTipText("");
        onesyllab.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(onesyllab, new org.netbeans.lib.awtextra.AbsoluteConstraints(860, 320, -1, -1));

        onesyllab_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        onesyllab_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        onesyllab_value.setText("0");
        onesyllab_value.setToolTipText("");
        onesyllab_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        onesyllab_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(onesyllab_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(930, 320, 50, -1));

        twosyllab.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        twosyllab.setText("Zweisilber");
        twosyllab.setToolTipText("");
        twosyllab.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(twosyllab, new org.netbeans.lib.awtextra.AbsoluteConstraints(860, 340, -1, -1));

        twosyllab_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        twosyllab_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        twosyllab_value.setText("0");
        twosyllab_value.setToolTipText("");
        twosyllab_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        twosyllab_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(twosyllab_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(930, 340, 50, -1));

        lix.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        lix.setText("LIX");
        lix.setToolTipText("");
        lix.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(lix, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 440, -1, -1));

        lix_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        lix_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lix_value.setText("0");
        lix_value.setToolTipText("");
        lix_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        lix_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(lix_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(690, 440, 50, -1));

        flesch.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        flesch.setText("FLESCH");
        flesch.setToolTipText("");
        flesch.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(flesch, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 460, -1, -1));

        flesch_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        flesch_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        flesch_value.setText("0");
        flesch_value.setToolTipText("");
        flesch_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        flesch_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(flesch_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(690, 460, 50, -1));

        wstf.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        wstf.setText("WSTF");
        wstf.setToolTipText("");
        wstf.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(wstf, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 480, -1, -1));

        wstf_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        wstf_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        wstf_value.setText("0");
        wstf_value.setToolTipText("");
        wstf_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        wstf_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(wstf_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(690, 480, 50, -1));

        // Info icons carry their explanations only as tooltips, several as HTML. They have no
        // listeners and show nothing that is computed.
        imginfo_rix.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Info2.png"))); // NOI18N
        imginfo_rix.setToolTipText("Noch in der Entwicklung: sqrt(dsatzlänge + dwortlänge) + sqrt( (passivindex + nebensatzindex + substantivierungsindex) ) - 0,260");
        imginfo_rix.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        getContentPane().add(imginfo_rix, new org.netbeans.lib.awtextra.AbsoluteConstraints(852, 86, -1, -1));

        imginfo_wstf.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Info2.png"))); // NOI18N
        imginfo_wstf.setToolTipText("<html><b>Vierte Wiener Sachtextformel:</b> entspricht dem Lesealter in Jahren.<br />WSTF =0.2656*(WÖ/SÄ) + 0.2744*DREISILB - 1.693<br /><br />Dabei bedeuten:<br />WÖ:      Anzahl der Wörter im Text<br />SÄ:        Anzahl der Sätze im Text<br />DREISILB:     <u>Prozent</u>satz der Wörter mit 3 oder mehr Silben<br /></html>");
        imginfo_wstf.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        getContentPane().add(imginfo_wstf, new org.netbeans.lib.awtextra.AbsoluteConstraints(660, 478, -1, -1));

        imginfo_gsmog.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Info2.png"))); // NOI18N
        imginfo_gsmog.setToolTipText("<html><b>gSMOG</b><br />entspricht in etwa der Jgst.<br />gSMOG=SQRT(WörtermitmehralsdreiSilben* 30/AnzahlSätze)-2)</html>");
        imginfo_gsmog.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        getContentPane().add(imginfo_gsmog, new org.netbeans.lib.awtextra.AbsoluteConstraints(720, 86, -1, -1));

        imginfo_regex.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Info2.png"))); // NOI18N
        imginfo_regex.setToolTipText("<html><b>Regex (Regular Expressions)</b> erlauben es, nach Schemata und <br />\nAlternativen gleichzeitig zu suchen. Eine Übersicht der Befehle finden Sie hier:<br />\n<a href=\"http://www.rexegg.com/regex-quickstart.html\" title=\"regex\">http://www.rexegg.com/regex-quickstart.html</a></html>");
        imginfo_regex.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        getContentPane().add(imginfo_regex, new org.netbeans.lib.awtextra.AbsoluteConstraints(930, 440, -1, -1));

        imginfo_flesch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Info2.png"))); // NOI18N
        imginfo_flesch.setToolTipText("<html><b>Dt. Flesch (Amstad)</b><br />FLESCH = 180 - DSL - (58,5 * DSW)<br />(DSL=Durschschnittliche Satzlänge, DSW=durchschnittliche Silbenanzahl pro Wort.)<br />0                sehr schwer<br />30–50       schwer<br />50–60       mittelschwer<br />60–70       mittel<br />70–80       mittelleicht<br />80–90       leicht<br />90–100     sehr leicht</html>");
        imginfo_flesch.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        getContentPane().add(imginfo_flesch, new org.netbeans.lib.awtextra.AbsoluteConstraints(670, 458, -1, -1));

        time_value1.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        // The starting texts describe grade 1, which matches the selector's initial index 0.
        time_value1.setText("ca. 0 Minuten");
        time_value1.setToolTipText("");
        time_value1.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(time_value1, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 265, 300, 20));

        time1.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        time1.setText("Lesedauer");
        time1.setToolTipText("");
        time1.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(time1, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 265, -1, 20));

        time_value2.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        time_value2.setText("für einen durchschnittlichen Schüler der Klasse 1.");
        time_value2.setToolTipText("");
        time_value2.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(time_value2, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 280, 360, 20));

        infinitive.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        infinitive.setText("Sätze mit IK");
        infinitive.setToolTipText("");
        infinitive.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(infinitive, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 240, -1, -1));

        infinitive_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        infinitive_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        infinitive_value.setText("0 (0%)");
        infinitive_value.setToolTipText("");
        infinitive_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        infinitive_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(infinitive_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(890, 240, 90, -1));

        types.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        types.setText("Types");
        types.setToolTipText("");
        types.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(types, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 400, -1, -1));

        types_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        types_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        types_value.setText("0");
        types_value.setToolTipText("");
        types_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        types_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(types_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(690, 400, 50, -1));

        regex.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        regex.setText("Regex (s.u.)");
        regex.setToolTipText("");
        regex.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(regex, new org.netbeans.lib.awtextra.AbsoluteConstraints(860, 440, -1, -1));

        regex_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        regex_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        regex_value.setText("0");
        regex_value.setToolTipText("");
        regex_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        regex_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(regex_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(930, 440, 50, -1));

        t_regex.setFont(new java.awt.Font("Courier", 0, 12)); // NOI18N
        t_regex.setAlignmentX(0.0F);
        t_regex.setAlignmentY(0.0F);
        t_regex.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        t_regex.setMaximumSize(new java.awt.Dimension(120, 26));
        t_regex.setMinimumSize(new java.awt.Dimension(120, 26));
        // The regex field sits under its result label in the bottom-right block; its text is not
        // checked until findregex receives it.
        getContentPane().add(t_regex, new org.netbeans.lib.awtextra.AbsoluteConstraints(860, 460, 120, 25));

        ttr.setFont(new java.awt.Font("Frutiger Next LT W1G", 1, 12)); // NOI18N
        ttr.setText("TTR");
        ttr.setToolTipText("");
        ttr.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(ttr, new org.netbeans.lib.awtextra.AbsoluteConstraints(860, 400, -1, -1));

        ttr_value.setFont(new java.awt.Font("Frutiger Next LT W1G", 0, 12)); // NOI18N
        ttr_value.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ttr_value.setText("0");
        ttr_value.setToolTipText("");
        ttr_value.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        ttr_value.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        getContentPane().add(ttr_value, new org.netbeans.lib.awtextra.AbsoluteConstraints(930, 400, 50, -1));

        imginfo_lix.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Info2.png"))); // NOI18N
        imginfo_lix.setToolTipText("<html><b>LIX</b><br />LIX = DSL + PLW.<br />(Durchschnittliche Satzlänge + Prozent Wörter mit 6 oder mehr Buchstaben)<br />20        sehr leicht<br />25<br />30<br />35        leicht<br />40<br />                  45        mittelschwierig<br />50<br />55        schwierig<br />60<br />65        sehr schwierig<br />70</html>");
        imginfo_lix.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        getContentPane().add(imginfo_lix, new org.netbeans.lib.awtextra.AbsoluteConstraints(640, 438, -1, -1));

        // pack() sizes the frame from its content, bounded below by the minimum size set above.
        pack();
    }

    /**
     * Single entry point for all three buttons, dispatched by comparing the event source with each
     * button field; an event from any other source is ignored. A new button needs both
     * addActionListener(this) and a branch here.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == this.bt_calculate) {
            bt_calculateActionPerformed(evt);
        } else if (evt.getSource() == this.bt_clear) {
            bt_clearActionPerformed(evt);
        } else if (evt.getSource() == this.bt_clipboard) {
            bt_clipboardActionPerformed(evt);
        }
    }

    /**
     * A JComboBox fires one deselect and one select event per change, so bt_class_statechange runs
     * twice per grade change. Both runs read the same selected index and leave the same result.
     */
    @Override
    public void itemStateChanged(ItemEvent evt) {
        if (evt.getSource() == this.bt_class) {
            bt_class_statechange(evt);
        }
    }

    /**
     * Sets the lamp images. An argument of 0 keeps the state at 0, which restores all three base
     * images. Any other value makes the state follow the selected grade and the stored db_gsmog.
     */
    private void set_signal(int i_reset) {
        int i_state = 0;
        if (i_reset != 0) {
            // Grade g = index + 1. If g >= db_gsmog - 0.5 the state is 3 (green); if g < db_gsmog
            // - 1.5 it is 1 (red); otherwise it is 2 (orange). For db_gsmog 6.3, grade 6 gives
            // green (6 >= 5.8), grade 5 orange (5 lies between 4.8 and 5.8), and grade 4 red (4 <
            // 4.8). With db_gsmog still 0.0 every grade gives green, since g >= 1 > -0.5.
            if (((bt_class.getSelectedIndex() + 1) >= db_gsmog - 0.5)) {
                i_state = 3;
            } else if (((bt_class.getSelectedIndex() + 1) < db_gsmog - 1.5)) {
                i_state = 1;
            } else {
                i_state = 2;
            }
        }
        // State 0 rebuilds all three base icons. States 1 to 3 load the second image for one lamp
        // only and leave the other two as they were, so each caller resets with 0 first.
        switch (i_state) {
            case 0:
                img_red.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Lorderel-Ampel-gr-rot1.png")));
                img_orange.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Lorderel-Ampel-gr-orange1.png")));
                img_green.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lorderel_img/Lorderel-Ampel-gr-gruen1.png")));
                break;
            case 1:
                // LorderelGUI.class and getClass() resolve the same resource here, because the
                // leading slash makes the path absolute on the classpath.
                img_red.setIcon(new javax.swing.ImageIcon(LorderelGUI.class.getResource("/lorderel_img/Lorderel-Ampel-gr-rot2.png")));
                break;
            case 2:
                img_orange.setIcon(new javax.swing.ImageIcon(LorderelGUI.class.getResource("/lorderel_img/Lorderel-Ampel-gr-orange2.png")));
                break;
            case 3:
                img_green.setIcon(new javax.swing.ImageIcon(LorderelGUI.class.getResource("/lorderel_img/Lorderel-Ampel-gr-gruen2.png")));
                break;
        }
    }

    /**
     * Empties the text, restores the base lamp images and sets the value labels to zero texts.
     * db_gsmog, the time labels and obj_texttools are not touched by this handler.
     */
    private void bt_clearActionPerformed(ActionEvent evt) {
        s_textfield.setText("");
        set_signal(0);
        gsmog_value.setText("0");
        rix_value.setText("0");
        lix_value.setText("0");
        flesch_value.setText("0");
        wstf_value.setText("0");
        words_value.setText("0");
        dwords_value.setText("0.0");
        sentences_value.setText("0");
        dsentences_value.setText("0.0");
        lexic_density_value.setText("0.0%");
        passiv_value.setText("0 (0.0%)");
        subordinates_value.setText("0 (0.0%)");
        substantives_value.setText("0");
        phrases_value.setText("0");
        fillers_value.setText("0");
        abbreviations_value.setText("0");
        pronouns_value.setText("0");
        types_value.setText("0");
        ttr_value.setText("0");
        regex_value.setText("0");
        onesyllab_value.setText("0");
        twosyllab_value.setText("0");
        threesyllab_value.setText("0");
        regex_value.setText("0");
    }

    /**
     * Resets the lamps first, then runs only when the text area holds at least one character. An
     * empty area leaves every value label as it was and all lamps on their base images.
     */
    private void bt_calculateActionPerformed(ActionEvent evt) {
        // Pattern "0" with RoundingMode.DOWN prints whole numbers truncated toward zero: 12.9
        // becomes "12" and -3.7 becomes "-3". It is used for the counts and the reading time;
        // gsmog, rix, lix, flesch, wstf and the averages are concatenated exactly as returned.
        NumberFormat numberFormat = new DecimalFormat("0");
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        set_signal(0); // Reset

        if (s_textfield.getText().length() > 0) {
            // Both checked selects pat_sentpattern_spdp, only cb_checkSP selects _sp, only
            // cb_checkDP selects _dp, and neither selects _def. The choice is stored on
            // obj_texttools before set_text is called.
            if (cb_checkSP.getState() && cb_checkDP.getState()) {
                obj_texttools.pat_sentpattern = obj_texttools.pat_sentpattern_spdp;
            } else if (cb_checkSP.getState() && cb_checkDP.getState() == false) {
                obj_texttools.pat_sentpattern = obj_texttools.pat_sentpattern_sp;
            } else if (cb_checkSP.getState() == false && cb_checkDP.getState()) {
                obj_texttools.pat_sentpattern = obj_texttools.pat_sentpattern_dp;
            } else {
                obj_texttools.pat_sentpattern = obj_texttools.pat_sentpattern_def;
            }

            // Every metric call below is made after set_text, on the text read from the area at
            // this moment.
            obj_texttools.set_text(s_textfield.getText());

            // db_gsmog is stored here, before set_signal(1) further down reads it; the label shows
            // the double in its default string form.
            db_gsmog = obj_texttools.gsmog();
            gsmog_value.setText("" + db_gsmog);
            rix_value.setText("" + obj_texttools.rix());
            lix_value.setText("" + obj_texttools.lix());
            flesch_value.setText("" + obj_texttools.flesch());
            wstf_value.setText("" + obj_texttools.wstf());
            // i_words and i_sentences are read as fields of obj_texttools. i_sentences is also the
            // divisor for the three percentage shares below.
            words_value.setText("" + numberFormat.format(obj_texttools.i_words));
            dwords_value.setText("" + obj_texttools.dwords());
            sentences_value.setText("" + numberFormat.format(obj_texttools.i_sentences));
            dsentences_value.setText("" + obj_texttools.dsentences());
            lexic_density_value.setText("" + obj_texttools.lexical_density() + "%");
            // Each share divides the count by i_sentences, multiplies by 100 and rounds with
            // texttools.runden, whose second argument is the number of digits kept: 2 for the
            // passive share, 0 for the subordinate and infinitive shares. passiv(), subordinates()
            // and infinitive() are each called twice, once for the count and once for the share.
            passiv_value.setText("" + numberFormat.format(obj_texttools.passiv()) + " (" + texttools.runden(obj_texttools.passiv() / obj_texttools.i_sentences * 100.0, 2) + "%)");
            subordinates_value.setText("" + numberFormat.format(obj_texttools.subordinates()) + " (" + texttools.runden(obj_texttools.subordinates() / obj_texttools.i_sentences * 100.0, 0) + "%)");
            infinitive_value.setText("" + numberFormat.format(obj_texttools.infinitive()) + " (" + texttools.runden(obj_texttools.infinitive() / obj_texttools.i_sentences * 100.0, 0) + "%)");
            substantives_value.setText("" + numberFormat.format(obj_texttools.substantives()));

            // Comes after db_gsmog is set and after the reset at the top of this method, so only
            // one lamp changes from its base image.
            set_signal(1);

            // The grade passed to time() is the selected index + 1, and the returned figure is
            // truncated by numberFormat. Grade 7 showing a time of 4.8 gives "ca. 4 Minuten".
            time_value1.setText("ca. " + numberFormat.format(obj_texttools.time((bt_class.getSelectedIndex() + 1))) + " Minuten ");
            time_value2.setText("für einen durchschnittlichen Schüler der " + numberFormat.format((bt_class.getSelectedIndex() + 1)) + ". Klasse.");

            phrases_value.setText("" + numberFormat.format(obj_texttools.phrases()));
            fillers_value.setText("" + numberFormat.format(obj_texttools.fillers()));
            abbreviations_value.setText("" + numberFormat.format(obj_texttools.abbreviations()));
            pronouns_value.setText("" + numberFormat.format(obj_texttools.pronouns()));
            // typenize is called here with 0 and in the TTR branch with 100; the figure shown
            // under Types is the one for 0.
            types_value.setText("" + numberFormat.format(obj_texttools.typenize(0)));

            // From 100 words up the ratio is (typenize(100) + i_types - 100 * i_types / i_words) /
            // i_words; below that it is i_types / i_words. Example with i_words 200, i_types 80
            // and typenize(100) returning 60: 100.0 * 80 / 200 = 40, so (60 + 80 - 40) / 200 =
            // 0.5. Both results are rounded to 2 places by runden.
            if (obj_texttools.i_words >= 100.0) {
                ttr_value.setText("" + texttools.runden(((obj_texttools.typenize(100) + obj_texttools.i_types - 100.0 * obj_texttools.i_types / obj_texttools.i_words) / obj_texttools.i_words), 2));
            } else {
                ttr_value.setText("" + texttools.runden((obj_texttools.i_types / obj_texttools.i_words), 2));
            }

            // exact(1) and exact(2) fill the one- and two-syllable labels, and morethan(3) fills
            // the three-plus label; all are truncated like the other counts.
            onesyllab_value.setText("" + numberFormat.format(obj_texttools.count_wordswithsyllabes_exact(1)));
            twosyllab_value.setText("" + numberFormat.format(obj_texttools.count_wordswithsyllabes_exact(2)));
            threesyllab_value.setText("" + numberFormat.format(obj_texttools.count_wordswithsyllabes_morethan(3)));
            // The regex field is read only here, so a changed pattern shows no new count until the
            // next calculation; the count is passed through numberFormat like the others.
            regex_value.setText("" + numberFormat.format(obj_texttools.findregex(t_regex.getText())));
        }
    }

    /**
     * Replaces the whole text area with the clipboard text and runs a calculation on it. Whenever
     * the clipboard holds text, whatever was in the area before is gone.
     */
    private void bt_clipboardActionPerformed(ActionEvent evt) {
        String contents = this.getClipboardContents();
        // If the clipboard holds no text, getClipboardContents returns null and the user's text
        // stays as it is.
        if (contents == null) {
            return;
        }
        s_textfield.setText(contents);
        // doClick fires actionPerformed at once on this thread, so the pasted text is analysed
        // within the same click.
        bt_calculate.doClick();
    }

    /**
     * Refreshes only what depends on the grade: the lamps, through a reset and set_signal(1)
     * against the stored db_gsmog, and the reading time, through obj_texttools.time with the new
     * grade. Nothing is recomputed from the text area, so edits made since the last calculation
     * are not reflected.
     */
    private void bt_class_statechange(ItemEvent evt) {
        NumberFormat numberFormat = new DecimalFormat("0");
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        if (gsmog_value.getText() != "0") {
            // The reset has to come first; without it a lamp changed for the previous grade would
            // keep its second image beside the new one.
            set_signal(0);
            set_signal(1);

            // Same truncating format and grade mapping as the calculate handler, so both places
            // print identical texts for the same grade.
            time_value1.setText("ca. " + numberFormat.format(obj_texttools.time((bt_class.getSelectedIndex() + 1))) + " Minuten ");
            time_value2.setText("für einen durchschnittlichen Schüler der " + numberFormat.format((bt_class.getSelectedIndex() + 1)) + ". Klasse.");
        }
    }

    /**
     * Toolbox : Read data from the system clipboard
     *
     * @return String
     */
    public String getClipboardContents() {
        // null when the clipboard content cannot be delivered as a string.
        String result = null;
        // Reads the system clipboard through the AWT toolkit; the null argument only means no
        // requestor object is named.
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable data = clipboard.getContents(null);
        try {
            // Requesting the string flavor converts text content to a String. Content that cannot
            // be given as text raises UnsupportedFlavorException, and a failed read raises
            // IOException. Both are swallowed, so the caller sees only the null result.
            result = (String) data.getTransferData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException | IOException ex) {
        }
        return result;
    }

    /**
     * Starts the program: switches to the Nimbus look and feel when it is installed, otherwise
     * keeps the default, then builds and shows the frame.
     */
    public static void main(String args[]) {
        try {

            // The first installed look and feel named Nimbus wins and the loop stops. If none
            // matches, no change is made and no exception is raised.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }

        } catch (ClassNotFoundException ex) {
            // Each of the four failures while switching is logged at SEVERE; startup then
            // continues with the current look and feel.
            java.util.logging.Logger.getLogger(LorderelGUI.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(LorderelGUI.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(LorderelGUI.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(LorderelGUI.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        // The frame is created and shown on the event dispatch thread, as Swing requires, so the
        // constructor and every later handler run on that one thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new LorderelGUI().setVisible(true);
            }
        });
    }
}

/*
 * Settings panel for a best-line indicator. It lays out six labelled controls (style, subject
 * indicator, centering, bar count, line width, colour) in a two-column GroupLayout, fills them
 * from a ParamsIndBestLine, validates them, and writes them back. The constructor runs buildLayout
 * and then populate, so the controls exist before values are loaded into them. applyChanges copies
 * the selections into the same ParamsIndBestLine object the panel was built with. Combo indices
 * map to stored numbers through static parallel arrays filled in the static block, and the
 * localized label arrays are cached in static fields shared by every instance.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;
import zenvolio.indicator.Indicator;

public class BestLineSettingsPanel extends ParamsInputPanel {
    private static final long serialVersionUID = 1L;

    private JLabel lineWidthLabel;
    private JComboBox slowColorCombo;
    private JLabel slowColorLabel;
    private JComboBox lineWidthCombo;
    private JComboBox slowBarsCombo;
    private JLabel slowBarsLabel;
    private JComboBox slowStyleCombo;
    private JLabel slowStyleLabel;
    private JComboBox centeredCombo;
    private JLabel centeredLabel;
    private ParamsTreePanel subjectPicker;
    private JLabel subjectLabel;

    /**
     * Same reference that was passed to the constructor. populate reads it, and applyChanges and
     * acceptsEmpty mutate it directly.
     */
    ParamsIndBestLine bestLine;

    /**
     * Preset entries for the editable bar-count combo; a user may also type a value that is not in
     * this list.
     */
    public static String[] slowBarChoices;
    /**
     * slowStyleLabels[i] labels the style whose stored number is slowStyleValues[i], so the two
     * arrays must stay index-aligned and the same length.
     */
    public static String[] slowStyleLabels;
    public static double[] slowStyleValues;
    /**
     * centeredLabels[i] is shown for centeredValues[i]; reordering only one of the arrays changes
     * which number a label saves.
     */
    public static String[] centeredLabels;
    public static double[] centeredValues;

    /**
     * Localized label caches shared by all panels; they start as null in the static block and are
     * rebuilt through initArray.
     */
    private static String[] typeLabels;
    private static String[] centeredLabelCache;

    /**
     * Stores the initArray result back into the static cache, then overwrites entry 0 with the
     * translation of strings[2] on every call, so index 0 always shows that text.
     */
    public static String[] getTypeNames() {
        typeLabels = SynevioLocales.initArray(typeLabels, slowStyleLabels, strings[3]);
        typeLabels[0] = SynevioLocales.getText(strings[2]);
        return typeLabels;
    }

    public BestLineSettingsPanel(ParamsChartWindow parent, ParamsChartTab chartTab, ParamsIndBestLine indParams) {
        super(parent, chartTab, indParams);
        // Order matters here. The centering cache must be filled before buildLayout uses it as a
        // combo model, bestLine must be set before buildLayout hands it to the subject picker, and
        // buildLayout must create the combos before populate selects values in them.
        centeredLabelCache = SynevioLocales.initArray(centeredLabelCache, centeredLabels, strings[0]);
        bestLine = indParams;
        buildLayout();
        populate();
    }

    private void buildLayout() {
        try {
            // These Color objects become the colour combo's items, which is what lets applyChanges
            // cast the selection straight to Color.
            Color[] colorChoices = ColorCellRenderer.getPaletteColors();
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);

            slowStyleLabel = new JLabel();
            slowStyleLabel.setText(SynevioLocales.getText2(strings[10], strings[9]));
            // The style combo lists getTypeNames in order, so its selected index lines up with
            // slowStyleValues.
            DefaultComboBoxModel styleModel = new DefaultComboBoxModel(getTypeNames());
            slowStyleCombo = new JComboBox();
            slowStyleLabel.setBounds(28, 259, 75, 20);
            slowStyleCombo.setModel(styleModel);
            slowStyleCombo.setBounds(140, 259, 301, 28);
            slowStyleLabel.setHorizontalAlignment(SwingConstants.RIGHT);

            centeredLabel = new JLabel();
            centeredLabel.setText(SynevioLocales.getText2(strings[10], strings[6]));
            DefaultComboBoxModel centeredModel = new DefaultComboBoxModel(centeredLabelCache);
            centeredCombo = new JComboBox();
            centeredLabel.setBounds(28, 259, 105, 28);
            centeredCombo.setModel(centeredModel);
            centeredCombo.setBounds(140, 259, 301, 28);
            centeredLabel.setHorizontalAlignment(SwingConstants.RIGHT);

            subjectLabel = new JLabel();
            subjectLabel.setText(SynevioLocales.getText2(strings[10], strings[8]));
            subjectLabel.setBounds(28, 259, 105, 28);
            subjectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            // The subject picker is a tree panel limited to the Indicator class; it receives
            // bestLine and shows the current chart tab.
            subjectPicker = new ParamsTreePanel(chartTab.mPCW, chartTab, Indicator.class, bestLine);
            subjectPicker.showTab(chartTab);

            slowBarsLabel = new JLabel();
            slowBarsLabel.setText(SynevioLocales.getText2(strings[10], strings[7]));
            // Editable so that a bar count outside slowBarChoices can be typed; checkValue later
            // bounds it to 0 through 300.
            slowBarsCombo = new JComboBox(slowBarChoices);
            slowBarsLabel.setBounds(7, 154, 126, 28);
            slowBarsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            slowBarsCombo.setEditable(true);
            slowBarsCombo.setSize(133, 20);

            lineWidthLabel = new JLabel();
            lineWidthLabel.setText(SynevioLocales.getText2(strings[10], strings[5]));
            // Line-width entries come from the inherited getLocalNames and match the inherited
            // codes array by index in populate and applyChanges.
            DefaultComboBoxModel lineWidthModel = new DefaultComboBoxModel(getLocalNames());
            lineWidthCombo = new JComboBox();
            lineWidthLabel.setBounds(14, 189, 119, 28);
            lineWidthCombo.setModel(lineWidthModel);
            lineWidthCombo.setBounds(140, 189, 301, 28);
            lineWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            lineWidthCombo.setSize(183, 20);

            slowColorLabel = new JLabel();
            slowColorLabel.setText(SynevioLocales.getText2(strings[10], strings[4]));
            slowColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            slowColorLabel.setBounds(14, 294, 119, 28);
            DefaultComboBoxModel colorModel = new DefaultComboBoxModel(colorChoices);
            slowColorCombo = new JComboBox();
            slowColorCombo.setModel(colorModel);
            slowColorCombo.setBounds(140, 294, 301, 28);
            slowColorCombo.setSize(183, 20);
            applyRenderer(slowColorCombo);
            setIgnoreRepaint(false);

            layout.setAutoCreateContainerGaps(false);
            layout.setAutoCreateGaps(false);
            // Horizontal layout uses one trailing-aligned column of labels and one leading-aligned
            // column of controls, separated by a related gap. Both columns must list the rows in
            // the same order.
            layout.setHorizontalGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(slowStyleLabel)
                            .addComponent(subjectLabel)
                            .addComponent(centeredLabel)
                            .addComponent(slowBarsLabel)
                            .addComponent(lineWidthLabel)
                            .addComponent(slowColorLabel)
                    )
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(slowStyleCombo)
                            .addComponent(subjectPicker)
                            .addComponent(centeredCombo)
                            .addComponent(slowBarsCombo)
                            .addComponent(lineWidthCombo)
                            .addComponent(slowColorCombo)
                    )
                    .addContainerGap()
            );
            // Vertical layout has six rows, each pairing a control with its label on a shared
            // baseline, in the order style, subject, centering, bars, width, colour, with
            // unrelated gaps between rows.
            layout.setVerticalGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(slowStyleCombo)
                            .addComponent(slowStyleLabel)
                    )
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(subjectPicker)
                            .addComponent(subjectLabel)
                    )
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(centeredCombo)
                            .addComponent(centeredLabel)
                    )
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(slowBarsCombo)
                            .addComponent(slowBarsLabel)
                    )
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lineWidthCombo)
                            .addComponent(lineWidthLabel)
                    )
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(slowColorCombo)
                            .addComponent(slowColorLabel)
                    )
                    .addContainerGap()
            );
        } catch (Exception e) {
            // An exception stops creation of the remaining components and is only printed, so the
            // constructor still goes on to populate.
            e.printStackTrace();
        }
    }

    @Override
    public void populate() {
        // selectValue and selectIndexCode receive the same value and code arrays that applyChanges
        // indexes into. The bar count is converted to its decimal text because the editable combo
        // holds strings, e.g. 14 becomes "14".
        subjectPicker.selectByName(bestLine.mSubjectId);
        selectValue(slowStyleCombo, slowStyleValues, bestLine.mSlowStyle);
        selectValue(centeredCombo, centeredValues, bestLine.mCentered);
        selectIndexCode(lineWidthCombo, codes, bestLine.mLineWidth);
        slowBarsCombo.setSelectedItem(new StringBuilder().append(bestLine.mSlowBars).toString());
        ColorCellRenderer.selectColor(bestLine.mSlowColor, slowColorCombo);
    }

    @Override
    public boolean checkValue() {
        // With ParamsInd.sEnabled true, only the bar-count range check decides the result. With it
        // false, the range check and then checkSource on the subject picker must both pass, and
        // the first failure returns false without running the later check.
        boolean enabled = ParamsInd.sEnabled;
        boolean valid = checkIntComboRange(slowBarsCombo, 0, 300, slowBarsLabel.getText());
        if (!enabled) {
            if (!valid) {
                return false;
            }
            valid = checkSource(subjectPicker, subjectLabel.getText());
        }
        if (!enabled) {
            if (!valid) {
                return false;
            }
            valid = true;
        }
        return valid;
    }

    @Override
    public boolean acceptsEmpty() {
        // Checks the stored subject id, not the picker's current selection. With sEnabled false, a
        // failed check also resets mSubjectId to strings[1] before returning false, and a passing
        // check returns true. With sEnabled true the check result is returned unchanged and
        // nothing is reset.
        boolean valid = checkIndicator(bestLine.mSubjectId, subjectLabel.getText());
        if (!ParamsInd.sEnabled) {
            if (!valid) {
                bestLine.mSubjectId = strings[1];
                return false;
            }
            valid = true;
        }
        return valid;
    }

    @Override
    public void applyChanges() {
        // Each selected index is mapped through its value array and narrowed to int. For example,
        // the third centering entry stores centeredValues[2] = 0.0 as 0, and the first stores 1.
        bestLine.mSlowStyle = (int) slowStyleValues[slowStyleCombo.getSelectedIndex()];
        bestLine.mSubjectId = subjectPicker.getSelectedName();
        bestLine.mCentered = (int) centeredValues[centeredCombo.getSelectedIndex()];
        bestLine.mLineWidth = codes[lineWidthCombo.getSelectedIndex()];
        // The bar count comes from the editable combo through the inherited readIndex, so typed
        // values are handled there.
        bestLine.mSlowBars = readIndex(slowBarsCombo);
        // The cast holds because the colour model was built from the Color array in buildLayout.
        bestLine.mSlowColor = (Color) slowColorCombo.getSelectedItem();
    }

    private static final String[] strings;

    static {
        // Text items are referenced by position throughout the class, so their order must be kept.
        strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")};
        slowBarChoices = new String[]{"", decode(""), decode(""), decode(""), decode("")};
        slowStyleLabels = new String[]{decode(""), decode(""), decode("")};
        // Null caches make the first getTypeNames call and the first constructor build the
        // localized arrays.
        typeLabels = null;
        // Style values are the identity 0, 1, 2 for indices 0, 1, 2. The centering values reorder
        // them, so indices 0, 1 and 2 store 1, 2 and 0.
        slowStyleValues = new double[]{0.0, 1.0, 2.0};
        centeredLabels = new String[]{decode(""), decode(""), decode("")};
        centeredLabelCache = null;
        centeredValues = new double[]{1.0, 2.0, 0.0};
    }

    // Restores a string that is stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            // Position pos takes key number pos % 5, so positions 0 and 5 share the first key. XOR
            // is its own inverse, so the same cycle both masks and restores.
            int key = switch (pos % 5) {
                case 0 -> 45;
                case 1 -> 5;
                case 2 -> 70;
                case 3 -> 52;
                default -> 85;
            };
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        // intern returns the pooled instance, so equal restored strings share one object.
        return new String(chars).intern();
    }
}

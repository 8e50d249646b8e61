/*
 * Extends the generic signal settings panel with two combo boxes whose entries map to optionValues
 * and are stored as Double parameters of a ParamsIndGenericSignal. initHook registers parameter
 * titles and adds the two combo-backed keys to noLabelParams. buildLayout creates the combos and
 * labels before calling the superclass layout, and the add... overrides place them in the
 * GroupLayout. populate selects the stored values and applyChanges writes the chosen ones back;
 * both combos index the same optionValues array.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class SignalComboPanel extends SignalSettingsPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Raw option texts; each getter passes its cache back into SynevioLocales.initArray and keeps
     * what it returns.
     */
    public static final String[] firstOptions;
    private static String[] firstOptionsCache;
    public static final String[] secondOptions;
    private static String[] secondOptionsCache;
    /**
     * Entry i of either combo maps to optionValues[i]: index 0 gives 0.0, 1 gives 1.0 and 2 gives
     * -1.0.
     */
    public static final double[] optionValues;

    private JComboBox firstCombo;
    private JLabel firstLabel;
    private JComboBox secondCombo;
    private JLabel secondLabel;
    /**
     * Set in buildLayout from sourceParams; populate and applyChanges read it, so buildLayout must
     * have run first.
     */
    ParamsIndGenericSignal genericSignal;

    public static String[] getFirstOptions() {
        firstOptionsCache = SynevioLocales.initArray(firstOptionsCache, firstOptions, keys[7]);
        return firstOptionsCache;
    }

    public static String[] getSecondOptions() {
        secondOptionsCache = SynevioLocales.initArray(secondOptionsCache, secondOptions, keys[7]);
        return secondOptionsCache;
    }

    public SignalComboPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsIndGenericSignal signal) {
        super(window, tab, signal);
    }

    @Override
    protected void initHook() {
        super.initHook();
        selectedClassName = zenvolio.signal.imps.CrossesIndIndicator.class.getCanonicalName();
        paramTitles.put(keys[6], SynevioLocales.getText2(keys[5], keys[2]));
        paramTitles.put(keys[3], SynevioLocales.getText2(keys[5], keys[4]));
        // The same two keys that populate reads and applyChanges writes through the combos.
        noLabelParams.add(keys[1]);
        noLabelParams.add(keys[0]);
    }

    @Override
    protected void buildLayout() {
        genericSignal = (ParamsIndGenericSignal) sourceParams;
        // Any exception while creating components or running the superclass layout is printed and
        // swallowed, leaving later fields unset.
        try {
            firstCombo = new JComboBox(getFirstOptions());
            secondCombo = new JComboBox(getSecondOptions());
            firstLabel = new JLabel(SynevioLocales.getText2(keys[5], keys[10]));
            firstLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            secondLabel = new JLabel(SynevioLocales.getText2(keys[5], keys[9]));
            secondLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            super.buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addHorizontalHeader(GroupLayout groupLayout, GroupLayout.ParallelGroup parallelGroup) {
        super.addHorizontalHeader(groupLayout, parallelGroup);
        // Both labels go in the header column and both combos in the footer column, so labels and
        // combos line up across rows.
        parallelGroup.addComponent(secondLabel);
        parallelGroup.addComponent(firstLabel);
    }

    @Override
    public void addHorizontalFooter(GroupLayout groupLayout, GroupLayout.ParallelGroup parallelGroup) {
        super.addHorizontalFooter(groupLayout, parallelGroup);
        parallelGroup.addComponent(secondCombo);
        parallelGroup.addComponent(firstCombo);
    }

    @Override
    public void addVerticalHeader(GroupLayout groupLayout, GroupLayout.SequentialGroup sequentialGroup) {
        super.addVerticalHeader(groupLayout, sequentialGroup);
    }

    @Override
    public void addVerticalParam(GroupLayout groupLayout, GroupLayout.SequentialGroup sequentialGroup, String string) {

        boolean enabled = ParamsInd.sEnabled;
        super.addVerticalParam(groupLayout, sequentialGroup, string);
        if (!enabled) {
            // With the flag clear, the two combo rows follow only the parameter keyed keys[3],
            // each a baseline-aligned label and combo after an unrelated gap; with the flag set
            // only the second row is added, after every parameter.
            if (!string.equals(keys[3])) return;
            sequentialGroup.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(firstLabel).addComponent(firstCombo));
        }
        sequentialGroup.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(secondLabel).addComponent(secondCombo));
    }

    @Override
    public void addVerticalFooter(GroupLayout groupLayout, GroupLayout.SequentialGroup sequentialGroup) {
        super.addVerticalFooter(groupLayout, sequentialGroup);
    }

    @Override
    public void addVerticalTail(GroupLayout groupLayout, GroupLayout.SequentialGroup sequentialGroup) {
        super.addVerticalTail(groupLayout, sequentialGroup);
    }

    @Override
    public void layoutExtra(GroupLayout groupLayout, GroupLayout.SequentialGroup sequentialGroup) {
        super.layoutExtra(groupLayout, sequentialGroup);
    }

    @Override
    public void populate() {
        super.populate();
        // selectValue matches the stored Double against optionValues to choose the entry, the
        // reverse of the lookup in applyChanges.
        this.selectValue(firstCombo, optionValues, genericSignal.<Double>getParamValue(keys[1]));
        this.selectValue(secondCombo, optionValues, genericSignal.<Double>getParamValue(keys[0]));
    }

    @Override
    public boolean checkValue() {
        boolean enabled = ParamsInd.sEnabled;
        boolean superValue = super.checkValue();
        boolean result = superValue;
        // With the flag clear, errorMsg stays null, so the result is true whenever the superclass
        // check passes and the dialog is never reached; otherwise it is false.
        if (enabled) return result;
        if (superValue) {
            String errorMsg = null;
            if (enabled) return result;
            if (errorMsg == null) return true;
            JOptionPane.showMessageDialog(this, errorMsg, SynevioLocales.getText(keys[8]), 0);
        }
        return false;
    }

    @Override
    public void applyChanges() {
        super.applyChanges();
        // The selected index is mapped back through optionValues; with nothing selected the index
        // is -1 and the lookup throws.
        double selectedA = optionValues[firstCombo.getSelectedIndex()];
        genericSignal.setParamValue(keys[1], Double.valueOf(selectedA));
        double selectedB = optionValues[secondCombo.getSelectedIndex()];
        genericSignal.setParamValue(keys[0], Double.valueOf(selectedB));
    }

    private static final String[] keys;

    static {
        // Three groups: parameter and text keys, first option texts and second option texts, each
        // decoded by the same XOR loop.
        String[][] encoded = {
                {"", "", "", "", "", "", "", "", "", "", ""},
                {"", "", ""},
                {"", "", ""}
        };
        String[][] decoded = new String[encoded.length][];
        for (int group = 0; group < encoded.length; group++) {
            decoded[group] = new String[encoded[group].length];
            for (int index = 0; index < encoded[group].length; index++) {
                char[] chars = encoded[group][index].toCharArray();
                int pos = 0;
                // XOR with a five-value rolling key; the body runs at least once
                while (pos < chars.length) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 13;
                            break;
                        case 1:
                            key = 104;
                            break;
                        case 2:
                            key = 39;
                            break;
                        case 3:
                            key = 35;
                            break;
                        default:
                            key = 72;
                    }
                    // Each char is XORed with the key chosen by its position modulo 5.
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                }
                decoded[group][index] = new String(chars).intern();
            }
        }
        keys = decoded[0];
        firstOptions = decoded[1];
        firstOptionsCache = null;
        secondOptions = decoded[2];
        secondOptionsCache = null;
        // One value per entry of each three-entry option group, in the same order.
        optionValues = new double[] {0.0D, 1.0D, -1.0D};
    }
}

/*
 * Swing panel for editing a ParamsIndChaikin: it builds combo boxes for the slow and fast bar
 * counts, volume scaling, line width and three colours, plus two checkboxes, and lays them out as
 * a right-aligned label column beside a control column. The constructor builds the controls and
 * then calls populate, which copies the current params into them; checkValue validates the
 * bar-count entries, and applyChanges writes every control back into the same params object.
 * updateEnabledState ties the colour controls and the averages checkbox to the checkbox states.
 * All label texts come from sText through SynevioLocales.getText2, always with sText[3] as the
 * first argument.
 */
package zenvolio.fast;

import synevio.SynevioLocales;
import zenvolio.gui.ColorCellRenderer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class ChaikinParamsPanel extends ParamsInputPanel {
    private static final long serialVersionUID = 1L;
    private JComboBox slowBarsBox;
    private JLabel slowBarsLabel;
    private JComboBox fastBarsBox;
    private JLabel fastBarsLabel;
    private JComboBox volumeScalingBox;
    private JLabel volumeScalingLabel;
    private JComboBox lineWidthBox;
    private JLabel lineWidthLabel;
    private JComboBox fastColorBox;
    private JLabel fastColorLabel;
    private JComboBox slowColorBox;
    private JLabel slowColorLabel;
    private JComboBox diffColorBox;
    private JLabel diffColorLabel;
    private JLabel showAvgsLabel;
    private JCheckBox showAvgsCheck;
    private JLabel showAccumLabel;
    private JCheckBox showAccumCheck;

    /**
     * The params object this panel reads in populate and writes in applyChanges; the same
     * reference is also passed to the superclass constructor.
     */
    ParamsIndChaikin params;

    /**
     * Display names for the volume-scaling box. The array is parallel to volumeScalingValues, so
     * position i in the box stands for the factor at position i.
     */
    public static String[] volumeScalingNames = new String[] {"", unmask(""), unmask(""), unmask("")};
    /**
     * Factors stored in params.mVolumeScaling. Selecting index 2 stores 0.000001. Both arrays must
     * keep the same length and order, or the box index would read the wrong factor or run past the
     * end.
     */
    public static double[] volumeScalingValues = new double[] {1.0, 0.001, 0.000001, 0.000000001};

    public ChaikinParamsPanel(ParamsChartWindow mainFrame, ParamsChartTab parent,
                    ParamsIndChaikin params) {
        super(mainFrame, parent, params);
        this.params = params;
        // initComponents must run before populate, because populate writes into the components it
        // creates.
        this.initComponents();
        this.populate();
    }

    private void initComponents()
    {
        // Any exception while the controls are built is caught below and only printed, so the
        // constructor still goes on to populate.
        try {
            GroupLayout layout = new GroupLayout(this);
            this.setLayout(layout);

            showAvgsLabel = new JLabel(SynevioLocales.getText2(sText[3], sText[5]));
            showAvgsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            showAvgsCheck = new JCheckBox("");
            showAvgsCheck.setHorizontalAlignment(SwingConstants.LEFT);
            // Both checkboxes report item changes to a RefreshItemListener bound to this panel.
            showAvgsCheck.addItemListener(new RefreshItemListener(this));

            showAccumLabel = new JLabel(SynevioLocales.getText2(sText[3], sText[9]));
            showAccumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            showAccumCheck = new JCheckBox("");
            showAccumCheck.setHorizontalAlignment(SwingConstants.LEFT);
            showAccumCheck.addItemListener(new RefreshItemListener(this));

            // one palette shared by all three colour boxes
            Color[] colors;
            {
                diffColorLabel = new JLabel();
                diffColorLabel.setText(SynevioLocales.getText2(sText[3], sText[1]));
                diffColorLabel.setBounds(28, 259, 105, 28);
                diffColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                // The palette is fetched inside this block and reused by the fast and slow colour
                // blocks further down, so this block has to stay ahead of them. Otherwise colors
                // would not be definitely assigned there and the code would not compile.
                colors = ColorCellRenderer.getPaletteColors();
                ComboBoxModel DiffColorBoxModel = new DefaultComboBoxModel(colors);
                diffColorBox = new JComboBox();
                diffColorBox.setModel(DiffColorBoxModel);
                diffColorBox.setBounds(140, 259, 301, 28);
                applyRenderer(diffColorBox);
            }
            {
                slowBarsLabel = new JLabel();
                slowBarsLabel.setText(SynevioLocales.getText2(sText[3], sText[6]));
                slowBarsLabel.setBounds(7, 154, 126, 28);
                slowBarsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                // The slow-bar box is editable, so the user can type a count that is not in the
                // list; checkValue is what keeps such entries within range.
                ComboBoxModel slowBarsBoxModel =
                    new DefaultComboBoxModel(
                            new String[] { sText[8], sText[7], sText[4] });
                slowBarsBox = new JComboBox();
                slowBarsBox.setModel(slowBarsBoxModel);
                slowBarsBox.setEditable(true);
            }
            {
                fastBarsLabel = new JLabel();
                fastBarsLabel.setText(SynevioLocales.getText2(sText[3], sText[11]));
                fastBarsLabel.setBounds(7, 154, 126, 28);
                fastBarsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                // The fast-bar list starts with an empty entry before the two shared entries,
                // while the slow-bar list has three entries and no empty one.
                ComboBoxModel fastBarsBoxModel =
                    new DefaultComboBoxModel(
                            new String[] {
                                    "", sText[8], sText[7]});
                fastBarsBox = new JComboBox();
                fastBarsBox.setModel(fastBarsBoxModel);
                fastBarsBox.setEditable(true);
                fastBarsBox.setMinimumSize(new Dimension(0, 0));
            }
            {
                volumeScalingLabel = new JLabel();
                volumeScalingLabel.setText(SynevioLocales.getText2(sText[3], sText[13]));
                volumeScalingLabel.setBounds(7, 154, 126, 28);
                volumeScalingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                // Not editable, so the selected index always points into volumeScalingValues when
                // applyChanges reads it.
                volumeScalingBox = new JComboBox(volumeScalingNames);
                volumeScalingBox.setEditable(false);
            }
            {
                // applyChanges uses this box's selected index directly as an index into codes, so
                // the model entries must line up one for one with codes.
                ComboBoxModel LWBoxModel =
                    new DefaultComboBoxModel(getLocalNames());
                lineWidthBox = new JComboBox();
                lineWidthBox.setModel(LWBoxModel);
                lineWidthBox.setBounds(140, 189, 301, 28);
            }
            {
                lineWidthLabel = new JLabel();
                lineWidthLabel.setText(SynevioLocales.getText2(sText[3], sText[10]));
                lineWidthLabel.setBounds(14, 189, 119, 28);
                lineWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
                fastColorLabel = new JLabel();
                fastColorLabel.setText(SynevioLocales.getText2(sText[3], sText[12]));
                fastColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                fastColorLabel.setBounds(14, 294, 119, 28);
                // Each colour box gets its own model built from the shared palette, so each box
                // keeps its own selection.
                ComboBoxModel fastColorBoxModel = new DefaultComboBoxModel(colors);
                fastColorBox = new JComboBox();
                fastColorBox.setModel(fastColorBoxModel);
                fastColorBox.setBounds(140, 294, 301, 28);
                fastColorBox.setSize(162, 20);
                fastColorBox.setAutoscrolls(true);
                fastColorBox.setMinimumSize(new Dimension(0, 0));
                applyRenderer(fastColorBox);
            }
            {
                slowColorLabel = new JLabel();
                slowColorLabel.setText(SynevioLocales.getText2(sText[3], sText[2]));
                slowColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                slowColorLabel.setBounds(14, 294, 119, 28);
                ComboBoxModel slowColorBoxModel = new DefaultComboBoxModel(colors);
                slowColorBox = new JComboBox();
                slowColorBox.setModel(slowColorBoxModel);
                slowColorBox.setBounds(140, 294, 301, 28);
                applyRenderer(slowColorBox);
            }

            this.setIgnoreRepaint(false);
            // With automatic gaps off, the only spacing is the explicit container and preferred
            // gaps added in the groups below.
            layout.setAutoCreateGaps(false);
            layout.setAutoCreateContainerGaps(false);
            // Horizontally there are two parallel columns: every label is aligned to the trailing
            // edge and every control to the leading edge, separated by one related gap. The order
            // inside each column does not matter here; the row order is set by the vertical group.
            layout.setHorizontalGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addComponent(fastBarsLabel)
                                            .addComponent(slowBarsLabel)
                                            .addComponent(lineWidthLabel)
                                            .addComponent(diffColorLabel)
                                            .addComponent(volumeScalingLabel)
                                            .addComponent(showAvgsLabel)
                                            .addComponent(showAccumLabel)
                                            .addComponent(fastColorLabel)
                                            .addComponent(slowColorLabel))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(fastBarsBox)
                                            .addComponent(slowBarsBox)
                                            .addComponent(lineWidthBox)
                                            .addComponent(diffColorBox)
                                            .addComponent(volumeScalingBox)
                                            .addComponent(showAvgsCheck)
                                            .addComponent(showAccumCheck)
                                            .addComponent(fastColorBox)
                                            .addComponent(slowColorBox))
                            .addContainerGap());

            // Rows from top to bottom: fast bars, slow bars, volume scaling, line width,
            // difference colour, accumulate checkbox, averages checkbox, fast colour, slow colour.
            // In the first five rows the label is wrapped in a sequential group followed by a
            // 6-pixel gap, which makes that row 6 pixels taller on the label side.
            layout.setVerticalGroup(layout.createSequentialGroup()
                            .addContainerGap()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(fastBarsBox)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(fastBarsLabel)
                                    .addGap(6)))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(slowBarsBox)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(slowBarsLabel)
                                    .addGap(6)))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(volumeScalingBox)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(volumeScalingLabel)
                                    .addGap(6)))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lineWidthBox)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(lineWidthLabel)
                                    .addGap(6)))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(diffColorBox)
                                               .addGroup(layout.createSequentialGroup()
                                    .addComponent(diffColorLabel)
                                    .addGap(6)))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(showAccumLabel)
                                            .addComponent(showAccumCheck))

                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(showAvgsLabel)
                                            .addComponent(showAvgsCheck))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(fastColorLabel)
                                            .addComponent(fastColorBox))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(slowColorLabel)
                                               .addComponent(slowColorBox))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addContainerGap(18, 18));
        } catch (Exception e) {
            // The failure is printed and swallowed, so the panel can still appear with only part
            // of its layout built.
            e.printStackTrace();
        }
    }

    @Override
    public void populate() {
        // The bar counts are turned into strings. Because both boxes are editable, a count that is
        // not among the list entries still shows as the selected text.
        slowBarsBox.setSelectedItem(params.mSlowBars +"");
        fastBarsBox.setSelectedItem(params.mFastBars +"");
        // The stored scaling factor is matched against volumeScalingValues to choose the entry to
        // show.
        selectValue(volumeScalingBox, volumeScalingValues, params.mVolumeScaling);
        // The line-width box is chosen by matching the stored code against codes, the same array
        // applyChanges indexes into.
        selectIndexCode(lineWidthBox, codes, params.mLineWidth);
        ColorCellRenderer.selectColor(params.mDiffColor, diffColorBox);
        ColorCellRenderer.selectColor(params.mFastColor, fastColorBox);
        ColorCellRenderer.selectColor(params.mSlowColor, slowColorBox);
        showAvgsCheck.setSelected(params.mShowAvgs);
        showAccumCheck.setSelected(params.mShowAccum);
        // Run last, after both checkboxes hold their loaded states, so the enabled flags match the
        // loaded params and not the defaults.
        updateEnabledState();
    }

    @Override
    public boolean checkValue() {
        // The static ParamsInd.sEnabled flag chooses how many fields are validated.
        boolean flag = ParamsInd.sEnabled;
        String reasonThatsWrong = null;
        // The slow-bar entry is always checked against the range 1 to 300 passed here, with its
        // label text for the message.
        boolean success = checkIntComboRange(slowBarsBox, 1, 300, slowBarsLabel.getText());
        // When sEnabled is false, the fast-bar entry must also pass the same range.
        // reasonThatsWrong is never set in this method, so once both checks succeed the method
        // returns true.
        if (!flag) {
            if (!success) { return false; }
            success = checkIntComboRange(fastBarsBox, 1, 300, fastBarsLabel.getText());
            if (success) {
                if (reasonThatsWrong != null) {
                    JOptionPane.showMessageDialog(this, reasonThatsWrong, SynevioLocales.getText(ChaikinParamsPanel.sErrTitleText),JOptionPane.ERROR_MESSAGE);
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
        // Reached only when sEnabled is true. The result then depends only on the slow-bar check,
        // and the fast-bar entry is not validated.
        return success;
    }

    @Override
    public void applyChanges() {
        // Each control is read and stored into the same params object that populate read from.
        // There is no separate copy to commit or roll back.
        params.mLineWidth = codes[lineWidthBox.getSelectedIndex()];
        params.mSlowBars = readIndex(slowBarsBox) ;
        params.mFastBars = readIndex(fastBarsBox) ;
        params.mDiffColor = (Color) diffColorBox.getSelectedItem();
        params.mFastColor = (Color) fastColorBox.getSelectedItem();
        params.mSlowColor = (Color) slowColorBox.getSelectedItem();
        // The selected index is mapped back through the parallel array. For example, index 1
        // stores 0.001.
        params.mVolumeScaling = volumeScalingValues[volumeScalingBox.getSelectedIndex()];
        params.mShowAvgs = showAvgsCheck.isSelected();
        params.mShowAccum = showAccumCheck.isSelected();
    }

    /**
     * Recomputes which controls are enabled from the two checkboxes and sEnabled. It changes
     * enabled flags only and never the checked values.
     */
    public void updateEnabledState() {
        boolean showAccum = showAccumCheck.isSelected();
        boolean showAvgs = showAvgsCheck.isSelected();
        // With sEnabled true, the colour controls follow the accumulate checkbox alone. Otherwise
        // both checkboxes must be on. For example, accumulate on and averages off enables the
        // colours only when sEnabled is true.
        boolean useColors = ParamsInd.sEnabled ? showAccum : showAccum && showAvgs;
        // The averages label and checkbox are enabled only while accumulate is checked. A checked
        // averages box keeps its state while disabled, and applyChanges still stores it.
        showAvgsLabel.setEnabled(showAccum);
        showAvgsCheck.setEnabled(showAccum);
        fastColorLabel.setEnabled(useColors);
        fastColorBox.setEnabled(useColors);
        slowColorLabel.setEnabled(useColors);
        slowColorBox.setEnabled(useColors);
    }

    // strings are stored XOR-masked with a repeating five-value key
    private static String unmask(String masked) {
        // Works on a char array copy of the input and changes each position independently, so the
        // output has the same length as the input.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by the position modulo 5, so positions 0, 5, 10 and so on share a
            // key. Since XOR undoes itself, applying unmask twice gives back the original chars.
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Shared texts for labels, list entries and the error title. It is built when the class is
     * initialised; both this array and volumeScalingNames call unmask, a static method, so their
     * initialisers do not depend on declaration order.
     */
    private static final String[] sText = new String[] {
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")};
    /**
     * This initialiser reads sText, so it must stay after the sText declaration, because static
     * fields are initialised in textual order.
     */
    private static final String sErrTitleText = sText[0];
}

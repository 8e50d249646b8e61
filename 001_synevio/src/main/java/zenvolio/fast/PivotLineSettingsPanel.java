/*
 * Settings panel that edits a ParamsIndPivot. The constructor builds labelled controls for pivot
 * style, repeat interval, end date, three line colors, line width and scaling, then populate
 * copies the pivot's fields into them. applyChanges copies the controls back into that same
 * ParamsIndPivot, mapping combo indexes through parallel arrays: codes, everyTimeOptions and
 * BandSeriesIndicator.factors. checkValue accepts any input. Label texts come from SynevioLocales,
 * using keys built by the static block.
 */
package zenvolio.fast;

import synevio.types.TimeStuff;
import synevio.types.Utils;
import synevio.SynevioLocales;

import java.awt.Color;
import java.util.GregorianCalendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;
import zenvolio.gui.DateComboBox;

public class PivotLineSettingsPanel extends ParamsInputPanel
{

    public PivotLineSettingsPanel(ParamsChartWindow paramschartwindow, ParamsChartTab paramschartab, ParamsIndPivot paramsindpivot)
    {
        super(paramschartwindow, paramschartab, paramsindpivot);
        rowCount = 9;
        rxColorLabel = null;
        rxColorCombo = null;
        sxColorLabel = null;
        sxColorCombo = null;
        pivotColorLabel = null;
        pivotColorCombo = null;
        // localizedNames supplies the everyTimeCombo entries, so it must be set before
        // initComponents runs. Entry i must line up with everyTimeOptions[i]; defaultNames2 and
        // everyTimeOptions both hold seven entries.
        localizedNames = SynevioLocales.initArray(localizedNames, defaultNames2, decodedStrings[0]);
        pivot = paramsindpivot;
        // pivot must be assigned before both calls, and initComponents must run before populate,
        // because populate reads the widgets that initComponents creates.
        initComponents();
        populate();
    }

    private void initComponents()
    {
        checkBoxes = new JCheckBox[rowCount];
        textFields = new JTextField[rowCount];
        rowLabels = new JLabel[rowCount];
        includeScalingBox = new JCheckBox("");
        scalingLabel = new JLabel(SynevioLocales.getText2(decodedStrings[3], decodedStrings[2]));
        scalingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rxColorLabel = new JLabel(SynevioLocales.getText2(decodedStrings[3], decodedStrings[5]));
        rxColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sxColorLabel = new JLabel(SynevioLocales.getText2(decodedStrings[3], decodedStrings[9]));
        sxColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        pivotColorLabel = new JLabel(SynevioLocales.getText2(decodedStrings[3], decodedStrings[7]));
        pivotColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rxColorCombo = new JComboBox();
        // Each color combo gets its own model. A Swing combo keeps its selection in its model, so
        // sharing one model would tie the three selections together.
        DefaultComboBoxModel defaultcomboboxmodel = new DefaultComboBoxModel(ColorCellRenderer.getPaletteColors());
        rxColorCombo.setModel(defaultcomboboxmodel);
        applyRenderer(rxColorCombo);
        sxColorCombo = new JComboBox();
        defaultcomboboxmodel = new DefaultComboBoxModel(ColorCellRenderer.getPaletteColors());
        sxColorCombo.setModel(defaultcomboboxmodel);
        applyRenderer(sxColorCombo);
        pivotColorCombo = new JComboBox();
        defaultcomboboxmodel = new DefaultComboBoxModel(ColorCellRenderer.getPaletteColors());
        pivotColorCombo.setModel(defaultcomboboxmodel);
        applyRenderer(pivotColorCombo);
        lineWidthCombo = new JComboBox();
        // Entry i of this list corresponds to codes[i] in both applyChanges and populate, so the
        // two must stay the same length and order.
        defaultcomboboxmodel = new DefaultComboBoxModel(getLocalNames());
        lineWidthCombo.setModel(defaultcomboboxmodel);
        lineWidthLabel = new JLabel(SynevioLocales.getText2(decodedStrings[3], decodedStrings[4]));
        lineWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        pivotStyleCombo = new JComboBox();
        // The style names share indexes with BandSeriesIndicator.factors.
        defaultcomboboxmodel = new DefaultComboBoxModel(zenvolio.indicator.BandSeriesIndicator.getNames());
        pivotStyleCombo.setModel(defaultcomboboxmodel);
        pivotStyleLabel = new JLabel(SynevioLocales.getText2(decodedStrings[3], decodedStrings[8]));
        pivotStyleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        everyTimeCombo = new JComboBox();
        defaultcomboboxmodel = new DefaultComboBoxModel(localizedNames);
        everyTimeCombo.setModel(defaultcomboboxmodel);
        everyTimeLabel = new JLabel(SynevioLocales.getText2(decodedStrings[3], decodedStrings[6]));
        everyTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        endDateLabel = new JLabel(SynevioLocales.getText2(decodedStrings[3], decodedStrings[1]));
        endDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        endDatePicker = new DateComboBox();
        GregorianCalendar gregoriancalendar = new GregorianCalendar();
        // Field 7 is Calendar.DAY_OF_WEEK, so adding -1 sets the picker's starting date one day
        // before now. populate then passes the stored end time to the picker.
        gregoriancalendar.add(7, -1);
        endDatePicker.setDate(gregoriancalendar.getTime());
        endDatePicker.addActionListener(new NoOpActionListener2(this));
        endDatePicker.setUseLocalTime(true);
        GroupLayout grouplayout = new GroupLayout(this);
        setLayout(grouplayout);
        // The horizontal axis is a right-aligned label column, a related gap, then a left-aligned
        // control column.
        javax.swing.GroupLayout.ParallelGroup parallelgroup = grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING);
        parallelgroup.addComponent(everyTimeLabel).addComponent(endDateLabel).addComponent(scalingLabel).addComponent(rxColorLabel).addComponent(sxColorLabel).addComponent(pivotColorLabel).addComponent(pivotStyleLabel).addComponent(lineWidthLabel);
        javax.swing.GroupLayout.ParallelGroup parallelgroup1 = grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING);
        parallelgroup1.addComponent(everyTimeCombo).addComponent(endDatePicker).addComponent(includeScalingBox).addComponent(rxColorCombo).addComponent(sxColorCombo).addComponent(pivotColorCombo).addComponent(pivotStyleCombo).addComponent(lineWidthCombo);
        javax.swing.GroupLayout.SequentialGroup sequentialgroup = grouplayout.createSequentialGroup();
        sequentialgroup.addContainerGap().addGroup(parallelgroup).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(parallelgroup1).addContainerGap();
        grouplayout.setHorizontalGroup(sequentialgroup);
        // The vertical row order differs from the column order above. Every component must appear
        // in both a horizontal and a vertical group, or GroupLayout throws IllegalStateException
        // when it lays out the panel.
        javax.swing.GroupLayout.SequentialGroup sequentialgroup1 = grouplayout.createSequentialGroup();
        sequentialgroup1.addContainerGap();
        sequentialgroup1.addGroup(grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(pivotStyleLabel).addComponent(pivotStyleCombo));
        sequentialgroup1.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        sequentialgroup1.addGroup(grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(everyTimeLabel).addComponent(everyTimeCombo));
        sequentialgroup1.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        sequentialgroup1.addGroup(grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(endDateLabel).addComponent(endDatePicker));
        sequentialgroup1.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        sequentialgroup1.addGroup(grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(rxColorLabel).addComponent(rxColorCombo));
        sequentialgroup1.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        sequentialgroup1.addGroup(grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(pivotColorLabel).addComponent(pivotColorCombo));
        sequentialgroup1.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        sequentialgroup1.addGroup(grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(sxColorLabel).addComponent(sxColorCombo));
        sequentialgroup1.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        sequentialgroup1.addGroup(grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lineWidthLabel).addComponent(lineWidthCombo));
        sequentialgroup1.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        sequentialgroup1.addGroup(grouplayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(scalingLabel).addComponent(includeScalingBox));
        sequentialgroup1.addContainerGap();
        grouplayout.setVerticalGroup(sequentialgroup1);
    }

    @Override
    public void applyChanges()
    {
        // getSelectedIndex returns -1 when a combo has nothing selected, which makes these array
        // lookups throw ArrayIndexOutOfBoundsException. populate is what makes the initial
        // selections.
        pivot.mLineWidth = codes[lineWidthCombo.getSelectedIndex()];
        double d = endDatePicker.getTimeMillis();
        // The end time is stored in hours. For example, a millisToTime result of 7,200,000 becomes
        // 2.0; populate multiplies by 3,600,000 to convert back.
        pivot.mEndTime = TimeStuff.millisToTime(d, null) / 3600000D;
        pivot.mEndTimeTzId = endDatePicker.getTimeZoneId();
        pivot.mEveryTime = everyTimeOptions[everyTimeCombo.getSelectedIndex()];
        pivot.mLineColorRx = (Color)rxColorCombo.getSelectedItem();
        pivot.mLineColorSx = (Color)sxColorCombo.getSelectedItem();
        pivot.mLineColorPivot = (Color)pivotColorCombo.getSelectedItem();
        // Selected index i stores BandSeriesIndicator.factors[i], converted to int.
        pivot.mPivotStyle = (int)zenvolio.indicator.BandSeriesIndicator.factors[pivotStyleCombo.getSelectedIndex()];
        // Labels are always switched on, and the subject comes from the owning tab rather than
        // from a control.
        pivot.mDrawLabels = true;
        pivot.mSubjectId = chartTab.getPrimaryName();
        pivot.mIncludeInScaling = includeScalingBox.isSelected();
    }

    @Override
    public boolean checkValue()
    {
        return true;
    }

    @Override
    public void populate()
    {
        // Each combo is passed together with the array it shares indexes with, the same pairs that
        // applyChanges reads.
        selectIndexCode(lineWidthCombo, codes, pivot.mLineWidth);
        ColorCellRenderer.selectColor(pivot.mLineColorRx, rxColorCombo);
        ColorCellRenderer.selectColor(pivot.mLineColorSx, sxColorCombo);
        ColorCellRenderer.selectColor(pivot.mLineColorPivot, pivotColorCombo);
        selectValue(everyTimeCombo, everyTimeOptions, pivot.mEveryTime);
        // mEndTime is in hours, so multiplying by 3,600,000 gives milliseconds; 2.0 gives
        // 7,200,000 before the value is passed to TimeStuff.updateTime along with Utils.now().
        double d = TimeStuff.updateTime(Utils.now(), pivot.mEndTime * 3600000D, null);
        endDatePicker.setTimeZone(d, pivot.mEndTimeTzId);
        selectValue(pivotStyleCombo, zenvolio.indicator.BandSeriesIndicator.factors, pivot.mPivotStyle);
        // The style combo is shown but locked, so applyChanges writes back the style that this
        // method selected.
        pivotStyleCombo.setEditable(false);
        pivotStyleCombo.setEnabled(false);
        includeScalingBox.setSelected(pivot.mIncludeInScaling);
    }

    private static final long serialVersionUID = 1L;
    /**
     * Parallel to the everyTimeCombo entries: selected index i stores everyTimeOptions[i] in
     * mEveryTime.
     */
    public static final double everyTimeOptions[] = {
        0.083333333333333D, 0.25D, 1.0D, 2D, 4D, 8D, 24D
    };
    private static final String decodedStrings[];
    public static final String defaultNames2[];
    /**
     * Static, so one array is shared by all panels, and each constructor sets it again through
     * SynevioLocales.initArray.
     */
    public static String localizedNames[] = null;
    int rowCount;
    zenvolio.gui.DateComboBox endDatePicker;
    JLabel endDateLabel;
    JComboBox everyTimeCombo;
    JLabel everyTimeLabel;
    JLabel scalingLabel;
    JCheckBox includeScalingBox;
    JCheckBox checkBoxes[];
    JTextField textFields[];
    JLabel rowLabels[];
    private JLabel rxColorLabel;
    private JComboBox rxColorCombo;
    private JLabel sxColorLabel;
    private JComboBox sxColorCombo;
    private JLabel pivotColorLabel;
    private JComboBox pivotColorCombo;
    JLabel pivotStyleLabel;
    JComboBox pivotStyleCombo;
    JLabel lineWidthLabel;
    JComboBox lineWidthCombo;
    ParamsIndPivot pivot;

    static 
    {
        // XOR-decode the obfuscated string tables
        String encoded[][] = {
            { "", "", "", "", "", "", "", "", "", "" },
            { "", "", "", "", "", "", "" }
        };
        String decoded[][] = new String[encoded.length][];
        for(int table = 0; table < encoded.length; table++)
        {
            decoded[table] = new String[encoded[table].length];
            for(int i = 0; i < encoded[table].length; i++)
            {
                char chars[] = encoded[table][i].toCharArray();
                int pos = 0;
                while (pos < chars.length)
                {
                    int key;
                    // Characters are XORed with five keys that cycle by position modulo 5; for
                    // example, position 6 uses key 30.
                    switch(pos % 5)
                    {
                    case 0:
                        key = 8;
                        break;

                    case 1:
                        key = 30;
                        break;

                    case 2:
                        key = 5;
                        break;

                    case 3:
                        key = 22;
                        break;

                    default:
                        key = 37;
                        break;
                    }
                    chars[pos] = (char)(chars[pos] ^ key);
                    pos++;
                }
                decoded[table][i] = (new String(chars)).intern();
            }
        }
        // Table 0 holds the text keys: entry 3 is the first argument to every getText2 call and
        // entry 0 goes to initArray. Table 1 supplies the default repeat-interval names.
        decodedStrings = decoded[0];
        defaultNames2 = decoded[1];
    }
}

/*
 * Builds and runs the chart-style settings panel for one chart tab: colour pickers for background,
 * text, cursor, cursor indicator and gridlines, a gridline-type choice, and a title that is either
 * typed or taken automatically. A static initializer first fills the localization key tables that
 * every label and option list reads. The constructor builds the components and then calls
 * populate, which copies the tab's current values into them. Later, checkValue guards the title
 * and applyChanges writes the controls back to the tab. ParamsInd.sEnabled is shared state that
 * flips how the title-auto index is read in populate, applyChanges and updateTitleFieldState, and
 * it decides whether applyChanges writes anything besides the gridline type.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;

public class ChartStylePanel extends ParamsInputPanel
{
private static final long serialVersionUID = 1L;
/**
 * The five colour boxes each get their own DefaultComboBoxModel over the same palette array, so
 * choosing a colour in one box does not change the others.
 */
private JComboBox cursorIndColorBox;
private JLabel cursorColorLabel;
private JComboBox gridlineColorBox;
private JLabel gridlineColorLabel;
private JComboBox gridlineTypeBox;
private JLabel gridlineTypeLabel;
private JLabel cursorIndColorLabel;
private JComboBox cursorColorBox;
private JComboBox textColorBox;
private JLabel textColorLabel;
private JComboBox bgColorBox;
private JLabel bgColorLabel;
private JTextField titleField;
private JLabel titleLabel;
/**
 * How this box's index is read depends on ParamsInd.sEnabled: when it is unset, index 0 means an
 * automatic title and index 1 a typed one, and when it is set the meaning is reversed.
 */
private JComboBox titleAutoBox;
/**
 * Localized labels for titleAutoBox; the static initializer sets this to null and
 * titleAutoOptions() fills it on first use.
 */
private static String[] titleAutoOptions;

private static String[] gridlineTypeOptions;
/**
 * Maps a gridlineTypeBox index to the stored gridline type; the initializer makes it {0, 1, 2}, so
 * index i stores the value i.
 */
public static int[] gridlineTypeValues;
private static String[] titleAutoKeys;
private static String[] gridlineTypeKeys;

/**
 * Localization keys: entries 0 and 1 are prefixes for the two option lists, 2 and 3 are the error
 * dialog title and message, 5 is the first argument to every getText2 label call, and 4 and 6 to
 * 11 pick the individual labels.
 */
private static final String[] textKeys;

// Decodes the text keys and the option tables.
static
{
  // target is the array being filled, current/slot name the cell that the next decoded string goes
  // to, and keys holds the first finished array until textKeys can be assigned.
  String[] target = new String[12];
  String[] current = target;
  int slot = 0;
  String encoded = "";
  // Starting at -1 sends the first finished string to the default branch, which stores it in slot
  // 0 and moves on to step 0.
  int nextStep = -1;
  String[] keys = null;
  decode: while (true) {
    int step = nextStep;
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int pos = 0;
    int end = length;
    char[] buffer = chars;
    int xored;
    // The xored flag picks the phase: 0 means transform the character at pos, 1 means check
    // whether the whole string is finished.
    if (length == 1) {
      xored = 0;
    } else {
      xored = 1;
    }
    while (true) {
      if (xored == 0) {
        char[] work = buffer;
        int index = pos;
        while (true) {
          char ch = work[index];
          int key;
          // The XOR key cycles through five fixed values by position; for example, position 7
          // gives 7 % 5 = 2 and uses the case 2 key.
          switch (pos % 5) {
            case 0:
              key = 60;
              break;
            case 1:
              key = 23;
              break;
            case 2:
              key = 59;
              break;
            case 3:
              key = 72;
              break;
            default:
              key = 74;
              break;
          }
          work[index] = (char) (ch ^ key);
          pos++;
          // end is nonzero whenever this point is reached, so each pass transforms exactly one
          // character and then goes back to the completion check.
          if (end != 0) {
            break;
          }
          work = buffer;
          index = end;
        }
        xored = 1;
        continue;
      }
      // Once pos reaches the length, every character has been transformed and the interned result
      // is stored according to the current step.
      if (end <= pos) {
        String value = new String(buffer).intern();
        // The steps form a fixed chain: default and then 0 to 10 fill slots 0 to 11 of the first
        // array, 11 and 12 fill the two title-auto keys, and 13 to 15 fill the three gridline-type
        // keys.
        switch (step) {
          case 0:
            current[slot] = value;
            current = target;
            slot = 2;
            encoded = "";
            nextStep = 1;
            continue decode;
          case 1:
            current[slot] = value;
            current = target;
            slot = 3;
            encoded = "";
            nextStep = 2;
            continue decode;
          case 2:
            current[slot] = value;
            current = target;
            slot = 4;
            encoded = "";
            nextStep = 3;
            continue decode;
          case 3:
            current[slot] = value;
            current = target;
            slot = 5;
            encoded = "";
            nextStep = 4;
            continue decode;
          case 4:
            current[slot] = value;
            current = target;
            slot = 6;
            encoded = "";
            nextStep = 5;
            continue decode;
          case 5:
            current[slot] = value;
            current = target;
            slot = 7;
            encoded = "";
            nextStep = 6;
            continue decode;
          case 6:
            current[slot] = value;
            current = target;
            slot = 8;
            encoded = "";
            nextStep = 7;
            continue decode;
          case 7:
            current[slot] = value;
            current = target;
            slot = 9;
            encoded = "";
            nextStep = 8;
            continue decode;
          case 8:
            current[slot] = value;
            current = target;
            slot = 10;
            encoded = "";
            nextStep = 9;
            continue decode;
          case 9:
            current[slot] = value;
            current = target;
            slot = 11;
            encoded = "";
            nextStep = 10;
            continue decode;
          // Step 10 fills the last of the 12 slots, so the finished array is kept in keys and a
          // new two-slot array starts.
          case 10:
            current[slot] = value;
            keys = target;
            target = new String[2];
            current = target;
            slot = 0;
            encoded = "";
            nextStep = 11;
            continue decode;
          case 11:
            current[slot] = value;
            current = target;
            slot = 1;
            encoded = "";
            nextStep = 12;
            continue decode;
          // Step 12 publishes titleAutoKeys and sets the option cache to null, so the first
          // titleAutoOptions() call builds it from these keys.
          case 12:
            current[slot] = value;
            titleAutoKeys = target;
            titleAutoOptions = null;
            target = new String[3];
            current = target;
            slot = 0;
            encoded = "";
            nextStep = 13;
            continue decode;
          case 13:
            current[slot] = value;
            current = target;
            slot = 1;
            encoded = "";
            nextStep = 14;
            continue decode;
          case 14:
            current[slot] = value;
            current = target;
            slot = 2;
            encoded = "";
            nextStep = 15;
            continue decode;
          // Step 15 is the only exit from the loop; values[0] keeps the int default of 0, which
          // gives the table {0, 1, 2}.
          case 15:
            {
              current[slot] = value;
              gridlineTypeKeys = target;
              gridlineTypeOptions = null;
              int[] values = new int[3];
              values[1] = 1;
              values[2] = 2;
              gridlineTypeValues = values;
              break decode;
            }
          default:
            current[slot] = value;
            current = target;
            slot = 1;
            encoded = "";
            nextStep = 0;
            continue decode;
        }
      }
      // The string is not finished yet, so the flag goes back to 0 and the next pass transforms
      // the character at pos.
      xored = 0;
    }
  }
  // The final field is assigned here, once, after the loop, because the loop body could reach this
  // assignment more than once.
  textKeys = keys;
}

/**
 * Passes the cached array, the two title-auto keys and prefix key 0 of... textKeys[1] to
 * SynevioLocales.initArray, then stores and returns the result, so callers always receive the
 * cached field.
 */
public static String[] titleAutoOptions()
{
  titleAutoOptions = SynevioLocales.initArray(titleAutoOptions, titleAutoKeys,
    textKeys[1]);
  return titleAutoOptions;
}

/**
 * Works the same way as titleAutoOptions(), using the three gridline keys and textKeys[0] as the
 * prefix.
 */
public static String[] gridlineTypeOptions()
{
  gridlineTypeOptions = SynevioLocales.initArray(gridlineTypeOptions, gridlineTypeKeys,
    textKeys[0]);
  return gridlineTypeOptions;
}

/**
 * initComponents must run before populate, because populate reads and selects items in the combo
 * boxes that it creates.
 */
public ChartStylePanel(ParamsChartWindow window, ParamsChartTab tab)
{
  super(window, tab, null);

  initComponents();
  populate();
}

private void initComponents() {

  // Any exception is printed and then ignored, which can leave the panel with some fields still
  // null before populate runs.
  try {
  GroupLayout chartStylePanelLayout = new GroupLayout(this);
  setLayout(chartStylePanelLayout);
  this.bgColorLabel = new JLabel();
  this.bgColorLabel.setText(SynevioLocales.getText2(textKeys[5], textKeys[11]));
  this.bgColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
  // GroupLayout sets component bounds each time it lays out, so these setBounds and setSize values
  // only hold until the first layout pass.
  this.bgColorLabel.setBounds(14, 294, 119, 20);

  Color[] colors = ColorCellRenderer.getPaletteColors();

  DefaultComboBoxModel bgColorBoxModel =
    new DefaultComboBoxModel(colors);

  this.bgColorBox = new JComboBox();
  this.bgColorBox.setModel(bgColorBoxModel);
  this.bgColorBox.setBounds(140, 294, 301, 20);

  this.bgColorBox.setSize(301, 20);
  applyRenderer(this.bgColorBox);

  this.textColorLabel = new JLabel();
  this.textColorLabel.setText(SynevioLocales.getText2(textKeys[5], textKeys[10]));
  this.textColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
  this.textColorLabel.setBounds(25, 329, 105, 20);

  DefaultComboBoxModel textColorBoxModel =
    new DefaultComboBoxModel(colors);

  this.textColorBox = new JComboBox();
  this.textColorBox.setModel(textColorBoxModel);
  this.textColorBox.setBounds(140, 329, 301, 20);

  this.textColorBox.setSize(301, 20);
  this.textColorBox.setMinimumSize(new Dimension(0, 0));
  applyRenderer(this.textColorBox);

  DefaultComboBoxModel cursorColorBoxModel =
    new DefaultComboBoxModel(colors);

  this.cursorColorBox = new JComboBox();
  this.cursorColorBox.setModel(cursorColorBoxModel);
  this.cursorColorBox.setBounds(140, 364, 301, 20);

  this.cursorColorBox.setSize(301, 20);
  this.cursorColorBox.setMinimumSize(new Dimension(0, 0));
  applyRenderer(this.cursorColorBox);

  this.cursorColorLabel = new JLabel();
  this.cursorColorLabel.setText(SynevioLocales.getText2(textKeys[5], textKeys[4]));
  this.cursorColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
  this.cursorColorLabel.setBounds(25, 364, 105, 20);

  this.cursorIndColorLabel = new JLabel();
  this.cursorIndColorLabel.setText(SynevioLocales.getText2(textKeys[5], textKeys[9]));
  this.cursorIndColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
  this.cursorIndColorLabel.setBounds(7, 399, 126, 20);

  DefaultComboBoxModel cursorIndColorBoxModel =
    new DefaultComboBoxModel(colors);

  this.cursorIndColorBox = new JComboBox();
  this.cursorIndColorBox.setModel(cursorIndColorBoxModel);
  this.cursorIndColorBox.setBounds(140, 399, 301, 20);

  this.cursorIndColorBox.setSize(301, 20);
  applyRenderer(this.cursorIndColorBox);

  this.titleLabel = new JLabel();
  this.titleLabel.setText(SynevioLocales.getText2(textKeys[5], textKeys[6]));
  this.titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
  this.titleLabel.setBounds(14, 294, 119, 20);

  this.titleField = new JTextField();
  this.titleField.setHorizontalAlignment(SwingConstants.LEFT);

  // This calls the static accessor, which depends on the static initializer having already filled
  // titleAutoKeys.
  DefaultComboBoxModel titleAutoBoxModel = new DefaultComboBoxModel(titleAutoOptions());

  this.titleAutoBox = new JComboBox();
  this.titleAutoBox.setModel(titleAutoBoxModel);
  this.titleAutoBox.setBounds(140, 329, 120, 20);
  this.titleAutoBox.setSize(120, 20);
  this.titleAutoBox.setMinimumSize(new Dimension(0, 0));
  // A ResetActionListener built with this panel is attached to the title-auto box, so it is tied
  // to this panel's instance.
  this.titleAutoBox.addActionListener(new ResetActionListener(this));

  DefaultComboBoxModel gridlineColorBoxModel =
    new DefaultComboBoxModel(colors);

  this.gridlineColorBox = new JComboBox();
  this.gridlineColorBox.setModel(gridlineColorBoxModel);
  this.gridlineColorBox.setSize(301, 20);
  this.gridlineColorBox.setMinimumSize(new Dimension(0, 0));
  applyRenderer(this.gridlineColorBox);

  this.gridlineColorLabel = new JLabel();
  this.gridlineColorLabel.setText(SynevioLocales.getText2(textKeys[5], textKeys[8]));
  this.gridlineColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);

  DefaultComboBoxModel gridlineTypeBoxModel = new DefaultComboBoxModel(gridlineTypeOptions());

  this.gridlineTypeBox = new JComboBox();
  this.gridlineTypeBox.setModel(gridlineTypeBoxModel);
  this.gridlineTypeBox.setSize(301, 20);
  this.gridlineTypeBox.setMinimumSize(new Dimension(0, 0));

  this.gridlineTypeLabel = new JLabel();
  this.gridlineTypeLabel.setText(SynevioLocales.getText2(textKeys[5], textKeys[7]));
  this.gridlineTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

  setIgnoreRepaint(false);
  setFocusTraversalKeysEnabled(false);
  chartStylePanelLayout.setAutoCreateContainerGaps(false);
  chartStylePanelLayout.setAutoCreateGaps(false);
  // Horizontally there are two columns: labels aligned to the trailing edge and controls aligned
  // to the leading edge, and the title row puts the auto box and the text field side by side.
  chartStylePanelLayout.setHorizontalGroup(chartStylePanelLayout
    .createSequentialGroup()
    .addContainerGap()
    .addGroup(
      chartStylePanelLayout
        .createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addComponent(this.bgColorLabel)
        .addComponent(this.gridlineColorLabel)
        .addComponent(this.gridlineTypeLabel)
        .addComponent(this.textColorLabel)
        .addComponent(this.cursorColorLabel)
        .addComponent(this.cursorIndColorLabel)
        .addComponent(this.titleLabel))
    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
    .addGroup(
      chartStylePanelLayout
        .createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(this.bgColorBox)
        .addComponent(this.gridlineColorBox)
        .addComponent(this.gridlineTypeBox)
        .addComponent(this.textColorBox)
        .addComponent(this.cursorColorBox)
        .addComponent(this.cursorIndColorBox)
        .addGroup(
          chartStylePanelLayout
            .createSequentialGroup()
            .addComponent(this.titleAutoBox)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(this.titleField)))
    .addContainerGap());

  // Vertically the rows run title, background, gridline colour, gridline type, text, cursor and
  // cursor indicator; each row is baseline-aligned and rows are separated by UNRELATED gaps.
  chartStylePanelLayout.setVerticalGroup(chartStylePanelLayout
    .createSequentialGroup()
    .addContainerGap()
    .addGroup(
      chartStylePanelLayout
        .createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(this.titleLabel)
        .addComponent(this.titleAutoBox)
        .addComponent(this.titleField))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(
      chartStylePanelLayout
        .createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(this.bgColorBox)
        .addComponent(this.bgColorLabel))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(
      chartStylePanelLayout
        .createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(this.gridlineColorBox)
        .addComponent(this.gridlineColorLabel))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(
      chartStylePanelLayout
        .createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(this.gridlineTypeBox)
        .addComponent(this.gridlineTypeLabel))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(
      chartStylePanelLayout
        .createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(this.textColorBox)
        .addComponent(this.textColorLabel))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(
      chartStylePanelLayout
        .createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(this.cursorColorBox)
        .addComponent(this.cursorColorLabel))
    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(
      chartStylePanelLayout
        .createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(this.cursorIndColorBox)
        .addComponent(this.cursorIndColorLabel))
    .addContainerGap());
  } catch (Exception e) { e.printStackTrace(); } 
}

/**
 * Copies the tab's colours, title and gridline type into the controls, and picks the title-auto
 * index using the same inversion that applyChanges undoes.
 */
@Override
public void populate()
{
  ColorCellRenderer.selectColor(this.chartTab.mBgColor, this.bgColorBox);
  ColorCellRenderer.selectColor(this.chartTab.mCursorColor, this.cursorColorBox);

  ColorCellRenderer.selectColor(this.chartTab.mCursorIndColor, this.cursorIndColorBox);
  ColorCellRenderer.selectColor(this.chartTab.mTextColor, this.textColorBox);
  this.titleField.setText(this.chartTab.mTitle);
  // Besides filling the controls, this also changes the tab by copying the text colour into the
  // title colour.
  this.chartTab.mTitleColor = this.chartTab.mTextColor;
  ColorCellRenderer.selectColor(this.chartTab.mGridlineColor, this.gridlineColorBox);
  // The stored gridline type is looked up in gridlineTypeValues to choose the box entry, which
  // keeps it in step with the index mapping used in applyChanges.
  selectIndexCode(this.gridlineTypeBox, gridlineTypeValues, this.chartTab.mGridlineType);

  // Worked example: with sEnabled unset and mTitleAuto true, sel is 1 and is then inverted to 0,
  // so index 0 is selected.
  int sel = this.chartTab.mTitleAuto ? 1 : 0;
  if (!ParamsInd.sEnabled) sel = sel != 0 ? 0 : 1;
  this.titleAutoBox.setSelectedIndex(sel);
}

/**
 * Disables the title field only when sEnabled is unset and index 0 is selected, which is the case
 * that applyChanges treats as an automatic title.
 */
private void updateTitleFieldState()
{
  int sel = this.titleAutoBox.getSelectedIndex();
  if ((ParamsInd.sEnabled) || (sel != 0))
    this.titleField.setEnabled(true);
  else
    this.titleField.setEnabled(false); 
}

/**
 * When ParamsInd.sEnabled is set, only the gridline type is written back; otherwise the title and
 * all five colours are written as well.
 */
@Override
public void applyChanges()
{
  boolean pp = ParamsInd.sEnabled;

  int sel = this.titleAutoBox.getSelectedIndex();
  // Worked example: with pp false, index 0 becomes sel 1, so mTitleAuto is true, and index 1
  // becomes sel 0, so mTitleAuto is false.
  if (!pp) sel = sel == 0 ? 1 : 0;

  this.chartTab.mTitleAuto = ((sel & 0x1) != 0);

  String title = this.titleField.getText();
  if (!pp) {
    if (this.chartTab.mTitleAuto)
    {
      // For an automatic title, mPIM is first updated against the chart window and its mIndName is
      // then used in place of the typed text.
      this.chartTab.mPIM.updateWindow(this.chartWindow);
      title = this.chartTab.mPIM.mIndName;
    }

    // The tab's title is not set directly; the title is handed to mPCW.ensureUniqueTitle together
    // with the tab.
    this.chartTab.mPCW.ensureUniqueTitle(this.chartTab, title);

    // These casts work because every colour box model is built only from the palette's Color
    // array.
    this.chartTab.mBgColor = ((Color)this.bgColorBox.getSelectedItem());
    this.chartTab.mCursorColor = ((Color)this.cursorColorBox.getSelectedItem());
    this.chartTab.mCursorIndColor = ((Color)this.cursorIndColorBox.getSelectedItem());
    this.chartTab.mTextColor = ((Color)this.textColorBox.getSelectedItem());
    this.chartTab.mTitleColor = this.chartTab.mTextColor;
    this.chartTab.mGridlineColor =
      ((Color)this.gridlineColorBox.getSelectedItem());
  }
  // This requires a gridline type to be selected; an index of -1 would fall outside
  // gridlineTypeValues.
  this.chartTab.mGridlineType = gridlineTypeValues[this.gridlineTypeBox.getSelectedIndex()];
}

/**
 * When ParamsInd.sEnabled is unset, an empty title produces an error dialog and returns false, so
 * the caller can keep the panel open; a non-empty title returns true.
 */
@Override
public boolean checkValue() {
  String error = null;
  String title = this.titleField.getText();
  if (ParamsInd.sEnabled) error = title;
  else if (title == null) error = SynevioLocales.getText(textKeys[3]);
  else if (title.length() == 0)
    error = SynevioLocales.getText(textKeys[3]);

  if (error != null)
  {
    // A message type of 0 is JOptionPane.ERROR_MESSAGE; the dialog title comes from textKeys[2]
    // and the message from textKeys[3].
    JOptionPane.showMessageDialog(this, error, SynevioLocales.getText(textKeys[2]), 
      0);
    return false;
  }

  return true;
}

/**
 * Gives code in the same package, which cannot call the private updateTitleFieldState directly, a
 * way to refresh the title field's enabled state.
 */
static void refreshTitleField(ChartStylePanel panel)
{
  panel.updateTitleFieldState();
}

/** The drawing modes of the main series (1: markers, 2: bars with an open tick) and the marker shapes. */
static final int[] modeValues = { 0, 1, 2 };
/**
 * Marker type codes stored as doubles, one for each marker choice, with values 0 to 2.
 */
static final double[] markerTypeValues = { 0, 1, 2 };
private final JComboBox modeCombo = new JComboBox();
private final JLabel openTickLabel = new JLabel();
private final JCheckBox openTickCheckBox = new JCheckBox();
private final JLabel markerLabel = new JLabel();
private final JComboBox markerCombo = new JComboBox();
private final JLabel descriptionLabel = new JLabel();
/**
 * A container for the line-drawing options; only setLineOptionsVisible changes whether it is
 * shown.
 */
private final JPanel lineOptions = new JPanel();

/**
 * Package-level static getters that return this panel's own mode, open-tick, marker and
 * description components.
 */
static JComboBox getModeCombo(ChartStylePanel panel) { return panel.modeCombo; }
static JLabel getOpenTickLabel(ChartStylePanel panel) { return panel.openTickLabel; }
static JCheckBox getOpenTickCheckBox(ChartStylePanel panel) { return panel.openTickCheckBox; }
static JLabel getMarkerLabel(ChartStylePanel panel) { return panel.markerLabel; }
static JComboBox getMarkerCombo(ChartStylePanel panel) { return panel.markerCombo; }
static JLabel getDescriptionLabel(ChartStylePanel panel) { return panel.descriptionLabel; }

/**
 * Shows or hides the whole lineOptions group in one call, instead of toggling each control inside
 * it.
 */
static void setLineOptionsVisible(ChartStylePanel panel, boolean visible)
{
  panel.lineOptions.setVisible(visible);
}
}

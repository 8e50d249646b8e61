/*
 * Swing form that edits a ParamsIndDeriv's bar count, type, center flag, line width and color. The
 * constructor builds the widgets and then calls populate, which copies the current values from
 * derivParams into them. checkValue limits the editable bar count to 0..300, and applyChanges
 * writes every widget back into the same derivParams object. The static initializer fills
 * labelKeys and the type name and code tables before any instance exists, because both the combos
 * and the labels read them.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;
import zenvolio.indicator.DerivIndicator;

public class DerivativeParamsPanel extends ParamsInputPanel
{
  private static final long serialVersionUID = 1L;
  private JLabel typeLabel;
  private JComboBox typeCombo;
  private JLabel barsLabel;
  private JComboBox barsCombo;
  private JLabel widthLabel;
  private JComboBox widthCombo;
  private JLabel colorLabel;
  private JComboBox colorCombo;
  private JCheckBox centerCheckBox;
  private JLabel centerLabel;
  /**
   * The same object handed to the superclass; populate reads from it and applyChanges writes into
   * it, so edits land directly on the caller's parameters.
   */
  ParamsIndDeriv derivParams;
  /**
   * Parallel to derivTypeCodes: the name shown at combo index i stands for the code at index i,
   * and populate and applyChanges both rely on that alignment.
   */
  public static final String[] derivTypeNames;
  public static final int[] derivTypeCodes;

  public DerivativeParamsPanel(ParamsChartWindow paramsChartWindow, ParamsChartTab paramsChartTab, ParamsIndDeriv paramsIndeterm)
  {
    super(paramsChartWindow, paramsChartTab, paramsIndeterm);
    this.derivParams = paramsIndeterm;
    // initComponents must run first, because populate dereferences the combos and check box that
    // it creates.
    initComponents();
    populate();
  }

  private void initComponents()
  {
    try {
      GroupLayout layout = new GroupLayout(this);

      setLayout(layout);

      this.typeLabel = new JLabel();
      // Every label is fetched with labelKeys[6] as the first argument and a per-field key as the
      // second.
      this.typeLabel.setText(SynevioLocales.getText2(labelKeys[6], labelKeys[2]));
      // GroupLayout assigns child bounds itself when it lays out, so these setBounds values are
      // replaced by the group layout built below.
      this.typeLabel.setBounds(28, 259, 105, 28);
      this.typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

      DefaultComboBoxModel typeModel = new DefaultComboBoxModel(derivTypeNames);
      this.typeCombo = new JComboBox();
      this.typeCombo.setModel(typeModel);
      this.typeCombo.setBounds(140, 294, 301, 28);
      this.typeCombo.setAutoscrolls(true);

      this.barsLabel = new JLabel();
      this.barsLabel.setText(SynevioLocales.getText2(labelKeys[6], labelKeys[1]));
      this.barsLabel.setBounds(7, 154, 126, 28);
      this.barsLabel.setHorizontalAlignment(SwingConstants.RIGHT);

      // Editable, so the user can type any bar count besides the preset items; checkValue then
      // enforces the numeric range.
      this.barsCombo = new JComboBox(new String[] { "", "", "", labelKeys[7], labelKeys[5] });
      this.barsCombo.setEditable(true);

      this.widthLabel = new JLabel();
      this.widthLabel.setText(SynevioLocales.getText2(labelKeys[6], labelKeys[4]));
      this.widthLabel.setBounds(14, 189, 119, 28);
      this.widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);

      // Entries come from getLocalNames() and are matched by index against the inherited codes
      // array in populate and applyChanges.
      DefaultComboBoxModel widthModel = new DefaultComboBoxModel(getLocalNames());
      this.widthCombo = new JComboBox();

      this.widthCombo.setModel(widthModel);
      this.widthCombo.setBounds(140, 189, 301, 28);

      this.colorLabel = new JLabel();
      this.colorLabel.setText(SynevioLocales.getText2(labelKeys[6], labelKeys[3]));
      this.colorLabel.setBounds(28, 259, 105, 28);
      this.colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);

      Color[] colors = ColorCellRenderer.getPaletteColors();
      // The model holds Color objects themselves, which is why applyChanges can cast the selected
      // item straight back to Color.
      DefaultComboBoxModel colorModel = new DefaultComboBoxModel(colors);
      this.colorCombo = new JComboBox();
      this.colorCombo.setModel(colorModel);
      this.colorCombo.setBounds(140, 259, 301, 28);
      applyRenderer(this.colorCombo);

      this.centerCheckBox = new JCheckBox();
      this.centerCheckBox.setBounds(14, 294, 119, 28);
      this.centerLabel = new JLabel(SynevioLocales.getText2(labelKeys[6], labelKeys[8]));
      this.centerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      setIgnoreRepaint(false);

      layout.setAutoCreateContainerGaps(false);
      layout.setAutoCreateGaps(false);
      // Two columns: labels right-aligned in the first, fields left-aligned in the second, with a
      // related gap between them.
      layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap()
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
              .addComponent(this.typeLabel).addComponent(this.barsLabel)
              .addComponent(this.widthLabel).addComponent(this.colorLabel)
              .addComponent(this.centerLabel))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(this.typeCombo).addComponent(this.barsCombo)
              .addComponent(this.colorCombo).addComponent(this.widthCombo)
              .addComponent(this.centerCheckBox)).addContainerGap());

      // Rows run top to bottom as bars, type, center, width, color, each baseline-aligned so a
      // label lines up with its field.
      layout.setVerticalGroup(
              layout.createSequentialGroup().addContainerGap()
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(this.barsCombo).addComponent(this.barsLabel))
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(this.typeLabel).addComponent(this.typeCombo))
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(this.centerLabel).addComponent(this.centerCheckBox))
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(this.widthCombo).addComponent(this.widthLabel))
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(this.colorCombo).addComponent(this.colorLabel))
              .addContainerGap());
    } catch (Exception e) {
      // A failure while building is printed and swallowed, and the constructor still goes on to
      // populate.
      e.printStackTrace();
    }
  }

  @Override
  public void populate()
  {
    // The bar count is turned into text because the editable combo holds strings; for example, 14
    // becomes "14".
    this.barsCombo.setSelectedItem("" + this.derivParams.mBars);
    // The type is chosen through derivTypeCodes, the same table that applyChanges indexes, so a
    // code round-trips to the same entry.
    selectIndexCode(this.typeCombo, derivTypeCodes, this.derivParams.mDerivType);
    this.centerCheckBox.setSelected(this.derivParams.mCenter);
    ColorCellRenderer.selectColor(this.derivParams.mDerivColor, this.colorCombo);
    selectIndexCode(this.widthCombo, codes, this.derivParams.mLineWidth);
  }

  @Override
  public boolean checkValue()
  {
    Object message = null;
    // The bar count must parse as an int in 0..300; the label text is passed along with the range.
    boolean valid = checkIntComboRange(this.barsCombo, 0, 300, this.barsLabel.getText());

    // Either branch ends with the range check's result: with sEnabled false, a valid value returns
    // true and an invalid one is set to false and returned.
    if (!(ParamsInd.sEnabled))
    {
      if ((valid))
      {
        if (message != null)
        {
          // The dialog type 0 is JOptionPane.ERROR_MESSAGE, and labelKeys[0] supplies its title.
          JOptionPane.showMessageDialog(this, message, SynevioLocales.getText(labelKeys[0]), 0);
          return false;
        }
        return true;
      }
      valid = false;
    }
    return valid;
  }

  @Override
  public void applyChanges()
  {
    // The bar count is read back from the editable combo through readIndex.
    this.derivParams.mBars = readIndex(this.barsCombo);
    // This needs a selection; getSelectedIndex returns -1 when none exists, and indexing with it
    // would throw ArrayIndexOutOfBoundsException.
    this.derivParams.mDerivType = derivTypeCodes[this.typeCombo.getSelectedIndex()];
    this.derivParams.mCenter = this.centerCheckBox.isSelected();
    this.derivParams.mDerivColor = ((Color)this.colorCombo.getSelectedItem());
    // Same index alignment as the type: the width combo's position selects the matching entry in
    // codes.
    this.derivParams.mLineWidth = codes[this.widthCombo.getSelectedIndex()];
  }
  /**
   * Nine entries, all filled by the static initializer below: index 0 titles the error dialog, 6
   * is the shared first argument for the labels, and 7 and 5 are also preset bar items.
   */
  private static final String[] labelKeys;

  // Decodes the obfuscated label keys, then loads the derivative type tables.
  static
  {
    // target and slot name the entry the current pass will store; every pass stores one string and
    // then moves slot forward.
    String[] keys = new String[9];
    String[] target = keys;
    int slot = 0;
    String encoded = "";
    int step = -1;
    // One pass per entry: the default case runs first, since step starts at -1, and fills slot 0;
    // steps 0 through 7 then fill slots 1 through 8, and step 7 leaves the loop.
    decode: while (true)
    {
      int currentStep = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int end = length;
      char[] buffer = chars;
      int phase;
      // A one-character input starts in the character-transform phase; any other length starts at
      // the end-of-input check.
      if (length == 1)
      {
        phase = 0;
      }
      else
      {
        phase = 1;
      }
      while (true)
      {
        if (phase == 0)
        {
          char[] work = buffer;
          int index = pos;
          while (true)
          {
            char c = work[index];
            int mask;
            // The mask cycles with position modulo 5, so characters five apart get the same XOR
            // mask.
            switch (pos % 5)
            {
              case 0:
                mask = 80;
                break;
              case 1:
                mask = 29;
                break;
              case 2:
                mask = 20;
                break;
              case 3:
                mask = 31;
                break;
              default:
                mask = 95;
                break;
            }
            work[index] = (char) (c ^ mask);
            pos++;
            // With a non-zero end, only one character is changed per visit before control returns
            // to the end check.
            if (end != 0)
            {
              break;
            }
            work = buffer;
            index = end;
          }
          phase = 1;
          continue;
        }
        // Once every character has been handled, the result is interned and stored into the
        // current slot.
        if (end <= pos)
        {
          String decoded = new String(buffer).intern();
          switch (currentStep)
          {
            case 0:
              target[slot] = decoded;
              target = keys;
              slot = 2;
              encoded = "";
              step = 1;
              continue decode;
            case 1:
              target[slot] = decoded;
              target = keys;
              slot = 3;
              encoded = "";
              step = 2;
              continue decode;
            case 2:
              target[slot] = decoded;
              target = keys;
              slot = 4;
              encoded = "";
              step = 3;
              continue decode;
            case 3:
              target[slot] = decoded;
              target = keys;
              slot = 5;
              encoded = "";
              step = 4;
              continue decode;
            case 4:
              target[slot] = decoded;
              target = keys;
              slot = 6;
              encoded = "";
              step = 5;
              continue decode;
            case 5:
              target[slot] = decoded;
              target = keys;
              slot = 7;
              encoded = "";
              step = 6;
              continue decode;
            case 6:
              target[slot] = decoded;
              target = keys;
              slot = 8;
              encoded = "";
              step = 7;
              continue decode;
            case 7:
              target[slot] = decoded;
              // The static finals are assigned only here, after all nine entries are stored, so
              // the type tables become available together with the labels.
              labelKeys = keys;
              derivTypeNames = DerivIndicator.typeNames();
              derivTypeCodes = DerivIndicator.typeCodes;
              break decode;
            default:
              target[slot] = decoded;
              target = keys;
              slot = 1;
              encoded = "";
              step = 0;
              continue decode;
          }
        }
        phase = 0;
      }
    }
  }
}

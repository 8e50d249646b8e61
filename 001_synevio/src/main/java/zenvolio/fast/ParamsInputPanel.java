package zenvolio.fast;

import synevio.types.Parsing;
import synevio.types.VarInt;
import synevio.SynevioLocales;
import zenvolio.gui.ColorCellRenderer;
import zenvolio.indicator.Indicator;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

/**
 * Abstract class derived from {@link javax.swing.JPanel JPanel}, 
 * which is used as a base for value-input panels of the parameter dialogs.
 * <p>
 * It provides common helpers for reading, pre-selecting and validating values 
 * of combo-boxes and text fields, showing an error message when a value is wrong.</p>
 */
public abstract class ParamsInputPanel extends JPanel {

  //////////////////////////////////////////////////////////////////////////////
  ///                          ATTRIBUTES                                    ///
  //////////////////////////////////////////////////////////////////////////////

  /**
   * The current implementation version code for Serialization.
   */
  private static final long serialVersionUID = 1L;

  //////////////////////////////////////////////////////////////////////////////
  ///                          VISUAL components                             ///
  //////////////////////////////////////////////////////////////////////////////

  ///////////////////////////// HELPER components //////////////////////////////

  /**
   * Shared renderer installed on combo-boxes by {@link #applyRenderer(JComboBox)}.
   */
  protected static ColorCellRenderer renderer = new ColorCellRenderer();

  /**
   * Array of integer codes of the categories listed in {@link #defaultNames}.
   * 
   * @see #indexCodes   
   */
  public static int[] codes = { 1, 2, 3, 4 };  

  /**
   * Array of default names of categories. 
   * 
   * @see #getLocalNames()
   * @see #codes
   */
  public static String[] defaultNames = { decode(""), decode(""),  
                                          decode(""), decode("") };

  /**
   * Array of localized names of categories. Initially it is set to 
   * <code>null</code>, while {@link #getLocalNames()} fills it according 
   * to the current application locale.
   * 
   * @see #defaultNames
   * @see #getLocalNames()
   */
  private static String[] localNames = null;

  /**
   * Array of default labels.
   * 
   * @see #getLocalLabels()
   */
  public static String[] defaultLabels = { decode(""), decode(""), 
                                           decode(""), decode("") };

  /**
   * Array of localized labels. Initially it is set to <code>null</code>, while 
   * {@link #getLocalLabels()} fills it according to the current application locale.
   * 
   * @see #defaultLabels
   * @see #getLocalLabels()
   */
  private static String[] localLabels = null;

  /**
   * Array of reference integer codes matching the categories.
   * 
   * @see #codes   
   */
  public static int[] indexCodes = { -1, 0, 1, 2 };   

  //////////////////////////// AUXULIARY constants /////////////////////////////

  /**
   * XOR-decodes an embedded string constant.
   * 
   * @param encoded Encoded string
   * @return        Decoded and interned string
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
      chars[index] ^= (index % 5 == 0 ? '~' : 
                      (index % 5 == 1 ? '\u001f' :
                      (index % 5 == 2 ? '9' :
                      (index % 5 == 3 ? 'Z' : 'C'))));
    return new String(chars).intern();
  }

  /**
   * Array of constants for miscellaneous internal purposes: keys of titles and 
   * texts of the warning messages, and prefixes used for localizing arrays.
   */
  private static final String[] messageKeys = { decode(""), decode(""), decode(""), decode(""),
                                                decode(""), decode(""), decode(""), decode("") };

  //////////////////////////////////////////////////////////////////////////////
  ///                           METHODS                                      ///
  //////////////////////////////////////////////////////////////////////////////

  //////////////////////////////////////////////////////////////////////////////
  // Declaring local per-panel conversions
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Returns localized array {@link #localNames localNames} of category names. 
   * It is initialized via calling to 
   * {@link synevio.SynevioLocales#initArray(String[], String[], String) 
   * SynevioLocales.initArray} with the constant array {@link #defaultNames defaultNames}.
   * 
   * @return Initialized localized array of category names
   */
  public static String[] getLocalNames() {
    localNames = SynevioLocales.initArray(localNames, defaultNames, messageKeys[6]); 
    return localNames;
  }

  /**
   * Returns localized array {@link #localLabels localLabels} of labels. 
   * It is initialized via calling to 
   * {@link synevio.SynevioLocales#initArray(String[], String[], String) 
   * SynevioLocales.initArray} with the constant array {@link #defaultLabels defaultLabels}.
   * 
   * @return Initialized localized array of labels
   */
  public static String[] getLocalLabels() {
    localLabels = SynevioLocales.initArray(localLabels, defaultLabels, messageKeys[5]); 
    return localLabels;
  }

  //////////////////////////////////////////////////////////////////////////////
  // Declaring checking state routines
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Method for checking whether empty values are accepted in this panel. 
   * By default it returns <code>true</code>, while it can be overridden.
   * 
   * @return <code>true</code> if panel is allowed to be left without any input
   */
  public boolean acceptsEmpty() { return true; }

  /**
   * Method for checking the input state of this panel before applying any changes.
   *
   * @return Result of the validation check: <code>true</code> if no wrong values 
   *         found, otherwise <code>false</code>
   */
  public abstract boolean checkValue();

  //////////////////////////////////////////////////////////////////////////////
  // Declaring panel filling and applying routines
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Fills the modifiable elements of this panel up with current values.
   */
  public abstract void populate();

  /**
   * Applies the values inserted into the components of this panel.
   */
  public abstract void applyChanges();

  /**
   * Creates the panel for the given window, tab and indicator container. 
   * The main panel is taken from the tab, if there is one.
   * 
   * @param chartWindow Window where this panel is located
   * @param chartTab    Tab under modification, or <code>null</code>
   * @param ind         Indicator container under modification
   */
  public ParamsInputPanel(ParamsChartWindow chartWindow, ParamsChartTab chartTab, ParamsInd ind) {
    this.chartWindow = chartWindow;
    this.chartTab = chartTab;
    indMain = chartTab == null ? null : chartTab.mPIM;
    this.ind = ind;
  }

  /**
   * Installs the shared {@link #renderer renderer} on the given combo-box.
   * 
   * @param cmb The combo-box which renderer is applied
   */ 
  public void applyRenderer(JComboBox cmb) {
    cmb.setRenderer(renderer);
  }

  /**
   * Creates a combo-box of the palette colours, drawn by the shared renderer.
   */
  public JComboBox colorCombo() {
    JComboBox cmb = new JComboBox(ColorCellRenderer.getPaletteColors());
    applyRenderer(cmb);
    return cmb;
  }

  /**
   * Creates an editable combo-box offering the given numbers.
   */
  public static JComboBox numberCombo(String... values) {
    JComboBox cmb = new JComboBox(values);
    cmb.setEditable(true);
    return cmb;
  }

  /**
   * Lays the panel out as rows of a right-aligned label beside its field.
   * 
   * @param labels Texts of the labels, one a row
   * @param fields Fields matching the labels
   */
  public void layoutRows(String[] labels, JComponent... fields) {
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setAutoCreateGaps(true);
    layout.setAutoCreateContainerGaps(true);
    GroupLayout.ParallelGroup left = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
    GroupLayout.ParallelGroup right = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    GroupLayout.SequentialGroup rows = layout.createSequentialGroup();
    for (int i = 0; i < fields.length; i++) {
      JLabel label = new JLabel(labels[i], SwingConstants.RIGHT);
      left.addComponent(label);
      right.addComponent(fields[i]);
      rows.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label).addComponent(fields[i]));
    }
    layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(left).addGroup(right));
    layout.setVerticalGroup(rows);
  }

  //////////////////////////////////////////////////////////////////////////////
  // Declaring value parsing routines
  //////////////////////////////////////////////////////////////////////////////

  /**
   * <code>readIndex(..)</code> reads the selected item of the given combo-box 
   * as an integer, returning &minus;1 if it cannot be parsed.
   * 
   * @param cmb Combo-box, which data have to be read
   * @return    Selected value rounded to integer, or -1
   */ 
  public int readIndex(JComboBox cmb) {
    return readIntOrDefault(cmb, -1);
  }

  /**
   * <code>readIntOrDefault(..)</code> reads the selected item of the given 
   * combo-box as a number rounded to integer. If it cannot be parsed, the default 
   * value given as second argument is returned.
   * 
   * @param cmb      Combo-box, which data have to be read
   * @param defValue Value returned when the item is not a number
   * @return         Target integer value as selected or default value 
   */
  public int readIntOrDefault(JComboBox cmb, int defValue) {
    try { return (int) Math.round(Double.parseDouble((String) cmb.getSelectedItem())); }
    catch (NumberFormatException e) { return defValue; }
  }

  /**
   * <code>readDoubleValue(..)</code> reads double value from given combo-box. Should 
   * parsing fail the constant value <code>-876542310.0</code> is returned.
   * 
   * @param cmb Combo-box, which data have to be read
   * @return    Target double value as selected or <code>-876542310.0</code>, 
   *            if no number could be parsed from the given combo-box
   */ 
  public double readDoubleValue(JComboBox cmb) {
    try {
      VarInt pos = new VarInt(0);
      return Parsing.readDbl((String) cmb.getSelectedItem(), pos);   
    } catch (NumberFormatException e) { return -876542310.0; }
  }

  /**
   * Returns the number of the requested value in the given array. 
   * Actually it just searches for a matching value and returns the 
   * number of the matching element, or <code>-1</code> if it's absent.
   * 
   * @param value A real number desired to be found in array
   * @param arr   The array where find the desired real number
   * @return      Index of found item or <code>-1</code> if absent 
   */
  public static int indexOfValue(double value, double[] arr) {
    try {
      for (int i = 0; i < arr.length; i++)
        if (arr[i] == value)  return i;
      return -1;                        
    } 
    catch (NumberFormatException e) { throw e; }
  }

  /**
   * Preselects the combo-box item whose entry in the given array equals the given 
   * object. If none matches, the first item stays selected or, if the combo-box 
   * is editable, the object is selected as its text.
   * 
   * @param cmb The combo-box, where some item is desired to be pre-selected
   * @param arr An array of combo-box items means all items inside the combo-box
   * @param obj Object, which is desired to be pre-selected
   */ 
  public static void selectItem(JComboBox cmb, Object[] arr, Object obj) {
    cmb.setSelectedIndex(0);
    boolean found = false;
    try {  
      for (int i = 0; !found && i < arr.length; i++)
        if (found = arr[i].equals(obj))       
          cmb.setSelectedIndex(i);
      if (!found && cmb.isEditable())
        cmb.setSelectedItem(obj);
    }
    catch (NumberFormatException e) { throw e; }
  }

  /**
   * Preselects the requested value in the combo-box, basing on the given real value 
   * <code>val</code> and the given array of possible values. So the given array of 
   * real numbers works as an array of combo-box items, i.e. combo-box list. 
   * If the value is not found, the first item stays selected or, if the combo-box 
   * is editable, the value is selected as its text.
   * 
   * @param cmb The combo-box, where some value is desired to be pre-selected
   * @param arr The array of combo-box items means all items inside the combo-box
   * @param val A value desired to be made selected in combo-box  
   */
  public static void selectValue(JComboBox cmb, double[] arr, double val) {
    cmb.setSelectedIndex(0);
    boolean found = false;
    try {
      for (int i = 0; !found && i < arr.length; i++)
        if (found = arr[i] == val)  cmb.setSelectedIndex(i);
      if (!found && cmb.isEditable())
        cmb.setSelectedItem(formatMinimal(val));
    } 
    catch (NumberFormatException e) { throw e; }
  }

  //////////////////////////////////////////////////////////////////////////////
  // Declaring panel state routines
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Method for checking whether this panel must have at least one data element filled. 
   * By default this method returns <code>false</code>, while it can be overridden.
   * 
   * @return <code>true</code> if panel must have at least one field set
   */
  public boolean requiresValue() {
    return false;
  }

  //////////////////////////////////////////////////////////////////////////////
  // Declaring string functionality and messaging
  //////////////////////////////////////////////////////////////////////////////

  /**
   * <code>readIntField(..)</code> reads an integer from the given text field, 
   * returning &minus;1 if the text is not an integer.
   * 
   * @param field Text field, which data have to be read
   * @return      Integer value of the field, or -1
   */
  public static int readIntField(JTextComponent field) {
    return readIntFieldOrDefault(field, -1);
  }

  /**
   * <code>readIntFieldOrDefault(..)</code> reads the given integer value from the 
   * given text field. If the field does not contain a valid number, then it returns 
   * the given default value.
   * 
   * @param field    Text field, which data have to be read
   * @param defValue Value returned when the text is not an integer
   * @return         Integer value of the field, or the default value
   */ 
  public static int readIntFieldOrDefault(JTextComponent field, int defValue) {
    try { return Integer.parseInt(field.getText()); }
    catch (NumberFormatException e) { return defValue; }
  }

  /**
   * <code>readDoubleField(..)</code> reads the given double value from the given text 
   * field. If the field does not contain a valid number, then it returns 
   * <code>-1.0</code> as default value.
   * 
   * @param field Text field, which data have to be read
   * @return      Real/double value inserted into text field, or <code>-1.0</code> value if 
   *              corresponding data is not presented by real number     
   */ 
  public static double readDoubleField(JTextComponent field) {
    try { return Double.parseDouble(field.getText()); }
    catch (NumberFormatException e) { return -1.0; }
  }

  /**
   * <code>readDoubleFieldOrDefault(..)</code> reads the given real value from the 
   * given text field. If the field does not contain a valid number, then it returns 
   * the given default value.
   * 
   * @param field    Text field, which data have to be read
   * @param defValue Value returned when the text is not a number
   * @return         Real value if text field contains number, otherwise default value
   */
  public static double readDoubleFieldOrDefault(JTextComponent field, double defValue) {
    try { return Double.parseDouble(field.getText()); }
    catch (NumberFormatException e) { return defValue; }
  }

  /**
   * The method <code>selectIndexCode(..)</code> selects the combo-box item at the 
   * position of the given code in the array <code>codes[]</code>, or the first 
   * item if the code is absent.
   * 
   * @param cmb       Combo-box, where an item has to be selected   
   * @param codes     Codes matching the combo-box items
   * @param indexCode Code of the item to select
   */
  public static void selectIndexCode(JComboBox cmb, int[] codes, int indexCode) {
    try {
      for (int i = 0; i < codes.length; i++) {
        if (codes[i] == indexCode) {
          cmb.setSelectedIndex(i);
          return;
        }
      }
      cmb.setSelectedIndex(0);
    } catch (NumberFormatException e) { throw e; }
  }

  /**
   * The method <code>checkIntFieldRange(..)</code> checks whether an integer value 
   * inserted into text field is within the given range and returns 
   * <code>true</code> in case this value is present as correct integer 
   * within that range, and <code>false</code> otherwise (including condition when 
   * value is not present or is non-integer).
   * 
   * In case of wrong inserted value or its absence this method also shows an error 
   * message clarifying this exact wrong state.
   * 
   * @param input  Text field, which data have to be read
   * @param minVal Lower range limit
   * @param maxVal Upper range limit
   * @param title  String title inserted into the message
   * @return       <code>true</code> if the data is present and it is within the given range,
   *               otherwise <code>false</code>
   */
  public static boolean checkIntFieldRange(JTextField input, int minVal, int maxVal, String title) {
    String s = null;
    int val = readIntFieldOrDefault(input, -876542310);
    if (val == -876542310 || val < minVal || val > maxVal) 
      s = val == -876542310 ? SynevioLocales.getTextWithArgs(messageKeys[1], new Object[] { title, input.getText() }) 
                            : SynevioLocales.getTextWithArgs(messageKeys[2], new Object[] { title, formatMinimal(minVal), formatMinimal(maxVal), input.getText() });
    if (s != null) {
      JOptionPane.showMessageDialog(input, s, SynevioLocales.getText(messageKeys[0]), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else 
      return true;
  }

  /**
   * The method <code>checkIntComboRange(..)</code> checks whether an integer value 
   * inserted into given combo-box is within the given range and returns 
   * <code>true</code> in case this value is present as correct integer 
   * within that range, and <code>false</code> otherwise (including condition when 
   * value is not present or is non-numerical).
   * 
   * In case of wrong inserted value or its absence this method also shows an error 
   * message clarifying this exact wrong state.
   * 
   * @param combo  Combo-box, which data have to be read
   * @param minVal Lower range limit
   * @param maxVal Upper range limit
   * @param title  String title inserted into the message
   * @return       <code>true</code> if the data is present and it is within the given range,
   *               otherwise <code>false</code>
   */
  public boolean checkIntComboRange(JComboBox combo, int minVal, int maxVal, String title) {
    String s = null;
    int val = readIntOrDefault(combo, -876542310);
    if (val == -876542310 || val < minVal || val > maxVal) 
      s = val == -876542310 ? SynevioLocales.getTextWithArgs(messageKeys[1], new Object[] { title, combo.getSelectedItem().toString() }) 
                            : SynevioLocales.getTextWithArgs(messageKeys[2], new Object[] { title, formatMinimal(minVal), formatMinimal(maxVal), combo.getSelectedItem().toString() });
    if (s != null) {
      JOptionPane.showMessageDialog(combo, s, SynevioLocales.getText(messageKeys[0]), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else 
      return true;
  }

  /**
   * The method <code>checkDoubleComboRange(..)</code> checks whether a real value inserted 
   * into the given combo-box is within the given range and returns <code>true</code> 
   * in case this value is present as a correct real number within that range, and 
   * <code>false</code> otherwise (including condition when value is not present or 
   * is non-numerical).
   * 
   * In case of wrong inserted value or its absence this method also shows an error 
   * message clarifying this exact wrong state.
   * 
   * @param combo  Combo-box, which data have to be read
   * @param minVal Lower range limit
   * @param maxVal Upper range limit
   * @param title  String title inserted into the message
   * @return       <code>true</code> if the data is present and it is within the given range,
   *               otherwise <code>false</code>
   */
  public boolean checkDoubleComboRange(JComboBox combo, double minVal, double maxVal, String title) {
    String s = null;
    double val = readDoubleValue(combo);
    if (val == -876542310.0 || val < minVal || val > maxVal) {
      s = (val == -876542310.0) ? SynevioLocales.getTextWithArgs(messageKeys[1], new Object[] { title, combo.getSelectedItem().toString() }) 
                                : SynevioLocales.getTextWithArgs(messageKeys[2], new Object[] { title, formatMinimal(minVal), formatMinimal(maxVal), combo.getSelectedItem().toString() });
    }
    if (s != null) {
      JOptionPane.showMessageDialog(combo, s, SynevioLocales.getText(messageKeys[0]), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else 
      return true;
  }

  /**
   * The method <code>checkDoubleFieldRange(..)</code> checks whether a real value 
   * inserted into given text field is within the given range and returns 
   * <code>true</code> in case this value is present as a correct real number within 
   * that range, and <code>false</code> otherwise (including condition when value 
   * is not present or is non-numerical).
   * 
   * In case of wrong inserted value or its absence this method also shows an error 
   * message clarifying this exact wrong state.
   * 
   * @param input  Text field, which data have to be read
   * @param minVal Lower range limit
   * @param maxVal Upper range limit
   * @param title  String title inserted into the message
   * @return       <code>true</code> if the data is present and it is within the given range,
   *               otherwise <code>false</code>
   */
  public boolean checkDoubleFieldRange(JTextField input, double minVal, double maxVal, String title) {
    String s = null;
    double val = readDoubleFieldOrDefault(input, -876542310.0);
    if (val == -876542310.0 || val < minVal || val > maxVal) 
      s = (val == -876542310.0) ? SynevioLocales.getTextWithArgs(messageKeys[1], new Object[] { title, input.getText() }) 
                                : SynevioLocales.getTextWithArgs(messageKeys[2], new Object[] { title, formatMinimal(minVal), formatMinimal(maxVal), input.getText() });
    if (s != null) {
      JOptionPane.showMessageDialog(input, s, SynevioLocales.getText(messageKeys[0]), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else 
      return true;
  }

  /**
   * Method for formatting the double value with the minimal number of decimal 
   * digits (from 1 to 7) for which parsing the result back gives the value 
   * within <code>1E-6</code>. If none is enough, the 7-digit form is returned.
   * 
   * @param val Initial double value being formatted
   * @return    Formatted string representation of the given number
   */ 
  public static String formatMinimal(double val) {
    String s = "";
    VarInt pos = new VarInt(0);
    for (int i = 1; i < 8; i++) {
      s = Parsing.formatPriceDecimal(val, i, i, true, 3);
      pos.setValue(0);
      if (Math.abs(val - Parsing.readDbl(s, pos)) <= 1E-6)   return s;
    }
    return s;
  }

  /**
   * <code>checkSource(..)</code> checks the name selected in the given tree. 
   * If it equals a reserved value, an error message is displayed.
   * 
   * @param dataTree Data tree, which selection has to be checked
   * @param title    Not used
   * @return         <code>true</code> if the selection is accepted, or 
   *                 <code>false</code> if not
   */
  public boolean checkSource(ParamsTreePanel dataTree, String title) {
    String s = null;
    String name = dataTree.getSelectedName(); 
    if (name.equals(messageKeys[3]))   s = messageKeys[4];
    if (s != null) {
      JOptionPane.showMessageDialog(this, s, SynevioLocales.getText(messageKeys[0]), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else 
      return true;
  }

  /**
   * Checks the given indicator, without accepting a missing one.
   * 
   * @param indicator Indicator name   
   * @param title     String title inserted into the message
   * @return          <code>true</code> if the check passed, otherwise <code>false</code>
   * 
   * @see #checkIndicatorFlag(String, String, boolean)
   */
  public boolean checkIndicator(String indicator, String title) {
    return checkIndicatorFlag(indicator, title, false);
  }

  /**
   * Checks the given indicator. If it cannot be resolved, <code>true</code> is 
   * returned when <code>defValue</code> is set, otherwise an error message is shown. 
   * A resolved indicator is further validated and any problem found is shown.
   * 
   * @param indicator Indicator name   
   * @param title     String title inserted into the message
   * @param defValue  Whether a missing indicator is accepted
   * @return          <code>true</code> if the check passed, otherwise <code>false</code>
   */
  public boolean checkIndicatorFlag(String indicator, String title, boolean defValue) {
    String s = null;
    Indicator resolved = ParamsInd.resolveIndicator(chartWindow, null, indicator);
    if (resolved == null) {
      if (defValue) return true;
      s = SynevioLocales.getTextWithArgs(messageKeys[7], new Object[] { title });
    }
    if (s == null) {
      s = IndicatorValidator.validate(chartWindow, indicator, this.ind);
    }
    if (s != null) {
      JOptionPane.showMessageDialog(this, s, SynevioLocales.getText(messageKeys[0]), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  //////////////////////////////////////////////////////////////////////////////
  ///                          FIELDS                                        ///
  //////////////////////////////////////////////////////////////////////////////

  /**
   * {@link zenvolio.fast.ParamsChartWindow ParamsChartWindow}
   * where this panel is located.
   */
  ParamsChartWindow chartWindow;

  /**
   * {@link zenvolio.fast.ParamsChartTab ParamsChartTab}
   * under modification, or <code>null</code>.
   */
  ParamsChartTab chartTab;

  /**
   * {@link zenvolio.fast.ParamsIndMain ParamsIndMain}
   * panel of the tab, or <code>null</code> if there is no tab.
   */
  ParamsIndMain indMain;

  /**
   * {@link zenvolio.fast.ParamsInd ParamsInd}
   * indicator container under the current modification.
   */
  ParamsInd ind;

}

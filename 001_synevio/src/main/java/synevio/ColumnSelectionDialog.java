/*
 * Lets the user choose which columns of the table currently selected in TradeWindow are visible.
 * The constructor builds one checkbox per model column, labels it with toDisplayName, presets it
 * from the column's visible flag and wraps it in a CheckBoxState. onOk maps each label back to a
 * column identifier with toColumnName and toggles only the columns whose checkbox changed. The
 * static instance field tracks the open dialog: showDialog closes any previous one before creating
 * a new one, and onDispose clears the reference.
 */
package synevio;

import synevio.SynevioLocales;
import synevio.utils.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import zenvolio.fast.ChartContext;
import zenvolio.fast.ParamsWindow;

/**
 * Dialog for choosing which columns of the selected table are shown.
 */
public class ColumnSelectionDialog extends ChartContext {
  public static ColumnSelectionDialog instance;
  public ArrayList<CheckBoxState> checkBoxes;

  /**
   * A veto from setClosed is only printed, and the reference is then replaced by the new dialog
   * anyway.
   */
  public static void showDialog() {
    if (instance != null)
      try {
        instance.setClosed(true);
      } catch (PropertyVetoException e) {
        e.printStackTrace();
      }
    instance = null;
    instance = new ColumnSelectionDialog();
    instance.setVisible(true);
  }

  public ColumnSelectionDialog() {
    super(new ParamsWindow(SynevioLocales.getText(strings[5])),
            AppConfig.desktop);
    // The constructor assigns the static instance itself, so a dialog created without showDialog
    // also becomes the tracked one.
    ColumnSelectionDialog.instance = this;
    this.setFrameIcon(ResourceLoader.loadIcon(strings[1]));
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    this.setLayout(new BorderLayout());

    configureWindow();
    final Dimension dim = new Dimension(200, 400);
    frameSettings.size = dim;
    frameSettings.visible = true;
    frameSettings.centerToParent = true;
    frameSettings.externalizable = false;
    frameSettings.modal = false;

    JPanel itemsPanel = new JPanel();
    itemsPanel.setLayout(new BoxLayout(itemsPanel, BoxLayout.Y_AXIS));
    checkBoxes = new ArrayList<CheckBoxState>();
    // The table is read once here, but onOk fetches the selected table again when it applies the
    // changes.
    GridTable grid = TradeWindow.getInstance().getSelectedTable();
    for (PersistentColumn2 column : grid.model.columns) {
      String identifier = column.identifier;
      String label = toDisplayName(identifier);
      JCheckBox checkBox = new JCheckBox(label);
      // Visibility is read from the column returned by grid.getColumn, cast to PersistentColumn2,
      // and not from the model entry being iterated.
      checkBox.setSelected(
        ((PersistentColumn2)grid.getColumn(identifier)).visible);
      // onOk compares each checkbox's current state with the initiallySelected value held in this
      // CheckBoxState.
      checkBoxes.add(new CheckBoxState(this, checkBox));
      itemsPanel.add(checkBox);

    }
    JScrollPane scrollBar = new JScrollPane(itemsPanel);
    scrollBar.getVerticalScrollBar().setUnitIncrement(25);
    this.add(scrollBar, strings[4]);

    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton(SynevioLocales.getText(strings[2]));
    okButton.addActionListener(this.okListener);
    buttonPanel.add(okButton);
    JButton cancelButton = new JButton(SynevioLocales.getText(strings[0]));
    cancelButton.addActionListener(cancelListener);
    buttonPanel.add(cancelButton);
    this.add(buttonPanel, strings[3]);
    this.display();
  }

  @Override
  public void onOk(ActionEvent e) {
    // Only hides the window; this method does not clear the static instance.
    setVisible(false);
    GridTable grid = TradeWindow.getInstance().getSelectedTable();
    for (CheckBoxState checkBoxState : checkBoxes) {
      String label = checkBoxState.checkBox.getText();
      // A label is turned back into an identifier by running toDisplayName over every column
      // again; a label with no match comes back unchanged.
      String identifier = toColumnName(label);
      try {
        // One identifier value from the string table is replaced by the empty string before the
        // column lookup.
        if (identifier.equals(strings[6])) {
          identifier = "";
        }
        PersistentColumn2 c = (PersistentColumn2) grid.getColumn(identifier);
        // A column changes only when its box changed: one that was visible at open and is still
        // checked is skipped, and unchecking it calls toggleVisible once.
        if (checkBoxState.checkBox.isSelected() !=
                checkBoxState.initiallySelected) {
          c.toggleVisible();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Identifiers that match a string-table entry map to fixed translation keys; any other
   * identifier is translated by its own name.
   */
  public String toDisplayName(String name) {
    String ret;
    if (name.equals("")) { //$NON-NLS-1$
      ret = PersistentColumn2.translate(strings[9]);
    } else if (name.equals("")) { //$NON-NLS-1$
      ret = PersistentColumn2.translate(strings[8]);
    } else if (name.equals(strings[11])) {
      ret = PersistentColumn2.translate(strings[10]);
    } else if (name.equals(strings[12])) {
      ret = PersistentColumn2.translate(strings[7]);
    } else {
      ret = PersistentColumn2.translate(name);
    }
    return ret;
  }

  /**
   * Linear search in model order, so if two identifiers translate to the same label, the first one
   * wins.
   */
  public String toColumnName(String label) {
    GridTable grid = TradeWindow.getInstance().getSelectedTable();
    for (PersistentColumn2 c : grid.model.columns) {
      String id = c.identifier;
      if (toDisplayName(id).equals(label)) {
        return id;
      }
    }
    return label;
  }

  @Override
  public void onDispose() {
    // Clearing the reference lets the next showDialog skip the close step.
    ColumnSelectionDialog.instance = null;
  }

  // String table decoded at class load.
  private static final String[] strings = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("") };

  /**
   * XORs each character with one of five masks chosen by its position modulo 5, so the mask
   * pattern repeats every five characters; the result is interned.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 41;
          break;
        case 1:
          mask = 25;
          break;
        case 2:
          mask = 26;
          break;
        case 3:
          mask = 96;
          break;
        default:
          mask = 38;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}

/*
 * Spinner for order quantities that uses a bounded model and a right-aligned, editable text
 * editor, and is capped at 60 by 21 pixels.
 */
package synevio.orderentry.components;

import synevio.AmountSpinner;
import synevio.strategyframe.renderers.BoundedSpinnerModel;

import java.awt.Dimension;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultFormatter;

import zenvolio.fast.ChartContext;

public class QuantitySpinner
  extends AmountSpinner
{

  /**
   * Generated serialization ID
   */
  private static final long serialVersionUID = 1L;

  protected QuantitySpinner()
  {
    super();
    // The model is replaced before the editor is fetched, so the text field and formatter
    // configured below belong to the editor for this model.
    this.setModel(new BoundedSpinnerModel());
    final JFormattedTextField field =
      (JFormattedTextField) ((JSpinner.DefaultEditor) this.getEditor())
      .getTextField();

    field.setHorizontalAlignment(JFormattedTextField.RIGHT);
    field.setEditable(true);
    // Four pixels of empty space on the left and right keep the digits off the spinner's edges.
    field.setBorder(new EmptyBorder(0, 4, 0, 4));
    final DefaultFormatter formatter =
      (DefaultFormatter) field.getFormatter();

    // Overwrite mode makes typed characters replace the existing ones instead of being inserted.
    formatter.setOverwriteMode(true);
    this.setMaximumSize(new Dimension(60, 21));
    if (SymbolPanel.guard != 0)
      ChartContext.paintToggle = !ChartContext.paintToggle;
  }
}

package synevio.orderentry;

import synevio.FilteredTextField;
import synevio.TextReceiver;
import javax.swing.JTable;
import synevio.types.Utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import zenvolio.fast.ChartContext;

/**
 * Text field that keeps its text in upper case and displays it decoded
 * through {@link Utils#decodeSymbol(String)}.
 */
public class UpperCaseTextField
  extends FilteredTextField
  implements TextReceiver,
             ActionListener,
             FocusListener
{

  /**
   * Generated serialization ID
   */
  private static final long serialVersionUID = 1L;

  /**
   * Stored upper-case text; the field displays the decoded form, so getText and the visible text
   * can differ.
   */
  public String     text     = null;

  public JTable table;

  public static int counter;

  @Override
  public void showText(final String text)
  {
    setText(text);
  }

  @Override
  public void showTexts(final List<String> texts)
  {
    // Only the first entry is shown; an empty list throws.
    showText(texts.get(0));
  }

  /**
   * Returns the displayed, decoded text rather than the stored one.
   */
  public String setUpFilter()
  {
    return super.getText();
  }

  /**
   * Returns the underlying text
   */
  @Override
  public String getText()
  {
    return text;
  }

  /**
   * Stores the text in upper case, displays its decoded form and stops an
   * active cell edit of the table.
   */
  @Override
  public void setText(final String text2)
  {
    // A null argument throws here.
    final String text = text2.toUpperCase();

    {
      // Unchanged text returns early, so neither the display nor the table's cell edit is touched.
      if (this.text != null && this.text.equals(text))
      {
        return;
      }
      // The display is set before the stored value, so text is only updated once decoding has
      // returned.
      super.setText(Utils.decodeSymbol(text));
      this.text = text;
    }
    // Stop a running cell edit so the table takes the new value
    if (table != null
        && table.getCellEditor() != null)
    {
      table.getCellEditor().stopCellEditing();
    }
  }

  @Override
  public void actionPerformed(final ActionEvent arg0)
  {
    // An unedited field keeps the stored text, whose exchange the display leaves out.
    if (!super.getText().equals(Utils.decodeSymbol(text)))
    {
      setText(super.getText().toUpperCase());
    }
  }

  @Override
  public void focusGained(final FocusEvent arg0)
  {
  }

  @Override
  public void focusLost(final FocusEvent arg0)
  {
    final String temp = super.getText();
  }

  /**
   * Only the left, top and bottom edges are drawn; the right side stays open.
   */
  @Override
  protected void paintBorder(final Graphics g)
  {
    final java.awt.Graphics2D graphics2d = (java.awt.Graphics2D) g;

    graphics2d.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND,
                                         BasicStroke.JOIN_BEVEL));
    g.setColor(Color.gray);

    final java.awt.geom.Line2D.Double pp = new java.awt.geom.Line2D.Double();

    pp.setLine(0, 0, 0, getHeight());
    graphics2d.draw(pp);
    pp.setLine(0, 0, getWidth(), 0);
    graphics2d.draw(pp);
    // Bottom line at height - 1 so it falls inside the component.
    pp.setLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
    graphics2d.draw(pp);
    if (ChartContext.paintToggle)
    {
      counter = (counter + 1);
    }
  }
}

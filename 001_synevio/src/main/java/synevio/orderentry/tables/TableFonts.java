package synevio.orderentry.tables;

import java.awt.Font;

import zenvolio.fast.AppContext2;

/**
 * The font of the cells of the order-entry tables and their editors.
 */
public class TableFonts {
  public static final Font font = AppContext2.getInstance().tableFont;
}

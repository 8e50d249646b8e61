/*
 * Renders table cells as buttons whose look depends on the column. The constructor sets up the
 * renderer's own border, text position and icon. It also creates a single GradientButton that is
 * reused for every cell in column 2. getTableCellRendererComponent first applies the table's
 * orientation when a source is stored as a client property. It then lets the base renderer build
 * the component, casts that to a JButton and styles it by column.
 */
package zenvolio.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ButtonCellRenderer extends BaseTableCellRenderer {

   /**
    * Background for column 0 cells; each darker variant here is derived with Color.darker.
    */
   public static final Color SELECTED_BACKGROUND = new Color(225, 225, 255);
   public static final Color SELECTED_DARK_BACKGROUND = SELECTED_BACKGROUND.darker();
   public static final Color PRESSED_BACKGROUND = new Color(255, 225, 225);
   public static final Color PRESSED_DARK_BACKGROUND = PRESSED_BACKGROUND.darker();

   public static final Color ROLLOVER_BACKGROUND = new Color(225, 255, 225);
   public static final Color ARMED_ICON_COLOR = new Color(0, 127, 0);

   public static final Color HIGHLIGHT_BACKGROUND = new Color(255, 255, 212);
   public static final Color ALT_ICON_COLOR = new Color(127, 127, 0);
   public static final Color PLAIN_BACKGROUND = new Color(247, 247, 247);
   public static final Color PLAIN_DARK_BACKGROUND = PLAIN_BACKGROUND.darker();

   public static final Border EMPTY_BORDER = new EmptyBorder(1, 1, 1, 1);
   public static final Border BEVEL_BORDER = new BevelBorder(BevelBorder.LOWERED);
   public static final Border LINE_BORDER = new LineBorder(Color.gray, 1);
   /**
    * Captures the look-and-feel's default button border when the class loads.
    */
   public static final Border BUTTON_BORDER = new JButton().getBorder();

   public static final Icon PRESSED_ICON = new ColorIcon(
      0, true, true, Color.green, ARMED_ICON_COLOR);

   public static final Icon ARMED_ICON = new ColorIcon(
      0, true, false, Color.green, ARMED_ICON_COLOR);

   Hashtable renderCache = new Hashtable();

   /**
    * One button instance serves every column 2 cell, so its pressed state is set again on each
    * call rather than kept per cell.
    */
   JButton button;

   /**
    * Border key handed to UIManager.getBorder in the constructor, decoded once when the class
    * loads.
    */
   private final static String BORDER_KEY = decrypt("");

   public ButtonCellRenderer() {
      setBorder(UIManager.getBorder(BORDER_KEY));
      setHorizontalTextPosition(SwingConstants.LEFT);
      setIcon(new ColorSquareIcon());
      button = new GradientButton();
      button.setMargin(new Insets(0, 0, 0, 0));
      button.setHorizontalTextPosition(SwingConstants.LEFT);
      // Armed from the start, so whenever the model is also pressed, GradientButton draws the
      // pressed icon shifted two pixels.
      button.getModel().setArmed(true);
   }


   @Override
   public Component getTableCellRendererComponent(
         JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

      Component rendererComponent = table;

      if (!AppFlags.SKIP_CHECKS) {
         if (table != null) {
            // The orientation source is read from the table's client property on every call, so a
            // change there takes effect on the next cell rendered.
            OrientationSource orientationSource = (OrientationSource) table.getClientProperty(OrientationSource.CLIENT_PROPERTY);
            if (orientationSource != null) {
               setComponentOrientation(orientationSource.getComponentOrientation());
            }
         }
         // The cast below holds only if the base renderer returns a JButton.
         rendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      }

      JButton rc = (JButton)rendererComponent;

      if (!AppFlags.SKIP_CHECKS) {

         // Column 0 gets the selected colour, column 4 the pressed colour, and column 2 the shared
         // button; any other column returns the base component unchanged.
         switch(column){
         case 0:
            rc.setBackground(SELECTED_BACKGROUND);
            rc.setBorder(EMPTY_BORDER);
            rc.getModel().setArmed(true);
            return rc;
         case 2:
            // column 2 is drawn with the shared button, pressed while it is the selected column
            button.setBackground(ROLLOVER_BACKGROUND);
            // selectedColumn is inherited state, so the button looks pressed only while column 2
            // is the selected column; the false branch clears any pressed state left from the
            // previous call.
            if (column == selectedColumn) {
               button.getModel().setPressed(true);
            } else {
               button.getModel().setPressed(false);
            }
            return button;
         case 4:
            rc.setBackground(PRESSED_BACKGROUND);
            rc.setBorder(EMPTY_BORDER);
            rc.getModel().setArmed(true);
            return rc;
         default:
            return rc;
         }
      }

      button.setBackground(ROLLOVER_BACKGROUND);
      button.setBackground(PRESSED_BACKGROUND);
      button.setBorder(EMPTY_BORDER);
      button.getModel().setArmed(true);
      return button;
   }

   // Strings are stored XOR-masked with a five-character key.
   private static String decrypt(String encoded) {
      // Each character is XORed with one of five masks chosen by its position modulo 5, so
      // positions 0, 5 and 10 share a mask; running the routine twice returns the input.
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 5) {
         case 0:
            mask = 6;
            break;
         case 1:
            mask = 126;
            break;
         case 2:
            mask = 9;
            break;
         case 3:
            mask = 63;
            break;
         default:
            mask = 71;
            break;
         }
         chars[pos] = (char) (chars[pos] ^ mask);
      }
      // Interning makes equal decoded strings share a single instance.
      return new String(chars).intern();
   }

}

/*
 * A rounded, gradient-filled panel holding a title label and a row of increment button, text field
 * and decrement button, used to pick an integer between minValue and maxValue. The constructors
 * store the settings, then buildComponents lays out the children, with editable choosing sizes,
 * border and label alignment. commitEditedValue parses the field, clamps the value to the range,
 * rewrites the field and passes the value to every registered IntCallback. The button actions go
 * to CounterStepListener and CounterListener, which receive this spinner.
 */
package synevio;

import synevio.types.Utils;
import synevio.utils.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import zenvolio.fast.AppContext2;

public class QuantitySpinner extends JPanel {



   public static final long serialVersionUID = 1L;
   /**
    * Static and mutable, so it is shared by all spinners and read only when buildComponents runs;
    * changing it later does not restyle existing ones.
    */
   public static int fontSize = 12;

   /** buttons of spinner */
   protected JButton decrementButton;
   protected JButton incrementButton;
   /** textfield with a value in the spinner */
   protected BorderedTextField valueField;
   /** spinner value */
   protected int value;
   /** listeners notified of a committed value */
   protected ArrayList<IntCallback> listeners;
   /**
    * Chooses between the compact right-aligned layout with a 130 by 23 preferred size and the
    * centred, padded layout.
    */
   protected boolean editable;
   /** the minimal possible value */
   protected int minValue;
   /** the maximal possible value */
   protected int maxValue;
   /** spinner label */
   protected String label;
   /** label with spinner name */
   JLabel titleLabel;
   private static final String[] TEXTS;

   static {
      // XOR-decode the string table with a rotating five-step mask
      final String[] texts = { "", "", "", "", "", "", "", "", "", "" };
      for (int index = 0; index < texts.length; index++) {
         final char[] chars = texts[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            final int mask;
            switch (pos % 5) {
               case 0:
                  mask = 109;
                  break;
               case 1:
                  mask = 13;
                  break;
               case 2:
                  mask = 63;
                  break;
               case 3:
                  mask = 70;
                  break;
               default:
                  mask = 77;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
         }
         texts[index] = new String(chars).intern();
      }
      TEXTS = texts;
   }




   /**
    * Fields are assigned before buildComponents because building reads label, editable and value.
    */
   public QuantitySpinner(final String aLabel, final int aValue, final int aMinValue, final int aMaxValue, final IntCallback listener, final boolean aEdits) {

      this.label = aLabel;
      this.value = aValue;
      this.minValue = aMinValue;
      this.maxValue = aMaxValue;
      this.editable = aEdits;
      // Has no lasting effect, since buildComponents runs afterwards and calls setOpaque(false).
      this.setOpaque(true);
      this.listeners = new ArrayList<IntCallback>();
      this.listeners.add(listener);
      buildComponents();
   }


   /**
    * Starts at 1 with an upper bound of Lorritix.maxQuantity, leaving editable false and no
    * listeners, so commits reach no one until a subclass adds some.
    */
   protected QuantitySpinner() {
      this.value = this.minValue = 1;
      this.maxValue = Lorritix.maxQuantity;
      this.listeners = new ArrayList<IntCallback>();
      buildComponents();
   }

   @Override
   public void paintComponent(final Graphics graphics) {

      final Graphics2D gradGraphics = (Graphics2D) graphics;
      
      gradGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      // LCD text antialiasing is requested only on Windows; other systems keep the default text
      // rendering.
      if (Utils.isWindowsOS())
         gradGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

      final Color clr1 = new Color(0xd7, 0xd8, 0xED);
      final Color clr2 = new Color(0xed, 0xee, 0xef);

      gradGraphics.setPaint(new GradientPaint(0.0f, 0.0f, clr1, 0.0f, getHeight(), clr2, false));
      final RoundRectangle2D.Float rr = new RoundRectangle2D.Float(0.0f, 0.0f, getWidth() - 1, getHeight() - 1, 8.0f, 8.0f);
      gradGraphics.fill(rr);
      gradGraphics.setColor(new Color(0xab, 0xab, 0xab));
      gradGraphics.draw(rr);

   }


   /**
    * commit value typed into valueField and fire editing value event
    */
   public void commitEditedValue() {
      final String valueText = valueField.getText();
      // On a parse failure the field is cleared and listeners are not called, and value keeps its
      // previous number because the assignment never happens.
      try {
         value = Integer.parseInt(valueText);
      } catch (final Exception e) {
         valueField.setText("");
         return;
      }
      // Example: with minValue 1 and maxValue 100, typing 250 sets value to 100, the field shows
      // 100, and each listener receives 100.
      if (value < minValue)
         value = minValue;
      if (value > maxValue)
         value = maxValue;
      valueField.setText(Integer.toString(value));
      for (final IntCallback action : listeners)
         action.accept(value);
   }



   protected void buildComponents() {
      // Any exception while building is printed, which can leave the panel with only some children
      // added.
      try {
      setOpaque(false);

      final BorderLayout layout = new BorderLayout();
      setLayout(layout);

      if (editable) {
         final Dimension size = getPreferredSize();
         size.height = 23;
         size.width = 130;
         setPreferredSize(size);
         // The spaces pad the label away from its neighbours in the editable layout.
         titleLabel = new JLabel(" " + label + " ");
         setBorder(new EmptyBorder(2, 0, 0, 3));
         titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      else {
         setBorder(new EmptyBorder(4, 10, 2, 10));
         titleLabel = new JLabel(label);
         titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      }
      
      titleLabel.setFont(AppContext2.getInstance().getFont(fontSize));
      if (editable)
         add(titleLabel, TEXTS[0]);
      else
         add(titleLabel, TEXTS[8]);

      final JPanel commonPanel = new JPanel();
      commonPanel.setOpaque(false);
      commonPanel.setLayout(new BoxLayout(commonPanel, BoxLayout.X_AXIS));


      incrementButton = new JButton();
      // Children are added along the X axis in the order increment, field, decrement, which fixes
      // their left-to-right position.
      commonPanel.add(incrementButton);
      incrementButton.setPreferredSize(new Dimension(20, 18));
      incrementButton.setBorder(null);

      final ImageIcon increment = ResourceLoader.loadIcon(TEXTS[6]);
      incrementButton.setIcon(increment);

      final ImageIcon incrementOver = ResourceLoader.loadIcon(TEXTS[7]);
      incrementButton.setRolloverIcon(incrementOver);

      final ImageIcon incrementPressed = ResourceLoader.loadIcon(TEXTS[3]);
      incrementButton.setPressedIcon(incrementPressed);

      incrementButton.addActionListener(new CounterStepListener(this));

      valueField = new BorderedTextField(this);
      valueField.setHorizontalAlignment(SwingConstants.CENTER);
      valueField.setText(Integer.toString(value));
      // An unbounded maximum width with an 18 pixel height lets the field take up the spare
      // horizontal space in the BoxLayout while the buttons keep their size.
      valueField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 18));
      valueField.setPreferredSize(new Dimension(35, 18));
      valueField.setFont(AppContext2.getInstance().getFont(fontSize));
      commonPanel.add(valueField);

      decrementButton = new JButton();
      commonPanel.add(decrementButton);
      decrementButton.setPreferredSize(new Dimension(20, 18));
      decrementButton.setBorder(null);

      final ImageIcon decrement = ResourceLoader.loadIcon(TEXTS[5]);
      decrementButton.setIcon(decrement);

      final ImageIcon decrementOver = ResourceLoader.loadIcon(TEXTS[4]);
      decrementButton.setRolloverIcon(decrementOver);

      final ImageIcon decrementPressed = ResourceLoader.loadIcon(TEXTS[1]);
      decrementButton.setPressedIcon(decrementPressed);

      decrementButton.addActionListener(new CounterListener(this));
      if (editable)
         add(commonPanel, TEXTS[9]);
      else
         add(commonPanel, TEXTS[2]);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

}

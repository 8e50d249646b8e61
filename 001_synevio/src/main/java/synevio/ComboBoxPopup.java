/*
 * A custom combo popup that lists the owning AccountComboBox's check boxes in a vertical,
 * scrollable JPopupMenu placed just below the combo. This one object serves as the combo's mouse,
 * key and popup-menu listener. A left-button release, Space or Enter calls togglePopup, which
 * opens or closes the menu through setPopupVisible. Before each opening, the menu is rebuilt if
 * the number of check boxes differs from the number recorded at the last build. When the menu
 * closes, the combo refreshes its selection and fires a change.
 */
package synevio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.ComboPopup;

public class ComboBoxPopup implements ComboPopup, MouseMotionListener, MouseListener, KeyListener, PopupMenuListener {
   protected int itemCount;
   protected AccountComboBox comboBox;
   public JPopupMenu popupMenu;
   protected JPanel contentPanel;
   protected Color currentBackground;
   protected Color currentSelectionBackground;
   protected Color defaultBackground;
   protected Color defaultSelectionBackground;
   protected boolean mouseInside;
   protected boolean skipNextToggle;
   public JList<Object> list;
   final AccountComboBox owner;
   /**
    * Entries 1 and 2 are UIManager keys for the selection and normal background colors; entry 0 is
    * the constraint used when the scroll pane is added to the menu.
    */
   private static final String[] labels = {decode(""), decode(""), decode("")};

   // Decodes an obfuscated string constant.
   private static String decode(String encoded) {
      // Each char is XORed with a key picked by its position modulo 5, so the key cycle repeats
      // every five chars; applying the same pass twice gives back the input.
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
            case 0:
               key = 74;
               break;
            case 1:
               key = 119;
               break;
            case 2:
               key = 108;
               break;
            case 3:
               key = 2;
               break;
            default:
               key = 69;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   public ComboBoxPopup(AccountComboBox owner, AccountComboBox comboBoxArg) {
      this.owner = owner;
      this.contentPanel = null;
      this.mouseInside = false;
      this.skipNextToggle = false;
      this.list = new JList<>();
      this.comboBox = comboBoxArg;
      // comboBox must be set before buildPopupMenu, which reads comboBox.checkBoxes; this line
      // also links the combo back to this popup.
      this.comboBox.popup = this;
      this.defaultBackground = UIManager.getColor(labels[2]);
      this.defaultSelectionBackground = UIManager.getColor(labels[1]);
      this.currentBackground = this.defaultBackground;
      this.currentSelectionBackground = this.defaultSelectionBackground;
      this.buildPopupMenu();
   }

   @Override
   public void show() {
      this.setPopupVisible(true);
   }

   public void hide() {
      this.setPopupVisible(false);
   }

   /**
    * With guard zero, showing first rebuilds the menu if needed, places it at y = combo height so
    * it sits directly below, and returns. Hiding makes the menu invisible and then refreshes the
    * combo's selection.
    */
   public void setPopupVisible(boolean visible) {
      if ((GBSettings.guard == 0)) {
         if (visible) {
            this.rebuildPopupIfNeeded();
            this.popupMenu.show(this.comboBox, 0, this.comboBox.getHeight());
            if ((GBSettings.guard == 0)) {
               return;
            }
         }

         this.popupMenu.setVisible(false);
      }

      this.comboBox.refreshSelection();
   }

   public MouseListener getMouseListener() {
      return this;
   }

   public MouseMotionListener getMouseMotionListener() {
      return this;
   }

   public KeyListener getKeyListener() {
      return this;
   }

   public boolean isVisible() {
      return this.popupMenu.isVisible();
   }

   public void uninstallingUI() {
      this.popupMenu.removePopupMenuListener(this);
   }

   public void mousePressed(MouseEvent e) {
   }

   /**
    * Only left-button releases on an enabled combo get through. An editable combo gives focus to
    * its editor component and a non-editable one to the combo itself; the popup is toggled
    * afterwards.
    */
   public void mouseReleased(MouseEvent e) {
      int guard = GBSettings.guard;
      boolean proceed = SwingUtilities.isLeftMouseButton(e);
      if (guard == 0) {
         if (!proceed) {
            return;
         }

         proceed = this.comboBox.isEnabled();
      }

      if (guard == 0) {
         if (!proceed) {
            return;
         }

         proceed = this.comboBox.isEditable();
      }

      if (proceed) {
         this.comboBox.getEditor().getEditorComponent().requestFocus();
         if (guard != 0) {
            this.comboBox.requestFocus();
         }
      } else {
         this.comboBox.requestFocus();
      }

      this.togglePopup();
   }

   public void mouseClicked(MouseEvent e) {
   }

   /**
    * Records whether the pointer is over the component that delivers these events.
    */
   public void mouseEntered(MouseEvent e) {
      this.mouseInside = true;
   }

   public void mouseExited(MouseEvent e) {
      this.mouseInside = false;
   }

   public void mouseDragged(MouseEvent e) {
   }

   public void mouseMoved(MouseEvent e) {
   }

   public void keyPressed(KeyEvent e) {
   }

   public void keyTyped(KeyEvent e) {
   }

   // Space or Enter toggles the popup.
   public void keyReleased(KeyEvent e) {
      // The values 32 and 10 are KeyEvent.VK_SPACE and VK_ENTER. With guard zero, Space toggles
      // and returns at once; for any other key the code reads the key again and compares it with
      // Enter.
      int keyCode = e.getKeyCode();
      int expectedKey = 32;
      if (GBSettings.guard == 0) {
         if (keyCode == expectedKey) {
            this.togglePopup();
            return;
         }

         keyCode = e.getKeyCode();
         expectedKey = 10;
      }

      if (keyCode != expectedKey) {
         return;
      }

      this.togglePopup();
   }

   public void popupMenuCanceled(PopupMenuEvent e) {
      this.comboBox.refreshSelection();
   }

   /**
    * JPopupMenu reports this on every close, whether through hide() or a click outside, so
    * listeners learn about check-box changes made while the menu was open.
    */
   public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
      this.comboBox.refreshSelection();
      this.comboBox.fireChanged();
   }

   public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
   }

   /**
    * With guard zero, an open popup closes, and a closed one opens unless skipNextToggle is set,
    * in which case it stays closed. The flag is cleared at the end of every call, so it blocks at
    * most one opening.
    */
   protected void togglePopup() {
      int guard = GBSettings.guard;
      boolean visible = this.isVisible();
      if (guard == 0) {
         if (!visible) {
            visible = this.skipNextToggle;
            if (guard == 0) {
               if (!visible) {
                  visible = true;
               } else {
                  visible = false;
               }
            }
         } else {
            visible = false;
         }
      }

      this.setPopupVisible(visible);
      this.skipNextToggle = false;
   }

   /**
    * Creates a new JPopupMenu on each call and replaces the previous one. The menu width is the
    * larger of its preferred width and the widest check box plus 30; the height is fixed at 200.
    * Example: boxes 120 and 85 px wide give a widest of 120, so the width is at least 150; with no
    * boxes the floor is 30 + 30 = 60.
    */
   protected void buildPopupMenu() {
      JPanel popupContent = new JPanel();
      // Axis 1 is BoxLayout.Y_AXIS, which stacks the check boxes vertically.
      popupContent.setLayout(new BoxLayout(popupContent, 1));
      popupContent.setBackground(this.defaultBackground);
      popupContent.setOpaque(true);
      int widestItemWidth = 30;
      if (GBSettings.guard == 0 && this.comboBox.checkBoxes != null) {
         Iterator<?> checkBoxIterator = this.comboBox.checkBoxes.iterator();
         while (checkBoxIterator.hasNext()) {
            JCheckBox checkBox = (JCheckBox) checkBoxIterator.next();
            popupContent.add(checkBox);
            if (checkBox.getPreferredSize().width > widestItemWidth) {
               widestItemWidth = checkBox.getPreferredSize().width;
            }
         }

         // This count is what rebuildPopupIfNeeded compares against; a null list records 0.
         this.itemCount = this.comboBox.checkBoxes.size();
      } else {
         this.itemCount = 0;
      }

      JScrollPane scrollPane = new JScrollPane(popupContent);
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      this.popupMenu = new JPopupMenu();
      this.popupMenu.setBorder(BorderFactory.createLineBorder(Color.black));
      this.popupMenu.setLayout(new BorderLayout());
      this.popupMenu.setBackground(this.defaultBackground);
      this.popupMenu.addPopupMenuListener(this);
      this.popupMenu.add(labels[0], scrollPane);
      this.popupMenu.setMaximumSize(new Dimension(1000, 200));
      Dimension popupPreferredSize = this.popupMenu.getPreferredSize();
      this.popupMenu.setPopupSize(Math.max(popupPreferredSize.width, widestItemWidth + 30), 200);
   }

   /**
    * The decision rests on the count alone: a check-box list that was changed but kept the same
    * size is not rebuilt.
    */
   protected void rebuildPopupIfNeeded() {
      ComboBoxPopup target = this;
      if ((GBSettings.guard) == 0) {
         if (target.itemCount == this.comboBox.checkBoxes.size()) {
            return;
         }

         target = this;
      }

      target.buildPopupMenu();
   }

   public JList<Object> getList() {
      return this.list;
   }
}

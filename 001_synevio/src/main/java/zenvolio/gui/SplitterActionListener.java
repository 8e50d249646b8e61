/*
 * On an action, looks up the panel's parent. If that parent is a SplitPane, prints its resize
 * weight, divider location and limits, left and right values, and height to standard output, then
 * has the owning page relayout and refresh. The printed labels are fixed text decoded once when
 * the class loads.
 */
package zenvolio.gui;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class SplitterActionListener implements ActionListener {

   final TabPage owner;
   private final JPanel panel;

   /**
    * Seven pieces, printed in the order 2, 1, 4, 3, 0, 6, 5.
    */
   private static final String[] MESSAGES = {
      decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("")
   };

   SplitterActionListener(TabPage owner, JPanel panel) {
      this.owner = owner;
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      Container c = panel.getParent();
      // If the panel's direct parent is not a SplitPane, the action does nothing, including no
      // relayout.
      if (AppFlags.SKIP_CHECKS || c instanceof SplitPane) {
         SplitPane splitter = (SplitPane)(AppFlags.SKIP_CHECKS ? c : panel.getParent());
         System.out.println(MESSAGES[2] + splitter.getResizeWeight());
         System.out.println(MESSAGES[1] + splitter.getDividerLocation() + MESSAGES[4] + splitter.getMaximumDividerLocation() + MESSAGES[3] + splitter.getMinimumDividerLocation());
         System.out.println(MESSAGES[0] + splitter.leftValue + MESSAGES[6] + splitter.rightValue);
         System.out.println(MESSAGES[5] + splitter.getHeight());
         // relayout runs before refresh.
         owner.relayout();
         owner.refresh();
      }
   }

   // Strings are stored XOR-masked with a five-character key.
   private static String decrypt(String encoded) {
      // Uses this class's own masks; a string decodes correctly only with the masks it was encoded
      // with.
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 5) {
         case 0:
            mask = 42;
            break;
         case 1:
            mask = 20;
            break;
         case 2:
            mask = 49;
            break;
         case 3:
            mask = 95;
            break;
         default:
            mask = 62;
            break;
         }
         chars[pos] = (char) (chars[pos] ^ mask);
      }
      return new String(chars).intern();
   }
}

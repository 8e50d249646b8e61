/*
 * Menu listener that rebuilds the owner's window menu each time it opens. The chart windows are
 * sorted by FrameTiler.frameOrder, the menu is cleared, and the four shared window commands and a
 * separator are added, followed by one numbered item for each visible window. Each item gets a
 * WindowMenuListener2 holding this listener and the sorted array, and owner.windowMenuIndex maps
 * the item's number back to the window's array position. Cancel and deselect events are ignored.
 */
package zenvolio.fast;

import synevio.AppConfig;

import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class WindowMenuListener implements MenuListener {
   final AppConfig owner;
   /**
    * Text placed between an item's number and its window title; unmasked once in the static
    * initializer.
    */
   private static final String menuPrefix;

   static {
      menuPrefix = decode("");
   }

   /** Removes the character mask from an embedded string. */
   private static String decode(final String masked) {
      // XORs each character with one of five fixed keys, chosen by position modulo 5, and returns
      // the interned result.
      final char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int mask;
         switch (i % 5) {
         case 0:
            mask = 10;
            break;
         case 1:
            mask = 22;
            break;
         case 2:
            mask = 127;
            break;
         case 3:
            mask = 18;
            break;
         default:
            mask = 45;
            break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   public WindowMenuListener(final AppConfig owner) {
      this.owner = owner;
   }

   @Override
   public void menuCanceled(final MenuEvent e) {
   }

   @Override
   public void menuDeselected(final MenuEvent e) {
   }

   @Override
   public void menuSelected(final MenuEvent e) {
      final boolean testI = ParamsInd.sEnabled;
      final ChartContext[] chartWins = this.owner.getChartWindows();
      Arrays.sort(chartWins, FrameTiler.frameOrder);
      this.owner.windowMenu.removeAll();
      this.owner.windowMenu.add(AppConfig.cascadeWindowsItem);
      this.owner.windowMenu.add(AppConfig.tileWindowsItem);
      this.owner.windowMenu.add(AppConfig.minimizeWindowsItem);
      this.owner.windowMenu.add(AppConfig.closeWindowsItem);
      this.owner.windowMenu.addSeparator();
      int winIdx = 1;
      int winInd = 0;
      // checkBounds switches the loop between a bounds test and a visit of chartWins[winInd]; with
      // ParamsInd.sEnabled false, the method returns once winInd reaches the array length.
      boolean checkBounds = !testI;
      while (true) {
         if (checkBounds) {
            if (winInd < chartWins.length) {
               checkBounds = false;
               continue;
            }
            if (!testI) {
               return;
            }
         } else if (chartWins[winInd].isVisible()) {
            // Numbers count only visible windows and start at 1; for example, if the second sorted
            // window is hidden, the third gets number 2 and windowMenuIndex[2] = 2.
            final JMenuItem mi = new JMenuItem(String.valueOf(winIdx) + WindowMenuListener.menuPrefix + chartWins[winInd].getTitle());
            this.owner.windowMenuIndex[winIdx] = winInd;
            mi.setMnemonic(winIdx++);
            this.owner.windowMenu.add(mi);
            mi.addActionListener(new WindowMenuListener2(this, chartWins));
         }
         ++winInd;
         checkBounds = true;
      }
   }

   static AppConfig getOwner(final WindowMenuListener listener) {
      return listener.owner;
   }
}

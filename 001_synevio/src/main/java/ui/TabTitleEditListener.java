/*
 * Handles an inline tab-title editor. Enter copies the text field's contents into the title of the
 * stored tab index and then removes the editor component. Escape, and focus leaving the field,
 * remove the editor without changing the title.
 */
package ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class TabTitleEditListener extends KeyAdapter implements FocusListener {
    /**
     * Fixed when the listener is created, so every action targets this index even if tabs are
     * added or removed before the edit ends.
     */
    int tabIndex;
    JTextField titleField;
    final TabController tabsHolder;

    public TabTitleEditListener(TabController tabsHolder, int tabIndex, JTextField titleField) {
        this.tabsHolder = tabsHolder;
        this.tabIndex = tabIndex;
        this.titleField = titleField;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            TabController.getTabbedPane(tabsHolder).setTitleAt(tabIndex, titleField.getText());
            // The title is set before the editor is removed, so the tab shows the new text as soon
            // as the editor is gone.
            TabController.getTabbedPane(tabsHolder).setTabComponentAt(tabIndex, null);
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            TabController.getTabbedPane(tabsHolder).setTabComponentAt(tabIndex, null);
        }
    }

    public void keyTyped(KeyEvent e) {

    }

    public void focusGained(FocusEvent e) {

    }

    public void focusLost(FocusEvent e) {
        TabController.getTabbedPane(tabsHolder).setTabComponentAt(tabIndex, null);
    }

}

/*
 * Combo box delegate that supplies its own arrow button, popup, renderer, property handler and
 * layout. When the box isn't editable, the layout stretches the arrow button over the whole box.
 * Static accessors give package classes its protected button, box and list.
 */
package ui;

import java.awt.Container;
import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box delegate with the skinned ComboBoxButton. Unless the box is
 * editable, the button covers the whole box and paints the selected value.
 */
public class CustomComboBoxUI extends BasicComboBoxUI {

    public static ComponentUI createUI(JComponent c) {
        return new CustomComboBoxUI();
    }

    @Override
    protected JButton createArrowButton() {
        // The button gets the box, whether the box is editable at this moment, the pane that
        // paints the current value, and the list.
        return new ComboBoxButton(comboBox, null, comboBox.isEditable(), currentValuePane, listBox);
    }

    @Override
    protected ComboPopup createPopup() {
        return new CustomComboPopup(this, comboBox);
    }

    @Override
    protected ListCellRenderer createRenderer() {
        return new ComboItemRenderer();
    }

    @Override
    protected PropertyChangeListener createPropertyChangeListener() {
        return new ComboPropertyHandler(this);
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new ButtonLayout();
    }

    class ButtonLayout extends ComboBoxLayoutManager {
        @Override
        public void layoutContainer(Container parent) {
            // Editable boxes, or a layout run before the button exists, get the basic placement of
            // editor and arrow.
            if (comboBox.isEditable() || arrowButton == null)
                super.layoutContainer(parent);
            else
                arrowButton.setBounds(0, 0, comboBox.getWidth(), comboBox.getHeight());
        }
    }

    static JButton getArrowButton(CustomComboBoxUI ui) {
        return ui.arrowButton;
    }

    static JComboBox getComboBox(CustomComboBoxUI ui) {
        return ui.comboBox;
    }

    static JList getListBox(CustomComboBoxUI ui) {
        return ui.listBox;
    }
}

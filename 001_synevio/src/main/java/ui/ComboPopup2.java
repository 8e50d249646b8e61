package ui;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * 下拉选择的列表。
 * @see JComboBox
 */
public class ComboPopup2 extends BasicComboPopup {
    /** 
     * Creates ComboPopup2
     * @param comboBox the combo box this popup belongs to
     */
    public ComboPopup2(JComboBox<Object> comboBox) {
        super(comboBox);
    }
    
    @Override
    public void delegateFocus(MouseEvent e)
    {
        super.delegateFocus(e);
    }
}

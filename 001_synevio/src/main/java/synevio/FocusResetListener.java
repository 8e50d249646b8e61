package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the editor panel's input field and gives it the focus.
 */
class FocusResetListener implements ActionListener
{
    final EditorPanel owner;

    FocusResetListener(EditorPanel this$0)
    {
        owner = this$0;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        owner.inputPane.setText("");
        owner.inputPane.requestFocus();
    }
}

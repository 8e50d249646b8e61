/*
 * Runnable that copies text into field; set both before running.
 */
package synevio.formulaEditor;

import javax.swing.JTextField;

class TextFieldUpdater2 implements Runnable
{
    String text;
    JTextField field;

    @Override
    public void run()
    {
        field.setText(text);
    }
}

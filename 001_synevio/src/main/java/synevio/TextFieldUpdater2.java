/*
 * Runnable that sets field's text to text when it runs; both fields must be assigned beforehand.
 */
package synevio;

import javax.swing.JTextField;

class TextFieldUpdater2 implements Runnable {
  JTextField field;
  String text;
  
  public void run() {
    field.setText(text);
  }
}

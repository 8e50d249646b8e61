/*
 * A button that shows a date as its text. When clicked, it opens a shared date picker seeded with
 * its current date. A picked date replaces the stored one, updates the label and fires a property
 * change, while a null result leaves everything unchanged. The formatter, dialog and property name
 * are built in the static block before any instance exists.
 */
package zenvolio.gui;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;

public class DateButton extends JButton {
  private static final DateFormat format;
  private static final DatePickerDialog picker;

  @Override
  protected void fireActionPerformed(ActionEvent event) {
    // One static dialog serves every DateButton.
    Date date = picker.pickDate(this.date);
    if (!ChartLine.controlFlag) {
      if (date == null) {
        return;
      }
      setDate(date);
    }
  }

  private Date date;

  public DateButton(Date date) {
    // The text is formatted before the field is set, so a null date fails here.
    super(format.format(date));
    this.date = date;
  }

  public DateButton() {
    this(new Date());
  }

  public void setDate(Date date) {
    Date oldDate = this.date;
    this.date = date;
    setText(format.format(date));

    // Listeners receive the old and new dates under the property name held in strings[0].
    firePropertyChange(strings[0], oldDate, date);
  }

  private static final String[] strings;

  static {
    // Three strings are XOR-ed char by char with a key that cycles every five positions. The
    // format and picker depend on strings[2] and strings[1], so they must be created after this
    // loop.
    String[] decoded = new String[3];
    String[] encoded = { "", "", "" };
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int length = chars.length;
      int index = 0;
      while (index < length) {
        int key;
        switch (index % 5) {
          case 0:
            key = 125;
            break;
          case 1:
            key = 63;
            break;
          case 2:
            key = 89;
            break;
          case 3:
            key = 86;
            break;
          default:
            key = 16;
            break;
        }
        chars[index] = (char) (chars[index] ^ key);
        index++;
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
    format = new SimpleDateFormat(strings[2]);
    picker = new DatePickerDialog(null, strings[1]);
  }
}

/*
 * Combo box listing the prompts of a fixed set of alert fields, with FIELDS and PROMPTS as
 * parallel arrays so a list index maps straight back to its Field. It starts on the owner editor's
 * current field and converts between selection index and Field.
 */
package synevio;

import synevio.types.alerts.Alerts.Field;

import javax.swing.JComboBox;

// Combo box used to select field
 class FieldComboBox extends JComboBox {
	
  static Field[] FIELDS = new Field[] {
	  Field.LAST,
	  Field.LASTSIZE,
	  Field.LASTTIME,
	  Field.CHANGE,
	  Field.HIGH,
	  Field.LOW,
	  Field.ASK,
	  Field.ASKSIZE,
	  Field.ASKTIME,
	  Field.BID,
	  Field.BIDSIZE,
	  Field.BIDTIME,	  
	  Field.CURTIME
  };
  static String[] PROMPTS = null; 
  static {
	  PROMPTS = new String[FIELDS.length];
	  for (int i = 0; i < FIELDS.length; i++)
		  PROMPTS[i] = FIELDS[i].getPrompt();
  }
  
  private static final long serialVersionUID = 1L;
  AlertEditor owner;
  
  // Constructor
  public FieldComboBox(AlertEditor owner) {
    super(PROMPTS);
    this.owner = owner;
    setSelectedItem(owner.info.mField.getPrompt());
    setFont(AlertWindow.font);
  }

  // Get the currently selected field
  public Field getSelectedField() {
    // With no selection the index is -1 and this array access throws.
    return FIELDS[getSelectedIndex()];
  }

  // Set the currently selected field
  public void setSelectedField(Field field) {
	  // Linear search, so Field.HIGH selects index 4, and a field not in FIELDS leaves the
	  // selection unchanged.
	  for (int i = 0; i < FIELDS.length; i++)
		  if (FIELDS[i].equals(field)) {
	      setSelectedIndex(i);
	      return;
	    }
  }
 
}

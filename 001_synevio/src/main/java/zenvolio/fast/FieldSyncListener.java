/*
 * Keeps each row's enable checkbox in a RetracementSettingsPanel in step with that row's text
 * field: inserting text ticks the box, and emptying the field unticks it. findRow maps the event's
 * document back to a row by comparing identity against valueFields, and returns rowCount when no
 * field matches.
 */
package zenvolio.fast;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FieldSyncListener
implements DocumentListener
{
	final RetracementSettingsPanel optionPanel;
	
	FieldSyncListener(RetracementSettingsPanel panel)
	{
		this.optionPanel = panel;
	}
	
	public int findRow(DocumentEvent event)
	{
		int i = 0;
		boolean enabled = ParamsInd.sEnabled;
		if (enabled)
		{
			++i;
		}
		while (i < this.optionPanel.rowCount && this.optionPanel.valueFields[i].getDocument() != event.getDocument())
		{
			++i;
		}
		return i;
	}

	public void changedUpdate(DocumentEvent event) {}
	
	public void insertUpdate(DocumentEvent event)
	{
		boolean enabled = ParamsInd.sEnabled;
		int i = findRow(event);
		
		int value = i;
		if (!enabled)
		{
			if (i >= this.optionPanel.rowCount)
				return;
			// Only unticked rows are considered; any non-empty text then ticks the box.
			if (this.optionPanel.enableBoxes[i].isSelected())
				return;
			value = this.optionPanel.valueFields[i].getText().length();
		}
		if (value <= 0)
			return;
		this.optionPanel.enableBoxes[i].setSelected(true);
	}
	
	public void removeUpdate(DocumentEvent event)
	{
		boolean enabled = ParamsInd.sEnabled;
		int i = findRow(event);
		
		int value = i;
		if (!enabled)
		{
			if (i >= this.optionPanel.rowCount)
				return;
			// Unticks only once the field is empty; a partial delete leaves the box ticked.
			if (!this.optionPanel.enableBoxes[i].isSelected())
				return;
			value = this.optionPanel.valueFields[i].getText().length();
		}
		if (value != 0)
			return;
		this.optionPanel.enableBoxes[i].setSelected(false);
	}
}

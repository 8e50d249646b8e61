package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implements {@link ActionListener}.
 * <br>Forwards the event to {@link SignalPickerDialog}.
 *
 */
class HandlerActionListener implements ActionListener
{
	final SignalPickerDialog owner;
	HandlerActionListener(SignalPickerDialog owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e){
        owner.onOk( e);
    }
}

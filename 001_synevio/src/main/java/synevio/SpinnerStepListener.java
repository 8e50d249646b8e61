/*
 * Lowers the owner's value by one, keeps it within minValue and maxValue, shows it in valueField,
 * and then passes the result to every registered IntCallback.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

class SpinnerStepListener
	implements ActionListener
{
	final QuantityPanel owner;


	SpinnerStepListener(QuantityPanel qp)
	{
		owner = qp;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.value--;
		// Example: with value 0 and minValue 0, the value drops to -1 and is put back to 0; the
		// listeners are still notified. If minValue exceeds maxValue, the second check runs last
		// and the value ends at maxValue.
		if(owner.value < owner.minValue)
		{
			owner.value = owner.minValue;
		}
		if(owner.value > owner.maxValue)
		{
			owner.value = owner.maxValue;
		}
		owner.valueField.setText(Integer.toString(owner.value));
		// Callbacks run after the text field has been updated, so they see the same value that is
		// displayed.
		for(Iterator icb = owner.listeners.iterator(); icb.hasNext();)
		{
			IntCallback cb = (IntCallback) icb.next();
			cb.accept(owner.value);
		}
	}
}

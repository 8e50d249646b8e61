/*
 * Action listener that raises a quantity spinner's value by one. It then shows the new value in
 * the spinner's text field and passes it to each registered IntCallback, in that order.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CounterListener implements ActionListener
	{
		final QuantitySpinner counter;

		CounterListener( QuantitySpinner theirCounter )
		{
			this.counter = theirCounter;
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			this.counter.value++;
			this.counter.valueField.setText(Integer.toString( this.counter.value));

			for( IntCallback l: this.counter.listeners ) {
				l.accept( this.counter.value);   
			}
		}
	}

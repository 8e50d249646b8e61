/*
 * On each change event, copies the spinner source's current value into the price parameter.
 */
package synevio.strategyframe.renderers;

import synevio.AmountSpinner;
import synevio.types.trading.strategy.variables.PriceParam;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("unused")
class PriceParamSyncListener implements ChangeListener {

	private PriceParam param;
	private AmountSpinner source;

	@Override
	public void stateChanged(ChangeEvent e) {

		param.setValue(source.getValue());
	}

}

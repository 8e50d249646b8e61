package zenvolio.fast;

import zenvolio.signal.imps.BandSignal;

/** Settings of the trailing-stop signal: the signal settings, with the band signal as its class. */
public class TrailingStopParamsPanel extends SignalSettingsPanel {
	private static final long serialVersionUID = 1L;

	public TrailingStopParamsPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsIndGenericSignal signal) {
		super(window, tab, signal);
	}

	@Override
	protected void initHook() {
		super.initHook();
		selectedClassName = BandSignal.class.getCanonicalName();
	}
}

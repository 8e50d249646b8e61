package synevio;

import zenvolio.fast.ChartContext;
import zenvolio.fast.ParamsWindow;

/**
 * Chart context built from default window parameters.
 */
public class DefaultFrame extends ChartContext {
	
	public DefaultFrame() {
		super(new ParamsWindow(), AppConfig.desktop);
	}
}

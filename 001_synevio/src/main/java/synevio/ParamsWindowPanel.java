/*
 * Wraps a new ParamsWindow in a ChartContext attached to AppConfig.mainFrame.
 */
package synevio;

import zenvolio.fast.ChartContext;
import zenvolio.fast.ParamsWindow;

public class ParamsWindowPanel extends ChartContext {
	private static final long serialVersionUID = 1L;
	
	public ParamsWindowPanel() {
		super(new ParamsWindow(), AppConfig.mainFrame);
		
		
	}
	
	
}

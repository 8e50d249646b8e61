package zenvolio.fast;

import synevio.AppConfig;
import synevio.Lorritix;
import synevio.types.Utils;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * thread used to measure delay of gui thread reaction
 *
 */
class LagMonitorThread extends Thread {

	Runnable uiTask = new DelayedTask(this);

	final AppConfig owner;

	LagMonitorThread(AppConfig tradingApp) {
		owner = tradingApp;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(1000);
				long bm = Utils.now();
				SwingUtilities.invokeAndWait(uiTask);
				long aftm = Utils.now();
				if (aftm - bm > 1000) {
					double elapsed = (aftm - bm) / 100;
					elapsed /= 10.0;
					Lorritix.getLogger().debug(prefix + (elapsed) + "");
				}
			} catch (InterruptedException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

private	static final String prefix;
	
	static {
		final String iKey = "";
		final int iKLen = iKey.length();
		final char[] iValue = iKey.toCharArray();
		for (int i = 0; i < iKLen; ++i) {
			iValue[i] = (char) (iValue[i] ^ "\u0016>/\u00024".charAt(i % 5));
		}
		prefix = new String(iValue).intern();
	}
}

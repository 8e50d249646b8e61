/*
 * Shows a non-modal alert dialog on the main frame and may play an alert sound when it opens. All
 * instances share a static count of open dialogs and a static worker thread. Opening a dialog can
 * reach startWorker, which plays the sound once or starts a repeating worker, and closing the last
 * open dialog stops that worker. playAlert loads the configured clip on first use and keeps it
 * until the configured path changes.
 */
package synevio;

import synevio.SynevioLocales;
import synevio.utils.ResourceLoader;

import java.applet.AudioClip;

import javax.swing.event.InternalFrameEvent;

import zenvolio.fast.AppContext2;

public class AlertSoundPlayer extends MessageDialog {

	public static PollingThread 	worker 			= null;
	/**
	 * Counts the dialogs that are open now, rising on open and falling on closing.
	 */
	static int 						openCount 		= 0;
	static AudioClip 				alertClip;
	static String 					lastAlertPath 	= null;
	
	public AlertSoundPlayer(String s) {
		super(AppConfig.mainFrame, false, 
		SynevioLocales.getText(strings[1]), strings[0], 
		s);
	}
	@Override
	public void internalFrameOpened(InternalFrameEvent e) {
		// The first open always calls startWorker, which still checks the sound settings itself.
		// Later opens call it only when sound is on and repeating is off, so each extra dialog
		// plays one more single alert.
		openCount++;
		boolean shouldPlay = false;
		int q = AppState.guard;
		if (0 == q) {
			shouldPlay = openCount == 1;
			if (!shouldPlay) {
				shouldPlay = AppContext2.getInstance().alertSoundEnabled;
				if (shouldPlay) {
					shouldPlay = !(AppContext2.getInstance().repeatAlertSound);
				}
			}
		}
		if (0 == q) {
			if (shouldPlay) {
				startWorker();
			}
			super.internalFrameOpened(e);
		}
	}
	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		openCount--;
		if (0 == AppState.guard) {
			// The shared worker is stopped only when the last open dialog closes.
			if (openCount == 0) stopWorker();
			super.internalFrameClosing(e);
		}
	}
	
	/**
	 * Plays the alert once, or keeps a repeating worker running when
	 * repeated alerts are enabled.
	 */
	public void startWorker() {
		int q = AppState.guard;
		boolean condition = AppContext2.getInstance().alertSoundEnabled;
		if (0 == q) {
			if (!condition) {
				return;
			}
			condition = AppContext2.getInstance().repeatAlertSound;
		}
		if (false == condition) {
			playAlert();
			if (0 == q) {
				return;
			}
		}
		// An alive worker is left running, so several dialogs share one repeating sound. Otherwise
		// any old worker is asked to stop and a new thread is started.
		PollingThread current = worker;
		if (0 == q) {
			if (current != null && current.isAlive()) {
				return;
			}
			stopWorker();
			worker = new PollingThread();
			current = worker;
		}
		current.start();
	}
	/**
	 * With no configured path nothing plays. The clip is loaded on the first call and reloaded
	 * only when the configured path differs from lastAlertPath: "a" then "a" reuses the clip, then
	 * "b" loads a new one.
	 */
	public static void playAlert() {
		int in = AppState.guard;
		String configured = AppContext2.getInstance().alertSoundPath;
		String path = configured;
		if (0 == in) {
			if (path == null) return;
			path = lastAlertPath;
		}
		if (0 == in) {
			if (path == null) {
				lastAlertPath = configured;
				path = lastAlertPath;
				alertClip = ResourceLoader.getAudioClip(path);
			} else {
				path = lastAlertPath;
				if (in != 0) {
					alertClip = ResourceLoader.getAudioClip(path);
				} else {
					int cmp = path.compareTo(configured);
					if (0 == in) {
						if (cmp != 0) {
							lastAlertPath = configured;
							path = lastAlertPath;
							alertClip = ResourceLoader.getAudioClip(path);
						}
					}
				}
			}
		}
		else {
			alertClip = ResourceLoader.getAudioClip(path);
		}
		alertClip.play();
	}
	public void stopWorker() {
		if (0 == AppState.guard) {
			if (worker != null) {
				worker.requestStop();
			}
			worker = null;
		}
	}
	/**
	 * Filled once at class load by XOR-ing each character with a repeating five-value key.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		String[] encoded = { "", "" };
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// each character is XORed with a five-step key
			while (pos < chars.length) {
				int key;
				switch (pos % 5) {
					case 0: key = 66; break;
					case 1: key = 57; break;
					case 2: key = 48; break;
					case 3: key = 27; break;
					default: key = 47; break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}

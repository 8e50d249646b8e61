/*
 * Login frame that builds a preferences presenter and a login panel, wires the panel's buttons and
 * fields to listeners, and prefills the user and password. While the frame is shown it clears the
 * global focus traversal keys, and it restores them when hidden. It can also read key/value
 * entries from a file, only with assertions enabled, and pick one at random. The decode method
 * unmasks the stored strings used for the title, key listeners and file path.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.AWTKeyStroke;
import java.awt.KeyboardFocusManager;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class MainFrame2 extends JFrame {
	private static final long serialVersionUID = 1L;
	private LoginPanel panel;
	Locale locale;
	ScreenImagePanel controller;
	PreferencesDialog presenter;
	Set<AWTKeyStroke> forwardKeys;
	Set<AWTKeyStroke> backwardKeys;
	
	public MainFrame2(String endpoint, String user, String pass) {
		super(STRINGS[2] + zenvolio.fast.AppContext2.getInstance().getTitleSuffix());
		EventQueueWrapper.install();

		setState(JFrame.ICONIFIED);

		locale = SynevioLocales.getDefaultLocale();
		
		presenter = new PreferencesDialog(this, endpoint, user, locale);
		panel = new LoginPanel(presenter);

		presenter.refreshLocales();
		
		panel.registerButton.addActionListener(new ExitActionListener(this));
		panel.loginButton.addActionListener(new PasswordSubmitListener(this));
		panel.userField.addKeyListener(new NavigationKeyListener(this, STRINGS[0]));
		panel.passwordField.addKeyListener(new NavigationKeyListener(this, STRINGS[1]));

		// Keeps a user name already present in the field and fills in the given one only when the
		// field is empty. The password is always overwritten.
		if (panel.userField.getText().isEmpty()) {
			panel.userField.setText(user);
		}
		panel.passwordField.setText(pass);

		addComponentListener(new ComponentShownAdapter(this));
	}

	public void showLater() {
		SwingUtilities.invokeLater(new LoginSubmitTask(this));
	}


	public LoginPanel getFormPanel() {
		return this.panel;
	}

	public KeyValue pickRandomEntry() {
		ArrayList<KeyValue> entries = loadEntries();

		// An empty list gives null, and this includes the case where assertions are off.
		if (entries.size() <= 0) {
			return null;
		}
		
		Random rand = new Random();
		// nextInt picks uniformly from 0 to size - 1, so with 3 entries ri is 0, 1 or 2.
		int ri = rand.nextInt(entries.size());

		return entries.get(ri);
	}

	public static ArrayList<KeyValue> loadEntries() {

		ArrayList<KeyValue> list = new ArrayList<KeyValue>();

		// Entries are only loaded when assertions are enabled.
		boolean assertionsOn = false;
		// The assignment inside the assert runs only when assertions are enabled, so otherwise the
		// flag stays false.
		assert assertionsOn = true;
		if (!assertionsOn) {
			return list;
		}

		BufferedReader input;

		try {
			String path = STRINGS[3];

			input = new BufferedReader(new FileReader(path));

			String line = input.readLine();

			while (line != null) {
				if (line.length() > 0) {
					// Empty lines and lines starting with '#' are skipped. A line is kept only if
					// splitting yields exactly two pieces, and each piece is trimmed.
					if (line.charAt(0) != '#') {
						String[] pair = line.split("");

						if (pair.length == 2) {
							list.add(new KeyValue(pair[0].trim(), pair[1].trim()));
						}
					}
				}
				line = input.readLine();
			}

			input.close();
		} catch (IOException ioe) {
			// A read failure returns whatever entries were collected before it.
			return list;
		}

		return list;
	}

	@Override
	public void setVisible(boolean flag) {
		final KeyboardFocusManager f= KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Hiding restores the sets saved by the last show, so a show must come before a hide.
		if (!flag) {
			f.setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
			f.setDefaultFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
		} else {
			// Copies are taken because the current defaults are replaced next. The empty sets then
			// stop the focus manager from moving focus on the usual traversal keys.
			forwardKeys =
			  new HashSet<AWTKeyStroke>(f.getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
			backwardKeys =
			  new HashSet<AWTKeyStroke>(f.getDefaultFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
			f.setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
			f.setDefaultFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
		}
		super.setVisible(flag);
	}

	public void wakeUp() {
		synchronized(this) {
			// Wakes one thread waiting on this frame's monitor. notify must be called while
			// holding that monitor, hence the synchronized block.
			this.notify();
		}
	}

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
	};

	// Strings are stored XOR-masked with a repeating five-value sequence.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		// Each character is XORed with the mask picked by its index modulo 5. The result is
		// interned, so equal strings share one instance.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 48;
				break;
			case 1:
				mask = 86;
				break;
			case 2:
				mask = 63;
				break;
			case 3:
				mask = 19;
				break;
			default:
				mask = 48;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}

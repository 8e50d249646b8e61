/*
 * Starts the client program. main reads locale arguments and the chat server setting, installs a
 * Metal look and feel with custom UI delegates, builds the login frame, and blocks in login. login
 * fills the static session fields (client, userId, account, clientId) before StartupWindowRunner
 * is queued on the Swing event thread, so code that runs later can rely on them. The frame's
 * monitor is the handshake between the login form and the waiting main thread.
 */
package synevio;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import synevio.clients.SynevioClient;
import synevio.exceptions.SynevioLoginException;
import synevio.types.account.UserAndGroup;
import synevio.types.trading.strategy.Strategies;
import ui.GreyMetalTheme;
import zenvolio.fast.AppContext2;

public class Lorritix {
	public static SynevioClient client;
	public static String account;
	public static String userId;
	public static String clientId;
	public static List<String> servers;
	public static Runnable onStart;
	public static final int maxQuantity = 10000;
	public static final int maxSpinnerValue = 10000;
	public static final int rowHeight = 200;
	/** The bar length (ms) that RefreshThread's symbols are cached for. */
	static double parentWindow = 60000;
	private static final Logger logger = LogManager.getLogger(Lorritix.class.getSimpleName());
	private MainFrame2 frame;

	public static void main(String[] args) throws Exception {
		String language = "";
		String country = "";
		// Only the text after the first '=' is kept. For example, -languageDefault=de
		// -countryDefault=CH gives Locale("de", "CH"). A country without a language is ignored,
		// and the default locale is left as it was.
		for (String arg : args) {
			if (arg.startsWith("-languageDefault=")) {
				language = arg.substring(arg.indexOf('=') + 1);
			} else if (arg.startsWith("-countryDefault=")) {
				country = arg.substring(arg.indexOf('=') + 1);
			}
		}
		if (!language.isEmpty()) {
			SynevioLocales.setDefaultLocale(new Locale(language, country));
		}
		// the chat servers, "host:port" separated by commas, from the setting Lorritix.servers of the settings file
		String chatServers = AppContext2.properties().getProperty("Lorritix.servers");
		// Without the setting, servers stays null.
		if (chatServers != null)
			servers = Arrays.asList(chatServers.split(","));
		MetalLookAndFeel.setCurrentTheme(new GreyMetalTheme());
		UIManager.setLookAndFeel(new MetalLookAndFeel());
		// UIManager loads the delegate classes named below as strings through this class loader.
		UIManager.getDefaults().put("ClassLoader", Lorritix.class.getClassLoader());
		UIManager.put("ButtonUI", "ui.StyledButtonUI");
		UIManager.put("LabelUI", "ui.AntialiasedLabelUI");
		UIManager.put("TextFieldUI", "ui.StyledTextFieldUI");
		UIManager.put("ComboBoxUI", "ui.CustomComboBoxUI");
		UIManager.put("TableUI", "ui.PlainTableUI");
		UIManager.put("ScrollPaneUI", "ui.ScrollBarPropertyUI");
		UIManager.put("ToolBarUI", "ui.ToolBarStyleUI");
		UIManager.put("PopupMenuSeparatorUI", "ui.GapSeparatorUI");

		Lorritix app = new Lorritix();
		app.frame = new MainFrame2(AppContext2.getInstance().getName(), "", "");
		app.frame.getContentPane().setBackground(GreyMetalTheme.controlShadow);
		app.frame.getContentPane().add(app.frame.getFormPanel());
		app.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		app.frame.setResizable(false);
		app.frame.pack();
		app.frame.setLocationRelativeTo(null);
		// Runs on the main thread and returns only after a successful login, so the runner queued
		// next sees the session fields filled.
		app.login();
		SwingUtilities.invokeLater(new StartupWindowRunner(app));
	}

	// Shows the login window and waits for the user to submit it, until the server accepts the login.
	void login() throws InterruptedException {
		LoginPanel panel = frame.getFormPanel();
		// The wait returns when another thread notifies on frame, which marks the form as
		// submitted.
		synchronized (frame) {
			frame.setVisible(true);
			frame.wait();
		}
		while (true) {
			String user = panel.userField.getText().trim();
			String password = new String(panel.passwordField.getPassword());
			// Clears any earlier error message before the attempt.
			panel.showStatus(false, "", "");
			try {
				client = new SynevioClient(AppContext2.getInstance().getName(), user, password, "");
				userId = user;
				// the account saved at the last selection, if the user has it, else the user's first account
				account = null;
				// The first account is taken, then replaced by any account equal to the saved
				// currentAccount. With accounts A, B and C and B saved, account ends as B; if no
				// account matches, it stays A.
				for (UserAndGroup a : client.getAccountNumbers(client.getTrader(), true))
					if (account == null || a.account.equals(AppContext2.getInstance().currentAccount))
						account = a.account;
				clientId = client.getTrader();
				AppContext2.getInstance().generalInfo = client.getUserGeneralInfo();
				Strategies.init(client);
				return;
			} catch (SynevioLoginException e) {
				getLogger().info(e.getMessage());
				panel.showStatus(true, e.getMessage(), "");
				panel.markPasswordError();
			}
			// Waits for the next submission before trying again.
			synchronized (frame) {
				frame.wait();
			}
		}
	}

	/** Reads the settings, once. */
	static void ensureInitialized() {
		AppContext2.getInstance();
	}

	static MainFrame2 getFrame(Lorritix lorritix) {
		return lorritix.frame;
	}

	public static Logger getLogger() {
		return logger;
	}

	public static void reportError(Exception e) {
		// Logs the whole formatted stack trace at error level.
		logger.error(ErrorHandler.formatStackTrace(e));
	}

	public static void show(String message) {
		logger.info(message);
	}
}

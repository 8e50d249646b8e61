/*
 * Background thread, started by its own constructor, that connects an EditorPanel to the first
 * reachable XMPP server in a shared list and then sends a request. Each failed server is reported
 * and clears window.chatRoom before the next one is tried. If the request returns false or throws,
 * a message dialog is shown and the window is disposed.
 */
package synevio;

import synevio.types.Parsing;
import synevio.SynevioLocales;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServerConnectThread extends Thread { // Фоновый процесс запроса на подключение к серверу XMPP
	final EditorPanel window;
	
	public ServerConnectThread(final EditorPanel editorPanel) {
		window = editorPanel;
		// start() comes last so that window is already set when run() reads it on the new thread.
		this.start();
	}

	// Тело процесса, выполняющее собственно подключение
	
	public void run() {
		
		// Строим список серверов
		
		if (Lorritix.servers == null) {
			// The list is static and shared, so the two default entries are added only when
			// nothing else has set it yet.
			Lorritix.servers = new ArrayList<String>();
			Lorritix.servers.add(strings[6]);
			Lorritix.servers.add(strings[8]);
		}
		for (int i = 0; i < Lorritix.servers.size();) {
			final String xmppHost = Parsing.getServerName(Lorritix.servers.get(i), strings[3]);
			// Each entry is parsed for a host and a port, with strings[3] and 3277 passed as the
			// defaults.
			final int xmppPort = Parsing.getServerPort(Lorritix.servers.get(i), 3277);
			try {
				
				// Пробуем подключиться к серверу
				
				window.chatRoom = new ChatRoom(xmppHost, xmppPort, null, window);
				window.chatRoom.connect();
				// The first successful connect ends the loop and leaves that ChatRoom in
				// window.chatRoom; i advances only after a failure.
				break;
			} catch (Exception e) {
				ErrorHandler.report(e);
				window.chatRoom = null;
			}
            i++;
		}
		final Map params = new HashMap();
		params.put(strings[11], Lorritix.userId);
		params.put(strings[13], new StringBuilder(strings[4]).append(Lorritix.clientId).
				   append(strings[14]).append(Lorritix.userId).
				   toString());
		String locale = zenvolio.fast.AppContext2.getInstance().getLanguage();
		// A null language, or one that does not contain strings[10], is replaced by strings[12].
		if (locale == null || !locale.contains(strings[10])) {
			locale = strings[12];
		}
		params.put(strings[2], locale);
		params.put(strings[15], strings[5]);
		try {
			if (!window.chatRoom.sendRequest(strings[1], params)) {
				new MessageDialog(AppConfig.mainFrame, false, SynevioLocales.getText(strings[7]), strings[0], SynevioLocales.getText(strings[9]));
				window.dispose();
			}
		} catch (Exception e) {
			ErrorHandler.report(e);
			new MessageDialog(AppConfig.mainFrame, false, SynevioLocales.getText(strings[7]), strings[0], SynevioLocales.getText(strings[9]));
			window.dispose();
		}
	}
	
	private static final String[] strings;
	
	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// Расшифровываем строковую константу
	
	private static String decode(final String str) {
		final char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 125;
					break;
				default:
					key = 59;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}

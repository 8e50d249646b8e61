package synevio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The support chat window: the room's lines above, the user's input below, Enter or the send button sends.
 */
public class EditorPanel extends JFrame implements MessageHandler, ActionListener {
	private static final long serialVersionUID = 1L;

	static EditorPanel instance;

	ChatRoom chatRoom;
	final JLabel statusLabel = new JLabel();
	final JButton connectButton = new JButton();
	final JButton sendButton = new JButton();
	final InputTextPane inputPane = new InputTextPane(this);
	final JTextPane outputPane = new JTextPane();
	private final SimpleAttributeSet answerStyle = new SimpleAttributeSet();

	// Opens the chat window, or brings the open one to the front, and connects a new one to the chat server.
	public static void triggerInit() {
		if (instance == null || !instance.isDisplayable()) {
			instance = new EditorPanel();
			instance.setVisible(true);
			new ServerConnectThread(instance);
		}
		instance.toFront();
	}

	public EditorPanel() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		StyleConstants.setBold(answerStyle, true);
		outputPane.setEditable(false);
		sendButton.setEnabled(false);
		sendButton.addActionListener(new FocusResetListener(this));
		sendButton.addActionListener(this);
		connectButton.addActionListener(new StatusActionListener(this));
		JPanel top = new JPanel(new BorderLayout());
		top.add(statusLabel, BorderLayout.CENTER);
		top.add(connectButton, BorderLayout.EAST);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(new JScrollPane(inputPane), BorderLayout.CENTER);
		bottom.add(sendButton, BorderLayout.EAST);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(outputPane), bottom);
		split.setResizeWeight(0.8);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		setSize(new Dimension(400, 500));
		setLocationRelativeTo(AppConfig.mainFrame);
	}

	// the send button
	public void actionPerformed(ActionEvent e) {
		inputPane.submit();
	}

	// Sends the user's line to the room and shows it.
	void send(String text) {
		if (chatRoom == null || text.trim().length() == 0)
			return;
		try {
			chatRoom.sendMessage(text);
			append(text, null);
			inputPane.setText("");
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
	}

	// a line from the room
	public void handle(String msg) {
		append(msg, answerStyle);
	}

	public void handle(PresenceState presence) {
		if (presence == PresenceState.AVAILABLE) {
			sendButton.setEnabled(true);
		} else if (presence == PresenceState.CLOSE) {
			dispose();
		}
	}

	private void append(String text, SimpleAttributeSet style) {
		StyledDocument doc = outputPane.getStyledDocument();
		try {
			doc.insertString(doc.getLength(), text + "\n", style);
		} catch (BadLocationException e) {
			ErrorHandler.report(e);
		}
	}

	// Closing the window leaves the room and the chat server.
	public void dispose() {
		if (chatRoom != null)
			chatRoom.disconnect();
		super.dispose();
	}
}

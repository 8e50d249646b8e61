/*
 * Builds and shows a small dialog with a read-only message pane and either one OK button or a pair
 * of buttons, and records in the cancelled flag how it was closed. The short constructors fill in
 * a 250 by 200 size, non-modal and not cancel-only, before reaching the full constructor. That
 * constructor configures the inherited frameSettings, lays out the panels, adds the buttons and
 * calls display. The overridden onOk and onCancel set the flag before handing on to the
 * superclass.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import zenvolio.fast.AppContext2;
import zenvolio.fast.ChartContext;
import zenvolio.fast.ParamsWindow;
import ui.MarginButton;

public class MessageDialog extends ChartContext {
	
	private static final long serialVersionUID = 1L;
	MarginButton okButton;
	MarginButton cancelButton;
	MarginButton retryButton;
	JTextPane messagePane;
	JPanel contentPanel, buttonPanel;
	Color backgroundColor;
	boolean	cancelled;
	/**
	 * String table filled once by the static block and indexed by fixed positions for the content
	 * type, layout constraints, locale keys and message wrapping.
	 */
	private static final String[] TEXTS;

	static {
		// XOR-decode the string table with a rotating five-step mask
		final String[] texts = { "", "", "", "", "", "", "", "" };
		for (int index = 0; index < texts.length; index++) {
			final char[] chars = texts[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				final int mask;
				// The mask depends only on the character position: position 7 gives 7 % 5 = 2, so
				// it is XORed with 108, and position 10 wraps back to mask 99.
				switch (pos % 5) {
				case 0:
					mask = 99;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 102;
					break;
				default:
					mask = 94;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			texts[index] = new String(chars).intern();
		}
		TEXTS = texts;
	}
	
	public MessageDialog(Component pWnd, boolean pOption, String pTitle, String pIconPath, String pMessage) {
		this(pWnd, pOption, pTitle, pIconPath, pMessage, new Dimension(250,200));
	}
	
	public MessageDialog(Component pWnd, boolean pOption, String pTitle, String pIconPath, String pMessage, Dimension pDimension) {
		this(pWnd, pOption, pTitle, pIconPath, pMessage, pDimension, false, false);
	}
	
	// The wider constructor
	public MessageDialog(Component pWnd, boolean pOption, String pTitle, String pIconPath, String pMessage, Dimension pDimension, boolean pModal, boolean pCancelOnly) {
		super(new ParamsWindow(pTitle), pWnd);

		setFrameIcon(null);
		setFont(AppContext2.getInstance().defaultFont);
		ParamsWindow windowParams = frameSettings;
		windowParams.modal = pModal;
		windowParams.size = pDimension;
		windowParams.centerToParent = true;
		windowParams.visible = true;
		windowParams.externalizable = false;
		// Only a non-modal dialog can be iconified.
		windowParams.iconifiable = pModal == false;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setForeground(Color.black);
		this.backgroundColor = new Color(0xe9, 0xe9, 0xe9);
		
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout());
		// Build the message pane
		messagePane = new JTextPane();
		messagePane.setContentType(TEXTS[5]);
		messagePane.setEditable(false);
		setMessage(pMessage);
		contentPanel.add(messagePane, TEXTS[3]);
		configureWindow();
		// Starts as cancelled, so closing the window without confirming leaves the flag true; only
		// onOk clears it.
		cancelled = true;
		buttonPanel = new JPanel();
		// In cancel-only mode okButton is never created, which makes setOkVisible do nothing for
		// such dialogs.
		if (pCancelOnly) {
			cancelButton = new MarginButton(SynevioLocales.getText(TEXTS[0]));
			cancelButton.addActionListener(okListener);
			buttonPanel.add(cancelButton);
			retryButton = new MarginButton(SynevioLocales.getText(TEXTS[2]));
			retryButton.addActionListener(cancelListener);
			buttonPanel.add(retryButton);
		} else {
			okButton = new MarginButton(SynevioLocales.getText(TEXTS[1]));
			okButton.addActionListener(okListener);
			buttonPanel.add(okButton);
		}		
		
		contentPanel.add(buttonPanel, TEXTS[4]);
		this.getContentPane().add(contentPanel);
		// Called last, after the content panel holds the message and the buttons, so the dialog is
		// shown with its full content.
		display();

	} // MessageDialog

	public void setMessage(String pMessage) {
		// Set the content of the message pane
		String dMessageText = TEXTS[7] + pMessage + TEXTS[6];
		messagePane.setText(dMessageText);
		// paintImmediately repaints synchronously rather than queuing a repaint, so a new message
		// appears at once even while the calling thread stays busy.
		if (this.isVisible()) {
			this.paintImmediately(0, 0, getWidth(), getHeight());
		}
	}

	public void setOkVisible(boolean pVisible) {
		if (okButton != null) {
			okButton.setVisible(pVisible);
			if (this.isVisible()) {
				this.paintImmediately(0, 0, getWidth(), getHeight());
			}
		}
	}	
	
	@Override
	public void addNotify() {
		super.addNotify();
	} // addNotify
	
	/** 
	 * Marks the dialog as confirmed before the default handling 
	 */
	@Override
	protected void onOk(ActionEvent event) {
		this.cancelled = false;
		super.onOk(event);
	}
	
	/** 
	 * Marks the dialog as cancelled before the default handling 
	 */
	@Override
	protected void onCancel(ActionEvent event) {
		this.cancelled = true;
		super.onCancel(event);
	}
	
}

/*
 * Modal dialog, 300 by 125 with centerToParent set, that shows one centred localized label while a
 * given task runs on its own thread. The task starts at the end of the constructor, so it may
 * already be running or finished before the caller shows the dialog. The Ok and Cancel actions do
 * nothing.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class WaitDialog extends zenvolio.fast.ChartContext { // Стандартное диалоговое окно ожидания окончания выполнения фонового процесса
	Runnable task;
	
	public WaitDialog(final Runnable backgroundTask) { // Принимаем внешние параметры
		super((java.awt.Component) null, (String) null);
		task = backgroundTask;
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		frameSettings.externalizable = false;
		frameSettings.size = new Dimension(300, 125);
		frameSettings.modal = true;
		frameSettings.centerToParent = true;
		final JLabel label = new JLabel(SynevioLocales.getText2(strings[1], strings[2]), SwingConstants.CENTER);
		label.setFont(zenvolio.fast.AppContext2.getInstance().getFont(14));
		getContentPane().setLayout(new BorderLayout());
		// strings[0] is the BorderLayout constraint used for the label.
		getContentPane().add(label, strings[0]);
		pack();
		if (!(task == null)) {
			// With a null task no thread is started and only the dialog is built.
			new Thread(task).start();
		}
	}
	
	public void addNotify() {
		super.addNotify();
	}

	@Override
	public void onCancel(final ActionEvent e) {
	}

	@Override
	public void onOk(final ActionEvent e) {
	}
	
	private static final String[] strings;
	
	static {
		final String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// Расшифровываем строковую константу
	
	private static String decode(final String str) {
		// Each character is XORed with one of five keys chosen by its index mod 5, so index 7 uses
		// the key for remainder 2, and the result is interned.
		final char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 23;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}

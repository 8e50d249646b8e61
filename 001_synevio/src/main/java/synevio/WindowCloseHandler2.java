/*
 * Window listener that runs when the window is asked to close. It prints a prefixed line with the
 * account combo box's selected accounts, then ends the whole process.
 */
package synevio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler2 extends WindowAdapter {
	private final static String er;

	private  AccountComboBox session;


	// decodes the XOR-scrambled string constant once at class load
	static 
	{
		char[] arr = "".toCharArray();
		int i = 0;
		while (i < arr.length) {
			int k;
			switch (i % 5)
			{
			case 0: 
				k = 66;
				break;
			case 1: 
				k = 80;
				break;
			case 2: 
				k = 99;
				break;
			case 3: 
				k = 100;
				break;
			default: 
				k = 66;
			}
			arr[i] = ((char)(arr[i] ^ k));
			i++;
		}
		er = new String(arr).intern();
	}

	WindowCloseHandler2(AccountComboBox session) {
		this.session = session;
	}


	@Override
	public void windowClosing(WindowEvent e) {
		System.out.println(er + this.session.getSelectedAccounts() );

		// Exiting with status 0 ends the entire JVM, closing every other window as well, not just
		// this one.
		System.exit(0);
	}
}

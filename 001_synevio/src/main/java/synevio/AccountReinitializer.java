/*
 * Runnable that logs a fixed message and then asks the owning QuotePanel's account positions to
 * reinitialize. When the panel has no positions yet, it only logs.
 */
package synevio;

import synevio.types.account.AccountPositions;

class AccountReinitializer implements Runnable {

	private static final String message;
	
	final QuotePanel owner;
	
	AccountReinitializer(QuotePanel listener) {
		this.owner = listener;
	}
	
	@Override
	public void run() {
		QuotePanel.logger.info(message);
		
		AccountPositions positions = owner.accountPositions;

		if (positions == null)
			return;
		
		owner.accountPositions.reinitializeAccount();
	}
	
	static {
		// Static initializer that computes the logged message once at class load. It XORs each
		// character against a repeating five-character key and interns the result.
		String s = "";

		int i = -1;

s_:
		switch (i) {
		default :
			i = 0;

			char ac[] = s.toCharArray();
			for (int j = 0; j < ac.length; j++)
				ac[j] ^= (new char[] { 'v', 'q', 'N', '\f', 't' })[j % 5];

			s = (new String(ac)).intern();

		case 0:

			break s_;
		}

		message = s;
	}
	
}

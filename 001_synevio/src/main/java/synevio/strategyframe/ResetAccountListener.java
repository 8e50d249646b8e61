/*
 * Listens for client control messages and acts only on RESET_ACCOUNT commands that target all
 * accounts, the current trader, or an account the owning ParamPanel matches. A matching message is
 * logged with a fixed prefix. A StrategyRefreshTask built from this listener is then queued on the
 * Swing event thread, so the callback itself does no GUI work.
 */
package synevio.strategyframe;

import synevio.Lorritix;
import synevio.listeners.ClientControlListener;
import synevio.types.jms.ClientControlMessage;

import javax.swing.SwingUtilities;

class ResetAccountListener implements ClientControlListener {

	/**
	 * The panel whose account is checked against the message, also reachable through getContext.
	 */
	final ParamPanel owner;

	private static final String logPrefix;
	static {
		/* Decodes the obfuscated log prefix with a repeating five-value XOR key. */
		String text = "";

		char chars[] = text.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 27;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}

		logPrefix = new String(chars).intern();
	}

	ResetAccountListener(ParamPanel owner) {
		this.owner = owner;
	}

	static ParamPanel getContext(ResetAccountListener listener) {
		return listener.owner;
	}

	public void onClientControlMessage(ClientControlMessage msg) {
		if (msg.cmd != ClientControlMessage.Cmd.RESET_ACCOUNT)
			return;

		/*
		 * Message may be regarding all accounts or particularly us, or
		 * particularly our owner
		 */
		boolean good;
		good = msg.isForAllAccounts();
		// The three checks run in order and stop at the first match. The loop body runs once and
		// only serves as a block that break can leave.
		while (true) {
			if (good)
				break;

			good = msg.forAccount.equals(Lorritix.client.getTrader());
			if (good)
				break;

			good = ParamPanel.matchesAccount(this.owner, msg.forAccount);
			if (good)
				break;

			break;
		}
		if (!good)
			return;

		Lorritix.getLogger().info(new StringBuilder(logPrefix).append(msg).toString());

		// Passes this listener, not the panel, to the queued task.
		SwingUtilities.invokeLater(new StrategyRefreshTask(this));
	}
}

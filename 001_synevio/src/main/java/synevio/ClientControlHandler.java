/*
 * Acts on client-control messages. A reset for an account this client serves queues a RefreshTask.
 * A user change for the trader queues a BackgroundTaskRunner. A logoff for the trader schedules
 * the logoff. A text message for a served account opens a dialog. The checks run in order and each
 * match returns, so one message triggers at most one action. Refresh and background work go
 * through invokeLater, not run in the caller.
 */
package synevio;

import synevio.listeners.ClientControlListener;
import synevio.types.jms.ClientControlMessage;

import java.awt.Dimension;

import javax.swing.SwingUtilities;

class ClientControlHandler implements ClientControlListener {
final AppConfig owner;
	
	ClientControlHandler(final AppConfig instance) {
		this.owner = instance;
	}

	@Override
	public void onClientControlMessage(final ClientControlMessage clientControl) {
              // An account counts as served when the message targets all accounts, the logged-in
              // trader, or an account owner.hasAccount accepts; with guard non-zero every reset
              // matches.
              if (   (clientControl.cmd == ClientControlMessage.Cmd.RESET_ACCOUNT
            			&& (ParamsInternalFrame.guard != 0
            			|| clientControl.isForAllAccounts()
					|| clientControl.forAccount.equals(Lorritix.client
							.getTrader()) || owner.hasAccount(
					clientControl.forAccount)))) {
			 Lorritix.getLogger().info(new StringBuilder(strings[4]).append(clientControl).toString());
			SwingUtilities.invokeLater(new RefreshTask(this));
			return;
		}
              // User changes apply only when the message targets all accounts or the trader
              // itself, not other accounts held by owner.
              if ( (clientControl.cmd == ClientControlMessage.Cmd.MODIFY_USER && (  (clientControl.isForAllAccounts()
				|| clientControl.forAccount.equals(Lorritix.client.getTrader()))))) {
                     Lorritix.getLogger().info(new StringBuilder(strings[3]).append(clientControl).toString());
			SwingUtilities.invokeLater(new BackgroundTaskRunner(this));
			return;
		}
             // Logoff is scheduled only with guard 0 and only for all accounts or the trader, with
             // timeTillLogoff passed on unchanged.
             if (((clientControl.isForAllAccounts() || clientControl.forAccount.equals(Lorritix.client.getTrader())) && ParamsInternalFrame.guard == 0)) {
                   if ((clientControl.cmd == ClientControlMessage.Cmd.LOGOFF)) {
                     Lorritix.getLogger().info(new StringBuilder(strings[0]).append(clientControl).toString());
                     AppConfig.scheduleLogoff(owner, clientControl.forAccount, clientControl.timeTillLogoff);
                     return;
		}
            }              
              // Messages for an account that is neither the trader's nor held by owner end here,
              // before any dialog.
              if ((( !clientControl.isForAllAccounts()
				&& (!clientControl.forAccount.equals(Lorritix.client.getTrader()) &&  !owner.hasAccount(clientControl.forAccount)) ))) {
               return;
		   }
            if (  (clientControl.cmd == ClientControlMessage.Cmd.MESSAGE)) {
       Lorritix.getLogger().info(new StringBuilder(strings[2]).append(clientControl.message).toString());
            // Opens a MessageDialog of 250 by 230 over the main frame showing the message text,
            // with strings[1] as its title argument.
            new MessageDialog( AppConfig.mainFrame, false, strings[1], "", clientControl.message, new Dimension(250, 230));
		}
	}

	/**
	 * Log prefixes (entries 0, 2, 3 and 4) and the dialog title (entry 1), built once at class
	 * load.
	 */
	static private final String[] strings;
	static {
		// XOR-decodes the string table; every entry is decoded at least once
		final String[] encoded = { "", "", "", "", "" };
		final String[] strArr = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] toCharArray = encoded[n].toCharArray();
			int i = 0;
			while (i < toCharArray.length) {
				// Each character is XORed with a key value picked by its position modulo 5, so the
				// key repeats every five characters.
				toCharArray[i] = (char) (toCharArray[i] ^ ((i % 5 == 0) ? 65
						: (i % 5 == 1) ? 69
								: (i % 5 == 2) ? 7
										: (i % 5 == 3) ? 13 : 109));
				i++;
			}
			strArr[n] = new String(toCharArray).intern();
		}
		strings = strArr;
	}
}

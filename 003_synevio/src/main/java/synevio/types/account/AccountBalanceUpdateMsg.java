/*
 * Request message carrying an account number, a topic and a list of balances; the constructor
 * marks it as expecting a reply and not an object message.
 */
package synevio.types.account;

import synevio.types.jms.RequestMessage;

import java.util.List;

public class AccountBalanceUpdateMsg extends RequestMessage {
	public String accountNumber;
	public String accountTopic;
	public List<AccountBalance>  accountBalances;
	
	public AccountBalanceUpdateMsg() {
		expectsReply = true;
		objectMessage = false;
	}
}

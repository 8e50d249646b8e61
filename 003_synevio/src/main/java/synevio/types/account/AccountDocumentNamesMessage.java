/*
 * Request message for an account's document names. The two-argument constructor chains to the
 * default one, so the reply and object flags are set before eformAccount and username are filled.
 * documentInfos starts as an empty list.
 */
package synevio.types.account;

import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class AccountDocumentNamesMessage extends RequestMessage {
	public List<DocumentInfo> documentInfos = new ArrayList<DocumentInfo>() ;  
 	public String eformAccount;
 	public String username;
   
	public AccountDocumentNamesMessage() {
		expectsReply = true;
		objectMessage = false;
	}

	public AccountDocumentNamesMessage(String accountNumber, String username) {
		this();
		this.eformAccount = accountNumber;
		this.username = username;
	}
	
}
